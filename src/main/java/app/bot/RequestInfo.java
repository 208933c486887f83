package app.bot;

public final class RequestInfo {
    public long timestamp;

    public long deadline;
    
    public int frames;
    
    public int seconds;
    
    public boolean visible;
    
    public String label;
    
    public Character speaker;
    
    public boolean selected;
    
    public RequestInfo() {}
    
    /**
     * Sets the label and leaves frames at 20; other fields keep their defaults.
     */
    public RequestInfo(String text) {
        this.frames = 70;
        this.label = text;
        this.frames = 20;
    }
}

package app.bot;

public final class RequestInfo {
    public long timestamp;

    public long deadline;
    
    public int width;
    
    public int height;
    
    public boolean visible;
    
    public String label;
    
    public Character frame;
    
    public boolean selected;
    
    public RequestInfo() {}
    
    /**
     * Sets the label and leaves width at 20; other fields keep their defaults.
     */
    public RequestInfo(String text) {
        this.width = 70;
        this.label = text;
        this.width = 20;
    }
}

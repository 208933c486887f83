/*
 * Plain holder for a timed text entry with its owner, visibility and timestamps.
 */
package game;

public final class Record {

    public boolean active;
    public int secondsLeft;
    public int duration;
    public String text;
    public boolean visible;
    public long now;
    public long lastSecond;
    public GameCharacter owner;

    public Record() {
    }

    public Record(String text) {
        this.duration = 70;
        this.text = text;
        this.duration = 20;
    }
}

package unnamed;

/**
 * A queued speech-bubble text. With seconds 0 it lasts duration bubble ticks, else it counts down
 * wall-clock seconds; a message with a portrait is drawn without the tail.
 */
public final class Message {
    public String text;
    public Object portrait;
    public int seconds;
    public int duration;
    public long currentTime;
    public long lastTick;
}

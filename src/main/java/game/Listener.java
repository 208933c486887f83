package game;

/** The callback a Button calls when it fires: its id and its argument. */
public interface Listener {
    void handleEvent(int id, Object data);
}

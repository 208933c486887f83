package app.bot;

/** Receives a pressed button's id and parameter. */
public interface CommandListener2 {
    void onEvent(int id, Object param);
}

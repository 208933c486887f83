package app.ui2;

/** Makes the handler that a session hands its incoming messages to. */
public final class Prefs {

    public static MessageHandler handler() {
        return MessageHandler.getInstance();
    }
}

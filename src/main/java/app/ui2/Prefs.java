package app.ui2;

/** Makes the handler that a session hands its incoming messages to. */
public final class Prefs {

    public static MessageHandler load() {
        return MessageHandler.getInstance();
    }
}

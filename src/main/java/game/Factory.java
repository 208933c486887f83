package game;

/** Makes the handler that a connection hands its incoming messages to. */
public final class Factory {
    public static MessageHandler createHandler() {
        return MessageHandler.getInstance();
    }
}

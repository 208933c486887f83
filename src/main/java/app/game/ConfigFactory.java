package app.game;

/** Makes the handler that a connection hands its incoming messages to. */
public final class ConfigFactory {

    static {
        Static.regClass(54);
    }

    public static MessageHandler create() {
        return MessageHandler.getInstance();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}

package app.game;

/**
 * Applies the server's messages to the state the game and the bot read, and answers the
 * connection's lost/failed callbacks.
 */
public final class MessageHandler {

    private static MessageHandler instance;

    public static MessageHandler getInstance() {
        if (instance == null) {
            instance = new MessageHandler();
        }
        return instance;
    }

    public void onMessage(Packet packet) {
    }

    public void onConnectionLost(boolean isLogin) {
    }

    public void onConnectFailed(boolean isLogin) {
    }

    public void autoLogin() {
    }
}

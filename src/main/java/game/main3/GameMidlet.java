/*
 * MIDlet entry point. Its static setup registers the class and reads the server host and port from
 * system properties. The first startApp launches the GameCore thread, gives both connections a
 * fresh handler with the secondary disabled, and then creates a new Stage and starts the Game.
 * exitGame stops the game, cleans up the primary connection, clears static state through Static
 * and tells the platform the MIDlet is destroyed.
 */
package game.main3;

import game.Connection2;
import game.Factory;
import game.Game;
import game.Stage;
import game.Static;

import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {

    public static GameMidlet instance;
    private static boolean started;
    public static boolean sessionAlive;
    public static int serverPort;
    public static String serverHost;
    public static int sessionId;
    public static String token;

    static {
        Static.regClass(63);
        cinitclone();
    }

    // ---- helpers ----
    public static void cinitclone() {
        serverHost = System.getProperty("server.host", "203.0.113.10");
        // Integer.getInteger returns the default 14445 when the property is missing or does not
        // parse as an integer.
        serverPort = Integer.getInteger("server.port", 14445).intValue();
    }

    // ---- lifecycle ----
    @Override
    protected void destroyApp(boolean unconditional) {
    }

    @Override
    protected void pauseApp() {
    }

    @Override
    public void startApp() {
        // The MIDP platform may call startApp again after a pause, so the started flag keeps the
        // game thread and connection setup from running twice.
        if (!started) {
            Game.running = true;
            new Thread(new GameCore()).start();
            Connection2.getPrimary().handler = Factory.createHandler();
            Connection2.getSecondary().handler = Factory.createHandler();
            Connection2.getSecondary().enabled = false;
            Stage.reset();
            GameCore.stage = new Stage();
            // Relies on the constructor having already stored instance.
            Game.start(instance);
            started = true;
        }
    }

    /** Clears the class's static state. */
    public static void clears() {
        sessionAlive = false;
        serverPort = 0;
        started = false;
        serverHost = null;
        sessionId = 0;
        token = null;
        instance = null;
    }

    public final void exitGame() {
        Game.running = false;
        Connection2.getPrimary().reconnect = false;
        Connection2.cleanup(Connection2.getPrimary());
        new Static().clearsAll();
        System.gc();
        // notifyDestroyed does not call destroyApp, so all cleanup has to be done above before
        // this call.
        notifyDestroyed();
    }

    public GameMidlet() {
        // a start after an exit in the same VM sets up again what the exit cleared
        new Static().cinitclonesAll();
        instance = this;
    }
}

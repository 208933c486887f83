/*
 * Application entry point that reads the server host and port from system properties, starts the
 * game thread, display handlers and game only once, and stops the canvas on exit. clears resets
 * every static field, and the constructor re-runs static setup, so a later start in the same VM
 * begins from defaults.
 */
package game.main2;

import app.game.AppController;
import app.game.ConfigFactory;
import app.game.Displays;
import app.game.Game;
import app.game.Static;

import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
    public static boolean running;
    public static int port;
    private static boolean started;

    public static String serverHost;
    public static int sessionId;
    public static String token;

    public static GameMidlet instance;

    static {
        Static.regClass(63);
        cinitclone();
    }

    /**
     * Each value comes from its system property when set; the port otherwise falls back to 14445.
     */
    public static void cinitclone() {
        serverHost = System.getProperty("server.host", "203.0.113.10");
        port = Integer.getInteger("server.port", 14445).intValue();
    }

    public GameMidlet() {
        // a start after an exit in the same VM sets up again what the exit cleared
        new Static().cinitclonesAll();
        instance = this;
    }

    @Override
    protected void pauseApp() {
    }

    @Override
    protected void destroyApp(boolean unconditional) {
    }

    @Override
    public void startApp() {
        // The started flag makes repeated startApp calls skip setup; within this class only clears
        // resets it.
        if (!started) {
            new Thread(new GameCanvas()).start();
            Displays.getPrimary().handler = ConfigFactory.create();
            Displays.getSecondary().handler = ConfigFactory.create();
            Displays.getSecondary().enabled = false;
            Game.init();
            GameCanvas.game = new Game();
            AppController.attach(instance);
            started = true;
        }
    }

    /**
     * Marks the controller inactive and shuts the canvas down before notifyDestroyed tells the
     * platform the app has ended.
     */
    public final void exit() {
        AppController.active = false;
        GameCanvas.shutdown();
        System.gc();
        notifyDestroyed();
    }

    public static void clears() {
        running = false;
        port = 0;
        started = false;
        serverHost = null;
        sessionId = 0;
        token = null;
        instance = null;
    }
}

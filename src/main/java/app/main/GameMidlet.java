/*
 * Entry point for the platform. Static setup reads the server host and port from system properties
 * and falls back to defaults. On the first startApp it starts the Game thread, wires both network
 * clients to the device-info handler, creates the resource loader and starts GameCore. shutdown
 * stops GameCore and Game, then tells the platform the app is destroyed. clears blanks every
 * static field.
 */
package app.main;

import app.ui.Static;
import app.ui.ResourceLoader;
import app.GameCore;
import app.ui.DeviceInfo;
import app.ui.NetworkClient;

import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
    private static boolean started = false;
    public static boolean gameRunning = false;
    public static String serverHost;
    public static int port;
    public static int sessionId = 0;
    public static String sessionToken = null;
    public static GameMidlet instance = null;

    static {
        Static.regClass(63);
        cinitclone();
    }

    public static void cinitclone() {
        serverHost = System.getProperty("server.host", "203.0.113.10");
        port = Integer.getInteger("server.port", 14445).intValue();
    }

    public GameMidlet() {
        // a new start in the same VM sets up again what the last exit reset
        new Static().cinitclonesAll();
        // startApp passes this instance to GameCore.start.
        instance = this;
    }

    @Override
    protected void destroyApp(boolean unconditional) {
    }

    @Override
    protected void pauseApp() {
    }

    @Override
    public void startApp() {
        // Startup runs only on the first call
        if (!started) {
            Thread thread = new Thread(new Game());
            thread.start();

            NetworkClient.getPrimary().handler = DeviceInfo.getInstance();
            NetworkClient.getSecondary().handler = DeviceInfo.getInstance();
            // The secondary client gets the same handler but starts disabled.
            NetworkClient.getSecondary().enabled = false;

            ResourceLoader.init();
            Game.resources = new ResourceLoader();
            GameCore.start(instance);
            // started is set only after every step returns, so if a step throws, the next startApp
            // runs the whole startup again.
            started = true;
        }
    }

    public final void shutdown() {
        // The running flag is cleared before Game.shutdown and before the platform is notified.
        GameCore.running = false;
        Game.shutdown();
        System.gc();
        this.notifyDestroyed();
    }

    /**
     * This sets zero or null rather than the property defaults, and clearing started lets startApp
     * run the startup again.
     */
    public static void clears() {
        gameRunning = false;
        port = 0;
        started = false;
        serverHost = null;
        sessionId = 0;
        sessionToken = null;
        instance = null;
    }
}

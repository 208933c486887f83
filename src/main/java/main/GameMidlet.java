/*
 * Runs the MIDlet lifecycle: startApp performs one-time setup of static state, sessions, the scene
 * and the App thread, and quit tears them down and ends the MIDlet.
 */
package main;

import javax.microedition.midlet.MIDlet;

import app.ui2.AppManager;
import app.ui2.GameScene;
import app.ui2.Prefs;
import app.ui2.Session;
import unnamed.Static;

public class GameMidlet extends MIDlet {

    public static boolean running;
    public static int serverPort;
    private static boolean started;
    public static String serverHost;
    public static int sessionId;
    public static String token;
    public static GameMidlet instance;

    protected void pauseApp() {
    }

    public void startApp() {
        // started guards setup so repeated startApp calls after a pause do nothing.
        if (!started) {
            // a start after an exit in the same VM sets the classes the exit cleared up again
            new app.ui2.Static().cinitclonesAll();
            new Static().cinitclonesAll();
            App.clears();
            (new Thread(new App())).start();

            Session.primary().handler = Prefs.handler();
            Session.secondary().handler = Prefs.handler();

            // The secondary session gets a handler but starts disabled.
            Session.secondary().enabled = false;

            GameScene.init();

            App.scene = new GameScene();
            AppManager.start(instance);
            started = true;
        }
    }

    /**
     * The primary session is closed before static state is cleared, since clearing may drop the
     * references it needs.
     */
    public final void quit() {
        AppManager.active = false;
        Session.close(Session.primary());
        Session.primary().loggedIn = false;
        new Static().clearsAll();
        new app.ui2.Static().clearsAll();

        System.gc();
        notifyDestroyed();
    }

    protected void destroyApp(boolean destroy) {
    }

    /**
     * Resetting started to false lets the next startApp run setup again.
     */
    public static void clears() {
        running = false;
        serverPort = 0;
        started = false;
        serverHost = null;
        sessionId = 0;
        token = null;
        instance = null;
    }

    public GameMidlet() {
        instance = this;
    }

    static {
        Static.regClass(63);
        cinitclone();
    }

    public static void cinitclone() {
        // Integer.getInteger falls back to the default when the property is absent or not a valid
        // integer.
        serverHost = System.getProperty("server.host", "203.0.113.7");
        serverPort = Integer.getInteger("server.port", 14445).intValue();
    }

}

package app.main;

import app.ui2.AppManager;
import app.ui2.GameScene;
import app.ui2.Prefs;
import app.ui2.Session;
import app.Static;

import lib.MIDlet;

public class GameMidlet extends MIDlet {

    public static boolean running;
    public static int serverPort;
    private static boolean started;
    public static String serverHost;
    public static int reserved;
    public static String token;
    public static GameMidlet instance;

    public GameMidlet() {
        instance = this;
    }

    protected void pauseApp() {
    }

    public void startApp() {
        // startApp can run again after a pause, so the started flag limits setup to the first
        // call. It is set only after AppManager.start returns.
        if (!started) {
            (new Thread(new App())).start();

            Session.primary().settings = Prefs.load();
            Session.secondary().settings = Prefs.load();

            Session.secondary().enabled = false;

            GameScene.init();

            App.scene = new GameScene();
            AppManager.start(instance);
            started = true;
        }
    }

    public final void quit() {
        AppManager.active = false;

        System.gc();
        notifyDestroyed();
    }

    protected void destroyApp(boolean destroy) {
    }

    public static void clears() {
        running = false;
        serverPort = 0;
        // Clearing started lets a later startApp repeat the whole setup. serverHost and serverPort
        // stay null and 0 until cinitclone runs again, because the static block runs once per
        // class load.
        started = false;
        serverHost = null;
        reserved = 0;
        token = null;
        instance = null;
    }

    static {
        Static.regClass(63);
        cinitclone();
    }

    public static void cinitclone() {
        serverHost = "203.0.113.7";
        serverPort = 14445;
    }

}

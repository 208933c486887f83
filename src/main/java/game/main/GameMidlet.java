/*
 * Runs as the MIDlet entry point. Static init registers the class and reads the server host and
 * port from system properties, with defaults. The constructor runs Static.cinitclonesAll and
 * publishes the instance. The first startApp starts the Game thread on its own Thread, wires both
 * connections to MessageHandler, loads resources and starts sound. exitGame stops the game and
 * tells the application manager the MIDlet is finished.
 */
package game.main;

import app.bot.Connection2;
import app.bot.MessageHandler;
import app.bot.ResourceLoader;
import app.bot.Sounds;
import app.bot.Static;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
	public static int serverPort;

	public static String serverHost;

	private static boolean started = false;

	public static String sessionToken = null;

	public static GameMidlet instance = null;

	public static int session = 0;

	public static boolean ready = false;

	@Override
	protected void destroyApp(boolean unconditional) {
	}

	@Override
	protected void pauseApp() {
	}

	public static void cinitclone() {
		serverHost = System.getProperty("server.host", "203.0.113.10");
		serverPort = Integer.getInteger("server.port", 14445).intValue();
	}

	/**
	 * Resets every static field. Host and port become null and 0, so cinitclone must run again to
	 * restore the defaults.
	 */
	public static void clears() {
		ready = false;
		serverPort = 0;
		started = false;
		serverHost = null;
		session = 0;
		sessionToken = null;
		instance = null;
	}

	public GameMidlet() {
		new Static().cinitclonesAll();
		instance = this;
	}

	@Override
	public void startApp() {
		// startApp is called again after each pause; the flag keeps a second game thread from
		// starting.
		if (!started) {
			Game gameThread = new Game();
			new Thread(gameThread).start();
			Connection2.primary().handler = MessageHandler.getInstance();
			Connection2.secondary().handler = MessageHandler.getInstance();
			Connection2.secondary().enabled = false;
			ResourceLoader.init();
			Game.resourceLoader = new ResourceLoader();
			// Relies on instance, which the constructor sets before the platform calls startApp.
			Sounds.init(instance);
			started = true;
		}
	}

	public final void exitGame() {
		// Sound is flagged to stop and the game exits before notifyDestroyed.
		Sounds.running = false;
		Game.exit();
		System.gc();
		notifyDestroyed();
	}

	static {
		Static.regClass(63);
		cinitclone();
	}
}

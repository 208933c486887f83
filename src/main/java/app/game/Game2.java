package app.game;

import game.main2.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Game-screen data: zone player counts and limits, the bean tree, the touch setting and focus,
 * the message log and the scene.
 */
public final class Game2 {
    private static Game2 instance;
    public static int touchControls;
    public static Image joystickBase;
    public static Image joystickKnob;
    public static Image normalImage;
    public static Image pressedImage;
    public static Vector targets;
    public static Log logger;
    public static Screen screen;
    public int focusIndex;
    public Object countdown;
    public boolean menuVisible;
    public boolean menuFullscreen;
    public Button noButton;
    public Button okButton;
    public Button yesButton;
    /** Players per zone of the current map. */
    public int[] zonePlayers = new int[0];
    /** Player limit per zone. */
    public int[] zoneLimits = new int[0];
    /** The zones of the current map. */
    public Object[] zones = new Object[0];
    public StockBar stockBar;

    /** The message log: the last lines, each shown for five seconds at the top left. */
    public static final class Log {
        private final Vector lines = new Vector();
        private final Vector times = new Vector();

        public void add(String text, int color) {
            lines.addElement(text);
            times.addElement(new Long(System.currentTimeMillis()));
            if (lines.size() > 4) {
                lines.removeElementAt(0);
                times.removeElementAt(0);
            }
        }

        public void paint(GraphicsUtil g) {
            while (!times.isEmpty() && System.currentTimeMillis() - ((Long) times.firstElement()).longValue() > 5000L) {
                lines.removeElementAt(0);
                times.removeElementAt(0);
            }
            for (int i = 0; i < lines.size(); i++) {
                Font.lightAccentFont.drawString(g, (String) lines.elementAt(i), 4, 4 + i * 13, 0, 0);
            }
        }
    }

    /** The scene that a server text plays in: its timer, focused text and members. */
    public static final class Scene {
        public int timer;
        public SaveSlot focus;
        public Vector members = new Vector();
    }

    public static final class Screen {
        public boolean running;
        public boolean inputEnabled = true;
        public Scene scene = new Scene();

        public void showText(String text, int seconds) {
            scene.focus = new SaveSlot(text);
            scene.focus.seconds = seconds;
            scene.members.addElement(scene.focus);
        }
    }

    static {
        Static.regClass(50);
        cinitclone();
    }

    public static Game2 getInstance() {
        if (instance == null) {
            instance = new Game2();
        }
        return instance;
    }

    /** The focused soft key of the current screen (0 left, 1 centre, 2 right). */
    public static Button getFocused() {
        CommandBar bar = GameCanvas.currentScreen;
        if (bar == null) {
            return null;
        }
        Button[] keys = {bar.leftButton, bar.centerButton, bar.rightButton};
        return keys[getInstance().focusIndex % 3];
    }

    public static void cinitclone() {
        targets = new Vector();
        logger = new Log();
        screen = new Screen();
    }

    public static void clears() {
        instance = null;
        targets = null;
        logger = null;
        screen = null;
    }
}

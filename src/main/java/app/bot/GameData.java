package app.bot;

import game.main.Game;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The world data: zone player counts and limits, the bean tree, the touch setting, the lists of
 * the current map, the message log and the chat state.
 */
public final class GameData {
    private static GameData instance;
    public static int controlMode;
    public static Image padImage;
    public static Image knobImage;
    public static Image buttonImage;
    public static Image buttonPressedImage;
    public static Image iconImage;
    /** The monsters, other players and the bean trees to harvest on the current map. */
    public static Vector monsters;
    public static Vector characters;
    public static Vector beanTrees;
    public static Vector enemies;
    public static Log messageLog;
    public static World world;
    public CountdownPopup activePopup;
    public boolean busy;
    public boolean paused;
    public Button leftButton;
    public Button middleButton;
    public Button rightButton;
    public int[] zonePlayers = new int[0];
    public int[] zoneLimits = new int[0];
    public Object[] zones = new Object[0];
    public UnitSprite beanTree;

    /** The message log: the last lines, each shown for five seconds at the top left. */
    public static final class Log {
        private final Vector lines = new Vector();
        private final Vector times = new Vector();
        public String lastText = "";
        public long lastTime;

        public void add(String text, int color) {
            lastText = text;
            lastTime = System.currentTimeMillis();
            lines.addElement(text);
            times.addElement(new Long(System.currentTimeMillis()));
            if (lines.size() > 4) {
                lines.removeElementAt(0);
                times.removeElementAt(0);
            }
        }

        public void paint(ScaledGraphics g) {
            while (!times.isEmpty() && System.currentTimeMillis() - ((Long) times.firstElement()).longValue() > 5000L) {
                lines.removeElementAt(0);
                times.removeElementAt(0);
            }
            for (int i = 0; i < lines.size(); i++) {
                Fonts.FONT_FOUR.drawOutlined(g, (String) lines.elementAt(i), 4, 4 + i * 13, 0, 0xFFFFFF);
            }
        }
    }

    /** The chat panel: its messages and scroll position. */
    public static final class ChatPanel {
        public int scrollOffset;
        public Scroller scroller = new Scroller();
        public Vector messages = new Vector();
    }

    public static final class Scroller {
        public int step;
    }

    /** The chat: server texts land in its panel. */
    public static final class World {
        public boolean chatOpen;
        public boolean inputEnabled = true;
        public ChatPanel chatPanel = new ChatPanel();

        public void addMessage(String text, int seconds) {
            RequestInfo info = new RequestInfo(text);
            info.timestamp = System.currentTimeMillis();
            info.deadline = info.timestamp + seconds * 1000L;
            chatPanel.messages.addElement(info);
        }
    }

    static {
        Static.regClass(50);
        cinitclone();
    }

    public static GameData getInstance() {
        if (instance == null) {
            instance = new GameData();
        }
        return instance;
    }

    /** The focused soft key of the current screen, where the tutorial pointer aims. */
    public static Button getCurrent() {
        return Game.currentScreen == null ? null : Game.currentScreen.middleButton;
    }

    public static void cinitclone() {
        monsters = new Vector();
        characters = new Vector();
        beanTrees = new Vector();
        enemies = monsters;
        messageLog = new Log();
        world = new World();
    }

    public static void clears() {
        instance = null;
        monsters = characters = beanTrees = enemies = null;
        messageLog = null;
        world = null;
        controlMode = 0;
    }
}

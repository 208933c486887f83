package game;

import game.main3.GameCore;
import game.main3.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The game screen and the state of the current map: camera, characters, mobs, zones, the bean
 * tree's counts and the server's notices. Its left soft key opens the bot's root menu, the centre
 * one the chat input, the right one asks to quit.
 */
public final class Config extends SoftKeyBar implements Listener, InputCallback {
    private static Config instance;
    public static int cameraX;
    public static int cameraY;
    public static Image captchaImage = ImageLoader.blank(40, 40);
    public static Image buttonImage = ImageLoader.blank(30, 20);
    public static Image pressedImage = ImageLoader.blank(30, 20);
    /** The other players around (World). */
    public static Vector characters = new Vector();
    /** The mobs around (Monster). */
    public static Vector monsters = new Vector();
    /** The bean trees of the map (ResourceNode). */
    public static Vector beanTrees = new Vector();
    /** Beans stored at home. */
    public static int senzuCount;
    public static SpeechBubble playerBubble = new SpeechBubble();
    public static boolean loaded = true;
    public static Log messages = new Log();
    public static Hud hud = new Hud();
    public String captchaText = "";
    public Object captchaData;
    public MessageBox activeMessage;
    public int selectedIndex;
    /** Players per zone, and each zone's limit. */
    public int[] zonePlayers = new int[0];
    public int[] zoneLimits = new int[0];
    public Object[] zones = new Object[0];
    public Stats stats = new Stats();
    public Object dialog;
    public MapInfo map = new MapInfo();
    public boolean busy;
    public boolean locked;
    public Button extraButton;

    public static Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    public static boolean isBusy() {
        return getInstance().busy;
    }

    public Config() {
        leftButton = new Button("Menu", this, 1, null);
        centerButton = new Button("Chat", this, 2, null);
        rightButton = new Button("Thoát", this, 3, null);
    }

    /** The pet asked for a bean: use the first bean (type 6) in the box. */
    public void useBean() {
        UnitState[] box = World.getPlayer().box;
        for (int i = 0; i < box.length; i++) {
            if (box[i] != null && box[i].config.itemType == 6) {
                Network.getInstance().useItem((byte) 1, (byte) 1, (byte) -1, (short) box[i].config.itemId);
                return;
            }
        }
    }

    public void handleEvent(int id, Object data) {
        AutoFarm bot = AutoFarm.getInstance();
        switch (id) {
            case 1:
                MenuList root = new MenuList("root");
                root.addElement(new Button("Tự động\nđổi khu\n" + AutoFarm.statusText(AutoFarm.autoChangeArea), bot, 2, null));
                root.addElement(new Button("Hiện\nthông tin\n" + AutoFarm.statusText(HudOverlay.enabled), bot, 5, null));
                root.addElement(new Button("Menu\nTĐLT", bot, 6, null));
                root.addElement(new Button("Màu\nnền", bot, 8, null));
                root.addElement(new Button("Tự dùng\nitem", bot, 14, null));
                root.addElement(new Button("Tự động\ngoback\n" + AutoFarm.statusText(AutoFarm.autoGoBack), bot, 19, null));
                root.addElement(new Button("Cài đặt\nkhác", bot, 24, null));
                root.addElement(new Button("Tự động\nkết nối lại\n" + AutoFarm.statusText(AutoFarm.autoLogin), bot, 31, null));
                GameCore.stage.showMenu(root);
                break;
            case 2:
                TextInputDialog.getInstance().inputBox.setText("");
                TextInputDialog.getInstance().setText("");
                TextInputDialog.getInstance().listener = this;
                break;
            case 3:
                MessageDialog box = new MessageDialog();
                box.open("Thoát trò chơi?", new Button("Có", this, 4, null), null, new Button("Không", this, 5, null));
                GameCore.activeDialog = box;
                break;
            case 4:
                GameMidlet.instance.exitGame();
                break;
            default:
                GameCore.activeDialog = null;
                break;
        }
    }

    /** The direction keys (the D-pad, or the joystick's) move the player. */
    public void update() {
        World.getPlayer().steer((GameCore.keyHeld[6] ? 1 : 0) - (GameCore.keyHeld[4] ? 1 : 0),
                (GameCore.keyHeld[8] ? 1 : 0) - (GameCore.keyHeld[2] ? 1 : 0));
    }

    /** A chat line is said in the speech bubble over the player. */
    public void onSubmit(String text, String target) {
        playerBubble.showText(text, 80);
    }

    public void onClose() {
    }

    /** The notice log at the top left: the last four lines, each for five seconds. */
    public static final class Log {
        private final Vector lines = new Vector();
        private final Vector times = new Vector();
        public String last = "";
        public long lastTime;

        public void show(String text, int color) {
            last = text;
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
                Fonts.large.drawOutlined(g, (String) lines.elementAt(i), 4, 4 + i * 13, 0, Font.normal);
            }
        }
    }

    /** The chat HUD: its mode line, its input and the chat lines (Record). */
    public static final class Hud {
        public boolean active;
        public boolean inputEnabled = true;
        public String mode = "";
        public Chat chat = new Chat();

        public void setMode(String mode, int state) {
            this.mode = mode;
            active = state != 0;
        }
    }

    public static final class Chat {
        public int scrollOffset;
        public Composer composer = new Composer();
        public Vector messages = new Vector();
    }

    public static final class Composer {
        public int caret;
    }

    /** Beans on the bean tree. */
    public static final class Stats {
        public int count;
    }

    /** The current map's kind. */
    public static final class MapInfo {
        public boolean inTown;
    }
}

package app.ui;

import app.main.Game;
import app.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The game screen and its world: camera, the entities of the current map and the soft keys. The
 * left soft key opens the bot's root menu, the centre one the chat input, the right one asks to
 * quit.
 */
public class Level extends CommandBar implements EventListener {
    public static Level instance;
    public static int cameraX;
    public static int cameraY;
    public static int controlMode;
    public static Image captchaImage, buttonImage, buttonPressedImage, padImage, knobImage;
    public static SpeechBubble playerBubble;
    /** The fireworks burst a server effect message plays. */
    public static Particles burst;
    /** Set by the first map message. */
    public static boolean started;
    /** The mobs of the map, the other players, the bean tree. */
    public static Vector monsters, players, treeItems;
    public String captchaText;
    public Object captchaData;
    public Object activePopup;
    public TimedHint activeHint;
    public boolean inputEnabled = true;
    public boolean active = true;
    public boolean menuOpen;
    public boolean menuCovering;
    public int pendingAction;
    public int beanStock;
    /** The pointer hint target. */
    public int posX, posY;
    /** The bean tree of the map (a blank one until the server sends it). */
    public CountBar beanTree;
    public Button firstButton, secondButton, thirdButton;
    public World world = new World();

    static {
        Static.regClass(12);
        cinitclone();
    }

    public static void cinitclone() {
        playerBubble = new SpeechBubble();
        monsters = new Vector();
        players = new Vector();
        treeItems = new Vector();
    }

    public static Level getInstance() {
        if (instance == null) {
            instance = new Assets2();
        }
        return instance;
    }

    public static Level getCurrent() {
        return getInstance();
    }

    public static boolean isLoading() {
        return Navigator.moving;
    }

    Level() {
        leftButton = new Button("Menu", this, 1, null);
        centerButton = new Button("Chat", this, 2, null);
        rightButton = new Button("Thoát", this, 3, null);
        beanTree = new CountBar(0, 0, 0, 0, 0, 0);
        // The blank tree's caption is not on any map.
        Shapes.shapes.removeAllElements();
    }

    /** Shows the text over the player for the given seconds. */
    public void showNotice(String text, int seconds) {
        playerBubble.enqueueText(text, seconds);
    }

    /** The pet asked for a bean: give it the first bean (type 6) in the box. */
    public void feedPet() {
        Unit2[] box = Character.getInstance().box;
        for (int i = 0; i < box.length; i++) {
            if (box[i] != null && box[i].template.type == 6) {
                PacketSender.getInstance().post(-43, new Object[]{new Byte((byte) 1), new Byte((byte) 1), new Byte((byte) -1), new Short((short) box[i].template.id)});
                return;
            }
        }
    }

    public void closeMenu() {
        menuOpen = false;
    }

    /** Back to the game screen from a menu. */
    public void resumeGame() {
        menuOpen = false;
        activate();
    }

    public void handleInput() {
        cameraX = Character.getInstance().x - Game.screenWidth / 2;
        cameraY = Character.getInstance().y - Game.screenHeight / 2;
        if (Game.touchPending && Game.touchReleased) {
            tapCaption();
        }
        Character.getInstance().moveByKeys();
        super.handleInput();
    }

    /** A tap on a map caption presses its button (walk to the region, open the NPC). */
    private static void tapCaption() {
        for (int i = Shapes.shapes.size() - 1; i >= 0; i--) {
            Shapes caption = (Shapes) Shapes.shapes.elementAt(i);
            if (caption.visible && caption.button != null
                    && Game.isTouchIn(caption.x - cameraX, caption.y - cameraY, caption.width, caption.lines.length * 13 + 2)) {
                Game.resetTouch();
                Character.getInstance().popupButton = null;
                caption.button.press();
                return;
            }
        }
    }

    public void onEvent(int id, Object param) {
        AutoPlayer bot = AutoPlayer.getInstance();
        switch (id) {
            case 1:
                MenuList rootMenu = new MenuList("root");
                rootMenu.addElement(new Button("Tự động\nđổi khu\n" + AutoPlayer.onOffText(AutoPlayer.autoChangeZone), bot, 2, null));
                rootMenu.addElement(new Button("Hiện\nthông tin\n" + AutoPlayer.onOffText(HudInfo.showDetails), bot, 5, null));
                rootMenu.addElement(new Button("Menu\nTĐLT", bot, 6, null));
                rootMenu.addElement(new Button("Màu\nnền", bot, 8, null));
                rootMenu.addElement(new Button("Tự dùng\nitem", bot, 14, null));
                rootMenu.addElement(new Button("Tự động\ngoback\n" + AutoPlayer.onOffText(AutoPlayer.autoGoback), bot, 19, null));
                rootMenu.addElement(new Button("Cài đặt\nkhác", bot, 24, null));
                rootMenu.addElement(new Button("Tự động\nkết nối lại\n" + AutoPlayer.onOffText(AutoPlayer.autoLogin), bot, 31, null));
                menuOpen = true;
                Game.commandPanel.show(rootMenu);
                break;
            case 2:
                Session.getInstance().shown = true;
                break;
            case 3:
                MessageBox2 box = new MessageBox2();
                box.show("Thoát trò chơi?", new Button("Có", this, 4, null), null, new Button("Không", this, 5, null));
                Game.activeDialog = box;
                break;
            case 4:
                GameMidlet.instance.shutdown();
                break;
            default:
                Game.activeDialog = null;
                break;
        }
    }

    public static void clears() {
        instance = null;
        playerBubble = null;
        monsters = players = treeItems = null;
        cameraX = cameraY = 0;
        started = false;
        burst = null;
    }
}

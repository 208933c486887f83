/*
 * Holds the game screen's shared state: the camera offset, the mob, player and harvest vectors,
 * the speech bubble and a popup that blocks play while visible. Each frame, update walks the
 * player by keys, centres the camera on the new position, then runs the bar's own update. Soft key
 * presses come back to onAction by button id, and chat text comes back to onSubmit because the
 * chat key makes this screen the input's listener. After clears, the statics stay null until
 * cinitclone or the server's map message rebuilds them.
 */
package app.game;

import game.main2.GameCanvas;
import game.main2.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The game screen: camera, the entities of the current map and its soft keys. The left soft key
 * opens the bot's root menu, the centre one the chat input, the right one asks to quit.
 */
public final class Level extends CommandBar implements ActionHandler, InputListener {
    /**
     * Built lazily by getInstance; clears drops it so the next call builds a fresh screen.
     */
    private static Level instance;
    public static int cameraX;
    public static int cameraY;
    public static BubbleView bubble;
    public static boolean enabled;
    public static Image bubbleImage;
    public static Vector mobs;
    public static Vector players;
    public static Vector harvestList;
    public Object pendingAction;
    public String mascotText = "";
    public Object mascot;
    public Caption popup = new Caption("", 0, 0);

    {
        // The popup starts hidden, so isBlocked is false until something shows it.
        popup.visible = false;
    }
    public int storedCount;

    static {
        // Registers under id 12, then builds the statics once at class load.
        Static.regClass(12);
        cinitclone();
    }

    public static void cinitclone() {
        bubble = new BubbleView();
        enabled = true;
        mobs = new Vector();
        players = new Vector();
        harvestList = new Vector();
    }

    public static Level getInstance() {
        if (instance == null) {
            instance = new Level();
        }
        return instance;
    }

    public Level() {
        // Ids 1, 2 and 3 select the menu, chat and quit branches of onAction.
        leftButton = new Button("Menu", this, 1, null);
        centerButton = new Button("Chat", this, 2, null);
        rightButton = new Button("Thoát", this, 3, null);
    }

    public static boolean isBlocked() {
        return getInstance().popup.visible;
    }

    /** The pet asked for a bean: use the first bean (type 6) in the box. */
    public void givePetBean() {
        ItemSlot[] box = Engine.getInstance().boxItems;
        for (int i = 0; i < box.length; i++) {
            if (box[i] != null && box[i].item.type == 6) {
                Game3.getInstance().useItem((byte) 1, (byte) 1, (byte) -1, (short) box[i].item.id);
                return;
            }
        }
    }

    public void update() {
        Engine.getInstance().walkByKeys();
        // The walk runs first, so the camera follows this frame's position; with x = 300 on a 240
        // wide screen, cameraX is 180 and the player is drawn at the centre.
        cameraX = Engine.getInstance().x - GameCanvas.screenWidth / 2;
        cameraY = Engine.getInstance().y - GameCanvas.screenHeight / 2;
        super.update();
    }

    public void onAction(int id, Object param) {
        AutoBot bot = AutoBot.getInstance();
        switch (id) {
            case 1:
                // The on/off texts are read when the menu is built, so the menu is rebuilt on
                // every press and each button sends its own id to the bot.
                Player rootMenu = new Player("root");
                rootMenu.addElement(new Button("Tự động\nđổi khu\n" + AutoBot.onOffText(AutoBot.autoChangeZone), bot, 2, null));
                rootMenu.addElement(new Button("Hiện\nthông tin\n" + AutoBot.onOffText(InfoOverlay.visible), bot, 5, null));
                rootMenu.addElement(new Button("Menu\nTĐLT", bot, 6, null));
                rootMenu.addElement(new Button("Màu\nnền", bot, 8, null));
                rootMenu.addElement(new Button("Tự dùng\nitem", bot, 14, null));
                rootMenu.addElement(new Button("Tự động\ngoback\n" + AutoBot.onOffText(AutoBot.autoGoBack), bot, 19, null));
                rootMenu.addElement(new Button("Cài đặt\nkhác", bot, 24, null));
                rootMenu.addElement(new Button("Tự động\nkết nối lại\n" + AutoBot.onOffText(AutoBot.autoRelogin), bot, 31, null));
                GameCanvas.menu.show(rootMenu);
                break;
            case 2:
                // The old text is cleared so each chat starts empty.
                InputDialog.getInstance().input.setText("");
                InputDialog.getInstance().open("");
                InputDialog.getInstance().listener = this;
                break;
            case 3:
                MessageBox box = new MessageBox();
                // Yes sends id 4; No sends id 5, which falls to the default branch.
                box.setMessage("Thoát trò chơi?", new Button("Có", this, 4, null), null, new Button("Không", this, 5, null));
                GameCanvas.activeDialog = box;
                break;
            case 4:
                GameMidlet.instance.exit();
                break;
            default:
                // Id 5 and any unknown id close the open dialog.
                GameCanvas.activeDialog = null;
                break;
        }
    }

    /** A chat line is said in the speech bubble over the player. */
    public void onSubmit(String text, String dest) {
        // dest is ignored; 80 is passed on to the bubble as given.
        bubble.setText(text, 80);
    }

    public void onCancel() {
    }

    public static void clears() {
        instance = null;
        bubble = null;
        mobs = players = harvestList = null;
        cameraX = cameraY = 0;
    }
}

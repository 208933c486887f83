package app.ui2;

import unnamed.UnitState;

import unnamed.Player;

import main.App;
import main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The game screen: camera, the entities of the current map and its soft keys. The left soft key
 * opens the bot's root menu, the centre one the chat input, the right one asks to quit.
 */
public final class Level extends SoftKeys implements ValueListener {
    private static Level instance;
    public static int cameraX;
    public static int cameraY;
    public static boolean enabled;
    public static Image backgroundImage;
    public static SpeechBubble playerBubble;
    public static Vector monsters;
    public static Vector players;
    public static Vector harvestList;
    /** Players and player limit per zone of the current map. */
    public static int[] zonePlayers = new int[0];
    public static int[] zoneLimits = new int[0];
    public ResourceNode tree;
    public int storedCount;
    public int focus;
    public boolean paused;
    public boolean covered;
    public String captchaText = "";
    public Object captcha;
    public CountdownBar countdownBar;
    private final Options chat = new Options();

    static {
        Static.regClass(12);
        cinitclone();
    }

    public static void cinitclone() {
        enabled = true;
        playerBubble = new SpeechBubble();
        // the monsters and the other players are the unnamed world's lists
        monsters = unnamed.GameData.mobs;
        players = unnamed.GameData.players;
        harvestList = new Vector();
    }

    public static Level getInstance() {
        if (instance == null) {
            instance = new Level();
        }
        return instance;
    }

    /** The left and right soft keys a task step puts back (unnamed.Player.applyTaskStep). */
    public MenuItem menuCommand, taskCommand;

    public Level() {
        leftButton = menuCommand = new MenuItem("Menu", this, 1, null);
        centerButton = new MenuItem("Chat", this, 2, null);
        rightButton = taskCommand = new MenuItem("Thoát", this, 3, null);
    }

    /** A popup over the map takes the input. */
    public static boolean isBlocked() {
        return Overlay.getInstance().visible;
    }

    /** The pet asked for a bean: use the first bean (type 6) in the box. */
    public void feedPet() {
        UnitState[] box = Player.getInstance().boxItems;
        for (int i = 0; i < box.length; i++) {
            if (box[i] != null && box[i].info.type == 6) {
                Network.getInstance().post(-43, new Object[]{new Byte((byte) 1), new Byte((byte) 1), new Byte((byte) -1), new Short((short) box[i].info.id)});
                return;
            }
        }
    }

    public void update() {
        // one camera for both sides: Player culls and clips with GameData's
        cameraX = unnamed.GameData.cameraX = Player.getInstance().posX - App.screenWidth / 2;
        cameraY = unnamed.GameData.cameraY = Player.getInstance().posY - App.screenHeight / 2;
        if (App.currentScreen == this && App.activeDialog == null && !Player.isEntering) {
            steer(Player.getInstance());
        }
        if (chat.changed && chat.value.length() > 0) {
            playerBubble.setMessage(chat.value, 80);
        }
        chat.changed = false;
    }

    /**
     * The direction keys (the D-pad, the number keys or the joystick) move the player: left and
     * right walk (or steer in the air) at its walk speed, up jumps from the ground. Let go, the
     * walk slows to a stop and the player reports its spot.
     */
    private static void steer(Player player) {
        int dir = App.keyHeld[6] ? 1 : App.keyHeld[4] ? -1 : 0;
        if (dir != 0) {
            player.moveTarget = null;
            player.facing = dir;
            player.speedX = player.bobOffset * dir;
            if (player.state == 1) {
                player.state = 2;
            }
        }
        if (App.keyPressed[2] && (player.state == 1 || player.state == 2)) {
            player.moveTarget = null;
            player.state = 3;
            player.speedY = -8;
        }
    }

    /** The fire key attacks with the selected skill, the star key moves the focus to the next
     * target; the soft keys and the centre button stay the screen's. */
    public void handleInput() {
        Player player = Player.getInstance();
        if (App.keyPressed[5] && player.battle != null) {
            App.keyPressed[5] = false;
            player.useSelectedSkill();
            player.castSkill(unnamed.GameData.levels[player.battle.levelIndex], player.inAir ? 1 : 0);
        }
        if (App.keyPressed[10]) {
            player.cycleFocus();
        }
        super.handleInput();
    }

    public void onEvent(int id, Object data) {
        AutoBot bot = AutoBot.getInstance();
        switch (id) {
            case 1:
                MenuList rootMenu = new MenuList("root");
                rootMenu.addElement(new MenuItem("Tự động\nđổi khu\n" + AutoBot.onOffText(AutoBot.autoZoneSwitch), bot, 2, null));
                rootMenu.addElement(new MenuItem("Hiện\nthông tin\n" + AutoBot.onOffText(HudOverlay.enabled), bot, 5, null));
                rootMenu.addElement(new MenuItem("Menu\nTĐLT", bot, 6, null));
                rootMenu.addElement(new MenuItem("Màu\nnền", bot, 8, null));
                rootMenu.addElement(new MenuItem("Tự dùng\nitem", bot, 14, null));
                rootMenu.addElement(new MenuItem("Tự động\ngoback\n" + AutoBot.onOffText(AutoBot.autoGoBack), bot, 19, null));
                rootMenu.addElement(new MenuItem("Cài đặt\nkhác", bot, 24, null));
                rootMenu.addElement(new MenuItem("Tự động\nkết nối lại\n" + AutoBot.onOffText(AutoBot.autoReconnect), bot, 31, null));
                App.menu.show(rootMenu);
                break;
            case 2:
                chat.value = "";
                chat.open();
                break;
            case 3:
                MessageBox2 box = new MessageBox2();
                box.setup("Thoát trò chơi?", new MenuItem("Có", this, 4, null), null, new MenuItem("Không", this, 5, null));
                App.activeDialog = box;
                break;
            case 4:
                GameMidlet.instance.quit();
                break;
            default:
                App.activeDialog = null;
                break;
        }
    }

    public static void clears() {
        instance = null;
        playerBubble = null;
        monsters = players = harvestList = null;
        cameraX = cameraY = 0;
    }
}

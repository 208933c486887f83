package app.bot;

import game.main.Game;
import game.main.GameMidlet;

/**
 * The game screen: camera, the speech bubble over the player and its soft keys. The left soft key
 * opens the bot's root menu, the centre one the chat input, the right one asks to quit.
 */
public final class Renderer extends SoftKeyBar implements CommandListener2, TextListener {
    private static Renderer instance;
    public static int cameraX;
    public static int cameraY;
    /** The speech bubble over the player. */
    public static Speaker bubble;
    public static boolean isPlaying;
    public String name = "";
    /** The captcha mascot's text while it shows. */
    public Object captchaText;
    public Object pendingDialog;
    public State state = new State();
    /** Beans stored in the bean tree's bag. */
    public int senzuCount;

    /** The popup over the game screen: while paused the bot does not restock. */
    public static final class State {
        public boolean paused;
    }

    static {
        Static.regClass(12);
        cinitclone();
    }

    public static void cinitclone() {
        bubble = new Speaker();
        isPlaying = true;
    }

    public static Renderer getLevel() {
        if (instance == null) {
            instance = new Renderer();
        }
        return instance;
    }

    public Renderer() {
        leftButton = new Button("Menu", this, 1, null);
        middleButton = new Button("Chat", this, 2, null);
        rightButton = new Button("Thoát", this, 3, null);
    }

    public static boolean isDialogBlocked() {
        return getLevel().state.paused;
    }

    /** The pet asked for a bean: use the first bean (category 6) in the box. */
    public void requestSenzu() {
        Actor[] box = Character.getPlayer().box;
        for (int i = 0; i < box.length; i++) {
            if (box[i] != null && box[i].stats.category == 6) {
                Util.sendShort(box[i].stats.itemId);
                return;
            }
        }
    }

    public void onUpdate() {
        Character.getPlayer().walk((Game.keyHeld[6] ? 1 : 0) - (Game.keyHeld[4] ? 1 : 0), (Game.keyHeld[8] ? 1 : 0) - (Game.keyHeld[2] ? 1 : 0));
        cameraX = Character.getPlayer().x - Game.screenWidth / 2;
        cameraY = Character.getPlayer().y - Game.screenHeight / 2;
    }

    public void onEvent(int id, Object param) {
        AutoBot bot = AutoBot.getInstance();
        switch (id) {
            case 1:
                EffectList rootMenu = new EffectList("root");
                rootMenu.addElement(new Button("Tự động\nđổi khu\n" + AutoBot.onOffText(AutoBot.autoZoneChange), bot, 2, null));
                rootMenu.addElement(new Button("Hiện\nthông tin\n" + AutoBot.onOffText(InfoPanel.showDebug), bot, 5, null));
                rootMenu.addElement(new Button("Menu\nTĐLT", bot, 6, null));
                rootMenu.addElement(new Button("Màu\nnền", bot, 8, null));
                rootMenu.addElement(new Button("Tự dùng\nitem", bot, 14, null));
                rootMenu.addElement(new Button("Tự động\ngoback\n" + AutoBot.onOffText(AutoBot.autoGoback), bot, 19, null));
                rootMenu.addElement(new Button("Cài đặt\nkhác", bot, 24, null));
                rootMenu.addElement(new Button("Tự động\nkết nối lại\n" + AutoBot.onOffText(AutoBot.autoReconnect), bot, 31, null));
                Game.menu.open(rootMenu);
                break;
            case 2:
                MessageBox.getInstance().textField.setText("");
                MessageBox.getInstance().setText("");
                MessageBox.getInstance().listener = this;
                break;
            case 3:
                MessageDialog box = new MessageDialog();
                box.show("Thoát trò chơi?", new Button("Có", this, 4, null), null, new Button("Không", this, 5, null));
                Game.activeDialog = box;
                break;
            case 4:
                GameMidlet.instance.exitGame();
                break;
            default:
                Game.activeDialog = null;
                break;
        }
    }

    /** A chat line is said in the speech bubble over the player. */
    public void onSubmit(String text, String pending) {
        bubble.pushMessage(text, 80);
    }

    public void onCancel() {
    }

    public static void clears() {
        instance = null;
        bubble = null;
        cameraX = cameraY = 0;
    }
}

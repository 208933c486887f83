package app.ui;

import app.main.Game;

/**
 * A character: the local player (getInstance) or another player in Level.players. The local
 * player walks to target a few pixels per frame and then presses popupButton, if set.
 */
public class Character {
    private static Player instance;
    public static boolean frozen;
    /** Set when a walk ends at a mob or at the bean tree (Popup event 2). */
    public static boolean blocked;
    public static boolean cleared;
    public static boolean modalOpen;
    public static MessageBox activeDialog;
    public int id;
    public int x;
    public int y;
    public int hp;
    public int maxHp;
    public int state;
    public int planet;
    public int flagType;
    public int rank;
    public int direction = 1;
    public int classIndex;
    public int classType;
    public int rewardValue;
    public Unit2[] bag = new Unit2[0];
    public Unit2[] box = new Unit2[0];
    public Point target;
    public Button popupButton;
    /** Set while a held direction key (D-pad or joystick) moves the player. */
    private boolean keyWalking;

    static {
        Static.regClass(57);
    }

    public static Player getInstance() {
        if (instance == null) {
            instance = new Player();
        }
        return instance;
    }

    public static Character getPlayer() {
        return getInstance();
    }

    /** A dialog about to open stops the walk. */
    public static void prepareDialog() {
        getInstance().target = null;
    }

    public int getRank() {
        return rank;
    }

    /** The nearest live mob within 48 px, or null. */
    public Object nearestMonster() {
        Marker best = null;
        int bestDistance = 48;
        for (int i = 0; i < Level.monsters.size(); i++) {
            Marker mob = (Marker) Level.monsters.elementAt(i);
            int d = Math.abs(mob.x - x) + Math.abs(mob.y - y);
            if (mob.hp > 0 && !mob.dead && d <= bestDistance) {
                best = mob;
                bestDistance = d;
            }
        }
        return best;
    }

    /** The bean tree when it is within 48 px, or null. */
    public Object nearestTree() {
        for (int i = 0; i < Level.treeItems.size(); i++) {
            CountBar tree = (CountBar) Level.treeItems.elementAt(i);
            if (Math.abs(tree.posX - x) + Math.abs(tree.posY - y) <= 48) {
                return tree;
            }
        }
        return null;
    }

    /** One frame of the walk: 4 px per axis; on arrival the position is sent and the button pressed. */
    public void update() {
        if (target == null) {
            return;
        }
        x += Math.max(-4, Math.min(4, target.x - x));
        y += Math.max(-4, Math.min(4, target.y - y));
        if (x == target.x && y == target.y) {
            target = null;
            PacketSender.getInstance().moveTo(x, y);
            if (popupButton != null) {
                Button action = popupButton;
                popupButton = null;
                action.press();
            }
        }
    }

    /** Held direction keys move the player 4 px a frame; letting go sends the new position (-7). */
    public void moveByKeys() {
        int dx = (Game.keyHeld[6] ? 4 : 0) - (Game.keyHeld[4] ? 4 : 0);
        int dy = (Game.keyHeld[8] ? 4 : 0) - (Game.keyHeld[2] ? 4 : 0);
        if (dx != 0 || dy != 0) {
            target = null;
            keyWalking = true;
            x += dx;
            y += dy;
            if (dx != 0) {
                direction = dx > 0 ? 1 : -1;
            }
        } else if (keyWalking) {
            keyWalking = false;
            PacketSender.getInstance().moveTo(x, y);
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
        instance = null;
        frozen = blocked = cleared = modalOpen = false;
        activeDialog = null;
    }
}

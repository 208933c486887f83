package app.ui2;

import java.util.Vector;

/**
 * A character: the local player (getPlayer) or another player in Level.players. The local player
 * walks to target a few pixels per frame and then runs its next action.
 */
public final class Character {
    private static Character player;
    public static boolean hidden;
    public static boolean dialogOpen;
    public static boolean busy;
    public static boolean transferring;
    public static MessageBox dialog;
    public int race;
    public int hp;
    public int maxHp;
    public int id;
    public int flag;
    public int x;
    public int y;
    public int facing = 1;
    public int state;
    public int progress;
    public Item[] bag = new Item[0];
    public Item[] box = new Item[0];
    public Point2 target;
    public Object focus;
    public MenuItem nextAction;

    static {
        Static.regClass(57);
    }

    public static Character getPlayer() {
        if (player == null) {
            player = new Character();
        }
        return player;
    }

    public static Character current() {
        return getPlayer();
    }

    /** A box about to open stops the walk. */
    public static void reset() {
        getPlayer().target = null;
    }

    public int getProgress() {
        return progress;
    }

    /** The focused NPC to open, or null. */
    public Object getPendingTarget() {
        return focus instanceof Sprite ? focus : null;
    }

    /** The focused item to pick up, or null. */
    public Object getPendingTransfer() {
        return focus instanceof Item ? focus : null;
    }

    /** One frame of the walk: 4 px per axis; on arrival the position is sent and the action runs. */
    public void update() {
        if (target == null) {
            return;
        }
        x += Math.max(-4, Math.min(4, target.x - x));
        y += Math.max(-4, Math.min(4, target.y - y));
        if (x == target.x && y == target.y) {
            target = null;
            Network.getInstance().move(x, y);
            if (nextAction != null) {
                MenuItem action = nextAction;
                nextAction = null;
                action.execute();
            }
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
        player = null;
        hidden = dialogOpen = busy = transferring = false;
        dialog = null;
    }
}

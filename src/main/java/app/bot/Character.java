package app.bot;

/**
 * A character: the local player (getPlayer) or another player in GameData.characters. The local
 * player walks to its target a few pixels per frame and then sends its position. The static
 * part holds the open message box.
 */
public final class Character {
    private static Character player;
    public static boolean hidden;
    public static boolean dialogOpen;
    public static MessageBox2 currentDialog;
    public int x;
    public int y;
    public int charId;
    public int hp;
    public int maxHp;
    /** The PK flag (0 or 8), or 5 and 14 while safe or dead. */
    public int state;
    public int planet;
    public int rank;
    public int facing = 1;
    public int pose;
    public int lastTime;
    public Object focused;
    public Actor[] bag = new Actor[0];
    public Actor[] box = new Actor[0];
    public int targetX = -1;
    public int targetY;

    static {
        Static.regClass(57);
    }

    public static Character getPlayer() {
        if (player == null) {
            player = new Character();
        }
        return player;
    }

    /** A message box about to open stops the walk. */
    public static void stopWalking() {
        getPlayer().targetX = -1;
    }

    public int getRank() {
        return rank;
    }

    /** One frame of the walk: 4 px per axis; on arrival the position is sent. */
    public void update() {
        if (targetX < 0) {
            return;
        }
        x += Math.max(-4, Math.min(4, targetX - x));
        y += Math.max(-4, Math.min(4, targetY - y));
        if (x == targetX && y == targetY) {
            targetX = -1;
            Network.getInstance().walkTo(x, y);
        }
    }

    /** Set while a direction key walks the player. */
    private boolean keyWalk;

    /** One frame of the direction keys (dx, dy: -1, 0 or 1): 4 px that way; on release the position is sent. */
    public void walk(int dx, int dy) {
        if (dx != 0 || dy != 0) {
            targetX = -1;
            x += dx * 4;
            y += dy * 4;
            facing = dx != 0 ? dx : facing;
            keyWalk = true;
        } else if (keyWalk) {
            keyWalk = false;
            Network.getInstance().walkTo(x, y);
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
        player = null;
        hidden = dialogOpen = false;
        currentDialog = null;
    }
}

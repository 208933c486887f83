package game;

/**
 * A character: the player (getPlayer) or another one in Config.characters. The player walks to
 * target a few pixels a frame; on arrival it sends its spot and runs its pending action.
 */
public final class World {
    private static World player;
    public static MessageBox2 currentBox;
    public static boolean dialogOpen;
    public static boolean hidden;
    public static boolean menuOpened;
    public static boolean itemMenuOpened;
    public int x;
    public int y;
    public int charId;
    public int hp;
    public int maxHp;
    /** The PK flag (8 raised, 0 lowered). */
    public int pkFlag;
    /** 5 and 14: knocked out. */
    public int mode;
    public int direction = 1;
    /** Home is map planet + 21. */
    public int planet;
    public int rank;
    public int colorIndex;
    public int textLines;
    public int phase;
    public Vec2 target;
    public Button pendingAction;
    /** Moved by the direction keys since the last frame. */
    private boolean steering;
    /** What stands next to the player after a walk: an NPC (Sender) or an item on the ground (UnitState). */
    public Object nearby;
    public UnitState[] bag = new UnitState[0];
    public UnitState[] box = new UnitState[0];

    public static World getPlayer() {
        if (player == null) {
            player = new World();
        }
        return player;
    }

    /** A dialog about to open stops the walk. */
    public static void reset() {
        getPlayer().target = null;
    }

    public int getRank() {
        return rank;
    }

    public Object getNearbyNpc() {
        return nearby instanceof Sender ? nearby : null;
    }

    public Object getNearbyItem() {
        return nearby instanceof UnitState ? nearby : null;
    }

    /** Held direction keys move the player 4 px a frame; letting go sends the new spot. */
    public void steer(int dx, int dy) {
        if (dx != 0 || dy != 0) {
            target = null;
            x += dx * 4;
            y += dy * 4;
            if (dx != 0) {
                direction = dx;
            }
            steering = true;
        } else if (steering) {
            steering = false;
            Network.getInstance().move(x, y);
        }
    }

    /**
     * One frame of the walk: 4 px per axis. On arrival the spot is sent (unless the player was
     * already there), the object beside it becomes nearby, and the action runs.
     */
    public void update() {
        if (target == null) {
            return;
        }
        boolean walked = x != target.x || y != target.y;
        x += Math.max(-4, Math.min(4, target.x - x));
        y += Math.max(-4, Math.min(4, target.y - y));
        if (x == target.x && y == target.y) {
            target = null;
            if (walked) {
                Network.getInstance().move(x, y);
            }
            nearby = null;
            for (int i = 0; i < Config.beanTrees.size(); i++) {
                Sender object = (Sender) Config.beanTrees.elementAt(i);
                if (Math.abs(object.x - x) <= 40 && Math.abs(object.y - y) <= 40) {
                    nearby = object;
                }
            }
            if (pendingAction != null) {
                Button action = pendingAction;
                pendingAction = null;
                action.activate();
            }
        }
    }
}

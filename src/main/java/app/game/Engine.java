package app.game;

import game.main2.GameCanvas;

/**
 * A character: the local player (getInstance) or another player in Level.players. The local
 * player walks to moveTarget a few pixels per frame and then runs its arrival action.
 */
public final class Engine {
    private static Engine instance;
    public static boolean frozen;
    public static boolean actionPending;
    public static boolean menuPending;
    public static boolean dialogOpen;
    public static MessageDialog activeDialog;
    public int x;
    public int y;
    public int state;
    public int hp;
    public int maxHp;
    public int classType;
    public int facing = 1;
    public int pose;
    public int offset;
    public int planet;
    public int charId;
    public int flagType;
    public int rank;
    public ItemSlot[] bagItems = new ItemSlot[0];
    public ItemSlot[] boxItems = new ItemSlot[0];
    public Point moveTarget;
    public Button arrivalAction;
    public Object focusTarget;
    private boolean keyWalk;

    static {
        Static.regClass(57);
    }

    public static Engine getInstance() {
        if (instance == null) {
            instance = new Engine();
        }
        return instance;
    }

    /** A dialog about to open stops the walk. */
    public static void prepareDialog() {
        getInstance().moveTarget = null;
    }

    public int getRank() {
        return rank;
    }

    public Object getFocusedNpc() {
        return focusTarget instanceof ActionRequest ? focusTarget : null;
    }

    public Object getFocusedItem() {
        return focusTarget instanceof ItemSlot ? focusTarget : null;
    }

    /** One frame of the walk: 4 px per axis; on arrival the position is sent and the action runs. */
    public void update() {
        if (moveTarget == null) {
            return;
        }
        x += Math.max(-4, Math.min(4, moveTarget.x - x));
        y += Math.max(-4, Math.min(4, moveTarget.y - y));
        if (x == moveTarget.x && y == moveTarget.y) {
            moveTarget = null;
            Game3.getInstance().move(x, y);
            if (arrivalAction != null) {
                Button action = arrivalAction;
                arrivalAction = null;
                action.activate();
            }
        }
    }

    /** Held keys 2/4/6/8 (D-pad or joystick) walk 4 px a frame; letting go sends the spot. */
    public void walkByKeys() {
        int dx = (GameCanvas.keyHeld[6] ? 4 : 0) - (GameCanvas.keyHeld[4] ? 4 : 0);
        int dy = (GameCanvas.keyHeld[8] ? 4 : 0) - (GameCanvas.keyHeld[2] ? 4 : 0);
        if (dx != 0 || dy != 0) {
            Movement.stop();
            x += dx;
            y += dy;
            facing = dx < 0 ? -1 : dx > 0 ? 1 : facing;
            keyWalk = true;
        } else if (keyWalk) {
            keyWalk = false;
            Game3.getInstance().move(x, y);
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
        instance = null;
        frozen = actionPending = menuPending = dialogOpen = false;
        activeDialog = null;
    }
}

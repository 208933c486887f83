package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * A monster of the map as Player's targeting, combat and mount code sees it: app.ui2's monster
 * (the handler's Mob) with the position, motion and hit state Player reads.
 */
public class MobType extends app.ui2.Mob implements Drawable {
    /** The monster templates by id (resource data and sprite strip) and the ids loaded so far. */
    public static Template[] templates = new Template[64];
    static {
        for (int i = 0; i < templates.length; i++) {
            templates[i] = new Template();
        }
    }
    public static Vector loadedIds = new Vector();
    /** The HP bar sheet: ten 9x6 steps. */
    public static Image barSheet = app.ui2.Images.blank(9, 60);
    /** 0 or 1: dead or dying. */
    public int state = 2;
    public int posX, posY, velX, velY, facing = 1;
    public int velocityX, velocityY;
    public int actionCount, attackCount;
    public int bodyHeight = 30;
    public boolean selectable = true;
    /** Who hit it last. */
    public Player attacker;

    /** A monster template: its loaded data and its sprite strip. */
    public static class Template {
        public Resource resource;
        public FrameAnimation sprite;
    }

    /** A fresh hit: the monster shows its hit pose again. */
    public void refresh() {
        actionCount = 0;
    }

    public boolean hasCustomOffset() {
        return false;
    }

    public int getOffsetY() {
        return bodyHeight;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return 24;
    }

    public int getHeight() {
        return bodyHeight;
    }

    public void stopMoving() {
        velX = velY = 0;
    }

    public boolean isInvisible() {
        return hidden;
    }
}

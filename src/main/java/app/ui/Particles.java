/*
 * Keeps a shared pointer target in static fields and, per instance, a radial burst of colored
 * sparks. selectTarget, advance and refresh each move targetX/targetY to a shape, a marked monster
 * or the current asset and set active, and reset clears all the static state. An instance built at
 * a point draws an expanding ring of sparks for twenty paint calls.
 */
package app.ui;

import app.main.Game;

import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

public final class Particles {

    public static boolean selected;
    public static int score;
    public static int targetX;
    public static int targetY;
    public static int timer;
    public static boolean locked;
    public static boolean active;
    public static int phase;
    public static boolean showCursor;
    public static boolean connected;
    public static boolean ready;
    public static boolean paused;
    private int[] palette;
    private Random random;
    Vector sparks;
    private int frame;

    static { Static.regClass(55); initStatics(); }

    /**
     * Does nothing when a dialog is showing or index is past the end of Shapes.shapes. The target
     * is centered horizontally on the shape, 30 pixels below its y, and the cursor shows only for
     * a hovered, unselected shape while the pointer is down.
     */
    public static void selectTarget(int index) {
        if (!Game.dialog.visible && Shapes.shapes.size() - 1 >= index) {
            Shapes caption = (Shapes) Shapes.shapes.elementAt(index);
            targetX = caption.x + caption.width / 2;
            targetY = caption.y + 30;
            if (!caption.selected && caption.hovered) {
                showCursor = true;
            } else {
                showCursor = false;
            }
            phase = 0;
            active = true;
            timer = 0;
            if (!Game.pointerDown) {
                showCursor = false;
            }
        }
    }

    public static void advance() {
        phase = 1;
        if (Game.dialog.visible) {
            showCursor = false;
        }
        // If any monster is already marked, the second loop skips to the first marked one, aims at
        // it, and unmarks it once its countLeft is 0. If none is marked, it marks the first
        // monster with a nonzero countLeft and returns without moving the target, so the next call
        // aims at that monster.
        boolean found = false;
        for (int i = 0; i < Assets2.monsters.size(); i++) {
            if (((Marker) Assets2.monsters.elementAt(i)).marked) {
                found = true;
                break;
            }
        }
        for (int i = 0; i < Assets2.monsters.size(); i++) {
            Marker mob = (Marker) Assets2.monsters.elementAt(i);
            if (!mob.marked) {
                if (!found) {
                    if (mob.countLeft != 0) {
                        mob.marked = true;
                        return;
                    }
                    mob.marked = false;
                }
            } else {
                targetX = mob.x;
                targetY = mob.y + 5;
                active = true;
                if (mob.countLeft == 0) {
                    mob.marked = false;
                }
                return;
            }
        }
    }

    public static InputStream loadResource(String path) {
        // Class.getResourceAsStream resolves names without a leading slash against String's
        // package, so paths need a leading '/' to resolve from the classpath root.
        return "".getClass().getResourceAsStream(path);
    }

    public static void refresh() {
        if (Game.dialog.visible) {
            showCursor = false;
        }
        if (Assets2.getCurrent() != null) {
            targetX = Assets2.getCurrent().posX;
            targetY = Assets2.getCurrent().posY;
            timer = 0;
            active = true;
            phase = Game.pointerDown ? 1 : 0;
        }
    }

    public Particles(int startX, int startY) {
        this.random = new Random();
        this.sparks = new Vector();
        this.palette = new int[]{0x00FF0000, 0x00FFFF00, 0x0000FF00, 0x00FFFFFF, 0x000000FF, 0x0000FFFF, 0x00F0F0F0, 0x00C0C0C0};
        for (int i = 0; i < 72; i++) {
            // size runs from 3 to 10, because the remainder of nextInt by 8 lies in -7..7 and its
            // absolute value in 0..7. Angles step by 5 degrees, so the 72 sparks cover 0 to 355.
            int size = Math.abs(this.random.nextInt() % 8) + 3;
            int angle = i * 5;
            int color = this.palette[Math.abs(this.random.nextInt() % this.palette.length)];
            this.sparks.addElement(new Spark(startX, startY, size, angle, color));
        }
    }

    public Particles() {
    }

    /** Draws the sparks flown out along their angles (in degrees); false once the burst has ended. */
    public boolean paint(ScaledGraphics g) {
        for (int i = 0; i < sparks.size(); i++) {
            Spark s = (Spark) sparks.elementAt(i);
            double radians = s.angle * Math.PI / 180;
            g.fillRectColor(s.x + (int) (Math.cos(radians) * frame * 3), s.y + (int) (Math.sin(radians) * frame * 3), s.size / 2, s.size / 2, s.color);
        }
        // frame is used before it is incremented, so sparks are drawn at offsets of 0 to 57
        // pixels, and the twentieth call returns false.
        return ++frame < 20;
    }

    public static void initStatics() {
    }

    public static void reset() {
        selected = false;
        score = 0;
        targetX = 0;
        targetY = 0;
        timer = 0;
        locked = false;
        active = false;
        phase = 0;
        showCursor = false;
        connected = false;
        ready = false;
        paused = false;
    }
}

/*
 * Holds a burst of particles plus shared static state for a pointer aimed at bubbles, selected
 * monsters or the selected level. aimAt, selectNext and aimAtCurrent each pick a target, set
 * targetX and targetY, and set active when a target is found. They differ in what they target and
 * in the state value they leave. clears resets every static field to its default.
 */
package game;

import game.main3.GameCore;

import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

public final class ParticleField {

    public static boolean finished;
    public static boolean aimed;
    public static boolean active;
    public static boolean paused;
    public static boolean hidden;
    public static int targetX;
    public static int targetY;
    public static int state;
    public static boolean dirty;
    public static int frame;
    public static boolean ready;
    public static int timer;
    private int[] colors;
    private Random random;
    public Vector particles;

    static {
        Static.regClass(55);
        cinitclone();
    }

    public ParticleField() {
    }

    public ParticleField(int x, int y) {
        this.random = new Random();
        this.particles = new Vector();
        this.colors = new int[]{16711680, 16776960, 65280, 16777215, 255, 65535, 15790320, 12632256};

        // Creates 72 particles at (x, y): the third argument is a random 3 to 10, the fourth runs
        // 0, 5, ... 355, and each colour is a random pick from the eight-entry table.
        for (int i = 0; i < 72; ++i) {
            this.particles.addElement(new Particle(x, y, Math.abs(this.random.nextInt() % 8) + 3, i * 5, this.colors[Math.abs(this.random.nextInt() % this.colors.length)]));
        }

    }

    public static void aimAt(int index) {
        // Does nothing while the HUD panel is locked or when index is past the last bubble.
        if (!GameCore.hudPanel.locked && Bubble.bubbles.size() - 1 >= index) {
            Bubble bubble;
            // Target is the bubble's horizontal centre at y + 30; for example x 100 and width 40
            // give targetX 120.
            targetX = (bubble = (Bubble) Bubble.bubbles.elementAt(index)).x + bubble.width / 2;
            targetY = bubble.y + 30;
            // aimed holds only for a visible, undismissed bubble, and is forced false below
            // without touch input.
            aimed = !bubble.dismissed && bubble.visible;
            state = 0;
            active = true;
            timer = 0;
            if (!GameCore.touchEnabled) {
                aimed = false;
            }

        }
    }

    public static void selectNext() {
        state = 1;
        if (GameCore.hudPanel.locked) {
            aimed = false;
        }

        // The first pass only records whether any monster is selected; the second pass depends on
        // that.
        boolean anySelected = false;

        int i;
        for (i = 0; i < Config.monsters.size(); ++i) {
            if (((Monster) Config.monsters.elementAt(i)).selected) {
                anySelected = true;
                break;
            }
        }

        for (i = 0; i < Config.monsters.size(); ++i) {
            Monster monster;
            // With a selection, unselected monsters are skipped until the selected one is reached.
            // Without one, the first monster with a non-zero remaining becomes selected and the
            // method returns without moving the target, and monsters with zero remaining are
            // passed over.
            if (!(monster = (Monster) Config.monsters.elementAt(i)).selected) {
                if (anySelected) {
                    continue;
                }

                if (monster.remaining != 0) {
                    monster.selected = true;
                    break;
                }

                monster.selected = false;
                continue;
            }

            // The first selected monster becomes the target, 5 below its y; if it has nothing
            // remaining it is deselected after being aimed at, so the next call selects another.
            targetX = monster.x;
            targetY = monster.y + 5;
            active = true;
            if (monster.remaining == 0) {
                monster.selected = false;
            }
            break;
        }
    }

    public static InputStream openResource(String path) {
        // A path without a leading slash is resolved relative to the String class's package, as
        // Class.getResourceAsStream defines.
        return "".getClass().getResourceAsStream(path);
    }

    public static void aimAtCurrent() {
        if (GameCore.hudPanel.locked) {
            aimed = false;
        }

        // Nothing is changed when no level is selected; state then follows whether touch input is
        // enabled.
        if (Level.getSelected() != null) {
            targetX = Level.getSelected().x;
            targetY = Level.getSelected().y;
            timer = 0;
            active = true;
            state = GameCore.touchEnabled ? 1 : 0;
        }
    }

    public static void cinitclone() {
    }

    /**
     * Resets only the static pointer state; instance particle lists are untouched.
     */
    public static void clears() {
        finished = false;
        aimed = false;
        active = false;
        paused = false;
        hidden = false;
        targetX = 0;
        targetY = 0;
        state = 0;
        dirty = false;
        frame = 0;
        ready = false;
        timer = 0;
    }
}

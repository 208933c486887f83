/*
 * Draws a firework burst and holds a shared target-marker state. A constructed field spreads 72
 * particles evenly around one point, and each paint call pushes them one step further out until
 * the burst expires. The static members are separate from any instance: selectTarget,
 * advanceTarget and refreshTarget set targetX and targetY along with phase, timer and the
 * visibility flags, and clears resets all of them.
 */
package app.bot;

import game.main.Game;

import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

public final class ParticleField {

    public ParticleField() {
    }

    public ParticleField(int x, int y) {
        this.random = new Random();
        this.particles = new Vector();
        this.colors = new int[]{0xff0000, 0xffff00, 65280, 0xffffff, 255, 65535, 0xf0f0f0, 0xc0c0c0};
        for (int i = 0; i < 72; i++) {
            // Angles run from 0 to 355 degrees in steps of 5, so the 72 particles cover a full
            // circle. Each particle gets a speed from 3 to 10 and one of the eight colors.
            Particle particle = new Particle(x, y, Math.abs(this.random.nextInt() % 8) + 3, i * 5, this.colors[Math.abs(this.random.nextInt() % this.colors.length)]);
            this.particles.addElement(particle);
        }
    }

    /** Draws the burst one frame further out; false once it has burnt out. */
    public boolean paint(ScaledGraphics g) {
        age++;
        for (int i = 0; i < particles.size(); i++) {
            Particle p = (Particle) particles.elementAt(i);
            double angle = Math.toRadians(p.angle);
            // Distance from the centre is age times speed: at age 14, a speed-10 particle sits 140
            // pixels out.
            g.fillRectWithColor(p.x + (int) (Math.cos(angle) * age * p.size), p.y + (int) (Math.sin(angle) * age * p.size), 2, 2, p.color);
        }
        // age is raised before drawing, so the call at age 15 still draws and then returns false;
        // the burst shows for 15 frames.
        return age < 15;
    }

    static {
        Static.regClass(55);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static int targetX;
    public static int targetY;
    public static int phase;
    public static boolean ready;
    public static int timer;
    private int[] colors;
    private Random random;
    Vector particles;
    private int age;
    public static boolean active;
    public static boolean visible;
    public static boolean hasTarget;
    public static boolean locked;
    public static boolean flashing;

    public static int score;

    public static void 

    selectTarget(int index) {
        // A negative index passes this check, and then elementAt throws.
        if ((game.main.Game.hud.locked) || (Panel.panels.size() - 1 < index)) {
            return;
        }
        Panel target = (Panel) Panel.panels.elementAt(index);
        // Places the marker at the horizontal centre of the panel, 30 pixels below its top edge.
        targetX = target.x + target.width / 2;
        targetY = target.y + 30;
        if ((target.focused) || (!target.enabled)) {
            visible = false;
        } else {
            visible = true;
        }
        phase = 0;
        hasTarget = true;
        timer = 0;
        // Without autoAim the marker stays hidden, whatever the panel's state.
        if (!game.main.Game.autoAim) {
            visible = false;
        }
    }

    public static void advanceTarget() {
        phase = 1;
        if (game.main.Game.hud.locked) {
            visible = false;
        }
        // The first pass only records whether any enemy is already targeted; the second pass
        // depends on that result.
        boolean enemyTargeted = false;
        for (int i = 0; i < GameData.enemies.size(); i++) {
            Enemy enemy = (Enemy) GameData.enemies.elementAt(i);
            if (enemy.targeted) {
                enemyTargeted = true;
                break;
            }
        }
        for (int i = 0; i < GameData.enemies.size(); i++) {
            Enemy enemy = (Enemy) GameData.enemies.elementAt(i);
            // A targeted enemy takes the marker. If its state has dropped to 0, its flag is
            // cleared so that a later call picks a new enemy.
            if (enemy.targeted) {
                targetX = enemy.x;
                targetY = (enemy.y + 5);
                hasTarget = true;
                if (enemy.state == 0) {
                    enemy.targeted = false;
                }
                break;
            }

            if (enemyTargeted) {
                continue;
            }
            // When no enemy is targeted, the first enemy with a non-zero state is flagged, but the
            // marker moves to it only on the next call.
            if (enemy.state != 0) {
                enemy.targeted = true;
                break;
            } else {
                enemy.targeted = false;
            }
        }

    }

    public static InputStream loadResource(String name) {
        return "".getClass().getResourceAsStream(name);
    }

    public static void refreshTarget() {
        if (game.main.Game.hud.locked) {
            visible = false;
        }
        if (GameData.getCurrent() != null) {
            targetX = GameData.getCurrent().x;
            targetY = GameData.getCurrent().y;
            timer = 0;
            hasTarget = true;
            // phase follows autoAim: 1 with it, 0 without it.
            phase = game.main.Game.autoAim ? 1 : 0;
        }
    }

    public static void clears() {
        active = false;
        visible = false;
        hasTarget = false;
        locked = false;
        flashing = false;
        targetY = 0;
        targetX = 0;
        phase = 0;
        ready = false;
        score = 0;
        done = false;
        timer = 0;
    }

    public static boolean done;
}

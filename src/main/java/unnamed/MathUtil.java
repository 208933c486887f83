package unnamed;

import java.util.Random;

/**
 * Integer maths of the joystick and the missiles (angles in degrees 0..359, clockwise from the
 * right, sine and cosine times 1024) and the text helpers; the shared ones are app.game.MathUtil's.
 */
public final class MathUtil {
    private static final Random random = new Random();

    public static int abs(int value) {
        return app.game.MathUtil.abs(value);
    }

    public static int square(int value) {
        return app.game.MathUtil.square(value);
    }

    public static int sqrt(int value) {
        return app.game.MathUtil.sqrt(value);
    }

    /** The direction of (dx, dy). */
    public static int angleOf(int dx, int dy) {
        return app.game.MathUtil.angle(dx, dy);
    }

    public static int angleTo(int dx, int dy) {
        return angleOf(dx, dy);
    }

    public static int wrapAngle(int degrees) {
        degrees %= 360;
        return degrees < 0 ? degrees + 360 : degrees;
    }

    public static int cos(int degrees) {
        return (int) Math.round(Math.cos(Math.toRadians(degrees)) * 1024);
    }

    public static int sin(int degrees) {
        return (int) Math.round(Math.sin(Math.toRadians(degrees)) * 1024);
    }

    public static boolean inRect(int x, int y, int w, int h, int px, int py) {
        return app.game.MathUtil.contains(x, y, w, h, px, py);
    }

    public static String[] split(String text, String sep, int mode) {
        return app.game.MathUtil.split(text, sep, mode);
    }

    /** A text without surrounding blanks; null gives "". */
    public static String sanitize(String text) {
        return app.game.MathUtil.formatText(text);
    }

    /** 0 or 1. */
    public static int random() {
        return random.nextInt(2);
    }

    /** From min up to but not including max. */
    public static int randomInt(int min, int max) {
        return max <= min ? min : min + random.nextInt(max - min);
    }

    /** From min to max, both included. */
    public static int randomRange(int min, int max) {
        return randomInt(min, max + 1);
    }
}

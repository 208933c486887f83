package app;

/** Integer maths for the touch joystick. */
public final class MathUtil {

    public static int square(int value) {
        return value * value;
    }

    /** Integer square root, rounded down. */
    public static int sqrt(int value) {
        return (int) Math.sqrt(value);
    }

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }

    /** Direction of (dx, dy) in degrees 0..359, clockwise from the right (y points down). */
    public static int angle(int dx, int dy) {
        int degrees = (int) Math.toDegrees(Math.atan2(dy, dx));
        return degrees < 0 ? degrees + 360 : degrees;
    }

    public static boolean contains(int x, int y, int w, int h, int px, int py) {
        return px >= x && px <= x + w && py >= y && py <= y + h;
    }
}

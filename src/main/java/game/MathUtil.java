package game;

import java.util.Vector;

/** String helpers, and the integer maths of the touch joystick. */
public final class MathUtil {

    /** A text without surrounding blanks; null gives "". */
    public static String filterText(String text) {
        return text == null ? "" : text.trim();
    }

    public static String format(String text) {
        return filterText(text);
    }

    /** Splits at every sep, keeping empty pieces; mode 1 also trims each piece. */
    public static String[] split(String text, String sep, int mode) {
        Vector parts = new Vector();
        int start = 0;
        int at;
        while ((at = text.indexOf(sep, start)) >= 0) {
            parts.addElement(text.substring(start, at));
            start = at + sep.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = mode == 1 ? ((String) parts.elementAt(i)).trim() : (String) parts.elementAt(i);
        }
        return result;
    }

    /** Integer square root, rounded down. */
    public static int sqrt(int value) {
        return (int) Math.sqrt(value);
    }

    public static int magnitude(int value) {
        return value < 0 ? -value : value;
    }

    /** Direction of (dx, dy) in degrees 0..359, clockwise from the right (y points down). */
    public static int angle(int dx, int dy) {
        int degrees = (int) Math.toDegrees(Math.atan2(dy, dx));
        return degrees < 0 ? degrees + 360 : degrees;
    }

    public static boolean containsPoint(int x, int y, int w, int h, int px, int py) {
        return px >= x && px <= x + w && py >= y && py <= y + h;
    }
}

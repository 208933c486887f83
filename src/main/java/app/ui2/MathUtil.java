package app.ui2;

import java.util.Vector;

/** String helpers. */
public final class MathUtil {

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

    /** A text without surrounding blanks; null gives "". */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }
}

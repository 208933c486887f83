/*
 * Formats seconds as minutes and two-digit seconds; for example, 125 gives 2:05.
 */
package game;

/** Seconds as m:ss. */
public final class TimeText {
    public static String format(int seconds) {
        int s = seconds % 60;
        return seconds / 60 + ":" + (s < 10 ? "0" : "") + s;
    }
}

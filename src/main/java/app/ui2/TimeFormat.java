package app.ui2;

/** Seconds as "m:ss", or "s" under a minute. */
public final class TimeFormat {

    public static String formatSeconds(int seconds) {
        if (seconds < 60) {
            return String.valueOf(seconds);
        }
        int s = seconds % 60;
        return seconds / 60 + ":" + (s < 10 ? "0" : "") + s;
    }
}

package app.ui;

public final class TextUtil {
    /** Seconds as m:ss, or h:mm:ss from an hour on; 75 gives 1:15. */
    public static String formatSeconds(int seconds) {
        String text = (seconds % 60 < 10 ? ":0" : ":") + seconds % 60;
        if (seconds >= 3600) {
            return seconds / 3600 + (seconds / 60 % 60 < 10 ? ":0" : ":") + seconds / 60 % 60 + text;
        }
        return seconds / 60 + text;
    }
}

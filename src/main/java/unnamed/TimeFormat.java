package unnamed;

/** The bean tree's cooldown text; the same format as app.ui2's bean tree ("m:ss", or "s"). */
public final class TimeFormat {

    public static String format(int seconds) {
        return app.ui2.TimeFormat.formatSeconds(seconds);
    }
}

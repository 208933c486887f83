package game;

/** The last notice of the log, and how long ago it came. */
public final class Commands {
    public static String current() {
        return Config.messages.last;
    }

    /** How long ago the given text was the last notice, as " 12s", else "". */
    public static String describe(String text) {
        return text.equals(Config.messages.last) ? " " + (System.currentTimeMillis() - Config.messages.lastTime) / 1000 + "s" : "";
    }
}

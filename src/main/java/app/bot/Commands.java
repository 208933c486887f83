package app.bot;

/** The bot's last message, for the info panel. */
public final class Commands {

    public static String current() {
        return GameData.messageLog.lastText;
    }

    /** How long ago the given text was the last message, as " 12s", else "". */
    public static String describe(String text) {
        return text.equals(current()) ? " " + (System.currentTimeMillis() - GameData.messageLog.lastTime) / 1000 + "s" : "";
    }
}

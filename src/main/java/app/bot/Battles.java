package app.bot;

/** The chat box's hidden state: while hidden the player's speech bubble is not drawn. */
public final class Battles {
    public boolean hidden;

    static {
        Static.regClass(38);
    }

    public void hideChat() {
        hidden = true;
    }

    public void clearChat() {
        hidden = false;
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}

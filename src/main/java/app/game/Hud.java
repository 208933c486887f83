package app.game;

/** The HUD's pause state: while paused the speech bubble is not drawn. */
public final class Hud {
    public boolean paused;

    static {
        Static.regClass(38);
    }

    public void hide() {
        paused = true;
    }

    public void reset() {
        paused = false;
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}

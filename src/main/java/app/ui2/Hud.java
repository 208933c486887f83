package app.ui2;

/** The HUD's pause state: while paused the player's speech bubble is not drawn. */
public final class Hud {
    public boolean paused;

    public void hide() {
        paused = true;
    }

    public void reset() {
        paused = false;
    }
}

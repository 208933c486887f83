package app.ui2;

/** The HUD's pause state: while shown the home speech bubble is not drawn. */
public final class Hud {
    public boolean shown;

    public void hide() {
        shown = true;
    }

    public void reset() {
        shown = false;
    }
}

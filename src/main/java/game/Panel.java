package game;

/** Shown/hidden state of a screen panel (chat panel, top and bottom bars, target lock). */
public final class Panel {
    public boolean visible;
    public boolean shown;
    public boolean locked;
    public int offsetY;
    public int bottomY;

    public void hide() {
        visible = false;
        shown = false;
    }

    public void reset() {
        offsetY = 0;
        bottomY = 0;
    }
}

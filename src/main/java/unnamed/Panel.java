package unnamed;

/** A full-screen view: painted, refreshed each frame and handed the pressed keys. */
public abstract class Panel {
    public abstract void paint(ScaledGraphics g);

    public abstract void refresh();

    public abstract void keyPressed(int key);
}

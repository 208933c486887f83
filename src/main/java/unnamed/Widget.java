package unnamed;

/**
 * An app.ui2 widget (in app.ui2.Widget.widgets, updated and painted by the canvas each frame)
 * that paints on the unnamed part's graphics, over the same canvas Graphics.
 */
public abstract class Widget extends app.ui2.Widget {
    private static final ScaledGraphics graphics = new ScaledGraphics();

    public final void paint(app.ui2.ScaledGraphics g) {
        graphics.graphics = g.graphics;
        paint(graphics);
    }

    public abstract void paint(ScaledGraphics g);
}

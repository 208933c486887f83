package unnamed;

import javax.microedition.lcdui.Image;

/** A strip of square frames stacked top to bottom. */
public class FrameAnimation {
    public final Image image;
    public final int frameCount;

    public FrameAnimation(Image image) {
        this.image = image;
        this.frameCount = Math.max(1, image.getHeight() / image.getWidth());
    }

    public void drawFrame(int frame, int x, int y, int transform, int anchor, ScaledGraphics g) {
        int size = ScaledGraphics.scaledWidth(image);
        g.drawRegionScaled(image, 0, frame * size, size, size, transform, x, y, anchor);
    }

    /** The same draw with the graphics first, as a monster's sprite is drawn. */
    public void draw(ScaledGraphics g, int frame, int x, int y, int transform, int anchor) {
        drawFrame(frame, x, y, transform, anchor, g);
    }
}

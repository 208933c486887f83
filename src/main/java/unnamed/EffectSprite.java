package unnamed;

import javax.microedition.lcdui.Image;

/** A sheet of equal frames (width x height each), laid out left to right. */
public class EffectSprite {
    public Image image;
    private final int width;
    private final int height;

    public EffectSprite(Image image, int width, int height) {
        this.image = image;
        this.width = width;
        this.height = height;
    }

    /** Draws frame at (x, y), mirrored when dir is -1. */
    public void draw(int frame, int x, int y, int dir, int anchor, ScaledGraphics g) {
        int columns = Math.max(1, ScaledGraphics.imageWidth(image) / width);
        if (frame >= 0 && frame < columns * Math.max(1, ScaledGraphics.imageHeight(image) / height)) {
            g.drawRegionScaled(image, frame % columns * width, frame / columns * height, width, height, dir == -1 ? 2 : 0, x, y, anchor);
        }
    }
}

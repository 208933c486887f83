package unnamed;

/**
 * Sprites by id. The sprite art is not in the jar: a sprite is loaded as a blank placeholder the
 * first time it is needed, and is drawn centred on its point.
 */
public class Draw {
    public static SpriteData[] sprites = new SpriteData[8192];

    public static void loadSprite(int id) {
        SpriteData sprite = new SpriteData();
        // a blank placeholder, faintly light so that where a sprite stands can be seen
        int[] pixels = new int[24 * 24];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0x50FFFFFF;
        }
        sprite.image = javax.microedition.lcdui.Image.createRGBImage(pixels, 24, 24, true);
        sprites[id] = sprite;
    }

    public static void drawFrame(ScaledGraphics g, int id, int x, int y, int transform, int anchor) {
        if (id < 0 || id >= sprites.length) {
            return;
        }
        if (sprites[id] == null) {
            loadSprite(id);
        }
        SpriteData sprite = sprites[id];
        g.drawRegionScaled(sprite.image, 0, 0, ScaledGraphics.scaledWidth(sprite.image), ScaledGraphics.scaledHeight(sprite.image), transform, x, y, anchor);
    }

    public static void drawImage(ScaledGraphics g, int id, int x, int y, int transform, int anchor) {
        drawFrame(g, id, x, y, transform, anchor);
    }

    /** Frame `frame` of a strip of w x h frames stacked top to bottom. */
    public static void drawScaledFrame(ScaledGraphics g, int id, int frame, int x, int y, int w, int h, int transform, int anchor) {
        if (id < 0 || id >= sprites.length) {
            return;
        }
        if (sprites[id] == null) {
            loadSprite(id);
        }
        SpriteData sprite = sprites[id];
        if ((frame + 1) * h <= ScaledGraphics.scaledHeight(sprite.image) && w <= ScaledGraphics.scaledWidth(sprite.image)) {
            g.drawRegionScaled(sprite.image, 0, frame * h, w, h, transform, x, y, anchor);
        }
    }
}

package app.ui;

import javax.microedition.lcdui.Image;

/**
 * Small images by sprite id. spriteSizes[id] holds x, y, frame, width and height; the art is
 * missing, so each sprite is a blank image of its size.
 */
public final class Drawer {
    public static int[][] spriteSizes = new int[8192][];
    private static Image[] images = new Image[8192];

    static {
        for (int i = 0; i < spriteSizes.length; i++) {
            spriteSizes[i] = new int[]{0, 0, 0, 16, 16};
        }
    }

    public static void drawSprite(ScaledGraphics g, int id, int x, int y, int transform, int anchor) {
        if (id < 0 || id >= images.length) {
            return;
        }
        if (images[id] == null) {
            images[id] = Image.createRGBImage(new int[spriteSizes[id][3] * spriteSizes[id][4]], spriteSizes[id][3], spriteSizes[id][4], true);
        }
        g.drawImageRegion(images[id], 0, 0, spriteSizes[id][3], spriteSizes[id][4], transform, x, y, anchor);
    }
}

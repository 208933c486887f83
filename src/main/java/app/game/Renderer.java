package app.game;

import javax.microedition.lcdui.Image;

/**
 * Small images by sprite id. spriteBounds[id] holds x, y, frame, width and height; the art is
 * missing, so each sprite is a blank image of its size.
 */
public final class Renderer {
    public static int[][] spriteBounds = new int[8192][];
    private static Image[] images = new Image[8192];

    static {
        for (int i = 0; i < spriteBounds.length; i++) {
            spriteBounds[i] = new int[]{0, 0, 0, 16, 16};
        }
    }

    public static void drawSprite(GraphicsUtil g, int id, int x, int y, int transform, int anchor) {
        if (id < 0 || id >= images.length) {
            return;
        }
        if (images[id] == null) {
            images[id] = Image.createRGBImage(new int[spriteBounds[id][3] * spriteBounds[id][4]], spriteBounds[id][3], spriteBounds[id][4], true);
        }
        g.drawRegionScaled(images[id], 0, 0, spriteBounds[id][3], spriteBounds[id][4], transform, x, y, anchor);
    }
}

package app.bot;

import javax.microedition.lcdui.Image;

/**
 * Small images by id. dimensions[id] holds x, y, frame, width and height; the art is missing, so
 * each icon is a blank image of its size.
 */
public final class Icon {
    public static int[][] dimensions = new int[8192][];
    private static Image[] images = new Image[8192];

    static {
        for (int i = 0; i < dimensions.length; i++) {
            dimensions[i] = new int[]{0, 0, 0, 16, 16};
        }
    }

    public static void draw(ScaledGraphics g, int id, int x, int y, int transform, int anchor) {
        if (id < 0 || id >= images.length) {
            return;
        }
        if (images[id] == null) {
            images[id] = Image.createRGBImage(new int[dimensions[id][3] * dimensions[id][4]], dimensions[id][3], dimensions[id][4], true);
        }
        g.drawRegionScaled(images[id], 0, 0, dimensions[id][3], dimensions[id][4], transform, x, y, anchor);
    }
}

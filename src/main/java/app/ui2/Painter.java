package app.ui2;

import javax.microedition.lcdui.Image;

/**
 * Small images by sprite id. spriteInfo[id] holds x, y, frame, width and height; the art is
 * missing, so each sprite is a blank image of its size.
 */
public final class Painter {
    public static int[][] spriteInfo = new int[8192][];
    /** spriteInfo under the name the unnamed bean tree reads it by. */
    public static int[][] frameData = spriteInfo;
    private static Image[] images = new Image[8192];

    static {
        for (int i = 0; i < spriteInfo.length; i++) {
            spriteInfo[i] = new int[]{0, 0, 0, 16, 16};
        }
    }

    public static void drawSprite(ScaledGraphics g, int id, int x, int y, int transform, int anchor) {
        if (image(id) != null) {
            g.drawRegionScaled(images[id], 0, 0, spriteInfo[id][3], spriteInfo[id][4], transform, x, y, anchor);
        }
    }

    /** drawSprite on the unnamed part's graphics (its bean tree, NPCs and bubble tail). */
    public static void draw(unnamed.ScaledGraphics g, int id, int x, int y, int transform, int anchor) {
        if (image(id) != null) {
            g.drawRegionScaled(images[id], 0, 0, spriteInfo[id][3], spriteInfo[id][4], transform, x, y, anchor);
        }
    }

    private static Image image(int id) {
        if (id < 0 || id >= images.length) {
            return null;
        }
        if (images[id] == null) {
            images[id] = Images.blank(spriteInfo[id][3], spriteInfo[id][4]);
        }
        return images[id];
    }
}

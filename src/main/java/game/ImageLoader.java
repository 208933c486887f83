package game;

import javax.microedition.lcdui.Image;

/** Images from the jar, the clock, and the loading state. */
public final class ImageLoader {
    /** The loading step; 3 and 5 are the loading screens during which text entry is off. */
    public static int state;

    /** The image at path, or a blank 1x1 one when it is missing. */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return blank(1, 1);
        }
    }

    /** A transparent image of the given size. */
    public static Image blank(int w, int h) {
        return Image.createRGBImage(new int[w * h], w, h, true);
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}

package app.game;

import javax.microedition.lcdui.Image;

/** Time, the loading state, and the image loader. */
public final class Clock {
    /** States 3 and 5 are loading states, in which the text input takes no input. */
    public static int state;

    static {
        Static.regClass(47);
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** An image from the resources, or a blank (transparent) 16x16 placeholder when the art is missing. */
    public static Image load(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return Image.createRGBImage(new int[16 * 16], 16, 16, true);
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
        state = 0;
    }
}

package app.ui;

import javax.microedition.lcdui.Image;

/** Time and the image loader. */
public final class Clock {
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** An image from the resources, or a blank (transparent) 16x16 placeholder when the art is missing. */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return Image.createRGBImage(new int[16 * 16], 16, 16, true);
        }
    }
}

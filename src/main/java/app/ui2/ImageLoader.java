package app.ui2;

import javax.microedition.lcdui.Image;

/** Loads an image resource; a missing one gives a blank placeholder. */
public final class ImageLoader {

    public static Image load(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return Images.blank(24, 24);
        }
    }
}

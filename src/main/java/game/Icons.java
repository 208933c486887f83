package game;

import javax.microedition.lcdui.Image;

/** The message box's left and right marker icons (blank placeholders). */
public final class Icons {
    public static Image leftIcon = ImageLoader.blank(8, 8);
    public static Image rightIcon = ImageLoader.blank(8, 8);
}

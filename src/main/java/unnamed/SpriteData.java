package unnamed;

import javax.microedition.lcdui.Image;

/** A loaded sprite of Draw.sprites. */
public class SpriteData {
    public Image image;
}

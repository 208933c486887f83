package unnamed;

import javax.microedition.lcdui.Image;

/** A frame strip under the name the mount painter uses (draw is drawFrame). */
public class Pattern extends FrameAnimation {
    public Pattern(Image image) {
        super(image);
    }

    public void draw(int frame, int x, int y, int transform, int anchor, ScaledGraphics g) {
        drawFrame(frame, x, y, transform, anchor, g);
    }
}

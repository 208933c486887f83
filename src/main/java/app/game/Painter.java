package app.game;

import javax.microedition.lcdui.game.Sprite;

/** The tail of a speech bubble: a small wedge under (x, y), leaning by frame, mirrored by Sprite.TRANS_MIRROR. */
public final class Painter {

    static {
        Static.regClass(66);
    }

    public static void drawPointer(GraphicsUtil g, int frame, int x, int y, int transform, int color) {
        int lean = transform == Sprite.TRANS_MIRROR ? -frame : frame;
        g.fillRectColored(x - 3 + lean, y, 6, 2, color);
        g.fillRectColored(x - 2 + lean * 2, y + 2, 4, 2, color);
        g.fillRectColored(x - 1 + lean * 3, y + 4, 2, 2, color);
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}

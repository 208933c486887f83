/*
 * A screen whose draw, key-handling and update methods each end by throwing a
 * NullPointerException; draw first reads the layout, panel offset, row height and screen width
 * from shared statics.
 */
package app.game;

import game.main2.GameCanvas;

public final class EmptyPanel extends BaseScreen {
    @Override
    public final void draw(GraphicsUtil graphics) {
        Layout layout = GameCanvas.layout;
        int panelOffset = GameCanvas.panelOffset;
        int rowHeight = CommandBar.rowHeight;
        int screenWidth = GameCanvas.screenWidth;
        throw null;
    }

    @Override
    public final void handleKeyCode(int keyCode) {
        throw null;
    }

    @Override
    public final void update() {
        throw null;
    }

    public static void throwUnsupported(String text, Button item, int value) {
        throw new NullPointerException();
    }
}

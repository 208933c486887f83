/*
 * Shows a wrapped message in a framed box near the bottom of the screen, with up to three buttons.
 * open wraps the text to the frame width, sizes the box, and on touch screens places the given
 * buttons in a row near the bottom edge. draw then centres the lines vertically inside the frame
 * and lets the base class draw the rest. setText rewraps and resizes without touching the buttons.
 * openDefault also registers the dialog as GameCore.activeDialog, which SoftKeyBar reads to route
 * taps and hide its own soft keys.
 */
package game;

import game.main3.GameCore;
import unnamed.ButtonBar;

public final class MessageDialog extends BaseWidget {
    private int textHeight;
    private int margin = 35;
    private String[] lines;
    public boolean showIndicator;

    /**
     * The side margin depends on screen width: a 176-wide screen gets 10, a 240-wide screen keeps
     * 35, and a 360-wide screen gets 80.
     */
    public MessageDialog() {
        if (GameCore.screenWidth <= 176) {
            this.margin = 10;
        }
        if (GameCore.screenWidth > 320) {
            this.margin = 80;
        }
    }

    public final void open(String message, Button leftItem, Button centerItem, Button rightItem) {
        // The wrap width is the frame width less 20 for padding; for example, 240 - 2*35 - 20 =
        // 150.
        this.lines = Fonts.metrics.wrap(message, (GameCore.screenWidth - (this.margin * 2)) - 20);
        this.leftButton = leftItem;
        this.centerButton = centerItem;
        this.rightButton = rightItem;
        this.textHeight = 80;
        // Up to four lines fit the fixed 80-pixel box, and longer text grows it by one line height
        // per line plus 20.
        if (this.lines.length >= 5) {
            this.textHeight = (Fonts.metrics.lineHeight() * this.lines.length) + 20;
        }
        if (GameCore.touchScreen) {
            if (leftItem != null) {
                // The left button starts 73 pixels left of centre and the right one 5 pixels right
                // of it, so they flank the middle with a 10-pixel gap; both rows sit 50 above the
                // bottom.
                this.leftButton.posX = (GameCore.screenWidth / 2) - 68 - 5;
                this.leftButton.posY = GameCore.screenHeight - 50;
            }
            if (rightItem != null) {
                this.rightButton.posX = (GameCore.screenWidth / 2) + 5;
                this.rightButton.posY = GameCore.screenHeight - 50;
            }
            if (centerItem != null) {
                this.centerButton.posX = (GameCore.screenWidth / 2) - 35;
                this.centerButton.posY = GameCore.screenHeight - 50;
            }
        }
        this.showIndicator = false;
    }

    @Override
    public final void draw(ScaledGraphics g) {
        g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);
        // The frame's bottom edge sits 38 pixels above the screen bottom, whatever the text
        // height.
        int y = (GameCore.screenHeight - this.textHeight) - 38;
        ButtonBar.drawFrame(this.margin, y, GameCore.screenWidth - (this.margin * 2), this.textHeight, g);
        // This centres the text block; for example, an 80-high box with three 16-pixel lines gets
        // (80 - 48) / 2 = 16.
        y += (this.textHeight - (this.lines.length * Fonts.metrics.lineHeight())) / 2;
        int y2 = y - 2;
        if (this.showIndicator) {
            // When the indicator is on, the text moves down 8 and the indicator is drawn 12 above
            // the first line.
            y2 += 8;
            GameCore.drawIndicator(GameCore.centerX, y2 - 12, g);
        }
        for (int i = 0; i < this.lines.length; i++) {
            Fonts.renderer.drawString(g, this.lines[i], GameCore.centerX, y2, 2);
            y2 += Fonts.metrics.lineHeight();
        }
        super.draw(g);
    }

    public final void setText(String message) {
        this.lines = Fonts.metrics.wrap(message, (GameCore.screenWidth - (this.margin * 2)) - 20);
        this.textHeight = 80;
        if (this.lines.length >= 5) {
            this.textHeight = (Fonts.metrics.lineHeight() * this.lines.length) + 20;
        }
    }

    @Override
    public final void update() {
        super.update();
    }

    public final void openDefault() {
        open(Strings.defaultMessage, null, null, null);
        GameCore.activeDialog = this;
    }
}

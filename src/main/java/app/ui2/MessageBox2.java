/*
 * Shows a message box: the text is wrapped to fit between side margins, the box is sized from the
 * line count, and it is drawn near the bottom of the screen above its own soft-key buttons. The
 * lines and height that paint reads are only set by setup or setText, so one of them must run
 * before the first paint. On touch screens setup gives each button a fixed position, so
 * SoftKeys.isButtonHit tests the button's own area instead of the shared bottom zones.
 */
package app.ui2;

import main.App;

// бокс с сообщением и зависимыми кнопками
public final class MessageBox2 extends SoftKeys {

    // array of message lines
    private String[] lines;
    // message box height in pixels
    private int height;
    /**
     * The constructor changes this to 10 on screens up to 176 pixels wide and to 80 on screens
     * wider than 320, so a 240-pixel screen keeps 35.
     */
    private int margin = 35;
    // when set, an icon is drawn above the text
    public boolean busy;

    public MessageBox2() {
        if (App.screenWidth <= 176) {
            margin = 10;
        }
        if (App.screenWidth > 320) {
            margin = 80;
        }
    }

    public final void setup(String text, MenuItem left, MenuItem center, MenuItem right) {
        // The wrap width takes off both margins and 20 more pixels; a 240-wide screen gives 240 -
        // 70 - 20 = 150.
        lines = Font.textFont.wrap(text, App.screenWidth - (margin << 1) - 20);
        leftButton = left;
        centerButton = center;
        rightButton = right;
        // compute height
        height = 80;
        // Up to four lines keep the fixed 80-pixel height; from five lines the height grows, e.g.
        // 5 lines of 16 pixels give 100.
        if (lines.length >= 5) {
            height = Font.textFont.getLineHeight() * lines.length + 20;
        }
        if (App.touchSupported) {
            if (leftButton != null) {
                // The left button starts 73 pixels left of centre and the right button 5 pixels
                // right of it, leaving a 10-pixel gap for 68-wide buttons; all three sit 50 pixels
                // above the bottom.
                leftButton.posX = (App.screenWidth / 2) - 68 - 5;
                leftButton.posY = App.screenHeight - 50;
            }
            if (rightButton != null) {
                rightButton.posX = (App.screenWidth / 2) + 5;
                rightButton.posY = App.screenHeight - 50;
            }
            if (centerButton != null) {
                centerButton.posX = (App.screenWidth / 2) - 35;
                centerButton.posY = App.screenHeight - 50;
            }
        }

        // Each setup clears busy, so the marker only appears if busy is set again afterwards.
        busy = false;
    }

    @Override
    public final void paint(ScaledGraphics g) {
        g.setClip(0, 0, App.screenWidth, App.screenHeight);
        // The box's bottom edge sits 38 pixels above the screen bottom.
        int y = App.screenHeight - height - 38;
        // fill box
        unnamed.ButtonBar.drawFrame(margin, y, App.screenWidth - (margin << 1), height, g);
        // Centres the text block vertically: for a height of 80 and 3 lines of 16 pixels, y moves
        // down (80 - 48) / 2 = 16.
        y += (height - lines.length * Font.textFont.getLineHeight()) / 2;
        y -= 2;
        if (busy) {
            // With busy set, the text moves down 8 pixels to make room for the marker drawn just
            // above it.
            y += 8;
            App.drawBusyMarker(App.centerX, y - 12, g);
        }
        // draw lines
        for (int i = 0; i < lines.length; i++) {
            Font.textPainter.drawString(g, lines[i], App.centerX, y, 2);
            y += Font.textFont.getLineHeight();
        }
        // draw commands
        super.paint(g);
    }

    /**
     * Changes only the text and height; buttons and busy are kept.
     */
    public final void setText(String text) {
        // Uses the same wrap width and height rule as setup.
        lines = Font.textFont.wrap(text, App.screenWidth - (margin << 1) - 20);
        // compute height
        height = 80;
        if (lines.length >= 5) {
            height = Font.textFont.getLineHeight() * lines.length + 20;

        }
    }

    @Override
    public final void onHide() {
        super.onHide();
    }

    public final void open() {
        // Shows the busy message with no buttons and makes this box the active dialog, which keeps
        // other screens from drawing their own button bars.
        setup(Strings.busyMessage, null, null, null);
        App.activeDialog = this;
    }
}

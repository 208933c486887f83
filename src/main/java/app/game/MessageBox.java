/*
 * A modal message box that wraps text to the screen width and draws it centred in a frame near the
 * bottom. setMessage or setText must run before draw, which reads the wrapped lines. show fills in
 * the default message and installs the box as GameCanvas.activeDialog, where CommandBar.isTapped
 * looks up its buttons.
 */
package app.game;

import game.main2.GameCanvas;

import unnamed.ButtonBar;

public final class MessageBox extends BaseScreen {
    private String[] lines;
    private int boxHeight;
    private int margin;
    public boolean animating;
    
    public MessageBox () {
        // The side margin is 10 up to 176 pixels wide, 80 above 320, and 35 otherwise.
        margin = 35;
        if (GameCanvas.screenWidth <= 176) {
            margin = 10;
        }
        if (GameCanvas.screenWidth > 320) {
            margin = 80;
        }
    }
    
    public final void setMessage (String message, Button leftButton, Button centerButton, Button rightButton) {
        // The wrap width is the screen width minus both margins and 20; at 240 wide with margin 35
        // that gives 150.
        lines = Font.font.splitLines(message, GameCanvas.screenWidth - ((margin << 1) + 20));
        
        this.leftButton = leftButton;
        this.centerButton = centerButton;
        this.rightButton = rightButton;
        
        // Up to four lines fit the fixed 80-pixel box. Five lines in a 15-pixel font give 5 * 15 +
        // 20 = 95.
        boxHeight = 80;
        if (lines.length >= 5) {
            boxHeight = (Font.font.height() * lines.length) + 20;
        }
        
        // Position the buttons properly
        if (GameCanvas.layoutButtons) {
            if (leftButton != null) {
                // Takes the button as 68 wide, so its right edge sits 5 pixels left of the centre;
                // the right button starts 5 pixels right of it.
                this.leftButton.posX = (GameCanvas.screenWidth / 2) - 68 - 5;
                this.leftButton.posY = GameCanvas.screenHeight - 50;
            }
            if (rightButton != null) {
                this.rightButton.posX = (GameCanvas.screenWidth / 2) + 5;
                this.rightButton.posY = GameCanvas.screenHeight - 50;
            }
            if (centerButton != null) {
                this.centerButton.posX = (GameCanvas.screenWidth / 2) - 35;
                this.centerButton.posY = GameCanvas.screenHeight - 50;
            }
        }
        animating = false;
    }
    
    @Override
    public final void draw (GraphicsUtil g) {
        g.setClipRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        
        // The frame's bottom sits 38 pixels above the screen's bottom edge.
        int boxTop = GameCanvas.screenHeight - boxHeight - 38;
        ButtonBar.drawFrame(margin, boxTop, GameCanvas.screenWidth - (margin << 1), boxHeight, g);
        // Centres the text block vertically. Three 15-pixel lines in an 80-pixel box start (80 -
        // 45) / 2 = 17 below boxTop, then move up 2.
        int offset = boxTop + ((boxHeight - (lines.length * Font.font.height())) / 2);
        offset -= 2;
        
        if (animating) {
            // While animating, the text moves down 8 and the icon is drawn 12 above the first
            // line.
            offset += 8;
            GameCanvas.drawIcon(GameCanvas.centerX, offset - 12, g);
        }
        
        for (int i = 0; i < lines.length; i++) {
            Font.textPainter.drawString(g, lines[i], GameCanvas.centerX, offset, 2);
            offset += Font.font.height();
        }
        
        super.draw(g);
    }
    
    public final void setText (String text) {
        lines = Font.font.splitLines(text, GameCanvas.screenWidth - ((margin << 1) + 20));
        boxHeight = 80;
        if (lines.length >= 5) {
            boxHeight = (Font.font.height() * lines.length) + 20;
        }
    }

    @Override
    public final void update () {
        super.update();
    }
    
    public final void show () {
        setMessage(Strings.defaultMessage, null, null, null);
        GameCanvas.activeDialog = this;
    }
}

/*
 * Bottom-anchored message panel that word-wraps text into a frame with up to three buttons. The
 * constructor picks a side margin from the screen width; show or setText wraps the text to the
 * space between the margins and sizes the frame; draw centers the lines in it and then lets Panel
 * draw the rest. open shows the wait text with no buttons and makes this box the active dialog.
 */
package app.ui;

import app.main.Game;
import unnamed.ButtonBar;

public final class MessageBox2 extends Panel
{
    public MessageBox2() 
    {
        // Margin is 10 at widths up to 176, 80 above 320, and 35 otherwise.
        margin = 35;
        if (Game.screenWidth <= 176) 
        {
            margin = 10;
        }
        if (Game.screenWidth > 320) 
        {
            margin = 80;
        }
    }

    public final void show(String text, Button left, Button center, Button right) 
    {
        // Wrap width is the screen width minus both margins and 20 pixels of padding; at width 240
        // with margin 35 that is 150.
        lines = Font.regular.wrapText(text, Game.screenWidth - ((margin << 1) + 20));
        leftButton = left;
        centerButton = center;
        rightButton = right;
        // Height stays 80 for up to four lines; from five lines on it becomes lines times line
        // height plus 20.
        textHeight = 80;
        if (lines.length >= 5) 
        {
            textHeight = Font.regular.lineHeight() * lines.length + 20;
        }
        // On touch screens the buttons sit 50 pixels above the bottom, the left one ending 5
        // pixels left of center, the right one starting 5 right of it, and the center one 35 left
        // of center.
        if (Game.touchScreen) 
        {
            if (left != null) 
            {
                leftButton.x = (Game.screenWidth / 2) - 68 - 5;
                leftButton.y = Game.screenHeight - 50;
            }
            if (right != null) 
            {
                rightButton.x = (Game.screenWidth / 2) + 5;
                rightButton.y = Game.screenHeight - 50;
            }
            if (center != null) 
            {
                centerButton.x = (Game.screenWidth / 2) - 35;
                centerButton.y = Game.screenHeight - 50;
            }
        }
        // Each show starts collapsed.
        expanded = false;
    }

    @Override
    public final void draw(ScaledGraphics g) 
    {
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        // The frame's bottom edge sits 38 pixels above the screen bottom.
        int top = Game.screenHeight - textHeight - 38;
        ButtonBar.drawFrame(margin, top, Game.screenWidth - (margin << 1), textHeight, g);
        // vertically center the text block inside the frame
        int y = top + (textHeight - lines.length * Font.regular.lineHeight()) / 2 - 2;
        // When expanded, the text moves down 8 pixels to make room for the indicator drawn above
        // it.
        if (expanded) 
        {
            y += 8;
            Game.drawIndicator(Game.centerX, y - 12, g);
        }
        for (int i = 0; i < lines.length; i++) 
        {
            Font.regular.drawString(g, lines[i], Game.centerX, y, 2);
            y += Font.regular.lineHeight();
        }
        super.draw(g);
    }

    public final void setText(String text) 
    {
        lines = Font.regular.wrapText(text, Game.screenWidth - ((margin << 1) + 20));
        textHeight = 80;
        if (lines.length >= 5) 
        {
            textHeight = Font.regular.lineHeight() * lines.length + 20;
        }
    }

    @Override
    public final void update() 
    {
        super.update();
    }

    public final void open() 
    {
        show(Strings.waitText, null, null, null);
        Game.activeDialog = this;
    }


    public boolean expanded;
    private int textHeight;
    private String[] lines;
    private int margin;
}

/*
 * Shows one text message in a bubble near the top right of the screen, with a countdown that
 * dismisses it. setup loads the text, gives both buttons the same images and sizes, and derives
 * the countdown from the text length. updateLayout is called repeatedly: it positions the box and
 * ticks the countdown down once per elapsed second, and at zero it clears Config's active message.
 * paint scrolls the text and shows the remaining count. lines stays null until setup, so
 * updateLayout returns early and paint draws only the empty bubble until then.
 */
package game;

import game.main3.GameCore;
import unnamed.Options;

public final class MessageBox
    implements Listener
{
    public MessageBox()
    {
        // The width stays at 120 for the life of the box, and updateLayout's placement depends on
        // it.
        boxWidth = 120;
        countdown = 0;
    }

    @Override
    public final void handleEvent(int id, Object data)
    {
    }

    public final void setup(String text, Button left, Button right)
    {
        lines = (new String[] {
            text
        });
        boxHeight = 29;
        leftButton = left;
        rightButton = right;
        rightButton.image = leftButton.image = Config.buttonImage;
        rightButton.pressedImage = leftButton.pressedImage = Config.pressedImage;
        // Both buttons are sized from the left button's image, which after the lines above is the
        // same image the right button holds.
        leftButton.width = ScaledGraphics.getScaledWidth(leftButton.image);
        rightButton.width = ScaledGraphics.getScaledWidth(leftButton.image);
        leftButton.height = ScaledGraphics.getScaledHeight(leftButton.image);
        rightButton.height = ScaledGraphics.getScaledHeight(leftButton.image);
        startTime = System.currentTimeMillis();
        // One second per three characters, with a floor of 15. A 30-character text gives 10, which
        // is raised to 15; a 90-character text gives 30.
        countdown = lines[0].length() / 3;
        if(countdown < 15)
            countdown = 15;
        ScrollText.reset();
    }

    public final void paint(ScaledGraphics g)
    {
        // Outside compact layout the bubble is 10 px taller, so the countdown label drawn at posY
        // + boxHeight sits inside it.
        Bubble.draw(g, posX, posY, boxWidth, boxHeight + (!GameCore.compactLayout ? 10 : 0), 0xffffff, false);
        if(lines != null)
        {
            ScrollText.drawScrolling(g, lines[0], posX + 5, posY + boxHeight / 2 - (GameCore.compactLayout ? 4 : 6), boxWidth - 10, boxHeight, Font.scrollFont);
            if(GameCore.compactLayout)
            {
                leftButton.paint(g);
                // In compact layout the bare countdown number is drawn just below the left button
                // instead of the text label.
                Font.countFont.drawOutlined(g, String.valueOf(countdown), leftButton.posX + leftButton.width / 2, leftButton.posY + leftButton.height + 5, 2, Font.countOutlineFont);
            } else
            if(Options.touchWording)
                Font.textFont.drawString(g, (new StringBuffer(Strings.countdownLabelAlt)).append(countdown).append(")").toString(), posX + boxWidth / 2, posY + boxHeight, 2);
            else
                Font.textFont.drawString(g, (new StringBuffer(Strings.countdownLabel)).append(countdown).append(")").toString(), posX + boxWidth / 2, posY + boxHeight, 2);
        }
    }

    public final void updateLayout()
    {
        if(lines == null)
            return;
        // By default the box sits 5 px from the right edge at y 45. On a wide enough screen it
        // moves 50 px further left and up to y 5. With boxWidth 120, a 330-px screen gives 280 >
        // 275, so posX = 155 and posY = 5, while a 320-px screen keeps posX 195 and posY 45.
        posX = (GameCore.screenWidth - 5) - boxWidth;
        posY = 45;
        if(GameCore.screenWidth - 50 > boxWidth + 155)
        {
            posX = (GameCore.screenWidth - 55) - boxWidth;
            posY = 5;
        }
        // The left button sits 35 px left of the box, level with its top.
        leftButton.posX = posX - 35;
        leftButton.posY = posY;
        nowTime = System.currentTimeMillis();
        // Each call takes at most one tick. startTime restarts at each tick, so a gap of several
        // seconds between calls still removes only one.
        if(nowTime - startTime >= 1000L)
        {
            startTime = System.currentTimeMillis();
            countdown--;
        }
        // Clearing the active message is what dismisses the box. The count reaches exactly 0
        // because it drops by one per tick.
        if(countdown == 0)
            Config.getInstance().activeMessage = null;
    }

    private int boxWidth;
    private int boxHeight;
    private int posX;
    private int posY;
    private String lines[];
    private int countdown;
    public Button leftButton;
    private Button rightButton;
    private long nowTime;
    private long startTime;
}

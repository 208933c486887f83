package app.ui2;

import main.App;
import javax.microedition.lcdui.Image;
import unnamed.Options;

/**
 * Message box with a seconds countdown; draw and update do nothing until init sets the label.
 */
public final class CountdownBar
  implements ValueListener
{
  private String[] labels;
  private Button rightSprite;
  public Button leftSprite;
  private int width = 120;
  private int height;
  private int x;
  private int y;
  private int secondsLeft;
  private long lastTick;
  private long now;

  @Override
  public final void onEvent(int type, Object data)
  {
  }

  public final void init(String text, Button left, Button right)
  {
    labels = new String[] { text };
    height = 29;

    leftSprite = left;
    rightSprite = right;

    Image normal = GameCore.buttonImage;
    leftSprite.normalImage = (rightSprite.normalImage = normal);
    Image pressed = GameCore.buttonPressedImage;
    leftSprite.pressedImage = (rightSprite.pressedImage = pressed);

    leftSprite.width = ScaledGraphics.unscaledWidth(left.normalImage);
    rightSprite.width = ScaledGraphics.unscaledWidth(left.normalImage);
    leftSprite.height = ScaledGraphics.unscaledHeight(left.normalImage);
    rightSprite.height = ScaledGraphics.unscaledHeight(left.normalImage);

    lastTick = System.currentTimeMillis();
    // Countdown length grows with the message length, but never below 15 seconds
    secondsLeft = (labels[0].length() / 3);

    // A 30-character text gives 10, raised to 15; 60 characters gives 20.
    if (secondsLeft < 15) {
      secondsLeft = 15;
    }

    ScrollingText.resetScroll();
  }

  public final void draw(ScaledGraphics g) {
    // The extra 10 px on large screens holds the hint drawn at y + height.
    MessageBox3.drawBox(g, x, y, width, height + (!App.smallScreen ? 10 : 0), 16777215, false);

    if (labels != null) {
      ScrollingText.drawScrolling(g, labels[0], x + 5, y + height / 2 - (App.smallScreen ? 4 : 6), width - 10, height, Font.labelFont);

      if (App.smallScreen) {
        leftSprite.draw(g);

        int i = leftSprite.posX;
        int j = leftSprite.posY;

        Font.countFont.drawText(g, String.valueOf(secondsLeft), i + leftSprite.width / 2, j + leftSprite.height + 5, 2, Font.countOutlineFont);
      } else if (Options.touchControls) Font.hintFont.drawText(g, Strings.timeLeftPrefix + secondsLeft + ")", x + width / 2, y + height, 2); else {
        Font.hintFont.drawText(g, Strings.timeLeftPrefixAlt + secondsLeft + ")", x + width / 2, y + height, 2);
      }
    }
  }

  public final void update()
  {
    if (labels != null) {
      x = (App.screenWidth - 5 - width);
      y = 45;

      // Screens wider than 325 px move the bar to the top, 50 px further from the right edge.
      if (App.screenWidth - 50 > width + 155) {
        x = (App.screenWidth - 55 - width);
        y = 5;
      }

      leftSprite.posX = (x - 35);
      leftSprite.posY = y;

      now = System.currentTimeMillis();
      // At most one second is counted per update call, and time beyond 1000 ms is dropped.
      if (now - lastTick >= 1000L) {
        lastTick = System.currentTimeMillis();
        --secondsLeft;
      }

      // Only the exact value zero clears the timeout.
      if (secondsLeft == 0)
        Level.getInstance().countdownBar = null;
    }
  }
}

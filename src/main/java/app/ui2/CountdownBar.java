/*
 * Shows a message box with a countdown of seconds and removes itself from the level when the count
 * reaches zero. init must run before update or draw. It stores the text, gives both buttons the
 * shared normal and pressed images, sizes them, and sets the starting seconds. update places the
 * box and left button from the screen width and counts down by wall-clock time. draw paints the
 * box, scrolling text and remaining seconds, under the left button on small screens or as a hint
 * line otherwise. onEvent ignores every event.
 */
package app.ui2;

import main.App;
import javax.microedition.lcdui.Image;
import unnamed.Options;

public final class CountdownBar
  implements ValueListener
{
  private String[] labels;
  private Button rightButton;
  public Button leftButton;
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

    leftButton = left;
    rightButton = right;

    Image normal = GameCore.buttonImage;
    leftButton.normalImage = (rightButton.normalImage = normal);
    Image pressed = GameCore.buttonPressedImage;
    leftButton.pressedImage = (rightButton.pressedImage = pressed);

    leftButton.width = ScaledGraphics.unscaledWidth(left.normalImage);
    rightButton.width = ScaledGraphics.unscaledWidth(left.normalImage);
    leftButton.height = ScaledGraphics.unscaledHeight(left.normalImage);
    rightButton.height = ScaledGraphics.unscaledHeight(left.normalImage);

    lastTick = System.currentTimeMillis();
    // Countdown length grows with the message length, but never below 15 seconds
    secondsLeft = (labels[0].length() / 3);

    if (secondsLeft < 15) {
      secondsLeft = 15;
    }

    ScrollingText.resetScroll();
  }

  public final void draw(ScaledGraphics g) {
    // The extra 10 pixels on larger screens leave room for the hint line drawn at y + height.
    MessageBox3.drawBox(g, x, y, width, height + (!App.smallScreen ? 10 : 0), 16777215, false);

    if (labels != null) {
      ScrollingText.drawScrolling(g, labels[0], x + 5, y + height / 2 - (App.smallScreen ? 4 : 6), width - 10, height, Font.labelFont);

      if (App.smallScreen) {
        leftButton.draw(g);

        int i = leftButton.posX;
        int j = leftButton.posY;

        Font.countFont.drawText(g, String.valueOf(secondsLeft), i + leftButton.width / 2, j + leftButton.height + 5, 2, Font.countOutlineFont);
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

      // With width 120 this needs screenWidth above 325, for example 330, and then the box moves
      // to the top edge, 55 pixels from the right.
      if (App.screenWidth - 50 > width + 155) {
        x = (App.screenWidth - 55 - width);
        y = 5;
      }

      // The left button sits 35 pixels left of the box, level with its top.
      leftButton.posX = (x - 35);
      leftButton.posY = y;

      now = System.currentTimeMillis();
      // At most one second is taken off per update call, however long the gap since the last tick.
      if (now - lastTick >= 1000L) {
        lastTick = System.currentTimeMillis();
        --secondsLeft;
      }

      // Removal works by clearing the level's reference; labels stay set.
      if (secondsLeft == 0)
        Level.getInstance().countdownBar = null;
    }
  }
}

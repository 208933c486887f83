/*
 * Shows a framed, word-wrapped message near the bottom of the screen, with up to three buttons.
 * show or setText wraps the text and sizes the frame, and paint draws the frame, the lines and
 * then the child actors. showMessage also makes the dialog Game.activeDialog, so SoftKeyBar stops
 * painting and sends its taps to this dialog's buttons.
 */
package app.bot;

import game.main.Game;
import unnamed.ButtonBar;

public final class MessageDialog extends ActorGroup
{
  private String[] lines;
  private int height;
  private int margin = 35;
  public boolean highlighted;
  
  /**
   * The side margin depends on screen width: 10 px at 176 or less, 80 px above 320, and 35 px
   * otherwise.
   */
  public MessageDialog()
  {
    if (Game.screenWidth <= 176) {
      margin = 10;
    }
    if (Game.screenWidth > 320) {
      margin = 80;
    }
  }
  
  public final void show(String message, Button left, Button middle, Button right)
  {
    int width = Game.screenWidth;
    int side = margin;
    
    // The text width leaves both margins plus 20 px; for example, a 240 px screen with a 35 px
    // margin wraps at 150 px.
    lines = Fonts.font.wrap(message, width - ((side << 1) + 20));
    leftButton = left;
    middleButton = middle;
    rightButton = right;
    
    // Up to four lines fit the fixed 80 px frame; from five lines up the frame grows to the text
    // height plus 20.
    height = 80;
    if (lines.length >= 5) {
      height = (lines.length * Fonts.font.getHeight() + 20);
    }
    if (Game.touchMode)
    {
      if (left != null)
      {
        // A 68 px button placed so it ends 5 px left of centre; the right button starts 5 px right
        // of centre.
        leftButton.x = (Game.screenWidth / 2 - 68 - 5);
        // A nonzero y makes SoftKeyBar.checkButtonHit use the button's own isHit instead of the
        // shared soft-key zones.
        leftButton.y = (Game.screenHeight - 50);
      }
      if (right != null)
      {
        rightButton.x = (Game.screenWidth / 2 + 5);
        rightButton.y = (Game.screenHeight - 50);
      }
      if (middle != null)
      {
        middleButton.x = (Game.screenWidth / 2 - 35);
        middleButton.y = (Game.screenHeight - 50);
      }
    }
    highlighted = false;
  }
  
  @Override
  public final void paint(ScaledGraphics g)
  {
    g.setClipRect(0, 0, Game.screenWidth, Game.screenHeight);
    
    // The frame's bottom edge sits 38 px above the screen bottom.
    int top = Game.screenHeight - height - 38;
    
    ButtonBar.drawFrame(margin, top, Game.screenWidth - (margin << 1), height, g);
    
    int textY = top;
    textY += (height - lines.length * Fonts.font.getHeight()) / 2 - 2;
    if (highlighted)
    {
      textY += 8;
      Game.drawMarker(Game.centerX, textY - 12, g);
    }
    int lineY = textY;
    for (int m = 0; m < lines.length; m++)
    {
      Fonts.textRenderer.drawString(g, lines[m], Game.centerX, lineY, 2);
      lineY += Fonts.font.getHeight();
    }
    super.paint(g);
  }
  
  /**
   * Rewraps and resizes like show, but leaves the buttons and the highlight as they are.
   */
  public final void setText(String message)
  {
    lines = Fonts.font.wrap(message, Game.screenWidth - ((margin << 1) + 20));
    height = 80;
    if (lines.length >= 5) {
      height = (lines.length * Fonts.font.getHeight() + 20);
    }
  }
  
  @Override
  public final void update()
  {
    super.update();
  }
  
  public final void showMessage()
  {
    show(Strings.defaultMessage, null, null, null);
    Game.activeDialog = this;
  }
}

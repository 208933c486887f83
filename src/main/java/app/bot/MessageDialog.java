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
   * Margin on each side is 10 on screens up to 176 wide, 80 above 320, and 35 otherwise.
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
  
  public final void show(String message, Button avatar, Button parent, Button label)
  {
    int i = Game.screenWidth;
    int j = margin;
    
    // Wrap width leaves both margins plus 20: at 240 wide with margin 35 that is 150 px.
    lines = Fonts.font.wrap(message, i - ((j << 1) + 20));
    leftButton = avatar;
    middleButton = parent;
    rightButton = label;
    
    // Height stays 80 until there are 5 or more lines, then grows to the line height times the
    // line count plus 20.
    height = 80;
    if (lines.length >= 5) {
      height = (lines.length * Fonts.font.getHeight() + 20);
    }
    // Touch buttons sit 50 px above the bottom: the left and right ones are 5 px either side of
    // centre, and the middle one is offset 35 px left of centre.
    if (Game.touchMode)
    {
      if (avatar != null)
      {
        leftButton.x = (Game.screenWidth / 2 - 68 - 5);
        leftButton.y = (Game.screenHeight - 50);
      }
      if (label != null)
      {
        rightButton.x = (Game.screenWidth / 2 + 5);
        rightButton.y = (Game.screenHeight - 50);
      }
      if (parent != null)
      {
        middleButton.x = (Game.screenWidth / 2 - 35);
        middleButton.y = (Game.screenHeight - 50);
      }
    }
    highlighted = false;
  }
  
  @Override
  public final void paint(ScaledGraphics canvas)
  {
    canvas.setClipRect(0, 0, Game.screenWidth, Game.screenHeight);
    
    // The frame's bottom stays 38 px above the screen bottom whatever the height.
    int i = Game.screenHeight - height - 38;
    
    ButtonBar.drawFrame(margin, i, Game.screenWidth - (margin << 1), height, canvas);
    
    int j = i;
    // Text is centred vertically in the frame, and the highlight marker pushes it 8 px down.
    j += (height - lines.length * Fonts.font.getHeight()) / 2 - 2;
    if (highlighted)
    {
      j += 8;
      Game.drawMarker(Game.centerX, j - 12, canvas);
    }
    int k = j;
    for (int m = 0; m < lines.length; m++)
    {
      Fonts.textRenderer.drawString(canvas, lines[m], Game.centerX, k, 2);
      k += Fonts.font.getHeight();
    }
    super.paint(canvas);
  }
  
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
  
  /**
   * Shows the default message with no buttons. As the active dialog it stops SoftKeyBar painting.
   */
  public final void showMessage()
  {
    show(Strings.defaultMessage, null, null, null);
    Game.activeDialog = this;
  }
}

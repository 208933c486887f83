/*
 * Public, mutable sprite record holding current and target positions, offsets, timer, speed,
 * display flags, animation frame and owning player, with no logic.
 */
package app.ui2;

import unnamed.Player;

public final class SpriteState
{
  public int left;
  public int top;
  public int targetLeft = -999;
  public int targetTop = -999;
  public int offsetX;
  public int offsetY;
  public int timer;
  public int speed;
  public boolean enabled = true;
  public boolean selected = false;
  public boolean visible = false;
  public int animFrame;
  public Player owner;
}

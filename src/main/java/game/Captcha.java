/*
 * Draws a floating captcha helper each paint call: it aims at a spot 20 units beside the given x
 * and 40 above the player, or at the given point while pending. Its position eases a quarter of
 * the way toward that spot per call, and it animates a three-row sprite under a bubble holding the
 * captcha text. All state is static, so there is one helper; cinitclone must load the texture
 * before paint, and clears nulls it again.
 */
package game;

import game.main3.GameCore;
import javax.microedition.lcdui.Image;

public final class Captcha
{
 private static int holdTicks;
 private static int frameTick;
 private static Image texture;
 private static int frameRow;
 private static int moveDir;
 private static int targetY;
 private static int posY;
 private static int remainderY;
 public static boolean finished;
 private static int stepY;
 public static boolean pending;
 private static int targetX;
 private static int posX;
 private static int remainderX;
 private static int stepX;

 static
 {
  Static.regClass(21);
  cinitclone();
 }

 public static void cinitclone()
 {
  texture = ImageLoader.loadImage("/mainImage/myTexture2dmobCapcha.png");
  holdTicks = 0;
 }

 public static void paint(ScaledGraphics g, int x, int y)
 {
  if (!pending)
  {
   // The horizontal target moves only every third frame, to the side behind the player's facing,
   // while the vertical target follows each call.
   if (GameCore.frameCount % 3 == 0)
   {
    if (World.getPlayer().direction == 1)
      targetX = (x - 20 - Config.cameraX);
    if (World.getPlayer().direction == -1)
      targetX = (x + 20 - Config.cameraX);
   }
   targetY = (World.getPlayer().y - 40 - Config.cameraY);
  }
  else
  {
   // pending holds the given point for five paint calls, then falls back to following.
   holdTicks += 1;
   if (holdTicks == 5)
   {
    pending = false;
    holdTicks = 0;
   }
   targetX = (x - Config.cameraX);
   targetY = (y - Config.cameraY);
  }
  if (posX > x - Config.cameraX)
    moveDir = -1;
  else
    moveDir = 1;
  g.drawImage(Config.captchaImage, posX, posY - 40, 3);
  Bubble.draw(g, posX - 25, posY - 70, 50, 20, 16777215, false);
  Font.normal.drawString(g, Config.getInstance().captchaText, posX, posY - 65, 2);
  if (finished)
  {
   finished = false;
   EffectList.add(new Effect(18, posX + Config.cameraX, posY + Config.cameraY, 2, 10, -1));
   Config.getInstance().captchaData = null;
   targetX = -Config.cameraX;
   targetY = -Config.cameraY;
  }
  int transform;
  if (moveDir == 1)
    transform = 0;
  else
    transform = 2;
  int bob = 0;
  if (GameCore.frameCount % 10 > 5)
    bob = 1;
  g.drawRegion(texture, 0, frameRow * 40, 40, 40, transform, posX, posY + 3 + bob, 3);
  if (posY != targetY)
  {
   // Each call covers a quarter of the gap, keeping sixteenths in remainderY: a gap of 20 gives
   // step 80, so posY gains 5 and the remainder stays 0.
   stepY = (targetY - posY << 2);
   remainderY += stepY;
   posY += remainderY >> 4;
   remainderY &= 15;
  }
  if (posX != targetX)
  {
   stepX = (targetX - posX << 2);
   remainderX += stepX;
   posX += remainderX >> 4;
   remainderX &= 15;
  }
  frameTick += 1;
  if (frameTick == 5)
  {
   frameTick = 0;
   frameRow += 1;
   // Rows 0 to 2 of the 40-unit strip cycle, one row per five calls.
   if (frameRow > 2)
     frameRow = 0;
  }
 }

 public static void clears()
 {
  holdTicks = 0;
  frameTick = 0;
  texture = null;
  frameRow = 0;
  moveDir = 0;
  targetY = 0;
  posY = 0;
  remainderY = 0;
  finished = false;
  stepY = 0;
  pending = false;
  targetX = 0;
  posX = 0;
  remainderX = 0;
  stepX = 0;
 }
}

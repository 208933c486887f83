/*
 * Wraps a MIDP Graphics so callers draw in logical units: every coordinate and size is multiplied
 * by the static scale before reaching the device, and the size and translation getters divide by
 * it to convert back. scale is shared by all instances; cinitclone sets it to 1 and clears sets it
 * to 0, after which the dividing getters throw until cinitclone runs again.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics
{
 public Graphics graphics;
 public static int scale;

 static
 {
  Static.regClass(19);
  cinitclone();
 }

 public static void cinitclone()
 {
  scale = 1;
 }

 // scales each channel to 40% and returns the opaque result
 public static int darken(int color)
 {
  float red = color >> 16 & 0xFF;
  float green = color >> 8 & 0xFF;
  float blue = color & 0xFF;
  float darkRed = red * 0.4F;
  float darkGreen = green * 0.4F;
  float darkBlue = blue * 0.4F;
  float clampedRed = darkRed;
  if (darkRed > 255.0F)
   clampedRed = 255.0F;
  if (clampedRed < 0.0F)
   clampedRed = 0.0F;
  float clampedGreen = darkGreen;
  if (darkGreen > 255.0F)
   clampedGreen = 255.0F;
  if (clampedGreen < 0.0F)
   clampedGreen = 0.0F;
  float clampedBlue = darkBlue;
  if (darkBlue < 0.0F)
   clampedBlue = 0.0F;
  if (clampedBlue > 255.0F)
   clampedBlue = 255.0F;
  // Casting truncates: 0xFF8040 becomes 102, 51 and 25, giving 0xFF663319.
  return 0xFF000000 | (int)clampedRed << 16 | (int)clampedGreen << 8 | (int)clampedBlue & 0xFF;
 }

 public static int getScaledWidth(Image img)
 {
  // Integer division truncates: a 101-pixel image at scale 2 reports 50.
  return img.getWidth() / scale;
 }

 public static int getScaledHeight(Image img)
 {
  return img.getHeight() / scale;
 }

 // width in device pixels, not divided by the scale
 public static int getRawWidth(Image img)
 {
  return img.getWidth();
 }

 // height in device pixels, not divided by the scale
 public static int getRawHeight(Image img)
 {
  return img.getHeight();
 }

 public final void translate(int x, int y)
 {
  this.graphics.translate(x * scale, y * scale);
 }

 public final void fillRect(int x, int y, int width, int height, int color)
 {
  this.graphics.setColor(color);
  this.graphics.fillRect(scale * x, scale * y, width * scale, height * scale);
 }

 public final void drawImage(Image image, float x, float y, int anchor)
 {
  // The scaled float is truncated, so x 10.6 at scale 2 lands on 21.
  this.graphics.drawImage(image, (int)(scale * x), (int)(scale * y), anchor);
 }

 public final void drawImage(Image image, int x, int y, int anchor)
 {
  this.graphics.drawImage(image, scale * x, scale * y, anchor);
 }

 /**
  * Same as the full overload with the source x fixed at 0.
  */
 public final void drawRegion(Image image, int srcY, int width, int height, int transform, int x, int y, int anchor)
 {
  drawRegion(image, 0, srcY, width, height, transform, x, y, anchor);
 }

 public final void drawRegion(Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor)
 {
  // The source rectangle is scaled too, so regions are given in logical units; transform and
  // anchor pass through unchanged.
  this.graphics.drawRegion(image, srcX * scale, srcY * scale, width * scale, height * scale, transform, x * scale, y * scale, anchor);
 }

 public final void drawLine(int x1, int y1, int x2, int y2)
 {
  this.graphics.drawLine(scale * x1, scale * y1, scale * x2, scale * y2);
 }

 public final void fillRectangle(int x, int y, int width, int height)
 {
  fillRect(x, y, width, height);
 }

 /**
  * Builds the outline from four one-unit fills in the current color; the bottom edge is one unit
  * wider so it covers the corner at x + width, y + height.
  */
 public final void drawRect(int x, int y, int width, int height)
 {
  fillRect(x, y, 1, height);
  fillRect(x + width, y, 1, height);
  fillRect(x, y, width, 1);
  fillRect(x, y + height, width + 1, 1);
 }

 /**
  * Uses whatever color was set last, unlike the five-argument overload.
  */
 public final void fillRect(int x, int y, int width, int height)
 {
  this.graphics.fillRect(scale * x, scale * y, scale * width, scale * height);
 }

 public final void setClip(int x, int y, int width, int height)
 {
  this.graphics.setClip(scale * x, scale * y, scale * width, scale * height);
 }

 public final void setColor(int color)
 {
  this.graphics.setColor(color);
 }

 public final int getTranslateX()
 {
  return this.graphics.getTranslateX() / scale;
 }

 public final int getTranslateY()
 {
  return this.graphics.getTranslateY() / scale;
 }

 public static void clears()
 {
  scale = 0;
 }
}

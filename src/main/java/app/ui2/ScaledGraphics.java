/*
 * Wraps a MIDP Graphics so that callers work in logical pixels. Each coordinate and size is
 * multiplied by the shared static scale before it is passed on, and getOffsetX and getOffsetY
 * divide the translation back. The graphics field must be assigned before any instance method
 * runs. Colours pass through unchanged.
 */
package app.ui2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics {
  public static int scale;
  public Graphics graphics;

  static {
    Static.regClass(19);
    cinitclone();
  }

  public static void cinitclone() {
    scale = 1;
  }

  /**
   * Scales each channel to 40 percent and forces full alpha. For example, 0xFF8040 gives red 102,
   * green 51.2 truncated to 51 and blue 25.6 truncated to 25, which is 0xFF663319.
   */
  public static int darkenColor(int color) {
    float red = color >> 16 & 0xFF;
    float green = color >> 8 & 0xFF;
    float blue = color & 0xFF;
    float darkRed = red * 0.4f;
    float darkGreen = green * 0.4f;
    float darkBlue = blue * 0.4f;
    if (darkRed > 255.0f) {
      darkRed = 255.0f;
    }
    if (darkRed < 0.0f) {
      darkRed = 0.0f;
    }
    if (darkGreen > 255.0f) {
      darkGreen = 255.0f;
    }
    if (darkGreen < 0.0f) {
      darkGreen = 0.0f;
    }
    if (darkBlue < 0.0f) {
      darkBlue = 0.0f;
    }
    if (darkBlue > 255.0f) {
      darkBlue = 255.0f;
    }
    return (int) darkBlue & 0xFF | (int) darkRed << 16 | (int) darkGreen << 8 | 0xFF000000;
  }

  /**
   * Integer division truncates: an image 41 pixels wide at scale 2 reports 20.
   */
  public static int unscaledWidth(Image image) {
    return image.getWidth() / scale;
  }

  public static int unscaledHeight(Image image) {
    return image.getHeight() / scale;
  }

  public static int rawWidth(Image image) {
    return image.getWidth();
  }

  public static int rawHeight(Image image) {
    return image.getHeight();
  }

  public final void translate(int x, int y) {
    this.graphics.translate(x * scale, y * scale);
  }

  /**
   * The colour stays set on the underlying Graphics for later calls such as fillRect.
   */
  public final void fillRectColored(int x, int y, int width, int height, int color) {
    this.graphics.setColor(color);
    this.graphics.fillRect(x * scale, y * scale, width * scale, height * scale);
  }

  public final void drawImageScaled(Image image, float x, float y, int anchor) {
    this.graphics.drawImage(image, (int) (x * scale), (int) (y * scale), anchor);
  }

  public final void drawImageAt(Image image, int x, int y, int anchor) {
    this.graphics.drawImage(image, x * scale, y * scale, anchor);
  }

  public final void drawRegionAt(Image image, int srcY, int width, int height, int transform, int x, int y, int anchor) {
    drawRegionScaled(image, 0, srcY, width, height, transform, x, y, anchor);
  }

  /**
   * The source rectangle is scaled as well, so its values are logical pixels of an image stored at
   * scale times size. At scale 2, a 40-pixel row starting at srcY 40 reads from pixel 80.
   */
  public final void drawRegionScaled(Image image, int srcX, int srcY, int width, int height, int transform, int x, int y,
      int anchor) {
    this.graphics.drawRegion(image, srcX * scale, srcY * scale, width * scale, height * scale, transform, x * scale,
        y * scale, anchor);
  }

  public final void drawLine(int x1, int y1, int x2, int y2) {
    this.graphics.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
  }

  public final void fillBox(int x, int y, int width, int height) {
    fillRect(x, y, width, height);
  }

  /**
   * Outlines a box that covers x to x + width and y to y + height inclusive, so it is one pixel
   * wider and taller than width and height. It uses the current colour.
   */
  public final void drawFrame(int x, int y, int width, int height) {
    fillRect(x, y, 1, height);
    fillRect(x + width, y, 1, height);
    fillRect(x, y, width, 1);
    fillRect(x, y + height, width + 1, 1);
  }

  public final void fillRect(int x, int y, int width, int height) {
    this.graphics.fillRect(x * scale, y * scale, width * scale, height * scale);
  }

  public final void setClip(int x, int y, int width, int height) {
    this.graphics.setClip(x * scale, y * scale, width * scale, height * scale);
  }

  public final void setColor(int color) {
    this.graphics.setColor(color);
  }

  /**
   * Java division truncates toward zero, so a translation of 5 at scale 2 reads back as 2.
   */
  public final int getOffsetX() {
    return this.graphics.getTranslateX() / scale;
  }

  public final int getOffsetY() {
    return this.graphics.getTranslateY() / scale;
  }

  /**
   * Sets scale to zero; cinitclone sets it back to 1.
   */
  public static void clears() {
    scale = 0;
  }
}

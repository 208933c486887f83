/*
 * Wraps an LCDUI Graphics and multiplies every logical coordinate and size by the static scale
 * before drawing. The translation getters divide by that same scale. Callers work in logical
 * units, and this class turns them into device pixels.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics {
   public Graphics graphics;
   /**
    * cinitclone sets this to 1 and clears sets it to 0. Because the getters divide by it, they
    * need cinitclone to have run after any clears.
    */
   public static int scale;

   // Scales each RGB channel to 40% and returns the result as an opaque color.
   public static int darken(int color) {
      float max = 255.0F;
      float min = 0.0F;
      float red = color >> 16 & 255;
      float green = color >> 8 & 255;
      float blue = color & 255;
      float scaledRed = red * 0.4F;
      float scaledGreen = green * 0.4F;
      float scaledBlue = blue * 0.4F;
      float clampedRed = scaledRed;
      if(scaledRed > 255.0F) {
         clampedRed = 255.0F;
      }

      if(clampedRed < 0.0F) {
         clampedRed = 0.0F;
      }

      float clampedGreen = scaledGreen;
      if(scaledGreen > 255.0F) {
         clampedGreen = 255.0F;
      }

      if(clampedGreen < 0.0F) {
         clampedGreen = 0.0F;
      }

      float clampedBlue;
      if(scaledBlue < 0.0F) {
         clampedBlue = min;
      } else {
         clampedBlue = scaledBlue;
      }

      if(clampedBlue > 255.0F) {
         clampedBlue = max;
      }

      // The value -16777216 is 0xFF000000, so alpha is forced opaque. For example, 0xFF8040 gives
      // 102, 51 and 25, which is 0xFF663319.
      return (int)clampedBlue & 255 | (-16777216 | (int)clampedRed << 16 | (int)clampedGreen << 8);
   }

   public static int scaledWidth(Image image) {
      // Integer division: a 15-pixel image at scale 2 reports 7.
      return image.getWidth() / scale;
   }

   public static int scaledHeight(Image image) {
      return image.getHeight() / scale;
   }

   public static int imageWidth(Image image) {
      return image.getWidth();
   }

   public static int imageHeight(Image image) {
      return image.getHeight();
   }

   public final void translate(int x, int y) {
      this.graphics.translate(x * scale, y * scale);
   }

   public final void fillRectColor(int x, int y, int width, int height, int color) {
      this.graphics.setColor(color);
      this.graphics.fillRect(x * scale, y * scale, width * scale, height * scale);
   }

   public final void drawImageScaled(Image image, float x, float y, int anchor) {
      this.graphics.drawImage(image, (int)((float)scale * x), (int)((float)scale * y), anchor);
   }

   public final void drawImageAt(Image image, int x, int y, int anchor) {
      this.graphics.drawImage(image, x * scale, y * scale, anchor);
   }

   public final void drawRegionAt(Image image, int srcY, int width, int height, int transform, int x, int y, int anchor) {
      this.drawRegionScaled(image, 0, srcY, width, height, transform, x, y, anchor);
   }

   public final void drawRegionScaled(Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
      this.graphics.drawRegion(image, srcX * scale, srcY * scale, width * scale, height * scale, transform, x * scale, y * scale, anchor);
   }

   public final void drawLine(int x1, int y1, int x2, int y2) {
      this.graphics.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
   }

   public final void fillRectAlias(int x, int y, int width, int height) {
      this.fillRect(x, y, width, height);
   }

   // Outlines a rectangle using four one-unit-wide filled strips.
   public final void drawRect(int x, int y, int width, int height) {
      this.fillRect(x, y, 1, height);
      // The bottom strip is width+1 long so it fills the corner at (x+width, y+height). The
      // outline spans width+1 by height+1 units.
      this.fillRect(x + width, y, 1, height);
      this.fillRect(x, y, width, 1);
      this.fillRect(x, y + height, width + 1, 1);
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

   public final int getTranslatedX() {
      // The device translation is divided back into logical units. Any remainder is dropped.
      return this.graphics.getTranslateX() / scale;
   }

   public final int getTranslatedY() {
      return this.graphics.getTranslateY() / scale;
   }

   static {
      Static.regClass(19);
      cinitclone();
   }

   public static void cinitclone() {
      scale = 1;
   }

   public static void clears() {
      scale = 0;
   }

   /** The raw pixel size (getWidth/getHeight are imageWidth/imageHeight under Player's names). */
   public static int getWidth(Image image) {
      return imageWidth(image);
   }

   public static int getHeight(Image image) {
      return imageHeight(image);
   }

   /**
    * This and drawRegion forward to the scaling methods, so their coordinates are logical too.
    */
   public final void drawImage(Image image, int x, int y, int anchor) {
      this.drawImageAt(image, x, y, anchor);
   }

   public final void drawRegion(Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
      this.drawRegionScaled(image, srcX, srcY, width, height, transform, x, y, anchor);
   }
}

/*
 * Wraps a device Graphics so callers work in logical units: positions and sizes are multiplied by
 * the shared static scale before drawing, and getOriginX and getOriginY divide the translation
 * back. cinitclone sets scale to 1. clears sets it to 0, which collapses drawing and makes the
 * divisions throw ArithmeticException, so cinitclone must run again first. The graphics field must
 * be assigned before any instance method is called.
 */
package app.bot;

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

    // Scales each RGB channel to 40% and returns the result as an opaque color.
    public static int darken(int color) {
        float red = (float) ((color >> 16) & 255);
        float green = (float) ((color >> 8) & 255);
        float blue = (float) (color & 255);
        float rScaled = red * 0.4f;
        float gScaled = green * 0.4f;
        float bScaled = blue * 0.4f;
        if (rScaled > 255.0f) {
            rScaled = 255.0f;
        }
        float rClamped = rScaled;
        if (rScaled < 0.0f) {
            rClamped = 0.0f;
        }
        if (gScaled > 255.0f) {
            gScaled = 255.0f;
        }
        if (gScaled < 0.0f) {
            gScaled = 0.0f;
        }
        if (bScaled < 0.0f) {
            bScaled = 0.0f;
        }
        if (bScaled > 255.0f) {
            bScaled = 255.0f;
        }
        return (255 << 24) | (((int) rClamped) << 16) | (((int) gScaled) << 8) | (((int) bScaled) & 255);
    }

    public final void translate(int x, int y) {
        graphics.translate(scale * x, scale * y);
    }

    /**
     * Integer division truncates, so a 7-pixel image at scale 2 reports 3 logical units. getWidth
     * and getHeight return raw pixels.
     */
    public static int getScaledWidth(Image image) {
        return image.getWidth() / scale;
    }

    public static int getScaledHeight(Image image) {
        return image.getHeight() / scale;
    }

    public static int getWidth(Image image) {
        return image.getWidth();
    }

    public static int getHeight(Image image) {
        return image.getHeight();
    }

    public final void fillRectWithColor(int x, int y, int width, int height, int color) {
        graphics.setColor(color);
        graphics.fillRect(scale * x, scale * y, scale * width, scale * height);
    }

    /**
     * Scaled float positions are truncated toward zero before drawing.
     */
    public final void drawImageScaled(Image image, float x, float y, int anchor) {
        graphics.drawImage(image, (int) (((float) scale) * x), (int) (((float) scale) * y), anchor);
    }

    public final void drawImageAt(Image image, int x, int y, int anchor) {
        graphics.drawImage(image, scale * x, scale * y, anchor);
    }

    /**
     * Source X is fixed at 0, so only a vertical strip offset is chosen.
     */
    public final void drawRegionAt(Image image, int srcY, int width, int height, int transform, int x, int y, int anchor) {
        drawRegionScaled(image, 0, srcY, width, height, transform, x, y, anchor);
    }

    public final void drawRegionScaled(Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
        graphics.drawRegion(image, scale * srcX, scale * srcY, scale * width, scale * height, transform, scale * x, scale * y, anchor);
    }

    public final void drawLineScaled(int x1, int y1, int x2, int y2) {
        graphics.drawLine(scale * x1, scale * y1, scale * x2, scale * y2);
    }

    /**
     * Fills with whatever color was last set.
     */
    public final void fillScaledRect(int x, int y, int width, int height) {
        fillRect(x, y, width, height);
    }

    /**
     * Four 1-unit strips place the right and bottom edges at x+width and y+height. The bottom
     * strip's extra unit covers the corner, so the outline spans width+1 by height+1 units.
     */
    public final void drawRectOutline(int x, int y, int width, int height) {
        fillRect(x, y, 1, height);
        fillRect(x + width, y, 1, height);
        fillRect(x, y, width, 1);
        fillRect(x, y + height, width + 1, 1);
    }

    public final void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(scale * x, scale * y, scale * width, scale * height);
    }

    public final void setClipRect(int x, int y, int width, int height) {
        graphics.setClip(scale * x, scale * y, scale * width, scale * height);
    }

    public final void setColor(int color) {
        graphics.setColor(color);
    }

    /**
     * Truncates when the device translation is not a multiple of scale.
     */
    public final int getOriginX() {
        return graphics.getTranslateX() / scale;
    }

    public final int getOriginY() {
        return graphics.getTranslateY() / scale;
    }

    public static void clears() {
        scale = 0;
    }
}

/*
 * Adapts drawing calls from logical units to device pixels through one class-wide scale shared by
 * every instance, and adds a colour helper. Image size queries and the translation getters divide
 * by the scale, so translate(-getOffsetX(), -getOffsetY()) returns to the origin whenever the
 * translation is a multiple of scale. The graphics field must be assigned before any instance
 * method is used.
 */
package app.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Wraps a Graphics; coordinates and sizes are multiplied by scale before drawing.
public final class GraphicsUtil {
    public Graphics graphics;
    /**
     * Set to 1 when the class loads; at scale 2, fillRectScaled(3, 4, 5, 6) fills 10 by 12 pixels
     * at (6, 8).
     */
    public static int scale;

    static {
        Static.regClass(19);
        cinitclone();
    }

    public static void cinitclone() {
        scale = 1;
    }

    // Scales each channel to 40% and returns the result as an opaque colour.
    public static int darken(int c) {
        // Example: 0xFF8040 gives channels 102, 51 and 25 after truncation and returns 0xFF663319;
        // the input alpha is not kept.
        float r1 = (c >> 16) & 255;
        float g1 = (c >> 8) & 255;
        float b1 = c & 255;
        float r2 = r1 * 0.4f;
        float g2 = g1 * 0.4f;
        float b2 = b1 * 0.4f;
        float r = r2 > 255.0f ? 255.0f : r2;
        float r3 = r < 0.0f ? 0.0f : r;
        float g = g2 > 255.0f ? 255.0f : g2;
        float g3 = g < 0.0f ? 0.0f : g;
        float b = b2 < 0.0f ? 0.0f : b2;
        float b3 = b > 255.0f ? 255.0f : b;
        return (-16777216) | (((int) r3) << 16) | (((int) g3) << 8) | (((int) b3) & 255);
    }

    public static int scaledWidth(Image image) {
        // Uses integer division, so an 81-pixel-wide image at scale 2 reports 40.
        return image.getWidth() / scale;
    }

    public static int scaledHeight(Image image) {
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

    public final void fillRectColored(int x, int y, int width, int height, int color) {
        // The colour stays set on the graphics, so later uncoloured fills use it.
        this.graphics.setColor(color);
        this.graphics.fillRect(x * scale, y * scale, width * scale, height * scale);
    }

    public final void drawImageScaled(Image image, float x, float y, int anchor) {
        // Multiplies before truncating, so a logical 2.5 at scale 2 lands on pixel 5.
        this.graphics.drawImage(image, (int) (scale * x), (int) (scale * y), anchor);
    }

    public final void drawImage(Image image, int x, int y, int anchor) {
        this.graphics.drawImage(image, x * scale, y * scale, anchor);
    }

    // Draws a region whose source x is always 0.
    public final void drawRegion(Image src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor) {
        drawRegionScaled(src, 0, y_src, width, height, transform, x_dest, y_dest, anchor);
    }

    public final void drawRegionScaled(Image src, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor) {
        this.graphics.drawRegion(src, x_src * scale, y_src * scale, width * scale, height * scale, transform, x_dest * scale, y_dest * scale, anchor);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        this.graphics.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
    }

    public final void fillBox(int x, int y, int width, int height) {
        fillRectScaled(x, y, width, height);
    }

    public final void drawRectFrame(int x, int y, int width, int height) {
        // The right and bottom strips sit at x + width and y + height, so the outline spans width
        // + 1 by height + 1 units; the bottom strip is one unit longer to fill the corner.
        fillRectScaled(x, y, 1, height);
        fillRectScaled(x + width, y, 1, height);
        fillRectScaled(x, y, width, 1);
        fillRectScaled(x, y + height, width + 1, 1);
    }

    public final void fillRectScaled(int x, int y, int width, int height) {
        this.graphics.fillRect(x * scale, y * scale, width * scale, height * scale);
    }

    public final void setClipRect(int x, int y, int width, int height) {
        this.graphics.setClip(x * scale, y * scale, width * scale, height * scale);
    }

    public final void setColor(int color) {
        // The colour is not scaled and carries over to later fillBox and fillRectScaled calls.
        this.graphics.setColor(color);
    }

    public final int getOffsetX() {
        return this.graphics.getTranslateX() / scale;
    }

    public final int getOffsetY() {
        return this.graphics.getTranslateY() / scale;
    }

    public static void clears() {
        scale = 0;
    }
}

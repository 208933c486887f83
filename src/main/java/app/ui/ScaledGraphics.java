/*
 * Wraps an MIDP Graphics and multiplies every coordinate and size by one shared scale factor, so
 * callers draw in unscaled units while the device draws in pixels. The origin getters and the
 * unscaled image-size helpers divide by the same factor to come back to unscaled units. The
 * wrapped Graphics is a public field set by other code, and colors pass through unchanged. clears
 * sets scale to zero; cinitclone sets it back to 1.
 */
package app.ui;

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
     * Keeps 40% of each channel, truncated, drops the input alpha and forces full alpha: 0xFF8040
     * gives r 102, g 51, b 25, so 0xFF663319.
     */
    public static int darkenColor(int color) {
        int r = 0xFF & (color >> 16);
        int g = 0xFF & (color >> 8);
        int b = color & 0xFF;

        int nr = (int) (r * 0.4f);
        int ng = (int) (g * 0.4f);
        int nb = (int) (b * 0.4f);

        if (nr > 255) {
            nr = 255;
        }

        if (nr < 0) {
            nr = 0;
        }

        if (ng > 255) {
            ng = 255;
        }

        if (ng < 0) {
            ng = 0;
        }

        if (nb < 0) {
            nb = 0;
        }

        if (nb > 255) {
            nb = 255;
        }

        return nb & 0xFF | (0xFF000000 | nr << 16 | ng << 8);
    }

    /**
     * Integer division: at scale 2 a 45-pixel-wide image reports 22.
     */
    public static int getUnscaledWidth(Image image) {
        return image.getWidth() / scale;
    }

    public static int getUnscaledHeight(Image image) {
        return image.getHeight() / scale;
    }

    /**
     * Raw pixel size, not divided by scale.
     */
    public static int getImageWidth(Image image) {
        return image.getWidth();
    }

    public static int getImageHeight(Image image) {
        return image.getHeight();
    }

    public final void translate(int x, int y) {
        graphics.translate(x * scale, y * scale);
    }

    public final void fillRectColor(int x, int y, int w, int h, int color) {
        graphics.setColor(color);
        graphics.fillRect(x * scale, y * scale, w * scale, h * scale);
    }

    /**
     * The float is scaled before truncation, so fractions survive at scale above 1: x 10.5 at
     * scale 2 lands on pixel 21.
     */
    public final void drawImageScaled(Image image, float x, float y, int anchor) {
        graphics.drawImage(image, (int) (x * scale), (int) (y * scale), anchor);
    }

    public final void drawImageAt(Image image, int x, int y, int anchor) {
        graphics.drawImage(image, x * scale, y * scale, anchor);
    }

    public final void drawImageRegionSimple(Image image, int srcY, int width, int height, int transform, int x, int y, int anchor) {
        drawImageRegion(image, 0, srcY, width, height, transform, x, y, anchor);
    }

    /**
     * The source rectangle is scaled too, so regions are given in unscaled texture units;
     * transform and anchor pass through as MIDP constants.
     */
    public final void drawImageRegion(Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
        graphics.drawRegion(image, srcX * scale, srcY * scale, width * scale, height * scale, transform, x * scale, y * scale, anchor);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        graphics.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
    }

    public final void fillBox(int x, int y, int w, int h) {
        fillRect(x, y, w, h);
    }

    /**
     * Built from four one-unit strips in the current color; the bottom strip is one unit wider to
     * cover the bottom-right corner, so the outline spans w+1 by h+1 units.
     */
    public final void drawRectOutline(int x, int y, int w, int h) {
        this.fillRect(x, y, 1, h);
        this.fillRect(x + w, y, 1, h);
        this.fillRect(x, y, w, 1);
        this.fillRect(x, y + h, w + 1, 1);
    }

    /**
     * Uses whatever color was last set.
     */
    public final void fillRect(int x, int y, int w, int h) {
        graphics.fillRect(x * scale, y * scale, w * scale, h * scale);
    }

    public final void setClip(int x, int y, int w, int h) {
        graphics.setClip(x * scale, y * scale, w * scale, h * scale);
    }

    public final void setColor(int color) {
        graphics.setColor(color);
    }

    /**
     * Current translation in unscaled units, truncated by integer division.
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

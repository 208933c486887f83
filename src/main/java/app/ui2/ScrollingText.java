/*
 * Draws one line of text clipped to a box: text that fits is centred, and wider text scrolls left
 * as a marquee. The marquee pauses, runs off to the left, slides back in from the right and pauses
 * again. Its state is static and keyed by the last text and its width, so only one marquee
 * animates at a time, each call advances it one step, and new text restarts it.
 */
package app.ui2;

import main.App;

public final class ScrollingText {
    private static int scrollX;
    private static int ticks;
    /**
     * Pixel width of lastText in the given font, not the box width; drawScrolling's width
     * parameter hides this field.
     */
    private static int width;
    private static boolean returning;
    private static String lastText;

    static {
        Static.regClass(58);
        cinitclone();
    }

    public static void cinitclone() {
        lastText = "";
    }

    public static void clears() {
        scrollX = 0;
        ticks = 0;
        width = 0;
        returning = false;
        lastText = null;
    }

    public static void drawScrolling(ScaledGraphics graphics, String text, int x, int y, int width, int height, Font font) {
        if (ScrollingText.width != font.stringWidth(text) || !lastText.equals(text)) {
            lastText = text;
            scrollX = 0;
            ScrollingText.width = font.stringWidth(text);
            returning = false;
            ticks = 0;
        }
        graphics.setClip(x, y, width, height);
        if (ScrollingText.width > width) {
            font.drawString(graphics, text, x - scrollX, y, 0);
        } else {
            font.drawString(graphics, text, x + (width / 2), y, 2);
        }
        App.resetClip(graphics);
        if (ScrollingText.width <= width) {
            return;
        }
        // After a pause of 50 calls the text moves 1 px per call; once its whole width is off the
        // left, it jumps back to start 30 px in from the right edge.
        if (!returning) {
            ticks++;
            if (ticks > 50) {
                scrollX++;
                if (scrollX >= ScrollingText.width) {
                    ticks = 0;
                    returning = true;
                    scrollX = -width + 30;
                }
            }
        } else {
            // Each call halves the remaining distance: with a 100 px box, -70 becomes -55, then
            // -33, then 0.
            if (scrollX < 0) {
                scrollX += (scrollX + width) >> 1;
            }
            if (scrollX > 0) {
                scrollX = 0;
            }
            if (scrollX == 0) {
                ticks++;
                if (ticks == 50) {
                    ticks = 0;
                    returning = false;
                }
            }
        }
    }

    public static void resetScroll() {
        scrollX = 0;
        ticks = 0;
        returning = false;
    }
}

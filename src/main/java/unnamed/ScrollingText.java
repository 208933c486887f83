/*
 * Draws one line of text clipped to a box, centred when it fits and otherwise scrolled as a
 * marquee: a pause, a slide of one pixel per call until the text has left, a jump back in from the
 * right, then a settle at the start. All state is static, so one text animates at a time, and a
 * call with a different text or width starts over.
 */
package unnamed;

import main.App;

public final class ScrollingText {

    private static int scrollOffset;
    private static int pauseTimer;
    private static int textWidth;
    private static boolean scrolling;
    private static String lastText;

    static {
        Static.regClass(58);
        cinitclone();
    }

    public static void cinitclone() {
        lastText = "";
    }

    public static void drawScrolling(ScaledGraphics g, String text, int x, int y, int w, int h, Font font) {
        // A different text, or the same text measuring a different width, restarts from the
        // beginning.
        if (textWidth != font.width(text) || !text.equals(lastText)) {
            lastText = text;
            scrollOffset = 0;
            textWidth = font.width(text);
            scrolling = false;
            pauseTimer = 0;
        }

        g.setClip(x, y, w, h);

        if (textWidth > w) {
            font.drawText(g, text, x - scrollOffset, y, 0);
        } else {
            font.drawText(g, text, x + w / 2, y, 2);
        }

        App.endClip(g);

        // The animation advances one step per call, and only for text wider than the box.
        if (textWidth > w) {
            if (!scrolling) {
                ++pauseTimer;

                // After 50 calls the text slides left one pixel per call; once the offset reaches
                // the text width it jumps to 30 - w, so the text comes back in from the right.
                if (pauseTimer > 50) {
                    ++scrollOffset;

                    if (scrollOffset >= textWidth) {
                        pauseTimer = 0;
                        scrollOffset = -w + 30;
                        scrolling = true;
                    }
                }
            } else {
                if (scrollOffset < 0) {
                    // Adds half of (offset + w); with w 100 the offset goes -70, -55, -33, 0, and
                    // any overshoot is clamped to 0.
                    scrollOffset += scrollOffset + w >> 1;
                }

                if (scrollOffset > 0) {
                    scrollOffset = 0;
                }

                if (scrollOffset == 0) {
                    ++pauseTimer;

                    // After 50 calls at rest, slide mode starts again and waits another 50 calls
                    // before moving.
                    if (pauseTimer == 50) {
                        pauseTimer = 0;
                        scrolling = false;
                    }
                }
            }
        }
    }

    /**
     * Restarts the animation but keeps the cached text and width, so the next call with the same
     * text does not reset again.
     */
    public static void reset() {
        scrollOffset = 0;
        pauseTimer = 0;
        scrolling = false;
    }

    public static void clears() {
        scrollOffset = 0;
        pauseTimer = 0;
        textWidth = 0;
        scrolling = false;
        // A null lastText makes the next call's equals check fail, which forces a fresh start.
        lastText = null;
    }
}

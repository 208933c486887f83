/*
 * Draws one line of text clipped to a box, centred when it fits and otherwise scrolled as a
 * marquee, one pixel per call. All state is static, so it follows one text at a time, and a change
 * of text or of its measured width restarts the cycle.
 */
package game;

import game.main3.GameCore;

public final class ScrollText {
    private static int scrollPos = 0;
    private static int pauseTicks = 0;
    private static int textWidth = 0;
    private static boolean atEnd = false;
    private static String lastText = "";

    /**
     * Each call is one tick. An overlong text waits 50 calls, scrolls left until it has fully left
     * the box, then reappears 30 pixels in from the right edge and slides back halving the gap:
     * for width 100 it goes -70, -55, -33, 0, then waits 50 more calls.
     */
    public static void drawScrolling(ScaledGraphics g, String text, int x, int y, int width, int height, Font font) {
        int textLen = font.measureText(text);
        if (textWidth != textLen || !text.equals(lastText)) {
            lastText = text;
            scrollPos = 0;
            textWidth = font.measureText(text);
            atEnd = false;
            pauseTicks = 0;
        }

        g.setClip(x, y, width, height);
        if (textWidth > width) {
            font.drawString(g, text, x - scrollPos, y, 0);
        } else {
            font.drawString(g, text, x + width / 2, y, 2);
        }

        GameCore.resetClip(g);
        if (textWidth > width) {
            if (!atEnd) {
                ++pauseTicks;
                if (pauseTicks > 50) {
                    ++scrollPos;
                    if (scrollPos >= textWidth) {
                        pauseTicks = 0;
                        scrollPos = -width + 30;
                        atEnd = true;
                    }
                }
            } else {
                // slide the text back in from the right, then pause before scrolling again
                if (scrollPos < 0) {
                    scrollPos += (scrollPos + width) >> 1;
                }

                if (scrollPos > 0) {
                    scrollPos = 0;
                }

                if (scrollPos == 0) {
                    ++pauseTicks;
                    if (pauseTicks == 50) {
                        pauseTicks = 0;
                        atEnd = false;
                    }
                }
            }
        }

    }

    /**
     * Restarts the cycle but keeps lastText and textWidth, so the same text scrolls again from its
     * start.
     */
    public static void reset() {
        scrollPos = 0;
        pauseTicks = 0;
        atEnd = false;
    }

    /**
     * With lastText null, the next text never matches it, so the next draw restarts the cycle.
     */
    public static void clears() {
        scrollPos = 0;
        pauseTicks = 0;
        textWidth = 0;
        atEnd = false;
        lastText = null;
    }

    public static void cinitclone() {
        lastText = "";
    }

    static {
        Static.regClass(58);
        cinitclone();
    }
}

/*
 * Draws one line of text clipped to a box, centering it when it fits and scrolling it sideways
 * when it is wider. All state is static, so only one marquee scrolls at a time, and each draw call
 * advances it by one step. A change of text or measured width restarts the cycle: a pause, a slide
 * left until the text is gone, a jump back near the right edge, easing to the start, then another
 * pause.
 */
package app.game;

import game.main2.GameCanvas;

public final class MarqueeText {
    /**
     * Pixels the text is shifted left of the box's left edge; a negative value places it further
     * right while it slides back in.
     */
    private static int scrollOffset;
    /**
     * Draw calls spent at a rest point: more than 50 before scrolling starts, exactly 50 after the
     * text settles back.
     */
    private static int pauseTicks;
    private static int textWidth;
    private static boolean returning;
    private static String currentText;

    public static void cinitclone() {
        currentText = "";
    }

    public static void draw(GraphicsUtil g, String text, int x, int y, int width, int height, Font font) {
        // The width is measured on every call, so a new font with the same string also restarts
        // the scroll.
        if (textWidth != font.stringWidth(text) || !currentText.equals(text)) {
            currentText = text;
            scrollOffset = 0;
            textWidth = font.stringWidth(text);
            returning = false;
            pauseTicks = 0;
        }

        g.setClipRect(x, y, width, height);
        // Only text wider than the box is drawn from the left edge and scrolled; narrower text is
        // drawn at the box's middle and keeps offset 0.
        if (textWidth > width) {
            font.drawString(g, text, x - scrollOffset, y, 0);
        } else {
            font.drawString(g, text, x + width / 2, y, 2);
        }

        GameCanvas.resetClip(g);
        // text wider than the box scrolls left after a pause, then slides back in from the right
        if (textWidth > width) {
            if (!returning) {
                ++pauseTicks;
                if (pauseTicks > 50) {
                    ++scrollOffset;
                    if (scrollOffset >= textWidth) {
                        pauseTicks = 0;
                        // With a 100-pixel box the offset becomes -70, so the text reappears 30
                        // pixels inside the right edge.
                        scrollOffset = -width + 30;
                        returning = true;
                    }
                }
            } else {
                if (scrollOffset < 0) {
                    // Half the remaining gap is closed each call: with width 100, -70 becomes -55,
                    // -33, then 0.
                    int step = (scrollOffset + width) >> 1;
                    scrollOffset += step;
                }

                if (scrollOffset > 0) {
                    scrollOffset = 0;
                }

                if (scrollOffset == 0) {
                    ++pauseTicks;
                    if (pauseTicks == 50) {
                        pauseTicks = 0;
                        returning = false;
                    }
                }
            }
        }

    }

    /**
     * Restarts the scroll cycle but keeps the remembered text and width, so the next draw does not
     * treat the text as new.
     */
    public static void reset() {
        scrollOffset = 0;
        pauseTicks = 0;
        returning = false;
    }

    /**
     * Also forgets the text and its width, so the next draw re-measures and starts over.
     */
    public static void clears() {
        scrollOffset = 0;
        pauseTicks = 0;
        textWidth = 0;
        returning = false;
        currentText = null;
    }

    static {
        Static.regClass(58);
        cinitclone();
    }
}

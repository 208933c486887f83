/*
 * Draws one line of text clipped to a box, centred when it fits and otherwise scrolling left one
 * pixel per call. All state is static, so it follows one text at a time, and a new text or width
 * restarts it. After a 50-call pause the text scrolls until it is fully gone, jumps back to start
 * 30 px inside the right edge, eases back to 0, and pauses again.
 */
package app.bot;

public final class ScrollingText {
    private static int scrollX;
    private static int pauseTicks;
    private static int textWidth;
    private static boolean waitingReset;
    private static String lastText;

    static {
        Static.regClass(58);
        cinitclone();
    }

    public static void cinitclone() {
        lastText = "";
    }

    public static void drawScrolling(ScaledGraphics g, String text, int x, int y, int w, int h, Fonts font) {
        // Both the text and its measured width are checked, so the same text in another font also
        // restarts.
        if ((textWidth != font.measure(text)) || (!text.equals(lastText))) {
            lastText = text;
            scrollX = 0;
            textWidth = font.measure(text);
            waitingReset = false;
            pauseTicks = 0;
        }
        g.setClipRect(x, y, w, h);

        if (textWidth > w) {
            font.drawString(g, text, x - scrollX, y, 0);
        } else {
            font.drawString(g, text, x + w / 2, y, 2);
        }
        game.main.Game.resetToScreen(g);

        if (textWidth > w) {
            if (!waitingReset) {
                pauseTicks += 1;
                if (pauseTicks > 50) {
                    scrollX += 1;
                    if (scrollX >= textWidth) {
                        pauseTicks = 0;
                        scrollX = -w + 30;
                        waitingReset = true;
                    }
                }
            } else {
                if (scrollX < 0) {
                    // Adds half the remaining gap each call: with w 100, -70 goes to -55, then
                    // -33, then 0.
                    scrollX += (scrollX + w >> 1);
                }
                if (scrollX > 0) {
                    scrollX = 0;
                }
                if (scrollX == 0) {
                    pauseTicks += 1;
                    if (pauseTicks == 50) {
                        pauseTicks = 0;
                        waitingReset = false;
                    }
                }
            }
        }
    }

    /**
     * Restarts the scroll but keeps lastText; clears also forgets the text.
     */
    public static void reset() {
        scrollX = 0;
        pauseTicks = 0;
        waitingReset = false;
    }

    public static void clears() {
        scrollX = 0;
        pauseTicks = 0;
        textWidth = 0;
        waitingReset = false;
        lastText = null;
    }
}

/*
 * Draws one line of text clipped to a box: centred when it fits, scrolled left as a marquee when
 * wider. State is static, so one marquee runs at a time, and it restarts whenever the text or its
 * width changes. The text waits 50 calls, moves 1 px per call until gone, then eases back in from
 * the right.
 */
package app.ui;

import app.main.Game;

public final class ScrollingText {
  private static int offsetX = 0;
  private static int delay = 0;
  private static int textWidth = 0;
  private static boolean atEnd = false;
  private static String lastText;

  static {
    Static.regClass(58);
    cinitclone();
  }

  public static void cinitclone() {
    lastText = "";
  }

  public static void drawScrolling(ScaledGraphics g, String text, int x, int y, int width, int height, Font font) {
    if (textWidth != font.getWidth(text) || !text.equals(lastText)) {
      lastText = text;
      offsetX = 0;
      textWidth = font.getWidth(text);
      atEnd = false;
      delay = 0;
    }
    g.setClip(x, y, width, height);
    if (textWidth > width) {
      font.drawString(g, text, x - offsetX, y, 0);
    } else {
      font.drawString(g, text, x + width / 2, y, 2);
    }
    Game.resetClip(g);
    if (textWidth > width) {
      if (!atEnd) {
        ++delay;
        if (delay > 50) {
          ++offsetX;
          if (offsetX >= textWidth) {
            delay = 0;
            offsetX = -width + 30;
            atEnd = true;
          }
        }
      } else {
        if (offsetX < 0) {
          // Each call adds (offsetX + width) >> 1. With width 100, the start of -70 goes to -55,
          // -33 and 0, then rests 50 calls.
          offsetX += offsetX + width >> 1;
        }
        if (offsetX > 0) {
          offsetX = 0;
        }
        if (offsetX == 0 && ++delay == 50) {
          delay = 0;
          atEnd = false;
        }
      }
    }
  }

  public static void reset() {
    offsetX = 0;
    delay = 0;
    atEnd = false;
  }

  public static void clears() {
    offsetX = 0;
    delay = 0;
    textWidth = 0;
    atEnd = false;
    lastText = null;
  }
}

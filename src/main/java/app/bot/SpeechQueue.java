package app.bot;

import java.util.Vector;

/**
 * The speech bubble's text queue. A message from a character lasts the given seconds;
 * one without lasts that many frames. The current message is laid out in lines for the box.
 */
public final class SpeechQueue {
    public Vector messages = new Vector();
    public RequestInfo current;
    public int ticks;
    public int width;
    public int boxWidth;
    public int boxHeight;
    public String[] lines;

    static {
        Static.regClass(16);
    }

    public void enqueue(String text, int time, Character source, boolean selected) {
        RequestInfo info = new RequestInfo(text);
        info.speaker = source;
        info.selected = selected;
        info.timestamp = System.currentTimeMillis();
        if (source != null) {
            info.seconds = time;
        } else {
            info.frames = time;
        }
        messages.addElement(info);
        if (messages.size() == 1) {
            current = info;
            ticks = 0;
            startCurrent();
        }
    }

    public void startCurrent() {
        lines = Fonts.defaultFont.wrap(current.label, 120);
        width = 0;
        for (int i = 0; i < lines.length; i++) {
            width = Math.max(width, Fonts.defaultFont.measure(lines[i]));
        }
        boxWidth = width + 10;
        boxHeight = lines.length * 12 + 6;
    }

    /** The box sits above (x, y), centred on x. */
    public void draw(ScaledGraphics g, int x, int y, int side) {
        if (current == null || lines == null) {
            return;
        }
        Panel.drawPanel(g, x - boxWidth / 2, y - boxHeight, boxWidth, boxHeight, 0xFFFFFF, false);
        for (int i = 0; i < lines.length; i++) {
            Fonts.defaultFont.drawString(g, lines[i], x, y - boxHeight + 3 + i * 12, 2);
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}

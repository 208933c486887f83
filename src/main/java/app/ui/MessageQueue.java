package app.ui;

import java.util.Vector;

/**
 * The speech bubble's text queue. Each item lasts its secondsLeft; the current one is laid
 * out in lines for the box.
 */
public final class MessageQueue {
    public Vector items = new Vector();
    public Profile current;
    public String[] lines;
    public int width;
    public int boxWidth;
    public int boxHeight;
    public int expiredTicks;

    public void add(String text, int seconds, Character speaker, boolean autoClose) {
        Profile item = new Profile(text);
        item.secondsLeft = seconds;
        item.speaker = speaker;
        item.active = autoClose;
        item.createdAt = System.currentTimeMillis();
        items.addElement(item);
        if (items.size() == 1) {
            current = item;
            expiredTicks = 0;
            refresh();
        }
    }

    public void refresh() {
        lines = Font.regular.wrapText(current.name, 120);
        width = 0;
        for (int i = 0; i < lines.length; i++) {
            width = Math.max(width, Font.regular.getWidth(lines[i]));
        }
        boxWidth = width + 10;
        boxHeight = lines.length * 12 + 6;
    }

    /** The box sits below (x, y), centred on x. */
    public void render(ScaledGraphics g, int x, int y, int side) {
        if (current == null || lines == null) {
            return;
        }
        Shapes.drawFrame(g, x - boxWidth / 2, y, boxWidth, boxHeight, 0xFFFFFF, false);
        for (int i = 0; i < lines.length; i++) {
            Font.regular.drawString(g, lines[i], x, y + 3 + i * 12, 2);
        }
    }
}

package game;

import java.util.Vector;

/**
 * A speech bubble's text queue (Record). A line from a character lasts duration seconds; one
 * without lasts duration frames. The current line is laid out for the box.
 */
public final class MessageQueue {
    public Vector messages = new Vector();
    public Record current;
    public int tick;
    public int width;
    public int panelWidth;
    public int height;
    public String[] lines;

    public void add(String text, int duration, World speaker, boolean global) {
        Record record = new Record(text);
        record.visible = global;
        record.lastSecond = System.currentTimeMillis();
        if (speaker != null) {
            record.secondsLeft = duration;
        } else {
            record.duration = duration;
        }
        messages.addElement(record);
        if (messages.size() == 1) {
            current = record;
            tick = 0;
            refresh();
        }
    }

    /** Lays out the current line: up to 120 wide, 12 a line. */
    public void refresh() {
        lines = Font.normal.wrap(current.text, 120);
        width = 0;
        for (int i = 0; i < lines.length; i++) {
            width = Math.max(width, Font.normal.measureText(lines[i]));
        }
        width += 10;
        panelWidth = width;
        height = lines.length * 12 + 6;
    }

    /** The box sits above (x, y), centred on x. */
    public void paint(ScaledGraphics g, int x, int y, int side) {
        if (current == null || lines == null) {
            return;
        }
        Bubble.draw(g, x - width / 2, y - height, width, height, 0xFFFFFF, false);
        for (int i = 0; i < lines.length; i++) {
            Font.normal.drawString(g, lines[i], x, y - height + 3 + i * 12, 2);
        }
    }
}

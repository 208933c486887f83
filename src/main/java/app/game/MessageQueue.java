package app.game;

import java.util.Vector;

/**
 * The speech bubble's text queue. A message from a character lasts duration seconds; one without
 * lasts duration frames. The current message is laid out in lines for the box.
 */
public final class MessageQueue {
    public Vector messages = new Vector();
    public SaveSlot current;
    public int timer;
    public int textWidth;
    public int boxWidth;
    public int boxHeight;
    public String[] lines;

    static {
        Static.regClass(16);
    }

    public void enqueue(String text, int duration, Engine source, boolean global) {
        SaveSlot slot = new SaveSlot(text);
        slot.source = source;
        slot.global = global;
        slot.createdTime = System.currentTimeMillis();
        if (source != null) {
            slot.seconds = duration;
        } else {
            slot.frameDelay = duration;
        }
        messages.addElement(slot);
        if (messages.size() == 1) {
            current = slot;
            timer = 0;
            loadCurrent();
        }
    }

    public void loadCurrent() {
        lines = Font.darkFont.splitLines(current.title, 120);
        textWidth = 0;
        for (int i = 0; i < lines.length; i++) {
            textWidth = Math.max(textWidth, Font.darkFont.stringWidth(lines[i]));
        }
        boxWidth = textWidth + 10;
        boxHeight = lines.length * 12 + 6;
    }

    /** The box sits above (x, y), centred on x. */
    public void draw(GraphicsUtil g, int x, int y, int side) {
        if (current == null || lines == null) {
            return;
        }
        Caption.drawBox(g, x - boxWidth / 2, y - boxHeight, boxWidth, boxHeight, Palette.bubbleColor, false);
        for (int i = 0; i < lines.length; i++) {
            Font.darkFont.drawString(g, lines[i], x, y - boxHeight + 3 + i * 12, 2);
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}

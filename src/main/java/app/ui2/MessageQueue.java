package app.ui2;

import unnamed.Player;

import java.util.Vector;

/**
 * The speech bubble's text queue. A message from a character lasts duration seconds; one without
 * lasts duration frames. The current message is laid out in lines for the box.
 */
public final class MessageQueue {
    public Vector items = new Vector();
    public ActorData current;
    public int tick;
    public int width;
    public int bodyWidth;
    public int bodyHeight;
    public String[] lines;

    public void add(String text, int duration, Player source, boolean flag) {
        ActorData message = new ActorData(text);
        message.source = source;
        message.visible = flag;
        message.timeStart = System.currentTimeMillis();
        if (source != null) {
            message.seconds = duration;
        } else {
            message.frames = duration;
        }
        items.addElement(message);
        if (items.size() == 1) {
            current = message;
            tick = 0;
            showCurrent();
        }
    }

    public void showCurrent() {
        lines = Font.primary.wrap(current.label, 120);
        width = 0;
        for (int i = 0; i < lines.length; i++) {
            width = Math.max(width, Font.primary.stringWidth(lines[i]));
        }
        bodyWidth = width + 10;
        bodyHeight = lines.length * 12 + 6;
    }

    /** The box sits above (x, y), centred on x. */
    public void draw(ScaledGraphics g, int x, int y, int side) {
        if (current == null || lines == null) {
            return;
        }
        MessageBox3.drawBox(g, x - bodyWidth / 2, y - bodyHeight, bodyWidth, bodyHeight, 0xFFFFFF, false);
        for (int i = 0; i < lines.length; i++) {
            Font.primary.drawString(g, lines[i], x, y - bodyHeight + 3 + i * 12, 2);
        }
    }
}

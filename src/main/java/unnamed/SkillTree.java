package unnamed;

import java.util.Vector;

/**
 * A speech bubble's message queue: a message with a speaker shows for its seconds, one without
 * for its ticks; then the next one starts.
 */
public class SkillTree {
    public Vector messages = new Vector();
    public Message current;
    public int tick;
    /** The current message laid out: its lines, the widest line, and the box's width and height. */
    public String[] lines;
    public int textWidth;
    public int panelWidth;
    public int panelHeight;

    public void show(String text, int time, Object speaker, boolean flag) {
        Message message = new Message();
        message.text = text;
        message.portrait = speaker;
        if (speaker != null) {
            message.seconds = time;
        } else {
            message.duration = time;
        }
        message.currentTime = System.currentTimeMillis();
        message.lastTick = message.currentTime;
        messages.addElement(message);
        if (messages.size() == 1) {
            current = message;
            tick = 0;
            layout();
        }
    }

    /** The name the speech bubble queues a message under. */
    public void push(String text, int time, Object speaker, boolean flag) {
        show(text, time, speaker, flag);
    }

    /** Lays the current message out in lines of at most 120 wide. */
    public void layout() {
        lines = Fonts.textFont.wrap(current.text, 120);
        textWidth = 0;
        for (int i = 0; i < lines.length; i++) {
            textWidth = Math.max(textWidth, Fonts.textFont.width(lines[i]));
        }
        panelWidth = textWidth + 10;
        panelHeight = lines.length * 12 + 6;
    }

    /** The box sits above (x, y), centred on x. */
    public void draw(ScaledGraphics g, int x, int y, int side) {
        if (current == null || lines == null) {
            return;
        }
        Painter2.drawPanel(g, x - panelWidth / 2, y - panelHeight, panelWidth, panelHeight, 0xFFFFFF, false);
        for (int i = 0; i < lines.length; i++) {
            Fonts.textFont.drawString(g, lines[i], x, y - panelHeight + 3 + i * 12, 2);
        }
    }

    /**
     * One tick: the current message ends after its time and the next one starts. A message of
     * ticks is kept 20 ticks past them, as DialogBubble keeps its finished one, so one of 0 shows.
     */
    public void tick() {
        if (current == null) {
            return;
        }
        tick++;
        if (current.seconds > 0 ? System.currentTimeMillis() - current.currentTime >= current.seconds * 1000L : tick >= current.duration + 20) {
            messages.removeElement(current);
            current = messages.size() > 0 ? (Message) messages.firstElement() : null;
            if (current != null) {
                current.currentTime = System.currentTimeMillis();
                layout();
            }
            tick = 0;
        }
    }
}

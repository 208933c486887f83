package unnamed;

import java.util.Vector;

/**
 * A speech bubble's message queue: a message with a speaker shows for its seconds, one without
 * for its ticks; then the next one starts.
 */
public class SkillTree {
    public Vector messages = new Vector();
    public Message current;
    private int ticks;

    public void show(String text, int time, Object speaker, boolean flag) {
        Message message = new Message();
        message.text = text;
        if (speaker != null) {
            message.seconds = time;
        } else {
            message.duration = time;
        }
        message.currentTime = System.currentTimeMillis();
        messages.addElement(message);
        if (current == null) {
            current = message;
            ticks = 0;
        }
    }

    /** One tick: the current message ends after its time and the next one starts. */
    public void tick() {
        if (current == null) {
            return;
        }
        ticks++;
        if (current.seconds > 0 ? System.currentTimeMillis() - current.currentTime >= current.seconds * 1000L : ticks >= current.duration) {
            messages.removeElement(current);
            current = messages.size() > 0 ? (Message) messages.firstElement() : null;
            if (current != null) {
                current.currentTime = System.currentTimeMillis();
            }
            ticks = 0;
        }
    }
}

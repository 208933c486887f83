package unnamed;

import javax.microedition.lcdui.Image;

/** An NPC with its portrait (the speaker of a task popup). */
public class Npc extends Pet2 {

    public Npc(int charId, int state, int x, int y, int kind, Image avatar) {
        super(charId, state, x, y, kind, 0);
        this.avatar = avatar;
    }
}

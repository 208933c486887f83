package unnamed;

import javax.microedition.lcdui.Image;

/** A pet or an NPC: a character of the map that Player can target and talk to. */
public class Pet2 extends Player {
    /** The template; category 6 is a small pickup box. */
    public Template template = new Template();
    public boolean flying;
    public Image avatar;
    public int kind;
    /** The sprite drawn for it, and the one a dialog it opens shows. */
    public int iconId;

    /** The pet's template. */
    public static class Template {
        public int category;
    }

    /** A character with its id, its position and its kind. */
    public Pet2(int charId, int state, int x, int y, int kind, int avatarId) {
        this.charId = charId;
        this.state = state;
        this.posX = x;
        this.posY = y;
        this.kind = kind;
        this.iconId = avatarId;
    }

    public void render(ScaledGraphics g) {
        app.ui2.Painter.draw(g, iconId, posX, posY, 0, app.ui2.Palette.spriteAnchor);
    }

    /** A map character's tick: its action wait runs down; at 0 it plays its idle animation. */
    public void update() {
        if (actionState > 0) {
            actionState--;
        }
    }

    public static void reset() {
        GameData.pets.removeAllElements();
    }
}

package app.ui2;

/**
 * An NPC on the map, and the one that asks through a message box: its type and avatar. It plays
 * its animation once idleTicks has run out.
 */
public class Sprite {
    public int x;
    public int y;
    public int mapId;
    public int id;
    public int type;
    public int iconId;
    public int frame = -1;
    public Animation animation;
    public int idleTicks;

    public Sprite(int x, int y, int mapId, int id, int type, int iconId) {
        this.x = x;
        this.y = y;
        this.mapId = mapId;
        this.id = id;
        this.type = type;
        this.iconId = iconId;
    }

    public void render(ScaledGraphics g) {
        Painter.drawSprite(g, iconId, x, y, 0, Palette.spriteAnchor);
    }

    public void update() {
        if (idleTicks > 0) {
            idleTicks--;
        }
    }
}

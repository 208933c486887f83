package game;

import game.main3.GameCore;

/**
 * A short-lived animation in the world: a burst of dots that fades after its time, then repeats
 * repeat more times (-1: once).
 */
public final class Effect {
    public int id;
    public int layer;
    public int x;
    public int y;
    public int time;
    private int age;
    private int repeat;

    public Effect(int id, int x, int y, int layer, int time, int repeat) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.layer = layer;
        this.time = time;
        this.repeat = repeat;
    }

    public void update() {
        age++;
        if (age > time && repeat-- > 0) {
            age = 0;
        } else if (age > time) {
            EffectList.effects.removeElement(this);
        }
    }

    /** At its map spot: the camera is taken off only where the painter has not already (layers 2, 3). */
    public void paint(ScaledGraphics g) {
        paintAt(g, x - Config.cameraX - g.getTranslateX(), y - Config.cameraY - g.getTranslateY());
    }

    public void paintAt(ScaledGraphics g, int px, int py) {
        int r = 2 + age;
        g.setColor(GameCore.frameCount % 2 == 0 ? 0xFFFF80 : 0xFFFFFF);
        g.drawRect(px - r, py - r, r * 2, r * 2);
    }
}

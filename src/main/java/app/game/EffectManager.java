/*
 * Keeps one static list of effects that the game updates and draws in passes. updateEffects calls
 * update on each effect in insertion order. The four layer methods draw only effects whose layer
 * is 1, 2, 3 or 4 respectively, while drawEffects draws matching effects at a given position
 * through drawAt. removeEffect deletes the first effect with the given id.
 */
package app.game;

public final class EffectManager {
    public static Player effects;

    static {
        // Registers the class and builds the list when the class loads; clears sets the list to
        // null, so cinitclone must run again before any other method, as each one reads effects.
        Static.regClass(17);
        cinitclone();
    }

    public static void cinitclone() {
        effects = new Player("vEff");
    }

    /**
     * Linear scan returning the first effect in list order whose id matches, or null when none
     * does.
     */
    private static Effect findEffect(int id) {
        Effect effect = null;
        for (int i = 0; i < effects.size(); i++) {
            effect = (Effect) effects.elementAt(i);
            if (effect.id == id) {
                return effect;
            }
        }
        return null;
    }

    public static void addEffect(Effect effect) {
        effects.addElement(effect);
    }

    // Draws only the effects whose layer equals the negated layer argument.
    public static void drawEffects(GraphicsUtil g, int x, int y, int layer) {
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect) effects.elementAt(i)).layer == -layer) {
                ((Effect) effects.elementAt(i)).drawAt(g, x, y);
            }
        }
    }

    public static void drawBackLayer(GraphicsUtil g) {
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect) effects.elementAt(i)).layer == 1) {
                ((Effect) effects.elementAt(i)).draw(g);
            }
        }
    }

    public static void drawMidLayer(GraphicsUtil g) {
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect) effects.elementAt(i)).layer == 2) {
                ((Effect) effects.elementAt(i)).draw(g);
            }
        }
    }

    public static void drawFrontLayer(GraphicsUtil g) {
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect) effects.elementAt(i)).layer == 3) {
                ((Effect) effects.elementAt(i)).draw(g);
            }
        }
    }

    public static void drawTopLayer(GraphicsUtil g) {
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect) effects.elementAt(i)).layer == 4) {
                ((Effect) effects.elementAt(i)).draw(g);
            }
        }
    }

    public static void removeEffect(int id) {
        if (findEffect(id) != null) {
            effects.removeElement(findEffect(id));
        }
    }

    public static void updateEffects() {
        for (int i = 0; i < effects.size(); i++) {
            ((Effect) effects.elementAt(i)).update();
        }
    }

    public static void clears() {
        effects = null;
    }
}

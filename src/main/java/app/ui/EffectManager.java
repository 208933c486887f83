/*
 * Keeps one shared list of Effect objects and drives them. add appends, updateAll calls update on
 * each in list order, and the render methods draw only effects whose layer matches. renderLayer1
 * to renderLayer4 draw through render, while renderByType picks effects whose layer equals the
 * negated type and draws them at a given point. clears sets the list to null, so the other methods
 * need cinitclone to run again first.
 */
package app.ui;

public final class EffectManager {
    public static MenuList effects;

    static {
        Static.regClass(17);
        cinitclone();
    }

    public static void cinitclone() {
        effects = new MenuList("vEff");
    }

    /**
     * Linear search returning the first effect with that id, or null.
     */
    private static Effect findById(int id) {
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect) effects.elementAt(i)).id == id) {
                return (Effect) effects.elementAt(i);
            }
        }
        return null;
    }

    public static void add(Effect effect) {
        effects.addElement(effect);
    }

    public static void renderByType(ScaledGraphics g, int x, int y, int type) {
        for (int i = 0; i < effects.size(); i++) {
            // Type 5 selects effects stored with layer -5.
            if (((Effect) effects.elementAt(i)).layer == -type) {
                ((Effect) effects.elementAt(i)).renderAt(g, x, y);
            }
        }
    }

    public static void renderLayer1(ScaledGraphics g) {
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect) effects.elementAt(i)).layer == 1) {
                ((Effect) effects.elementAt(i)).render(g);
            }
        }
    }

    public static void renderLayer2(ScaledGraphics g) {
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect) effects.elementAt(i)).layer == 2) {
                ((Effect) effects.elementAt(i)).render(g);
            }
        }
    }

    public static void renderLayer3(ScaledGraphics g) {
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect) effects.elementAt(i)).layer == 3) {
                ((Effect) effects.elementAt(i)).render(g);
            }
        }
    }

    public static void renderLayer4(ScaledGraphics g) {
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect) effects.elementAt(i)).layer == 4) {
                ((Effect) effects.elementAt(i)).render(g);
            }
        }
    }

    /**
     * Only the first matching effect is removed.
     */
    public static void removeById(int id) {
        if (findById(id) != null) {
            effects.removeElement(findById(id));
        }
    }

    public static void updateAll() {
        // size() is re-read each pass, so an effect added during an update is also updated in this
        // pass.
        for (int i = 0; i < effects.size(); i++) {
            ((Effect) effects.elementAt(i)).update();
        }
    }

    public static void clears() {
        effects = null;
    }
}

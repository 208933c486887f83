/*
 * Keeps live Effect objects in one shared list that callers append to, update each tick and draw
 * in passes by layer. drawBack, drawMid, drawFront and drawTop paint layers 1, 2, 3 and 4.
 * notifyEffects reaches only effects whose layer is the negative of its argument. removeById drops
 * the first effect with a given id. After clears the list is null until cinitclone builds a new
 * one.
 */
package app.ui2;

public final class EffectRegistry {
    public static MenuList effects;

    static {
        Static.regClass(17);
        cinitclone();
    }

    public static void cinitclone() {
        effects = new MenuList("vEff");
    }

    /**
     * Scans in list order and returns the first effect with a matching id, or null when none
     * matches or the list is empty.
     */
    private static Effect findEffect(int id) {
        Effect found = null;
        int i = 0;
        while (true) {
            if (i >= effects.size()) {
                break;
            }
            Effect effect = (Effect) effects.elementAt(i);
            if (effect.id == id) {
                found = effect;
                break;
            }
            i++;
        }
        return found;
    }

    public static void add(Effect effect) {
        effects.addElement(effect);
    }

    public static void notifyEffects(ScaledGraphics g, int x, int y, int layer) {
        for (int i = 0; i < effects.size(); i++) {
            // For example, notifyEffects(g, x, y, 2) reaches only effects with layer -2, and the
            // four draw passes never paint those negative layers.
            if (((Effect) effects.elementAt(i)).layer == -layer) {
                ((Effect) effects.elementAt(i)).notify(g, x, y);
            }
        }
    }

    public static void drawBack(ScaledGraphics g) {
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect) effects.elementAt(i)).layer == 1) {
                ((Effect) effects.elementAt(i)).draw(g);
            }
        }
    }

    public static void drawMid(ScaledGraphics g) {
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect) effects.elementAt(i)).layer == 2) {
                ((Effect) effects.elementAt(i)).draw(g);
            }
        }
    }

    public static void drawFront(ScaledGraphics g) {
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect) effects.elementAt(i)).layer == 3) {
                ((Effect) effects.elementAt(i)).draw(g);
            }
        }
    }

    public static void drawTop(ScaledGraphics g) {
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect) effects.elementAt(i)).layer == 4) {
                ((Effect) effects.elementAt(i)).draw(g);
            }
        }
    }

    public static void removeById(int id) {
        if (findEffect(id) != null) {
            effects.removeElement(findEffect(id));
        }
    }

    public static void update() {
        // The size is reread on each pass, so an effect appended during an update is also updated
        // in this same loop.
        for (int i = 0; i < effects.size(); i++) {
            ((Effect) effects.elementAt(i)).update();
        }
    }

    public static void clears() {
        effects = null;
    }
}

/*
 * Keeps one shared effect list and updates or draws it by layer. addEffect appends, update
 * advances each effect in list order, and the drawLayer methods draw effects whose layer matches 1
 * to 4 through draw. drawEffects uses drawAt with offsets instead. clears nulls the list, so
 * cinitclone must run before any other call.
 */
package app.bot;

public final class EffectManager {
    public static EffectList effects;

    static {
        Static.regClass(17);
        cinitclone();
    }

    public static void cinitclone() {
        effects = new EffectList("vEff");
    }

    /**
     * Linear scan from the front returning the first effect with the id, or null. With duplicate
     * ids only the earliest is found.
     */
    private static Effect findById(int id) {
        int i = 0;
        do {
            if (i >= effects.size()) {
                break;
            }
            Effect candidate = (Effect) effects.elementAt(i);
            if (candidate.id == id) {
                return candidate;
            }
            i++;
        } while (true);
        return null;
    }

    public static void addEffect(Effect effect) {

        effects.addElement(effect);
    }

    // Only effects whose layer equals the negated argument are drawn.
    public static void drawEffects(ScaledGraphics g, int x, int y, int negatedLayer) {
        // With negatedLayer 0 this draws layer-0 effects, a layer none of the fixed drawLayer methods
        // reach.
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect) effects.elementAt(i)).layer == -negatedLayer) {
                ((Effect) effects.elementAt(i)).drawAt(g, x, y);
            }
        }
    }

    public static void drawLayer1(ScaledGraphics g) {
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect) effects.elementAt(i)).layer == 1) {
                ((Effect) effects.elementAt(i)).draw(g);
            }
        }
    }

    public static void drawLayer2(ScaledGraphics g) {
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect) effects.elementAt(i)).layer == 2) {
                ((Effect) effects.elementAt(i)).draw(g);
            }
        }
    }

    public static void drawLayer3(ScaledGraphics g) {
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect) effects.elementAt(i)).layer == 3) {
                ((Effect) effects.elementAt(i)).draw(g);
            }
        }
    }

    public static void drawLayer4(ScaledGraphics g) {
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect) effects.elementAt(i)).layer == 4) {
                ((Effect) effects.elementAt(i)).draw(g);
            }
        }
    }

    /**
     * Searches twice and removes only the first match, so duplicates need repeated calls.
     */
    public static void removeById(int id) {
        if (findById(id) != null) {
            effects.removeElement(findById(id));
        }
    }

    /**
     * Size is re-read each iteration, so the loop follows the list as it stands at each step.
     */
    public static void update() {
        for (int i = 0; i < effects.size(); i++) {
            ((Effect) effects.elementAt(i)).update();
        }
    }

    public static void clears() {
        effects = null;
    }
}

/*
 * Keeps a Vector of class ids that classes add through regClass and hands it to the Stack base
 * when an instance is made. It maps each id to one class's static set-up (cinitclones) or static
 * reset (clears). An id missing from either switch does nothing, so registering an id has no
 * effect here unless a case is added for it.
 */
package unnamed;

import java.util.Vector;

import lib.Stack;

/** Runs the static set-up and reset of the classes that register themselves here by id. */
public final class Static extends Stack {

    /**
     * Ids in the order regClass was called; calling it twice with one id adds that id twice.
     */
    private static Vector registered = new Vector();

    public Static() {
        super(registered);
    }

    public static void regClass(int id) {
        registered.addElement(new Integer(id));
    }

    /**
     * Ten ids are handled, each calling one class's cinitclone. For example, 57 runs
     * Player.cinitclone(), while 3 or any other unlisted id returns at once.
     */
    public final void cinitclones(int id) {
        switch (id) {
            case 17: EffectRegistry.cinitclone(); return;
            case 19: ScaledGraphics.cinitclone(); return;
            case 20: ConfirmDialog.cinitclone(); return;
            case 35: HudInfo.cinitclone(); return;
            case 46: Creature.cinitclone(); return;
            case 56: Dialog.cinitclone(); return;
            case 57: Player.cinitclone(); return;
            case 58: ScrollingText.cinitclone(); return;
            case 59: AutoBot.cinitclone(); return;
            case 63: main.GameMidlet.cinitclone(); return;
            default: return;
        }
    }

    /**
     * Mirrors cinitclones case for case, so clears(n) followed by cinitclones(n) resets and then
     * rebuilds the statics of the same class.
     */
    public final void clears(int id) {
        switch (id) {
            case 17: EffectRegistry.clears(); return;
            case 19: ScaledGraphics.clears(); return;
            case 20: ConfirmDialog.clears(); return;
            case 35: HudInfo.clears(); return;
            case 46: Creature.clears(); return;
            case 56: Dialog.clears(); return;
            case 57: Player.clears(); return;
            case 58: ScrollingText.clears(); return;
            case 59: AutoBot.clears(); return;
            case 63: main.GameMidlet.clears(); return;
            default: return;
        }
    }
}

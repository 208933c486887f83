/*
 * Keeps one shared list of class ids and maps each id to that class's cinitclone and clears hooks.
 * regClass appends an id to the static registered vector, and every Static instance hands that
 * same vector to its Stack superclass. cinitclones and clears then switch on an id to run the
 * matching class's hook; sixteen ids have one.
 */
package app.ui2;

import java.util.Vector;

import lib.Stack;

/** Runs the static set-up and reset of the app.ui2 classes that register themselves here by id. */
public final class Static extends Stack {

    /**
     * Static, so ids registered before or after any instance is built land in the one vector; a
     * repeated id is kept as a second entry.
     */
    private static Vector registered = new Vector();

    public Static() {
        super(registered);
    }

    /**
     * The id is boxed as an Integer because a Vector holds only objects.
     */
    public static void regClass(int id) {
        registered.addElement(new Integer(id));
    }

    public final void cinitclones(int id) {
        // An id with no case here, such as 2, reaches default and returns without running
        // anything.
        switch (id) {
            case 0: GameState.cinitclone(); return;
            case 1: PartyMember.cinitclone(); return;
            case 12: Level.cinitclone(); return;
            case 17: EffectRegistry.cinitclone(); return;
            case 19: ScaledGraphics.cinitclone(); return;
            case 21: CaptchaWidget.cinitclone(); return;
            case 35: HudOverlay.cinitclone(); return;
            case 46: ResourceNode.cinitclone(); return;
            case 49: SkillRegistry.cinitclone(); return;
            case 55: ParticleSystem.cinitclone(); return;
            case 56: MessageBox.cinitclone(); return;
            case 58: ScrollingText.cinitclone(); return;
            case 59: AutoBot.cinitclone(); return;
            case 62: SoftKeys.cinitclone(); return;
            case 68: MessageBox3.cinitclone(); return;
            case 73: MapInfo.cinitclone(); return;
            default: return;
        }
    }

    public final void clears(int id) {
        // Covers the same sixteen ids as cinitclones, so a class added to one switch needs a case
        // in the other as well.
        switch (id) {
            case 0: GameState.clears(); return;
            case 1: PartyMember.clears(); return;
            case 12: Level.clears(); return;
            case 17: EffectRegistry.clears(); return;
            case 19: ScaledGraphics.clears(); return;
            case 21: CaptchaWidget.clears(); return;
            case 35: HudOverlay.clears(); return;
            case 46: ResourceNode.clears(); return;
            case 49: SkillRegistry.clears(); return;
            case 55: ParticleSystem.clears(); return;
            case 56: MessageBox.clears(); return;
            case 58: ScrollingText.clears(); return;
            case 59: AutoBot.clears(); return;
            case 62: SoftKeys.clears(); return;
            case 68: MessageBox3.clears(); return;
            case 73: MapInfo.clears(); return;
            default: return;
        }
    }
}

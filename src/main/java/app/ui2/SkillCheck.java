package app.ui2;

import java.util.Vector;

/** The effects (buffs) active on the player, by id. */
public final class SkillCheck {
    public static Vector effects = new Vector();

    public static boolean isActive(int effectId) {
        return effects.contains(new Integer(effectId));
    }

    public static boolean check(int effectId) {
        return isActive(effectId);
    }
}

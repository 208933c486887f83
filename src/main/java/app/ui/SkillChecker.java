package app.ui;

import java.util.Vector;

/** The effects (buffs) active on the player, by id. */
public final class SkillChecker {
    public static Vector effects = new Vector();

    public static boolean isActive(int effectId) {
        return effects.contains(new Integer(effectId));
    }
}

package app.bot;

import java.util.Vector;

/** The effects (buffs) active on the player, by id. */
public final class SkillCheck {
    public static Vector effects = new Vector();

    public static boolean isActive(int id) {
        return effects.contains(new Integer(id));
    }
}

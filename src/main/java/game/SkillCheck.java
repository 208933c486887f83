package game;

import java.util.Vector;

/** The effects active on the player (server message -37). */
public final class SkillCheck {
    public static Vector effects = new Vector();

    public static boolean isAvailable(int effectId) {
        return effects.contains(new Integer(effectId));
    }
}

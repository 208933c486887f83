package app.ui2;

import java.util.Vector;

/** The effects (buffs) active on the player, by id. */
public final class SkillCheck {
    public static Vector effects = new Vector();
}

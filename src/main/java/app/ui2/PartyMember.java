package app.ui2;

import java.util.Vector;

/** A member of the player's party; members holds the party. */
public final class PartyMember {
    public static Vector members;
    public int status;
    public int playerId;
    public int beans;
    public int memberId;

    static {
        Static.regClass(1);
        cinitclone();
    }

    public static void cinitclone() {
        members = new Vector();
    }

    public static void clears() {
        members = null;
    }
}

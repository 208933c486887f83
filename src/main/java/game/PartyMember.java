package game;

import java.util.Vector;

/** The party, as the server's -35 message lists it. */
public final class PartyMember {
    public static Vector members = new Vector();
    /** Member id. */
    public int id;
    public int charId;
    /** 1: asks for a bean. */
    public int status;
    /** Beans the member holds. */
    public int beans;
}

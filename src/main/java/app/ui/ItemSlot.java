package app.ui;

import java.util.Vector;

/** A clan member's bean request; requests holds the open ones. */
public final class ItemSlot {
    public static Vector requests = new Vector();
    public int id;
    public int senderId;
    public int status;
    public int beans;
}

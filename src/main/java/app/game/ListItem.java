/*
 * A plain holder for one list entry; the fields stay null, false and 0 until set.
 */
package app.game;

public final class ListItem {
   public String title;
   public String subtitle;
   public boolean enabled;
   public short kind;
}

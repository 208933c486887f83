/*
 * Plain data holder for an item's selected flag, two text strings and a short kind code.
 */
package game;

public final class ItemInfo {
    public boolean selected;
    public String title;
    public String subtitle;
    public short kind;
}

/*
 * Plain holder for an item's name, description, level and selection flag.
 */
package app.bot;

public final class ItemInfo {
    public boolean selected;
    public String description;
    public String name;
    public short level;
}

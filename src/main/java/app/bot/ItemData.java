/*
 * Plain data holder for one item's kind, name, texts and stats.
 */
package app.bot;

public final class ItemData {

    public short kind; public String description; public int damage; public String name; public int hp; public short level; public int maxHp; public String message;
}

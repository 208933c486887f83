/*
 * Plain record of an item's properties and display data, with one static helper that maps a kind
 * code to its label text from Strings.
 */
package app.game;

public final class ItemData {
    public int id;
    public int type;
    public String name;
    public int cost;
    public short tier;
    public String description;
    public short rank;
    public short slot;
    public byte kind;
    public int width;
    public int frameIndex;
    public int frameCount;
    public int delay;
    public String iconPath;

    /**
     * Only kinds 0, 1 and 2 have names; any other kind yields the empty string.
     */
    public static String getKindName(int kind) {
        String label = "";
        if (kind == 0) {
            label = Strings.kindZero;
        } else if (kind == 1) {
            label = Strings.kindOne;
        } else if (kind == 2) {
            label = Strings.kindTwo;
        }
        return label;
    }
}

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
     * Only kinds 0, 1 and 2 have names; any other index yields the empty string.
     */
    public static String getKindName(int index) {
        String str = "";
        if (index == 0) {
            str = Strings.kindZero;
        } else if (index == 1) {
            str = Strings.kindOne;
        } else if (index == 2) {
            str = Strings.kindTwo;
        }
        return str;
    }
}

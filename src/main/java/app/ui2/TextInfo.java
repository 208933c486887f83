package app.ui2;

public final class TextInfo {
    public short flags;
    public int id;
    public int count;
    public int depth;
    public String title;
    public String subtitle;
    public int level;
    public short speed;
    public int duration;
    public String tooltip;
    public byte kind;
    public short rank;

    /**
     * Types other than 0, 1 and 2 get an empty string.
     */
    public static String labelFor(int typeValue) {
        String str = "";
        if (typeValue == 0) {
            str = Strings.firstTypeLabel;
        } else if (typeValue == 1) {
            str = Strings.secondTypeLabel;
        } else if (typeValue == 2) {
            str = Strings.thirdTypeLabel;
        }
        return str;
    }
}

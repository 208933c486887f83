/*
 * Holds display fields for one text entry. labelFor maps types 0, 1 and 2 to labels from Strings,
 * and any other type gets an empty string.
 */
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

    public static String labelFor(int type) {
        String label = "";
        if (type == 0) {
            label = Strings.firstTypeLabel;
        } else if (type == 1) {
            label = Strings.secondTypeLabel;
        } else if (type == 2) {
            label = Strings.thirdTypeLabel;
        }
        return label;
    }
}

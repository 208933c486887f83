/*
 * Plain holder for one entry's layout and text fields, plus a lookup that maps index 0, 1 or 2 to
 * a shared label string and any other index to the empty string.
 */
package app.ui;

public final class DataEntry {
    public byte flags;
    public short order;
    public int id;
    public int count;
    public short level;
    public int height;
    public String label;
    public String name;
    public String description;
    public short width;
    public int posX;
    public int posY;

    public static String getLabel(int index) {
        if (index == 0) {
            return Strings.labelZero;
        }

        if (index == 1) {
            return Strings.labelOne;
        }

        if (index == 2) {
            return Strings.labelTwo;
        }

        return "";
    }
}

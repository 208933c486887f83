/*
 * Holds timing, size, priority and text fields for a text entry. getLabel maps indexes 0, 1 and 2
 * to three shared label strings and returns an empty string for any other index, including
 * negatives.
 */
package app.bot;

public final class TextInfo {
    public short style;
    public int id;
    public int startFrame;
    public int endFrame;
    public String titleText;
    public String bodyText;
    public int duration;
    public short speed;
    public int width;
    public String name;
    public byte kind;
    public short priority;

    public static String getLabel(int index) {
        if (index == 0) {
            return Strings.labelFirst;
        }
        if (index == 1) {
            return Strings.labelSecond;
        }
        if (index == 2) {
            return Strings.labelThird;
        }
        return "";
    }
}

package unnamed;

/** The player's task script: its lines, the current line, its step and its kind (0 the main task). */
public class Script {
    public String[] lines;
    public int lineIndex;
    public int step;
    public int kind;

    /** text with every from replaced by to. */
    public static String replace(String text, String from, String to) {
        StringBuffer out = new StringBuffer();
        int start = 0;
        for (int at = text.indexOf(from); at >= 0; at = text.indexOf(from, start)) {
            out.append(text.substring(start, at)).append(to);
            start = at + from.length();
        }
        return out.append(text.substring(start)).toString();
    }
}

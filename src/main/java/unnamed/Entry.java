package unnamed;

/** An item option line: its template and the text shown for it. */
public final class Entry {
    public app.ui2.ItemInfo data;
    public String name;

    public String getName() {
        return name;
    }
}

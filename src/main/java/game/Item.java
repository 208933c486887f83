package game;

/** An item's template and its description text. */
public final class Item {
    public UnitConfig template;
    private final String text;

    public Item(UnitConfig template, String text) {
        this.template = template;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

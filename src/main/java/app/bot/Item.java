package app.bot;

/** One line of an item: its template and its text (the TĐLT scroll holds its count there). */
public final class Item {
    public ActorState template;
    public String text = "";

    public String getText() {
        return text;
    }
}

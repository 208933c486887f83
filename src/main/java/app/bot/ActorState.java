package app.bot;

/** An item template: its id and its type (beans are category 6). */
public final class ActorState {
    public int itemId;
    public int category;
    public int action;
    public int kind;
}

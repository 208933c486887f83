package app.game;

/** What a Button calls when it fires: the button's id and its parameter. */
public interface ActionHandler {
    void onAction(int id, Object param);
}

package app.ui;

import unnamed.ButtonBar;

/**
 * The chat input over the soft-key bar: while shown, the left soft key opens the native text box
 * for the line (Options) and the right one closes the input.
 */
public final class Session implements EventListener {
    private static Session instance;
    public boolean shown;
    public Button leftCommand = new Button("Nhập", this, 1, null);
    public Button rightCommand = new Button(Strings.closeLabel, this, 2, null);
    private final Options input = new Options();

    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    public void onEvent(int id, Object param) {
        shown = false;
        if (id == 1) {
            input.open("Chat");
        }
    }

    public void paint(ScaledGraphics g) {
        if (shown) {
            ButtonBar.draw(g, leftCommand, null, rightCommand);
        }
    }
}

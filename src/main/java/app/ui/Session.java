package app.ui;

/**
 * The chat input shown over the soft-key bar; while shown, the left and right soft keys go to
 * its commands. The chat here is typed in the native text box (Options), so it stays hidden.
 */
public final class Session {
    private static Session instance;
    public boolean shown;
    public Button leftCommand;
    public Button rightCommand;

    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }
}

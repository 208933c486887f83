package app.ui2;

/** A popup over the game screen; while visible its commands take the left and right soft keys. */
public final class Overlay {
    private static Overlay instance;
    public boolean visible;
    public MenuItem leftCommand;
    public MenuItem rightCommand;

    public static Overlay getInstance() {
        if (instance == null) {
            instance = new Overlay();
        }
        return instance;
    }
}

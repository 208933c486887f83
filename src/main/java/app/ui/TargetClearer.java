package app.ui;

/** Stops the player's walk and its arrival action. */
public final class TargetClearer {
    public static void clear() {
        Character.getInstance().target = null;
        Character.getInstance().popupButton = null;
    }
}

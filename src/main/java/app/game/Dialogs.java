package app.game;

/** The one dialog that hides the speech bubble while it is open. */
public final class Dialogs {
    public static Object singleDialog;
}

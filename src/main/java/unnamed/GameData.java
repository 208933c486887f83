package unnamed;

import javax.microedition.lcdui.Image;

/** The game screen and its world state; its screen is app.ui2's game screen (Level). */
public class GameData extends Input {
    /** The game screen the dialogs go back to. */
    public static GameData gameScreen = new GameData();
    /** The countdown hint shown top right; it clears itself at zero. */
    public TimerOverlay overlay;
    public static Image barImage = app.ui2.Images.blank(30, 29);
    public static Image barCapImage = app.ui2.Images.blank(4, 29);

    public static GameData getInstance() {
        return gameScreen;
    }

    /** Going back to the game makes app.ui2's game screen current again. */
    @Override
    public void onOpen() {
        app.ui2.Level.getInstance().activate();
    }
}

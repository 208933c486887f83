package unnamed;

import javax.microedition.lcdui.Image;

/** The game screen and its world state. */
public class GameData {
    private static GameData instance;
    /** The countdown hint shown top right; it clears itself at zero. */
    public TimerOverlay overlay;
    public static Image barImage = app.ui2.Images.blank(30, 29);
    public static Image barCapImage = app.ui2.Images.blank(4, 29);

    public static GameData getInstance() {
        if (instance == null) {
            instance = new GameData();
        }
        return instance;
    }
}

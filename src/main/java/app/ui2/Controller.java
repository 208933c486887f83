package app.ui2;

import unnamed.Player;

import main.App;

/** The in-game menu control. */
public final class Controller {
    private static Controller instance;

    public static Controller getInstance() {
        if (instance == null) {
            instance = new Controller();
        }
        return instance;
    }

    /** Closes the open menu and any box of an NPC. */
    public void hide() {
        if (App.currentScreen == App.menu) {
            Level.getInstance().activate();
        }
        MessageBox.dialog = null;
    }
}

package app.ui2;

import unnamed.Player;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/** The touch setting and its art, the focused mob, and the state of a guided scene. */
public final class GameCore {
    public static Image buttonImage;
    public static Image buttonPressedImage;
    public static Image joystickBase;
    public static Image joystickKnob;
    public static int touchMode;
    public static State active = new State();

    /** A guided scene: its state, its leader and members. */
    public static final class Guide {
        public int state;
        public ActorData leader = new ActorData();
        public Vector members = new Vector();
    }

    /** Whether the game takes input, and the status line of a guided scene. */
    public static final class State {
        public boolean visible = true;
        public boolean inputEnabled = true;
        public String status = "";
        public int statusMode;
        public Guide guide = new Guide();

        public void setStatus(String text, int mode) {
            status = text;
            statusMode = mode;
        }

        /** setStatus under the name the unnamed message box calls. */
        public void addMessage(String text, int mode) {
            setStatus(text, mode);
        }
    }

    /** The mob the player has in focus, or null. */
    public static Mob current() {
        Object focus = Player.getInstance().focusedMob;
        return focus instanceof Mob ? (Mob) focus : null;
    }
}

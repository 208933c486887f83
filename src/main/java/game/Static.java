/*
 * Maps the numeric ids that classes register to those classes' static set-up (cinitclone) and
 * reset (clears) methods. regClass appends each id to one shared Vector in the order the static
 * initializers run, and every instance is built on that Vector. Game.exit and GameCanvas.shutdown
 * each build an instance and call clearsAll on it.
 */
package game;

import game.main3.GameMidlet;

import java.util.Vector;

import lib.Stack;

/** Runs the static set-up and reset of the classes that register themselves here by id. */
public final class Static extends Stack {

    /**
     * Shared by all instances. regClass doesn't check for repeats, so an id registered twice is
     * listed twice.
     */
    private static Vector registered = new Vector();

    public Static() {
        super(registered);
    }

    /** Each class calls this from its static initializer with its own id. */
    public static void regClass(int id) {
        // Boxed as an Integer because a Vector holds only objects.
        registered.addElement(new Integer(id));
    }

    /**
     * Runs the static set-up of the class behind id; for example, 19 calls
     * ScaledGraphics.cinitclone. An id with no case below returns without a call.
     */
    public final void cinitclones(int id) {
        switch (id) {
            case 9:
                TextInputDialog.cinitclone();
                return;
            case 17:
                EffectList.cinitclone();
                return;
            case 19:
                ScaledGraphics.cinitclone();
                return;
            case 21:
                Captcha.cinitclone();
                return;
            case 35:
                HudOverlay.cinitclone();
                return;
            case 46:
                ResourceNode.cinitclone();
                return;
            case 55:
                ParticleField.cinitclone();
                return;
            case 56:
                MessageBox2.cinitclone();
                return;
            case 58:
                ScrollText.cinitclone();
                return;
            case 59:
                AutoFarm.cinitclone();
                return;
            case 62:
                SoftKeyBar.cinitclone();
                return;
            case 63:
                GameMidlet.cinitclone();
                return;
            default:
                return;
        }
    }

    /**
     * Uses the same id-to-class table as cinitclones, so the set-up and reset of one id reach the
     * same class. A new class needs a case in both switches.
     */
    public final void clears(int id) {
        switch (id) {
            case 9:
                TextInputDialog.clears();
                return;
            case 17:
                EffectList.clears();
                return;
            case 19:
                ScaledGraphics.clears();
                return;
            case 21:
                Captcha.clears();
                return;
            case 35:
                HudOverlay.clears();
                return;
            case 46:
                ResourceNode.clears();
                return;
            case 55:
                ParticleField.clears();
                return;
            case 56:
                MessageBox2.clears();
                return;
            case 58:
                ScrollText.clears();
                return;
            case 59:
                AutoFarm.clears();
                return;
            case 62:
                SoftKeyBar.clears();
                return;
            case 63:
                GameMidlet.clears();
                return;
            default:
                return;
        }
    }
}

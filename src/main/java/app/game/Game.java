/*
 * init loads the shared images into static fields of Game2, Level, Sprites and Resources.
 * Constructing a Game shows the Level screen.
 */
package app.game;

import javax.microedition.lcdui.Image;

/** Loads the shared images at start; the instance opens the first screen, the game screen. */
public final class Game {

    static {
        Static.regClass(18);
    }

    public static void init() {
        // A missing file yields Clock.load's blank 16x16 image instead of an exception.
        Game2.joystickBase = Clock.load("/mainImage/joystickBase.png");
        Game2.joystickKnob = Clock.load("/mainImage/joystickKnob.png");
        Game2.normalImage = Clock.load("/mainImage/button.png");
        Game2.pressedImage = Clock.load("/mainImage/buttonPressed.png");
        Level.bubbleImage = Clock.load("/mainImage/bubble.png");
        Sprites.pointer = Clock.load("/mainImage/pointer.png");
        Resources.iconOn = Clock.load("/mainImage/iconOn.png");
        Resources.iconOff = Clock.load("/mainImage/iconOff.png");
    }

    public Game() {
        // The Level instance is created on first use and shown.
        Level.getInstance().show();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}

package app.ui2;

import main.App;

import javax.microedition.lcdui.Image;

/** The scene the loop runs once it is set: the blank art and the game screen's objects. */
public final class GameScene {

    /** Blank placeholders for the art that the repo does not hold. */
    public static void init() {
        Level.backgroundImage = Images.blank(40, 40);
        GameCore.buttonImage = GameCore.buttonPressedImage = Images.blank(30, 30);
        GameCore.joystickBase = Images.blank(56, 56);
        GameCore.joystickKnob = Images.blank(24, 24);
        Images.markFilled = Images.markEmpty = Images.blank(9, 9);
        Mob.markerImage = Images.blank(9, 6);
    }

    public GameScene() {
        Level.playerBubble = new SpeechBubble();
        App.scene = this;
    }
}

/*
 * Loads the joystick, button, bubble, pointer and on/off icon images into shared static fields
 * through Clock.loadImage. Constructing an instance activates the game screen.
 */
package app.bot;

/** Loads the shared images at start; the instance opens the first screen, the game screen. */
public final class ResourceLoader {

    public static void init() {
        GameData.padImage = Clock.loadImage("/mainImage/joystickBase.png");
        GameData.knobImage = Clock.loadImage("/mainImage/joystickKnob.png");
        GameData.buttonImage = Clock.loadImage("/mainImage/button.png");
        GameData.buttonPressedImage = Clock.loadImage("/mainImage/buttonPressed.png");
        GameData.iconImage = Clock.loadImage("/mainImage/bubble.png");
        Enemy.arrowImage = Clock.loadImage("/mainImage/pointer.png");
        Images.LEFT_ICON = Clock.loadImage("/mainImage/iconOn.png");
        Images.RIGHT_ICON = Clock.loadImage("/mainImage/iconOff.png");
    }

    public ResourceLoader() {
        // getLevel builds the Renderer on its first call, so this also creates its Menu, Chat and
        // quit soft keys.
        Renderer.getLevel().activate();
    }
}

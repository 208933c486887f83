package app.ui;

/** Loads the shared images at start; the instance opens the first screen, the game screen. */
public final class ResourceLoader {
    public static void init() {
        Level.padImage = Clock.loadImage("/mainImage/joystickBase.png");
        Level.knobImage = Clock.loadImage("/mainImage/joystickKnob.png");
        Level.buttonImage = Clock.loadImage("/mainImage/button.png");
        Level.buttonPressedImage = Clock.loadImage("/mainImage/buttonPressed.png");
        Level.captchaImage = Clock.loadImage("/mainImage/myTexture2dmobCapcha.png");
    }

    public ResourceLoader() {
        Level.getInstance().activate();
    }
}

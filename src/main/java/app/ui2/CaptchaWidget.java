/*
 * Draws a floating captcha prompt at a point that eases toward a target every frame: a background
 * image, a white box holding the level's captcha text, and an animated sprite. All state is static
 * and shared, and drawCaptcha both paints and advances that state, so it runs once per frame.
 * While visible is false, the target trails the player. While visible is true, the target stays on
 * the given point for five calls. Setting triggered makes the next call spawn an effect, clear the
 * level's captcha and send the widget toward screen coordinates for world point (0, 0).
 */
package app.ui2;

import unnamed.Player;

import main.App;
import javax.microedition.lcdui.Image;

public final class CaptchaWidget {
    private static int animTick;
    private static int frameTick;
    private static Image captchaImage;
    private static int frameIndex;
    /**
     * A value of 1 draws the sprite unmirrored, and -1 mirrors it; it is recomputed on every draw.
     */
    private static int dirSign;
    private static int targetY;
    private static int posY;
    private static int velY;
    public static boolean triggered;
    private static int accelY;
    public static boolean visible;
    private static int targetX;
    private static int posX;
    private static int velX;
    private static int accelX;

    static {
        Static.regClass(21);
        cinitclone();
    }

    public static void cinitclone() {
        captchaImage = ImageLoader.load("/mainImage/myTexture2dmobCapcha.png");
        animTick = 0;
    }

    public static void drawCaptcha(ScaledGraphics g, int x, int y) {
        if (!visible) {
            // The horizontal target is refreshed only every third tick and only when facing is
            // exactly 1 or -1. It sits 20 pixels to one side of x and is converted to screen
            // coordinates by subtracting the camera.
            if (App.tickCount % 3 == 0) {
                if (Player.getInstance().facing == 1) {
                    targetX = x - 20 - Level.cameraX;
                }
                if (Player.getInstance().facing == -1) {
                    targetX = x + 20 - Level.cameraX;
                }
            }
            targetY = Player.getInstance().posY - 40 - Level.cameraY;
        } else {
            // Counts the calls made while visible. On the fifth call visible is cleared and the
            // count restarts, so the widget rests on (x, y) for five frames.
            animTick++;
            if (animTick == 5) {
                visible = false;
                animTick = 0;
            }
            targetX = x - Level.cameraX;
            targetY = y - Level.cameraY;
        }
        if (posX > x - Level.cameraX) {
            dirSign = -1;
        } else {
            dirSign = 1;
        }

        g.drawImageAt(Level.backgroundImage, posX, posY - 40, 3);
        MessageBox3.drawBox(g, posX - 25, posY - 70, 50, 20, 0xFFFFFF, false);
        Font.body.drawString(g, Level.getInstance().captchaText, posX, posY - 65, 2);

        // triggered is a one-shot flag. The effect's position adds the camera back, so it is
        // placed in world coordinates.
        if (triggered) {
            triggered = false;
            Effect effect = new Effect(18, posX + Level.cameraX, posY + Level.cameraY, 2, 10, -1);
            EffectRegistry.add(effect);
            Level.getInstance().captcha = null;
            targetX = -Level.cameraX;
            targetY = -Level.cameraY;
        }

        // Frames are 40-pixel rows selected by frameIndex (0 to 2). Transform 2 mirrors the frame,
        // and anchor 3 centres it. The y position bobs down 1 pixel when tickCount % 10 is 6 to 9.
        g.drawRegionScaled(
                captchaImage,
                0, frameIndex * 40, 40, 40,
                dirSign == 1 ? 0 : 2,
                posX,
                posY + 3 + (App.tickCount % 10 > 5 ? 1 : 0),
                3
        );

        // eases the position toward its target, carrying the fractional remainder in the low four bits
        if (posY != targetY) {
            // With a gap of 10 and velY at 0: accelY is 40, velY becomes 40, posY moves by 40 >> 4
            // = 2, and velY keeps 40 & 15 = 8 for the next frame.
            accelY = targetY - posY << 2;
            velY += accelY;
            posY += velY >> 4;
            velY &= 15;
        }
        if (posX != targetX) {
            accelX = targetX - posX << 2;
            velX += accelX;
            posX += velX >> 4;
            velX &= 15;
        }
        // The sprite frame advances every five calls and cycles 0, 1, 2, 0.
        frameTick++;
        if (frameTick == 5) {
            frameTick = 0;
            frameIndex++;
            if (frameIndex > 2) {
                frameIndex = 0;
            }
        }
    }

    /**
     * This also drops the image, so cinitclone must run again to reload it before drawing.
     */
    public static void clears() {
        animTick = 0;
        frameTick = 0;
        captchaImage = null;
        frameIndex = 0;
        dirSign = 0;
        targetY = 0;
        posY = 0;
        velY = 0;
        triggered = false;
        accelY = 0;
        visible = false;
        targetX = 0;
        posX = 0;
        velX = 0;
        accelX = 0;
    }
}

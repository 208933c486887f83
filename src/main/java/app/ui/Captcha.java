/*
 * Draws one floating sprite that carries the level's captcha image and text, and eases it each
 * frame toward a point near the player or, during the intro phase, toward the given anchor. All
 * state is static, so only one such sprite exists. render both draws and advances the motion and
 * the animation, so it is meant to run once per frame. Setting pendingEffect spawns an effect at
 * the sprite, clears the level's captcha data and retargets the sprite to the screen position of
 * world origin. clears releases the texture, which only cinitclone loads again.
 */
package app.ui;

import app.main.Game;

import javax.microedition.lcdui.Image;

public final class Captcha {
    private static int introTicks;
    private static int rowTicks;
    private static Image textureImage;
    private static int imageFrame;
    private static int facing;
    private static int targetY;
    private static int posY;
    private static int velY;
    /**
     * Set from outside; the next render consumes it.
     */
    public static boolean pendingEffect;
    private static int velYStep;
    /**
     * While true, render aims at the anchor and counts introTicks.
     */
    public static boolean introPhase;
    private static int targetX;
    private static int posX;
    private static int velX;
    private static int velXStep;

    static {
        Static.regClass(21);
        cinitclone();
    }

    public static void cinitclone() {
        textureImage = Clock.loadImage("/mainImage/myTexture2dmobCapcha.png");
        introTicks = 0;
    }

    public static void render(ScaledGraphics g, int anchorX, int anchorY) {
        // Outside the intro, target x sits 20 units from anchorX on the side opposite the player's
        // facing and is re-picked only every third frame, while target y follows the player 40
        // units up.
        if (!introPhase) {
            if (Game.frameCount % 3 == 0) {
                if (Character.getPlayer().direction == 1) {
                    targetX = anchorX - 20 - Level.cameraX;
                }

                if (Character.getPlayer().direction == -1) {
                    targetX = anchorX + 20 - Level.cameraX;
                }
            }

            targetY = Character.getPlayer().y - 40 - Level.cameraY;
        } else {
            // The intro ends on the fifth render, so the sprite aims at the anchor for five
            // frames.
            introTicks++;

            if (introTicks == 5) {
                introPhase = false;
                introTicks = 0;
            }

            targetX = anchorX - Level.cameraX;
            targetY = anchorY - Level.cameraY;
        }

        // facing is -1 when the sprite is right of the anchor, which mirrors the drawing
        // (transform 2).
        if (posX > anchorX - Level.cameraX) {
            facing = -1;
        } else {
            facing = 1;
        }

        g.drawImageAt(Level.captchaImage, posX, posY - 40, 3);
        Shapes.drawFrame(g, posX - 25, posY - 70, 50, 20, 16777215, false);
        Font.smallFont.drawString(g, Level.getInstance().captchaText, posX, posY - 65, 2);

        if (pendingEffect) {
            pendingEffect = false;
            EffectManager.add(new Effect(18, posX + Level.cameraX, posY + Level.cameraY, 2, 10, -1));
            Level.getInstance().captchaData = null;
            targetX = -Level.cameraX;
            targetY = -Level.cameraY;
        }

        // Frames are 40x40 tiles stacked down the texture; the sprite bobs one unit down when
        // frameCount mod 10 is 6 to 9.
        g.drawImageRegion(textureImage, 0, imageFrame * 40, 40, 40, facing == 1 ? 0 : 2, posX, posY + 3 + (Game.frameCount % 10 > 5 ? 1 : 0), 3);

        // Ease toward the target using 1/16 fixed-point steps
        if (posY != targetY) {
            // Each frame covers about a quarter of the gap and keeps a 1/16 remainder: posY 0,
            // targetY 10 gives step 40, posY moves 2 and velY keeps 8.
            velYStep = targetY - posY << 2;
            velY += velYStep;
            posY += velY >> 4;
            velY &= 0xF;
        }

        if (posX != targetX) {
            velXStep = targetX - posX << 2;
            velX += velXStep;
            posX += velX >> 4;
            velX &= 0xF;
        }

        rowTicks++;

        // Texture rows cycle 0, 1, 2 every five renders.
        if (rowTicks == 5) {
            rowTicks = 0;
            imageFrame++;

            if (imageFrame > 2) {
                imageFrame = 0;
            }
        }
    }

    public static void clears() {
        introTicks = 0;
        rowTicks = 0;
        textureImage = null;
        imageFrame = 0;
        facing = 0;
        targetY = 0;
        posY = 0;
        velY = 0;
        pendingEffect = false;
        velYStep = 0;
        introPhase = false;
        targetX = 0;
        posX = 0;
        velX = 0;
        velXStep = 0;
    }
}

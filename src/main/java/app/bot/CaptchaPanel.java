/*
 * Draws a floating sprite with a level-name label that trails the player, or sits at a given point
 * while active, and spawns an effect when a completion flag is raised. drawCaptcha is the
 * per-frame entry: it renders, then advances the eased position and sprite frame, all kept in
 * static fields, so it should run once per frame. cinitclone loads the texture. clears zeroes
 * every field and nulls the texture, so cinitclone must run again before the next draw.
 */
package app.bot;

import game.main.Game;
import javax.microedition.lcdui.Image;

public final class CaptchaPanel {
    /**
     * Counts draw calls while active; at 5 the panel drops back to following the player.
     */
    private static int animCounter;
    private static int frameCounter;
    private static Image texture;
    private static int frameIndex;
    private static int dirX;
    private static int targetY;
    private static int posY;
    /**
     * Sub-pixel remainder in sixteenths, carried between frames by the easing step.
     */
    private static int fractionY;
    public static boolean done;
    private static int stepY;
    public static boolean active;
    private static int targetX;
    private static int posX;
    private static int fractionX;
    private static int stepX;

    static {
        Static.regClass(21);
        cinitclone();
    }

    public static void cinitclone() {
        texture = Clock.loadImage("/mainImage/myTexture2dmobCapcha.png");
        animCounter = 0;
    }

    /**
     * x and y are world coordinates; targets and the position are in screen space, so the camera
     * offset is subtracted.
     */
    public static void drawCaptcha(ScaledGraphics g, int x, int y) {
        if (!active) {
            // The target X is refreshed only every third frame, so the sprite lags briefly when
            // the player turns. It sits 20 units behind the facing direction.
            if (Game.frameCount % 3 == 0) {
                if (Character.getPlayer().facing == 1) {
                    targetX = (x - 20) - Renderer.cameraX;
                }
                if (Character.getPlayer().facing == -1) {
                    targetX = (x + 20) - Renderer.cameraX;
                }
            }
            targetY = (Character.getPlayer().y - 40) - Renderer.cameraY;
        } else {
            // The active state holds for five calls, then drawing resumes tracking the player.
            if (++animCounter == 5) {
                active = false;
                animCounter = 0;
            }
            targetX = x - Renderer.cameraX;
            targetY = y - Renderer.cameraY;
        }
        // The facing is chosen against the passed x rather than the player. It picks transform 0
        // or the mirrored transform 2 for the sprite.
        if (posX > x - Renderer.cameraX) {
            dirX = -1;
        } else {
            dirX = 1;
        }
        g.drawImageAt(GameData.iconImage, posX, posY - 40, 3);
        Panel.drawPanel(g, posX - 25, posY - 70, 50, 20, 16777215, false);
        Fonts.font.drawString(g, Renderer.getLevel().name, posX, posY - 65, 2);
        // done is consumed once. It spawns effect 18 at the world position, clears the level's
        // captcha text and sends the sprite toward world origin.
        if (done) {
            done = false;
            EffectManager.addEffect(new Effect(18, posX + Renderer.cameraX, posY + Renderer.cameraY, 2, 10, -1));
            Renderer.getLevel().captchaText = null;
            targetX = -Renderer.cameraX;
            targetY = -Renderer.cameraY;
        }
        g.drawRegionScaled(texture, 0, frameIndex * 40, 40, 40, (dirX == 1) ? 0 : 2, posX, posY + 3 + ((Game.frameCount % 10 > 5) ? 1 : 0), 3);
        // Ease the position toward its target, keeping the 4-bit fractional remainder.
        if (posY != targetY) {
            // Example: posY 0, targetY 40 gives step 160, fraction 160, posY moves 10 and fraction
            // returns to 0, about a quarter of the gap each frame.
            stepY = (targetY - posY) << 2;
            fractionY += stepY;
            posY += fractionY >> 4;
            fractionY &= 15;
        }
        if (posX != targetX) {
            stepX = (targetX - posX) << 2;
            fractionX += stepX;
            posX += fractionX >> 4;
            fractionX &= 15;
        }
        // Advances the sprite row every five calls, cycling 0, 1, 2 over the texture's 40-unit
        // rows.
        if (++frameCounter == 5) {
            frameCounter = 0;
            if (++frameIndex > 2) {
                frameIndex = 0;
            }
        }
    }

    public static void clears() {
        animCounter = 0;
        frameCounter = 0;
        texture = null;
        frameIndex = 0;
        dirX = 0;
        targetY = 0;
        posY = 0;
        fractionY = 0;
        done = false;
        stepY = 0;
        active = false;
        targetX = 0;
        posX = 0;
        fractionX = 0;
        stepX = 0;
    }
}

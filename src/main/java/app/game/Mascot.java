/*
 * Draws a single static mascot sprite with a label box and moves it, all within drawMascot, so
 * animation and motion advance once per draw call. While entering, it heads straight for the given
 * point for 5 calls, then follows 20 pixels to one side of the character depending on its facing.
 * Positions ease toward targets by a quarter of the gap, with fractional sixteenths carried
 * between calls. cinitclone loads the sprite sheet, and clears resets every field and drops the
 * image.
 */
package app.game;

import game.main2.GameCanvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Mascot {
    private static Image image;
    private static int posX;
    private static int posY;
    private static int targetX;
    private static int targetY;
    private static int carryY;
    private static int deltaY;
    private static int carryX;
    private static int deltaX;
    public static boolean entering;
    private static int direction;
    private static int enterTicks;
    private static int frameTimer;
    private static int frame;
    public static boolean pendingHide;

    static {
        Static.regClass(21);
        cinitclone();
    }

    public static void cinitclone() {
        image = Clock.load("/mainImage/myTexture2dmobCapcha.png");
        enterTicks = 0;
    }

    public static void drawMascot(GraphicsUtil g, int x, int y) {
        if (!entering) {
            if (GameCanvas.frameTick % 3 == 0) {
                if (Engine.getInstance().facing == 1) {
                    targetX = (x - 20) - Level.cameraX;
                }
                if (Engine.getInstance().facing == -1) {
                    targetX = (x + 20) - Level.cameraX;
                }
            }
            // The vertical target follows the character's y, 40 pixels above it, rather than the y
            // argument.
            targetY = (Engine.getInstance().y - 40) - Level.cameraY;
        } else {
            enterTicks++;
            if (enterTicks == 5) {
                entering = false;
                enterTicks = 0;
            }
            targetX = x - Level.cameraX;
            targetY = y - Level.cameraY;
        }
        // Direction is 1, drawn unmirrored, unless posX lies past x on screen, which gives -1 and
        // a mirrored sprite.
        direction = posX > x - Level.cameraX ? -1 : 1;
        // Everything is drawn at the current posX and posY, which are eased only after drawing, so
        // each call shows the previous call's position.
        g.drawImage(Level.bubbleImage, posX, posY - 40, 3);
        Caption.drawBox(g, posX - 25, posY - 70, 50, 20, 16777215, false);
        Font.label.drawString(g, Level.getInstance().mascotText, posX, posY - 65, 2);
        // Handled once per request: it spawns an effect at the mascot's world position, clears the
        // mascot and sends it toward screen point (-cameraX, -cameraY).
        if (pendingHide) {
            pendingHide = false;
            EffectManager.addEffect(new Effect(18, posX + Level.cameraX, posY + Level.cameraY, 2, 10, -1));
            Level.getInstance().mascot = null;
            targetX = -Level.cameraX;
            targetY = -Level.cameraY;
        }
        // Sprite sheet frames are 40 by 40 and stacked vertically, so frame 0..2 picks the row;
        // the sprite bobs one pixel down on 4 of every 10 ticks.
        g.drawRegionScaled(image, 0, frame * 40, 40, 40, direction == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR, posX, posY + 3 + (GameCanvas.frameTick % 10 > 5 ? 1 : 0), 3);
        // Ease toward the target with 4 fractional bits carried between frames.
        if (posY != targetY) {
            deltaY = (targetY - posY) << 2;
            carryY += deltaY;
            posY += carryY >> 4;
            carryY = carryY & 15;
        }
        if (posX != targetX) {
            deltaX = (targetX - posX) << 2;
            carryX += deltaX;
            posX += carryX >> 4;
            carryX = carryX & 15;
        }
        // The frame advances every 5 calls and wraps after 2, cycling through three frames.
        frameTimer++;
        if (frameTimer == 5) {
            frameTimer = 0;
            frame++;
            if (frame > 2) {
                frame = 0;
            }
        }
    }

    public static void clears() {
        enterTicks = 0;
        frameTimer = 0;
        image = null;
        frame = 0;
        direction = 0;
        targetY = 0;
        posY = 0;
        carryY = 0;
        pendingHide = false;
        deltaY = 0;
        entering = false;
        targetX = 0;
        posX = 0;
        carryX = 0;
        deltaX = 0;
    }
}

/*
 * Turns a touch drag into held and pressed direction keys for a virtual joystick. The constructor
 * sizes the touch zone from the screen width once. Each call to update anchors the joystick base
 * where a press inside the zone begins, moves the knob with the pointer within a radius of 28, and
 * maps the drag angle onto entries of GameCanvas.keyHeld and keyPressed. draw renders the base and
 * knob at the positions update left, and isAiming reports whether a drag is in progress. All three
 * do nothing, or report false, when Game2.touchControls is 0.
 */
package game.main2;

import app.game.Engine;
import app.game.Game2;
import app.game.GraphicsUtil;
import app.game.MathUtil;

public final class AimController
{
    /**
     * True from the first in-zone frame of a press until release; while it is true the base stays
     * fixed.
     */
    private boolean aiming;
    private int baseX;
    private int baseY;
    private int cursorX;
    private int cursorY;
    public int maxX;
    public int minY;
    public int maxY;
    /**
     * Last knob position that passed the bounds check, reused when a clamped position fails the
     * check or the distance is zero.
     */
    private int lastCursorX;
    private int lastCursorY;

    private int dx;
    private int dy;
    private int distanceSquared;
    private int distance;
    private int angle;

    private int touchX;
    private int touchY;

    /**
     * Radius of the knob's travel; the bounding boxes below are 2*aimRadius wide, 56 at the
     * default 28.
     */
    private int aimRadius;
    public boolean lowEnd;
    public boolean midEnd;
    public boolean wideScreen;

    public AimController()
    {
        aiming = false;
        aimRadius = 28;
        // A width below 300 sets lowEnd, 300 to 380 inclusive sets midEnd, and above 380 sets
        // wideScreen, so exactly one flag ends up true.
        if (GameCanvas.screenWidth < 300)
        {
            lowEnd = true;
            midEnd = false;
            wideScreen = false;
        }

        if (GameCanvas.screenWidth >= 300 && GameCanvas.screenWidth <= 380)
        {
            lowEnd = false;
            midEnd = true;
            wideScreen = false;
        }

        if (GameCanvas.screenWidth > 380)
        {
            lowEnd = false;
            midEnd = false;
            wideScreen = true;
        }

        // The touch zone is x from 0 to maxX and y from minY to maxY. Presses outside it are
        // ignored.
        if (!wideScreen)
        {
            maxX = GameCanvas.viewWidth;
            minY = GameCanvas.viewHeight >> 1;
            maxY = GameCanvas.screenHeight - 80;
        }
        else
        {
            // On wide screens the zone spans three quarters of the view width less 20 and reaches
            // the screen bottom; a view width of 640 gives maxX 460.
            maxX = GameCanvas.viewWidth / 4 * 3 - 20;
            minY = GameCanvas.viewHeight >> 1;
            maxY = GameCanvas.screenHeight;
        }
    }

    public final void draw(GraphicsUtil g)
    {
        if (Game2.touchControls == 0) return;
        // Before update has first run, base and knob are both still at (0, 0).
        g.drawImage(Game2.joystickBase, baseX, baseY, 3);
        g.drawImage(Game2.joystickKnob, cursorX, cursorY, 3);
    }

    public final void update()
    {
        if (Game2.touchControls == 0) return;

        if (GameCanvas.pointerDown && !GameCanvas.pointerBlocked)
        {
            touchX = GameCanvas.pressX;
            touchY = GameCanvas.pressY;

            // The zone test uses pressX/pressY, while the drag vector below uses
            // pointerX/pointerY.
            if (touchX < 0 || touchX > maxX || touchY < minY || touchY > maxY) return;

            if (!aiming)
            {
                cursorX = touchX;
                baseX = touchX;
                cursorY = touchY;
                baseY = touchY;
            }

            aiming = true;

            // The drag is measured from the fixed base, so the direction reflects the total offset
            // from the anchor, not per-frame motion.
            dx = GameCanvas.pointerX - baseX;
            dy = GameCanvas.pointerY - baseY;

            distanceSquared = MathUtil.square(dx) + MathUtil.square(dy);
            distance = MathUtil.sqrt(distanceSquared);

            // When the offset is 4 or less on both axes, the angle, knob and keys are left
            // untouched this frame.
            if (MathUtil.abs(dx) > 4 || MathUtil.abs(dy) > 4)
            {
                angle = MathUtil.angle(dx, dy);

                if (GameCanvas.isInside(baseX - aimRadius, baseY - aimRadius, aimRadius << 1, aimRadius << 1))
                {
                    cursorX = GameCanvas.pointerX;
                    cursorY = GameCanvas.pointerY;
                }
                else
                {
                    // Clamp the knob to the edge of the joystick circle
                    if (distance != 0)
                    {
                        // Projects the drag onto the circle with integer division; dx=30, dy=40
                        // and distance 50 give a knob offset of (16, 22) from the base.
                        cursorY = (aimRadius * dy) / distance;
                        cursorX = (aimRadius * dx) / distance;
                        cursorX += baseX;
                        cursorY += baseY;

                        if (!MathUtil.contains(baseX - aimRadius, baseY - aimRadius, aimRadius << 1, aimRadius << 1, cursorX, cursorY))
                        {
                            cursorX = lastCursorX;
                            cursorY = lastCursorY;
                        }
                        else
                        {
                            lastCursorX = cursorX;
                            lastCursorY = cursorY;
                        }
                    }
                    else
                    {
                        cursorX = lastCursorX;
                        cursorY = lastCursorY;
                    }
                }

                GameCanvas.clearKeys();

                boolean canAim;
                if (Game2.touchControls == 0) canAim = false;
                else if (Engine.getInstance().state == 3) canAim = true;
                else
                {
                    canAim = true;

                    // Compares consecutive pointerTrail samples 2 to 1 and 1 to 0; any step moving
                    // more than 2 on both axes disables aiming for this frame. Engine state 3
                    // bypasses this check.
                    for (int i = 2; i > 0; i--)
                    {
                        int dx = GameCanvas.pointerTrail[i].x - GameCanvas.pointerTrail[i - 1].x;
                        int dy = GameCanvas.pointerTrail[i].y - GameCanvas.pointerTrail[i - 1].y;

                        if (MathUtil.abs(dx) > 2 && MathUtil.abs(dy) > 2)
                        {
                            canAim = false;
                            break;
                        }
                    }
                }

                // Map the drag angle to direction keys
                if (canAim)
                {
                    // Angles 340 through 20 set key 6, 70 through 110 key 8, 120 through 200 key 4
                    // and 250 through 290 key 2; the bands in between set both neighbouring keys,
                    // and the 110 to 120 band is only 9 degrees wide.
                    if ((angle <= 360 && angle >= 340) || (angle >= 0 && angle <= 20))
                    {
                        GameCanvas.keyHeld[6] = true;
                        GameCanvas.keyPressed[6] = true;
                    }
                    else if (angle > 20 && angle < 70)
                    {
                        GameCanvas.keyHeld[6] = true;
                        GameCanvas.keyPressed[6] = true;
                        GameCanvas.keyHeld[8] = true;
                        GameCanvas.keyPressed[8] = true;
                    }
                    else if (angle >= 70 && angle <= 110)
                    {
                        GameCanvas.keyHeld[8] = true;
                        GameCanvas.keyPressed[8] = true;
                    }
                    else if (angle > 110 && angle < 120)
                    {
                        GameCanvas.keyHeld[8] = true;
                        GameCanvas.keyPressed[8] = true;
                        GameCanvas.keyHeld[4] = true;
                        GameCanvas.keyPressed[4] = true;
                    }
                    else if (angle >= 120 && angle <= 200)
                    {
                        GameCanvas.keyHeld[4] = true;
                        GameCanvas.keyPressed[4] = true;
                    }
                    else if (angle > 200 && angle < 250)
                    {
                        GameCanvas.keyHeld[2] = true;
                        GameCanvas.keyPressed[2] = true;
                        GameCanvas.keyHeld[4] = true;
                        GameCanvas.keyPressed[4] = true;
                    }
                    else if (angle >= 250 && angle <= 290)
                    {
                        GameCanvas.keyHeld[2] = true;
                        GameCanvas.keyPressed[2] = true;
                    }
                    else if (angle > 290 && angle < 340)
                    {
                        GameCanvas.keyHeld[2] = true;
                        GameCanvas.keyPressed[2] = true;
                        GameCanvas.keyHeld[6] = true;
                        GameCanvas.keyPressed[6] = true;
                    }
                }
                else
                {
                    GameCanvas.clearKeys();
                }
            }
        }
        else
        {
            // On release, or while the pointer is blocked, the knob returns to its rest point at x
            // 45, 90 above the bottom (45 on wide screens), and aiming ends.
            baseX = cursorX = 45;

            if (!wideScreen)
            {
                baseY = cursorY = GameCanvas.screenHeight - 90;
            }
            else
            {
                baseY = cursorY = GameCanvas.screenHeight - 45;
            }

            aiming = false;
            GameCanvas.clearKeys();
        }
    }

    public final boolean isAiming()
    {
        if (Game2.touchControls == 0) return false;
        return aiming;
    }
}

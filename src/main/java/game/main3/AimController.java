/*
 * Virtual joystick driven by the pointer, active only while Level.joystickMode is nonzero. On a
 * press inside an allowed region, the first touch point becomes a fixed anchor. Each frame then
 * measures the vector from that anchor to GameCore.goalX/goalY, places a knob on a circle of
 * radius 28 around the anchor, and turns the vector's angle into held and tapped direction keys 2,
 * 4, 6 and 8. Releasing the pointer returns both anchor and knob to a rest position and clears all
 * keys. render draws the crosshair at the anchor and the knob image at the knob position.
 */
package game.main3;

import game.Level;
import game.MathUtil;
import game.ScaledGraphics;
import game.World;

public final class AimController {

    public int maxY;
    public int maxX;
    public int minY;
    /**
     * Radius of the knob circle; the anchor's hit box is a square twice this wide.
     */
    private int aimRadius;
    private int aimX;
    private int aimY;
    private int shotX;
    private int shotY;
    /**
     * Last knob position that landed inside the anchor box, reused whenever a new one cannot be
     * computed or falls outside.
     */
    private int lastShotX;
    private int lastShotY;
    private int deltaX;
    private int targetX;
    private int targetY;
    private int deltaY;
    private int distSquared;
    private int aimDistance;
    private int aimAngle;
    private boolean aimLocked = false;
    public boolean smallScreen;
    public boolean mediumScreen;
    public boolean wideScreen;

    /**
     * Exactly one of the three screen flags ends up true: width below 300 is small, 300 to 380 is
     * medium, above 380 is wide.
     */
    public AimController() {
        aimRadius = 28;
        if (GameCore.screenWidth < 300) {
            smallScreen = true;
            mediumScreen = false;
            wideScreen = false;
        }
        if (GameCore.screenWidth >= 300 && GameCore.screenWidth <= 380) {
            smallScreen = false;
            mediumScreen = true;
            wideScreen = false;
        }
        if (GameCore.screenWidth > 380) {
            smallScreen = false;
            mediumScreen = false;
            wideScreen = true;
        }
        if (!wideScreen) {
            maxX = GameCore.viewWidth;
            minY = GameCore.screenHeight >> 1;
            maxY = GameCore.viewHeight - 80;
        } else {
            // Wide screens limit touches to roughly the left three quarters; for example, a
            // viewWidth of 640 gives maxX 460.
            maxX = GameCore.viewWidth / 4 * 3 - 20;
            minY = GameCore.screenHeight >> 1;
            maxY = GameCore.viewHeight;
        }
    }

    public final void render(ScaledGraphics g) {
        if (Level.joystickMode != 0) {
            g.drawImage(Level.crosshairImage, aimX, aimY, 3);
            g.drawImage(Level.shotImage, shotX, shotY, 3);
        }
    }

    public final void update() {
        if (Level.joystickMode == 0) {
            return;
        }
        if (GameCore.pointerPressed && !GameCore.inMenu) {
            targetX = GameCore.pointerX;
            targetY = GameCore.pointerY;
            // A press outside the region changes nothing: the anchor, knob and keys all stay as
            // they were.
            if (targetX >= 0 && targetX <= maxX && targetY >= minY && targetY <= maxY) {
                // The anchor is taken only on the first in-region frame of a press, and it stays
                // fixed until release clears aimLocked.
                if (!aimLocked) {
                    aimY = targetY;
                    shotX = targetX;
                    aimX = targetX;
                    shotY = targetY;
                }
                aimLocked = true;
                deltaX = GameCore.goalX - aimX;
                deltaY = GameCore.goalY - aimY;
                // aimDistance is the length of (deltaX, deltaY).
                distSquared = deltaX * deltaX + deltaY * deltaY;
                aimDistance = MathUtil.sqrt(distSquared);
                // Dead zone: when both components are within 4 of the anchor, nothing below runs,
                // so the knob and keys keep their last state.
                if (MathUtil.magnitude(deltaX) > 4 || MathUtil.magnitude(deltaY) > 4) {
                    aimAngle = MathUtil.angle(deltaX, deltaY);
                    if (GameCore.isPointerIn(aimX - aimRadius, aimY - aimRadius, aimRadius * 2, aimRadius * 2)) {
                        shotX = GameCore.goalX;
                        shotY = GameCore.goalY;
                    } else {
                        if (aimDistance == 0) {
                            shotX = lastShotX;
                            shotY = lastShotY;
                        } else {
                            // The knob is projected onto the circle. Example: delta (60, 80) gives
                            // a distance of 100, so the knob sits at the anchor plus (16, 22) in
                            // integer maths.
                            shotY = deltaY * aimRadius / aimDistance;
                            shotX = deltaX * aimRadius / aimDistance;
                            shotX += aimX;
                            shotY += aimY;
                            // A projected knob outside the anchor box falls back to the last good
                            // position; otherwise it becomes the new fallback.
                            if (!MathUtil.containsPoint(aimX - aimRadius, aimY - aimRadius, aimRadius * 2, aimRadius * 2, shotX, shotY)) {
                                shotX = lastShotX;
                                shotY = lastShotY;
                            } else {
                                lastShotX = shotX;
                                lastShotY = shotY;
                            }
                        }
                    }
                    // Keys are cleared first, so only the current angle band's keys end up pressed
                    // for this frame.
                    GameCore.clearKeys();
                    boolean canMove;
                    if (Level.joystickMode == 0) {
                        canMove = false;
                    } else {
                        // Outside phase 3, the last two trail steps (points 2 to 1, then 1 to 0)
                        // are checked. canMove stays true only if neither step moved more than 2
                        // on both axes at once.
                        canMove = World.getPlayer().phase == 3;
                        if (!canMove) {
                            for (int i = 2; i > 0; i--) {
                                int dx = GameCore.trail[i].x - GameCore.trail[i - 1].x;
                                int dy = GameCore.trail[i].y - GameCore.trail[i - 1].y;
                                if (MathUtil.magnitude(dx) > 2 && MathUtil.magnitude(dy) > 2) {
                                    canMove = false;
                                    break;
                                }
                                canMove = true;
                            }
                        }
                    }
                    // map the aim angle to direction keys
                    if (canMove) {
                        // The diagonal bands 20 to 70, 110 to 120, 200 to 250 and 290 to 340
                        // press two keys each.
                        if (aimAngle <= 360 && aimAngle >= 340 || aimAngle >= 0 && aimAngle <= 20) {
                            GameCore.keyHeld[6] = true;
                            GameCore.keyTapped[6] = true;
                        } else if (aimAngle > 20 && aimAngle < 70) {
                            GameCore.keyHeld[6] = true;
                            GameCore.keyTapped[6] = true;
                            GameCore.keyHeld[8] = true;
                            GameCore.keyTapped[8] = true;
                        } else if (aimAngle >= 70 && aimAngle <= 110) {
                            GameCore.keyHeld[8] = true;
                            GameCore.keyTapped[8] = true;
                        } else if (aimAngle > 110 && aimAngle < 120) {
                            GameCore.keyHeld[4] = true;
                            GameCore.keyTapped[4] = true;
                            GameCore.keyHeld[8] = true;
                            GameCore.keyTapped[8] = true;
                        } else if (aimAngle >= 120 && aimAngle <= 200) {
                            GameCore.keyHeld[4] = true;
                            GameCore.keyTapped[4] = true;
                        } else if (aimAngle > 200 && aimAngle < 250) {
                            GameCore.keyHeld[2] = true;
                            GameCore.keyTapped[2] = true;
                            GameCore.keyHeld[4] = true;
                            GameCore.keyTapped[4] = true;
                        } else if (aimAngle >= 250 && aimAngle <= 290) {
                            GameCore.keyHeld[2] = true;
                            GameCore.keyTapped[2] = true;
                        } else if (aimAngle > 290 && aimAngle < 340) {
                            GameCore.keyHeld[2] = true;
                            GameCore.keyTapped[2] = true;
                            GameCore.keyHeld[6] = true;
                            GameCore.keyTapped[6] = true;
                        }
                    } else {
                        GameCore.clearKeys();
                    }
                }
            }
        } else {
            // Runs on release or while a menu is open. The anchor and knob rest at x 45, and 90
            // above the view bottom (45 on wide screens).
            aimX = 45;
            shotX = 45;
            if (!wideScreen) {
                aimY = GameCore.viewHeight - 90;
                shotY = GameCore.viewHeight - 90;
            } else {
                aimY = GameCore.viewHeight - 45;
                shotY = GameCore.viewHeight - 45;
            }
            aimLocked = false;
            GameCore.clearKeys();
        }
    }

    public final boolean isAimLocked() {
        // Reports unlocked whenever Level.joystickMode is 0, whatever aimLocked holds.
        if (Level.joystickMode == 0) {
            return false;
        }
        return aimLocked;
    }
}

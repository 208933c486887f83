package app.main;

import app.ui.ScaledGraphics;
import app.game.MathUtil;
import app.ui.Level;
import app.ui.Character;

public final class AimController {
    private boolean aimed = false;
    private int targetX;
    private int targetY;
    private int cursorX;
    private int cursorY;
    private int hitX;
    private int hitY;
    private int lastX;
    private int savedY;
    private int deltaX;
    private int deltaY;
    private int distSquared;
    private int distance;
    private int angle;
    private int radius = 28;
    public int minY;
    public int maxX;
    public int maxY;
    public boolean lowRes;
    public boolean midRes;
    public boolean smallScreen;

    /**
     * Exactly one flag ends up true: width under 300 is lowRes, 300 to 380 midRes, above 380
     * smallScreen.
     */
    public AimController() {
        if (Game.displayWidth < 300) {
            lowRes = true;
            midRes = false;
            smallScreen = false;
        }

        if (Game.displayWidth >= 300 && Game.displayWidth <= 380) {
            lowRes = false;
            midRes = true;
            smallScreen = false;
        }

        if (Game.displayWidth > 380) {
            lowRes = false;
            midRes = false;
            smallScreen = true;
        }

        if (!smallScreen) {
            maxX = Game.screenWidth;
            minY = Game.screenHeight >> 1;
            maxY = Game.canvasHeight - 80;
        } else {
            maxX = Game.screenWidth / 4 * 3 - 20;
            minY = Game.screenHeight >> 1;
            maxY = Game.canvasHeight;
        }
    }

    public final void render(ScaledGraphics g) {
        if (Level.controlMode != 0) {
            g.drawImageAt(Level.padImage, cursorX, cursorY, 3);
            g.drawImageAt(Level.knobImage, hitX, hitY, 3);
        }
    }

    /**
     * Only runs when controlMode is nonzero. A press starting outside the touch area changes
     * nothing; only a release resets the pad.
     */
    public final void update() {
        if (Level.controlMode != 0) {
            if (Game.pointerDown && !Game.pointerLocked) {
                targetX = Game.pressX;
                targetY = Game.pressY;

                if (targetX >= 0 && targetX <= maxX && targetY >= minY && targetY <= maxY) {
                    // The pad anchors where the press first lands and stays there until release,
                    // even if the drag leaves the area.
                    if (!aimed) {
                        cursorX = hitX = targetX;
                        cursorY = hitY = targetY;
                    }

                    aimed = true;
                    deltaX = Game.pointerX - cursorX;
                    deltaY = Game.pointerY - cursorY;
                    distSquared = MathUtil.square(deltaX) + MathUtil.square(deltaY);
                    distance = MathUtil.sqrt(distSquared);

                    // Dead zone: a drag of 4 px or less on both axes leaves the knob and the keys
                    // as they were.
                    if (MathUtil.abs(deltaX) > 4 || MathUtil.abs(deltaY) > 4) {
                        angle = MathUtil.angle(deltaX, deltaY);

                        if (!Game.isTouchIn(cursorX - radius, cursorY - radius, radius * 2, radius * 2)) {
                            if (distance != 0) {
                                // Clamp the knob to the pad's edge
                                hitY = deltaY * radius / distance;
                                // Integer division truncates: delta (60, 80) at distance 100 gives
                                // offset (16, 22) on radius 28.
                                hitX = deltaX * radius / distance;
                                hitX += cursorX;
                                hitY += cursorY;

                                // If the projected point misses the pad square, the knob falls
                                // back to the last accepted point, which starts at (0, 0).
                                if (!MathUtil.contains(cursorX - radius, cursorY - radius, radius * 2, radius * 2, hitX, hitY)) {
                                    hitX = lastX;
                                    hitY = savedY;
                                } else {
                                    lastX = hitX;
                                    savedY = hitY;
                                }
                            } else {
                                hitX = lastX;
                                hitY = savedY;
                            }
                        } else {
                            hitX = Game.pointerX;
                            hitY = Game.pointerY;
                        }

                        // Keys are cleared every frame, so only the current direction's keys
                        // remain set.
                        Game.clearKeys();

                        boolean canFire = true;

                        if (Level.controlMode == 0) {
                            canFire = false;
                        } else {
                            // State 3 always maps the drag to keys. Otherwise a jump of more than
                            // 2 px on both axes between any of the last three trail samples
                            // suppresses keys; pointerTrail needs at least 3 entries.
                            if (Character.getInstance().state == 3) {
                                canFire = true;
                            } else {
                                for (int i = 2; i > 0; i--) {
                                    int dx1 = Game.pointerTrail[i].x;
                                    int dx2 = Game.pointerTrail[i - 1].x;
                                    int dy1 = Game.pointerTrail[i].y;
                                    int dy2 = Game.pointerTrail[i - 1].y;

                                    if (MathUtil.abs(dx1 - dx2) > 2 && MathUtil.abs(dy1 - dy2) > 2) {
                                        canFire = false;
                                        break;
                                    }
                                }
                            }
                        }

                        // Map the drag angle to direction keys
                        if (canFire) {
                            // Bands are in degrees from MathUtil.angle. Diagonal bands press two
                            // keys at once.
                            if ((angle <= 360 && angle >= 340) || (angle >= 0 && angle <= 20)) {
                                Game.keyHeld[6] = true;
                            } else if (angle > 20 && angle < 70) {
                                Game.keyHeld[6] = true;
                                Game.keyHeld[8] = true;
                            } else if (angle >= 70 && angle <= 110) {
                                Game.keyHeld[8] = true;
                            } else if (angle > 110 && angle < 120) {
                                Game.keyHeld[8] = true;
                                Game.keyHeld[4] = true;
                            } else if (angle >= 120 && angle <= 200) {
                                Game.keyHeld[4] = true;
                            } else if (angle > 200 && angle < 250) {
                                Game.keyHeld[2] = true;
                                Game.keyHeld[4] = true;
                            } else if (angle >= 250 && angle <= 290) {
                                Game.keyHeld[2] = true;
                            } else if (angle > 290 && angle < 340) {
                                Game.keyHeld[2] = true;
                                Game.keyHeld[6] = true;
                            }
                        } else {
                            Game.clearKeys();
                        }
                    }
                }
            } else {
                // Rest position: x 45, and 90 px above the canvas bottom, or 45 px on smallScreen.
                cursorX = 45;
                hitX = 45;

                if (!smallScreen) {
                    cursorY = Game.canvasHeight - 90;
                    hitY = Game.canvasHeight - 90;
                } else {
                    cursorY = Game.canvasHeight - 45;
                    hitY = Game.canvasHeight - 45;
                }

                aimed = false;
                Game.clearKeys();
            }
        }
    }

    /**
     * Reports false in mode 0 even if aimed was left true.
     */
    public final boolean isAimed() {
        if (Level.controlMode == 0) {
            return false;
        }

        return aimed;
    }
}

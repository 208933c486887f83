/*
 * Turns a drag in the lower part of the screen into a virtual joystick and held direction keys. On
 * the first in-region frame, update anchors a pad at the press point. Each later frame, it
 * measures the pointer's offset from the pad, places the knob inside the pad's square, and writes
 * keys into Game.keyHeld from the drag angle. Releasing or locking the pointer returns pad and
 * knob to a rest spot and clears the keys. render and isAimed only read the fields update sets,
 * and Level.controlMode 0 switches the whole control off.
 */
package app.main;

import app.ui.ScaledGraphics;
import app.game.MathUtil;
import app.ui.Level;
import app.ui.Character;

public final class AimController {
    /**
     * True from the first in-region press frame until release, so the pad is anchored only once
     * per drag.
     */
    private boolean aimed = false;
    private int pressX;
    private int pressY;
    private int padX;
    private int padY;
    private int knobX;
    private int knobY;
    /**
     * Last knob position that landed inside the pad square; it is reused whenever a new position
     * is rejected.
     */
    private int lastKnobX;
    private int lastKnobY;
    private int deltaX;
    private int deltaY;
    private int distSquared;
    private int distance;
    private int angle;
    /**
     * Half the side of the pad square, so the knob moves within a 56 by 56 box centred on the pad.
     */
    private int radius = 28;
    public int minY;
    public int maxX;
    public int maxY;
    public boolean lowRes;
    public boolean midRes;
    public boolean wideScreen;

    /**
     * Exactly one flag ends up true: width under 300 is lowRes, 300 to 380 midRes, above 380
     * wideScreen.
     */
    public AimController() {
        if (Game.displayWidth < 300) {
            lowRes = true;
            midRes = false;
            wideScreen = false;
        }

        if (Game.displayWidth >= 300 && Game.displayWidth <= 380) {
            lowRes = false;
            midRes = true;
            wideScreen = false;
        }

        if (Game.displayWidth > 380) {
            lowRes = false;
            midRes = false;
            wideScreen = true;
        }

        // On wideScreen the drag region stops short of the right quarter, e.g. screenWidth 400
        // gives 400/4*3-20 = 280; otherwise it spans the full width but ends 80 px above the
        // canvas bottom.
        if (!wideScreen) {
            maxX = Game.screenWidth;
            // Presses in the upper half of the screen are ignored.
            minY = Game.screenHeight >> 1;
            maxY = Game.canvasHeight - 80;
        } else {
            maxX = Game.screenWidth / 4 * 3 - 20;
            minY = Game.screenHeight >> 1;
            maxY = Game.canvasHeight;
        }
    }

    /**
     * The knob is drawn after the pad so it sits on top; nothing is drawn in controlMode 0.
     */
    public final void render(ScaledGraphics g) {
        if (Level.controlMode != 0) {
            g.drawImageAt(Level.padImage, padX, padY, 3);
            g.drawImageAt(Level.knobImage, knobX, knobY, 3);
        }
    }

    public final void update() {
        if (Level.controlMode != 0) {
            // A locked pointer takes the same rest branch as a release.
            if (Game.pointerDown && !Game.pointerLocked) {
                pressX = Game.pressX;
                pressY = Game.pressY;

                // A press outside the region changes nothing: pad, knob, aimed and held keys all
                // keep their values.
                if (pressX >= 0 && pressX <= maxX && pressY >= minY && pressY <= maxY) {
                    if (!aimed) {
                        padX = knobX = pressX;
                        padY = knobY = pressY;
                    }

                    aimed = true;
                    deltaX = Game.pointerX - padX;
                    deltaY = Game.pointerY - padY;
                    distSquared = MathUtil.square(deltaX) + MathUtil.square(deltaY);
                    distance = MathUtil.sqrt(distSquared);

                    // Dead zone: if neither axis has moved more than 4 px, the angle, knob and
                    // keys all stay as they were.
                    if (MathUtil.abs(deltaX) > 4 || MathUtil.abs(deltaY) > 4) {
                        angle = MathUtil.angle(deltaX, deltaY);

                        if (!Game.isTouchIn(padX - radius, padY - radius, radius * 2, radius * 2)) {
                            // The check avoids dividing by zero; with zero distance the knob stays
                            // at its last accepted spot.
                            if (distance != 0) {
                                // Clamp the knob to the pad's edge
                                knobY = deltaY * radius / distance;
                                // Integer division truncates, e.g. delta (60, 80), distance 100,
                                // radius 28 gives knob offset (16, 22).
                                knobX = deltaX * radius / distance;
                                knobX += padX;
                                knobY += padY;

                                // The result is accepted only if it lies in the pad square, and
                                // only an accepted point becomes the fallback.
                                if (!MathUtil.contains(padX - radius, padY - radius, radius * 2, radius * 2, knobX, knobY)) {
                                    knobX = lastKnobX;
                                    knobY = lastKnobY;
                                } else {
                                    lastKnobX = knobX;
                                    lastKnobY = knobY;
                                }
                            } else {
                                knobX = lastKnobX;
                                knobY = lastKnobY;
                            }
                        } else {
                            knobX = Game.pointerX;
                            knobY = Game.pointerY;
                        }

                        // Keys from the previous frame are released first, so only the current
                        // band's keys stay held.
                        Game.clearKeys();

                        boolean mapToKeys = true;

                        if (Level.controlMode == 0) {
                            mapToKeys = false;
                        } else {
                            // In character state 3 the keys are always mapped, whatever the
                            // pointer trail shows.
                            if (Character.getInstance().state == 3) {
                                mapToKeys = true;
                            } else {
                                // This compares pointerTrail entries 2 to 1 and 1 to 0, so the
                                // trail needs at least three entries. A step of more than 2 px on
                                // both axes, e.g. x 10 to 14 and y 5 to 9, leaves no key held this
                                // frame.
                                for (int i = 2; i > 0; i--) {
                                    int x1 = Game.pointerTrail[i].x;
                                    int x2 = Game.pointerTrail[i - 1].x;
                                    int y1 = Game.pointerTrail[i].y;
                                    int y2 = Game.pointerTrail[i - 1].y;

                                    if (MathUtil.abs(x1 - x2) > 2 && MathUtil.abs(y1 - y2) > 2) {
                                        mapToKeys = false;
                                        break;
                                    }
                                }
                            }
                        }

                        // Map the drag angle to direction keys
                        if (mapToKeys) {
                            // Bands are in degrees from MathUtil.angle. Diagonal bands press two
                            // keys at once.
                            if ((angle <= 360 && angle >= 340) || (angle >= 0 && angle <= 20)) {
                                // Closed single-key bands alternate with open two-key bands, so
                                // the boundary angles 20, 70, 110, 120, 200, 250, 290 and 340 each
                                // press one key. For example, 45 holds indices 6 and 8, and 115
                                // holds 8 and 4.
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
                // Rest position: x 45, and 90 px above the canvas bottom, or 45 px on wideScreen.
                padX = 45;
                knobX = 45;

                if (!wideScreen) {
                    padY = Game.canvasHeight - 90;
                    knobY = Game.canvasHeight - 90;
                } else {
                    padY = Game.canvasHeight - 45;
                    knobY = Game.canvasHeight - 45;
                }

                // Resetting aimed makes the next press anchor a new pad.
                aimed = false;
                // Nothing stays held after the pointer lifts.
                Game.clearKeys();
            }
        }
    }

    public final boolean isAimed() {
        // In controlMode 0 this reports false even if aimed was left true.
        if (Level.controlMode == 0) {
            return false;
        }

        return aimed;
    }
}

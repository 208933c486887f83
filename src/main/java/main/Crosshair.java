/*
 * Drives the joystick once per frame: update anchors a base where an accepted press lands, drags a
 * knob held within a fixed radius of it, and writes direction flags into App.keyHeld and
 * App.keyPressed from the drag angle. render draws base and knob where update left them, and
 * isActive reports a drag in progress. Position, angle and key state persist between frames, so
 * any frame that returns early keeps the previous knob, angle and keys.
 */
package main;

import app.ui2.GameCore;
import unnamed.MathUtil;
import unnamed.Player;
import unnamed.ScaledGraphics;

/**
 * Touch joystick mapping a drag from an anchored base to direction keys. It is inert while
 * GameCore.touchMode is 0.
 */
public final class Crosshair {

    private int startX, startY, aimX, aimY;
    /**
     * Last knob position that passed the bounding-square check; the fallback when a projection
     * fails it.
     */
    private int lastAimX, lastAimY;
    private int radius, distance;
    private int pressX, pressY;
    public boolean isLargeScreen;
    /**
     * Set on the first accepted frame of a press, cleared on release or pointer lock; while set
     * the base does not move.
     */
    private boolean active = false;
    private int dx, dy, distSq, angle;

    /**
     * Touch zone bounds checked against the press point on every update.
     */
    public int minY, maxX, maxY;

    public boolean isSmallScreen;
    public boolean isMediumScreen;

    public Crosshair() {
        // Knob travel limit, also half the side of the hit-test square.
        this.radius = 28;

        // The three ranges cover every int, so exactly one flag is true.
        isSmallScreen = App.screenSize < 300;
        isMediumScreen = App.screenSize >= 300 && App.screenSize <= 380;
        isLargeScreen = App.screenSize > 380;

        // Small and medium screens share one zone, from mid-height down to 80 pixels above the
        // view bottom.
        if (!isLargeScreen) {
            this.maxX = App.screenWidth;
            this.minY = App.screenHeight >> 1;
            this.maxY = App.viewHeight - 80;

        } else {
            // Division first: a width of 800 gives 800/4*3-20 = 580.
            this.maxX = App.screenWidth / 4 * 3 - 20;
            this.minY = App.screenHeight >> 1;
            this.maxY = App.viewHeight;
        }
    }

    public final void update() {
        if (GameCore.touchMode == 0) {
            return;
        }

        // No press or a locked pointer resets base and knob to the rest point and releases every
        // key.
        if (!App.pointerDown || App.pointerLocked) {
            if (!isLargeScreen) {
                startX = aimX = 45;
                startY = aimY = App.viewHeight - 90;
            } else {
                startX = aimX = 45;
                startY = aimY = App.viewHeight - 45;
            }

            active = false;

            App.clearKeys();
        } else {
            pressX = App.pressX;
            pressY = App.pressY;

            // Out-of-zone presses return before any key is cleared.
            if (pressX < 0 || pressX > maxX || pressY < minY || pressY > maxY) {
                return;
            }

            // Only the first accepted frame moves the base; later frames move just the knob.
            if (!active) {
                aimX = startX = pressX;
                aimY = startY = pressY;
            }

            active = true;
            dx = App.pointerX - startX;
            dy = App.pointerY - startY;

            distSq = MathUtil.square(dx) + MathUtil.square(dy);
            distance = MathUtil.sqrt(distSq);

            // The dead zone returns before angle is recomputed and before keys are cleared, so the
            // previous direction stays held.
            if (MathUtil.abs(dx) <= 4 && MathUtil.abs(dy) <= 4) {
                return;
            }

            angle = MathUtil.angleOf(dx, dy);

            // Outside the square the knob is projected onto the circle: dx=60, dy=80 gives
            // distance 100, so aimX = 60*28/100 = 16 and aimY = 80*28/100 = 22, then the base is
            // added.
            if (!App.pointerInRect(startX - radius, startY - radius, radius * 2, radius * 2)) {
                if (distance == 0) {
                    aimX = lastAimX;
                    aimY = lastAimY;
                } else {
                    aimY = dy * radius / distance;
                    aimX = dx * radius / distance;

                    aimX += startX;
                    aimY += startY;

                    if (!MathUtil.inRect(startX - radius, startY - radius, radius * 2, radius * 2, aimX, aimY)) {
                        aimX = lastAimX;
                        aimY = lastAimY;
                    } else {
                        lastAimX = aimX;
                        lastAimY = aimY;
                    }
                }
            } else {
                // Inside the square the knob tracks the pointer exactly.
                aimX = App.pointerX;
                aimY = App.pointerY;
            }

            // Clearing first means only the current direction's keys remain.
            App.clearKeys();
            boolean setKeys = true;

            if (GameCore.touchMode != 0) {
                // The jitter check is skipped while the player's state is 3.
                if (Player.getInstance().state != 3) {
                    // a diagonal step between recent pointer samples suppresses the direction keys
                    for (int i = 2; i > 0; i--) {
                        final int x1 = App.pointerHistory[i].x;
                        final int x2 = App.pointerHistory[i - 1].x;
                        final int y1 = App.pointerHistory[i].y;
                        final int y2 = App.pointerHistory[i - 1].y;

                        if (MathUtil.abs(x1 - x2) > 2 && MathUtil.abs(y1 - y2) > 2) {
                            setKeys = false;
                            break;
                        }

                    }
                }
            } else {
                setKeys = false;
            }

            if (setKeys) {
                // The diagonal bands (20–70, 110–120, 200–250 and 290–340) set two keys at once.
                if (angle <= 360 && angle >= 340 || angle >= 0 && angle <= 20) {
                    App.keyHeld[6] = true;
                    App.keyPressed[6] = true;
                } else if (angle > 20 && angle < 70) {
                    App.keyHeld[6] = true;
                    App.keyPressed[6] = true;
                    App.keyHeld[8] = true;
                    App.keyPressed[8] = true;
                } else if (angle >= 70 && angle <= 110) {
                    App.keyHeld[8] = true;
                    App.keyPressed[8] = true;
                } else if (angle > 110 && angle < 120) {
                    App.keyHeld[8] = true;
                    App.keyPressed[8] = true;
                    App.keyHeld[4] = true;
                    App.keyPressed[4] = true;
                } else if (angle >= 120 && angle <= 200) {
                    App.keyHeld[4] = true;
                    App.keyPressed[4] = true;
                } else if (angle > 200 && angle < 250) {
                    App.keyHeld[2] = true;
                    App.keyPressed[2] = true;
                    App.keyHeld[4] = true;
                    App.keyPressed[4] = true;
                } else if (angle >= 250 && angle <= 290) {
                    App.keyHeld[2] = true;
                    App.keyPressed[2] = true;

                } else if (angle > 290 && angle < 340) {
                    App.keyHeld[2] = true;
                    App.keyPressed[2] = true;
                    App.keyHeld[6] = true;
                    App.keyPressed[6] = true;
                }
            } else {
                App.clearKeys();
            }
        }
    }

    public final void render(ScaledGraphics g) {
        if (GameCore.touchMode == 0) {
            return;
        }

        g.drawImageAt(GameCore.joystickBase, startX, startY, 3);
        g.drawImageAt(GameCore.joystickKnob, aimX, aimY, 3);
    }

    /**
     * False while touch is off, regardless of active.
     */
    public final boolean isActive() {
        if (GameCore.touchMode == 0) {
            return false;
        }
        return active;
    }
}

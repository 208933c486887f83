/*
 * Turns a touch drag into direction keys for an on-screen joystick. update, called once per frame,
 * anchors a base where a press lands inside the touch zone the constructor sets up, moves a knob
 * toward the pointer but keeps it within radius of the base, and maps the drag angle to entries of
 * App.keyHeld and App.keyPressed. render draws base and knob where update left them, and isActive
 * reports a drag in progress. All of it is inert while GameCore.touchMode is 0.
 */
package app.main;

import app.ui2.GameCore;
import app.game.MathUtil;
import unnamed.Player;
import main.App;
import app.ui2.ScaledGraphics;

public final class Crosshair {

    /**
     * Base position; every drag vector is measured from here.
     */
    private int startX;
    private int startY;
    private int aimX;
    private int aimY;
    /**
     * Last knob position that passed the bounding-square check, reused when a projected position
     * fails it.
     */
    private int lastAimX;
    private int lastAimY;
    private int radius;
    private int distance;
    private int pressX;
    private int pressY;
    public boolean isLargeScreen;
    /**
     * True from the first accepted frame of a press until release or pointer lock; while true the
     * base stays put.
     */
    private boolean active = false;
    private int dx;
    private int dy;
    private int distSq;
    private int angle;

    /**
     * Touch zone: a press counts only if 0 <= pressX <= maxX and minY <= pressY <= maxY.
     */
    public int minY;
    public int maxX;
    public int maxY;

    public boolean isSmallScreen;
    public boolean isMediumScreen;

    public Crosshair() {
        // Knob travel limit in pixels; also half the side of the square used for hit tests.
        radius = 28;
        // The three ranges cover every int, so exactly one size flag ends up true.
        if (App.screenSize < 300) {
            isSmallScreen = true;
            isMediumScreen = false;
            isLargeScreen = false;
        }
        if (App.screenSize >= 300 && App.screenSize <= 380) {
            isSmallScreen = false;
            isMediumScreen = true;
            isLargeScreen = false;
        }
        if (App.screenSize > 380) {
            isSmallScreen = false;
            isMediumScreen = false;
            isLargeScreen = true;
        }
        if (isLargeScreen == false) {
            maxX = App.screenWidth;
            // The zone starts at half the screen height, so presses in the upper half never anchor
            // the joystick.
            minY = App.screenHeight >> 1;
            maxY = App.viewHeight - 80;
        } else {
            // Integer division happens first, so a width of 800 gives 800/4*3-20 = 580.
            maxX = App.screenWidth / 4 * 3 - 20;
            minY = App.screenHeight >> 1;
            maxY = App.viewHeight;
        }
    }

    /**
     * Draws nothing when touch is off; otherwise uses the positions from the latest update.
     */
    public final void render(ScaledGraphics g) {
        if (GameCore.touchMode != 0) {
            g.drawImageAt(GameCore.joystickBase, startX, startY, 3);
            g.drawImageAt(GameCore.joystickKnob, aimX, aimY, 3);
        }
    }

    public final void update() {
        if (GameCore.touchMode != 0) {
            // With no press or a locked pointer, base and knob return to a rest point near the
            // bottom-left and all keys are released.
            if (!App.pointerDown || App.pointerLocked) {
                startX = 45;
                aimX = 45;
                if (!isLargeScreen) {
                    startY = App.viewHeight - 90;
                    aimY = App.viewHeight - 90;
                } else {
                    startY = App.viewHeight - 45;
                    aimY = App.viewHeight - 45;
                }
                active = false;
                App.clearKeys();
            } else {
                pressX = App.pressX;
                pressY = App.pressY;
                // A press outside the zone returns early, leaving knob, angle and keys as the
                // previous frame set them.
                if (pressX < 0 || pressX > maxX || pressY < minY || pressY > maxY) {
                    return;
                }
                // Only the first accepted frame of a press moves the base; later frames move only
                // the knob.
                if (!active) {
                    aimX = startX = pressX;
                    aimY = startY = pressY;
                }
                active = true;
                dx = App.pointerX - startX;
                dy = App.pointerY - startY;
                distSq = MathUtil.square(dx) + MathUtil.square(dy);
                distance = MathUtil.sqrt(distSq);
                // Inside a 4-pixel dead zone on both axes the method returns before clearing keys,
                // so the previous direction stays held.
                if (MathUtil.abs(dx) > 4 || MathUtil.abs(dy) > 4) {
                    angle = MathUtil.angle(dx, dy);
                } else {
                    return;
                }
                // Pointer outside the 2*radius square: the knob is projected onto the circle
                // around the base, e.g. dx=60, dy=80 gives distance 100, aimX = 60*28/100 = 16,
                // aimY = 80*28/100 = 22 before the base is added.
                if (!App.isPointerIn(startX - radius, startY - radius, radius * 2, radius * 2)) {
                    if (distance == 0) {
                        aimX = lastAimX;
                        aimY = lastAimY;
                    } else {
                        aimY = dy * radius / distance;
                        aimX = dx * radius / distance;
                        aimX += startX;
                        aimY += startY;
                        // A projected point outside the square falls back to the last accepted
                        // knob position.
                        if (!MathUtil.contains(startX - radius, startY - radius, radius * 2, radius * 2, aimX, aimY)) {
                            aimX = lastAimX;
                            aimY = lastAimY;
                        } else {
                            lastAimX = aimX;
                            lastAimY = aimY;
                        }
                    }
                } else {
                    // Inside the square the knob follows the pointer exactly.
                    aimX = App.pointerX;
                    aimY = App.pointerY;
                }
                // Clearing first means only the current direction's keys stay set.
                App.clearKeys();
                boolean setKeys = true;
                if (GameCore.touchMode != 0) {
                    // The jitter check is skipped while the player's state is 3.
                    if (Player.getInstance().state != 3) {
                        // a diagonal step between recent pointer samples suppresses the direction keys
                        for (int i = 2; i > 0; i--) {
                            int x1 = App.pointerHistory[i].x;
                            int x2 = App.pointerHistory[i - 1].x;
                            int y1 = App.pointerHistory[i].y;
                            int y2 = App.pointerHistory[i - 1].y;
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
                    // Each band sets keyHeld and keyPressed; two-key bands cover diagonals and an
                    // angle outside 0–360 sets none. Example: angle 45 sets keys 6 and 8, angle
                    // 180 only key 4.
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
    }

    /**
     * Reports false while touch is off, whatever active holds.
     */
    public final boolean isActive() {
        if (GameCore.touchMode == 0) {
            return false;
        } else {
            return active;
        }
    }

}

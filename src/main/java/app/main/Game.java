/*
 * Runs the game as a full-screen MIDP canvas whose loop updates, repaints and sleeps until
 * GameCore.running turns false. The platform's key and pointer callbacks only write the static key
 * and touch state. update feeds that state through the world, the overlays and one input owner,
 * then clears the one-shot keys. paint draws the world under the camera translation, then the
 * screen-space HUD, bar, overlays and dialog. cinitclone builds the static state and clears resets
 * part of it.
 */
package app.main;

import app.GameCore;
import app.ui.AutoPlayer;
import app.ui.Button;
import app.ui.Captcha;
import app.ui.Character;
import app.ui.CommandBar;
import app.ui.CountBar;
import app.ui.DeviceInfo;
import app.ui.EffectManager;
import app.ui.EventListener;
import app.ui.Font;
import app.ui.GameUtil;
import app.ui.HudInfo;
import app.ui.Layout;
import app.ui.Level;
import app.ui.Marker;
import app.ui.MessageBox;
import app.ui.MessageBox2;
import app.ui.NetworkClient;
import app.ui.Options;
import app.ui.Panel;
import app.ui.Particles;
import app.ui.Point;
import app.ui.ResourceLoader;
import app.ui.ScaledGraphics;
import app.ui.Screen;
import app.ui.Session;
import app.ui.Shapes;
import app.ui.Stage;
import app.ui.Static;
import app.ui.Strings;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The main canvas and game loop: screen metrics, key and pointer state, the soft-key bar, the
 * modal box and the overlays. Each frame updates them and then paints them.
 */
public final class Game extends Canvas implements Runnable, EventListener {
    /**
     * boardY is the top of the soft-key bar (screen height minus the button height); compact means
     * a width under 200 px.
     */
    public static int screenWidth, screenHeight, centerX, centerY, canvasHeight, displayWidth, boardY;
    public static int tick, frameCount;
    public static int pointerX, pointerY, pressX, pressY;
    /**
     * touchPending is set by a press and survives the release until resetTouch, so a tap is still
     * seen in the frame after the finger lifts.
     */
    public static boolean compact, touchScreen, pointerDown, pointerLocked, touchPending, touchReleased;
    /**
     * Indices 2 up, 4 left, 6 right, 8 down, 5 fire, 12 left soft, 13 right soft: the held keys
     * and the keys pressed once (cleared when used or at the end of the frame).
     */
    public static boolean[] keyHeld;
    public static boolean[] keyPressed;
    /**
     * Three points, oldest first: a press fills all of them with the press point, and each drag
     * shifts them down and appends the new one.
     */
    public static Point[] pointerTrail;
    public static CommandBar activeBar;
    public static Panel activeDialog;
    public static Object canvas;
    public static ResourceLoader resources;
    public static Layout layout;
    public static Shapes popup, dialog, sidePanel, inputPanel;
    public static Level gameScreen;
    public static Stage commandPanel;
    public static AimController aim;
    /**
     * alert uses this instance as the OK button's listener, so pressing OK reaches onEvent and
     * closes the alert.
     */
    private static Game instance;
    private final ScaledGraphics graphics = new ScaledGraphics();

    static {
        // registered after the classes its set-up loads, so cinitclonesAll sets those up first
        cinitclone();
        Static.regClass(64);
    }

    public static void cinitclone() {
        keyHeld = new boolean[14];
        keyPressed = new boolean[14];
        pointerTrail = new Point[]{new Point(0, 0), new Point(0, 0), new Point(0, 0)};
        layout = new Layout();
        popup = new Shapes("", 0, 0);
        dialog = new Shapes("", 0, 0);
        sidePanel = new Shapes("", 0, 0);
        inputPanel = new Shapes("", 0, 0);
        // All four panels start hidden.
        popup.visible = dialog.visible = sidePanel.visible = inputPanel.visible = false;
    }

    public Game() {
        instance = this;
        canvas = this;
        // Full-screen mode is set before getWidth/getHeight, so the metrics cover the whole
        // display and not the smaller normal-mode canvas.
        setFullScreenMode(true);
        screenWidth = displayWidth = getWidth();
        screenHeight = canvasHeight = getHeight();
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        boardY = screenHeight - CommandBar.buttonHeight;
        compact = screenWidth < 200;
        touchScreen = hasPointerEvents();
        // Control mode 1 goes with a touch screen, 0 with keys.
        Level.controlMode = touchScreen ? 1 : 0;
        Options.touchTimerLabel = touchScreen;
        commandPanel = new Stage();
        gameScreen = Level.getInstance();
        aim = new AimController();
    }

    public void run() {
        while (GameCore.running) {
            long start = System.currentTimeMillis();
            try {
                update();
            } catch (Exception e) {
                e.printStackTrace();
            }
            repaint();
            serviceRepaints();
            try {
                // Pads each frame to about 50 ms with a 5 ms floor: if update and paint took 30 ms
                // it sleeps 20 ms, and if they took 48 ms it sleeps 5 ms. An interrupt ends the
                // loop.
                Thread.sleep(Math.max(5L, 50L - (System.currentTimeMillis() - start)));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    static void update() {
        tick++;
        frameCount++;
        Character.getInstance().update();
        EffectManager.updateAll();
        for (int i = 0; i < Level.treeItems.size(); i++) {
            ((CountBar) Level.treeItems.elementAt(i)).update();
        }
        if (Level.getCurrent().activeHint != null) {
            Level.getCurrent().activeHint.update();
        }
        Level.playerBubble.update();
        AutoPlayer.update();
        if (pointerDown || aim.isAimed()) {
            aim.update();
        }
        // Walking the overlays from last to first means an overlay that removes itself during its
        // tick does not shift the ones still to visit.
        for (int i = Screen.overlays.size() - 1; i >= 0; i--) {
            ((Screen) Screen.overlays.elementAt(i)).tick();
        }
        Screen top = Screen.overlays.isEmpty() ? null : (Screen) Screen.overlays.lastElement();
        // Only one owner gets input each frame: the modal dialog first, then a top message box
        // that has buttons or a scroll list (not the NPC menu's box), and the soft-key bar last.
        if (activeDialog != null) {
            activeDialog.update();
        } else if (top != MessageBox.scrollDialog && top instanceof MessageBox && (((MessageBox) top).firstButton != null || ((MessageBox) top).secondButton != null || MessageBox.scrollList != null)) {
            ((MessageBox) top).handleInput();
        } else if (activeBar != null) {
            activeBar.handleInput();
            // the NPC menu's text box scrolls under the menu (its Close goes with the menu's)
            if (top != null && top == MessageBox.scrollDialog) {
                ((MessageBox) top).handleInput();
            }
        }
        // One-shot keys are cleared only after every handler has run, so a press counts for
        // exactly one frame. The touch flags are cleared only once a release has been seen, so a
        // touch that is still held stays pending.
        resetKeys();
        if (touchReleased) {
            resetTouch();
        }
    }

    protected void paint(Graphics g) {
        ScaledGraphics sg = graphics;
        sg.graphics = g;
        resetClip(sg);
        // Green background unless AutoPlayer asks for its own colour.
        sg.fillRectColor(0, 0, screenWidth, screenHeight, AutoPlayer.paintBg ? AutoPlayer.colorBg : 0x4A8A3C);
        // World coordinates begin here; everything up to the next resetClip is drawn relative to
        // the camera.
        sg.translate(-Level.cameraX, -Level.cameraY);
        EffectManager.renderLayer1(sg);
        for (int i = 0; i < Level.treeItems.size(); i++) {
            ((CountBar) Level.treeItems.elementAt(i)).paint(sg);
        }
        EffectManager.renderLayer2(sg);
        for (int i = 0; i < Level.monsters.size(); i++) {
            Marker mob = (Marker) Level.monsters.elementAt(i);
            // Only live mobs are drawn: hp above 0 and not flagged dead.
            if (mob.hp > 0 && !mob.dead) {
                sg.fillRectColor(mob.x - 6, mob.y - 12, 12, 12, 0xC03030);
            }
        }
        for (int i = 0; i < Level.players.size(); i++) {
            Character other = (Character) Level.players.elementAt(i);
            // Players with a nonzero flagType are amber and the rest blue. The local player
            // follows in white, so it is drawn over them.
            sg.fillRectColor(other.x - 5, other.y - 20, 10, 20, other.flagType != 0 ? 0xE0A000 : 0x3060C0);
        }
        Character player = Character.getInstance();
        sg.fillRectColor(player.x - 5, player.y - 20, 10, 20, 0xFFFFFF);
        EffectManager.renderByType(sg, player.x, player.y, 1);
        for (int i = 0; i < Shapes.shapes.size(); i++) {
            Shapes caption = (Shapes) Shapes.shapes.elementAt(i);
            if (caption.visible) {
                // The frame height grows with the lines: 2 lines give 2 × 13 + 2 = 28 px.
                Shapes.drawFrame(sg, caption.x, caption.y, caption.width, caption.lines.length * 13 + 2, caption.hovered ? 0xFFE080 : 0xFFFFFF, false);
                for (int j = 0; j < caption.lines.length; j++) {
                    Font.smallFont.drawString(sg, caption.lines[j], caption.x + caption.width / 2, caption.y + 1 + j * 13, 2);
                }
            }
        }
        EffectManager.renderLayer3(sg);
        // The burst stays only while its paint returns true; the first false drops it.
        if (Level.burst != null && !Level.burst.paint(sg)) {
            Level.burst = null;
        }
        if (Particles.active) {
            // the target arrow, bobbing over the caption the task hint names
            int ay = Particles.targetY - 34 - tick % 6;
            sg.fillRectColor(Particles.targetX - 1, ay - 8, 3, 8, 0xFF4040);
            sg.fillRectColor(Particles.targetX - 4, ay, 9, 2, 0xFF4040);
            sg.fillRectColor(Particles.targetX - 2, ay + 2, 5, 2, 0xFF4040);
        }
        resetClip(sg);
        EffectManager.renderLayer4(sg);
        if (Level.getInstance().captchaData != null) {
            Captcha.render(sg, player.x, player.y);
        }
        Level.playerBubble.render(sg);
        resetClip(sg);
        HudInfo.render(sg);
        // The status line shows for 3 s after the last message time.
        if (System.currentTimeMillis() - GameUtil.lastMessageTime < 3000L) {
            Font.smallFont.drawString(sg, GameUtil.getStatus(), centerX, 2, 2);
        }
        aim.render(sg);
        if (Level.getCurrent().activeHint != null) {
            Level.getCurrent().activeHint.paint(sg);
        }
        if (activeBar != null) {
            activeBar.paint(sg);
        }
        Session.getInstance().paint(sg);
        for (int i = 0; i < Screen.overlays.size(); i++) {
            ((Screen) Screen.overlays.elementAt(i)).paint(sg);
        }
        resetClip(sg);
        // The modal dialog paints last, over everything else.
        if (activeDialog != null) {
            activeDialog.draw(sg);
        }
    }

    protected void keyPressed(int keyCode) {
        // While a dialog is open the key goes only to it: the key arrays are not set, so the world
        // and the bar never see it.
        if (activeDialog != null) {
            activeDialog.onKey(keyCode);
            return;
        }
        int index = keyIndex(keyCode);
        if (index >= 0) {
            keyHeld[index] = true;
            keyPressed[index] = true;
        }
        if (activeBar != null) {
            activeBar.onKey(keyCode);
        }
    }

    protected void keyReleased(int keyCode) {
        int index = keyIndex(keyCode);
        if (index >= 0) {
            keyHeld[index] = false;
        }
    }

    /**
     * Maps the device and number-key codes onto the key array indices. Code 10 also counts as
     * fire, and -21/-22 act as soft keys alongside -6/-7. Any other code gives -1 and is not
     * recorded.
     */
    private static int keyIndex(int keyCode) {
        switch (keyCode) {
            case -1: case KEY_NUM2: return 2;
            case -2: case KEY_NUM8: return 8;
            case -3: case KEY_NUM4: return 4;
            case -4: case KEY_NUM6: return 6;
            case -5: case 10: case KEY_NUM5: return 5;
            case -6: case -21: return 12;
            case -7: case -22: return 13;
            default: return -1;
        }
    }

    protected void pointerPressed(int x, int y) {
        pressX = pointerX = x;
        pressY = pointerY = y;
        for (int i = 0; i < pointerTrail.length; i++) {
            pointerTrail[i].x = x;
            pointerTrail[i].y = y;
        }
        pointerDown = true;
        touchPending = true;
        touchReleased = false;
    }

    protected void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
        // Shifts the trail one place, so [a, b, c] becomes [b, c, new].
        for (int i = 0; i < pointerTrail.length - 1; i++) {
            pointerTrail[i].x = pointerTrail[i + 1].x;
            pointerTrail[i].y = pointerTrail[i + 1].y;
        }
        pointerTrail[pointerTrail.length - 1].x = x;
        pointerTrail[pointerTrail.length - 1].y = y;
    }

    protected void pointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerDown = false;
        pointerLocked = false;
        // The release leaves touchPending set: a tap needs both flags, and update clears them
        // after this frame's handlers have seen them.
        touchReleased = true;
    }

    public static boolean isTouchIn(int x, int y, int w, int h) {
        // The bounds are inclusive, so a width of w covers w + 1 pixels. After a release it tests
        // the last pointer position while touchPending holds.
        return (touchPending || pointerDown) && pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h;
    }

    /** Lets go of the direction keys (the joystick clears them before it sets the new ones). */
    public static void clearKeys() {
        keyHeld[2] = keyHeld[4] = keyHeld[6] = keyHeld[8] = false;
        keyPressed[2] = keyPressed[4] = keyPressed[6] = keyPressed[8] = false;
    }

    public static void resetKeys() {
        for (int i = 0; i < keyPressed.length; i++) {
            keyPressed[i] = false;
        }
    }

    public static void resetTouch() {
        touchPending = false;
        touchReleased = false;
    }

    public static void resetClip(ScaledGraphics g) {
        // Translating by minus the current origin undoes any translation in effect, e.g. the
        // camera's, before the clip is reset to the full screen.
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /** The busy marker of a message box: a dot that steps between three places. */
    public static void drawIndicator(int x, int y, ScaledGraphics g) {
        // tick / 3 % 3 - 1 steps -1, 0, 1, holding each for 3 ticks, so the dot moves -6, 0 and +6
        // px; tick 10 gives 0 - 1, that is -6.
        g.fillRectColor(x - 2 + (tick / 3 % 3 - 1) * 6, y - 2, 4, 4, 0xFFFFFF);
    }

    public static void alert(String text) {
        MessageBox2 box = new MessageBox2();
        box.show(text, null, new Button(Strings.okLabel, instance, 1, null), null);
        // A new alert replaces any open dialog.
        activeDialog = box;
    }

    public void onEvent(int id, Object param) {
        // Any event closes the dialog, whatever its id.
        activeDialog = null;
    }

    /** After the handshake of a running session: log in again on it. */
    public static void relogin() {
        DeviceInfo.getInstance().autoLogin();
    }

    /** Exit: stops the loop, closes the connection and resets every registered class. */
    public static void shutdown() {
        // Clearing the running flag first ends the run loop before the connection closes and the
        // classes are reset.
        GameCore.running = false;
        NetworkClient.disconnect(NetworkClient.getPrimary());
        new Static().clearsAll();
    }

    /**
     * Only the input owners and the counters are reset here; the screen metrics and the key arrays
     * keep their values.
     */
    public static void clears() {
        activeBar = null;
        activeDialog = null;
        tick = frameCount = 0;
    }
}

/*
 * Runs the main canvas. The constructor reads the full-screen size and touch support, and run
 * loops at up to twenty frames a second through update, repaint and serviceRepaints. Key and
 * pointer callbacks only set static flags. update hands input to the modal dialog, else to the top
 * message box, else to the current screen, and then clears the one-frame flags. paint draws the
 * world under the camera shift, then the screen-fixed parts, with widgets and the dialog on top;
 * cinitclone and clears set up and reset the statics, registered with Static as id 64.
 */
package game.main;

import app.bot.ActorGroup;
import app.bot.AutoBot;
import app.bot.Battles;
import app.bot.Button;
import app.bot.CaptchaPanel;
import app.bot.Camera;
import app.bot.Character;
import app.bot.CommandListener2;
import app.bot.Connection2;
import app.bot.EffectManager;
import app.bot.Enemy;
import app.bot.Fonts;
import app.bot.GameData;
import app.bot.Hud;
import app.bot.InfoPanel;
import app.bot.Menu;
import app.bot.MessageBox;
import app.bot.MessageBox2;
import app.bot.MessageDialog;
import app.bot.MessageHandler;
import app.bot.Panel;
import app.bot.ParticleField;
import app.bot.Renderer;
import app.bot.ResourceLoader;
import app.bot.ScaledGraphics;
import app.bot.SoftKeyBar;
import app.bot.Sounds;
import app.bot.Static;
import app.bot.Strings;
import app.bot.Widget;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The main canvas and game loop: screen metrics, key and pointer state, the current screen, the
 * modal dialog and the overlays. Each frame updates them and then paints them.
 */
public final class Game extends Canvas implements Runnable, CommandListener2 {
    public static int screenWidth, screenHeight, canvasHeight, displayWidth, centerX, centerY, topOffset;
    /**
     * Steps once per update and goes back to 0 in clears. The busy dot and the target arrow move
     * with it.
     */
    public static int frameCount;
    /**
     * pressX and pressY keep where the current touch began; pointerX and pointerY keep its latest
     * spot.
     */
    public static int pressX, pressY, pointerX, pointerY;
    /**
     * pointerPressed and pointerReleased both true mark a finished tap, which update handles once.
     */
    public static boolean pointerDown, pointerBusy, pointerPressed, pointerReleased;
    public static boolean touchMode, autoAim, refreshMenu, secondSoftHeld, thirdSoftHeld;
    /** Indices 2 up, 4 left, 6 right, 8 down, 5 fire, 12 left soft, 13 right soft. */
    public static boolean[] keyHeld = new boolean[14];
    /**
     * True only in the frame a key went down, while keyHeld stays set until the key is released.
     */
    public static boolean[] keyPressed = new boolean[14];
    public static Point[] pointerHistory;
    /**
     * While set, it takes every key press and is updated instead of the boxes and the screen.
     */
    public static ActorGroup activeDialog;
    public static SoftKeyBar currentScreen;
    public static Object canvas;
    public static Object popup;
    public static ResourceLoader resourceLoader;
    public static Panel overlay, infoPanel;
    public static Side sidePanel;
    public static Hud hud;
    public static Battles chatBox;
    public static Camera camera;
    public static Menu menu;
    public static AimPad aimPad;
    /** The fireworks burst a server effect message plays. */
    public static ParticleField burst;
    private static Game instance;
    private final ScaledGraphics graphics = new ScaledGraphics();

    /** A point of the pointer's recent track. */
    public static final class Point {
        public int x;
        public int y;
    }

    /** The side panel that narrows the message boxes while it shows. */
    public static final class Side {
        public boolean visible;
        public int sideWidth;
        public int topY;
    }

    static {
        // registered after its set-up, so a second set-up runs after that of the classes it uses
        cinitclone();
        Static.regClass(64);
    }

    /**
     * Builds fresh arrays, panels, HUD, chat box and camera, so a run after clears starts on new
     * objects. Both panels start hidden.
     */
    public static void cinitclone() {
        keyHeld = new boolean[14];
        keyPressed = new boolean[14];
        pointerHistory = new Point[]{new Point(), new Point(), new Point()};
        overlay = new Panel("", 0, 0);
        infoPanel = new Panel("", 0, 0);
        overlay.visible = infoPanel.visible = false;
        sidePanel = new Side();
        hud = new Hud();
        chatBox = new Battles();
        camera = new Camera();
        autoAim = true;
    }

    public Game() {
        instance = this;
        canvas = this;
        // Set before the size is read, so the metrics are those of the full-screen canvas.
        setFullScreenMode(true);
        screenWidth = displayWidth = getWidth();
        screenHeight = canvasHeight = getHeight();
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        touchMode = hasPointerEvents();
        unnamed.Options.touchControls = touchMode;
        GameData.controlMode = touchMode ? 1 : 0;
        SoftKeyBar.baseOffset = Fonts.defaultFont.getHeight() + 6;
        MessageBox.getInstance().layout();
        menu = new Menu();
        aimPad = new AimPad();
    }

    /**
     * Each frame aims at 50 ms: after a 30 ms frame it sleeps 20 ms, and after a 60 ms frame it
     * sleeps the 5 ms floor. An exception from update is printed and the frame still paints.
     */
    public void run() {
        while (Sounds.running) {
            long start = System.currentTimeMillis();
            try {
                update();
            } catch (Exception e) {
                e.printStackTrace();
            }
            repaint();
            // Waits for paint, so the next update never overlaps a frame being drawn.
            serviceRepaints();
            try {
                Thread.sleep(Math.max(5L, 50L - (System.currentTimeMillis() - start)));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    static void update() {
        frameCount++;
        // Runs only on touch devices. It keeps running after release while the pad reports itself
        // active.
        if (touchMode && (pointerDown || aimPad.isActive())) {
            aimPad.update();
        }
        Character.getPlayer().update();
        EffectManager.update();
        if (GameData.getInstance().beanTree != null) {
            GameData.getInstance().beanTree.update();
        }
        if (GameData.getInstance().activePopup != null) {
            GameData.getInstance().activePopup.update();
        }
        Renderer.bubble.update();
        AutoBot.runAutomation();
        // Walking from the end means a widget that removes itself doesn't shift the ones still to
        // update.
        for (int i = Widget.activeWidgets.size() - 1; i >= 0; i--) {
            ((Widget) Widget.activeWidgets.elementAt(i)).update();
        }
        // The last widget is the one painted on top. The cast expects a MessageBox2 there.
        MessageBox2 top = Widget.activeWidgets.isEmpty() ? null : (MessageBox2) Widget.activeWidgets.lastElement();
        if (activeDialog != null) {
            activeDialog.update();
        } else if (top != null && (top.okButton != null || top.secondButton != null || MessageBox2.menu != null)) {
            // a release off its press point is a drag, which scrolled the menu: it picks nothing
            if (top == MessageBox2.choiceDialog && pointerPressed && pointerReleased && pointerY == pressY) {
                // For example, a press at y 120 released at y 120 picks, while one released at y
                // 150 picks nothing.
                MessageHandler.getInstance().pickChoice(top);
            }
            top.handleInput();
        } else if (currentScreen != null) {
            // the chat panel takes fire and taps only when no box over it takes them
            MessageBox.getInstance().update();
            if (currentScreen == Renderer.getLevel() && pointerPressed && pointerReleased) {
                tapCaption();
            }
            currentScreen.handleInput();
            currentScreen.onUpdate();
        }
        // Cleared only after every taker has seen them; held keys stay set.
        for (int i = 0; i < keyPressed.length; i++) {
            keyPressed[i] = false;
        }
        if (pointerReleased) {
            clearPointer();
        }
    }

    protected void paint(Graphics g) {
        ScaledGraphics sg = graphics;
        sg.graphics = g;
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(AutoBot.paintBG ? AutoBot.backgroundColor : 0x4A8A3C);
        g.fillRect(0, 0, getWidth(), getHeight());
        // World coordinates apply from here: the world point cameraX, cameraY lands at the
        // screen's top left.
        sg.translate(-Renderer.cameraX, -Renderer.cameraY);
        EffectManager.drawLayer1(sg);
        if (GameData.getInstance().beanTree != null) {
            GameData.getInstance().beanTree.paint(sg);
        }
        EffectManager.drawLayer2(sg);
        for (int i = 0; i < GameData.monsters.size(); i++) {
            Enemy mob = (Enemy) GameData.monsters.elementAt(i);
            if (mob.hp > 0 && !mob.dead) {
                sg.fillRectWithColor(mob.x - 6, mob.y - 12, 12, 12, 0xC03030);
            }
        }
        for (int i = 0; i < GameData.characters.size(); i++) {
            Character other = (Character) GameData.characters.elementAt(i);
            // Orange when state is non-zero and blue otherwise. The player follows in white, so it
            // lies over them.
            sg.fillRectWithColor(other.x - 5, other.y - 20, 10, 20, other.state != 0 ? 0xE0A000 : 0x3060C0);
        }
        Character player = Character.getPlayer();
        sg.fillRectWithColor(player.x - 5, player.y - 20, 10, 20, 0xFFFFFF);
        EffectManager.drawEffects(sg, player.x, player.y, 1);
        for (int i = 0; i < Panel.panels.size(); i++) {
            Panel p = (Panel) Panel.panels.elementAt(i);
            if (p.visible) {
                // 13 px per line plus 2, the same box tapCaption tests.
                Panel.drawPanel(sg, p.x, p.y, p.width, p.lines.length * 13 + 2, p.focused ? 0xFFE080 : 0xFFFFFF, false);
                for (int j = 0; j < p.lines.length; j++) {
                    Fonts.defaultFont.drawString(sg, p.lines[j], p.x + p.width / 2, p.y + 1 + j * 13, 2);
                }
            }
        }
        EffectManager.drawLayer3(sg);
        if (ParticleField.visible) {
            // the target is 30 below a caption's top (5 below a monster's feet): the arrow bobs over it
            sg.fillRectWithColor(ParticleField.targetX - 3, ParticleField.targetY - 40 - frameCount % 6, 6, 10, 0xFFE000);
        }
        // paint returns false once the burst is over, and the burst is then dropped.
        if (burst != null && !burst.paint(sg)) {
            burst = null;
        }
        sg.translate(Renderer.cameraX, Renderer.cameraY);
        EffectManager.drawLayer4(sg);
        if (Renderer.getLevel().captchaText != null) {
            CaptchaPanel.drawCaptcha(sg, player.x, player.y);
        }
        Renderer.bubble.draw(sg);
        resetToScreen(sg);
        InfoPanel.draw(sg);
        aimPad.draw(sg);
        if (GameData.getInstance().activePopup != null) {
            GameData.getInstance().activePopup.paint(sg);
        }
        GameData.messageLog.paint(sg);
        if (currentScreen != null) {
            currentScreen.paint(sg);
        }
        resetToScreen(sg);
        MessageBox.getInstance().paint(sg);
        // Painted first to last, so the widget that update treats as the top appears over the
        // rest.
        for (int i = 0; i < Widget.activeWidgets.size(); i++) {
            ((Widget) Widget.activeWidgets.elementAt(i)).paint(sg);
        }
        if (activeDialog != null) {
            activeDialog.paint(sg);
        }
    }

    /** A tap on a map caption fires its action (walk to a map label, harvest the bean tree). */
    private static void tapCaption() {
        // Starts from the last caption, the topmost, so only that hit fires. The camera is
        // subtracted because captions sit in world coordinates, and the tap is cleared before the
        // action runs.
        for (int i = Panel.panels.size() - 1; i >= 0; i--) {
            Panel p = (Panel) Panel.panels.elementAt(i);
            if (p.visible && p.action != null
                    && isPointerIn(p.x - Renderer.cameraX, p.y - Renderer.cameraY, p.width, p.lines.length * 13 + 2)) {
                clearPointer();
                p.action.press();
                return;
            }
        }
    }

    /**
     * Folds several codes onto one slot; for example, -5, 10 and KEY_NUM5 all give 5. Other codes
     * give -1, which callers skip.
     */
    private static int keyIndex(int keyCode) {
        switch (keyCode) {
            case -1: case -38: case KEY_NUM2: return 2;
            case -2: case -39: case KEY_NUM8: return 8;
            case -3: case KEY_NUM4: return 4;
            case -4: case KEY_NUM6: return 6;
            case -5: case 10: case KEY_NUM5: return 5;
            case -6: case -21: return 12;
            case -7: case -22: return 13;
            default: return -1;
        }
    }

    /**
     * A modal dialog takes the key alone: no flag is set and the screen isn't told.
     */
    protected void keyPressed(int keyCode) {
        if (activeDialog != null) {
            activeDialog.handleKey(keyCode);
            return;
        }
        int index = keyIndex(keyCode);
        if (index >= 0) {
            keyHeld[index] = true;
            keyPressed[index] = true;
        }
        if (currentScreen != null) {
            currentScreen.onKeyEvent(keyCode);
        }
    }

    /**
     * Only the held flag clears. keyPressed lasts until the frame's end, so a key pressed and
     * released between frames still counts.
     */
    protected void keyReleased(int keyCode) {
        int index = keyIndex(keyCode);
        if (index >= 0) {
            keyHeld[index] = false;
        }
    }

    /**
     * Fills the whole track with the press point, so a first drag shows no jump.
     */
    protected void pointerPressed(int x, int y) {
        pressX = pointerX = x;
        pressY = pointerY = y;
        for (int i = 0; i < pointerHistory.length; i++) {
            pointerHistory[i].x = x;
            pointerHistory[i].y = y;
        }
        pointerDown = true;
        pointerPressed = true;
        pointerReleased = false;
    }

    /**
     * Shifts the track forward and adds the new spot last: a, b, c followed by d gives b, c, d.
     * pressX and pressY stay at the press point.
     */
    protected void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
        for (int i = 0; i < pointerHistory.length - 1; i++) {
            pointerHistory[i].x = pointerHistory[i + 1].x;
            pointerHistory[i].y = pointerHistory[i + 1].y;
        }
        pointerHistory[pointerHistory.length - 1].x = x;
        pointerHistory[pointerHistory.length - 1].y = y;
    }

    /**
     * pointerPressed stays set, so update sees the pair as a finished tap.
     */
    protected void pointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerDown = false;
        pointerReleased = true;
    }

    /**
     * Edges count as inside: x 10 with w 20 accepts pointerX from 10 to 30. Returns false unless a
     * press is pending or the finger is down.
     */
    public static boolean isPointerIn(int x, int y, int w, int h) {
        return (pointerPressed || pointerDown) && pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h;
    }

    /** Lets go of the direction keys (the touch pad clears them before it sets the new ones). */
    public static void clearKeys() {
        keyHeld[2] = keyHeld[4] = keyHeld[6] = keyHeld[8] = false;
        keyPressed[2] = keyPressed[4] = keyPressed[6] = keyPressed[8] = false;
    }

    /**
     * pointerDown is kept, so a finger still on the screen stays down.
     */
    public static void clearPointer() {
        pointerPressed = false;
        pointerReleased = false;
    }

    /** Puts the graphics back to screen coordinates with the clip over the whole screen. */
    public static void resetToScreen(ScaledGraphics g) {
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClipRect(0, 0, screenWidth, screenHeight);
    }

    /** The busy marker of a message box: a dot that steps between three places. */
    public static void drawMarker(int x, int y, ScaledGraphics g) {
        // frameCount / 3 % 3 - 1 runs -1, 0, 1, three frames each. At frame 7 it is 1, and the dot
        // starts at x + 4.
        g.fillRectWithColor(x - 2 + (frameCount / 3 % 3 - 1) * 6, y - 2, 4, 4, 0xFFFFFF);
    }

    /**
     * Replaces any dialog already shown. The OK button reports to this canvas, whose onEvent
     * closes the dialog.
     */
    public static void showMessage(String text) {
        MessageDialog box = new MessageDialog();
        box.show(text, null, new Button(Strings.okLabel, instance, 1, null), null);
        activeDialog = box;
    }

    public void onEvent(int id, Object param) {
        activeDialog = null;
    }

    /** The handshake says the session runs: log in again on it. */
    public static void startSession() {
        MessageHandler.getInstance().autoLogin();
    }

    /** Stops the loop, closes the connection and resets every registered class. */
    public static void exit() {
        // The loop flag clears first, so run stops after its current frame. The primary connection
        // is then marked unconnected and passed to disconnect before the registered classes are
        // reset.
        Sounds.running = false;
        Connection2.primary().connected = false;
        Connection2.disconnect(Connection2.primary());
        new Static().clearsAll();
    }

    /**
     * Resets the screen, dialog, frame count and burst.
     */
    public static void clears() {
        currentScreen = null;
        activeDialog = null;
        frameCount = 0;
        burst = null;
    }
}

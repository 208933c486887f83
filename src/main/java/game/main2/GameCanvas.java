/*
 * Runs the main canvas. The constructor takes the full-screen size and touch support, and run
 * loops at up to twenty frames a second through update, repaint and serviceRepaints. Key and
 * pointer callbacks only set static flags. update steps three counters and moves the world, then
 * gives input to the modal box, else a top MessageDialog with buttons or a menu, else the current
 * screen, and clears the one-frame flags. paint layers the world under the camera shift, then
 * screen-fixed parts and overlays.
 */
package game.main2;

import app.game.ActionHandler;
import app.game.AppController;
import app.game.AutoBot;
import app.game.BaseScreen;
import app.game.Button;
import app.game.Caption;
import app.game.CommandBar;
import app.game.CountdownView;
import app.game.Displays;
import app.game.EffectManager;
import app.game.Effects2;
import app.game.Engine;
import app.game.Font;
import app.game.Game;
import app.game.Game2;
import app.game.GraphicsUtil;
import app.game.Hud;
import app.game.InfoOverlay;
import app.game.InputDialog;
import app.game.Layout;
import app.game.Level;
import app.game.Mascot;
import app.game.MessageBox;
import app.game.MessageDialog;
import app.game.MessageHandler;
import app.game.Overlay;
import app.game.Point;
import app.game.Sprites;
import app.game.Stage;
import app.game.Static;
import app.game.Strings;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * The main canvas and game loop: screen metrics, key and pointer state, the current screen, the
 * modal box and the overlays. Each frame updates them and then paints them.
 */
public final class GameCanvas extends Canvas implements Runnable, ActionHandler {
    public static int screenWidth, screenHeight, viewWidth, viewHeight, halfHeight, centerX;
    /**
     * All three step once per update and reset together in clears. frameTick drives the arrow bob
     * and the busy dot.
     */
    public static int frameCount, frameTick, tick;
    /**
     * pressX and pressY hold where the touch began; pointerX and pointerY hold where it is now.
     */
    public static int pressX, pressY, pointerX, pointerY, panelOffset;
    /**
     * pointerPressed together with pointerReleased means a finished tap, handled in one frame.
     */
    public static boolean pointerDown, pointerBlocked, pointerPressed, pointerReleased;
    public static boolean compact, layoutButtons, showHints;
    /** Indices 2 up, 4 left, 6 right, 8 down, 5 fire, 12 left soft, 13 right soft. */
    public static boolean[] keyHeld = new boolean[14];
    /**
     * Set in the frame a key goes down and cleared by resetKeys at the frame's end; keyHeld lasts
     * until release.
     */
    public static boolean[] keyPressed = new boolean[14];
    public static Point[] pointerTrail;
    /**
     * While set, it takes every key press and every update turn.
     */
    public static BaseScreen activeDialog;
    public static CommandBar currentScreen;
    public static Displayable display;
    public static Game game;
    public static Layout layout;
    public static Vector unitIndex;
    public static Caption popup, popupPanel, inputPanel, overlay;
    public static Hud hud;
    public static Stage menu;
    public static AimController aim;
    public static Effects2 burst;
    private static GameCanvas instance;
    private final GraphicsUtil graphics = new GraphicsUtil();

    // registered after its set-up, so the classes that set-up uses are set up again first
    static {
        cinitclone();
        Static.regClass(64);
    }

    /**
     * Gives the statics fresh objects, so a run after clears starts anew. popup, popupPanel and
     * inputPanel start hidden, and hints start on.
     */
    public static void cinitclone() {
        keyHeld = new boolean[14];
        keyPressed = new boolean[14];
        pointerTrail = new Point[]{new Point(0, 0), new Point(0, 0), new Point(0, 0)};
        unitIndex = new Vector();
        popup = new Caption("", 0, 0);
        popupPanel = new Caption("", 0, 0);
        inputPanel = new Caption("", 0, 0);
        overlay = new Caption("", 0, 0);
        popup.visible = popupPanel.visible = inputPanel.visible = false;
        hud = new Hud();
        showHints = true;
    }

    public GameCanvas() {
        instance = this;
        display = this;
        // Full-screen mode comes before the size is read, so the metrics cover the full-screen
        // canvas.
        setFullScreenMode(true);
        screenWidth = viewWidth = getWidth();
        screenHeight = viewHeight = getHeight();
        halfHeight = screenHeight / 2;
        centerX = screenWidth / 2;
        compact = layoutButtons = hasPointerEvents();
        Game2.touchControls = compact ? 1 : 0;
        unnamed.Options.touchControls = compact;
        CommandBar.rowHeight = Font.defaultFont.height() + 6;
        InputDialog.getInstance().layout();
        menu = new Stage();
        aim = new AimController();
    }

    /**
     * Aims at 50 ms a frame: a 35 ms frame sleeps 15 ms, and a 70 ms frame sleeps the 5 ms floor.
     * Exceptions from update are printed and the frame still paints; an interrupt ends the loop.
     */
    public void run() {
        while (AppController.active) {
            long start = System.currentTimeMillis();
            try {
                update();
            } catch (Exception e) {
                e.printStackTrace();
            }
            repaint();
            // Blocks until paint has run, so update and paint don't overlap.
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
        frameTick++;
        tick++;
        Engine.getInstance().update();
        EffectManager.updateEffects();
        if (Game2.getInstance().stockBar != null) {
            Game2.getInstance().stockBar.update();
        }
        if (Game2.getInstance().countdown != null) {
            ((CountdownView) Game2.getInstance().countdown).tick();
        }
        Level.bubble.update();
        AutoBot.tick();
        // The aim controller runs while the finger is down, and after release while it is still
        // aiming.
        if (pointerDown || aim.isAiming()) {
            aim.update();
        }
        // Runs from the end, so an overlay that removes itself doesn't shift the ones still to
        // update.
        for (int i = Overlay.overlays.size() - 1; i >= 0; i--) {
            ((Overlay) Overlay.overlays.elementAt(i)).update();
        }
        Overlay top = Overlay.overlays.isEmpty() ? null : (Overlay) Overlay.overlays.lastElement();
        // One taker per frame: the modal box first, then a top MessageDialog with an OK or yes
        // button or a menu, then the current screen. Any other top overlay leaves input to the
        // screen.
        if (activeDialog != null) {
            activeDialog.update();
        } else if (top instanceof MessageDialog && (((MessageDialog) top).okButton != null || ((MessageDialog) top).yesButton != null || MessageDialog.menu != null)) {
            ((MessageDialog) top).updateInput();
        } else if (currentScreen != null) {
            InputDialog.getInstance().update();
            // Map captions take only finished taps, and only on the level screen.
            if (currentScreen == Level.getInstance() && pointerPressed && pointerReleased) {
                tapCaption();
            }
            currentScreen.update();
        }
        resetKeys();
        if (pointerReleased) {
            resetPointer();
        }
    }

    protected void paint(Graphics g) {
        GraphicsUtil gu = graphics;
        gu.graphics = g;
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(AutoBot.paintBG ? AutoBot.colorBG : 0x4A8A3C);
        g.fillRect(0, 0, getWidth(), getHeight());
        // World coordinates apply from here, with the camera point at the top left.
        gu.translate(-Level.cameraX, -Level.cameraY);
        EffectManager.drawBackLayer(gu);
        if (Game2.getInstance().stockBar != null) {
            Game2.getInstance().stockBar.paint(gu);
        }
        EffectManager.drawMidLayer(gu);
        for (int i = 0; i < Level.mobs.size(); i++) {
            Sprites mob = (Sprites) Level.mobs.elementAt(i);
            // Draws only mobs with hp left that aren't hidden, as 12 px squares resting on their
            // y.
            if (mob.hp > 0 && !mob.hidden) {
                gu.fillRectColored(mob.x - 6, mob.y - 12, 12, 12, 0xC03030);
            }
        }
        for (int i = 0; i < Level.players.size(); i++) {
            Engine other = (Engine) Level.players.elementAt(i);
            // Orange when flagType is non-zero and blue otherwise. The player comes after in white
            // and covers them.
            gu.fillRectColored(other.x - 5, other.y - 20, 10, 20, other.flagType != 0 ? 0xE0A000 : 0x3060C0);
        }
        Engine player = Engine.getInstance();
        gu.fillRectColored(player.x - 5, player.y - 20, 10, 20, 0xFFFFFF);
        EffectManager.drawEffects(gu, player.x, player.y, 1);
        for (int i = 0; i < Caption.all.size(); i++) {
            Caption c = (Caption) Caption.all.elementAt(i);
            if (c.visible) {
                // The height is 13 px a line plus 2, matching the box tapCaption tests.
                Caption.drawBox(gu, c.x, c.y, c.width, c.lines.length * 13 + 2, c.focused ? 0xFFE080 : 0xFFFFFF, false);
                for (int j = 0; j < c.lines.length; j++) {
                    Font.darkFont.drawString(gu, c.lines[j], c.x + c.width / 2, c.y + 1 + j * 13, 2);
                }
            }
        }
        EffectManager.drawFrontLayer(gu);
        if (Effects2.showArrow) {
            // the target's spot is 30 below a caption's top (5 below a mob's feet): the arrow bobs above it
            gu.fillRectColored(Effects2.targetX - 3, Effects2.targetY - 40 - frameTick % 6, 6, 10, 0xFFE000);
        }
        // A false return ends the burst, and it is dropped.
        if (burst != null && !burst.paint(gu)) {
            burst = null;
        }
        gu.translate(Level.cameraX, Level.cameraY);
        EffectManager.drawTopLayer(gu);
        if (Level.getInstance().mascot != null) {
            Mascot.drawMascot(gu, player.x, player.y);
        }
        Level.bubble.draw(gu);
        resetClip(gu);
        InfoOverlay.paint(gu);
        aim.draw(gu);
        if (Game2.getInstance().countdown != null) {
            ((CountdownView) Game2.getInstance().countdown).render(gu);
        }
        Game2.logger.paint(gu);
        if (currentScreen != null) {
            currentScreen.paint(gu);
        }
        resetClip(gu);
        InputDialog.getInstance().paint(gu);
        // Painted first to last, so the overlay that update treats as the top shows over the rest.
        for (int i = 0; i < Overlay.overlays.size(); i++) {
            ((Overlay) Overlay.overlays.elementAt(i)).paint(gu);
        }
        if (activeDialog != null) {
            activeDialog.draw(gu);
        }
    }

    /** A tap on a map caption fires its action (walk to a box, open an NPC, the bean tree). */
    private static void tapCaption() {
        // Tests the topmost caption first, shifted by the camera into screen space. The first hit
        // clears the tap, so nothing else acts on it, and then runs its action.
        for (int i = Caption.all.size() - 1; i >= 0; i--) {
            Caption c = (Caption) Caption.all.elementAt(i);
            if (c.visible && c.action != null
                    && isInside(c.x - Level.cameraX, c.y - Level.cameraY, c.width, c.lines.length * 13 + 2)) {
                resetPointer();
                c.action.activate();
                return;
            }
        }
    }

    /**
     * Several codes share a slot; for example, -5, 10 and KEY_NUM5 give 5. Unknown codes give -1
     * and are ignored.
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

    /**
     * An open modal box takes the key alone, with no flag set and no screen event.
     */
    protected void keyPressed(int keyCode) {
        if (activeDialog != null) {
            activeDialog.handleKeyCode(keyCode);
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
     * Only the held flag drops, so a press released within one frame is still seen through
     * keyPressed.
     */
    protected void keyReleased(int keyCode) {
        int index = keyIndex(keyCode);
        if (index >= 0) {
            keyHeld[index] = false;
        }
    }

    /**
     * Sets the whole trail to the press point, so drags start without a jump.
     */
    protected void pointerPressed(int x, int y) {
        pressX = pointerX = x;
        pressY = pointerY = y;
        for (int i = 0; i < pointerTrail.length; i++) {
            pointerTrail[i].x = x;
            pointerTrail[i].y = y;
        }
        pointerDown = true;
        pointerPressed = true;
        pointerReleased = false;
    }

    /**
     * Shifts the trail forward and appends the new spot: a, b, c followed by d gives b, c, d.
     */
    protected void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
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
        pointerReleased = true;
    }

    /**
     * Edges are included: y 40 with h 26 accepts 40 to 66. Returns true only while a press is
     * pending or the finger is down.
     */
    public static boolean isInside(int x, int y, int w, int h) {
        return (pointerPressed || pointerDown) && pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h;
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

    public static void resetPointer() {
        pointerPressed = false;
        pointerReleased = false;
    }

    /**
     * Shifting by minus the origin returns it to 0, 0, and then the clip spans the screen.
     */
    public static void resetClip(GraphicsUtil g) {
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClipRect(0, 0, screenWidth, screenHeight);
    }

    /** The busy marker of a message box: a dot in the highlight colour that steps between three places. */
    public static void drawIcon(int x, int y, GraphicsUtil g) {
        // frameTick / 3 % 3 - 1 gives -1, 0, 1 in turn, three frames each, so the dot moves 6 px
        // at a time. At tick 4 the step is 0 and the dot starts at x - 2.
        g.fillRectColored(x - 2 + (frameTick / 3 % 3 - 1) * 6, y - 2, 4, 4, 0xC00000);
    }

    /**
     * Replaces any open box. The OK button reports to this canvas, whose onAction closes the box.
     */
    public static void showAlert(String text) {
        MessageBox box = new MessageBox();
        box.setMessage(text, null, new Button(Strings.okLabel, instance, 1, null), null);
        activeDialog = box;
    }

    public void onAction(int id, Object param) {
        activeDialog = null;
    }

    public static void autoLogin() {
        MessageHandler.getInstance().autoLogin();
    }

    /** Stops the loop, closes the connection and resets every registered class. */
    public static void shutdown() {
        // The loop flag drops first, so run stops after its current frame. The primary connection
        // is then passed to closeConnection before clearsAll runs.
        AppController.active = false;
        Displays.closeConnection(Displays.getPrimary());
        new Static().clearsAll();
    }

    /**
     * Resets the screen, the box and all three frame counters.
     */
    public static void clears() {
        currentScreen = null;
        activeDialog = null;
        frameCount = frameTick = tick = 0;
    }
}

/*
 * Runs the canvas game loop. The run thread calls update, then repaints and waits for the paint,
 * aiming for one frame every 50 ms. Key and pointer callbacks only set static flags; update reads
 * them and hands dialog-level input to at most one receiver: the open dialog, a message box on
 * top, or the current screen. One-shot flags are cleared at the end of update, so a press is seen
 * for exactly one frame. Paint draws the world shifted by the camera, then the HUD, screen,
 * widgets and dialog in screen coordinates.
 */
package game.main3;

import game.AutoFarm;
import game.Bubble;
import game.Button;
import game.Captcha;
import game.Config;
import game.EffectList;
import game.Game;
import game.Font;
import game.HudOverlay;
import game.Layout;
import game.Level;
import game.Listener;
import game.MessageBox;
import game.MessageBox2;
import game.MessageDialog;
import game.MessageHandler;
import game.Monster;
import game.Panel;
import game.Particle;
import game.ParticleField;
import game.ResourceNode;
import game.ScaledGraphics;
import game.SoftKeyBar;
import game.Stage;
import game.Strings;
import game.TextInputDialog;
import game.Vec2;
import game.Widget;
import game.World;
import game.MenuList;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The main canvas and game loop: screen metrics, key and pointer state, the current screen, the
 * modal dialog and the overlays. Each frame updates them and then paints them.
 */
public final class GameCore extends Canvas implements Runnable, Listener {
    public static int screenWidth, screenHeight, viewWidth, viewHeight, centerX, centerY, barHeight;
    public static int frameCount;
    /** Press point, and the current point of a drag. */
    public static int pointerX, pointerY, goalX, goalY;
    /**
     * compactLayout, touchScreen and touchEnabled all start as hasPointerEvents(). update
     * recomputes inMenu every frame.
     */
    public static boolean compactLayout, touchScreen, touchEnabled, inMenu;
    public static boolean pointerPressed, pointerReleased, pointerDragged;
    public static boolean upPressed, selectHeld, cancelHeld;
    /** Indices 2 up, 4 left, 6 right, 8 down, 5 fire, 12 left soft, 13 right soft. */
    public static boolean[] keyHeld = new boolean[14];
    /** One-shot: set by a press, cleared once used or at the end of the frame. */
    public static boolean[] keyTapped = new boolean[14];
    /**
     * The last three pointer points, oldest first. A press fills all three with the press point,
     * and each drag shifts them left and puts the new point last.
     */
    public static Vec2[] trail = {new Vec2(0, 0), new Vec2(0, 0), new Vec2(0, 0)};
    public static SoftKeyBar currentScreen;
    public static MessageDialog activeDialog;
    public static MessageDialog overlayDialog;
    public static Object canvas;
    public static Stage stage;
    public static Layout mainLayout;
    public static Panel panel = new Panel(), topPanel = new Panel(), bottomPanel = new Panel(), hudPanel = new Panel();
    public static MenuList unitRegistry = new MenuList("units");
    public static AimController aim;
    /** The fireworks burst that plays for 20 frames. */
    public static ParticleField burst;
    private final ScaledGraphics graphics = new ScaledGraphics();

    /**
     * Full-screen mode is set before getWidth and getHeight are read, so the metrics cover the
     * whole display. A 240x320 screen gives centerX 120 and centerY 160. The static canvas is the
     * listener that showNotice passes to its OK button.
     */
    public GameCore() {
        canvas = this;
        setFullScreenMode(true);
        screenWidth = viewWidth = getWidth();
        screenHeight = viewHeight = getHeight();
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        touchScreen = touchEnabled = compactLayout = hasPointerEvents();
        Level.joystickMode = touchScreen ? 1 : 0;
        unnamed.Options.touchWording = touchScreen;
        SoftKeyBar.buttonOffset = Font.normal.height() + 6;
        barHeight = SoftKeyBar.buttonHeight;
        TextInputDialog.getInstance().layout();
        overlayDialog = new MessageDialog();
        activeDialog = null;
        aim = new AimController();
    }

    public void run() {
        while (Game.running) {
            long start = System.currentTimeMillis();
            try {
                update();
            } catch (Exception e) {
                e.printStackTrace();
            }
            repaint();
            serviceRepaints();
            try {
                // The sleep fills out a 50 ms frame but never drops below 5 ms. A 32 ms frame
                // sleeps 18 ms, and a 60 ms frame still sleeps 5 ms. An exception in update is
                // printed and the frame is painted anyway; an interrupt ends the loop.
                Thread.sleep(Math.max(5L, 50L - (System.currentTimeMillis() - start)));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    static void update() {
        frameCount++;
        // The player moves before the camera is set, so the camera centres on this frame's
        // position. A player at x 500 on a 240-wide screen gives cameraX 380.
        World.getPlayer().update();
        Config.cameraX = World.getPlayer().x - screenWidth / 2;
        Config.cameraY = World.getPlayer().y - screenHeight / 2;
        EffectList.updateAll();
        ParticleField.frame++;
        for (int i = 0; i < Config.beanTrees.size(); i++) {
            ((ResourceNode) Config.beanTrees.elementAt(i)).update();
        }
        Config.playerBubble.update();
        if (Config.getInstance().activeMessage != null) {
            Config.getInstance().activeMessage.updateLayout();
        }
        AutoFarm.tick();
        // inMenu is true while the stage is the current screen or a dialog is open.
        inMenu = currentScreen == stage || activeDialog != null;
        if (pointerPressed || aim.isAimLocked()) {
            aim.update();
        }
        // Walking from last to first keeps the loop valid if a widget removes itself during its
        // own update.
        for (int i = Widget.activeWidgets.size() - 1; i >= 0; i--) {
            ((Widget) Widget.activeWidgets.elementAt(i)).update();
        }
        // The most recently added widget counts as the top one. It decides whether a message box
        // takes input instead of the screen.
        Object top = Widget.activeWidgets.isEmpty() ? null : Widget.activeWidgets.lastElement();
        // the chat panel takes fire and taps only with no dialog or box over it
        if (activeDialog == null && !(top instanceof MessageBox2 && World.currentBox != null)) {
            TextInputDialog.getInstance().update();
        }
        // Only the first matching receiver handles input this frame. An open dialog blocks the
        // message box and the screen.
        if (activeDialog != null) {
            activeDialog.update();
        } else if (top instanceof MessageBox2 && World.currentBox != null) {
            ((MessageBox2) top).handleInput();
        } else if (currentScreen != null) {
            // Pressed and released both set means a tap finished since the last frame. Labels get
            // it before the screen's own handling.
            if (currentScreen == Config.getInstance() && pointerPressed && pointerReleased) {
                tapBubble();
            }
            currentScreen.update();
            currentScreen.handleInput();
        }
        // Clearing the taps here is what limits a press to one frame.
        for (int i = 0; i < keyTapped.length; i++) {
            keyTapped[i] = false;
        }
        upPressed = false;
        // The pointer flags stay set while the pointer is held, so pointerPressed lasts across
        // frames until a release has been handled.
        if (pointerReleased) {
            pointerPressed = pointerReleased = pointerDragged = false;
        }
    }

    protected void paint(Graphics g) {
        ScaledGraphics sg = graphics;
        sg.graphics = g;
        // The platform may hand over a translated and clipped Graphics, so both are reset before
        // the background fill.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(AutoFarm.paintBackground ? AutoFarm.bgColor : 0x4A8A3C);
        g.fillRect(0, 0, getWidth(), getHeight());
        EffectList.paintFirstLayer(sg);
        // Everything from here to resetClip is drawn in world coordinates shifted by the camera.
        sg.translate(-Config.cameraX, -Config.cameraY);
        for (int i = 0; i < Config.beanTrees.size(); i++) {
            ((ResourceNode) Config.beanTrees.elementAt(i)).render(sg);
        }
        EffectList.paintSecondLayer(sg);
        for (int i = 0; i < Config.monsters.size(); i++) {
            Monster mob = (Monster) Config.monsters.elementAt(i);
            // Only live, visible monsters are drawn, as a 12x12 box standing on their point.
            if (mob.hp > 0 && !mob.hidden) {
                sg.fillRect(mob.x - 6, mob.y - 12, 12, 12, 0xC03030);
            }
        }
        for (int i = 0; i < Config.characters.size(); i++) {
            World other = (World) Config.characters.elementAt(i);
            sg.fillRect(other.x - 5, other.y - 20, 10, 20, other.pkFlag != 0 ? 0xE0A000 : 0x3060C0);
        }
        World player = World.getPlayer();
        sg.fillRect(player.x - 5, player.y - 20, 10, 20, 0xFFFFFF);
        EffectList.paintAtLayer(sg, player.x, player.y, 1);
        for (int i = 0; i < Bubble.bubbles.size(); i++) {
            Bubble b = (Bubble) Bubble.bubbles.elementAt(i);
            if (b.visible && b.drawn) {
                // A label is 13 pixels per line plus 2, so three lines give a 41-pixel box. Each
                // line is drawn at the label's horizontal middle.
                Bubble.draw(sg, b.x, b.y, b.width, b.lines.length * 13 + 2, 0xFFFFFF, false);
                for (int j = 0; j < b.lines.length; j++) {
                    Font.normal.drawString(sg, b.lines[j], b.x + b.width / 2, b.y + 1 + j * 13, 2);
                }
            }
        }
        if (ParticleField.active) {
            // the target is 30 below a caption's top (5 below a mob's feet): the arrow bobs over it
            sg.fillRect(ParticleField.targetX - 4, ParticleField.targetY - 34 - frameCount / 3 % 3, 9, 4, 0xFF3030);
        }
        // The burst is drawn only while the shared ParticleField.frame, which update advances, is
        // below 20. Each particle sits frame times speed along its angle, so frame 10 at speed 1.5
        // puts it 15 pixels out.
        for (int i = 0; burst != null && ParticleField.frame < 20 && i < burst.particles.size(); i++) {
            Particle p = (Particle) burst.particles.elementAt(i);
            double d = ParticleField.frame * p.speed;
            sg.fillRect(p.x + (int) (Math.cos(Math.toRadians(p.angle)) * d), p.y + (int) (Math.sin(Math.toRadians(p.angle)) * d), 2, 2, p.color);
        }
        EffectList.paintThirdLayer(sg);
        // The fourth effect layer and everything after it use screen coordinates.
        resetClip(sg);
        EffectList.paintFourthLayer(sg);
        if (Config.getInstance().captchaData != null || Captcha.finished) {
            Captcha.paint(sg, player.x, player.y);
        }
        Config.playerBubble.paint(sg);
        resetClip(sg);
        HudOverlay.drawHud(sg);
        aim.render(sg);
        if (Config.getInstance().activeMessage != null) {
            Config.getInstance().activeMessage.paint(sg);
        }
        Config.messages.paint(sg);
        if (currentScreen != null) {
            currentScreen.paint(sg);
        }
        resetClip(sg);
        TextInputDialog.getInstance().paint(sg);
        for (int i = 0; i < Widget.activeWidgets.size(); i++) {
            ((Widget) Widget.activeWidgets.elementAt(i)).paint(sg);
        }
        // At most one dialog is drawn. The overlay dialog appears only while no dialog is active
        // and its indicator is on.
        if (activeDialog != null) {
            activeDialog.draw(sg);
        } else if (overlayDialog.showIndicator) {
            overlayDialog.draw(sg);
        }
    }

    /** A tap on a map label fires its action (walk to a region, open an NPC, the bean tree). */
    private static void tapBubble() {
        // Labels are searched from last to first, so the one drawn on top wins. Their world
        // positions are shifted by the camera to match the screen-space pointer. The pointer is
        // cleared before the action runs, so the tap is not used twice.
        for (int i = Bubble.bubbles.size() - 1; i >= 0; i--) {
            Bubble b = (Bubble) Bubble.bubbles.elementAt(i);
            if (b.visible && b.action != null
                    && isPointerIn(b.x - Config.cameraX, b.y - Config.cameraY, b.width, b.lines.length * 13 + 2)) {
                clearPointer();
                b.action.activate();
                return;
            }
        }
    }

    private static int keyIndex(int keyCode) {
        // Each index has a negative key code and a digit key, and fire also takes code 10. Any
        // other code gives -1 and is not tracked.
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

    protected void keyPressed(int keyCode) {
        // While a dialog is open it takes every press, and none is recorded as held or tapped.
        if (activeDialog != null) {
            activeDialog.handleKey(keyCode);
            return;
        }
        int index = keyIndex(keyCode);
        if (index >= 0) {
            keyHeld[index] = true;
            keyTapped[index] = true;
        }
        // Any press other than up clears upPressed.
        upPressed = index == 2;
        if (currentScreen != null) {
            currentScreen.onKey(keyCode);
        }
    }

    /**
     * A release always clears the held flag, even for a press the dialog swallowed.
     */
    protected void keyReleased(int keyCode) {
        int index = keyIndex(keyCode);
        if (index >= 0) {
            keyHeld[index] = false;
        }
    }

    protected void pointerPressed(int x, int y) {
        pointerX = goalX = x;
        pointerY = goalY = y;
        for (int i = 0; i < trail.length; i++) {
            trail[i].x = x;
            trail[i].y = y;
        }
        pointerPressed = true;
        // A new press cancels a release that update has not handled yet.
        pointerReleased = false;
    }

    protected void pointerDragged(int x, int y) {
        goalX = x;
        goalY = y;
        for (int i = 0; i < trail.length - 1; i++) {
            trail[i].x = trail[i + 1].x;
            trail[i].y = trail[i + 1].y;
        }
        trail[trail.length - 1].x = x;
        trail[trail.length - 1].y = y;
        pointerDragged = true;
    }

    protected void pointerReleased(int x, int y) {
        goalX = x;
        goalY = y;
        pointerReleased = true;
    }

    /** The pointer's current point lies in the box while it is down or being released. */
    public static boolean isPointerIn(int x, int y, int w, int h) {
        // Edges count as inside, so x 10 with width 20 accepts 10 through 30. The test fails
        // whenever pointerPressed is false.
        return pointerPressed && goalX >= x && goalX <= x + w && goalY >= y && goalY <= y + h;
    }

    /** Lets go of the direction keys (the joystick clears them before it sets the new ones). */
    public static void clearKeys() {
        keyHeld[2] = keyHeld[4] = keyHeld[6] = keyHeld[8] = false;
        keyTapped[2] = keyTapped[4] = keyTapped[6] = keyTapped[8] = false;
    }

    public static void clearPointer() {
        pointerPressed = false;
        pointerReleased = false;
    }

    public static void resetInput() {
        for (int i = 0; i < keyTapped.length; i++) {
            // Clears both key arrays and both pointer flags at once, unlike clearKeys, which
            // clears only the four directions.
            keyHeld[i] = keyTapped[i] = false;
        }
        clearPointer();
    }

    /** Back to screen coordinates with the full screen as clip. */
    public static void resetClip(ScaledGraphics g) {
        // Translating by the negative of the current offset brings the origin back to the screen
        // corner.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /** The busy marker of a dialog: a dot that steps between three places. */
    public static void drawIndicator(int x, int y, ScaledGraphics g) {
        // frameCount / 3 % 3 - 1 steps through -1, 0 and 1, holding each for three frames. That
        // moves the dot to -6, 0 and +6 pixels from x.
        g.fillRect(x - 2 + (frameCount / 3 % 3 - 1) * 6, y - 2, 4, 4, 0xFFFFFF);
    }

    public static void showNotice(String text) {
        MessageDialog box = new MessageDialog();
        // The OK button reports to this canvas with id 1. handleEvent then closes the dialog.
        box.open(text, null, new Button(Strings.okLabel, (GameCore) canvas, 1, null), null);
        activeDialog = box;
    }

    public void handleEvent(int id, Object data) {
        // Ignores the id and data, so any event from a button here closes the active dialog.
        activeDialog = null;
    }

    /** The handshake of a reconnect on a logged-in session: log in again. */
    public static void onHandshake() {
        MessageHandler.getInstance().autoLogin();
    }

    /** After the open-URL request the MIDlet is gone: it exits as the exit box does. */
    public static void exitGame() {
        GameMidlet.instance.exitGame();
    }
}

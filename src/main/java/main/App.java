package main;

import unnamed.Player;

import app.main.Crosshair;
import app.ui2.AppManager;
import app.ui2.AutoBot;
import app.ui2.CaptchaWidget;

import app.ui2.CountdownBar;
import app.ui2.EffectRegistry;
import app.ui2.GameCore;
import app.ui2.GameScene;
import app.ui2.HudOverlay;
import app.ui2.Hud;
import app.ui2.Images;
import app.ui2.Layout;
import app.ui2.Level;
import app.ui2.MenuItem;
import app.ui2.MessageBox;
import app.ui2.MessageBox2;
import app.ui2.MessageBox3;
import app.ui2.MessageHandler;
import app.ui2.Mob;
import app.ui2.Overlay;
import app.ui2.Point2;
import app.ui2.ResourceNode;
import app.ui2.ScaledGraphics;
import app.ui2.SoftKeys;
import app.ui2.Stage;
import app.ui2.Strings;
import app.ui2.Widget;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The main canvas and game loop: screen metrics, key and pointer state, the current screen, the
 * open dialog and the message boxes. Each frame updates them and then paints them.
 */
public final class App extends Canvas implements Runnable {
    public static int screenWidth, screenHeight, width, height, centerX, screenSize, viewHeight, viewLeft;
    public static int tick, tickCount, frameCount;
    public static int pressX, pressY, pointerX, pointerY;
    public static boolean smallScreen, compact, touchSupported, hintsEnabled, pointerDown, pointerLocked;
    public static boolean pointerPressed, pointerReleased, touchScreen;
    /** Indices 2 up, 4 left, 6 right, 8 down, 5 fire, 10 star, 12 left soft, 13 right soft. */
    public static boolean[] keyHeld = new boolean[14], keysDown = keyHeld;
    public static boolean[] keyPressed = new boolean[14], keysPressed = keyPressed, keyStates = keyPressed, keys = keyPressed;
    public static Point2[] pointerHistory = {new Point2(0, 0), new Point2(0, 0), new Point2(0, 0)};
    public static SoftKeys currentScreen;
    public static SoftKeys activeDialog;
    public static MessageBox2 messageBox = new MessageBox2();
    public static Object canvas;
    public static Layout layout = new Layout();
    public static Images images = new Images();
    public static Stage menu;
    public static MessageBox3 sidePanel = new MessageBox3("", 0, 0);
    public static Overlay overlay = Overlay.getInstance();
    public static Hud bubbleHost = new Hud(), overlayMenu = bubbleHost;
    public static GameScene scene;
    public static unnamed.Bar2 grid = new unnamed.Bar2();
    public static unnamed.Screen screen;
    public static int baseY;
    /** The fireworks burst playing, or null. */
    public static app.ui2.ParticleSystem burst;
    /** The player's world (unnamed): the time of the frame, the clip margin around the view, the
     * heal effect's lift, and the settings and states Player reads. */
    public static long nowMillis;
    public static int clipMargin = 24, pulseOffset = -20;
    public static boolean locked, frozen, lowGraphics, effectsOff, followCamera, interactHintEnabled = true;
    public static boolean regenEnabled = true, bonusEnabled = true;
    public static javax.microedition.lcdui.Image[] glowFramesA = blanks(), glowFramesB = blanks();
    /** The local player and the spare. */
    public static unnamed.Player playerA, playerB;
    public static Settings options = new Settings();
    public static unnamed.Session session = new unnamed.Session();
    public static Background background = new Background();
    private static Sparks sparks = new Sparks();
    private static Crosshair crosshair;
    private final ScaledGraphics graphics = new ScaledGraphics();
    private final unnamed.ScaledGraphics graphics2 = new unnamed.ScaledGraphics();

    public App() {
        canvas = this;
        setFullScreenMode(true);
        screenWidth = width = getWidth();
        screenHeight = height = viewHeight = getHeight();
        unnamed.GameData.viewWidth = screenWidth;
        unnamed.GameData.viewHeight = screenHeight;
        centerX = screenWidth / 2;
        screenSize = Math.max(screenWidth, screenHeight);
        smallScreen = compact = screenWidth < 176;
        touchSupported = touchScreen = hasPointerEvents();
        // the hints (the task arrow) are on
        hintsEnabled = true;
        GameCore.touchMode = touchSupported ? 1 : 0;
        unnamed.Options.touchControls = touchSupported;
        sidePanel.visible = false;
        menu = new Stage();
        crosshair = new Crosshair();
        AppManager.active = true;
    }

    public void run() {
        while (AppManager.active) {
            long start = System.currentTimeMillis();
            try {
                if (scene != null) {
                    update();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(Math.max(5L, 50L - (System.currentTimeMillis() - start)));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static void update() {
        tick++;
        tickCount++;
        frameCount++;
        nowMillis = System.currentTimeMillis();
        // the floating texts rise and fade
        for (int i = unnamed.GameData.texts.size() - 1; i >= 0; i--) {
            unnamed.GameData.FloatingText text = (unnamed.GameData.FloatingText) unnamed.GameData.texts.elementAt(i);
            text.y += text.dy;
            if (--text.life <= 0) {
                unnamed.GameData.texts.removeElementAt(i);
            }
        }
        Level.getInstance().update();
        EffectRegistry.update();
        unnamed.EffectRegistry.updateAll();
        if (unnamed.GameData.getInstance().overlay != null) {
            unnamed.GameData.getInstance().overlay.update();
        }
        for (int i = 0; i < Level.harvestList.size(); i++) {
            ((ResourceNode) Level.harvestList.elementAt(i)).update();
        }
        if (Level.getInstance().countdownBar != null) {
            Level.getInstance().countdownBar.update();
        }
        Level.playerBubble.update();
        AutoBot.runAutoTasks();
        // a drag the joystick took ends with its release: no tap
        boolean joystick = crosshair.isActive();
        if (pointerDown || joystick) {
            crosshair.update();
        }
        for (int i = Widget.widgets.size() - 1; i >= 0; i--) {
            ((Widget) Widget.widgets.elementAt(i)).update();
        }
        Widget top = Widget.widgets.isEmpty() ? null : (Widget) Widget.widgets.lastElement();
        if (activeDialog != null) {
            activeDialog.handleInput();
        } else if (top instanceof MessageBox) {
            ((MessageBox) top).handleKeys();
        } else if (currentScreen != null) {
            if (currentScreen == Level.getInstance() && pointerPressed && pointerReleased && !joystick) {
                tapCaption();
            }
            if (currentScreen instanceof unnamed.Input) {
                ((unnamed.Input) currentScreen).refresh();
            }
            currentScreen.handleInput();
            // a tap that no caption and no soft key took walks the player there
            if (currentScreen == Level.getInstance() && pointerPressed && pointerReleased && !joystick) {
                tapMap();
            }
        }
        // the players move after the input, so a cast runs its first keyframe on this frame
        Player.getInstance().update();
        for (int i = 0; i < unnamed.GameData.players.size(); i++) {
            ((Player) unnamed.GameData.players.elementAt(i)).update();
        }
        resetKeys();
        if (pointerReleased) {
            resetPointer();
        }
    }

    protected void paint(Graphics g) {
        ScaledGraphics sg = graphics;
        sg.graphics = g;
        unnamed.ScaledGraphics g2 = graphics2;
        g2.graphics = g;
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(AutoBot.paintBackground ? AutoBot.colorBG : background.color);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (scene == null) {
            return;
        }
        sg.translate(-Level.cameraX, -Level.cameraY);
        drawTiles(sg);
        EffectRegistry.drawBack(sg);
        unnamed.EffectRegistry.drawBack(g2);
        for (int i = 0; i < Level.harvestList.size(); i++) {
            ((ResourceNode) Level.harvestList.elementAt(i)).render(sg);
        }
        EffectRegistry.drawMid(sg);
        unnamed.EffectRegistry.drawMid(g2);
        for (int i = 0; i < Level.monsters.size(); i++) {
            Mob mob = (Mob) Level.monsters.elementAt(i);
            if (mob.hp > 0 && !mob.hidden) {
                sg.fillRectColored(mob.x - 6, mob.y - 12, 12, 12, 0xC03030);
            }
        }
        // the ground items and the pets and NPCs; the player's focus among them is yellow
        for (int i = 0; i < unnamed.GameData.items.size(); i++) {
            unnamed.Item item = (unnamed.Item) unnamed.GameData.items.elementAt(i);
            sg.fillRectColored(item.x - 4, item.y - 8, 8, 8, item == Player.getInstance().focusedItem ? 0xFFE000 : 0x3060E0);
        }
        for (int i = 0; i < unnamed.GameData.pets.size(); i++) {
            unnamed.Pet2 pet = (unnamed.Pet2) unnamed.GameData.pets.elementAt(i);
            sg.fillRectColored(pet.posX - 6, pet.posY - 16, 12, 16, pet == Player.getInstance().focusedNpc ? 0xFFE000 : 0xE0E0E0);
        }
        for (int i = 0; i < Level.players.size(); i++) {
            drawPlayer((Player) Level.players.elementAt(i), g2);
        }
        Player player = Player.getInstance();
        drawPlayer(player, g2);
        for (int i = 0; i < unnamed.GameData.texts.size(); i++) {
            unnamed.GameData.FloatingText text = (unnamed.GameData.FloatingText) unnamed.GameData.texts.elementAt(i);
            unnamed.Font.fontPlain.drawString(g2, text.text, text.x, text.y, 2);
        }
        for (int i = 0; i < MessageBox3.boxes.size(); i++) {
            MessageBox3 box = (MessageBox3) MessageBox3.boxes.elementAt(i);
            if (box.visible) {
                box.paint(sg);
            }
        }
        if (app.ui2.ParticleSystem.showMarker) {
            // the target is 30 below a caption's top (5 below a monster's feet): the arrow bobs over it
            sg.fillRectColored(app.ui2.ParticleSystem.posX - 3, app.ui2.ParticleSystem.posY - 40 - tickCount % 6, 6, 10, 0xFFE000);
        }
        if (burst != null && !burst.paint(sg)) {
            burst = null;
        }
        EffectRegistry.drawFront(sg);
        unnamed.EffectRegistry.drawFront(g2);
        EffectRegistry.notifyEffects(sg, player.posX, player.posY, 2);
        unnamed.EffectRegistry.drawGroupAt(g2, player.posX, player.posY, 2);
        sg.translate(Level.cameraX, Level.cameraY);
        EffectRegistry.drawTop(sg);
        unnamed.EffectRegistry.drawTop(g2);
        if (Level.getInstance().captcha != null) {
            CaptchaWidget.drawCaptcha(sg, player.posX, player.posY);
        }
        Level.playerBubble.draw(sg);
        resetClip(sg);
        HudOverlay.renderHud(sg);
        crosshair.render(sg);
        if (Level.getInstance().countdownBar != null) {
            Level.getInstance().countdownBar.draw(sg);
        }
        if (unnamed.GameData.getInstance().overlay != null) {
            unnamed.GameData.getInstance().overlay.paint(g2);
        }
        if (currentScreen instanceof unnamed.Input) {
            ((unnamed.Input) currentScreen).render(g2);
        } else if (currentScreen != null) {
            currentScreen.paint(sg);
        }
        for (int i = 0; i < Widget.widgets.size(); i++) {
            ((Widget) Widget.widgets.elementAt(i)).paint(sg);
        }
        resetClip(sg);
        if (activeDialog != null) {
            activeDialog.paint(sg);
        }
    }

    /** The map's cells in view: ground (flag 2) brown, walls (4, 8) grey; the tile art is missing. */
    private static void drawTiles(ScaledGraphics g) {
        int size = unnamed.Collision.tileSize;
        for (int row = Math.max(0, Level.cameraY / size); row <= (Level.cameraY + screenHeight) / size; row++) {
            for (int col = Math.max(0, Level.cameraX / size); col <= (Level.cameraX + screenWidth) / size; col++) {
                int flags = unnamed.Collision.flagAt(col * size, row * size);
                if ((flags & 12) != 0) {
                    g.fillRectColored(col * size, row * size, size, size, 0x808080);
                } else if ((flags & 2) != 0) {
                    g.fillRectColored(col * size, row * size, size, size, 0x8B5A2B);
                }
            }
        }
    }

    /** A player: its shadow, its body and nameplate, and its move's attack layers. */
    private static void drawPlayer(Player p, unnamed.ScaledGraphics g) {
        // the ground point under it, for its shadow and its mount's flight
        p.findGround();
        p.drawShadow(g);
        p.drawSprite(g);
        if (p.currentMove != null && p.getHitboxes() != null && p.comboCount < p.getHitboxes().length) {
            p.drawEffects(g);
        }
    }

    /** A tap on the map elsewhere walks the player there (it walks, jumps or flies), the marker on the spot. */
    private static void tapMap() {
        if (Player.isEntering) {
            return;
        }
        Player player = Player.getInstance();
        player.pendingAction = null;
        // the standing point under the tap: the top of the first ground cell at or below it
        int x = pointerX + Level.cameraX, y = unnamed.Collision.alignToRow(pointerY + Level.cameraY);
        while (y < unnamed.Collision.height && !unnamed.Collision.hasFlag(x, y, 2)) {
            y += unnamed.Collision.tileSize;
        }
        player.moveTarget = new unnamed.Inventory(x, y, 2);
        unnamed.GameData.hud.visible = true;
        unnamed.GameData.hud.posX = player.moveTarget.targetX;
        unnamed.GameData.hud.posY = player.moveTarget.targetY;
        resetPointer();
    }

    /** A tap on a map caption runs its action (walk to a region, the bean tree). */
    private static void tapCaption() {
        for (int i = MessageBox3.boxes.size() - 1; i >= 0; i--) {
            MessageBox3 box = (MessageBox3) MessageBox3.boxes.elementAt(i);
            if (box.visible && box.action != null
                    && isPointerIn(box.x - Level.cameraX, box.y - Level.cameraY, box.width, box.height())) {
                resetPointer();
                box.action.execute();
                return;
            }
        }
    }

    private static int keyIndex(int keyCode) {
        switch (keyCode) {
            case -1: case -38: case KEY_NUM2: return 2;
            case -2: case -39: case KEY_NUM8: return 8;
            case -3: case KEY_NUM4: return 4;
            case -4: case KEY_NUM6: return 6;
            case -5: case 10: case KEY_NUM5: return 5;
            case KEY_STAR: return 10;
            case -6: case -21: return 12;
            case -7: case -22: return 13;
            default: return -1;
        }
    }

    protected void keyPressed(int keyCode) {
        int index = keyIndex(keyCode);
        if (index >= 0) {
            keyHeld[index] = true;
            keyPressed[index] = true;
        }
        if (currentScreen != null) {
            currentScreen.onKey(keyCode);
        }
    }

    protected void keyReleased(int keyCode) {
        int index = keyIndex(keyCode);
        if (index >= 0) {
            keyHeld[index] = false;
        }
    }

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

    protected void pointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerDown = false;
        pointerReleased = true;
    }

    public static boolean pointerIn(int x, int y, int w, int h) {
        return isPointerIn(x, y, w, h);
    }

    /** isPointerIn under the name main.Crosshair uses. */
    public static boolean pointerInRect(int x, int y, int w, int h) {
        return isPointerIn(x, y, w, h);
    }

    public static boolean isPointerIn(int x, int y, int w, int h) {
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

    public static void resetClip(ScaledGraphics g) {
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /** The busy marker of a message box: a dot that steps between three places. */
    public static void drawBusyMarker(int x, int y, ScaledGraphics g) {
        g.fillRectColored(x - 2 + (tickCount / 3 % 3 - 1) * 6, y - 2, 4, 4, 0xFFFFFF);
    }

    /** An alert box with an OK button over the current screen. */
    public static void showDialog(String text) {
        MessageBox2 box = new MessageBox2();
        box.setup(text, null, new MenuItem(Strings.okLabel, Level.getInstance(), 0, null), null);
        activeDialog = box;
    }

    public static void showMessage(String text) {
        showDialog(text);
    }

    public static void onConnected() {
        MessageHandler.getInstance().autoLogin();
    }

    public static void exit() {
        GameMidlet.instance.quit();
    }

    /** exit under the name the unnamed message box calls. */
    public static void exitGame() {
        exit();
    }

    public static void clears() {
        currentScreen = null;
        activeDialog = null;
        tick = tickCount = frameCount = 0;
    }

    /** Ends a clipped text: the clip is the whole screen again, the translation stays. */
    public static void endClip(unnamed.ScaledGraphics g) {
        g.graphics.setClip(-g.graphics.getTranslateX(), -g.graphics.getTranslateY(), screenWidth, screenHeight);
    }

    /** The game settings Player reads: a focus that stays when the target is lost. */
    public static final class Settings {
        public boolean stickyFocus;
    }

    /** The game screen's background colour (colors[0] is the same), set by the task script. */
    public static final class Background {
        public int color = unnamed.Colors.standard;
        public int[] colors = new int[1];
    }

    /** The spark layer: dust and sparks beside a player, as effects of the effect list. */
    public static final class Sparks {
        public void spawn(int dir, int x, int y) {
            unnamed.EffectRegistry.add(new unnamed.Effect(dir < 0 ? 2 : 3, x, y, 2, 8, -1));
        }

        public void spawnSpark(int dir, int x, int y) {
            spawn(dir, x, y);
        }
    }

    public static Sparks effects() {
        return sparks;
    }

    public static Sparks getParticles() {
        return sparks;
    }

    public static Sparks overlay() {
        return sparks;
    }

    /** A teleport ends: the view follows the player again. */
    public static void restart() {
        resetPointer();
        clearKeys();
    }

    private static javax.microedition.lcdui.Image[] blanks() {
        javax.microedition.lcdui.Image[] frames = new javax.microedition.lcdui.Image[8];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = Images.blank(24, 24);
        }
        return frames;
    }
}

/*
 * Starts the whole midlet once in a headless emulator and then drives the app.ui2 screens by
 * calling App.update once per frame instead of waiting for time to pass. The server port is set to
 * 1, so the first connection fails. Tests feed key codes and pointer events straight into the
 * shared canvas and step a counted number of frames. They then read back static state such as
 * App.currentScreen, App.activeDialog, the AutoBot flags and RecordStore2 bytes. Each test expects
 * the game screen to be active with no dialog, which the per-test set-up restores, so a test that
 * opens a menu or box need not close it.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.ui2.ActorData;
import app.ui2.AutoBot;
import app.ui2.CaptchaWidget;
import unnamed.Player;
import app.ui2.EffectRegistry;
import app.ui2.GameCore;
import app.ui2.HudOverlay;
import app.ui2.Level;
import app.ui2.MapInfo;
import app.ui2.MessageBox;
import app.ui2.MessageBox2;
import app.ui2.MessageBox3;
import app.ui2.MessageHandler;
import app.ui2.RecordStore2;
import app.ui2.Session;
import app.ui2.Sprite;
import app.ui2.Static;
import app.ui2.TextButton;
import app.ui2.Widget;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/** The app.ui2 part started as main.GameMidlet starts it, driven frame by frame. */
public class ScreenJobsTest {
    /**
     * The one canvas every test sends input to, read from App.canvas after start-up and cast to
     * this package's App.
     */
    private static App canvas;

    @BeforeClass
    public static void start() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system"});
        System.setProperty("server.port", "1");
        GameMidlet.cinitclone();
        new GameMidlet().startApp();
        app.ui2.AppManager.active = false;
        game.main2.LoopEnd.await(main.App.class);
        // the refused connection (port 1) opens its alert first
        for (int i = 0; i < 150 && main.App.activeDialog == null; i++) {
            Thread.sleep(20);
        }
        main.App.activeDialog = null;
        canvas = (App) App.canvas;
    }

    @Before
    public void onTheGameScreen() {
        // Tests leave menus, boxes and dialogs open, so each one starts again from the active
        // Level with no dialog.
        Level.getInstance().activate();
        App.activeDialog = null;
    }

    /**
     * Each App.update call is one frame; the tests count frames because the assertions only hold
     * after the right number of updates.
     */
    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            App.update();
        }
    }

    /**
     * A press and a release at the same point, then one frame, so the tap has been handled before
     * the caller asserts.
     */
    private static void tap(int x, int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        frames(1);
    }

    @Test
    public void startShowsTheGameScreenWithTheHandlerOnTheSession() {
        assertSame(Level.getInstance(), App.currentScreen);
        assertSame(MessageHandler.getInstance(), Session.primary().handler);
        assertFalse(Session.secondary().enabled);
    }

    @Test
    public void leftSoftKeyOpensTheBotRootMenuAndItsEntriesPersist() {
        // Key -6 opens App.menu; five presses of -4 and then -5 pick an entry, and the assertions
        // show that entry flips AutoBot.autoGoBack and returns to the Level.
        canvas.keyPressed(-6);
        frames(1);
        assertSame(App.menu, App.currentScreen);
        boolean before = AutoBot.autoGoBack;
        for (int i = 0; i < 5; i++) {
            canvas.keyPressed(-4);
            frames(1);
        }
        canvas.keyPressed(-5);
        frames(1);
        assertSame(Level.getInstance(), App.currentScreen);
        assertEquals(!before, AutoBot.autoGoBack);
        // The new flag value is stored as a byte: when before is false the flag becomes true and 1
        // is stored, otherwise 0.
        assertEquals(before ? 0 : 1, RecordStore2.loadByte("goback"));
        // The flag must still read the new value after these two Static calls, which is what the
        // test name means by persisting.
        new Static().clears(59);
        new Static().cinitclones(59);
        assertEquals(!before, AutoBot.autoGoBack);
    }

    @Test
    public void aTapOnTheLeftSlotAlsoOpensTheMenuAndABackgroundPickIsStored() {
        // Five pixels from the left and ten above the bottom lands on the left slot, the tap
        // counterpart of key -6.
        tap(5, App.screenHeight - 10);
        assertSame(App.menu, App.currentScreen);
        // Three -4 steps and -5 enter a sub-list, then one more -4 and -5 choose the entry the
        // assertions show turns background painting on with colour 0 and byte 1 under "paintBG".
        for (int i = 0; i < 3; i++) {
            canvas.keyPressed(-4);
            frames(1);
        }
        canvas.keyPressed(-5);
        frames(1);
        canvas.keyPressed(-4);
        frames(1);
        canvas.keyPressed(-5);
        frames(1);
        assertTrue(AutoBot.paintBackground);
        assertEquals(0, AutoBot.colorBG);
        assertEquals(1, RecordStore2.loadByte("paintBG"));
    }

    @Test
    public void theBackgroundColourComesBackWholeAfterARestart() {
        // After event 10 and the two Static calls the colour must read exactly 255255255, so any
        // step that kept only part of the int would fail here.
        AutoBot.getInstance().onEvent(10, null);
        new Static().clears(59);
        new Static().cinitclones(59);
        assertEquals(255255255, AutoBot.colorBG);
    }

    @Test
    public void theInfoEntryTogglesTheFlagTheHudDraws() {
        boolean before = HudOverlay.enabled;
        // Event 5 flips HudOverlay.enabled and stores the new value under "paint" as 1 or 0.
        AutoBot.getInstance().onEvent(5, null);
        assertEquals(!before, HudOverlay.enabled);
        assertEquals(before ? 0 : 1, RecordStore2.loadByte("paint"));
    }

    @Test
    public void theRightSoftKeyAsksToQuitAndNoClosesTheBox() {
        // Key -7 opens a MessageBox2; pressing -7 again while it is up answers it and leaves no
        // dialog.
        canvas.keyPressed(-7);
        frames(1);
        assertTrue(App.activeDialog instanceof MessageBox2);
        canvas.keyPressed(-7);
        frames(1);
        assertNull(App.activeDialog);
    }

    @Test
    public void theExitBoxDrawsItsButtonsAndATapOnNoClosesIt() {
        canvas.keyPressed(-7);
        frames(1);
        app.ui2.MenuItem no = App.activeDialog.rightButton;
        // A No button with posY 0 has not been laid out, so the point falls back to 5 px in from
        // the right edge and 3 px above the bottom; otherwise it is 5 px into the button and 3 px
        // above its lower edge.
        int x = no.posY != 0 ? no.posX + 5 : App.screenWidth - 5;
        int y = no.posY != 0 ? no.posY + no.height - 3 : App.screenHeight - 3;
        Image screen = Image.createImage(App.screenWidth, App.screenHeight);
        canvas.paint(screen.getGraphics());
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, x, y, 1, 1);
        // The alpha byte is masked off so only the colour counts; the point must be painted white
        // before that same point is tapped.
        assertEquals(0xFFFFFF, pixel[0] & 0xFFFFFF);
        tap(x, y);
        assertNull(App.activeDialog);
    }

    @Test
    public void aPagedBoxStepsThroughItsPagesThenShowsTheQueuedTextAndLeavesTheScreen() {
        Sprite server = new Sprite(0, 0, 0, 0, 0, 0);
        // While a box is showing, a second showLater keeps MessageBox.current and queues its text.
        MessageBox.showLater("one\ntwo", server);
        MessageBox first = MessageBox.current;
        MessageBox.showLater("three", server);
        assertSame(first, MessageBox.current);
        // Ten frames run before each -5 press; after the first press eleven frames bring up a
        // different box object, and the next press puts the queued "three" on screen.
        frames(10);
        canvas.keyPressed(-5);
        frames(11);
        assertTrue(MessageBox.current != null && MessageBox.current != first);
        canvas.keyPressed(-5);
        frames(1);
        assertEquals("three", MessageBox.current.lines[0]);
        frames(10);
        canvas.keyPressed(-5);
        frames(2);
        // The last press with two frames after leaves no current box and no registered widgets.
        assertNull(MessageBox.current);
        assertTrue(Widget.widgets.isEmpty());
    }

    @Test
    public void aScrolledBoxNotYetPlacedPutsTheOriginBack() {
        app.ui2.ScaledGraphics g = new app.ui2.ScaledGraphics();
        g.graphics = Image.createImage(App.screenWidth, App.screenHeight).getGraphics();
        g.translate(5, 7);
        // A fresh box has not been placed, yet paintScrolled must leave the translation at the 5,
        // 7 set above.
        MessageBox box = new MessageBox();
        box.lines = new String[] {"a"};
        box.paintScrolled(g, 10);
        assertEquals(5, g.getOffsetX());
        assertEquals(7, g.getOffsetY());
    }

    @Test
    public void aTapOnAMapLabelSetsTheWalkTarget() {
        MapInfo.mapId = 1;
        // the player stands still on a ground row (y 96 to 119) of a 10 x 10 map
        unnamed.Collision.widthInTiles = unnamed.Collision.heightInTiles = 10;
        unnamed.Collision.width = unnamed.Collision.height = 240;
        unnamed.Collision.tiles = new int[100];
        unnamed.Collision.flags = new int[100];
        for (int i = 40; i < 50; i++) {
            unnamed.Collision.flags[i] = 2;
        }
        Player.getInstance().posX = Player.getInstance().posY = 100;
        Player.getInstance().state = 1;
        // The button spans 100 to 140 on both axes and adds its MessageBox3 label at the end of
        // MessageBox3.boxes.
        new TextButton((short) 100, (short) 100, (short) 140, (short) 140, false, false, "hộp");
        MessageBox3 label = (MessageBox3) MessageBox3.boxes.lastElement();
        frames(1);
        // The tap point is the label's map position minus the camera, 2 px below its top.
        tap(label.x - Level.cameraX, label.y - Level.cameraY + 2);
        // the player walks to the label's centre and middle (the walk itself: NetworkJobsTest)
        assertEquals(120, Player.getInstance().moveTarget.targetX);
        assertEquals(120, Player.getInstance().moveTarget.targetY);
    }

    @Test
    public void aDragInTheJoystickZoneHoldsTheDirectionKey() {
        GameCore.touchMode = 1;
        int y = App.screenHeight - 100;
        canvas.pointerPressed(20, y);
        frames(1);
        // A 40 px drag straight right holds key 6, and two frames after the release it is let go.
        canvas.pointerDragged(60, y);
        frames(1);
        assertTrue(App.keyHeld[6]);
        canvas.pointerReleased(60, y);
        frames(2);
        assertFalse(App.keyHeld[6]);
        // 30 degrees below the right, reached by a step right then one down: right and down
        canvas.pointerPressed(20, y);
        frames(1);
        // The drag ends 35 px right of and 20 px below the press; atan(20 / 35) is about 30
        // degrees, so keys 6 and 8 are held together.
        canvas.pointerDragged(55, y);
        canvas.pointerDragged(55, y + 20);
        frames(1);
        assertTrue(App.keyHeld[6]);
        assertTrue(App.keyHeld[8]);
        canvas.pointerReleased(55, y + 20);
        frames(2);
    }

    @Test
    public void theCaptchaMascotLeavesWithAnEffectThatEnds() {
        // One paint with a captcha and the trigger set must clear the captcha and add exactly one
        // effect; ten frames later the count is back, so that effect lasts no more than ten
        // frames.
        Level.getInstance().captcha = "captcha";
        CaptchaWidget.triggered = true;
        int effects = EffectRegistry.effects.size();
        canvas.paint(Image.createImage(App.screenWidth, App.screenHeight).getGraphics());
        assertNull(Level.getInstance().captcha);
        assertEquals(effects + 1, EffectRegistry.effects.size());
        frames(10);
        assertEquals(effects, EffectRegistry.effects.size());
    }

    @Test
    public void aChatLineStartsItsBubbleBesideThePlayer() {
        Level.playerBubble.setMessage("xin chào", 80);
        assertEquals("xin chào", ((ActorData) Level.playerBubble.messages.items.lastElement()).label);
        Player player = Player.getInstance();
        // The bubble sits 20 px beside the player's screen x, to the left when facing is 1 and to
        // the right otherwise; posX 100 and cameraX 40 give 40 or 80.
        assertEquals(player.posX - Level.cameraX + (player.facing == 1 ? -20 : 20), Level.playerBubble.x);
    }
}

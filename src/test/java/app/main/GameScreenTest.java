/*
 * Starts the midlet under a headless MicroEmulator, stops its game loop, and then drives it by
 * calling Game.update() once per frame while sending key and pointer events into the canvas. Each
 * test begins on the game screen with no dialog open and no keys held. The tests cover the bot
 * menu, alerts, paged boxes, chat, map taps, the joystick and painting. Several of them reset a
 * class's statics and set them up again, to check that a setting saved to RecordStorage is read
 * back.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.GameCore;
import app.ui.AutoPlayer;
import app.ui.Button;
import app.ui.Captcha;
import app.ui.Character;
import app.ui.DeviceInfo;
import app.ui.EffectManager;
import app.ui.GameUtil;
import app.ui.Level;
import app.ui.MapState;
import app.ui.MessageBox;
import app.ui.NetworkClient;
import app.ui.Popup;
import app.ui.Profile;
import app.ui.RecordStorage;
import app.ui.ScaledGraphics;
import app.ui.Session;
import app.ui.Shapes;
import app.ui.Static;
import app.ui.Strings;
import app.ui.TimedHint;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/** The app.ui part started as app.main.GameMidlet starts it, driven frame by frame. */
public class GameScreenTest {
    /**
     * Shared by all tests, and so is every static of the game; whatever one test leaves behind,
     * only onTheGameScreen puts back.
     */
    private static Game canvas;

    @BeforeClass
    public static void start() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system"});
        System.setProperty("server.port", "1");
        // Puts GameMidlet's statics into their start state before a fresh instance is started.
        GameMidlet.cinitclone();
        new GameMidlet().startApp();
        // the loop stops; frames are run by hand
        GameCore.running = false;
        // Waits for that loop to end, so that from here on Game.update is called only by the
        // tests.
        game.main2.LoopEnd.await(app.main.Game.class);
        // the refused connection (port 1) opens its alert first
        for (int i = 0; i < 150 && app.main.Game.activeDialog == null; i++) {
            Thread.sleep(20);
        }
        app.main.Game.activeDialog = null;
        canvas = (Game) Game.canvas;
    }

    @Before
    public void onTheGameScreen() {
        // Undoes what a previous test may have left open or pressed.
        Level.getInstance().activate();
        Game.activeDialog = null;
        Game.clearKeys();
    }

    /**
     * Dialogs, scrolling and walking advance per update, so the tests count the frames they wait.
     */
    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            Game.update();
        }
    }

    /**
     * Press and release at one point before a single frame, so the update sees a completed tap.
     */
    private static void tap(int x, int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        frames(1);
    }

    @Test
    public void startShowsTheGameScreenWithTheHandlerOnBothConnections() {
        assertSame(Level.getInstance(), Game.activeBar);
        assertSame(DeviceInfo.getInstance(), NetworkClient.getPrimary().handler);
        assertSame(DeviceInfo.getInstance(), NetworkClient.getSecondary().handler);
        assertFalse(NetworkClient.getSecondary().enabled);
    }

    @Test
    public void leftSoftKeyOpensTheBotRootMenuAndItsEntriesPersist() {
        // Key -6 is the left soft key; -4 steps through the menu and -5 chooses the entry.
        canvas.keyPressed(-6);
        frames(1);
        assertSame(Game.commandPanel, Game.activeBar);
        boolean before = AutoPlayer.autoGoback;
        for (int i = 0; i < 5; i++) {
            canvas.keyPressed(-4);
            frames(1);
        }
        canvas.keyPressed(-5);
        frames(1);
        assertSame(Level.getInstance(), Game.activeBar);
        // Choosing the sixth entry flips autoGoback and stores the new value as 1 or 0 under
        // "goback".
        assertEquals(!before, AutoPlayer.autoGoback);
        assertEquals(before ? 0 : 1, RecordStorage.loadInt("goback"));
        // Resetting id 59 and setting it up again reloads autoGoback from storage, so the flipped
        // value must survive.
        new Static().clears(59);
        new Static().cinitclones(59);
        assertEquals(!before, AutoPlayer.autoGoback);
    }

    @Test
    public void aTapOnTheLeftSlotAlsoOpensTheMenuAndTheBackgroundPickComesBackAfterARestart() {
        // A tap at the bottom-left corner opens the same menu as the soft key.
        tap(5, Game.screenHeight - 10);
        assertSame(Game.commandPanel, Game.activeBar);
        for (int i = 0; i < 3; i++) {
            canvas.keyPressed(-4);
            frames(1);
        }
        canvas.keyPressed(-5);
        frames(1);
        for (int i = 0; i < 2; i++) {
            canvas.keyPressed(-4);
            frames(1);
        }
        canvas.keyPressed(-5);
        frames(1);
        assertTrue(AutoPlayer.paintBg);
        assertEquals(1, RecordStorage.loadInt("paintBG"));
        new Static().clears(59);
        new Static().cinitclones(59);
        assertEquals(255255255, AutoPlayer.colorBg);
    }

    @Test
    public void theAlertClosesOnFireAndByATapOnItsButton() {
        Game.alert("a");
        canvas.keyPressed(-5);
        frames(1);
        assertNull(Game.activeDialog);
        Game.alert("b");
        app.ui.Button ok = Game.activeDialog.centerButton;
        // When the button's x is negative, the test taps the bottom centre of the screen;
        // otherwise it taps 5 px inside the button.
        tap(ok.x < 0 ? Game.screenWidth / 2 : ok.x + 5, ok.x < 0 ? Game.screenHeight - 10 : ok.y + 5);
        assertNull(Game.activeDialog);
    }

    @Test
    public void pagedDialogStepsThroughItsPagesAndZoneErrorsGoToTheInfoLine() {
        // The two lines become two pages: fire after 10 frames, then 11 more frames, must move to
        // a new box, and a second fire closes it.
        MessageBox.showPaged("one\ntwo", null);
        MessageBox first = MessageBox.current;
        frames(10);
        canvas.keyPressed(-5);
        frames(11);
        assertTrue(MessageBox.current != null && MessageBox.current != first);
        canvas.keyPressed(-5);
        frames(1);
        assertNull(MessageBox.current);
        // This zone-entry refusal text opens no box and becomes the status line instead.
        MessageBox.showPaged("Không thể vào", null);
        assertNull(MessageBox.current);
        assertEquals("Không thể vào", GameUtil.getStatus());
    }

    @Test
    public void chatTypedInTheTextBoxIsSaidInThePlayersBubble() throws Exception {
        // Fire shows the chat session; the left soft key then hides it and opens the native
        // TextBox, which is polled for up to 2 s.
        canvas.keyPressed(-5);
        frames(1);
        assertTrue(Session.getInstance().shown);
        canvas.keyPressed(-6);
        frames(1);
        assertFalse(Session.getInstance().shown);
        Displayable shown = null;
        for (int i = 0; i < 100 && !(shown instanceof TextBox); i++) {
            Thread.sleep(20);
            shown = Display.getDisplay(GameMidlet.instance).getCurrent();
        }
        assertTrue(shown instanceof TextBox);
        ((TextBox) shown).setString("xin chào");
        // Displayable has no public getter for its listener, so reflection fetches it in order to
        // press OK as a user would.
        java.lang.reflect.Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        listener.setAccessible(true);
        ((CommandListener) listener.invoke(shown)).commandAction(new Command(Strings.okLabel, Command.OK, 1), shown);
        assertEquals("xin chào", ((Profile) Level.playerBubble.messages.items.lastElement()).name);
    }

    @Test
    public void aTapOnAMapLabelWalksThePlayerThere() {
        // The Popup adds its Shapes label to Shapes.shapes; the tap converts the label's map
        // position to the screen by subtracting the camera.
        MapState.mapId = 1;
        new Popup((short) 100, (short) 100, (short) 140, (short) 140, false, false, "hộp");
        Shapes label = (Shapes) Shapes.shapes.lastElement();
        frames(1);
        tap(label.x - Level.cameraX, label.y - Level.cameraY + 2);
        // 120 is the middle of the box's 100..140, and 60 frames are enough for the walk to reach
        // it.
        assertEquals(120, Character.getInstance().target.x);
        frames(60);
        assertEquals(120, Character.getInstance().x);
        assertEquals(120, Character.getInstance().y);
    }

    @Test
    public void aDragInTheJoystickZoneHoldsTheDirectionKey() {
        // Control mode 1 enables the drag joystick; a drag of 40 px to the right holds key 6 until
        // the release.
        Level.controlMode = 1;
        int y = Game.screenHeight - 100;
        canvas.pointerPressed(20, y);
        frames(1);
        canvas.pointerDragged(60, y);
        frames(1);
        assertTrue(Game.keyHeld[6]);
        canvas.pointerReleased(60, y);
        frames(2);
        assertFalse(Game.keyHeld[6]);
        // 30 degrees below the right, reached by a step right then one down: right and down
        canvas.pointerPressed(20, y);
        frames(1);
        canvas.pointerDragged(55, y);
        // Relative to the press at (20, y) this gives dx 35 and dy 20, which is about 29.7
        // degrees.
        canvas.pointerDragged(55, y + 20);
        frames(1);
        assertTrue(Game.keyHeld[6]);
        assertTrue(Game.keyHeld[8]);
        canvas.pointerReleased(55, y + 20);
        frames(2);
    }

    @Test
    public void aBoxsScrolledTextPutsTheOriginBackPlacedOrNot() {
        MessageBox.showPaged("one", null);
        ScaledGraphics sg = new ScaledGraphics();
        sg.graphics = Image.createImage(Game.screenWidth, Game.screenHeight).getGraphics();
        sg.translate(3, 4);
        // The origin must come back to (3, 4) both before scrolling starts and after 10 frames of
        // scrolling.
        MessageBox.current.paintText(sg, 10);
        assertEquals(3, sg.getOriginX());
        assertEquals(4, sg.getOriginY());
        frames(10);
        MessageBox.current.paintText(sg, 10);
        assertEquals(3, sg.getOriginX());
        assertEquals(4, sg.getOriginY());
        canvas.keyPressed(-5);
        frames(1);
        assertNull(MessageBox.current);
    }

    @Test
    public void aCountdownHintWithNoTextPaintsAfterTheScrollStateIsCleared() {
        // Clears id 58's statics and then paints a hint with empty text; the test passes if the
        // paint does not throw, and id 58 is set up again afterwards.
        new Static().clears(58);
        TimedHint hint = new TimedHint();
        hint.setup("", new Button(Strings.okLabel, hint, 1, null), new Button(Strings.closeLabel, hint, 2, null));
        Level.getInstance().activeHint = hint;
        frames(1);
        canvas.paint(Image.createImage(Game.screenWidth, Game.screenHeight).getGraphics());
        Level.getInstance().activeHint = null;
        new Static().cinitclones(58);
    }

    @Test
    public void theCaptchaMascotHidesWithAnEffectThatEnds() {
        Level.getInstance().captchaText = "captcha";
        Level.getInstance().captchaData = "captcha";
        Captcha.pendingEffect = true;
        int effects = EffectManager.effects.size();
        // One paint with a pending effect must clear captchaData and add one effect; after 10
        // frames that effect must be gone.
        canvas.paint(Image.createImage(Game.screenWidth, Game.screenHeight).getGraphics());
        assertNull(Level.getInstance().captchaData);
        assertEquals(effects + 1, EffectManager.effects.size());
        frames(10);
        assertEquals(effects, EffectManager.effects.size());
    }
}

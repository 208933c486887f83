/*
 * Starts the MIDlet inside a headless emulator with its server port set to 1, then stops its main
 * loop so each test advances the game by calling GameCanvas.update on the test thread. Tests press
 * keys and tap the canvas, then check the shown screen, dialogs, the chat bubble, player movement,
 * effects and the bot settings stored in RecordStorage. The canvas, the game singletons and their
 * statics are shared by every test, so the @Before method resets held keys, overlays, the shown
 * screen and the active dialog before each test.
 */
package game.main2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.game.ActionRequest;
import app.game.AutoBot;
import app.game.Bubble;
import app.game.Button;
import app.game.Caption;
import app.game.EffectManager;
import app.game.Game2;
import app.game.GraphicsUtil;
import app.game.InputCommandListener;
import app.game.Mascot;
import app.game.SaveSlot;
import app.game.Strings;
import app.game.Displays;
import app.game.Engine;
import app.game.InputDialog;
import app.game.Level;
import app.game.MessageDialog;
import app.game.MessageHandler;
import app.game.PacketReader;
import app.game.RecordStorage;
import app.game.Static;
import app.game.Stats;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/** The app.game part started as game.main2.GameMidlet starts it, driven frame by frame. */
public class GameScreenTest {
    /**
     * Taken from GameCanvas.display once in start() and kept for every test; all key and pointer
     * events go to this object.
     */
    private static GameCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        // The system class loader is chosen so that the MIDlet's classes should be the same ones
        // whose statics the test reads and writes.
        Headless.main(new String[] {"--appclassloader", "system"});
        // Set before startApp, so the MIDlet's connection attempt goes to port 1 instead of a real
        // server.
        System.setProperty("server.port", "1");
        GameMidlet.cinitclone();
        new GameMidlet().startApp();
        // Has to run before any test calls frames(), so that only the test thread calls
        // GameCanvas.update.
        stopTheLoop();
        canvas = (GameCanvas) GameCanvas.display;
    }

    /**
     * Clears the loop's flag, then waits up to about 5 s (250 tries of 20 ms) in LoopEnd for
     * GameCanvas.run to leave every thread. It then waits up to 3 s (150 tries of 20 ms) for the
     * alert and drops it. If the alert never comes, the wait simply ends and the null assignment
     * does nothing harmful.
     */
    private static void stopTheLoop() throws InterruptedException {
        app.game.AppController.active = false;
        LoopEnd.await(GameCanvas.class);
        // the refused connection (port 1) opens its alert first
        for (int i = 0; i < 150 && GameCanvas.activeDialog == null; i++) {
            Thread.sleep(20);
        }
        GameCanvas.activeDialog = null;
    }

    /**
     * State from an earlier test would otherwise leak in, because every field touched here is
     * static.
     */
    @Before
    public void onTheGameScreen() {
        GameCanvas.clearKeys();
        app.game.Overlay.overlays.removeAllElements();
        Level.getInstance().show();
        GameCanvas.activeDialog = null;
    }

    /**
     * Each call is exactly one game frame, so a frame count in a test is an exact number of
     * updates.
     */
    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            GameCanvas.update();
        }
    }

    /**
     * A press and release at the same point, followed by one frame so the tap is handled before
     * the test asserts.
     */
    private static void tap(int x, int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        frames(1);
    }

    @Test
    public void startShowsTheGameScreenWithTheHandlerOnTheConnection() {
        assertSame(Level.getInstance(), GameCanvas.currentScreen);
        assertSame(MessageHandler.getInstance(), Displays.getPrimary().handler);
        assertFalse(Displays.getSecondary().enabled);
        // Requires the chat input box to have a height above 2 once the game has started.
        assertTrue(inputHeight() > 2);
    }

    private static int inputHeight() {
        return InputDialog.getInstance().input.height;
    }

    @Test
    public void leftSoftKeyOpensTheBotRootMenuAndItsEntriesPersist() {
        // Key code -6, then one frame to switch the current screen to the menu.
        canvas.keyPressed(-6);
        frames(1);
        assertSame(GameCanvas.menu, GameCanvas.currentScreen);
        boolean before = AutoBot.autoGoBack;
        // Five presses of -4, each handled in its own frame, move the menu mark; -5 then picks
        // that entry, which flips AutoBot.autoGoBack.
        for (int i = 0; i < 5; i++) {
            canvas.keyPressed(-4);
            frames(1);
        }
        canvas.keyPressed(-5);
        frames(1);
        assertSame(Level.getInstance(), GameCanvas.currentScreen);
        assertEquals(!before, AutoBot.autoGoBack);
        // The flipped value is stored as one byte under "goback": 1 when the setting is now on, 0
        // when it is off.
        assertEquals(before ? 0 : 1, RecordStorage.loadByte("goback"));
        // Clearing and setting the registry up again rebuilds the bot, and the flag keeps its
        // flipped value, so it is read back from RecordStorage.
        new Static().clears(59);
        new Static().cinitclones(59);
        assertEquals(!before, AutoBot.autoGoBack);
        // deleting the last store, then one with no stores left
        RecordStorage.deleteAll();
        RecordStorage.saveByte("goback", 1);
        RecordStorage.deleteStore("goback");
        // loadByte gives -1 once the store is gone. The second deleteStore, on a store that no
        // longer exists, must not throw for the test to pass.
        assertEquals(-1, RecordStorage.loadByte("goback"));
        RecordStorage.deleteStore("goback");
    }

    @Test
    public void aTapOnTheLeftSlotAlsoOpensTheMenuAndABackgroundPickComesBackWhole() {
        // A point 5 px from the left edge and 10 px above the bottom edge, inside the left
        // soft-key slot.
        tap(5, GameCanvas.screenHeight - 10);
        assertSame(GameCanvas.menu, GameCanvas.currentScreen);
        for (int i = 0; i < 3; i++) {
            canvas.keyPressed(-4);
            frames(1);
        }
        // Three -4 presses and -5 open a submenu; two more -4 presses and -5 pick the entry that
        // sets AutoBot.paintBG and stores it as 1.
        canvas.keyPressed(-5);
        frames(1);
        for (int i = 0; i < 2; i++) {
            canvas.keyPressed(-4);
            frames(1);
        }
        canvas.keyPressed(-5);
        frames(1);
        assertTrue(AutoBot.paintBG);
        assertEquals(1, RecordStorage.loadByte("paintBG"));
        // "Xanh" comes back whole when the registry sets the bot up again, as after a restart
        new Static().clears(59);
        new Static().cinitclones(59);
        assertEquals(255255255, AutoBot.colorBG);
    }

    @Test
    public void theAlertClosesOnFire() {
        // An alert set as the active dialog takes the -5 key ahead of the game screen, and one
        // frame closes it.
        GameCanvas.showAlert("a");
        canvas.keyPressed(-5);
        frames(1);
        assertNull(GameCanvas.activeDialog);
    }

    @Test
    public void pagedDialogStepsThroughItsPagesAndZoneErrorsGoToTheLog() {
        // Two lines make two pages. After 10 frames, -5 replaces MessageDialog.current with a new
        // object for the second page; after 11 more frames, a second -5 leaves none.
        MessageDialog.showMultiPage("one\ntwo", null);
        MessageDialog first = MessageDialog.current;
        frames(10);
        canvas.keyPressed(-5);
        frames(11);
        assertTrue(MessageDialog.current != null && MessageDialog.current != first);
        canvas.keyPressed(-5);
        frames(1);
        assertNull(MessageDialog.current);
        // A text that starts with this phrase opens no dialog; it becomes the PacketReader's
        // current text instead.
        MessageDialog.showMultiPage("Không thể vào", null);
        assertNull(MessageDialog.current);
        assertEquals("Không thể vào", PacketReader.current());
        // an auto-closing dialog's last page with a text waiting sets the scene going again
        Game2.screen.scene.timer = 5;
        MessageDialog.showMultiPage("auto", new ActionRequest(0, 0, 0, 0, 5, 0));
        SaveSlot parked = Game2.screen.scene.focus;
        parked.frameDelay = 10000000;
        // Deferred while the "auto" dialog is open; it becomes current only after that dialog
        // closes.
        MessageDialog.showDeferred("later", null);
        frames(10);
        canvas.keyPressed(-5);
        frames(1);
        assertEquals(0, Game2.screen.scene.timer);
        assertEquals(10, parked.frameDelay);
        MessageDialog later = MessageDialog.current;
        assertEquals("later", later.lines[0]);
        // its text drawn with a scroll, in the box's place or at the screen's edge, leaves the origin as it was
        GraphicsUtil g = new GraphicsUtil();
        // GraphicsUtil wraps the Graphics of an offscreen image sized to the screen, and is then
        // translated by (3, 4).
        g.graphics = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics();
        g.translate(3, 4);
        // Runs twice, with x = 10 and then x = 0 (y stays 10). Each drawText with scroll 5 has to
        // restore the (3, 4) translation.
        for (later.x = later.y = 10; later.x >= 0; later.x -= 10) {
            later.drawText(g, 5);
            assertEquals(3, g.getOffsetX());
            assertEquals(4, g.getOffsetY());
        }
        // Closes "later", because the @Before method does not reset MessageDialog.current.
        frames(10);
        canvas.keyPressed(-5);
        frames(1);
    }

    @Test
    public void chatTextFromTheTextBoxIsSaidInTheBubbleAndClearEmptiesThenCloses() {
        // -5 on the game screen opens the chat InputDialog.
        canvas.keyPressed(-5);
        frames(1);
        InputDialog dialog = InputDialog.getInstance();
        assertTrue(dialog.active);
        TextBox box = new TextBox("", "xin chào", 80, TextField.ANY);
        // An OK command from the TextBox copies its text into dialog.input; action 8000 then says
        // it.
        new InputCommandListener(dialog.input, box).commandAction(new Command(Strings.okLabel, Command.OK, 1), box);
        dialog.onAction(8000, null);
        assertEquals("xin chào", ((SaveSlot) Level.bubble.bubbleText.messages.lastElement()).title);
        // The bubble sits 20 px behind the player's screen x, on the side set by facing: with x
        // 100, cameraX 0 and facing 1, posX is 80.
        assertEquals(Engine.getInstance().x - Level.cameraX + (Engine.getInstance().facing == 1 ? -20 : 20), Level.bubble.posX);
        // Action 8001 empties a non-empty field and leaves the panel open; a second 8001 on the
        // now empty field closes it.
        dialog.input.setText("abc");
        dialog.onAction(8001, null);
        assertEquals("", dialog.input.getText());
        assertTrue(dialog.active);
        dialog.onAction(8001, null);
        assertFalse(dialog.active);
        // show opens it again on the empty field, with the listener it is given
        dialog.listener = null;
        dialog.show(80, Level.getInstance(), "");
        assertTrue(dialog.active);
        assertSame(Level.getInstance(), dialog.listener);
        dialog.onAction(8001, null);
    }

    @Test
    public void aTapOnAMapLabelWalksThePlayerThere() {
        Stats.mapId = 1;
        // Adds a Caption to Caption.all for the box (100, 100)–(140, 140) on map 1.
        new Bubble((short) 100, (short) 100, (short) 140, (short) 140, false, false, "hộp");
        Caption label = (Caption) Caption.all.lastElement();
        frames(1);
        // The tap lands 2 px below the caption's top, in screen coordinates.
        tap(label.x - Level.cameraX, label.y - Level.cameraY + 2);
        // The walk target is the box's middle: (100 + 140) / 2 = 120. After 60 frames the player
        // has reached (120, 120).
        assertEquals(120, Engine.getInstance().moveTarget.x);
        frames(60);
        assertEquals(120, Engine.getInstance().x);
        assertEquals(120, Engine.getInstance().y);
    }

    @Test
    public void aDragInTheJoystickZoneHoldsTheDirectionKey() {
        // Touch controls mode 1 turns the lower-left area into a joystick.
        Game2.touchControls = 1;
        int y = GameCanvas.screenHeight - 100;
        canvas.pointerPressed(20, y);
        frames(1);
        int x = Engine.getInstance().x;
        // A 40 px drag to the right holds keyHeld[6] and moves the player 4 px per frame. After
        // the release and two frames, the key is free again.
        canvas.pointerDragged(60, y);
        frames(1);
        assertTrue(GameCanvas.keyHeld[6]);
        assertEquals(x + 4, Engine.getInstance().x);
        canvas.pointerReleased(60, y);
        frames(2);
        assertFalse(GameCanvas.keyHeld[6]);
        // drags down-right at 30 and 55 degrees and down-left at 115 hold both keys of the diagonal
        int[][] drags = {{40, 23, 4}, {23, 33, 4}, {-17, 36, -4}};
        for (int i = 0; i < drags.length; i++) {
            canvas.pointerPressed(40, y);
            frames(1);
            // The horizontal drag comes first, then the drag down; the final offset from the press
            // point sets the direction.
            canvas.pointerDragged(40 + drags[i][0], y);
            canvas.pointerDragged(40 + drags[i][0], y + drags[i][1]);
            x = Engine.getInstance().x;
            int engineY = Engine.getInstance().y;
            frames(1);
            assertEquals(x + drags[i][2], Engine.getInstance().x);
            assertEquals(engineY + 4, Engine.getInstance().y);
            canvas.pointerReleased(40 + drags[i][0], y + drags[i][1]);
            frames(2);
        }
    }

    @Test
    public void theMascotHidesWithAnEffectThatEnds() {
        // With pendingHide set, one paint clears the mascot and adds exactly one effect; 10 frames
        // later, that effect has been removed.
        Level.getInstance().mascot = "captcha";
        Mascot.pendingHide = true;
        int effects = EffectManager.effects.size();
        canvas.paint(Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics());
        assertNull(Level.getInstance().mascot);
        assertEquals(effects + 1, EffectManager.effects.size());
        frames(10);
        assertEquals(effects, EffectManager.effects.size());
    }
}

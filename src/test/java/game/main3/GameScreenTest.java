/*
 * Starts game.main3.GameMidlet once under a headless emulator, stops its game loop, and then
 * drives the game screen from the tests. Key and pointer events go straight to the canvas, and
 * each GameCore.update() call runs one frame, so every event is followed by frames before its
 * effect is checked. The server port is set to 1, and start clears the alert that the refused
 * connection opens. Before each test, only the current screen and the active dialog are reset;
 * record stores, bot flags and widgets keep whatever earlier tests left.
 */
package game.main3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.AutoFarm;
import game.Bubble;
import game.Button;
import game.Captcha;
import game.Commands;
import game.Config;
import game.Connection2;
import game.EffectList;
import game.ItemList;
import game.Level;
import game.MenuItem;
import game.MessageBox;
import game.MessageBox2;
import game.MessageHandler;
import game.Record;
import game.RecordStoreHelper;
import game.ScaledGraphics;
import game.Static;
import game.Strings;
import game.TextInputDialog;
import game.TextInputListener;
import game.Widget;
import game.World;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/** The game part started as game.main3.GameMidlet starts it, driven frame by frame. */
public class GameScreenTest {
    private static GameCore canvas;

    @BeforeClass
    public static void start() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system"});
        // Port 1 refuses the connection, which is why stopTheLoop waits for an alert before it
        // clears the dialog.
        System.setProperty("server.port", "1");
        GameMidlet.cinitclone();
        new GameMidlet().startApp();
        // the loop stops; frames are run by hand
        stopTheLoop();
        // Kept static, so every test drives this one canvas.
        canvas = (GameCore) GameCore.canvas;
    }

    private static void stopTheLoop() throws InterruptedException {
        // Clearing running and then waiting on LoopEnd for GameCore is how the loop is stopped;
        // from here on the game advances only through frames().
        game.Game.running = false;
        game.main2.LoopEnd.await(game.main3.GameCore.class);
        // the refused connection (port 1) opens its alert first
        for (int i = 0; i < 150 && game.main3.GameCore.activeDialog == null; i++) {
            Thread.sleep(20);
        }
        game.main3.GameCore.activeDialog = null;
    }

    @Before
    public void onTheGameScreen() {
        // Each test starts on the Config screen with no dialog, whatever the previous test left on
        // screen.
        Config.getInstance().show();
        GameCore.activeDialog = null;
    }

    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            GameCore.update();
        }
    }

    private static void tap(int x, int y) {
        // A press followed by a release at the same point, then one frame to handle both.
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        frames(1);
    }

    @Test
    public void startShowsTheGameScreenWithTheHandlerOnTheConnection() {
        assertSame(Config.getInstance(), GameCore.currentScreen);
        // After start, the primary connection's handler is the MessageHandler singleton and the
        // secondary connection is not enabled.
        assertSame(MessageHandler.getInstance(), Connection2.getPrimary().handler);
        assertFalse(Connection2.getSecondary().enabled);
        // By the time start returns, the chat input box has been laid out with a height above 2.
        assertTrue(TextInputDialog.getInstance().inputBox.boxHeight > 2);
    }

    @Test
    public void leftSoftKeyOpensTheBotRootMenuAndItsEntriesPersist() {
        // Key -6 makes GameCore.stage the current screen. Five presses of -4 and then -5 pick the
        // entry that flips autoGoBack and returns to Config.
        canvas.keyPressed(-6);
        frames(1);
        assertSame(GameCore.stage, GameCore.currentScreen);
        boolean before = AutoFarm.autoGoBack;
        for (int i = 0; i < 5; i++) {
            canvas.keyPressed(-4);
            frames(1);
        }
        canvas.keyPressed(-5);
        frames(1);
        assertSame(Config.getInstance(), GameCore.currentScreen);
        assertEquals(!before, AutoFarm.autoGoBack);
        // The flip is also stored: loadInt("goback") gives 1 when autoGoBack is now on and 0 when
        // it is off.
        assertEquals(before ? 0 : 1, RecordStoreHelper.loadInt("goback"));
        // clears(59) followed by cinitclones(59) resets the statics and sets them up again;
        // autoGoBack still being flipped shows that it is read back from the store.
        new Static().clears(59);
        new Static().cinitclones(59);
        assertEquals(!before, AutoFarm.autoGoBack);
        // deleting the last store, then one with no stores left
        RecordStoreHelper.deleteAllStores();
        RecordStoreHelper.saveInt("goback", 1);
        RecordStoreHelper.deleteStore("goback");
        assertEquals(-1, RecordStoreHelper.loadInt("goback"));
        RecordStoreHelper.deleteStore("goback");
    }

    @Test
    public void aTapOnTheLeftSlotAlsoOpensTheMenuAndABackgroundPickIsStoredWhole() {
        // A tap at (5, height - 10), in the bottom-left corner, opens the same menu that key -6
        // opens.
        tap(5, GameCore.screenHeight - 10);
        assertSame(GameCore.stage, GameCore.currentScreen);
        // Three -4 presses and -5 make a first pick, then two more -4 presses and -5 make the pick
        // that turns paintBackground on and stores 1 under "paintBG".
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
        assertTrue(AutoFarm.paintBackground);
        assertEquals(1, RecordStoreHelper.loadInt("paintBG"));
        new Static().clears(59);
        new Static().cinitclones(59);
        // After the reload, bgColor is 255255255: the full stored number, not a part of it.
        assertEquals(255255255, AutoFarm.bgColor);
    }

    @Test
    public void theNoticeClosesOnFire() {
        // The notice opens as the active dialog, and key -5 followed by one frame closes it.
        GameCore.showNotice("a");
        canvas.keyPressed(-5);
        frames(1);
        assertNull(GameCore.activeDialog);
    }

    @Test
    public void pagedDialogStepsThroughItsPagesAndZoneErrorsGoToTheLog() {
        // A two-line text opens two boxes one after the other, one per line; first is the box for
        // the first line.
        MessageBox2.showMessage("one\ntwo", null);
        MessageBox2 first = MessageBox2.current;
        // its text painted before it is placed leaves the origin where it was
        ScaledGraphics g = new ScaledGraphics();
        g.graphics = Image.createImage(GameCore.screenWidth, GameCore.screenHeight).getGraphics();
        g.translate(3, 4);
        first.paintText(g, 7);
        assertEquals(4, g.getTranslateY());
        frames(10);
        canvas.keyPressed(-5);
        frames(11);
        // After -5, the second box has replaced the first as current, and the first is no longer
        // in Widget.activeWidgets.
        assertTrue(MessageBox2.current != null && MessageBox2.current != first);
        assertFalse(Widget.activeWidgets.contains(first));
        MessageBox2 second = MessageBox2.current;
        canvas.keyPressed(-5);
        // -5 on the last page leaves no current box and removes it from the widgets.
        frames(2);
        assertNull(MessageBox2.current);
        assertFalse(Widget.activeWidgets.contains(second));
        // This text opens no box and is written to the Commands log instead.
        MessageBox2.showMessage("Không thể vào", null);
        assertNull(MessageBox2.current);
        assertEquals("Không thể vào", Commands.current());
    }

    @Test
    public void chatTextFromTheTextBoxIsSaidInTheBubbleAndClearEmptiesThenCloses() {
        // On the game screen, key -5 opens the chat TextInputDialog.
        canvas.keyPressed(-5);
        frames(1);
        TextInputDialog dialog = TextInputDialog.getInstance();
        assertTrue(dialog.active);
        World player = World.getPlayer();
        player.x = 30;
        player.y = 70;
        TextBox box = new TextBox("", "xin chào", 80, TextField.ANY);
        // Confirming a TextBox with an OK command passes its text to the dialog's input box
        // through TextInputListener and sets textEntered.
        new TextInputListener(dialog.inputBox, box).commandAction(new Command(Strings.okLabel, Command.OK, 1), box);
        assertTrue(dialog.inputBox.textEntered);
        // Event 8000 says the entered text: it becomes the last Record in the player's bubble.
        dialog.handleEvent(8000, null);
        assertEquals("xin chào", ((Record) Config.playerBubble.textBlock.messages.lastElement()).text);
        // The bubble sits 20 left of the player's screen x when direction is 1 and 20 right
        // otherwise; with x 30, cameraX 0 and direction 1 that gives 10.
        assertEquals(player.x - Config.cameraX + (player.direction == 1 ? -20 : 20), Config.playerBubble.x);
        dialog.inputBox.setText("abc");
        // Event 8001 first empties a non-empty field and keeps the dialog open; a second 8001 on
        // the empty field closes it.
        dialog.handleEvent(8001, null);
        assertEquals("", dialog.inputBox.getText());
        assertTrue(dialog.active);
        dialog.handleEvent(8001, null);
        assertFalse(dialog.active);
    }

    @Test
    public void theChatPanelOpenedWithoutAListenerClosesAndOpenShowsItOnAnEmptyBox() {
        // After clears(), layout and setText("") leave the dialog active with no listener given,
        // and 8001 on the empty field still closes it.
        TextInputDialog.clears();
        TextInputDialog dialog = TextInputDialog.getInstance();
        dialog.layout();
        dialog.setText("");
        assertTrue(dialog.active);
        dialog.handleEvent(8001, null);
        assertFalse(dialog.active);
        // open makes Config the listener and shows the dialog again with empty text.
        dialog.open(80, Config.getInstance(), "");
        assertTrue(dialog.active);
        assertSame(Config.getInstance(), dialog.listener);
        dialog.handleEvent(8001, null);
        assertFalse(dialog.active);
    }

    @Test
    public void aTapOnAMapLabelWalksThePlayerThere() {
        // With mapId 1, the new MenuItem's label is the last Bubble. A tap 2 pixels below the
        // label's top, in screen coordinates, sets the player's target x to the middle of
        // 100..140, which is 120.
        ItemList.mapId = 1;
        new MenuItem((short) 100, (short) 100, (short) 140, (short) 140, false, false, "hộp");
        Bubble label = (Bubble) Bubble.bubbles.lastElement();
        frames(1);
        tap(label.x - Config.cameraX, label.y - Config.cameraY + 2);
        assertEquals(120, World.getPlayer().target.x);
        // 60 frames bring the player to (120, 120).
        frames(60);
        assertEquals(120, World.getPlayer().x);
        assertEquals(120, World.getPlayer().y);
    }

    @Test
    public void aDragInTheJoystickZoneHoldsTheDirectionKeyAndKeepsTheMarkerOnItsCircle() throws Exception {
        // In joystick mode 1, a press at x 20 near the bottom and a drag 40 to the right hold
        // keyHeld[6], and the next frame moves the player 4 along x.
        Level.joystickMode = 1;
        int y = GameCore.screenHeight - 100;
        canvas.pointerPressed(20, y);
        frames(1);
        canvas.pointerDragged(60, y);
        frames(1);
        assertTrue(GameCore.keyHeld[6]);
        int x = World.getPlayer().x;
        frames(1);
        assertEquals(x + 4, World.getPlayer().x);
        // shotX is private, so it is read by reflection: the marker is 28 right of the press, on
        // its circle, even though the drag went 40.
        java.lang.reflect.Field shotX = AimController.class.getDeclaredField("shotX");
        shotX.setAccessible(true);
        assertEquals(20 + 28, shotX.getInt(GameCore.aim));
        canvas.pointerReleased(60, y);
        frames(2);
        assertFalse(GameCore.keyHeld[6]);
        // a drag down and right, 27 degrees below the level, holds both keys
        canvas.pointerPressed(20, y - 8);
        frames(1);
        for (int i = 1; i <= 20; i++) {
            canvas.pointerDragged(20 + 2 * i, y - 8 + i);
        }
        frames(1);
        assertTrue(GameCore.keyHeld[6] && GameCore.keyHeld[8]);
        canvas.pointerReleased(60, y + 12);
        frames(2);
    }

    @Test
    public void theCountdownNoticeScrollsItsTextAndGoesAwayAtZero() throws Exception {
        MessageBox box = new MessageBox();
        // A text too long for its box, with an OK button and a close button, made Config's active
        // message and painted once; its private countdown then reads 15.
        box.setup("a notice far too long to fit in its box at once", new Button(Strings.okLabel, box, 1, null), new Button(Strings.closeLabel, box, 2, null));
        Config.getInstance().activeMessage = box;
        frames(1);
        canvas.paint(Image.createImage(GameCore.screenWidth, GameCore.screenHeight).getGraphics());
        java.lang.reflect.Field countdown = MessageBox.class.getDeclaredField("countdown");
        countdown.setAccessible(true);
        assertEquals(15, countdown.getInt(box));
        // countdown set to 1 and startTime set to 0 by reflection make the next frame end the
        // countdown, which clears activeMessage.
        countdown.setInt(box, 1);
        java.lang.reflect.Field started = MessageBox.class.getDeclaredField("startTime");
        started.setAccessible(true);
        started.setLong(box, 0L);
        frames(1);
        assertNull(Config.getInstance().activeMessage);
    }

    @Test
    public void theCaptchaLeavesWithAnEffectThatEnds() {
        // With captchaData set and Captcha.finished true, one paint clears captchaData and adds
        // one effect; after 11 frames the effect list is back to its earlier size.
        Config.getInstance().captchaData = "captcha";
        Captcha.finished = true;
        int effects = EffectList.effects.size();
        canvas.paint(Image.createImage(GameCore.screenWidth, GameCore.screenHeight).getGraphics());
        assertNull(Config.getInstance().captchaData);
        assertEquals(effects + 1, EffectList.effects.size());
        frames(11);
        assertEquals(effects, EffectList.effects.size());
    }
}

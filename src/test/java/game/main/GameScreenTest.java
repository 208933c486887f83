package game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.bot.AutoBot;
import app.bot.Button;
import app.bot.CaptchaPanel;
import app.bot.Command2;
import app.bot.CountdownPopup;
import app.bot.EffectManager;
import app.bot.GameData;
import app.bot.InfoPanel;
import app.bot.MessageBox;
import app.bot.MessageBox2;
import app.bot.Renderer;
import app.bot.SaveStore;
import app.bot.ScaledGraphics;
import app.bot.Sounds;
import app.bot.Speaker;
import app.bot.Static;
import app.bot.Strings;
import app.bot.Widget;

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

/** The app.bot part started as game.main.GameMidlet starts it, driven frame by frame. */
public class GameScreenTest {
    private static Game canvas;

    @BeforeClass
    public static void start() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system"});
        System.setProperty("server.port", "1");
        GameMidlet.cinitclone();
        new GameMidlet().startApp();
        Sounds.running = false;
        game.main2.LoopEnd.await(game.main.Game.class);
        // the refused connection (port 1) opens its alert first
        for (int i = 0; i < 150 && game.main.Game.activeDialog == null; i++) {
            Thread.sleep(20);
        }
        game.main.Game.activeDialog = null;
        canvas = (Game) Game.canvas;
    }

    @Before
    public void onTheGameScreen() {
        Renderer.getLevel().activate();
        Renderer.bubble = new Speaker();
        Game.activeDialog = null;
    }

    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            Game.update();
        }
    }

    @Test
    public void leftSoftKeyOpensTheBotMenu() {
        canvas.keyPressed(-6);
        frames(1);
        assertSame(Game.menu, Game.currentScreen);
    }

    @Test
    public void aMenuPickTogglesTheInfoPanelAndStoresIt() {
        boolean before = InfoPanel.showDebug;
        canvas.keyPressed(-6);
        frames(1);
        canvas.keyPressed(-4);
        frames(1);
        canvas.keyPressed(-5);
        frames(1);
        assertSame(Renderer.getLevel(), Game.currentScreen);
        assertEquals(!before, InfoPanel.showDebug);
        assertEquals(before ? 0 : 1, SaveStore.loadFirstByte("paint"));
        // deleting the last store, then one with no stores left
        SaveStore.deleteAll();
        SaveStore.saveByte("paint", 1);
        SaveStore.deleteStore("paint");
        assertEquals(-1, SaveStore.loadFirstByte("paint"));
        SaveStore.deleteStore("paint");
    }

    private static void keys(int... codes) {
        for (int i = 0; i < codes.length; i++) {
            canvas.keyPressed(codes[i]);
            frames(1);
        }
    }

    @Test
    public void theChosenBackgroundColourComesBackWholeAfterARestart() {
        // menu, down to the colours, fire; right twice to the blue one, fire
        keys(-6, -2, -5, -4, -4, -5);
        new Static().clears(59);
        new Static().cinitclones(59);
        assertEquals(255255255, AutoBot.backgroundColor);
    }

    @Test
    public void theChatKeyOpensTheTextBoxWhoseKeysSendDeleteAndClose() {
        canvas.keyPressed(-5);
        frames(1);
        MessageBox box = MessageBox.getInstance();
        assertTrue(box.active);
        box.textField.setText("hi");
        canvas.keyPressed(-6);
        frames(1);
        assertEquals("hi", Renderer.bubble.queue.current.label);
        assertEquals("", box.textField.getText());
        box.textField.setText("a");
        canvas.keyPressed(-7);
        frames(1);
        assertEquals("", box.textField.getText());
        assertTrue(box.active);
        canvas.keyPressed(-7);
        frames(1);
        assertFalse(box.active);
        // a box opened by setText alone, with no listener, closes on its empty delete too
        MessageBox plain = new MessageBox();
        plain.layout();
        plain.setText("");
        assertTrue(plain.active);
        plain.onEvent(8001, null);
        assertFalse(plain.active);
    }

    @Test
    public void theMenusRightSoftKeyClosesItAndAPagedBoxOverItTakesTheCentreTap() {
        canvas.keyPressed(-6);
        frames(1);
        canvas.keyPressed(-7);
        frames(1);
        assertSame(Renderer.getLevel(), Game.currentScreen);
        canvas.keyPressed(-6);
        frames(1);
        MessageBox2.showMessage("một", new Command2(0, 0, 0, 0, 0, 0));
        frames(10);
        int x = Game.screenWidth / 2;
        int y = Game.screenHeight - 10;
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        frames(2);
        assertNull(MessageBox2.current);
        assertTrue(Widget.activeWidgets.isEmpty());
        assertSame(Game.menu, Game.currentScreen);
    }

    @Test
    public void aBoxsLinesPaintedWithAScrollLeaveTheOriginAsItWas() {
        ScaledGraphics g = new ScaledGraphics();
        g.graphics = Image.createImage(Game.screenWidth, Game.screenHeight).getGraphics();
        g.translate(5, 7);
        // a new box, not yet slid onto the screen, then one on it
        MessageBox2 box = new MessageBox2();
        box.paintLines(g, 12);
        assertEquals(5, g.getOriginX());
        assertEquals(7, g.getOriginY());
        box.x = box.y = 20;
        box.wrappedLines = new String[] {"một"};
        box.paintLines(g, 12);
        assertEquals(5, g.getOriginX());
        assertEquals(7, g.getOriginY());
    }

    @Test
    public void theAlertClosesOnFire() {
        Game.showMessage("a");
        canvas.keyPressed(-5);
        frames(1);
        assertNull(Game.activeDialog);
    }

    @Test
    public void bubbleMessagesTakeTurnsAndARepeatDoesNotStack() {
        Speaker bubble = Renderer.bubble;
        bubble.pushMessage("một", 5);
        bubble.pushMessage("hai", 5);
        bubble.pushMessage("hai", 5);
        assertEquals(2, bubble.queue.messages.size());
        frames(5);
        assertEquals("hai", bubble.queue.current.label);
    }

    @Test
    public void theCountdownBoxGoesWhenItsSecondsRunOut() throws Exception {
        CountdownPopup countdown = new CountdownPopup();
        countdown.init("đếm", new Button("a", countdown, 1, null), new Button("b", countdown, 2, null));
        GameData.getInstance().activePopup = countdown;
        java.lang.reflect.Field seconds = CountdownPopup.class.getDeclaredField("remainingSeconds");
        seconds.setAccessible(true);
        assertEquals(15, seconds.getInt(countdown));
        seconds.setInt(countdown, 1);
        Thread.sleep(1000);
        frames(1);
        assertNull(GameData.getInstance().activePopup);
    }

    @Test
    public void aDragInTheJoystickZoneHoldsTheDirectionKey() {
        boolean touch = Game.touchMode;
        Game.touchMode = true;
        GameData.controlMode = 1;
        int y = Game.screenHeight - 100;
        canvas.pointerPressed(20, y);
        frames(1);
        canvas.pointerDragged(60, y);
        frames(1);
        assertTrue(Game.keyHeld[6]);
        // down and right at 30 and 45 degrees, down and left at 116
        int[][] drags = {{60, y + 23, 6}, {60, y + 40, 6}, {0, y + 40, 4}};
        for (int i = 0; i < drags.length; i++) {
            canvas.pointerDragged(drags[i][0], drags[i][1]);
            frames(1);
            assertTrue(Game.keyHeld[8] && Game.keyHeld[drags[i][2]]);
        }
        canvas.pointerReleased(0, y + 40);
        frames(2);
        assertFalse(Game.keyHeld[4] || Game.keyHeld[6] || Game.keyHeld[8]);
        Game.touchMode = touch;
    }

    @Test
    public void theMascotHidesWithAnEffectThatEnds() {
        Renderer.getLevel().captchaText = "captcha";
        CaptchaPanel.done = true;
        int effects = EffectManager.effects.size();
        canvas.paint(Image.createImage(Game.screenWidth, Game.screenHeight).getGraphics());
        assertNull(Renderer.getLevel().captchaText);
        assertEquals(effects + 1, EffectManager.effects.size());
        frames(10);
        assertEquals(effects, EffectManager.effects.size());
    }

    @Test
    public void theNativeEditorHandsItsTextToTheChatFieldAndShowsTheGameAgain() throws Exception {
        MessageBox.getInstance().textField.openEditor();
        Display display = Display.getDisplay(GameMidlet.instance);
        for (int i = 0; i < 100 && display.getCurrent() == canvas; i++) {
            Thread.sleep(20);
        }
        TextBox editor = (TextBox) display.getCurrent();
        editor.setString("xin chào");
        java.lang.reflect.Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        listener.setAccessible(true);
        ((CommandListener) listener.invoke(editor)).commandAction(
                new Command(Strings.okLabel, Command.OK, 1), editor);
        assertEquals("xin chào", MessageBox.getInstance().textField.getText());
        assertTrue(MessageBox.getInstance().textField.changed);
        for (int i = 0; i < 100 && display.getCurrent() != canvas; i++) {
            Thread.sleep(20);
        }
        assertSame(canvas, display.getCurrent());
    }
}

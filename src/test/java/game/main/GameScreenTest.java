package game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.bot.InfoPanel;
import app.bot.MessageBox;
import app.bot.SaveStore;
import app.bot.Renderer;
import app.bot.Sounds;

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
        Sounds.enabled = false;
        Thread.sleep(200);
        canvas = (Game) Game.canvas;
    }

    @Before
    public void onTheGameScreen() {
        Renderer.getLevel().activate();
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
        assertEquals("hi", Renderer.focusTarget.queue.current.label);
        assertEquals("", box.textField.getText());
        box.textField.setText("a");
        canvas.keyPressed(-7);
        frames(1);
        assertEquals("", box.textField.getText());
        assertTrue(box.active);
        canvas.keyPressed(-7);
        frames(1);
        assertFalse(box.active);
    }
}

package game.main;

import static org.junit.Assert.assertSame;

import app.bot.Menu;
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
}

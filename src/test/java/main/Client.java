package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import game.main2.StandIn;
import app.ui2.AppManager;
import app.ui2.Commands;
import app.ui2.Session;

import org.microemu.app.Headless;

/** main.GameMidlet started against a stand-in server, its loop stopped so frames are run by hand. */
public final class Client {
    private static int sync;

    /** Starts the server and the MIDlet, and waits until the session is encrypted. */
    public static StandIn start() throws Exception {
        StandIn server = new StandIn();
        System.setProperty("server.host", "127.0.0.1");
        System.setProperty("server.port", String.valueOf(server.port));
        Headless.main(new String[] {"--appclassloader", "system"});
        GameMidlet.cinitclone();
        new GameMidlet().startApp();
        AppManager.active = false;
        game.main2.LoopEnd.await(main.App.class);
        assertNotNull(server.await("connected", 10000));
        for (int i = 0; i < 100 && !Session.primary().encrypted; i++) {
            Thread.sleep(50);
        }
        return server;
    }

    /** Sends the lines, then waits until a log line sent after them has been applied. */
    public static void state(StandIn server, String... lines) throws Exception {
        for (int i = 0; i < lines.length; i++) {
            server.send(lines[i]);
        }
        String mark = "sync" + ++sync;
        server.send("-39 b:0 u:" + mark);
        for (int i = 0; i < 100 && !mark.equals(Commands.getCurrent()); i++) {
            Thread.sleep(20);
        }
        assertEquals(mark, Commands.getCurrent());
    }
}

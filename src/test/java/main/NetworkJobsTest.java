/*
 * Drives the app.ui2 client end to end against a StandIn server started once for the class. Each
 * test pushes protocol lines through Client.state, steps the game loop with App.update, and feeds
 * keys and pointer events to the App canvas. It then reads what the client sent from the server's
 * "recv" log. The client keeps its state in statics, so freshBot resets registry 59, record
 * stores, dialogs, widgets and movement, then pushes a base map, player and bag before every test.
 * It clears the server log last, so no test matches output from an earlier one.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.main2.StandIn;
import app.ui2.AppManager;
import app.ui2.AutoBot;
import app.ui2.Commands;
import app.ui2.GameState;
import app.ui2.Level;
import app.ui2.MapInfo;
import app.ui2.MapMover;
import app.ui2.MessageBox;
import app.ui2.MessageBox3;
import app.ui2.Movement;
import app.ui2.RecordStore2;
import app.ui2.Session;
import app.ui2.Static;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/**
 * The app.ui2 part's network jobs: main.GameMidlet started against the stand-in server, the
 * state sent by the server, the bot's automations switched on from its menu actions, and what the
 * client sends read from the server's output.
 */
public class NetworkJobsTest {
    /** Home (race 1 + 21) with its bean tree. */
    private static final String HOME = "-24 s:22 b:0 b:0 b:0";
    /**
     * Bean tree pushed with HOME; the amount after the two shorts is the tree's bean count, which
     * the harvest test shows dropping from 3 to 1, so here the tree holds three.
     */
    private static final String TREE = "-38 s:60 s:80 b:3 b:5 s:30 b:0 b:0";
    /**
     * Shared by every test, started in start and stopped in stop.
     */
    private static StandIn server;
    /**
     * Re-read after each restart in startAgain, because a new startApp puts a new canvas in
     * App.canvas.
     */
    private static App canvas;
    /**
     * Taken after registry 59 is reinitialised, so each test drives a new bot.
     */
    private AutoBot bot;

    @BeforeClass
    public static void start() throws Exception {
        server = Client.start();
        canvas = (App) App.canvas;
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** A fresh bot from the registry and a living player at (100, 100) on map 1, race 1. */
    @Before
    public void freshBot() throws Exception {
        // Record stores are wiped first so nothing saved by an earlier test is loaded by the
        // reinitialised classes.
        RecordStore2.deleteAllStores();
        // clears must run before cinitclones: the first resets registry 59's classes and the
        // second sets them up again, which is what makes the next getInstance return a new bot.
        new Static().clears(59);
        new Static().cinitclones(59);
        bot = AutoBot.getInstance();
        MapMover.moving = false;
        GameState.reconnected = false;
        Movement.stop();
        Level.getInstance().activate();
        App.activeDialog = null;
        app.ui2.Widget.widgets.removeAllElements();
        // Player at (100, 100) with 100 hp on FLOOR, whose row 4 spans y 96 to 119, so the player
        // starts on the ground; the two -36 lines and the -37 line give the bag, box and effects
        // their starting contents.
        state(player(100, 100, 100, 0, 0, 0), "-24 s:1 b:0 b:0 b:0", FLOOR, "-36 b:0 b:0", "-36 b:1 b:0", "-37 b:0");
        // Clearing after the setup state keeps the lines it triggered out of the tests' awaits.
        server.clear();
    }

    /** A 60 x 20 map whose rows 4 (y 96 to 119) and 17 (y 408 to 431) are ground. */
    static final String FLOOR = "-61 s:60 s:20 b:0 s:5 s:240 b:0 s:0 s:60 b:1 s:2 s:720 b:0 s:0 s:60 b:1 s:2 s:120 b:0 s:0";

    /**
     * Builds a -26 line from the given hp, spot, progress, flag and auto-attack bytes; player(0,
     * 100, 100, 0, 0, 0) gives "-26 i:1 i:0 i:100 s:100 s:100 b:0 b:1 b:0 b:0", the dead player of
     * the death test.
     */
    private static String player(int hp, int x, int y, int progress, int flag, int autoAttack) {
        return "-26 i:1 i:" + hp + " i:100 s:" + x + " s:" + y + " b:" + progress + " b:1 b:" + flag + " b:" + autoAttack;
    }

    /** Sends the lines, then waits until a log line sent after them has been applied. */
    private static void state(String... lines) throws Exception {
        Client.state(server, lines);
    }

    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Tests count game frames, not time, so each App.update is one tick of every
            // automation checked below.
            App.update();
        }
    }

    private static String sent(String type) throws InterruptedException {
        // Waits up to 3 s for the log line starting "recv <type>:"; on a timeout an assertEquals
        // against it fails, while the tests that expect silence call await themselves with a
        // shorter wait.
        return server.await("recv " + type + ":", 3000);
    }

    @Test
    public void exitClosesTheConnectionClearsTheClassesAndASecondStartComesUpClean() throws Exception {
        // Right soft key, then left soft key, each followed by one frame so the key is handled
        // before the next.
        canvas.keyPressed(-7);
        frames(1);
        canvas.keyPressed(-6);
        frames(1);
        assertNotNull(server.await("disconnected", 5000));
        // Null buttons show the exit cleared the classes, not just closed the socket.
        assertNull(MapInfo.buttons);
        startAgain();
        assertTrue(Session.primary().encrypted);
        // The second start sends no -23, the message a reconnect sends in the lost-session test.
        assertNull(server.await("recv -23:", 500));
        assertNotNull(MapInfo.buttons);
    }

    private static void startAgain() throws Exception {
        // Restarts the midlet and waits for main.App's loop to finish starting, then waits for the
        // server connection and polls up to 100 × 50 ms for the stream to become encrypted.
        new GameMidlet().startApp();
        AppManager.active = false;
        game.main2.LoopEnd.await(main.App.class);
        canvas = (App) App.canvas;
        assertNotNull(server.await("connected", 10000));
        for (int i = 0; i < 100 && !Session.primary().encrypted; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void anNpcMenuFromTheServerSendsTheTappedEntryAndCloses() throws Exception {
        // Menu for npc 4 with two entries.
        state("32 s:4 u:\"Cây đậu\" b:2 u:Thu u:Xem");
        frames(2);
        MessageBox menu = MessageBox.currentMenu;
        // Tap height: box top plus text offset minus padding, past a 12 px title and all but the
        // last 12 px line, then 6 px into a row; the expected reply shows this row is entry 1.
        int y = menu.y + menu.textOffset - menu.padding + 12 + (menu.lines.length - 1) * 12 + 6;
        canvas.pointerPressed(menu.x + 10, y);
        canvas.pointerReleased(menu.x + 10, y);
        frames(1);
        // The reply carries the npc id 4 from the request and the picked entry 1.
        assertEquals("recv 32: 0 4 1", sent("32"));
        assertNull(MessageBox.currentMenu);
    }

    @Test
    public void aScrolledNpcMenuPicksOnlyOnATapOnADrawnRowAndABoxReplacingItIsDrawnPlain() throws Exception {
        // Twelve entries, more than the box draws, so the menu scrolls.
        state("32 s:10 u:\"Ông già\" b:12 u:a u:b u:c u:d u:e u:f u:g u:h u:i u:j u:k u:l");
        frames(2);
        MessageBox menu = MessageBox.currentMenu;
        // a drag up the rows scrolls the menu down and picks nothing where it lifts
        canvas.pointerPressed(menu.x + 10, menu.y + 90);
        frames(1);
        // A 50 px drag up; the check below needs more than 24 px of scroll, i.e. over two 12 px
        // rows.
        canvas.pointerDragged(menu.x + 10, menu.y + 40);
        frames(1);
        canvas.pointerReleased(menu.x + 10, menu.y + 40);
        frames(10);
        assertSame(menu, MessageBox.currentMenu);
        assertTrue(MessageBox.scroller.scrollY > 24);
        // a tap above the box or on its top edge, where the entries scrolled out at the top lie, picks nothing
        for (int y = menu.y - 10; y < menu.y + 2; y += 11) {
            canvas.pointerPressed(menu.x + 10, y);
            canvas.pointerReleased(menu.x + 10, y);
            frames(2);
        }
        assertNull(server.await("recv 32:", 300));
        assertSame(menu, MessageBox.currentMenu);
        // a paged dialog that replaces the scrolled menu is drawn neither clipped nor scrolled
        state("-39 b:2 u:later");
        frames(2);
        // Both the scroller and the menu are gone once the paged dialog replaces the menu.
        assertNull(MessageBox.scroller);
        assertNull(MessageBox.currentMenu);
    }

    @Test
    public void aLinkBoxFromTheServerOpensTheLinkAndQuits() throws Exception {
        // the left soft key, then a tap on the drawn OK's right end, where it lies in the centre strip
        for (int tap = 0; tap < 2; tap++) {
            state("-46 u:\"Trang mới\" u:http://127.0.0.1:1/");
            frames(1);
            app.ui2.MenuItem ok = MessageBox.dialog.leftButton;
            if (tap == 0) {
                canvas.keyPressed(-6);
            } else {
                // 5 px inside the right end of the drawn OK.
                canvas.pointerPressed(ok.posX + ok.width - 5, ok.posY + 5);
                canvas.pointerReleased(ok.posX + ok.width - 5, ok.posY + 5);
            }
            frames(1);
            assertNotNull(server.await("disconnected", 5000));
            startAgain();
        }
    }

    @Test
    public void aTapOnEitherEndOfTheLinkBoxsCloseClosesIt() throws Exception {
        for (int end = 0; end < 2; end++) {
            state("-46 u:\"Trang mới\" u:http://127.0.0.1:1/");
            frames(1);
            app.ui2.MenuItem close = MessageBox.dialog.rightButton;
            // 5 px inside the left or the right end of Close.
            int x = end == 0 ? close.posX + 5 : close.posX + close.width - 5;
            canvas.pointerPressed(x, close.posY + 5);
            canvas.pointerReleased(x, close.posY + 5);
            frames(2);
            assertTrue(app.ui2.Widget.widgets.isEmpty());
            // Closing must not quit: no disconnect within 300 ms.
            assertNull(server.await("disconnected", 300));
        }
    }

    @Test
    public void theServerOpensTheIconBoxAndThePleaseWaitBox() throws Exception {
        state("-47 u:\"Hộp quà\"");
        // state returns only after the line is applied, so the box can be checked at once.
        assertTrue(app.ui2.Widget.widgets.lastElement() instanceof MessageBox);
        state("-48 u:\"Chờ\"");
        assertTrue(App.activeDialog == App.messageBox);
        // The same message with empty text closes the wait box.
        state("-48 u:\"\"");
        assertNull(App.activeDialog);
    }

    @Test
    public void aLostConnectionWithoutAutoLoginShowsTheAlert() throws Exception {
        Thread.sleep(600);
        // The server drops the socket; the loop then polls up to 2 s for a dialog.
        server.send("close");
        for (int i = 0; i < 100 && App.activeDialog == null; i++) {
            Thread.sleep(20);
        }
        // The alert is recorded before reconnecting and asserted after, so a failing check still
        // leaves the session up for later tests.
        boolean alert = App.activeDialog instanceof app.ui2.MessageBox2;
        Session.primary().connect();
        for (int i = 0; i < 100 && !Session.primary().encrypted; i++) {
            Thread.sleep(50);
        }
        assertTrue(alert);
    }

    @Test
    public void aCaptchaTriggerWithNoMascotShownLeavesTheNextCaptcha() throws Exception {
        Level.getInstance().captcha = null;
        // Two captcha triggers: one with empty text, then one carrying "captcha".
        state("-39 b:4 u:\"\"", "-39 b:4 u:captcha");
        // One paint runs the drawing path the captcha goes through.
        canvas.paint(javax.microedition.lcdui.Image.createImage(App.screenWidth, App.screenHeight).getGraphics());
        assertEquals("captcha", Level.getInstance().captcha);
    }

    @Test
    public void aFormRequestOpensTheFormWhoseOkAsksForEmptyFieldsAndSendsFilledOnes() throws Exception {
        // Form with two fields.
        state("-45 b:2 u:\"Nhập mã\"");
        unnamed.ConfirmDialog form = unnamed.ConfirmDialog.getInstance();
        assertTrue(App.currentScreen == form);
        // OK with both fields empty opens a dialog instead of sending.
        canvas.keyPressed(-7);
        frames(1);
        assertTrue(App.activeDialog != null);
        App.activeDialog = null;
        form.options[0].setValue("a");
        form.options[1].setValue("b");
        canvas.keyPressed(-7);
        frames(1);
        // Two fields, each as the bytes 0 1 of a length of one followed by 97 or 98, the bytes of
        // "a" and "b".
        assertEquals("recv -45: 2 0 1 97 0 1 98", sent("-45"));
        assertTrue(App.currentScreen == Level.getInstance());
    }

    @Test
    public void theHandshakeKeysTheStreamAndUnknownMessagesLeaveItInStep() throws Exception {
        assertTrue(Session.primary().encrypted);
        assertNotNull(GameMidlet.token);
        assertTrue(GameMidlet.running);
        // a 3-byte-length type and a 2-byte one the handler does not know
        state("66 i:5 u:skipped", "99 i:1", "-24 s:42 b:3 b:1 b:0", "-25 b:3 b:5 b:20 b:9 b:20 b:3 b:20");
        assertEquals(42, MapInfo.mapId);
        assertEquals(3, MapInfo.zoneId);
        // The -25 line lists 3 zones as (players, capacity) pairs: (5, 20), (9, 20), (3, 20), so
        // zone 1 has 9 players and zone 2 a capacity of 20.
        assertEquals(9, Commands.zonePlayerCount(1));
        assertEquals(20, Commands.zoneCapacity(2));
    }

    @Test
    public void aLostSessionReconnectsLogsInAgainAndGoesBackToItsMapAndZone() throws Exception {
        // Switches on the bot action this test covers.
        bot.onEvent(31, null);
        // Map 7, zone 2: the spot the client must go back to.
        state("-24 s:7 b:2 b:0 b:0");
        frames(1);
        server.send("close");
        // The bot reconnects by itself; the log line shows the new session and the -23 after it.
        assertNotNull(server.await("connected, session", 10000));
        assertNotNull(sent("-23"));
        // After reconnecting the server puts the player on map 1, zone 0.
        state("-24 s:1 b:0 b:0 b:0");
        assertTrue(GameState.reconnected);
        frames(100);
        // First back to map 7, then, once on it, to zone 2.
        assertEquals("recv -33: 0 7", sent("-33"));
        state("-24 s:7 b:0 b:0 b:0");
        frames(100);
        assertEquals("recv 21: 2", sent("21"));
    }

    @Test
    public void thePetsChatAttacksTheFarthestLivingMobAndAsksForABean() throws Exception {
        bot.onEvent(25, null);
        // Three mobs: 1 at x 110 and 2 at x 300, both with 50 hp, and 3 at x 900 with 0 hp; the
        // bag holds item 13.
        state("-28 b:3 i:1 s:110 s:100 i:50 b:2 b:0 i:2 s:300 s:100 i:50 b:2 b:0 i:3 s:900 s:100 i:0 b:2 b:0",
                "-36 b:1 b:1 s:13 b:6 i:5 u:bean");
        // The chat comes through server.send, not state, since the answer is awaited from the log.
        server.send("44 i:0 u:\"Why not attack\"");
        // Mob 3 is farther but not alive, so mob 2 is the target.
        assertEquals("recv 54: 1 1 0 0 0 2 0", sent("54"));
        server.send("44 i:0 u:\"I need a bean\"");
        // The bean asked for is item 13 from the bag line.
        assertEquals("recv -43: 1 1 -1 0 13", sent("-43"));
    }

    @Test
    public void theBeanTreeRefreshesWhenItsTimeIsUpAndATapOnItsLabelHarvests() throws Exception {
        // A tree whose time is 0, so it is due for a refresh.
        state("-38 s:60 s:80 b:2 b:5 s:0 b:0 b:0");
        frames(21);
        assertEquals("recv -34: 2", sent("-34"));
        MessageBox3 label = (MessageBox3) MessageBox3.boxes.lastElement();
        // World spot of the label minus the camera gives the screen spot; 2 px lower lands inside
        // it.
        canvas.pointerPressed(label.x - Level.cameraX, label.y - Level.cameraY + 2);
        canvas.pointerReleased(label.x - Level.cameraX, label.y - Level.cameraY + 2);
        frames(1);
        assertEquals("recv -34: 1", sent("-34"));
    }

    @Test
    public void aTapOnAMapCaptionWalksThereOnce() throws Exception {
        // Map 1 with one caption region from x 100 to 140.
        state("-24 s:1 b:0 b:0 b:1 s:100 s:80 s:140 s:100 b:1 b:0 u:hop");
        MessageBox3 label = (MessageBox3) MessageBox3.boxes.lastElement();
        frames(1);
        canvas.pointerPressed(label.x - Level.cameraX, label.y - Level.cameraY + 2);
        canvas.pointerReleased(label.x - Level.cameraX, label.y - Level.cameraY + 2);
        frames(30);
        // The walk reports x 112 at y 100.
        assertEquals("recv -7: 0 112 0 100", sent("-7"));
        frames(20);
        // Twenty more frames bring no second -7, so the tap walks only once.
        assertNull(server.await("recv -7:", 500));
    }

    @Test
    public void deathSendsThePlayerHomeAndFullHpTakesItBack() throws Exception {
        bot.onEvent(19, null);
        // Map 9, zone 1, with the player at 0 hp.
        state("-24 s:9 b:1 b:0 b:0", player(0, 100, 100, 0, 0, 0));
        frames(80);
        assertNotNull(sent("-15"));
        // Home on map 22 with full hp.
        state(HOME, TREE, player(100, 100, 100, 0, 0, 0));
        frames(80);
        // Full hp takes the player back to map 9.
        assertEquals("recv -33: 0 9", sent("-33"));
    }

    @Test
    public void beansAreAskedForGivenToThePartyAndHarvestedAtHome() throws Exception {
        bot.onEvent(20, null);
        bot.onEvent(21, null);
        bot.onEvent(22, null);
        // One of the actions leaves a dialog open; it is cleared so frames run the bot unblocked.
        App.activeDialog = null;
        // A party of 70 and 71, and a bag with item 13 among two slots.
        state("-35 b:2 i:70 i:1 b:1 b:0 i:71 i:2 b:1 b:0", "-36 b:1 b:2 s:13 b:6 i:5 u:bean s:-1 b:0 i:0 u:none");
        frames(120);
        assertEquals("recv 27: 1 0 4 110 117 108 108 -1 -1 -1 -1", sent("27"));
        // The bean goes to party member 71.
        assertEquals("recv -40: 0 0 0 71", sent("-40"));
        state(HOME, TREE);
        frames(120);
        // At home the bot opens npc 4 and picks its entry 0.
        assertEquals("recv 33: 0 4", sent("33"));
        assertEquals("recv 32: 0 4 0", sent("32"));
    }

    @Test
    public void theAntiPkFlagGoesUpWithNoFlaggedPlayerAroundAndDownWithOne() throws Exception {
        bot.onEvent(1, null);
        frames(80);
        // No other player is around, so flag 8 goes up.
        assertEquals("recv -30: 1 0 0 0 8", sent("-30"));
        // Another player, 5, arrives and the local player now has flag 8.
        state("-31 b:1 i:5 s:0 s:0 b:3", player(100, 100, 100, 0, 8, 0));
        // The lowering -30 is only looked for after more than a second of wall time.
        Thread.sleep(1100);
        frames(80);
        assertEquals("recv -30: 1 0 0 0 0", sent("-30"));
    }

    @Test
    public void tdltIsUsedDuringAutoAttackWhileItHasUsesLeft() throws Exception {
        bot.onEvent(7, null);
        // Auto-attack is on and the bag holds item 521.
        state(player(100, 100, 100, 0, 0, 1), "-36 b:0 b:1 s:521 b:0 i:1 u:\"abcdefghijklmnopqr12 left\"");
        frames(40);
        assertEquals("recv -43: 0 1 -1 2 9", sent("-43"));
    }

    @Test
    public void theMapLockTakesThePlayerBackToItsMapThenItsZone() throws Exception {
        // Map 5, zone 1 is where the lock is taken.
        state("-24 s:5 b:1 b:0 b:0");
        bot.onEvent(26, null);
        state("-24 s:8 b:0 b:0 b:0");
        frames(40);
        // Moved to map 8, the player is sent back to map 5.
        assertEquals("recv -33: 0 5", sent("-33"));
        state("-24 s:5 b:2 b:0 b:0");
        frames(40);
        // On map 5 but in zone 2, the bot asks for zone 1.
        assertEquals("recv 21: 1", sent("21"));
    }

    @Test
    public void thePositionLockWalksThePlayerBack() throws Exception {
        bot.onEvent(27, null);
        state(player(100, 140, 100, 0, 0, 0));
        frames(60);
        // the walk arrives within 16 px: x halfway there (116 to 100 gives 108)
        assertNotNull(server.await("recv -7: 0 108 0 100", 3000));
    }

    @Test
    public void aPingKeepsTheSessionAlive() throws Exception {
        // 70 idle frames are enough for a ping.
        frames(70);
        assertNotNull(sent("-29"));
    }

    @Test
    public void autoZoneMovesToAZoneWithAtLeastTwoFewerPlayers() throws Exception {
        bot.onEvent(2, null);
        App.activeDialog = null;
        // AutoBot's private static startTime is zeroed through reflection before the zone list
        // arrives.
        java.lang.reflect.Field started = AutoBot.class.getDeclaredField("startTime");
        started.setAccessible(true);
        started.setLong(null, 0L);
        // Zone 1 is current with 9 players; zone 0 has 5 and zone 2 has 3, both at least two
        // fewer, and the bot picks zone 2, the emptiest.
        state("-24 s:1 b:1 b:0 b:0", "-25 b:3 b:5 b:20 b:9 b:20 b:3 b:20");
        frames(60);
        assertEquals("recv 21: 2", sent("21"));
    }

    @Test
    public void tdltIsBoughtAtItsShopAndAtTheShopsMapWhenItRunsOut() throws Exception {
        bot.onEvent(3, null);
        // Map 5 with the player at (981, 408), the top of FLOOR's ground row 17.
        state("-24 s:5 b:0 b:0 b:0", player(100, 981, 408, 2, 0, 0));
        frames(50);
        assertEquals("recv 33: 0 39", sent("33"));
        // Npc 39 is opened and its entry 3 picked.
        assertEquals("recv 32: 0 39 3", sent("32"));
        assertEquals("recv -30: 1 0 0 2 9", sent("-30"));
        // The first action is turned off and the next one on.
        bot.onEvent(3, null);
        bot.onEvent(4, null);
        // On map 1 with auto-attack on, the player is sent to map 5 and auto-attack is off.
        state("-24 s:1 b:0 b:0 b:0", player(100, 100, 100, 2, 0, 1));
        frames(50);
        assertEquals("recv -33: 0 5", sent("-33"));
        assertTrue(!GameState.autoAttack);
    }

    @Test
    public void aBuffItemIsUsedOnlyWhileItsEffectIsOff() throws Exception {
        bot.onEvent(15, null);
        // Item 381 with 3 uses.
        state("-36 b:0 b:1 s:381 b:0 i:3 u:buff");
        frames(100);
        assertEquals("recv -43: 0 1 -1 1 125", sent("-43"));
        // The effect comes on; the log is cleared so an older -43 can't match below.
        state("-37 b:1 s:2754");
        server.clear();
        frames(100);
        assertNull(server.await("recv -43:", 500));
    }

    @Test
    public void flyingAboveWalksToAPointFiftyAboveThePlayer() throws Exception {
        bot.onEvent(29, null);
        frames(60);
        // the player flies up from y 100 toward y 50 and reports its spot within 16 px of it
        assertNotNull(server.await("recv -7: 0 99 0 60", 3000));
    }

    @Test
    public void fullStacksAreStoredInTheBoxAtHome() throws Exception {
        bot.onEvent(30, null);
        // On map 9 the bag holds a stack of 95 of item 13, and the box holds item 14.
        state("-24 s:9 b:0 b:0 b:0", "-36 b:0 b:1 s:13 b:0 i:95 u:stack", "-36 b:1 b:2 s:14 b:0 i:1 u:other s:-1 b:0 i:0 u:none");
        frames(110);
        // The bot heads for map 22, HOME's map.
        assertEquals("recv -33: 0 22", sent("-33"));
        state(HOME, TREE);
        frames(110);
        // The store step needs more than five seconds of wall time between the frame runs.
        Thread.sleep(5100);
        frames(110);
        assertEquals("recv -41: 1 0", sent("-41"));
    }

    @Test
    public void serverTextsOpenBoxesButZoneErrorsGoToTheLog() throws Exception {
        MessageBox.current = null;
        String error = "Không thể đổi khu vực lúc này";
        // The zone error is sent raw and polled from the log, since it opens no box for state to
        // wait on.
        server.send("-39 b:2 u:\"" + error + "\"");
        for (int i = 0; i < 100 && !error.equals(Commands.getCurrent()); i++) {
            Thread.sleep(20);
        }
        assertEquals(error, Commands.getCurrent());
        assertNull(MessageBox.current);
        // Ordinary text opens a box.
        state("-39 b:2 u:\"Chào\\nbạn\"");
        assertNotNull(MessageBox.current);
    }

    @Test
    public void aBoxThatReplacesAPagedDialogLetsTheNextOneShow() throws Exception {
        // the icon box closed by fire, the link box by its Close key
        String[] boxes = {"-47 u:\"Hộp quà\"", "-46 u:\"Trang mới\" u:http://127.0.0.1:1/"};
        int[] keys = {-5, -7};
        for (int i = 0; i < boxes.length; i++) {
            MessageBox.current = null;
            // Paged dialog first, then the box that replaces it.
            state("-39 b:2 u:\"Chào\\nbạn\"", boxes[i]);
            frames(1);
            canvas.keyPressed(keys[i]);
            frames(2);
            state("-39 b:2 u:Chào");
            // After the replacing box is closed, the next paged text must show as a widget.
            assertTrue(app.ui2.Widget.widgets.contains(MessageBox.current));
        }
    }

    @Test
    public void aTaskHintPointsTheArrowAtItsCaptionAndFireworksBurstAndEnd() throws Exception {
        state("-24 s:1 b:0 b:0 b:1 s:100 s:80 s:140 s:100 b:1 b:0 u:hop", "-53 u:hop");
        assertTrue(app.ui2.ParticleSystem.showMarker);
        // over the middle of the caption of the region 100 to 140, drawn above its top
        assertEquals(120, app.ui2.ParticleSystem.posX);
        javax.microedition.lcdui.Image screen = javax.microedition.lcdui.Image.createImage(App.screenWidth, App.screenHeight);
        canvas.paint(screen.getGraphics());
        int[] rgb = new int[1];
        MessageBox3 caption = (MessageBox3) MessageBox3.boxes.lastElement();
        // Reads the pixel at x 120, 6 px above the caption's top, on screen.
        screen.getRGB(rgb, 0, 1, 120 - Level.cameraX, caption.y - 6 - Level.cameraY, 1, 1);
        assertEquals(0xFFE000, rgb[0] & 0xFFFFFF);
        state("-52 s:120 s:60");
        assertNotNull(App.burst);
        // Fifteen paints are enough for the burst to end and be cleared.
        for (int i = 0; i < 15; i++) {
            canvas.paint(javax.microedition.lcdui.Image.createImage(App.screenWidth, App.screenHeight).getGraphics());
        }
        assertNull(App.burst);
    }

    @Test
    public void theTaskTargetFlaggedByOneCountIsAimedAtByTheNext() throws Exception {
        // Two mobs, 2 at (300, 120); the first count flags mob 2 and the second aims the arrow at
        // it.
        state("-28 b:2 i:1 s:110 s:100 i:50 b:2 b:0 i:2 s:300 s:120 i:50 b:2 b:0", "-54 i:2 b:3", "-54 i:2 b:2");
        assertEquals(300, app.ui2.ParticleSystem.posX);
        assertEquals(125, app.ui2.ParticleSystem.posY);
    }

    @Test
    public void aHarvestAnswerTakesTheBeansOffTheTreeOneAFrame() throws Exception {
        // The tree goes from 3 beans to 1; the second line is the harvest answer.
        state("-38 s:60 s:80 b:3 b:5 s:30 b:0 b:0", "-38 s:60 s:80 b:1 b:5 s:30 b:0 b:0");
        app.ui2.ResourceNode tree = Level.getInstance().tree;
        assertTrue(tree.harvestPending);
        frames(1);
        // One bean per frame: 3 to 2 to 1, and the harvest ends at the new amount.
        assertEquals(2, tree.amount);
        frames(1);
        assertEquals(1, tree.amount);
        assertTrue(!tree.harvestPending);
    }

    @Test
    public void aZoneNoticePassesTheBotsZoneFilter() throws Exception {
        AutoBot.autoFollow = true;
        // With no lines, state only waits until everything sent before is applied.
        state();
        String before = Commands.getCurrent();
        server.send("-39 b:5 u:\"Khu vực đầy\"");
        Thread.sleep(300);
        // With autoFollow on, the zone notice is kept out of the log.
        assertEquals(before, Commands.getCurrent());
        AutoBot.autoFollow = false;
        server.send("-39 b:5 u:\"Khu vực đầy\"");
        for (int i = 0; i < 100 && !"Khu vực đầy".equals(Commands.getCurrent()); i++) {
            Thread.sleep(20);
        }
        assertEquals("Khu vực đầy", Commands.getCurrent());
        AutoBot.autoFollow = true;
    }
}

package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.main2.StandIn;
import app.GameCore;
import app.ui.AutoPlayer;
import app.ui.ClientFlags;
import app.ui.CommandBar;
import app.ui.GameUtil;
import app.ui.Level;
import app.ui.MapState;
import app.ui.MessageBox;
import app.ui.Navigator;
import app.ui.NetworkClient;
import app.ui.RecordStorage;
import app.ui.Screen;
import app.ui.Shapes;
import app.ui.Static;
import app.ui.TargetClearer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/**
 * The app.ui part's network jobs: app.main.GameMidlet started against the stand-in server,
 * the state sent by the server, the bot's automations switched on from its menu actions, and
 * what the client sends read from the server's output.
 */
public class NetworkJobsTest {
    /** Home (planet 1 + 21) with its bean tree. */
    private static final String HOME = "-24 s:22 b:0 b:0 b:0";
    private static final String TREE = "-38 s:60 s:80 b:3 b:5 s:30 b:0 b:0";
    private static StandIn server;
    private static Game canvas;
    private static int sync;
    private AutoPlayer bot;

    @BeforeClass
    public static void start() throws Exception {
        server = new StandIn();
        System.setProperty("server.host", "127.0.0.1");
        System.setProperty("server.port", String.valueOf(server.port));
        Headless.main(new String[] {"--appclassloader", "system"});
        GameMidlet.cinitclone();
        launch();
    }

    private static void launch() throws Exception {
        new GameMidlet().startApp();
        // the loop stops; frames are run by hand
        GameCore.running = false;
        game.main2.LoopEnd.await(app.main.Game.class);
        canvas = (Game) Game.canvas;
        assertNotNull(server.await("connected", 10000));
        for (int i = 0; i < 100 && !NetworkClient.getPrimary().encrypted; i++) {
            Thread.sleep(50);
        }
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** A fresh bot from the registry and a living player at (100, 100) on map 1, planet 1. */
    @Before
    public void freshBot() throws Exception {
        RecordStorage.deleteAllStores();
        new Static().clears(59);
        new Static().cinitclones(59);
        bot = AutoPlayer.getInstance();
        Navigator.moving = false;
        ClientFlags.reconnecting = false;
        TargetClearer.clear();
        Level.getInstance().activate();
        Game.activeDialog = null;
        new Static().clears(56);
        Screen.overlays.removeAllElements();
        Level.getInstance().captchaData = null;
        Game.clearKeys();
        state(player(100, 100, 100, 0, 0, 0), "-24 s:1 b:0 b:0 b:0", "-36 b:0 b:0", "-36 b:1 b:0", "-37 b:0");
        server.clear();
    }

    private static String player(int hp, int x, int y, int rank, int flag, int autoAttack) {
        return "-26 i:1 i:" + hp + " i:100 s:" + x + " s:" + y + " b:" + rank + " b:1 b:" + flag + " b:" + autoAttack;
    }

    /** Sends the lines, then waits until a log line sent after them has been applied. */
    private static void state(String... lines) throws Exception {
        for (int i = 0; i < lines.length; i++) {
            server.send(lines[i]);
        }
        String mark = "sync" + ++sync;
        server.send("-39 b:0 u:" + mark);
        for (int i = 0; i < 100 && !mark.equals(GameUtil.getStatus()); i++) {
            Thread.sleep(20);
        }
        assertEquals(mark, GameUtil.getStatus());
    }

    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            Game.update();
        }
    }

    private static String sent(String type) throws InterruptedException {
        return server.await("recv " + type + ":", 3000);
    }

    @Test
    public void theHandshakeKeysTheStreamAndUnknownMessagesLeaveItInStep() throws Exception {
        assertTrue(NetworkClient.getPrimary().encrypted);
        assertNotNull(GameMidlet.sessionToken);
        assertTrue(GameMidlet.gameRunning);
        // a 3-byte-length type and a 2-byte one the handler does not know
        state("66 i:5 u:skipped", "99 i:1", "-24 s:42 b:3 b:1 b:0", "-25 b:3 b:5 b:20 b:9 b:20 b:3 b:20");
        assertEquals(42, MapState.mapId);
        assertEquals(3, MapState.zoneId);
        assertEquals(9, GameUtil.playersInZone(1));
        assertEquals(20, GameUtil.zoneCapacity(2));
    }

    @Test
    public void aLostSessionReconnectsLogsInAgainAndGoesBackToItsMapAndZone() throws Exception {
        bot.onEvent(31, null);
        state("-24 s:7 b:2 b:0 b:0");
        frames(1);
        server.send("close");
        assertNotNull(server.await("connected, session", 10000));
        assertNotNull(sent("-23"));
        state("-24 s:1 b:0 b:0 b:0");
        assertTrue(ClientFlags.reconnecting);
        frames(100);
        assertEquals("recv -33: 0 7", sent("-33"));
        state("-24 s:7 b:0 b:0 b:0");
        frames(100);
        assertEquals("recv 21: 2", sent("21"));
    }

    @Test
    public void thePetsChatAsksForTheFarthestLivingMobAndForABean() throws Exception {
        bot.onEvent(25, null);
        state("-28 b:3 i:1 s:110 s:100 i:50 b:2 b:0 i:2 s:300 s:100 i:50 b:2 b:0 i:3 s:900 s:100 i:0 b:2 b:0",
                "-36 b:1 b:1 s:13 b:6 i:5 u:bean");
        server.send("44 i:0 u:\"Why not attack\"");
        assertEquals("recv 54: 1 1 0 0 0 2 0", sent("54"));
        server.send("44 i:0 u:\"I need a bean\"");
        assertEquals("recv -43: 1 1 -1 0 13", sent("-43"));
    }

    @Test
    public void theBeanTreeRefreshesWhenItsTimeIsUpAndATapOnItsCaptionHarvests() throws Exception {
        state("-38 s:60 s:80 b:2 b:5 s:0 b:0 b:0");
        frames(21);
        assertEquals("recv -34: 2", sent("-34"));
        Shapes caption = (Shapes) Shapes.shapes.lastElement();
        canvas.pointerPressed(caption.x - Level.cameraX, caption.y - Level.cameraY + 2);
        canvas.pointerReleased(caption.x - Level.cameraX, caption.y - Level.cameraY + 2);
        frames(1);
        assertEquals("recv -34: 1", sent("-34"));
    }

    @Test
    public void deathSendsThePlayerHomeAndFullHpTakesItBack() throws Exception {
        bot.onEvent(19, null);
        state("-24 s:9 b:1 b:0 b:0", player(0, 100, 100, 0, 0, 0));
        frames(80);
        assertNotNull(sent("-15"));
        state(HOME, TREE, player(100, 100, 100, 0, 0, 0));
        frames(80);
        assertEquals("recv -33: 0 9", sent("-33"));
    }

    @Test
    public void theNoticeShowsItsHiddenTextOnTheThousandthFrame() throws Exception {
        frames(1000);
        assertEquals("", GameUtil.getStatus());
    }

    @Test
    public void beansAreAskedForGivenToThePartyAndHarvestedAtHome() throws Exception {
        bot.onEvent(20, null);
        bot.onEvent(21, null);
        bot.onEvent(22, null);
        Game.activeDialog = null;
        state("-35 b:2 i:70 i:1 b:1 b:0 i:71 i:2 b:1 b:0", "-36 b:1 b:2 s:13 b:6 i:5 u:bean s:-1 b:0 i:0 u:none");
        frames(120);
        assertEquals("recv 27: 1 0 4 110 117 108 108 -1 -1 -1 -1", sent("27"));
        assertEquals("recv -40: 0 0 0 71", sent("-40"));
        state(HOME, TREE);
        frames(120);
        assertEquals("recv 33: 0 4", sent("33"));
        assertEquals("recv 32: 0 4 0", sent("32"));
    }

    @Test
    public void theAntiPkFlagGoesUpWithNoFlaggedPlayerAroundAndDownWithOne() throws Exception {
        bot.onEvent(1, null);
        frames(80);
        assertEquals("recv -30: 1 0 0 0 8", sent("-30"));
        state("-31 b:1 i:5 s:0 s:0 b:3", player(100, 100, 100, 0, 8, 0));
        Thread.sleep(1100);
        frames(80);
        assertEquals("recv -30: 1 0 0 0 0", sent("-30"));
    }

    @Test
    public void tdltIsUsedDuringAutoAttackWhileItHasUsesLeft() throws Exception {
        bot.onEvent(7, null);
        state(player(100, 100, 100, 0, 0, 1), "-36 b:0 b:1 s:521 b:0 i:1 u:\"abcdefghijklmnopqr12 left\"");
        frames(40);
        assertEquals("recv -43: 0 1 -1 2 9", sent("-43"));
    }

    @Test
    public void theMapLockTakesThePlayerBackToItsMapThenItsZone() throws Exception {
        state("-24 s:5 b:1 b:0 b:0");
        bot.onEvent(26, null);
        state("-24 s:8 b:0 b:0 b:0");
        frames(40);
        assertEquals("recv -33: 0 5", sent("-33"));
        state("-24 s:5 b:2 b:0 b:0");
        frames(40);
        assertEquals("recv 21: 1", sent("21"));
    }

    @Test
    public void thePositionLockWalksThePlayerBack() throws Exception {
        bot.onEvent(27, null);
        state(player(100, 140, 100, 0, 0, 0));
        frames(60);
        assertEquals("recv -7: 0 100 0 100", sent("-7"));
    }

    @Test
    public void aPingKeepsTheSessionAlive() throws Exception {
        frames(70);
        assertNotNull(sent("-29"));
    }

    @Test
    public void autoZoneMovesToAZoneWithAtLeastTwoFewerPlayers() throws Exception {
        bot.onEvent(2, null);
        Game.activeDialog = null;
        java.lang.reflect.Field checked = AutoPlayer.class.getDeclaredField("lastZoneCheck");
        checked.setAccessible(true);
        checked.setLong(null, 0L);
        state("-24 s:1 b:1 b:0 b:0", "-25 b:3 b:5 b:20 b:9 b:20 b:3 b:20");
        frames(60);
        assertEquals("recv 21: 2", sent("21"));
    }

    @Test
    public void tdltIsBoughtAtItsShopAndAtTheShopsMapWhenItRunsOut() throws Exception {
        bot.onEvent(3, null);
        state("-24 s:5 b:0 b:0 b:0", player(100, 981, 408, 2, 0, 0));
        frames(50);
        assertEquals("recv 33: 0 39", sent("33"));
        assertEquals("recv 32: 0 39 3", sent("32"));
        assertEquals("recv -30: 1 0 0 2 9", sent("-30"));
        bot.onEvent(3, null);
        bot.onEvent(4, null);
        state("-24 s:1 b:0 b:0 b:0", player(100, 100, 100, 2, 0, 1));
        frames(50);
        assertEquals("recv -33: 0 5", sent("-33"));
        assertTrue(!ClientFlags.autoAttack);
    }

    @Test
    public void aBuffItemIsUsedOnlyWhileItsEffectIsOff() throws Exception {
        bot.onEvent(15, null);
        state("-36 b:0 b:1 s:381 b:0 i:3 u:buff");
        frames(100);
        assertEquals("recv -43: 0 1 -1 1 125", sent("-43"));
        state("-37 b:1 s:2754");
        server.clear();
        frames(100);
        assertNull(server.await("recv -43:", 500));
    }

    @Test
    public void flyingAboveWalksToAPointFiftyAboveThePlayer() throws Exception {
        bot.onEvent(29, null);
        frames(60);
        assertEquals("recv -7: 0 99 0 50", sent("-7"));
    }

    @Test
    public void fullStacksAreStoredInTheBoxAtHome() throws Exception {
        bot.onEvent(30, null);
        state("-24 s:9 b:0 b:0 b:0", "-36 b:0 b:1 s:13 b:0 i:95 u:stack", "-36 b:1 b:2 s:14 b:0 i:1 u:other s:-1 b:0 i:0 u:none");
        frames(110);
        assertEquals("recv -33: 0 22", sent("-33"));
        state(HOME, TREE);
        frames(110);
        Thread.sleep(5100);
        frames(110);
        assertEquals("recv -41: 1 0", sent("-41"));
    }

    @Test
    public void serverTextsOpenDialogsButZoneErrorsGoToTheLog() throws Exception {
        MessageBox.current = null;
        Screen.overlays.removeAllElements();
        String error = "Không thể đổi khu vực lúc này";
        server.send("-39 b:2 u:\"" + error + "\"");
        for (int i = 0; i < 100 && !error.equals(GameUtil.getStatus()); i++) {
            Thread.sleep(20);
        }
        assertEquals(error, GameUtil.getStatus());
        assertNull(MessageBox.current);
        state("-39 b:2 u:\"Chào\\nbạn\"");
        assertNotNull(MessageBox.current);
        for (int page = 0; page < 2; page++) {
            frames(11);
            canvas.keyPressed(-5);
            frames(1);
        }
        frames(1);
        assertNull(MessageBox.current);
        assertTrue(Screen.overlays.isEmpty());
        state("-39 b:1 u:alert", "-39 b:3 u:\"a hint\"");
        assertNotNull(Game.activeDialog);
        assertNotNull(Level.getInstance().activeHint);
        frames(1);
        canvas.paint(javax.microedition.lcdui.Image.createImage(Game.screenWidth, Game.screenHeight).getGraphics());
    }

    @Test
    public void exitClosesTheConnectionAndASecondStartInTheSameVmComesUpClean() throws Exception {
        canvas.keyPressed(-7);
        frames(1);
        canvas.keyPressed(-6);
        frames(1);
        assertNotNull(server.await("disconnected", 3000));
        assertNull(GameMidlet.serverHost);
        launch();
        assertTrue(NetworkClient.getPrimary().encrypted);
        assertSame(Level.getInstance(), Game.activeBar);
        freshBot();
        frames(70);
        assertNotNull(sent("-29"));
    }

    @Test
    public void aTapOnACaptionWithNothingNearWalksThereOnce() throws Exception {
        new app.ui.Popup((short) 100, (short) 100, (short) 140, (short) 140, true, false, "hộp");
        Shapes label = (Shapes) Shapes.shapes.lastElement();
        frames(1);
        canvas.pointerPressed(label.x - Level.cameraX, label.y - Level.cameraY + 2);
        canvas.pointerReleased(label.x - Level.cameraX, label.y - Level.cameraY + 2);
        frames(40);
        assertEquals("recv -7: 0 120 0 -116", sent("-7"));
        assertNull(server.await("recv -7:", 500));
    }

    @Test
    public void aHeldDirectionKeyMovesThePlayerAndLettingGoSendsThePosition() throws Exception {
        canvas.keyPressed(-4);
        frames(5);
        canvas.keyReleased(-4);
        frames(1);
        assertEquals("recv -7: 0 120 0 100", sent("-7"));
    }

    @Test
    public void anNpcMenuFromTheServerSendsThePickedEntryAndCloses() throws Exception {
        state("33 s:7 u:Chào b:2 u:a u:b");
        MessageBox box = MessageBox.scrollDialog;
        assertSame(Game.commandPanel, Game.activeBar);
        canvas.keyPressed(-4);
        frames(1);
        canvas.keyPressed(-5);
        frames(2);
        assertEquals("recv 32: 0 7 1", sent("32"));
        assertNull(MessageBox.scrollList);
        assertFalse(Screen.overlays.contains(box));
    }

    @Test
    public void anNpcMenuPicksNoCellUnderItsBoxItsCloseShutsTheBoxAndABoxReplacingItStays() throws Exception {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 40; i++) {
            text.append(" words");
        }
        state("33 s:7 u:\"" + text + "\" b:6 u:a u:b u:c u:d u:e u:f");
        frames(2);
        MessageBox box = MessageBox.scrollDialog;
        // the long text's box hides the second row of cells: a tap on it picks none
        canvas.pointerPressed(Game.screenWidth / 2, 101);
        canvas.pointerReleased(Game.screenWidth / 2, 101);
        frames(2);
        assertNull(server.await("recv 32:", 300));
        // the menu's Close shuts its box too
        canvas.keyPressed(-7);
        canvas.keyReleased(-7);
        frames(2);
        assertSame(Level.getInstance(), Game.activeBar);
        assertFalse(Screen.overlays.contains(box));
        // a paged dialog that replaces the box is drawn unscrolled and stays
        state("33 s:7 u:Chào b:2 u:a u:b", "-39 b:2 u:later");
        frames(2);
        assertNull(MessageBox.scrollList);
        assertEquals("later", MessageBox.current.lines[0]);
    }

    @Test
    public void aLongNpcTextScrollsToItsLastLineByADragAndTheKeysAndTheMenusCellsStillPick() throws Exception {
        StringBuffer text = new StringBuffer("Dong 1 ke chuyen");
        for (int i = 2; i <= 15; i++) {
            text.append("\\nDong " + i + " ke chuyen");
        }
        state("33 s:7 u:\"" + text + "\" b:3 u:a u:b u:c");
        frames(2);
        MessageBox box = MessageBox.scrollDialog;
        // dragged up from the text's foot, let go over a cell: the text scrolls, the cell is not picked
        canvas.pointerPressed(Game.screenWidth / 2, box.y + box.height - 20);
        for (int y = box.y + box.height - 20; y > 35; y -= 10) {
            canvas.pointerDragged(Game.screenWidth / 2, y);
            frames(1);
        }
        canvas.pointerReleased(Game.screenWidth / 2, 35);
        frames(10);
        assertTrue(MessageBox.scrollList.maxY > 0);
        assertEquals(MessageBox.scrollList.maxY, MessageBox.scrollList.scrollY);
        assertNull(server.await("recv 32:", 300));
        canvas.keyPressed(-1);
        frames(10);
        canvas.keyReleased(-1);
        frames(5);
        assertEquals(0, MessageBox.scrollList.scrollY);
        canvas.keyPressed(-2);
        frames(10);
        canvas.keyReleased(-2);
        frames(5);
        assertEquals(MessageBox.scrollList.maxY, MessageBox.scrollList.scrollY);
        // a tap on a cell picks it
        canvas.pointerPressed(Game.screenWidth / 2, 35);
        canvas.pointerReleased(Game.screenWidth / 2, 35);
        frames(2);
        assertEquals("recv 32: 0 7 1", sent("32"));
        assertFalse(Screen.overlays.contains(box));
    }

    @Test
    public void boxesSentOverAnNpcMenuTakeTheirOwnKeysAndTapsAndSendNo32() throws Exception {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 40; i++) {
            text.append(" words");
        }
        state("33 s:8 u:Chào b:6 u:a u:b u:c u:d u:e u:f", "-39 b:2 u:\"" + text + "\"");
        frames(11);
        canvas.keyPressed(-6);
        frames(1);
        // on its text over cell 4, then on its Đóng
        canvas.pointerPressed(Game.screenWidth / 2, 101);
        canvas.pointerReleased(Game.screenWidth / 2, 101);
        frames(1);
        assertNotNull(MessageBox.current);
        canvas.pointerPressed(Game.screenWidth / 2, Game.screenHeight - 22);
        canvas.pointerReleased(Game.screenWidth / 2, Game.screenHeight - 22);
        frames(2);
        assertNull(MessageBox.current);
        state("-39 b:2 u:later");
        frames(11);
        canvas.keyPressed(-5);
        frames(2);
        assertNull(MessageBox.current);
        state("-39 b:8 u:update u:http://127.0.0.1:1/");
        canvas.pointerPressed(Game.screenWidth / 2, Game.screenHeight - 13);
        canvas.pointerReleased(Game.screenWidth / 2, Game.screenHeight - 13);
        frames(2);
        assertTrue(Screen.overlays.isEmpty());
        assertNull(server.await("recv 32:", 300));
        // the menu works as before
        assertSame(Game.commandPanel, Game.activeBar);
        canvas.keyPressed(-5);
        frames(1);
        assertEquals("recv 32: 0 8 0", sent("32"));
        // a link box's OK over the menu opens the url and quits
        state("33 s:8 u:Chào b:2 u:a u:b", "-39 b:8 u:update u:http://127.0.0.1:1/");
        canvas.pointerPressed(20, Game.screenHeight - 13);
        canvas.pointerReleased(20, Game.screenHeight - 13);
        frames(1);
        assertNotNull(server.await("disconnected", 3000));
        launch();
    }

    @Test
    public void withTheChatBarUpAnNpcMenuPicksWithTheLeftSoftKeyAndClosesWithTheRight() throws Exception {
        canvas.keyPressed(-5);
        frames(1);
        assertTrue(app.ui.Session.getInstance().shown);
        state("33 s:9 u:Chào b:2 u:a u:b");
        canvas.keyPressed(-6);
        frames(1);
        assertEquals("recv 32: 0 9 0", sent("32"));
        canvas.keyPressed(-5);
        frames(1);
        state("33 s:9 u:Chào b:2 u:a u:b");
        canvas.keyPressed(-7);
        frames(2);
        assertSame(Level.getInstance(), Game.activeBar);
        assertTrue(Screen.overlays.isEmpty());
        assertNull(server.await("recv 32:", 300));
    }

    @Test
    public void aDialogArrivingWhileOneIsOpenWaitsForItToClose() throws Exception {
        state("-39 b:2 u:first", "-39 b:2 u:second");
        assertEquals("first", MessageBox.current.lines[0]);
        frames(11);
        canvas.keyPressed(-5);
        frames(1);
        assertEquals("second", MessageBox.current.lines[0]);
    }

    @Test
    public void aBoxOverAPagedDialogLetsTheNextOneShowAndAnEmptyPromptTextLeavesItOpen() throws Exception {
        state("-39 b:2 u:first", "-39 b:8 u:update u:http://127.0.0.1:1/");
        frames(1);
        state("-39 b:6 u:");
        frames(1);
        assertEquals(1, Screen.overlays.size());
        state("-39 b:2 u:second");
        assertEquals("second", MessageBox.current.lines[0]);
    }

    @Test
    public void theLinkBoxQuitsOnItsButton() throws Exception {
        state("-39 b:8 u:update u:http://127.0.0.1:1/");
        canvas.keyPressed(-6);
        frames(1);
        assertNotNull(server.await("disconnected", 3000));
        launch();
    }

    @Test
    public void theLinkBoxClosesOnItsCloseButton() throws Exception {
        state("-39 b:8 u:update u:http://127.0.0.1:1/");
        assertEquals(1, Screen.overlays.size());
        canvas.keyPressed(-5);
        frames(2);
        assertTrue(Screen.overlays.isEmpty());
        assertSame(Level.getInstance(), Game.activeBar);
    }

    @Test
    public void aTapOnEachOfTheLinkBoxsButtonsPressesThatOneOnly() throws Exception {
        state("-39 b:2 u:page", "-39 b:8 u:update u:http://127.0.0.1:1/");
        canvas.pointerPressed(Game.screenWidth / 2, Game.screenHeight - 13);
        canvas.pointerReleased(Game.screenWidth / 2, Game.screenHeight - 13);
        frames(2);
        assertTrue(Screen.overlays.isEmpty());
        assertNull(server.await("disconnected", 500));
        // the drawn OK (left slot), on its left part and on its right part over the centre slot
        int[] onOk = {20, CommandBar.buttonWidth - 5};
        for (int i = 0; i < onOk.length; i++) {
            state("-39 b:8 u:update u:http://127.0.0.1:1/");
            canvas.pointerPressed(onOk[i], Game.screenHeight - 13);
            canvas.pointerReleased(onOk[i], Game.screenHeight - 13);
            frames(1);
            assertNotNull(server.await("disconnected", 3000));
            launch();
        }
    }

    @Test
    public void promptAndPleaseWaitBoxesOpenAndCloseFromTheServer() throws Exception {
        state("-39 b:6 u:prompt");
        assertEquals("prompt", app.ui.Character.activeDialog.lines[0]);
        state("-39 b:6 u:");
        frames(1);
        assertTrue(Screen.overlays.isEmpty());
        state("-39 b:7 u:wait");
        assertTrue(Game.activeDialog instanceof app.ui.MessageBox2);
        state("-39 b:7 u:");
        assertNull(Game.activeDialog);
    }

    @Test
    public void serverEffectsPlayABurstPointTheArrowAndRunOnThePlayer() throws Exception {
        state("-24 s:1 b:0 b:0 b:1 s:100 s:100 s:140 s:140 b:0 b:0 u:hộp", "-42 b:0 s:60 s:80", "-42 b:1 s:0 s:0", "-42 b:2 s:77 s:5");
        assertTrue(app.ui.Particles.active);
        // over the middle of the caption, which is drawn centred on the region's left x
        assertEquals(100, app.ui.Particles.targetX);
        for (int i = 0; i < 20; i++) {
            canvas.paint(javax.microedition.lcdui.Image.createImage(Game.screenWidth, Game.screenHeight).getGraphics());
        }
        assertNull(Level.burst);
        int effects = app.ui.EffectManager.effects.size();
        state("-42 b:3 s:77 s:0");
        assertEquals(effects - 1, app.ui.EffectManager.effects.size());
    }

    @Test
    public void aTaskTargetMovesTheArrowOntoItsMob() throws Exception {
        state("-28 b:3 i:1 s:110 s:100 i:50 b:2 b:0 i:2 s:300 s:100 i:50 b:2 b:0 i:3 s:900 s:100 i:0 b:2 b:0", "-54 i:2 b:3");
        assertEquals(300, app.ui.Particles.targetX);
        assertEquals(105, app.ui.Particles.targetY);
    }

    @Test
    public void aHarvestAnsweredByTheTreeTakesItsBeansOffOneAFrame() throws Exception {
        state(TREE, "-38 s:60 s:80 b:1 b:5 s:30 b:0 b:0");
        app.ui.CountBar tree = (app.ui.CountBar) Level.treeItems.firstElement();
        assertTrue(tree.removing);
        frames(2);
        assertEquals(1, tree.filled);
        assertFalse(tree.removing);
    }

    @Test
    public void zoneNoticesPassTheBotsZoneFilter() throws Exception {
        state("-39 b:5 u:\"Không thể đổi khu vực lúc này\"");
        assertNull(Game.activeDialog);
        AutoPlayer.keepAlive = false;
        state("-39 b:5 u:notice");
        assertNotNull(Game.activeDialog);
    }

    @Test
    public void theCaptchaMascotEntersAndANoticeIsSaidOverThePlayer() throws Exception {
        state("-39 b:4 u:captcha", "-39 b:9 u:\"xin chào\"");
        assertTrue(app.ui.Captcha.introPhase);
        assertEquals("xin chào", ((app.ui.Profile) Level.playerBubble.messages.items.lastElement()).name);
    }
}

/*
 * Exercises the game client against a StandIn server on a local port, with the game loop stopped
 * so that each test steps frames by hand through Game.update. A test switches on a bot automation
 * through AutoBot.onEvent, pushes server lines with state(), runs frames, and then reads what the
 * client sent with sent() or by polling server.await. The client is started once for the whole
 * class and its statics are shared by every test. freshBot puts map, player and inventory back
 * before each test. A test that makes the client quit must call launch() again before it ends, or
 * every later test would run without a live canvas or connection.
 */
package game.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.main2.StandIn;
import app.bot.AutoBot;
import app.bot.Button;
import app.bot.Character;
import app.bot.Commands;
import app.bot.EffectManager;
import app.bot.Connection2;
import app.bot.GameData;
import app.bot.GameState;
import app.bot.Icon;
import app.bot.MapInfo;
import app.bot.MapMover;
import app.bot.MessageBox;
import app.bot.MessageBox2;
import app.bot.MessageHandler;
import app.bot.Panel;
import app.bot.ParticleField;
import app.bot.Renderer;
import app.bot.SaveStore;
import app.bot.Sounds;
import app.bot.Static;
import app.bot.Widget;

import javax.microedition.lcdui.Image;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/**
 * The app.bot part's network jobs: game.main.GameMidlet started against the stand-in server, the
 * state sent by the server, the bot's automations switched on from its menu actions, and what the
 * client sends read from the server's output.
 */
public class NetworkJobsTest {
    /**
     * A "-24" line naming the map the bot treats as home. fullStacksAreStoredInTheBoxAtHome
     * expects a travel request for map 22, its first field.
     */
    private static final String HOME = "-24 s:22 b:0 b:0 b:0";
    /**
     * A bean-tree "-38" line with 3 in the field that aHarvestAnswerFliesThePickedBeansOff sees
     * drop to 1 as currentPips.
     */
    private static final String TREE = "-38 s:60 s:80 b:3 b:5 s:30 b:0 b:0";
    private static StandIn server;
    private static Game canvas;
    /**
     * Counter behind the unique marks that state() waits on. It keeps counting across tests, so an
     * old mark can never satisfy a later wait.
     */
    private static int sync;
    private AutoBot bot;

    /**
     * The server properties are set before the emulator and the midlet start, so the client
     * connects to this server's port. cinitclone runs before the first launch.
     */
    @BeforeClass
    public static void start() throws Exception {
        server = new StandIn();
        System.setProperty("server.host", "127.0.0.1");
        System.setProperty("server.port", String.valueOf(server.port));
        Headless.main(new String[] {"--appclassloader", "system"});
        GameMidlet.cinitclone();
        launch();
    }

    /**
     * Starts the midlet and waits for three things in turn: the loop to reach its end, the server
     * to log a connection within 10 s, and the primary connection to turn encrypted, polled every
     * 50 ms for up to about 5 s. The last wait does not fail on timeout. Tests that depend on
     * encryption assert it themselves.
     */
    private static void launch() throws Exception {
        new GameMidlet().startApp();
        // the loop stops; frames are run by hand
        Sounds.running = false;
        game.main2.LoopEnd.await(game.main.Game.class);
        canvas = (Game) Game.canvas;
        assertNotNull(server.await("connected", 10000));
        for (int i = 0; i < 100 && !Connection2.primary().encrypted; i++) {
            Thread.sleep(50);
        }
    }

    /**
     * Stopping the server here is the last step. Any test that quits the client has already
     * relaunched it, so the shared canvas stays valid until this point.
     */
    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** A fresh bot from the registry and a living player at (100, 100) on map 1, planet 1. */
    @Before
    public void freshBot() throws Exception {
        // Persisted settings are wiped first, so values saved by one test, such as petAuto, never
        // leak into the next.
        SaveStore.deleteAll();
        new Static().clears(59);
        new Static().cinitclones(59);
        bot = AutoBot.getInstance();
        // Movement and zone-change flags are reset by hand because they are statics that outlive a
        // test.
        MapMover.moving = false;
        GameState.zoneChanging = false;
        Renderer.getLevel().activate();
        Game.activeDialog = null;
        // This sync runs before server.clear(), so the replies the client sends while reapplying
        // this state are dropped and sent() in a test only sees its own traffic.
        state(player(100, 100, 100, 0, 0, 0), "-24 s:1 b:0 b:0 b:0", "-36 b:0 b:0", "-36 b:1 b:0", "-37 b:0");
        server.clear();
    }

    /**
     * Builds the "-26" player line, putting hp, x, y, rank, flag and autoAttack into their fields.
     * For example, player(0, 100, 100, 0, 0, 0) gives the dead player that
     * deathSendsThePlayerHomeAndFullHpTakesItBack sends.
     */
    private static String player(int hp, int x, int y, int rank, int flag, int autoAttack) {
        return "-26 i:1 i:" + hp + " i:100 s:" + x + " s:" + y + " b:" + rank + " b:1 b:" + flag + " b:" + autoAttack;
    }

    /** Sends the lines, then waits until a log line sent after them has been applied. */
    private static void state(String... lines) throws Exception {
        for (int i = 0; i < lines.length; i++) {
            server.send(lines[i]);
        }
        // The mark goes out after the given lines over the same stream. Once Commands.current()
        // shows it, every earlier line has been handled. The polling gives up after 100 checks 20
        // ms apart, about 2 s, and the assert then fails with the last logged text.
        String mark = "sync" + ++sync;
        server.send("-39 b:0 u:" + mark);
        for (int i = 0; i < 100 && !mark.equals(Commands.current()); i++) {
            Thread.sleep(20);
        }
        assertEquals(mark, Commands.current());
    }

    /**
     * Each call advances the game by exactly one update. Timers measured in frames therefore
     * elapse the same way on every run.
     */
    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            Game.update();
        }
    }

    /**
     * Waits up to 3 s for a logged line starting "recv TYPE:" and returns it whole, for example
     * "recv -33: 0 7". Elsewhere a null from server.await with a short timeout is used to check
     * that nothing was sent.
     */
    private static String sent(String type) throws InterruptedException {
        return server.await("recv " + type + ":", 3000);
    }

    @Test
    public void exitClosesTheConnectionAndResetsAndANewStartComesUpClean() throws Exception {
        // Two key presses with a frame after each are what drive the client to quit. The asserts
        // then check the server saw the disconnect, the midlet instance is gone and the map id is
        // back to 0.
        canvas.keyPressed(-7);
        frames(1);
        canvas.keyPressed(-6);
        frames(1);
        assertNotNull(server.await("disconnected", 3000));
        assertNull(GameMidlet.instance);
        assertEquals(0, MapInfo.mapId);
        // A fresh start must reuse the MessageHandler singleton and show the level as the current
        // screen, which proves the reset left nothing half-open.
        launch();
        assertSame(MessageHandler.getInstance(), Connection2.primary().handler);
        assertTrue(Connection2.primary().encrypted);
        frames(1);
        assertSame(Renderer.getLevel(), Game.currentScreen);
    }

    @Test
    public void theHandshakeKeysTheStreamAndTheHandlerAppliesTheMessages() throws Exception {
        assertSame(MessageHandler.getInstance(), Connection2.primary().handler);
        assertTrue(Connection2.primary().encrypted);
        assertNotNull(GameMidlet.sessionToken);
        assertTrue(GameMidlet.ready);
        // a 3-byte-length type and a 2-byte one the handler does not know
        state("66 i:5 u:skipped", "99 i:1", "-24 s:42 b:3 b:1 b:0", "-25 b:3 b:5 b:20 b:9 b:20 b:3 b:20");
        assertEquals(42, MapInfo.mapId);
        assertEquals(3, MapInfo.zoneId);
        assertEquals(9, GameData.getInstance().zonePlayers[1]);
        assertEquals(20, GameData.getInstance().zoneLimits[2]);
    }

    @Test
    public void aLostSessionReconnectsLogsInAgainAndGoesBackToItsMapAndZone() throws Exception {
        // The automation is switched on while on map 7, zone 2, and 100 frames let the bot record
        // that spot before the connection drops.
        bot.onEvent(31, null);
        state("-24 s:7 b:2 b:0 b:0");
        frames(100);
        server.send("close");
        // After the server closes the link, the client must reconnect with its session and send
        // its login again on its own.
        assertNotNull(server.await("connected, session", 10000));
        assertNotNull(sent("-23"));
        // The server places the player on map 1. The bot first asks to travel to map 7, then, once
        // there in zone 0, asks for zone 2.
        state("-24 s:1 b:0 b:0 b:0");
        assertTrue(GameState.zoneChanging);
        frames(100);
        assertEquals("recv -33: 0 7", sent("-33"));
        state("-24 s:7 b:0 b:0 b:0");
        frames(100);
        assertEquals("recv 21: 2", sent("21"));
    }

    @Test
    public void thePetsChatAsksForTheFarthestLivingMobAndForABean() throws Exception {
        SaveStore.saveByte("petAuto", 1);
        // Run again after the save so that the stored petAuto value takes effect, as freshBot runs
        // it after clearing the store.
        new Static().cinitclones(59);
        // Three mobs at x 110, 300 and 900. The one at 900 has 0 hp, so the farthest living one is
        // id 2 at 300, the last field of the expected "54" reply. The "-36" line puts item 13 in
        // the bag, which the bean request names.
        state("-28 b:3 i:1 s:110 s:100 i:50 b:2 b:0 i:2 s:300 s:100 i:50 b:2 b:0 i:3 s:900 s:100 i:0 b:2 b:0",
                "-36 b:1 b:1 s:13 b:6 i:5 u:bean");
        server.send("44 i:0 u:\"Why not attack\"");
        assertEquals("recv 54: 1 1 0 0 0 2 0", sent("54"));
        server.send("44 i:0 u:\"I need a bean\"");
        assertEquals("recv -43: 0 1 -1 0 13", sent("-43"));
    }

    @Test
    public void theAntiPkFlagGoesUpWithNoFlaggedPlayerAroundAndDownWithOne() throws Exception {
        bot.onEvent(1, null);
        // More than a second of real time is allowed to pass before the frames, on top of the
        // frame count. The flag change is only expected after both.
        Thread.sleep(1100);
        frames(80);
        assertEquals("recv -30: 1 0 0 0 8", sent("-30"));
        // Another player arrives with flag 8, and the player's own flag is already 8. The bot must
        // then send the flag back down to 0.
        state("-31 b:1 i:5 s:0 s:0 b:3", player(100, 100, 100, 0, 8, 0));
        Thread.sleep(1100);
        frames(80);
        assertEquals("recv -30: 1 0 0 0 0", sent("-30"));
    }

    @Test
    public void serverTextsOpenBoxesButZoneErrorsGoToTheLog() throws Exception {
        // Widgets left by earlier tests are removed so the emptiness checks at the end only see
        // this test's boxes.
        Widget.activeWidgets.removeAllElements();
        String error = "Không thể đổi khu vực lúc này";
        // This zone error is sent without state(), because it replaces the log text that state()
        // polls for. The loop waits for the error text itself.
        server.send("-39 b:2 u:\"" + error + "\"");
        for (int i = 0; i < 100 && !error.equals(Commands.current()); i++) {
            Thread.sleep(20);
        }
        assertEquals(error, Commands.current());
        assertNull(MessageBox2.current);
        // the second text waits until the first box's last page closes
        state("-39 b:2 u:\"Chào\\nbạn\"", "-39 b:2 u:sau");
        String[] pages = {"Chào", "bạn", "sau"};
        for (int page = 0; page < 3; page++) {
            assertEquals(pages[page], MessageBox2.current.wrappedLines[0]);
            frames(10);
            canvas.keyPressed(-5);
            frames(2);
        }
        assertNull(MessageBox2.current);
        assertTrue(Widget.activeWidgets.isEmpty());
    }

    @Test
    public void zoneNoticesPassTheBotsZoneFilterAndAnAlertOpensItsBox() throws Exception {
        Widget.activeWidgets.removeAllElements();
        // A type 5 text that is a zone notice must open neither a dialog nor a widget. A type 1
        // text must set activeDialog.
        state("-39 b:5 u:\"Không thể đổi khu vực\"");
        assertNull(Game.activeDialog);
        assertTrue(Widget.activeWidgets.isEmpty());
        state("-39 b:1 u:alert");
        assertNotNull(Game.activeDialog);
    }

    @Test
    public void anNpcMenuPickSendsItsEntryAndCloses() throws Exception {
        Widget.activeWidgets.removeAllElements();
        state("33 s:7 u:\"Ông già\" b:2 u:Mua u:Bán");
        frames(10);
        MessageBox2 box = MessageBox2.choiceDialog;
        // The tap lands 12 + 2 * 12 + 6 = 42 pixels below the box's unshifted top. The expected
        // "32" reply shows this is entry 1 of NPC 7's two entries.
        int y = box.y - box.yShift + 12 + 2 * 12 + 6;
        canvas.pointerPressed(box.x + 10, y);
        canvas.pointerReleased(box.x + 10, y);
        frames(2);
        assertEquals("recv 32: 0 7 1", sent("32"));
        assertNull(MessageBox2.choiceDialog);
        assertTrue(Widget.activeWidgets.isEmpty());
    }

    @Test
    public void aTapOnALongNpcMenusClosePicksNoHiddenEntryAndClosesIt() throws Exception {
        Widget.activeWidgets.removeAllElements();
        // Twelve entries are more than the box shows, so the Close key at the bottom left lies
        // outside the drawn rows. The tap must close the menu without sending any pick.
        state("33 s:7 u:\"Ông già\" b:12 u:a u:b u:c u:d u:e u:f u:g u:h u:i u:j u:k u:l");
        frames(10);
        // the middle of the drawn Close, on the left slot, under the box's visible rows
        canvas.pointerPressed(30, Game.screenHeight - 10);
        canvas.pointerReleased(30, Game.screenHeight - 10);
        frames(2);
        assertNull(MessageBox2.choiceDialog);
        assertNull(server.await("recv 32:", 300));
    }

    @Test
    public void aScrolledNpcMenuPicksOnlyOnATapOnADrawnRowAndABoxReplacingItIsDrawnPlain() throws Exception {
        Widget.activeWidgets.removeAllElements();
        state("33 s:10 u:\"Ông già\" b:12 u:a u:b u:c u:d u:e u:f u:g u:h u:i u:j u:k u:l");
        frames(10);
        MessageBox2 box = MessageBox2.choiceDialog;
        // a drag up the rows scrolls the menu down and picks nothing where it lifts
        canvas.pointerPressed(box.x + 10, 150);
        frames(1);
        canvas.pointerDragged(box.x + 10, 100);
        frames(1);
        canvas.pointerReleased(box.x + 10, 100);
        frames(10);
        assertSame(box, MessageBox2.choiceDialog);
        assertTrue(MessageBox2.menu.top > 12);
        // a tap above the box or on its top edge, where the entries scrolled out at the top lie, picks nothing
        for (int y = box.y - 10; y < box.y + 2; y += 11) {
            canvas.pointerPressed(box.x + 10, y);
            canvas.pointerReleased(box.x + 10, y);
            frames(2);
        }
        assertNull(server.await("recv 32:", 300));
        assertSame(box, MessageBox2.choiceDialog);
        // a paged dialog that replaces the scrolled menu is drawn neither clipped nor scrolled
        state("-39 b:2 u:later");
        frames(10);
        assertNull(MessageBox2.menu);
        assertNull(MessageBox2.choiceDialog);
        canvas.keyPressed(-5);
        canvas.keyReleased(-5);
        frames(1);
        assertNull(MessageBox2.current);
    }

    @Test
    public void aPagedDialogReplacedByAnotherBoxHoldsBackNoLaterOne() throws Exception {
        Widget.activeWidgets.removeAllElements();
        // A paged box is replaced by a please-wait box. Clearing the wait box and then sending
        // "later" must show "later" at once, instead of keeping it queued behind the dropped
        // "first".
        state("-39 b:2 u:first", "-39 b:6 u:\"Vui lòng chờ\"");
        frames(1);
        state("-39 b:6 u:", "-39 b:2 u:later");
        frames(1);
        assertEquals("later", MessageBox2.current.wrappedLines[0]);
        assertTrue(Widget.activeWidgets.contains(MessageBox2.current));
    }

    @Test
    public void aPleaseWaitBoxStaysUntilAnEmptyTextClosesIt() throws Exception {
        Widget.activeWidgets.removeAllElements();
        state("-39 b:6 u:\"Vui lòng chờ\"");
        // Twenty frames pass with the wait box still the only widget, so it has no timeout. Only
        // the empty type 6 text removes it.
        frames(20);
        assertEquals(1, Widget.activeWidgets.size());
        state("-39 b:6 u:");
        frames(1);
        assertTrue(Widget.activeWidgets.isEmpty());
    }

    @Test
    public void aLinkBoxsButtonOpensItAndQuits() throws Exception {
        // The link box's default key opens the url and quits the client. The server then sees a
        // disconnect and the midlet instance is cleared.
        state("-39 b:8 u:site u:http://localhost/");
        frames(10);
        canvas.keyPressed(-5);
        frames(1);
        assertNotNull(server.await("disconnected", 3000));
        assertNull(GameMidlet.instance);
        // Relaunching restores the shared client for the tests that follow.
        launch();
    }

    @Test
    public void aTapOnEachOfALinkBoxsButtonsPressesItAndOnlyIt() throws Exception {
        Widget.activeWidgets.removeAllElements();
        state("-39 b:8 u:site u:http://localhost/");
        MessageBox2 link = (MessageBox2) Widget.activeWidgets.lastElement();
        // the right end of the drawn Close shuts the box, the OK beside it stays unpressed
        Button close = link.secondButton;
        // The tap hits the last column of Close's bounds. It must shut the box and leave the
        // midlet running, so OK must not have fired.
        canvas.pointerPressed(close.x + close.width - 1, close.y + 2);
        canvas.pointerReleased(close.x + close.width - 1, close.y + 2);
        frames(2);
        assertTrue(Widget.activeWidgets.isEmpty());
        assertNotNull(GameMidlet.instance);
        // the top left of the drawn OK opens the url and quits
        state("-39 b:8 u:site u:http://localhost/");
        link = (MessageBox2) Widget.activeWidgets.lastElement();
        // One pixel inside OK's top-left corner is enough to open the url and quit.
        canvas.pointerPressed(link.okButton.x + 1, link.okButton.y + 1);
        canvas.pointerReleased(link.okButton.x + 1, link.okButton.y + 1);
        frames(1);
        assertNull(GameMidlet.instance);
        launch();
    }

    @Test
    public void withTheChatPanelOpenATapOnAnyPartOfItsDrawnButtonsPressesThatButtonAndNotTheHiddenChat() {
        canvas.keyPressed(-5);
        frames(1);
        MessageBox box = MessageBox.getInstance();
        assertTrue(box.active);
        Button send = box.okButton;
        Button close = box.cancelButton;
        // the drawn Gửi's right end and Đóng's left end lie over the centre slot
        box.textField.setText("chào bạn");
        // Three pixels in from Gửi's right end and from Đóng's left end fall over the centre
        // soft-key slot. Each tap must press the drawn button, not the Chat key under it. Sending
        // puts the text into the speech bubble's current label.
        tap(send.x + send.width - 3, send.y + 5);
        assertEquals("chào bạn", Renderer.bubble.queue.current.label);
        box.textField.setText("a");
        // The first Close tap only clears the text field. The second, on an empty field, closes
        // the panel.
        tap(close.x + 3, close.y + 5);
        assertEquals("", box.textField.getText());
        assertTrue(box.active);
        tap(close.x + 3, close.y + 5);
        assertFalse(box.active);
        // with the panel closed, the centre slot's Chat opens it
        tap(Game.screenWidth / 2, Game.screenHeight - 5);
        assertTrue(box.active);
        // The panel is closed again so later tests start with it shut.
        tap(close.x + 3, close.y + 5);
    }

    @Test
    public void aBoxOverTheChatPanelIsDrawnOnTopAndTakesItsFire() throws Exception {
        Widget.activeWidgets.removeAllElements();
        canvas.keyPressed(-5);
        frames(1);
        MessageBox chat = MessageBox.getInstance();
        assertTrue(chat.active);
        // the link box's buttons are drawn over the panel's, and its drawn Close shuts it
        state("-39 b:8 u:site u:http://localhost/");
        frames(10);
        MessageBox2 link = (MessageBox2) Widget.activeWidgets.lastElement();
        Button close = link.secondButton;
        // Pixels under the link box's buttons are captured with the chat panel open, then again
        // with it closed. Equal arrays show the box is painted above the panel.
        int[] ok = drawn(link.okButton), shut = drawn(close);
        chat.active = false;
        assertArrayEquals(drawn(link.okButton), ok);
        assertArrayEquals(drawn(close), shut);
        chat.active = true;
        canvas.pointerPressed(close.x + close.width / 2, close.y + close.height / 2);
        canvas.pointerReleased(close.x + close.width / 2, close.y + close.height / 2);
        frames(2);
        assertTrue(Widget.activeWidgets.isEmpty());
        assertTrue(chat.active);
        // fire on the NPC menu presses its fire button, Close, as without the panel
        state("33 s:7 u:\"Ông già\" b:2 u:Mua u:Bán");
        frames(10);
        // With the NPC menu open over the panel, the fire key goes to the menu and closes it
        // without a pick. No "32" line appears.
        canvas.keyPressed(-5);
        frames(1);
        assertNull(MessageBox2.choiceDialog);
        assertNull(server.await("recv 32:", 300));
        // with no box the field keeps fire: its text is said
        chat.textField.setText("hi");
        // With no box open, fire goes to the chat field, which sends its text and empties the
        // field.
        canvas.keyPressed(-5);
        frames(1);
        assertEquals("", chat.textField.getText());
        // fire on the link box opens the url and quits
        state("-39 b:8 u:site u:http://localhost/");
        frames(10);
        canvas.keyPressed(-5);
        frames(1);
        assertNull(GameMidlet.instance);
        launch();
    }

    /** The canvas painted, read back over the button. */
    private static int[] drawn(Button b) {
        // The whole canvas is painted into an off-screen image. getRGB then copies the button's
        // rectangle row by row with a scan length of its width, so the array holds width * height
        // pixels.
        Image screen = Image.createImage(Game.screenWidth, Game.screenHeight);
        canvas.paint(screen.getGraphics());
        int[] rgb = new int[b.width * b.height];
        screen.getRGB(rgb, 0, b.width, b.x, b.y, b.width, b.height);
        return rgb;
    }

    /**
     * Converts the panel's world position to screen coordinates by subtracting the camera. The tap
     * lands at its horizontal middle, 2 pixels below its top.
     */
    private static void tap(Panel label) {
        tap(label.x + label.width / 2 - Renderer.cameraX, label.y - Renderer.cameraY + 2);
    }

    /**
     * Press and release at the same spot, then one frame so the tap is processed before the caller
     * checks.
     */
    private static void tap(int x, int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        frames(1);
    }

    @Test
    public void aTapOnAMapLabelWalksThePlayerThere() throws Exception {
        // One map label with the box 100,100 to 140,140. Tapping it walks the player to the
        // middle, (100 + 140) / 2 = 120 on each axis, and the spot is reported in a "-7" line.
        state("-24 s:1 b:0 b:0 b:1 s:100 s:100 s:140 s:140 b:0 b:0 u:hop");
        frames(1);
        tap((Panel) Panel.panels.lastElement());
        frames(60);
        assertEquals(120, Character.getPlayer().x);
        assertEquals(120, Character.getPlayer().y);
        assertEquals("recv -7: 0 120 0 120", sent("-7"));
        // the walk is sent once
        frames(20);
        assertNull(server.await("recv -7:", 300));
    }

    @Test
    public void aHeldDirectionKeyWalksThePlayerAndItsReleaseSendsTheSpot() throws Exception {
        // Holding the key for five frames moves the player from x 100 to 120. The release reports
        // that spot.
        canvas.keyPressed(-4);
        frames(5);
        canvas.keyReleased(-4);
        frames(1);
        assertEquals("recv -7: 0 120 0 100", sent("-7"));
    }

    @Test
    public void theBeanTreeRefreshesWhenItsTimeIsUpAndATapOnItsCaptionHarvests() throws Exception {
        // A tree line with 0 in the field before the two trailing bytes makes the client ask for a
        // refresh ("-34: 2") within 21 frames. A tap on its caption asks for a harvest ("-34: 1").
        state("-38 s:60 s:80 b:2 b:5 s:0 b:0 b:0");
        frames(21);
        assertEquals("recv -34: 2", sent("-34"));
        tap((Panel) Panel.panels.lastElement());
        assertEquals("recv -34: 1", sent("-34"));
    }

    @Test
    public void theBeanTreeIsDrawn() throws Exception {
        state(TREE);
        frames(1);
        // the art is blank: the sprite cache shows what was drawn
        java.lang.reflect.Field cache = Icon.class.getDeclaredField("images");
        cache.setAccessible(true);
        Image[] sprites = (Image[]) cache.get(null);
        // The tree's sprite slot is emptied first, so a non-null slot after the paint can only
        // come from this paint.
        sprites[GameData.getInstance().beanTree.unitType] = null;
        canvas.paint(Image.createImage(Game.screenWidth, Game.screenHeight).getGraphics());
        assertNotNull(sprites[GameData.getInstance().beanTree.unitType]);
    }

    @Test
    public void aHarvestAnswerFliesThePickedBeansOff() throws Exception {
        state(TREE);
        int effects = EffectManager.effects.size();
        // The pip count drops from 3 in TREE to 1 here. Two effects are added, one per picked
        // bean.
        state("-38 s:60 s:80 b:1 b:5 s:30 b:0 b:0");
        frames(2);
        assertEquals(1, GameData.getInstance().beanTree.currentPips);
        assertEquals(effects + 2, EffectManager.effects.size());
    }

    @Test
    public void deathSendsThePlayerHomeAndFullHpTakesItBack() throws Exception {
        // With the player dead on map 9, the bot asks to go home with a "-15" line. Back home with
        // full hp, it asks to travel back to map 9.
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
        assertEquals("", Commands.current());
    }

    @Test
    public void beansAreAskedForGivenToThePartyAndHarvestedAtHome() throws Exception {
        bot.onEvent(20, null);
        bot.onEvent(21, null);
        bot.onEvent(22, null);
        // Cleared after the switches so no dialog is left standing over the frames that follow.
        Game.activeDialog = null;
        // Two party members, ids 70 and 71. The give goes to 71, the last field of the "-40" line.
        // Once home with TREE, the bot walks the NPC and menu steps for the harvest.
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
    public void tdltIsUsedDuringAutoAttackWhileItHasUsesLeft() throws Exception {
        bot.onEvent(7, null);
        // A player line with autoAttack 1, and one item whose name ends in "left". While
        // attacking, the bot must use it.
        state(player(100, 100, 100, 0, 0, 1), "-36 b:0 b:1 s:521 b:0 i:1 u:\"abcdefghijklmnopqr12 left\"");
        frames(40);
        assertEquals("recv -43: 0 1 -1 2 9", sent("-43"));
    }

    @Test
    public void theMapLockTakesThePlayerBackToItsMapThenItsZone() throws Exception {
        // The lock is switched on at map 5, zone 1. Moved to map 8, the bot asks for map 5 first,
        // then for zone 1 once back on that map with zone 2.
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
        // The lock remembers 100,100. After the player is moved to 140,100, the bot walks it back.
        state(player(100, 140, 100, 0, 0, 0));
        frames(60);
        assertEquals("recv -7: 0 100 0 100", sent("-7"));
    }

    @Test
    public void aPingKeepsTheSessionAlive() throws Exception {
        // Seventy idle frames are enough for the client to send a "-29" keep-alive.
        frames(70);
        assertNotNull(sent("-29"));
    }

    @Test
    public void autoZoneMovesToAZoneWithAtLeastTwoFewerPlayers() throws Exception {
        bot.onEvent(2, null);
        Game.activeDialog = null;
        // The bot's last-switch time is set to 0 by reflection, so no recent switch can hold back
        // the move.
        java.lang.reflect.Field checked = AutoBot.class.getDeclaredField("lastZoneSwitch");
        checked.setAccessible(true);
        checked.setLong(null, 0L);
        // In zone 1 with 9 players, against 5 in zone 0 and 3 in zone 2, the bot asks for zone 2.
        state("-24 s:1 b:1 b:0 b:0", "-25 b:3 b:5 b:20 b:9 b:20 b:3 b:20");
        frames(60);
        assertEquals("recv 21: 2", sent("21"));
    }

    @Test
    public void tdltIsBoughtAtItsShopAndAtTheShopsMapWhenItRunsOut() throws Exception {
        bot.onEvent(3, null);
        // At 981,408 on map 5 the bot opens NPC 39, picks entry 3 and buys.
        state("-24 s:5 b:0 b:0 b:0", player(100, 981, 408, 2, 0, 0));
        frames(50);
        assertEquals("recv 33: 0 39", sent("33"));
        assertEquals("recv 32: 0 39 3", sent("32"));
        assertEquals("recv -30: 1 0 0 2 9", sent("-30"));
        // The same event is sent again and a second one is added. Starting from map 1 while
        // attacking, the bot heads for map 5 and leaves no command active.
        bot.onEvent(3, null);
        bot.onEvent(4, null);
        state("-24 s:1 b:0 b:0 b:0", player(100, 100, 100, 2, 0, 1));
        frames(50);
        assertEquals("recv -33: 0 5", sent("-33"));
        assertTrue(!GameState.commandActive);
    }

    @Test
    public void aBuffItemIsUsedOnlyWhileItsEffectIsOff() throws Exception {
        bot.onEvent(15, null);
        state("-36 b:0 b:1 s:381 b:0 i:3 u:buff");
        frames(100);
        assertEquals("recv -43: 0 1 -1 1 125", sent("-43"));
        // Once a "-37" line reports the effect as on, the earlier traffic is cleared. A hundred
        // frames must then pass without any further "-43" use.
        state("-37 b:1 s:2754");
        server.clear();
        frames(100);
        assertNull(server.await("recv -43:", 500));
    }

    @Test
    public void flyingAboveWalksToAPointFiftyAboveThePlayer() throws Exception {
        bot.onEvent(29, null);
        frames(60);
        // The walk target's y is 100 - 50 = 50, fifty above the player.
        assertEquals("recv -7: 0 99 0 50", sent("-7"));
    }

    @Test
    public void fullStacksAreStoredInTheBoxAtHome() throws Exception {
        bot.onEvent(30, null);
        // A stack of 95 of item 13 on map 9 sends the bot to map 22, the home map in HOME.
        state("-24 s:9 b:0 b:0 b:0", "-36 b:0 b:1 s:13 b:0 i:95 u:stack", "-36 b:1 b:2 s:14 b:0 i:1 u:other s:-1 b:0 i:0 u:none");
        frames(110);
        assertEquals("recv -33: 0 22", sent("-33"));
        state(HOME, TREE);
        frames(110);
        // The box step waits on real time, so more than five seconds pass before the last frames.
        Thread.sleep(5100);
        frames(110);
        assertEquals("recv -41: 1 0", sent("-41"));
    }

    @Test
    public void aServerBurstPlaysThenEnds() throws Exception {
        state("-42 b:0 s:60 s:80");
        assertNotNull(Game.burst);
        Image screen = Image.createImage(Game.screenWidth, Game.screenHeight);
        // The burst advances on paint calls, not on Game.update, and is gone after 15 paints.
        for (int i = 0; i < 15; i++) {
            canvas.paint(screen.getGraphics());
        }
        assertNull(Game.burst);
    }

    @Test
    public void theTargetArrowPointsAtTheCaptionTheServerNames() throws Exception {
        // Two labels, the second spanning 100 to 140. The "-42" line aims at label 1, so the
        // arrow's x is the middle, 120.
        state("-24 s:1 b:0 b:0 b:2 s:0 s:0 s:40 s:40 b:0 b:0 u:a s:100 s:100 s:140 s:140 b:0 b:0 u:hop", "-42 b:1 s:1 s:0");
        // over the middle of the caption drawn on the box 100 to 140
        assertTrue(ParticleField.visible);
        assertEquals(120, ParticleField.targetX);
        // drawn over the caption, not under it
        Image screen = Image.createImage(Game.screenWidth, Game.screenHeight);
        canvas.paint(screen.getGraphics());
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, 120 - Renderer.cameraX, 94 - Renderer.cameraY, 1, 1);
        // The pixel at world (120, 94), just above the caption's box, is read back with alpha
        // masked off. It must be the arrow's colour, which shows the arrow is painted after the
        // caption.
        assertEquals(0xFFE000, rgb[0] & 0xFFFFFF);
    }

    @Test
    public void theTaskTargetFlaggedByOneCountIsAimedAtByTheNext() throws Exception {
        // Two updates for mob 2 at 300,120. The target stays on that mob, with y 125.
        state("-28 b:2 i:1 s:110 s:100 i:50 b:0 b:0 i:2 s:300 s:120 i:50 b:0 b:0", "-54 i:2 b:3", "-54 i:2 b:2");
        assertEquals(300, ParticleField.targetX);
        assertEquals(125, ParticleField.targetY);
        // the last one stays on the mob, not on the focused soft key's (0, 0)
        state("-54 i:2 b:0");
        assertEquals(300, ParticleField.targetX);
    }

    @Test
    public void aServerEffectRunsOnThePlayerUntilItIsRemoved() throws Exception {
        int effects = EffectManager.effects.size();
        // Effect 77 is added to the manager's list and removed again by the "-42" type 3 line.
        state("-42 b:2 s:77 s:5");
        assertEquals(effects + 1, EffectManager.effects.size());
        state("-42 b:3 s:77 s:0");
        assertEquals(effects, EffectManager.effects.size());
    }
}

/*
 * Runs the MIDlet against a StandIn server on a local port, writes server lines into the client
 * and reads back what the client sends. Once the connection is made and the stream is keyed,
 * start() stops the main loop, so every test drives frames by hand. state() sends lines followed
 * by a unique "-39" marker and waits until PacketReader.current() shows the marker, so the earlier
 * lines have been handled before the test goes on. sent() waits for the server's "recv <type>:"
 * record of client output. Tests that quit the MIDlet call startMidlet again, so the next test has
 * a live connection and a fresh canvas.
 */
package game.main2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.game.AppController;
import app.game.AutoBot;
import app.game.Button;
import app.game.Caption;
import app.game.CommandBar;
import app.game.Displays;
import app.game.Effect;
import app.game.EffectManager;
import app.game.Effects2;
import app.game.Game2;
import app.game.MessageBox;
import app.game.GameState;
import app.game.InputDialog;
import app.game.Level;
import app.game.MapMover;
import app.game.MessageDialog;
import app.game.Movement;
import app.game.Overlay;
import app.game.PacketReader;
import app.game.RecordStorage;
import app.game.Renderer;
import app.game.SaveSlot;
import app.game.Static;
import app.game.Stats;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/**
 * The app.game part's network jobs: game.main2.GameMidlet started against the stand-in server,
 * the state sent by the server, the bot's automations switched on from its menu actions, and
 * what the client sends read from the server's output.
 */
public class NetworkJobsTest {
    /** Home (planet 1 + 21) with its bean tree. */
    private static final String HOME = "-24 s:22 b:0 b:0 b:0";
    /**
     * Sent together with HOME by the tests that need the player at home with the tree present.
     */
    private static final String TREE = "-38 s:60 s:80 b:3 b:5 s:30 b:0 b:0";
    /**
     * Shared by every test and stopped only in stop(), after the last test.
     */
    private static StandIn server;
    /**
     * Replaced by each startMidlet call, because a restart builds a new GameCanvas.
     */
    private static GameCanvas canvas;
    /**
     * Incremented before each use, so the markers read "sync1", "sync2" and so on, and a wait
     * never matches an older marker.
     */
    private static int sync;
    private AutoBot bot;

    @BeforeClass
    public static void start() throws Exception {
        // Created before the properties are set, so its port can be passed to the MIDlet.
        server = new StandIn();
        System.setProperty("server.host", "127.0.0.1");
        System.setProperty("server.port", String.valueOf(server.port));
        Headless.main(new String[] {"--appclassloader", "system"});
        GameMidlet.cinitclone();
        startMidlet();
    }

    /**
     * Waits up to 10 s for the server to record "connected", then up to 5 s (100 tries of 50 ms)
     * for the primary display's stream to be keyed.
     */
    private static void startMidlet() throws Exception {
        new GameMidlet().startApp();
        // the loop stops; frames are run by hand
        AppController.active = false;
        LoopEnd.await(GameCanvas.class);
        canvas = (GameCanvas) GameCanvas.display;
        assertNotNull(server.await("connected", 10000));
        for (int i = 0; i < 100 && !Displays.getPrimary().encrypted; i++) {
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
        // The store is emptied before the registry sets the bot up again, so every bot setting
        // starts from an empty store.
        RecordStorage.deleteAll();
        new Static().clears(59);
        new Static().cinitclones(59);
        bot = AutoBot.getInstance();
        MapMover.moving = false;
        GameState.reconnected = false;
        Movement.stop();
        Level.getInstance().show();
        GameCanvas.activeDialog = null;
        // Gives every test the same start: a player with hp 100 at (100, 100) on map 1, plus the
        // lines that follow it.
        state(player(100, 100, 100, 0, 0, 0), "-24 s:1 b:0 b:0 b:0", "-36 b:0 b:0", "-36 b:1 b:0", "-37 b:0");
        // Clearing after the base state means client output sent because of it cannot satisfy a
        // later await; the buff test depends on this as well.
        server.clear();
    }

    /**
     * Builds a "-26" line with the arguments in order, between fixed fields; for example,
     * player(0, 100, 100, 0, 0, 0) gives "-26 i:1 i:0 i:100 s:100 s:100 b:0 b:1 b:0 b:0".
     */
    private static String player(int hp, int x, int y, int rank, int flag, int autoAttack) {
        return "-26 i:1 i:" + hp + " i:100 s:" + x + " s:" + y + " b:" + rank + " b:1 b:" + flag + " b:" + autoAttack;
    }

    /** Sends the lines, then waits until a log line sent after them has been applied. */
    private static void state(String... lines) throws Exception {
        for (int i = 0; i < lines.length; i++) {
            server.send(lines[i]);
        }
        // The marker goes last, so seeing it as the current text shows that the lines sent before
        // it were read first.
        String mark = "sync" + ++sync;
        server.send("-39 b:0 u:" + mark);
        for (int i = 0; i < 100 && !mark.equals(PacketReader.current()); i++) {
            Thread.sleep(20);
        }
        // Fails the test if the marker did not arrive within about 2 s (100 tries of 20 ms).
        assertEquals(mark, PacketReader.current());
    }

    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            GameCanvas.update();
        }
    }

    /**
     * Returns the first recorded line for this type within 3 s. Tests use assertNull on a direct
     * await to check that nothing of a type was sent.
     */
    private static String sent(String type) throws InterruptedException {
        return server.await("recv " + type + ":", 3000);
    }

    @Test
    public void exitClosesTheConnectionAndClearsAndASecondStartComesUpClean() throws Exception {
        GameCanvas old = canvas;
        // After exit, the server sees the disconnect and serverHost is null; a second start must
        // give a new canvas, a keyed stream and the game screen.
        GameMidlet.instance.exit();
        assertNotNull(server.await("disconnected", 3000));
        assertNull(GameMidlet.serverHost);
        startMidlet();
        assertTrue(canvas != old);
        assertTrue(Displays.getPrimary().encrypted);
        assertSame(Level.getInstance(), GameCanvas.currentScreen);
    }

    @Test
    public void theHandshakeKeysTheStreamAndUnknownMessagesLeaveItInStep() throws Exception {
        assertTrue(Displays.getPrimary().encrypted);
        assertNotNull(GameMidlet.token);
        assertTrue(GameMidlet.running);
        // a 3-byte-length type and a 2-byte one the handler does not know
        state("66 i:5 u:skipped", "99 i:1", "-24 s:42 b:3 b:1 b:0", "-25 b:3 b:5 b:20 b:9 b:20 b:3 b:20");
        // Map and zone come from the "-24" line even though unknown types came before it. Reading
        // "-25" as three (players, limit) pairs, (5, 20), (9, 20) and (3, 20), zone 1 has 9
        // players and zone 2 has a limit of 20.
        assertEquals(42, Stats.mapId);
        assertEquals(3, Stats.zoneId);
        assertEquals(9, PacketReader.getZonePlayers(1));
        assertEquals(20, PacketReader.getZoneLimit(2));
    }

    @Test
    public void aLostSessionReconnectsLogsInAgainAndGoesBackToItsMapAndZone() throws Exception {
        // Action 31 is switched on and then survives a registry reload, before the player is
        // placed on map 7, zone 2.
        bot.onAction(31, null);
        // the setting comes back from RMS when the registry sets the bot up again
        new Static().clears(59);
        new Static().cinitclones(59);
        state("-24 s:7 b:2 b:0 b:0");
        frames(1);
        // The server drops the session; the client has to connect again and send "-23" on its own.
        server.send("close");
        assertNotNull(server.await("connected, session", 10000));
        assertNotNull(sent("-23"));
        state("-24 s:1 b:0 b:0 b:0");
        assertTrue(GameState.reconnected);
        frames(100);
        // Now on map 1 after logging in again, the client asks for map 7 ("-33: 0 7"); once it is
        // there, it asks for zone 2 ("21: 2").
        assertEquals("recv -33: 0 7", sent("-33"));
        state("-24 s:7 b:0 b:0 b:0");
        frames(100);
        assertEquals("recv 21: 2", sent("21"));
    }

    @Test
    public void thePetsChatAsksForTheFarthestLivingMobAndForABean() throws Exception {
        // Of the three mobs at x 110, 300 and 900, the one at 900 has hp 0. So the farthest living
        // mob, id 2 at 300, is the one named in the "54" request.
        bot.onAction(25, null);
        state("-28 b:3 i:1 s:110 s:100 i:50 b:2 b:0 i:2 s:300 s:100 i:50 b:2 b:0 i:3 s:900 s:100 i:0 b:2 b:0",
                "-36 b:1 b:1 s:13 b:6 i:5 u:bean");
        server.send("44 i:0 u:\"Why not attack\"");
        assertEquals("recv 54: 1 1 0 0 0 2 0", sent("54"));
        server.send("44 i:0 u:\"I need a bean\"");
        assertEquals("recv -43: 1 1 -1 0 13", sent("-43"));
    }

    @Test
    public void theBeanTreeRefreshesWhenItsTimeIsUpAndATapOnItsCaptionHarvests() throws Exception {
        // A tree line with time 0 makes the client send "-34: 2" within 21 frames. A tap on the
        // tree's caption then sends "-34: 1".
        state("-38 s:60 s:80 b:2 b:5 s:0 b:0 b:0");
        frames(21);
        assertEquals("recv -34: 2", sent("-34"));
        Caption caption = (Caption) Caption.all.lastElement();
        canvas.pointerPressed(caption.x - Level.cameraX, caption.y - Level.cameraY + 2);
        canvas.pointerReleased(caption.x - Level.cameraX, caption.y - Level.cameraY + 2);
        frames(1);
        assertEquals("recv -34: 1", sent("-34"));
    }

    @Test
    public void theBeanTreeIsDrawn() throws Exception {
        state(TREE);
        Overlay.overlays.removeAllElements();
        // the art is blank: the sprite cache shows what was drawn
        java.lang.reflect.Field cache = Renderer.class.getDeclaredField("images");
        cache.setAccessible(true);
        Image[] sprites = (Image[]) cache.get(null);
        int kind = Game2.getInstance().stockBar.kind;
        sprites[kind] = null;
        canvas.paint(Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics());
        assertNotNull(sprites[kind]);
    }

    @Test
    public void aTapOnAPopupCaptionWithNothingThereWalksThereOnce() throws Exception {
        // After one tap, 30 frames send one "-7" walk to the caption; 30 more frames send none
        // within 500 ms.
        state("-24 s:1 b:0 b:0 b:1 s:100 s:100 s:140 s:140 b:1 b:0 u:box");
        Caption caption = (Caption) Caption.all.lastElement();
        canvas.pointerPressed(caption.x - Level.cameraX, caption.y - Level.cameraY + 2);
        canvas.pointerReleased(caption.x - Level.cameraX, caption.y - Level.cameraY + 2);
        frames(30);
        assertEquals("recv -7: 0 120 0 -116", sent("-7"));
        frames(30);
        assertNull(server.await("recv -7:", 500));
    }

    @Test
    public void aHeldDirectionKeyWalksThePlayerAndTheReleaseSendsTheSpot() throws Exception {
        // Holding -4 for 5 frames at 4 px per frame moves the player from x 100 to 120, and the
        // release reports (120, 100).
        canvas.keyPressed(-4);
        frames(5);
        canvas.keyReleased(-4);
        frames(1);
        assertEquals("recv -7: 0 120 0 100", sent("-7"));
    }

    @Test
    public void anNpcMenuFromTheServerSendsThePickedEntryAndCloses() throws Exception {
        state("-50 s:4 u:\"Ông già\\nMua\\nBán\"");
        assertNotNull(MessageDialog.menu);
        // One -2 moves the mark from the first entry to the second, so -5 sends index 1 for NPC 4
        // and closes the menu.
        canvas.keyPressed(-2);
        frames(1);
        canvas.keyReleased(-2);
        canvas.keyPressed(-5);
        frames(2);
        assertEquals("recv 32: 0 4 1", sent("32"));
        assertNull(MessageDialog.menu);
    }

    @Test
    public void aScrolledNpcMenuPicksOnlyOnATapOnADrawnRowAndABoxReplacingItIsDrawnPlain() throws Exception {
        Overlay.overlays.removeAllElements();
        MessageDialog.clears();
        String menu = "-50 s:4 u:\"Ông già";
        for (int i = 1; i <= 30; i++) {
            menu += "\\nMục " + i;
        }
        state(menu + "\"");
        frames(10);
        MessageDialog box = MessageDialog.singleMenu;
        // a drag up the rows scrolls the menu down and picks nothing where it lifts
        canvas.pointerPressed(box.x + 10, box.y + 100);
        frames(1);
        canvas.pointerDragged(box.x + 10, box.y + 35);
        frames(10);
        canvas.pointerReleased(box.x + 10, box.y + 35);
        frames(2);
        assertSame(box, MessageDialog.singleMenu);
        assertEquals(65, MessageDialog.menu.offsetY);
        // a tap above the box, on its top edge (a row scrolled partly out), under the drawn rows or below the box picks nothing
        int[] ys = {box.y - 10, box.y + 1, box.y + box.height - 10, box.y + box.height + 2};
        for (int i = 0; i < ys.length; i++) {
            canvas.pointerPressed(box.x + 10, ys[i]);
            canvas.pointerReleased(box.x + 10, ys[i]);
            frames(2);
        }
        assertNull(server.await("recv 32:", 300));
        assertSame(box, MessageDialog.singleMenu);
        // a paged dialog that replaces the scrolled menu is drawn neither clipped nor scrolled: its text shows
        state("-39 b:2 u:later");
        frames(10);
        MessageDialog later = MessageDialog.current;
        Image screen = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        canvas.paint(screen.getGraphics());
        // Reads an 8 px high strip, 12 px below the dialog's drawn top and 2 px in from each side.
        // Any pixel that is not white means text was drawn there.
        int[] rgb = new int[(later.width - 4) * 8];
        screen.getRGB(rgb, 0, later.width - 4, later.x + 2, later.y - later.yOffset + 12, later.width - 4, 8);
        boolean text = false;
        for (int i = 0; i < rgb.length; i++) {
            text |= (rgb[i] & 0xFFFFFF) != 0xFFFFFF;
        }
        assertTrue(text);
        Overlay.overlays.removeAllElements();
        MessageDialog.clears();
    }

    @Test
    public void aServerTextArrivingWhileOneIsOpenWaitsForIt() throws Exception {
        MessageDialog.current = null;
        // Both texts arrive while no dialog is open. The second waits until the first is closed by
        // -5 after 11 frames.
        state("-39 b:2 u:first", "-39 b:2 u:second");
        assertEquals("first", MessageDialog.current.lines[0]);
        frames(11);
        canvas.keyPressed(-5);
        frames(1);
        assertEquals("second", MessageDialog.current.lines[0]);
    }

    @Test
    public void aPagedDialogThatALinkBoxOrNpcMenuReplacedHoldsBackNoLaterOne() throws Exception {
        // Whether a link box or an NPC menu replaced the "first" dialog, a later "second" becomes
        // current at once, without any key press.
        String[] boxes = {"-51 u:\"Bản mới\" u:http://127.0.0.1/", "-50 s:4 u:\"Ông già\\nMua\\nBán\""};
        for (int i = 0; i < boxes.length; i++) {
            MessageDialog.current = null;
            state("-39 b:2 u:first", boxes[i]);
            frames(1);
            state("-39 b:2 u:second");
            assertEquals("second", MessageDialog.current.lines[0]);
        }
        Overlay.overlays.removeAllElements();
        MessageDialog.clears();
    }

    @Test
    public void theLinkBoxOpensItsUrlAndQuitsCleanlyOnItsOkKeyOrFire() throws Exception {
        // Both -6 and -5 on the link box end the MIDlet (instance null) and close the connection;
        // the MIDlet is then started again for the next loop pass and the next test.
        int[] keys = {-6, -5};
        for (int i = 0; i < keys.length; i++) {
            state("-51 u:\"Bản mới\" u:http://127.0.0.1/");
            canvas.keyPressed(keys[i]);
            frames(1);
            assertNull(GameMidlet.instance);
            assertNotNull(server.await("disconnected", 3000));
            startMidlet();
        }
    }

    @Test
    public void aTapOnTheLinkBoxsDrawnCloseShutsItAndOneOnItsOkOpensTheUrlAndQuits() throws Exception {
        // The close tap lands 6 px inside the right soft-key button; the later OK tap lands at x
        // 5, in the left slot. Both are 10 px above the bottom.
        int y = GameCanvas.screenHeight - 10, close = GameCanvas.screenWidth - CommandBar.buttonWidth + 6;
        state("-51 u:\"Bản mới\" u:http://127.0.0.1/");
        Object link = Overlay.overlays.lastElement();
        canvas.pointerPressed(close, y);
        canvas.pointerReleased(close, y);
        frames(2);
        assertFalse(Overlay.overlays.contains(link));
        assertNotNull(GameMidlet.instance);
        state("-51 u:\"Bản mới\" u:http://127.0.0.1/");
        canvas.pointerPressed(5, y);
        canvas.pointerReleased(5, y);
        frames(1);
        assertNull(GameMidlet.instance);
        assertNotNull(server.await("disconnected", 3000));
        startMidlet();
    }

    @Test
    public void theLinkBoxThatTakesTheChatPanelsTapsIsDrawnOverIt() throws Exception {
        Overlay.overlays.removeAllElements();
        canvas.keyPressed(-5);
        frames(1);
        assertTrue(InputDialog.getInstance().active);
        state("-51 u:\"Bản mới\" u:http://127.0.0.1/");
        frames(1);
        Button close = ((MessageDialog) Overlay.overlays.lastElement()).noButton;
        // The close button's interior is painted with the chat panel open and then closed; equal
        // pixels show that the box is drawn over the panel.
        int[] overPanel = drawn(close);
        InputDialog.getInstance().active = false;
        assertArrayEquals(drawn(close), overPanel);
        canvas.keyPressed(-7);
        frames(1);
    }

    @Test
    public void withTheChatPanelOpenTheBoxOnTopTakesFireAndTapsAndWithoutOneTheFieldKeepsFire() throws Exception {
        Overlay.overlays.removeAllElements();
        canvas.keyPressed(-5);
        // With the panel open, -5 on a filled field sends the text and empties the field. Once an
        // NPC menu or an alert is on top, -5 goes to that instead.
        frames(1);
        InputDialog chat = InputDialog.getInstance();
        chat.input.setText("xin chào");
        canvas.keyPressed(-5);
        frames(1);
        assertEquals("", chat.input.getText());
        state("-50 s:4 u:\"Ông già\\nMua\\nBán\"");
        canvas.keyPressed(-2);
        frames(1);
        canvas.keyReleased(-2);
        canvas.keyPressed(-5);
        frames(2);
        assertEquals("recv 32: 0 4 1", sent("32"));
        GameCanvas.showAlert("a");
        canvas.keyPressed(-5);
        frames(1);
        assertNull(GameCanvas.activeDialog);
        // a long link box covers the field: a tap on its text opens no TextBox, fire opens the url and quits
        state("-51 u:\"1\\n2\\n3\\n4\\n5\\n6\\n7\\n8\\n9\\n10\\n11\\n12\\n13\\n14\\n15\" u:http://127.0.0.1/");
        // inputClosed is set to true first, so it staying true after the tap shows that the tap
        // opened no TextBox.
        chat.input.inputClosed = true;
        canvas.pointerPressed(chat.input.posX + 10, chat.input.posY + 2);
        canvas.pointerReleased(chat.input.posX + 10, chat.input.posY + 2);
        frames(1);
        assertTrue(chat.input.inputClosed);
        canvas.keyPressed(-5);
        frames(1);
        assertNull(GameMidlet.instance);
        assertNotNull(server.await("disconnected", 3000));
        startMidlet();
    }

    @Test
    public void withTheChatPanelOpenATapOnAnyPartOfItsDrawnButtonsPressesThatButtonAndNotTheHiddenChat() throws Exception {
        canvas.keyPressed(-5);
        frames(1);
        InputDialog chat = InputDialog.getInstance();
        assertTrue(chat.active);
        Button send = chat.sendButton;
        Button close = chat.clearButton;
        // the drawn Gửi's right end and Đóng's left end lie over the centre slot
        chat.input.setText("chào bạn");
        tap(send.posX + send.width - 3, send.posY + 5);
        assertEquals("chào bạn", ((SaveSlot) Level.bubble.bubbleText.messages.lastElement()).title);
        chat.input.setText("abc");
        tap(close.posX + 3, close.posY + 5);
        assertEquals("", chat.input.getText());
        assertTrue(chat.active);
        tap(close.posX + 3, close.posY + 5);
        assertFalse(chat.active);
        // with the panel closed, the centre slot's Chat opens it
        tap(GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 5);
        assertTrue(chat.active);
    }

    private static void tap(int x, int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        frames(1);
    }

    @Test
    public void anNpcMenuWithAWrappedTitleMarksTapsAndSendsOnlyItsEntries() throws Exception {
        String menu = "-50 s:15 u:\"Ông Già Làng nói: hôm nay trời đẹp quá, mời khách ghé qua làng\\nMua đồ\\nBán đồ\\nNói chuyện\"";
        state(menu);
        MessageDialog box = MessageDialog.singleMenu;
        // The three entries are the last lines of the dialog; every line before them belongs to
        // the wrapped title, and the test requires at least two such lines.
        int title = box.lines.length - 3;
        assertTrue(title > 1);
        // the mark opens on the first entry; key 2 goes no higher, key 8 no lower than the last
        canvas.keyPressed(-1);
        frames(1);
        canvas.keyReleased(-1);
        canvas.keyPressed(-5);
        frames(2);
        assertEquals("recv 32: 0 15 0", sent("32"));
        state(menu);
        for (int i = 0; i < 4; i++) {
            canvas.keyPressed(-2);
            frames(1);
            canvas.keyReleased(-2);
        }
        canvas.keyPressed(-5);
        frames(2);
        assertEquals("recv 32: 0 15 2", sent("32"));
        // a tap on a title row picks nothing; a tap on an entry's row sends it
        state(menu);
        frames(10);
        box = MessageDialog.singleMenu;
        // Treats the first text row as starting 12 px below the box's drawn top, with rows 12 px
        // apart; the extra 6 px aims at the middle of a row.
        int rowY = box.y - box.yOffset + 12 + 6;
        // Row title − 1 is the last title row and sends nothing; row title + 1 is the second
        // entry, index 1.
        tap(box.x + 10, rowY + (title - 1) * 12);
        assertNull(server.await("recv 32:", 300));
        tap(box.x + 10, rowY + (title + 1) * 12);
        assertEquals("recv 32: 0 15 1", sent("32"));
    }

    /** The canvas painted, read back inside the button's frame. */
    private static int[] drawn(Button b) {
        // Paints the whole screen, then reads back the button's frame minus 2 px on each side, so
        // the border is left out.
        Image screen = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        canvas.paint(screen.getGraphics());
        int[] rgb = new int[(b.width - 4) * (b.height - 4)];
        screen.getRGB(rgb, 0, b.width - 4, b.posX + 2, b.posY + 2, b.width - 4, b.height - 4);
        return rgb;
    }

    @Test
    public void thePleaseWaitBoxShowsUntilAnEmptyText() throws Exception {
        state("-39 b:6 u:\"Xin chờ\"");
        // The "b:6" text opens an animating MessageBox. An empty "b:6" text closes it.
        assertTrue(((MessageBox) GameCanvas.activeDialog).animating);
        Image screen = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        canvas.paint(screen.getGraphics());
        int[] rgb = new int[GameCanvas.screenWidth * GameCanvas.screenHeight];
        screen.getRGB(rgb, 0, GameCanvas.screenWidth, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // the busy marker stands out on the white box
        boolean marker = false;
        for (int i = 0; i < rgb.length; i++) {
            // The busy marker's colour is 0xC00000; a single pixel of it anywhere on the screen is
            // enough.
            marker |= (rgb[i] & 0xFFFFFF) == 0xC00000;
        }
        assertTrue(marker);
        state("-39 b:6 u:\"\"");
        assertNull(GameCanvas.activeDialog);
    }

    @Test
    public void aServerNoticePassesTheBotsZoneFilter() throws Exception {
        // autoTrainOn is turned off first. A "b:5" notice still reaches the current text, but the
        // zone error text does not replace it within 500 ms.
        AutoBot.autoTrainOn = false;
        server.send("-39 b:5 u:shown");
        for (int i = 0; i < 100 && !"shown".equals(PacketReader.current()); i++) {
            Thread.sleep(20);
        }
        assertEquals("shown", PacketReader.current());
        server.send("-39 b:5 u:\"Không thể đổi khu vực\"");
        Thread.sleep(500);
        assertEquals("shown", PacketReader.current());
    }

    @Test
    public void theTaskHintArrowTheFireworksAndTheHarvestPlay() throws Exception {
        // With the "-53" hint pointing at the box's caption, the arrow turns on and a pixel 6 px
        // above the caption's middle is 0xFFE000. Fourteen more paints leave no burst.
        state("-24 s:1 b:0 b:0 b:1 s:100 s:100 s:140 s:140 b:0 b:0 u:box", "-53 u:box", "-52 s:100 s:100", TREE);
        Caption box = (Caption) Caption.all.firstElement();
        assertTrue(Effects2.showArrow);
        Level.cameraX = Level.cameraY = 0;
        Image screen = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        // the arrow over the caption's middle, whichever way it bobs
        canvas.paint(screen.getGraphics());
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, box.x + box.width / 2, box.y - 6, 1, 1);
        assertEquals(0xFFE000, rgb[0] & 0xFFFFFF);
        for (int i = 1; i < 15; i++) {
            canvas.paint(screen.getGraphics());
        }
        assertNull(GameCanvas.burst);
        int effects = EffectManager.effects.size();
        // The tree line that follows adds exactly two effects within two frames and fills one slot
        // of the stock bar.
        state("-38 s:60 s:80 b:1 b:5 s:30 b:0 b:0");
        frames(2);
        assertEquals(effects + 2, EffectManager.effects.size());
        assertEquals(1, Game2.getInstance().stockBar.filledCount);
    }

    @Test
    public void aTaskTargetMovesTheArrowOntoItsMob() throws Exception {
        // The "-54" target names mob 2, so the arrow moves to that mob's x 300, and y becomes 105
        // against the mob's line value of 100.
        state("-28 b:3 i:1 s:110 s:100 i:50 b:2 b:0 i:2 s:300 s:100 i:50 b:2 b:0 i:3 s:900 s:100 i:0 b:2 b:0", "-54 i:2 b:3");
        assertEquals(300, Effects2.targetX);
        assertEquals(105, Effects2.targetY);
    }

    @Test
    public void anEffectOnThePlayerIsDrawnThroughItsRepeatsUntilItEnds() throws Exception {
        // After 12 frames, the pixel 4 px below the player's spot is 0xFFFFA0. The "b:3" line for
        // the same id then removes the effect.
        state("-42 b:2 s:77 s:5");
        Effect effect = (Effect) EffectManager.effects.lastElement();
        frames(12);
        Image screen = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        canvas.paint(screen.getGraphics());
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, 100 - Level.cameraX, 104 - Level.cameraY, 1, 1);
        assertEquals(0xFFFFA0, rgb[0] & 0xFFFFFF);
        state("-42 b:3 s:77 s:0");
        assertFalse(EffectManager.effects.contains(effect));
    }

    @Test
    public void deathSendsThePlayerHomeAndFullHpTakesItBack() throws Exception {
        // With action 19 on, hp 0 on map 9 makes the client send "-15". Once home at full hp, it
        // asks for map 9 again.
        bot.onAction(19, null);
        state("-24 s:9 b:1 b:0 b:0", player(0, 100, 100, 0, 0, 0));
        frames(80);
        assertNotNull(sent("-15"));
        state(HOME, TREE, player(100, 100, 100, 0, 0, 0));
        frames(80);
        assertEquals("recv -33: 0 9", sent("-33"));
    }

    @Test
    public void theNoticeShowsItsHiddenTextOnTheThousandthFrame() throws Exception {
        // 1000 frames with nothing sent from the server must leave the current text empty.
        frames(1000);
        assertEquals("", PacketReader.current());
    }

    @Test
    public void beansAreAskedForGivenToThePartyAndHarvestedAtHome() throws Exception {
        bot.onAction(20, null);
        bot.onAction(21, null);
        bot.onAction(22, null);
        GameCanvas.activeDialog = null;
        // With actions 20–22 on and the party and bag lines sent, the client asks for beans ("27")
        // and gives member 71 one ("-40"). At home it sends "33" and "32".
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
        // Action 1 raises the flag (value 8) when no flagged player is near. A nearby player with
        // flag 3, plus a second wait of over a second, lowers it to 0.
        bot.onAction(1, null);
        frames(80);
        assertEquals("recv -30: 1 0 0 0 8", sent("-30"));
        state("-31 b:1 i:5 s:0 s:0 b:3", player(100, 100, 100, 0, 8, 0));
        Thread.sleep(1100);
        frames(80);
        assertEquals("recv -30: 1 0 0 0 0", sent("-30"));
    }

    @Test
    public void tdltIsUsedDuringAutoAttackWhileItHasUsesLeft() throws Exception {
        // Action 7 with auto attack on and a "-36" item that still has uses left makes the client
        // use that item ("-43").
        bot.onAction(7, null);
        state(player(100, 100, 100, 0, 0, 1), "-36 b:0 b:1 s:521 b:0 i:1 u:\"abcdefghijklmnopqr12 left\"");
        frames(40);
        assertEquals("recv -43: 0 1 -1 2 9", sent("-43"));
    }

    @Test
    public void theMapLockTakesThePlayerBackToItsMapThenItsZone() throws Exception {
        // The lock is taken on map 5, zone 1. From map 8 the client asks for map 5; on map 5, zone
        // 2, it asks for zone 1.
        state("-24 s:5 b:1 b:0 b:0");
        bot.onAction(26, null);
        state("-24 s:8 b:0 b:0 b:0");
        frames(40);
        assertEquals("recv -33: 0 5", sent("-33"));
        state("-24 s:5 b:2 b:0 b:0");
        frames(40);
        assertEquals("recv 21: 1", sent("21"));
    }

    @Test
    public void thePositionLockWalksThePlayerBack() throws Exception {
        // The lock is taken at (100, 100). After the player is moved to x 140, the client walks
        // back to (100, 100).
        bot.onAction(27, null);
        state(player(100, 140, 100, 0, 0, 0));
        frames(60);
        assertEquals("recv -7: 0 100 0 100", sent("-7"));
    }

    @Test
    public void aPingKeepsTheSessionAlive() throws Exception {
        // 70 frames without player input must produce a "-29" request.
        frames(70);
        assertNotNull(sent("-29"));
    }

    @Test
    public void autoZoneMovesToAZoneWithAtLeastTwoFewerPlayers() throws Exception {
        bot.onAction(2, null);
        GameCanvas.activeDialog = null;
        // Sets the private last check time to 0, so the zone check runs within these frames
        // without waiting.
        java.lang.reflect.Field checked = AutoBot.class.getDeclaredField("lastZoneCheckTime");
        checked.setAccessible(true);
        checked.setLong(null, 0L);
        // The player is in zone 1 with 9 players; zone 2 has 3, six fewer, and that is the zone
        // the client asks for.
        state("-24 s:1 b:1 b:0 b:0", "-25 b:3 b:5 b:20 b:9 b:20 b:3 b:20");
        frames(60);
        assertEquals("recv 21: 2", sent("21"));
    }

    @Test
    public void tdltIsBoughtAtItsShopAndAtTheShopsMapWhenItRunsOut() throws Exception {
        // At (981, 408) on map 5, the client goes to shop 39 and buys ("32: 0 39 3"). The second
        // run, on map 1, sends the player to map 5 and turns auto attack off.
        bot.onAction(3, null);
        state("-24 s:5 b:0 b:0 b:0", player(100, 981, 408, 2, 0, 0));
        frames(50);
        assertEquals("recv 33: 0 39", sent("33"));
        assertEquals("recv 32: 0 39 3", sent("32"));
        assertEquals("recv -30: 1 0 0 2 9", sent("-30"));
        bot.onAction(3, null);
        bot.onAction(4, null);
        state("-24 s:1 b:0 b:0 b:0", player(100, 100, 100, 2, 0, 1));
        frames(50);
        assertEquals("recv -33: 0 5", sent("-33"));
        assertTrue(!GameState.autoAttack);
    }

    @Test
    public void aBuffItemIsUsedOnlyWhileItsEffectIsOff() throws Exception {
        // The item is used once while its effect is off. After the "-37" line, with the record
        // cleared, no "-43" comes for 500 ms.
        bot.onAction(15, null);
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
        // With the player at (100, 100), the walk goes to y 50, which is 50 above the player.
        bot.onAction(29, null);
        frames(60);
        assertEquals("recv -7: 0 99 0 50", sent("-7"));
    }

    @Test
    public void fullStacksAreStoredInTheBoxAtHome() throws Exception {
        bot.onAction(30, null);
        // A stack of 95 of item 13 on map 9 makes the client head for map 22 first. At home, after
        // more than 5 s and more frames, it sends "-41".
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
        MessageDialog.current = null;
        Overlay.overlays.removeAllElements();
        String error = "Không thể đổi khu vực lúc này";
        // Sent without a marker, so the loop waits for the error text itself. That text must not
        // open a dialog.
        server.send("-39 b:2 u:\"" + error + "\"");
        for (int i = 0; i < 100 && !error.equals(PacketReader.current()); i++) {
            Thread.sleep(20);
        }
        assertEquals(error, PacketReader.current());
        assertNull(MessageDialog.current);
        state("-39 b:2 u:\"Chào\\nbạn\"");
        assertNotNull(MessageDialog.current);
        // Each page is closed by -5 after 11 frames. After both pages, no dialog and no overlay
        // are left.
        for (int page = 0; page < 2; page++) {
            frames(11);
            canvas.keyPressed(-5);
            frames(1);
        }
        frames(1);
        assertNull(MessageDialog.current);
        assertTrue(Overlay.overlays.isEmpty());
    }
}

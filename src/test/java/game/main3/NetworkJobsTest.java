package game.main3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import game.main2.StandIn;
import game.AutoFarm;
import game.Bubble;
import game.Commands;
import game.Config;
import game.Connection2;
import game.Effect;
import game.EffectList;
import game.GameState;
import game.ItemList;
import game.MapMover;
import game.MessageBox2;
import game.PacketSender;
import game.Record;
import game.RecordStoreHelper;
import game.Particle;
import game.ParticleField;
import game.ResourceNode;
import game.SoftKeyBar;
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

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/**
 * The game part's network jobs: game.main3.GameMidlet started against the stand-in server, the
 * state sent by the server, the bot's automations switched on from its menu actions, and what
 * the client sends read from the server's output.
 */
public class NetworkJobsTest {
    /** Home (planet 1 + 21) with its bean tree. */
    private static final String HOME = "-24 s:22 b:0 b:0 b:0";
    /**
     * A type -38 message used by the bean-tree tests, sent after HOME wherever the bot must find
     * the tree at home.
     */
    private static final String TREE = "-38 s:60 s:80 b:3 b:5 s:30 b:0 b:0";
    /**
     * One server process for the whole class, stopped after all tests.
     */
    private static StandIn server;
    private static GameCore canvas;
    /**
     * Counts the marks that state() has sent, so each wait looks for a mark that no earlier call
     * used.
     */
    private static int sync;
    /**
     * Fetched again in freshBot after the statics have been set up anew.
     */
    private AutoFarm bot;

    @BeforeClass
    public static void start() throws Exception {
        // The server starts first so its port is known before the properties are set and the
        // midlet connects.
        server = new StandIn();
        System.setProperty("server.host", "127.0.0.1");
        System.setProperty("server.port", String.valueOf(server.port));
        Headless.main(new String[] {"--appclassloader", "system"});
        GameMidlet.cinitclone();
        new GameMidlet().startApp();
        // the loop stops; frames are run by hand
        game.Game.running = false;
        game.main2.LoopEnd.await(game.main3.GameCore.class);
        canvas = (GameCore) GameCore.canvas;
        // Waits up to 10 s for the server to report a connection, then polls up to 100 times with
        // 50 ms between polls for the encrypted flag; start does not assert the flag itself.
        assertNotNull(server.await("connected", 10000));
        for (int i = 0; i < 100 && !Connection2.getPrimary().encrypted; i++) {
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
        // The stores are deleted before the statics are reloaded, so switches saved by an earlier
        // test are not read back into the new bot.
        RecordStoreHelper.deleteAllStores();
        new Static().clears(59);
        new Static().cinitclones(59);
        bot = AutoFarm.getInstance();
        // Stops any walk or automatic move that the previous test left running.
        MapMover.moving = false;
        GameState.autoMoving = false;
        GameState.stopWalking();
        Config.getInstance().show();
        GameCore.activeDialog = null;
        MessageBox2.current = null;
        World.currentBox = null;
        // The baseline: a player with hp 100 at (100, 100) and map 1, plus the remaining messages.
        // server.clear() afterwards drops the client's answers to them, so sent() sees only what
        // the test itself causes.
        state(player(100, 100, 100, 0, 0, 0), "-24 s:1 b:0 b:0 b:0", "-36 b:0 b:0", "-36 b:1 b:0", "-37 b:0");
        server.clear();
    }

    private static String player(int hp, int x, int y, int rank, int flag, int autoAttack) {
        // For example, player(0, 100, 100, 0, 0, 0) gives "-26 i:1 i:0 i:100 s:100 s:100 b:0 b:1
        // b:0 b:0".
        return "-26 i:1 i:" + hp + " i:100 s:" + x + " s:" + y + " b:" + rank + " b:1 b:" + flag + " b:" + autoAttack;
    }

    /** Sends the lines, then waits until a log line sent after them has been applied. */
    private static void state(String... lines) throws Exception {
        for (int i = 0; i < lines.length; i++) {
            server.send(lines[i]);
        }
        // The mark goes last, inside a -39 message. For example, the third call sends "-39 b:0
        // u:sync3" and waits for "sync3" as Commands.current(), at most 100 times 20 ms, before
        // the assert fails.
        String mark = "sync" + ++sync;
        server.send("-39 b:0 u:" + mark);
        for (int i = 0; i < 100 && !mark.equals(Commands.current()); i++) {
            Thread.sleep(20);
        }
        assertEquals(mark, Commands.current());
    }

    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            GameCore.update();
        }
    }

    private static String sent(String type) throws InterruptedException {
        // Waits up to 3 s; for example, sent("-7") matches "recv -7: 0 120 0 100". Lines before
        // the match are taken off the queue.
        return server.await("recv " + type + ":", 3000);
    }

    @Test
    public void theHandshakeKeysTheStreamAndUnknownMessagesLeaveItInStep() throws Exception {
        assertTrue(Connection2.getPrimary().encrypted);
        assertNotNull(GameMidlet.token);
        assertTrue(GameMidlet.sessionAlive);
        // a 3-byte-length type and a 2-byte one the handler does not know
        state("66 i:5 u:skipped", "99 i:1", "-24 s:42 b:3 b:1 b:0", "-25 b:3 b:5 b:20 b:9 b:20 b:3 b:20");
        assertEquals(42, ItemList.mapId);
        assertEquals(3, ItemList.areaId);
        // In the -25 message, zone 1 has 9 players and zone 2 a limit of 20.
        assertEquals(9, PacketSender.playersInZone(1));
        assertEquals(20, PacketSender.zoneLimit(2));
    }

    @Test
    public void aLostSessionReconnectsLogsInAgainAndGoesBackToItsMapAndZone() throws Exception {
        // Event 31 turns autoLogin on; it is still on after the reload, so it was stored.
        bot.handleEvent(31, null);
        new Static().clears(59);
        new Static().cinitclones(59);
        assertTrue(AutoFarm.autoLogin);
        // The map 7 and the value 2 set here are what the client asks for after it logs in again:
        // -33 with 7, then 21 with 2.
        state("-24 s:7 b:2 b:0 b:0");
        frames(1);
        // The "close" line makes the server drop the client. Within 10 s the client reconnects, as
        // the "connected, session" line shows, and sends -23.
        server.send("close");
        assertNotNull(server.await("connected, session", 10000));
        assertNotNull(sent("-23"));
        // Back on map 1, autoMoving is on, and within 100 frames the client asks for map 7; once
        // on map 7, the next 100 frames give the request with 2.
        state("-24 s:1 b:0 b:0 b:0");
        assertTrue(GameState.autoMoving);
        frames(100);
        assertEquals("recv -33: 0 7", sent("-33"));
        state("-24 s:7 b:0 b:0 b:0");
        frames(100);
        assertEquals("recv 21: 2", sent("21"));
    }

    @Test
    public void thePetsChatAsksForTheFarthestLivingMobAndForABean() throws Exception {
        // Event 25 turns on the chat replies. The -28 list has ids 1, 2 and 3 at x 110, 300 and
        // 900, and id 3 has 0 where the others have 50. The -36 message puts item 13 in the bag.
        bot.handleEvent(25, null);
        state("-28 b:3 i:1 s:110 s:100 i:50 b:2 b:0 i:2 s:300 s:100 i:50 b:2 b:0 i:3 s:900 s:100 i:0 b:2 b:0",
                "-36 b:1 b:1 s:13 b:6 i:5 u:bean");
        server.send("44 i:0 u:\"Why not attack\"");
        // The first text brings a 54 naming id 2, the farthest entry that does not have 0.
        assertEquals("recv 54: 1 1 0 0 0 2 0", sent("54"));
        server.send("44 i:0 u:\"I need a bean\"");
        // The second text brings a -43 with item 13.
        assertEquals("recv -43: 1 1 -1 0 13", sent("-43"));
    }

    @Test
    public void theBeanTreeRefreshesWhenItsTimeIsUpAndATapOnItsLabelHarvestsItsBeansFromTheTree() throws Exception {
        // A -38 message with 0 in its fifth field: within 21 frames the client sends -34 with 2,
        // and a tap on the tree's label sends -34 with 1.
        state("-38 s:60 s:80 b:2 b:5 s:0 b:0 b:0");
        frames(21);
        assertEquals("recv -34: 2", sent("-34"));
        Bubble label = (Bubble) Bubble.bubbles.lastElement();
        canvas.pointerPressed(label.x - Config.cameraX, label.y - Config.cameraY + 2);
        canvas.pointerReleased(label.x - Config.cameraX, label.y - Config.cameraY + 2);
        frames(1);
        assertEquals("recv -34: 1", sent("-34"));
        // the answer has fewer beans: the harvest takes them off one a frame
        state("-38 s:60 s:80 b:0 b:5 s:0 b:0 b:0");
        frames(1);
        // The count goes down by one each frame: 1 after the first frame, 0 after the next.
        assertEquals(1, ((ResourceNode) Config.beanTrees.firstElement()).count);
        // the bean flies from its spot on the tree
        Effect bean = (Effect) EffectList.effects.lastElement();
        Image screen = Image.createImage(GameCore.screenWidth, GameCore.screenHeight);
        canvas.paint(screen.getGraphics());
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, bean.x - 2 - Config.cameraX, bean.y - Config.cameraY, 1, 1);
        assertEquals(0xFFFF00, rgb[0] & 0xFFFF00);
        frames(1);
        assertEquals(0, ((ResourceNode) Config.beanTrees.firstElement()).count);
    }

    @Test
    public void aTaskHintPointsTheArrowOverItsCaptionsMiddleAndAnEffectMessagePlaysTheBurst() throws Exception {
        // A -24 message with extra fields that adds a caption, then a -50 message and a -51
        // message with 100 and 100, which is the centre the burst is checked around.
        state("-24 s:1 b:0 b:0 b:1 s:40 s:60 s:80 s:90 b:0 b:0 u:shop", "-50 u:shop", "-51 s:100 s:100");
        frames(1);
        Image screen = Image.createImage(GameCore.screenWidth, GameCore.screenHeight);
        canvas.paint(screen.getGraphics());
        int[] rgb = new int[1];
        // over the caption's middle
        Bubble caption = (Bubble) Bubble.bubbles.lastElement();
        // The arrow is checked 3 pixels above the middle of the caption's top, in screen
        // coordinates, for the colour 0xFF3030.
        screen.getRGB(rgb, 0, 1, caption.x + caption.width / 2 - Config.cameraX, caption.y - Config.cameraY - 3, 1, 1);
        assertEquals(0xFF3030, rgb[0] & 0xFFFFFF);
        Particle last = (Particle) GameCore.burst.particles.lastElement();
        // A particle sits at the centre plus speed along its angle; angle 90 and speed 10 put it
        // at (100, 110). The last particle's pixel must be its own colour.
        screen.getRGB(rgb, 0, 1, 100 + (int) (Math.cos(Math.toRadians(last.angle)) * last.speed) - Config.cameraX,
                100 + (int) (Math.sin(Math.toRadians(last.angle)) * last.speed) - Config.cameraY, 1, 1);
        assertEquals(last.color, rgb[0] & 0xFFFFFF);
    }

    @Test
    public void aTaskTargetMovesTheArrowOntoItsMobAndADoneOneBackToTheSelectedMob() throws Exception {
        // A -54 message naming id 2 puts the target at that entry's x 300 and 5 below its y 100.
        state("-28 b:3 i:1 s:110 s:100 i:50 b:2 b:0 i:2 s:300 s:100 i:50 b:2 b:0 i:3 s:900 s:100 i:0 b:2 b:0", "-54 i:2 b:3");
        assertEquals(300, ParticleField.targetX);
        assertEquals(105, ParticleField.targetY);
        // Two -54 messages for id 1, with 1 and then 0, leave the target at (300, 100).
        state("-54 i:1 b:1", "-54 i:1 b:0");
        assertEquals(300, ParticleField.targetX);
        assertEquals(100, ParticleField.targetY);
    }

    @Test
    public void anEffectOnThePlayerIsPaintedThroughItsRepeatsUntilItEnds() throws Exception {
        // A -42 message with 77 and 5 adds an effect that is still painted 3 below the player, at
        // (100, 103), after 12 frames. A -42 message with 0 in its last field removes it.
        state("-42 b:2 s:77 s:5");
        Effect effect = (Effect) EffectList.effects.lastElement();
        frames(12);
        Image screen = Image.createImage(GameCore.screenWidth, GameCore.screenHeight);
        canvas.paint(screen.getGraphics());
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, 100 - Config.cameraX, 103 - Config.cameraY, 1, 1);
        assertEquals(0xFFFF00, rgb[0] & 0xFFFF00);
        state("-42 b:3 s:77 s:0");
        assertFalse(EffectList.effects.contains(effect));
    }

    @Test
    public void aTapOnARegionWalksThereOnceAndOpensTheBeanTreeBesideIt() throws Exception {
        // The first Bubble is the region's label. A tap on it walks the player to (60, 90), which
        // the client reports in -7 as "0 60 0 90".
        state("-24 s:22 b:0 b:0 b:1 s:40 s:60 s:80 s:90 b:1 b:0 u:tree");
        Bubble label = (Bubble) Bubble.bubbles.firstElement();
        canvas.pointerPressed(label.x - Config.cameraX, label.y - Config.cameraY + 2);
        canvas.pointerReleased(label.x - Config.cameraX, label.y - Config.cameraY + 2);
        frames(20);
        assertEquals("recv -7: 0 60 0 90", sent("-7"));
        // nothing beside it: the walk is not queued again
        assertNull(World.getPlayer().pendingAction);
        // With TREE sent, the same tap sends 33 with 1.
        state(TREE);
        canvas.pointerPressed(label.x - Config.cameraX, label.y - Config.cameraY + 2);
        canvas.pointerReleased(label.x - Config.cameraX, label.y - Config.cameraY + 2);
        frames(20);
        assertEquals("recv 33: 0 1", sent("33"));
    }

    @Test
    public void theNpcMenuOpensFromTheServerAndAPickSends32AndClosesIt() throws Exception {
        // A -46 message opens a menu for 7 with two entries. Key -6 sends 32 with index 1 and
        // leaves no choiceBox.
        state("-46 s:7 u:Hello b:2 u:Buy u:Close");
        canvas.keyPressed(-6);
        frames(1);
        assertEquals("recv 32: 0 7 1", sent("32"));
        assertNull(MessageBox2.choiceBox);
    }

    @Test
    public void theNpcMenuClosesWithNonePickedEvenEmptyAndATapOnASideSlotPicks() throws Exception {
        // With no entries, -5 still closes the box.
        state("-46 s:7 u:Hello b:0");
        canvas.keyPressed(-5);
        frames(1);
        assertNull(World.currentBox);
        state("-46 s:7 u:Hello b:2 u:Buy u:Sell");
        // With two entries, a tap in the bottom-right corner closes the box.
        canvas.pointerPressed(GameCore.screenWidth - 5, GameCore.screenHeight - 10);
        canvas.pointerReleased(GameCore.screenWidth - 5, GameCore.screenHeight - 10);
        frames(1);
        assertNull(World.currentBox);
        state("-46 s:7 u:Hello b:2 u:Buy u:Sell");
        // A tap in the bottom-left corner sends index 1.
        canvas.pointerPressed(5, GameCore.screenHeight - 10);
        canvas.pointerReleased(5, GameCore.screenHeight - 10);
        frames(1);
        assertEquals("recv 32: 0 7 1", sent("32"));
    }

    @Test
    public void aTapOnASideButtonWhereItCoversTheCentreSlotPressesThatButtonOnly() throws Exception {
        // left lies 6 pixels inside the left button's width, and right lies the same distance from
        // the right edge.
        int y = GameCore.screenHeight - 10, left = SoftKeyBar.buttonWidth - 6, right = GameCore.screenWidth - left;
        state("-46 s:7 u:Hello b:2 u:Buy u:Sell");
        canvas.pointerPressed(right, y);
        canvas.pointerReleased(right, y);
        frames(2);
        assertNull(World.currentBox);
        // With two entries, the right tap closes the box; with three, the left tap sends index 1
        // and the right tap sends index 2.
        state("-46 s:7 u:Hello b:3 u:Buy u:Sell u:Talk");
        canvas.pointerPressed(left, y);
        canvas.pointerReleased(left, y);
        frames(2);
        assertEquals("recv 32: 0 7 1", sent("32"));
        state("-46 s:7 u:Hello b:3 u:Buy u:Sell u:Talk");
        canvas.pointerPressed(right, y);
        canvas.pointerReleased(right, y);
        frames(2);
        assertEquals("recv 32: 0 7 2", sent("32"));
    }

    @Test
    public void aBoxThatReplacesAPagedDialogLetsTheNextShowAndOneTapPressesOneButton() throws Exception {
        // x and y are the bottom centre slot. A paged text (-39 with 2) followed by a three-entry
        // menu for 12: one tap there sends index 0, and no second 32 comes within 500 ms.
        int x = GameCore.screenWidth / 2, y = GameCore.screenHeight - 10;
        state("-39 b:2 u:Page", "-46 s:12 u:Hello b:3 u:Buy u:Sell u:Talk");
        frames(1);
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        frames(2);
        assertEquals("recv 32: 0 12 0", sent("32"));
        assertNull(server.await("recv 32:", 500));
        // Another paged text still opens after the menu has replaced the first one.
        state("-39 b:2 u:Next");
        assertNotNull(MessageBox2.current);
        // a link box over it: a tap on its OK hands the address on and quits
        state("-47 u:\"a new version\" u:http://127.0.0.1/get");
        frames(1);
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        frames(1);
        // The link box's OK makes the client disconnect, so the midlet is started again for the
        // next tests.
        assertNotNull(server.await("disconnected", 3000));
        startAgain();
    }

    @Test
    public void theLinkBoxThatTakesTheChatPanelsTapsIsDrawnOverIt() throws Exception {
        // Widgets left by earlier tests are removed, so only this test's panel and box are drawn.
        Widget.activeWidgets.removeAllElements();
        canvas.keyPressed(-5);
        frames(1);
        assertTrue(TextInputDialog.getInstance().active);
        state("-47 u:\"Bản mới\" u:http://127.0.0.1/get");
        frames(1);
        // The centre slot is read with the chat panel active and again with it hidden; equal
        // pixels show that the link box's OK is drawn over the panel.
        int[] overPanel = drawnOk();
        TextInputDialog.getInstance().active = false;
        assertArrayEquals(drawnOk(), overPanel);
        canvas.keyPressed(-6);
        frames(2);
    }

    @Test
    public void overTheChatPanelTheBoxOrDialogOnTopTakesFireAndTapsAndWithNoneTheFieldKeepsFire() throws Exception {
        Widget.activeWidgets.removeAllElements();
        canvas.keyPressed(-5);
        frames(1);
        TextInputDialog chat = TextInputDialog.getInstance();
        TextBox typed = new TextBox("", "xin chào", 80, TextField.ANY);
        // "xin chào" is confirmed into the chat field, which sets textEntered.
        new TextInputListener(chat.inputBox, typed).commandAction(new Command(Strings.okLabel, Command.OK, 1), typed);
        // an alert takes a tap on its text over the field and fire; the please-wait box takes fire and keeps it
        state("-39 b:1 u:\"Cảnh báo trên chat\"");
        // With the alert (-39 with 1) up, textEntered is still true after a tap on the field's
        // text, and -5 then closes the alert.
        canvas.pointerPressed(GameCore.screenWidth / 2, chat.inputBox.posY + 2);
        canvas.pointerReleased(GameCore.screenWidth / 2, chat.inputBox.posY + 2);
        frames(1);
        assertTrue(chat.inputBox.textEntered);
        canvas.keyPressed(-5);
        frames(1);
        assertNull(GameCore.activeDialog);
        // While -49 with 1 keeps the please-wait dialog up, -5 leaves it open and leaves the
        // field's text unsaid; -49 with 0 ends it.
        state("-49 b:1");
        canvas.keyPressed(-5);
        frames(1);
        assertNotNull(GameCore.activeDialog);
        assertEquals("xin chào", chat.inputBox.getText());
        state("-49 b:0");
        // With a menu up, -5 picks index 0.
        state("-46 s:7 u:Hello b:2 u:Buy u:Sell");
        canvas.keyPressed(-5);
        frames(1);
        assertEquals("recv 32: 0 7 0", sent("32"));
        // no box: the field keeps fire and says its text
        canvas.keyPressed(-5);
        frames(1);
        assertEquals("xin chào", ((Record) Config.playerBubble.textBlock.messages.lastElement()).text);
        // a tap on a long link box's text, drawn over the field, opens no TextBox
        state("-47 u:\"Bản mới đã có, hãy tải về ngay để chơi tiếp cùng bạn bè và nhận quà tặng mỗi ngày nhé\" u:http://127.0.0.1/get");
        frames(1);
        canvas.pointerPressed(GameCore.screenWidth / 2, chat.inputBox.posY + 2);
        canvas.pointerReleased(GameCore.screenWidth / 2, chat.inputBox.posY + 2);
        frames(1);
        assertTrue(chat.inputBox.textEntered);
        // -5 on the link box quits, so the midlet is started again.
        canvas.keyPressed(-5);
        frames(1);
        assertNotNull(server.await("disconnected", 3000));
        startAgain();
    }

    @Test
    public void withTheChatPanelOpenATapOnAnyPartOfItsDrawnButtonsPressesThatButtonAndNotTheHiddenChat() throws Exception {
        canvas.keyPressed(-5);
        frames(1);
        TextInputDialog chat = TextInputDialog.getInstance();
        assertTrue(chat.active);
        game.Button send = chat.sendButton;
        game.Button close = chat.cancelButton;
        // the drawn Gửi's right end and Đóng's left end lie over the centre slot
        chat.inputBox.setText("chào bạn");
        // Send says the field's text in the player's bubble. Close first empties a non-empty
        // field, and a second Close on the empty field closes the panel.
        tap(send.posX + send.width - 3, send.posY + 5);
        assertEquals("chào bạn", ((Record) Config.playerBubble.textBlock.messages.lastElement()).text);
        chat.inputBox.setText("abc");
        tap(close.posX + 3, close.posY + 5);
        assertEquals("", chat.inputBox.getText());
        assertTrue(chat.active);
        tap(close.posX + 3, close.posY + 5);
        assertFalse(chat.active);
        // with the panel closed, the centre slot's Chat opens it
        tap(GameCore.screenWidth / 2, GameCore.screenHeight - 5);
        assertTrue(chat.active);
        tap(close.posX + 3, close.posY + 5);
    }

    private static void tap(int x, int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        frames(1);
    }

    /** The canvas painted, read back inside the centre slot, where the link box's OK is drawn. */
    private static int[] drawnOk() {
        Image screen = Image.createImage(GameCore.screenWidth, GameCore.screenHeight);
        canvas.paint(screen.getGraphics());
        // The block read is 4 smaller than a soft-key button in each direction, centred across the
        // screen and 2 above the bottom; a 40×20 button gives a 36×16 block.
        int w = SoftKeyBar.buttonWidth - 4, h = SoftKeyBar.buttonHeight - 4;
        int[] rgb = new int[w * h];
        screen.getRGB(rgb, 0, w, (GameCore.screenWidth - w) / 2, GameCore.screenHeight - h - 2, w, h);
        return rgb;
    }

    @Test
    public void aBoxThatReplacesAScrolledNpcMenuIsDrawnPlainAndClosesOnItsButton() throws Exception {
        Widget.activeWidgets.removeAllElements();
        StringBuffer text = new StringBuffer();
        // Thirty "dòng i " pieces make the menu text long enough that holding key -2 for 5 frames
        // moves menu.shownY above 0.
        for (int i = 0; i < 30; i++) {
            text.append("dòng ").append(i).append(' ');
        }
        state("-46 s:7 u:\"" + text + "\" b:2 u:Mua u:Bán");
        canvas.keyPressed(-2);
        frames(5);
        canvas.keyReleased(-2);
        assertTrue(MessageBox2.menu.shownY > 0);
        // A link box that replaces the scrolled menu leaves MessageBox2.menu null after one frame;
        // -6 then removes the link box from the active widgets.
        state("-47 u:\"Bản mới\" u:http://127.0.0.1/get");
        MessageBox2 link = World.currentBox;
        frames(1);
        assertNull(MessageBox2.menu);
        canvas.keyPressed(-6);
        frames(2);
        assertFalse(Widget.activeWidgets.contains(link));
    }

    @Test
    public void anNpcsWordsCloseOnTheirButtonAndThePleaseWaitBoxStaysUntilTheServerEndsIt() throws Exception {
        // A -48 message shows words from 3 as the current box; -5 and two frames remove it.
        state("-48 s:3 u:Hello");
        MessageBox2 words = World.currentBox;
        canvas.keyPressed(-5);
        frames(2);
        assertFalse(Widget.activeWidgets.contains(words));
        state("-49 b:1");
        canvas.keyPressed(-5);
        frames(1);
        assertNotNull(GameCore.activeDialog);
        state("-49 b:0");
        assertNull(GameCore.activeDialog);
    }

    @Test
    public void aHeldDirectionKeyMovesThePlayerAndItsReleaseSendsTheSpot() throws Exception {
        // Holding -4 for 5 frames moves the player 4 per frame, from x 100 to 120, and the release
        // sends that spot in -7.
        canvas.keyPressed(-4);
        frames(5);
        canvas.keyReleased(-4);
        frames(1);
        assertEquals("recv -7: 0 120 0 100", sent("-7"));
    }

    @Test
    public void deathSendsThePlayerHomeAndFullHpTakesItBack() throws Exception {
        // Event 19 is switched on. With hp 0 on map 9 the client sends -15; once on the HOME map
        // with full hp, it asks for map 9 with -33.
        bot.handleEvent(19, null);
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
        // Events 20, 21 and 22 switch on the bean jobs, and the dialog left by them is dropped.
        bot.handleEvent(20, null);
        bot.handleEvent(21, null);
        bot.handleEvent(22, null);
        GameCore.activeDialog = null;
        // A -35 message listing ids 70 and 71, and a bag holding item 13 and an empty slot; within
        // 120 frames the client sends 27 and then -40 naming 71.
        state("-35 b:2 i:70 i:1 b:1 b:0 i:71 i:2 b:1 b:0", "-36 b:1 b:2 s:13 b:6 i:5 u:bean s:-1 b:0 i:0 u:none");
        frames(120);
        assertEquals("recv 27: 1 0 4 110 117 108 108 -1 -1 -1 -1", sent("27"));
        assertEquals("recv -40: 0 0 0 71", sent("-40"));
        // On the HOME map with TREE, the client sends 33 and then 32, both with 4.
        state(HOME, TREE);
        frames(120);
        assertEquals("recv 33: 0 4", sent("33"));
        assertEquals("recv 32: 0 4 0", sent("32"));
    }

    @Test
    public void theAntiPkFlagGoesUpWithNoFlaggedPlayerAroundAndDownWithOne() throws Exception {
        // Event 1: with no flagged player around, -30 ends in 8.
        bot.handleEvent(1, null);
        frames(80);
        assertEquals("recv -30: 1 0 0 0 8", sent("-30"));
        // After a -31 message and a player whose flag field is 8, and more than a second of
        // waiting, -30 ends in 0.
        state("-31 b:1 i:5 s:0 s:0 b:3", player(100, 100, 100, 0, 8, 0));
        Thread.sleep(1100);
        frames(80);
        assertEquals("recv -30: 1 0 0 0 0", sent("-30"));
    }

    @Test
    public void tdltIsUsedDuringAutoAttackWhileItHasUsesLeft() throws Exception {
        // Event 7, with auto attack on (the last field of -26 set to 1) and item 521 in the bag,
        // makes the client send -43 within 40 frames.
        bot.handleEvent(7, null);
        state(player(100, 100, 100, 0, 0, 1), "-36 b:0 b:1 s:521 b:0 i:1 u:\"abcdefghijklmnopqr12 left\"");
        frames(40);
        assertEquals("recv -43: 0 1 -1 2 9", sent("-43"));
    }

    @Test
    public void theMapLockTakesThePlayerBackToItsMapThenItsZone() throws Exception {
        // Map 5 with 1 in the next field is set before event 26. On map 8 the client asks for 5;
        // back on map 5 with 2, it sends 21 with 1.
        state("-24 s:5 b:1 b:0 b:0");
        bot.handleEvent(26, null);
        state("-24 s:8 b:0 b:0 b:0");
        frames(40);
        assertEquals("recv -33: 0 5", sent("-33"));
        state("-24 s:5 b:2 b:0 b:0");
        frames(40);
        assertEquals("recv 21: 1", sent("21"));
    }

    @Test
    public void thePositionLockWalksThePlayerBack() throws Exception {
        // Event 27 keeps the spot (100, 100). Moved to x 140, the player walks back, and the
        // client reports 100, 100 in -7.
        bot.handleEvent(27, null);
        state(player(100, 140, 100, 0, 0, 0));
        frames(60);
        assertEquals("recv -7: 0 100 0 100", sent("-7"));
    }

    @Test
    public void aPingKeepsTheSessionAlive() throws Exception {
        // Within 70 frames with nothing else set, a -29 goes out.
        frames(70);
        assertNotNull(sent("-29"));
    }

    @Test
    public void autoZoneMovesToAZoneWithAtLeastTwoFewerPlayers() throws Exception {
        // Event 2, then the private static lastAreaCheck set to 0 by reflection. In the -25
        // message the player's zone 1 has 9 players, and the client asks for zone 2.
        bot.handleEvent(2, null);
        GameCore.activeDialog = null;
        java.lang.reflect.Field checked = AutoFarm.class.getDeclaredField("lastAreaCheck");
        checked.setAccessible(true);
        checked.setLong(null, 0L);
        state("-24 s:1 b:1 b:0 b:0", "-25 b:3 b:5 b:20 b:9 b:20 b:3 b:20");
        frames(60);
        assertEquals("recv 21: 2", sent("21"));
    }

    @Test
    public void tdltIsBoughtAtItsShopAndAtTheShopsMapWhenItRunsOut() throws Exception {
        bot.handleEvent(3, null);
        // Event 3 with rank 2 at (981, 408) on map 5: within 50 frames the client sends 33 with
        // 39, 32 with 39 and 3, and -30.
        state("-24 s:5 b:0 b:0 b:0", player(100, 981, 408, 2, 0, 0));
        frames(50);
        assertEquals("recv 33: 0 39", sent("33"));
        assertEquals("recv 32: 0 39 3", sent("32"));
        assertEquals("recv -30: 1 0 0 2 9", sent("-30"));
        // With events 3 and 4 and auto attack on map 1, the client asks for map 5, and autoAttack
        // ends up off.
        bot.handleEvent(3, null);
        bot.handleEvent(4, null);
        state("-24 s:1 b:0 b:0 b:0", player(100, 100, 100, 2, 0, 1));
        frames(50);
        assertEquals("recv -33: 0 5", sent("-33"));
        assertTrue(!GameState.autoAttack);
    }

    @Test
    public void aBuffItemIsUsedOnlyWhileItsEffectIsOff() throws Exception {
        // Event 15: item 381 is used through -43 while the -37 message has no effect for it.
        bot.handleEvent(15, null);
        state("-36 b:0 b:1 s:381 b:0 i:3 u:buff");
        frames(100);
        assertEquals("recv -43: 0 1 -1 1 125", sent("-43"));
        // After -37 with 2754, server.clear() drops earlier lines, and no -43 comes within 500 ms.
        state("-37 b:1 s:2754");
        server.clear();
        frames(100);
        assertNull(server.await("recv -43:", 500));
    }

    @Test
    public void flyingAboveWalksToAPointFiftyAboveThePlayer() throws Exception {
        // Event 29: -7 reports x 99 and y 50, which is 50 above the player's y of 100.
        bot.handleEvent(29, null);
        frames(60);
        assertEquals("recv -7: 0 99 0 50", sent("-7"));
    }

    @Test
    public void fullStacksAreStoredInTheBoxAtHome() throws Exception {
        // Event 30 with a stack of 95 of item 13 on map 9: the client asks for map 22, which is
        // the HOME map. There, after frames and more than 5 s of waiting, it sends -41.
        bot.handleEvent(30, null);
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
        String error = "Không thể đổi khu vực lúc này";
        // Sent without state() and polled for directly, since this text is logged and opens no
        // box. A two-line text sent afterwards does open one.
        server.send("-39 b:2 u:\"" + error + "\"");
        for (int i = 0; i < 100 && !error.equals(Commands.current()); i++) {
            Thread.sleep(20);
        }
        assertEquals(error, Commands.current());
        assertNull(MessageBox2.current);
        state("-39 b:2 u:\"Chào\\nbạn\"");
        assertNotNull(MessageBox2.current);
    }

    @Test
    public void exitClosesTheConnectionAndClearsAndASecondStartComesUpClean() throws Exception {
        // -7 and then -6 make the client quit: the server sees the disconnect and serverHost is
        // null.
        canvas.keyPressed(-7);
        frames(1);
        canvas.keyPressed(-6);
        frames(1);
        assertNotNull(server.await("disconnected", 3000));
        assertNull(GameMidlet.serverHost);
        startAgain();
        // After the restart there is no dialog, and no -23 comes within 1 s.
        assertNull(GameCore.activeDialog);
        assertNull(server.await("recv -23:", 1000));
        // the link box's OK hands the address on and quits the same way
        state("-47 u:\"a new version\" u:http://127.0.0.1/get");
        canvas.keyPressed(-5);
        frames(1);
        assertNotNull(server.await("disconnected", 3000));
        startAgain();
    }

    private static void startAgain() throws Exception {
        // Restarts the midlet without cinitclone; the server and the system properties set in
        // start stay as they are.
        new GameMidlet().startApp();
        game.Game.running = false;
        game.main2.LoopEnd.await(GameCore.class);
        canvas = (GameCore) GameCore.canvas;
        assertNotNull(server.await("connected", 10000));
        for (int i = 0; i < 100 && !Connection2.getPrimary().encrypted; i++) {
            Thread.sleep(50);
        }
        assertTrue(Connection2.getPrimary().encrypted);
    }

    @Test
    public void aZoneNoticePassesTheBotsZoneFilter() throws Exception {
        game.AutoFarm.keepAlive = true;
        // state() with no lines only fences earlier traffic, so before is settled.
        state();
        String before = Commands.current();
        // With keepAlive on, a -39 message with 5 leaves the log unchanged after 300 ms; with
        // keepAlive off, the same text is logged. keepAlive is set back on at the end.
        server.send("-39 b:5 u:\"Khu vực đầy\"");
        Thread.sleep(300);
        assertEquals(before, Commands.current());
        game.AutoFarm.keepAlive = false;
        server.send("-39 b:5 u:\"Khu vực đầy\"");
        for (int i = 0; i < 100 && !"Khu vực đầy".equals(Commands.current()); i++) {
            Thread.sleep(20);
        }
        assertEquals("Khu vực đầy", Commands.current());
        game.AutoFarm.keepAlive = true;
    }
}

/*
 * Checks unnamed.Player as the local player of main.GameMidlet against the StandIn server: map,
 * players and items come in as protocol lines, keys and taps move the player, and replies are read
 * from the server log. onTheFloor puts the player at (100, 100) on NetworkJobsTest.FLOOR with no
 * exit zone, drops any walk target and speed, then clears the log. part builds body-part sets and
 * paint draws a full frame, so drawing paths run without a visible screen.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import game.main2.StandIn;
import app.ui2.Commands;
import app.ui2.Level;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.GameData;
import unnamed.Player;

/**
 * unnamed.Player as main.GameMidlet's player: the map and the players sent by the stand-in
 * server, the player moved by keys and taps, and what the client sends back.
 */
public class PlayerJobsTest {
    private static StandIn server;
    private static App canvas;
    private Player player;

    @BeforeClass
    public static void start() throws Exception {
        server = Client.start();
        canvas = (App) App.canvas;
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** The player standing at (100, 100) on the floor map, no key held. */
    @Before
    public void onTheFloor() throws Exception {
        // Level is activated and keys cleared first, so a key held by an earlier test can't move
        // the player.
        Level.getInstance().activate();
        App.activeDialog = null;
        App.clearKeys();
        // Map 1, FLOOR, an exit-zone list with no zones, and the local player with 100 hp at (100,
        // 100).
        state("-24 s:1 b:0 b:0 b:0", NetworkJobsTest.FLOOR, "-62 b:0",
                "-26 i:1 i:100 i:100 s:100 s:100 b:0 b:1 b:0 b:0");
        player = Player.getInstance();
        player.moveTarget = null;
        player.speedX = 0;
        // Two frames let the player settle on the floor before the log is cleared.
        frames(2);
        server.clear();
    }

    private static void state(String... lines) throws Exception {
        Client.state(server, lines);
    }

    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            App.update();
        }
    }

    /** A body-part set of 40 pose slots, each a sprite of the set's id at no offset. */
    private static String part(int id) {
        // part(10) gives "-75 s:10 b:40" followed by 40 copies of " s:10 b:0 b:0".
        StringBuffer line = new StringBuffer("-75 s:" + id + " b:40");
        for (int i = 0; i < 40; i++) {
            line.append(" s:" + id + " b:0 b:0");
        }
        return line.toString();
    }

    private static void paint() {
        canvas.paint(Image.createImage(App.screenWidth, App.screenHeight).getGraphics());
    }

    @Test
    public void registry57SetsUpAndResetsTheLocalPlayer() {
        assertTrue(player.isLocal);
        assertFalse(Player.getAltInstance().isLocal);
        // Clearing and reinitialising registry 57 gives a new Player instance, which must again be
        // local.
        new unnamed.Static().clears(57);
        new unnamed.Static().cinitclones(57);
        assertTrue(Player.getInstance() != player && Player.getInstance().isLocal);
    }

    @Test
    public void aHeldDirectionKeyWalksThePlayerAndLettingGoReportsTheSpot() throws Exception {
        canvas.keyPressed(-4);
        frames(5);
        // Five frames move the player at least 16 px from x 100.
        assertTrue(player.posX >= 116);
        assertEquals(1, player.facing);
        canvas.keyReleased(-4);
        frames(10);
        // After release the player stands (state 1) and the -7 reports its x at y 100.
        assertEquals(1, player.state);
        assertEquals("recv -7: 0 " + player.posX + " 0 100", server.await("recv -7:", 3000));
    }

    @Test
    public void upJumpsAndTheFallLandsOnTheGround() {
        canvas.keyPressed(-1);
        frames(3);
        canvas.keyReleased(-1);
        // Three frames up put the player above 96, the top of the floor row.
        assertTrue(player.posY < 96);
        frames(60);
        assertEquals(1, player.state);
        // The fall ends standing within row 4, y 96 to 119.
        assertTrue(player.posY >= 96 && player.posY < 120);
    }

    @Test
    public void aWallStopsTheWalk() throws Exception {
        // a wall (flag 4) on column 7, x 168 to 191, over the floor row
        state("-61 s:60 s:20 b:0 s:5 s:187 b:0 s:0 s:1 b:2 s:4 s:52 b:0 s:0 s:60 b:1 s:2 s:900 b:0 s:0");
        canvas.keyPressed(-4);
        frames(40);
        canvas.keyReleased(-4);
        // the body (11 px each side) stops at the wall
        assertEquals(157, player.posX);
    }

    @Test
    public void aTapOnTheMapWalksThePlayerThere() {
        canvas.pointerPressed(160 - Level.cameraX, 100 - Level.cameraY);
        canvas.pointerReleased(160 - Level.cameraX, 100 - Level.cameraY);
        frames(1);
        assertEquals(160, player.moveTarget.targetX);
        frames(30);
        assertNull(player.moveTarget);
        // The walk ends within 8 px of 160 and the target is dropped.
        assertTrue(Math.abs(player.posX - 160) <= 8);
        // the tap was inside the floor: the player stands on it
        assertEquals(96, player.posY);
    }

    @Test
    public void anotherPlayerWalksItsPathAndJumpsWhenFarAway() throws Exception {
        // Player 7 appears at (100, 100) and is sent along a path to 160.
        state("-31 b:1 i:7 s:100 s:100 b:0", "-65 i:7 s:160 s:100 b:0");
        Player other = (Player) GameData.players.firstElement();
        frames(40);
        assertTrue(Math.abs(other.posX - 160) <= 17);
        state("-65 i:7 s:600 s:100 b:0");
        // Far from where it stands, player 7 lands at once at 600 instead of walking.
        assertEquals(600, other.posX);
    }

    @Test
    public void onScene50TheFirstOtherPlayerWalksToThePlayersSideAndSaysItsLine() throws Exception {
        // The trailing s:50 sets scene 50; player 9 starts at x 130.
        state("-24 s:1 b:0 b:0 b:0 s:50", "-31 b:1 i:9 s:130 s:100 b:0");
        Player other = (Player) GameData.players.elementAt(0);
        frames(30);
        assertTrue(other.posX < 120);
        // the line, queued every 100 ticks with no time, is there for the paint
        for (int i = 0; i < 100 && App.tick % 100 != 0; i++) {
            // Up to 100 frames, until the tick is a multiple of 100.
            frames(1);
        }
        assertNotNull(other.bubble.current);
        frames(25);
        // The line is gone 25 frames later.
        assertNull(other.bubble.current);
    }

    @Test
    public void standingInAnExitZoneAsksToLeaveAndLocksTheKeysUntilTheNextMap() throws Exception {
        // One exit zone from (150, 90) to (200, 120).
        state("-62 b:1 s:150 s:90 s:200 s:120");
        canvas.keyPressed(-4);
        frames(20);
        canvas.keyReleased(-4);
        assertNotNull(server.await("recv -60: 0", 3000));
        assertTrue(Player.isEntering);
        int x = player.posX;
        canvas.keyPressed(-4);
        frames(5);
        canvas.keyReleased(-4);
        // While entering, five more frames with the key held move the player at most 8 px.
        assertTrue(player.posX - x <= 8);
        state("-24 s:2 b:0 b:0 b:0");
        assertFalse(Player.isEntering);
    }

    @Test
    public void aRestPointOnTheSameRowSnapsAndAnotherHopsThere() throws Exception {
        // A rest point on the player's row snaps x to 140 at once.
        state("-70 s:140 s:100");
        assertEquals(140, player.posX);
        state("-70 s:300 s:412");
        // Row 17 (y 412) is another row, so the player hops (state 16) and arrives in 40 frames.
        assertEquals(16, player.state);
        frames(40);
        assertEquals(300, player.posX);
        assertEquals(412, player.posY);
    }

    @Test
    public void thePowerGivesTheLevelAndItsProgress() throws Exception {
        // Thresholds 0, 100 and 300; progress 150 lies between 100 and 300, so the level is 1 and
        // the progress is (150 - 100) / (300 - 100) = 25%, held as 2500.
        state("-68 b:3 l:0 l:100 l:300", "-69 l:150");
        assertEquals(1, player.level);
        java.lang.reflect.Field progress = Player.class.getDeclaredField("progressTime");
        progress.setAccessible(true);
        assertEquals(2500L, progress.getLong(player));
        // The label takes the skill name at the level's index.
        player.skillNames = new String[] {"a", "b", "c"};
        assertEquals("b+25.00%", player.getSkillLabel());
        // (1305 - 100) / (10100 - 100) = 1205 / 10000 gives 12.05%.
        state("-68 b:3 l:0 l:100 l:10100", "-69 l:1305");
        assertEquals("b+12.05%", player.getSkillLabel());
    }

    @Test
    public void aMountItemGivesTheRideAndTheDrawDoesNotThrow() throws Exception {
        // Item 733 of type 23.
        state("-36 b:0 b:1 s:733 b:23 i:1 u:mount");
        // the look of the mount in the bag is taken in the air
        canvas.keyPressed(-1);
        frames(2);
        canvas.keyReleased(-1);
        assertTrue(player.hasMount);
        paint();
    }

    @Test
    public void everyPlayerIsDrawnFacingEitherWay() throws Exception {
        state("-31 b:1 i:7 s:140 s:100 b:0");
        player.facing = -1;
        // Each paint draws the local player and player 7, facing each other's way in the second.
        paint();
        player.facing = 1;
        ((Player) GameData.players.firstElement()).facing = -1;
        paint();
    }

    @Test
    public void theLookFromTheServerSetsThePartsAndAsksForTheAttackSprite() throws Exception {
        // Three part sets, then a look naming them with attack sprite 3.
        state(part(10), part(11), part(12), "-72 i:1 s:10 s:11 s:12 s:3");
        assertEquals(10, player.headPart);
        assertEquals(3, player.attackSprite);
        // aiMode is reset before the skills line.
        player.aiMode = 0;
        // a player is drawn once it has its skills (isActive)
        state("-91 i:10 i:10 b:0 b:1 s:1 b:0 b:0 b:2 s:0 i:1 s:30 s:0 s:0");
        paint();
        // Drawing asks the server for attack sprite 3.
        assertNotNull(server.await("recv -63: 3", 3000));
    }

    @Test
    public void equalStacksOfTheBoxMerge() throws Exception {
        // Two stacks of item 14 (3 and 5) and one of item 15.
        state("-36 b:1 b:3 s:14 b:0 i:3 u:a s:15 b:0 i:1 u:b s:14 b:0 i:5 u:c");
        // 3 + 5 = 8 in slot 0, item 15 moves up to slot 1 and slot 2 is left empty.
        assertEquals(8, player.boxItems[0].quantity);
        assertEquals(15, player.boxItems[1].info.id);
        assertNull(player.boxItems[2]);
    }

    @Test
    public void aNewMapDropsTheTaskScript() throws Exception {
        state("-73 b:1 b:0 b:1 u:first");
        assertNotNull(player.taskScript);
        state("-24 s:3 b:0 b:0 b:0");
        assertNull(player.taskScript);
    }

    @Test
    public void aTaskStepSetsTheSoftKeysTheArrowAndTheBackground() throws Exception {
        Level screen = Level.getInstance();
        // A step with no info text leaves both soft keys empty and shows the arrow.
        state("-73 b:0 b:4 b:5 u:\"\" u:\"\" u:\"\" u:\"\" u:\"\"");
        assertNull(screen.leftButton);
        assertNull(screen.rightButton);
        assertTrue(app.ui2.ParticleSystem.showMarker);
        state("-73 b:0 b:0 b:1 u:\"\"");
        assertFalse(app.ui2.ParticleSystem.showMarker);
        // With info text, the soft keys become the menu and task commands.
        state("-73 b:12 b:0 b:1 u:\"info line\"");
        assertTrue(screen.leftButton == screen.menuCommand && screen.rightButton == screen.taskCommand);
        Image image = Image.createImage(App.screenWidth, App.screenHeight);
        canvas.paint(image.getGraphics());
        int[] pixel = new int[1];
        // Pixel (1, 1) shows the background colour.
        image.getRGB(pixel, 0, 1, 1, 1, 1, 1);
        assertEquals(unnamed.Colors.late, pixel[0] & 0xFFFFFF);
    }

    @Test
    public void anActionFromTheServerIsAnsweredWith125AndItsEffect() throws Exception {
        int effects = unnamed.EffectRegistry.effects.size();
        state("-76 i:1 b:4");
        // The reply echoes 4 from the action line, and one effect is added.
        assertEquals("recv 125: 4", server.await("recv 125:", 3000));
        assertEquals(effects + 1, unnamed.EffectRegistry.effects.size());
    }

    @Test
    public void theMonsterMountAsksForItsResourceWhenFirstDrawn() throws Exception {
        // a ledge on the top row, x 264 to 335
        state("-91 i:10 i:10 b:0 b:1 s:1 b:0 b:0 b:2 s:0 i:1 s:30 s:0 s:0", "-36 b:0 b:1 s:532 b:23 i:1 u:mount",
                "-61 s:60 s:20 b:0 s:7 s:11 b:0 s:0 s:3 b:1 s:2 s:226 b:0 s:0 s:60 b:1 s:2 s:720 b:0 s:0 s:60 b:1 s:2 s:120 b:0 s:0");
        // the ride flies off once it has gone 70 px sideways high over the ground: after a jump, a
        // tap on the ledge high up on the right makes the player fly there
        canvas.keyPressed(-1);
        frames(2);
        canvas.keyReleased(-1);
        canvas.pointerPressed(300 - Level.cameraX, 0 - Level.cameraY);
        canvas.pointerReleased(300 - Level.cameraX, 0 - Level.cameraY);
        for (int i = 0; i < 40; i++) {
            frames(1);
            paint();
        }
        // The resource is asked for as the ride is first drawn.
        assertEquals("recv -64: 0 50", server.await("recv -64:", 3000));
    }

    @Test
    public void aJoystickDragWalksThePlayer() {
        // Touch mode 1 turns on the on-screen joystick for this test.
        app.ui2.GameCore.touchMode = 1;
        int y = App.screenHeight - 100;
        canvas.pointerPressed(20, y);
        frames(1);
        // A 40 px drag to the right.
        canvas.pointerDragged(60, y);
        frames(6);
        canvas.pointerReleased(60, y);
        frames(2);
        // Touch mode is put back before the checks, so a failed assert doesn't leave it on.
        app.ui2.GameCore.touchMode = 0;
        assertTrue(player.posX > 110);
        // the release is no tap: the player is not sent to the release point
        assertNull(player.moveTarget);
    }

    @Test
    public void hpAndMpComeBackWithTheRegenTheServerSets() throws Exception {
        // Hp 40 out of 100; the -77 line sets the regen.
        state("-26 i:1 i:40 i:100 s:100 s:100 b:0 b:1 b:0 b:0", "-77 i:2 i:1");
        player.energy = 10;
        player.maxEnergy = 100;
        frames(5);
        // Five frames raise both hp and energy.
        assertTrue(player.currentHp > 40);
        assertTrue(player.energy > 10);
    }
}

package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import game.main2.StandIn;
import app.ui2.Commands;
import app.ui2.Level;
import unnamed.GameData;
import unnamed.MobType;
import unnamed.Player;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * unnamed.Player's targeting and combat jobs in main.GameMidlet: the skills, moves, effects,
 * damage, death and pk state sent by the stand-in server, the fire and star keys on the game
 * screen, and the attack the client sends back.
 */
public class CombatJobsTest {
    /** A hit effect of one frame, and missile 0. */
    private static final String EFFECTS = "-93 b:1 b:1 b:1 s:0 s:0 s:0";
    private static final String MISSILES = "-94 b:1 s:1024 b:1 s:0 s:0";
    /** Move 50: two keyframes; move 51: two keyframes, the second spawns missile 0. */
    private static final String MOVE = "-92 s:50 b:1 b:2 b:0 s:0 s:0 s:0 b:1 s:0 s:0 s:0";
    /**
     * Differs from MOVE only in its second keyframe, b:0 s:100 s:20 in place of b:1 s:0 s:0. The
     * missile tests reach it through a skill with move 51.
     */
    private static final String MISSILE_MOVE = "-92 s:51 b:1 b:2 b:0 s:0 s:0 s:0 b:0 s:100 s:20 s:0";
    /** Monster 7 twenty pixels right of the player. */
    private static final String MOB = "-28 b:1 i:7 s:120 s:100 i:50 b:2 b:0";
    private static StandIn server;
    private static App canvas;
    /**
     * Taken again in each setup, after the static reset, rather than kept across tests.
     */
    private Player player;

    @BeforeClass
    public static void start() throws Exception {
        server = Client.start();
        // Cast to App so the tests can call paint and the key methods on it directly.
        canvas = (App) App.canvas;
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** A fresh player with 100 HP and 50 of 100 MP at (100, 100) on map 5, and the game data. */
    @Before
    public void freshPlayer() throws Exception {
        // The reset runs in this order, clears then cinitclones, before the level is activated and
        // any state line is sent.
        new unnamed.Static().clears(57);
        new unnamed.Static().cinitclones(57);
        Level.getInstance().activate();
        // No dialog and no widgets are left from an earlier test over the game screen the key
        // presses are meant for.
        App.activeDialog = null;
        app.ui2.Widget.widgets.removeAllElements();
        // The tables go before the skill list. The one skill, selected as index 0, is kind 1, uses
        // move 50, costs 5 MP and has no cooldown, so a cast leaves 50 - 5 = 45 MP.
        state("-26 i:1 i:100 i:100 s:100 s:100 b:0 b:0 b:0 b:0", "-24 s:5 b:0 b:0 b:0", NetworkJobsTest.FLOOR,
                EFFECTS, MISSILES, MOVE, MISSILE_MOVE, skills(0, skill(1, 50, 5, 0)));
        player = Player.getInstance();
        // Called once setup's lines are applied, so later waits on received lines start after
        // setup.
        server.clear();
    }

    private static String skills(int selected, String... skills) {
        // For example, skills(0, skill(1, 50, 5, 0)) gives "-91 i:50 i:100 b:0 b:1 s:1 b:1 b:0 b:0
        // s:50 i:10 s:40 s:5 s:0".
        String line = "-91 i:50 i:100 b:" + selected + " b:" + skills.length;
        for (int i = 0; i < skills.length; i++) {
            line += skills[i];
        }
        return line;
    }

    /** A skill of a kind with its move, MP cost and cooldown (ms). */
    private static String skill(int kind, int move, int cost, int cooldown) {
        // The kind is written twice, as a short and then as a byte. The fields i:10 and s:40 are
        // the same for every skill built here.
        return " s:" + kind + " b:" + kind + " b:0 b:0 s:" + move + " i:10 s:40 s:" + cost + " s:" + cooldown;
    }

    private static void state(String... lines) throws Exception {
        Client.state(server, lines);
    }

    /** Frames with their paint, which advances a move's keyframes. */
    private static void frames(int n) {
        // One off-screen image of the screen's size is reused for each frame's paint.
        Image screen = Image.createImage(App.screenWidth, App.screenHeight);
        for (int i = 0; i < n; i++) {
            // Update runs before paint in each frame. Since paint is what advances keyframes,
            // update alone would leave a move where it was.
            App.update();
            canvas.paint(screen.getGraphics());
        }
    }

    private static void fire() {
        // Key code -5 is pressed and released, then one frame runs so the result can be checked
        // right after fire().
        canvas.keyPressed(-5);
        canvas.keyReleased(-5);
        frames(1);
    }

    private static String sent(String type) throws InterruptedException {
        // Waits up to 3 s and returns the whole logged line, such as "recv 60: 1 1 0 0 0 7 0". The
        // tests read null as nothing having arrived.
        return server.await("recv " + type + ":", 3000);
    }

    @Test
    public void theNearestTargetIsPickedAndOnlyItsKindKept() throws Exception {
        state(MOB);
        // Monster 7 at (120, 100) is 20 px from the player at (100, 100). Two frames let the
        // auto-target pick it.
        frames(2);
        assertEquals(7, player.focusedMob.id);
        // with no target, a nearer player wins the search and the monster is let go
        player.focusedMob = null;
        // Player 5 at (110, 100) is 10 px away, nearer than the monster, so it wins.
        state("-31 b:1 i:5 s:110 s:100 b:0");
        frames(2);
        assertEquals(5, player.focusedPlayer.charId);
        assertNull(player.focusedMob);
    }

    @Test
    public void theStarKeyMovesTheFocusToTheNextVisibleTarget() throws Exception {
        // Monsters 7 and 8 sit at x 140 and 160. The loop runs with battleMode 0 and then 1, and
        // each second star press must change the focused monster.
        state("-28 b:2 i:7 s:140 s:100 i:50 b:2 b:0 i:8 s:160 s:100 i:50 b:2 b:0");
        // then in a battle, where the focus goes through the visible monsters only
        for (int battle = 0; battle < 2; battle++) {
            GameData.getInstance().battleMode = battle;
            frames(1);
            canvas.keyPressed(Canvas.KEY_STAR);
            frames(1);
            MobType first = player.focusedMob;
            assertNotNull(first);
            canvas.keyPressed(Canvas.KEY_STAR);
            frames(1);
            assertTrue(player.focusedMob != first);
        }
        // Reset so later tests, which share GameData, start with battleMode 0.
        GameData.getInstance().battleMode = 0;
    }

    @Test
    public void theStarKeyFocusesTheMapsItemItsPetAndItsNpcAndANewMapClearsThem() throws Exception {
        // Item 13 at x 130 and pets 4 and 5 at x 150 and 170. Three star presses must visit all
        // three, in any order.
        state("-78 b:1 s:13 b:6 s:130 s:100", "-79 b:2 i:4 s:150 s:100 b:0 i:5 s:170 s:100 b:0");
        frames(2);
        String focused = "";
        for (int i = 0; i < 3; i++) {
            canvas.keyPressed(Canvas.KEY_STAR);
            frames(1);
            focused += player.focusedItem != null ? " item " + player.focusedItem.info.id : " " + player.focusedNpc.charId;
        }
        assertTrue(focused, focused.contains("item 13") && focused.contains(" 4") && focused.contains(" 5"));
        // Resending map 5 must empty both the item and the npc lists.
        state("-24 s:5 b:0 b:0 b:0");
        assertTrue(GameData.items.isEmpty() && GameData.npcs.isEmpty());
    }

    @Test
    public void aFocusOnWhatANewListNoLongerHoldsGoesSoTheAutoTargetPicksAgain() throws Exception {
        // the focus 10 px away (an item, a pet, monster 8, an item), then the lines that drop it;
        // monster 7 or player 7 is 20 px away
        String[][] cases = {{"-78 b:1 s:13 b:6 s:110 s:100|" + MOB, "-78 b:0"}, {"-79 b:1 i:4 s:110 s:100 b:0|" + MOB, "-79 b:0"},
                {"-28 b:1 i:8 s:110 s:100 i:50 b:2 b:0", MOB}, {"-78 b:1 s:13 b:6 s:110 s:100", "-24 s:5 b:0 b:0 b:0|-31 b:1 i:7 s:120 s:100 b:0"}};
        for (int i = 0; i < cases.length; i++) {
            // Each case starts from an empty monster list, puts a focus 10 px away, then sends the
            // lines that drop it. Two frames later the auto-target must land on id 7, a monster or
            // a player 20 px away.
            state("-28 b:0");
            state(cases[i][0].split("\\|"));
            frames(2);
            assertTrue(player.focusedItem != null || player.focusedNpc != null || player.focusedMob != null);
            state(cases[i][1].split("\\|"));
            frames(2);
            // A focus counts only if its list still holds that object. A reference to a dropped
            // entry gives -1 and fails.
            int id = GameData.mobs.contains(player.focusedMob) ? player.focusedMob.id
                    : GameData.players.contains(player.focusedPlayer) ? player.focusedPlayer.charId : -1;
            assertEquals(cases[i][1], 7, id);
        }
    }

    @Test
    public void aFocusOnWhatANewListStillHoldsMovesToItsNewEntry() throws Exception {
        // monster 7, item 13, pet 4 and player 9 focused 10 px away, then sent again 2 px on (the
        // monster with new hp)
        String[] lines = {"-28 b:1 i:7 s:110 s:100 i:50 b:2 b:0", "-78 b:1 s:13 b:6 s:110 s:100", "-79 b:1 i:4 s:110 s:100 b:0",
                "-31 b:1 i:9 s:110 s:100 b:0"};
        for (int i = 0; i < lines.length; i++) {
            // Each kind is sent after a fresh map and focused, then sent again at x 112, with the
            // monster's 50 turned to 40. The focus field for that kind must then point into the
            // new list; the arrays below share that order.
            state("-24 s:5 b:0 b:0 b:0", lines[i]);
            frames(2);
            state(lines[i].replace("s:110", "s:112").replace("i:50", "i:40"));
            Object[] focus = {player.focusedMob, player.focusedItem, player.focusedNpc, player.focusedPlayer};
            java.util.Vector[] lists = {GameData.mobs, GameData.items, GameData.pets, GameData.players};
            assertTrue(lines[i], focus[i] != null && lists[i].contains(focus[i]));
        }
    }

    @Test
    public void theFireKeyCastsTheSelectedSkillAndSendsTheAttack() throws Exception {
        state(MOB);
        frames(2);
        fire();
        // 50 MP minus the skill's cost of 5.
        assertEquals(45, player.energy);
        assertEquals(50, player.currentMove.id);
        // Four frames play the move's two keyframes; then the attack line is sent and the move is
        // over.
        frames(4);
        assertEquals("recv 60: 1 1 0 0 0 7 0", sent("60"));
        assertNull(player.currentMove);
    }

    @Test
    public void anAttackWithAPlayerAndAMonsterFocusedSendsThePlayerWithItsKind() throws Exception {
        state(MOB, "-31 b:1 i:5 s:300 s:100 b:0");
        frames(2);
        // Player 5 at x 300 is focused by hand next to monster 7, and the attack line then names 5
        // with a different lead field instead of 7.
        player.focusedPlayer = (Player) GameData.players.elementAt(0);
        fire();
        frames(4);
        assertEquals("recv 60: 2 0 1 0 0 0 5", sent("60"));
    }

    @Test
    public void theReadmeExampleGivesTheTablesItsMoveUsesSoTheFireKeyAttacks() throws Exception {
        // The effect table is set to null, so the attack works only if the README's example lines
        // send it again.
        GameData.effectTemplates = null;
        String readme = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("README.md")), "UTF-8");
        // Only the section between "For main.GameMidlet," and "## Protocol" is read.
        String[] lines = readme.substring(readme.indexOf("For main.GameMidlet,"), readme.indexOf("## Protocol")).split("\n");
        for (int i = 0; i < lines.length; i++) {
            // Only lines indented four spaces and starting with "-" are sent, trimmed. The result
            // must match the attack line of the default setup.
            if (lines[i].startsWith("    -")) {
                state(lines[i].trim());
            }
        }
        frames(2);
        fire();
        frames(4);
        assertEquals("recv 60: 1 1 0 0 0 7 0", sent("60"));
    }

    @Test
    public void aComboMovePicksAVariantWhoseLastKeyframeBuildsTheHits() throws Exception {
        // Moves 0 to 3 are defined alike, and the skill uses move 0. The zone chosen on fire must
        // be one of them, hence the id check of at most 3.
        state(MOB, "-92 s:0 b:1 b:2 b:0 s:0 s:0 s:0 b:1 s:0 s:0 s:0", "-92 s:1 b:1 b:2 b:0 s:0 s:0 s:0 b:1 s:0 s:0 s:0",
                "-92 s:2 b:1 b:2 b:0 s:0 s:0 s:0 b:1 s:0 s:0 s:0", "-92 s:3 b:1 b:2 b:0 s:0 s:0 s:0 b:1 s:0 s:0 s:0",
                skills(0, skill(1, 0, 5, 0)));
        frames(2);
        fire();
        assertTrue(player.currentZone.id <= 3);
        // Nothing is sent right after the press. The attack goes out only once frames have played
        // the last keyframe.
        assertNull(server.await("recv 60:", 300));
        frames(4);
        assertEquals("recv 60: 1 1 0 0 0 7 0", sent("60"));
        assertNull(player.currentMove);
    }

    @Test
    public void aMissileMoveFliesToTheMonsterAndItsHitSendsTheAttackOnce() throws Exception {
        // Monster 7 at x 160 is 60 px away and is focused with the star key before the missile
        // move 51 is fired.
        state("-28 b:1 i:7 s:160 s:100 i:50 b:2 b:0", skills(0, skill(1, 51, 5, 0)));
        canvas.keyPressed(Canvas.KEY_STAR);
        frames(1);
        fire();
        frames(1);
        // One frame after firing the missile is held in heldGear; twenty frames later it has hit
        // and is gone.
        assertNotNull(player.heldGear);
        frames(20);
        assertNull(player.heldGear);
        assertEquals("recv 60: 1 1 0 0 0 7 0", sent("60"));
        // A further 500 ms wait finds no second attack line.
        assertNull(server.await("recv 60:", 500));
    }

    @Test
    public void damageLowersHpAndMpShowsItsTextAndTheHitPoseAndAMissShowsText() throws Exception {
        // Character 1 takes 30 HP and 5 MP of damage: 100 drops to 70 and 50 drops to 45, shown as
        // "-30".
        state("-95 i:1 i:30 i:5 b:0");
        assertEquals(70, player.currentHp);
        assertEquals(45, player.energy);
        assertEquals("-30", ((GameData.FloatingText) GameData.texts.lastElement()).text);
        frames(1);
        // One frame later the player shows animation frame 23.
        assertEquals(23, player.animationFrame);
        // Zero damage leaves HP at 70 and shows the miss message instead of a number.
        state("-95 i:1 i:0 i:0 b:0");
        assertEquals(70, player.currentHp);
        assertEquals(unnamed.Levels.missMessage, ((GameData.FloatingText) GameData.texts.lastElement()).text);
        // Thirty frames are enough for every floating text to expire.
        frames(30);
        assertTrue(GameData.texts.isEmpty());
    }

    @Test
    public void deathFallsToItsPointAndLiesDownAndReviveRestoresThePlayer() throws Exception {
        // 100 damage takes HP to 0, and the -96 line with b:0 gives the point (110, 100).
        state("-95 i:1 i:100 i:0 b:0", "-96 i:1 b:0 s:110 s:100");
        frames(1);
        // State 5 after one frame, then state 14 at x 110 after thirty.
        assertEquals(5, player.state);
        frames(30);
        assertEquals(14, player.state);
        assertEquals(110, player.posX);
        // With b:1 the player is back in state 1 with HP and MP of 100.
        state("-96 i:1 b:1");
        assertEquals(1, player.state);
        assertEquals(100, player.currentHp);
        assertEquals(100, player.energy);
    }

    @Test
    public void aHoverSkillStartsItsModeAndTellsTheServer() throws Exception {
        // A kind 10 skill sets isAttacking on fire, and the server receives "recv 124: 4".
        state(MOB, skills(0, skill(10, 50, 5, 0)));
        frames(2);
        fire();
        assertTrue(player.isAttacking);
        assertEquals("recv 124: 4", sent("124"));
    }

    @Test
    public void anotherPlayerIsAttackableOnlyInAHostilePairingAndNotByEnemyMarkInAVillage() throws Exception {
        // With pk field 0 on both sides player 5 can't be attacked. With 3 on both it can. With
        // the player's last field set to 5 it can even at 0. After map 1 and the same lines, it
        // can't.
        state("-31 b:1 i:5 s:110 s:100 b:0", "-97 i:5 i:100 i:100 b:0 i:-1 i:-1");
        Player other = (Player) GameData.players.elementAt(0);
        assertTrue(!Player.canAttack(other));
        state("-97 i:5 i:100 i:100 b:3 i:-1 i:-1", "-97 i:1 i:100 i:100 b:3 i:-1 i:-1");
        assertTrue(Player.canAttack(other));
        state("-97 i:1 i:100 i:100 b:0 i:-1 i:5");
        assertTrue(Player.canAttack(other));
        state("-24 s:1 b:0 b:0 b:0", "-31 b:1 i:5 s:110 s:100 b:0", "-97 i:5 i:100 i:100 b:0 i:-1 i:-1");
        assertTrue(!Player.canAttack((Player) GameData.players.elementAt(0)));
    }

    @Test
    public void aSkillOnCooldownOrOfKindNineAtATenthOfHpIsRefused() throws Exception {
        // With a 5000 ms cooldown the second fire, a few frames later, is refused, so MP stays 45
        // and no move starts.
        state(MOB, skills(0, skill(1, 50, 5, 5000)));
        frames(2);
        fire();
        frames(4);
        fire();
        assertEquals(45, player.energy);
        assertNull(player.currentMove);
        // After 90 damage the player has 10 of 100 HP, and the kind 9 skill is refused, leaving MP
        // at 50.
        state(skills(0, skill(9, 50, 5, 0)), "-95 i:1 i:90 i:0 b:0");
        fire();
        assertEquals(50, player.energy);
    }

    @Test
    public void aMissileTurnsAtMostFifteenDegreesAStep() throws Exception {
        state("-28 b:1 i:7 s:160 s:100 i:50 b:2 b:0", skills(0, skill(1, 51, 5, 0)));
        canvas.keyPressed(Canvas.KEY_STAR);
        frames(1);
        fire();
        frames(1);
        // the monster jumps far above: the missile bends toward it
        ((MobType) GameData.mobs.elementAt(0)).x = 120;
        ((MobType) GameData.mobs.elementAt(0)).y = -200;
        // The private heading is read by reflection. Each of five updates must turn it by exactly
        // 15 degrees the short way round; e.g. 350 to 5 gives 345 % 360 = 345, and min(345, 15) =
        // 15.
        java.lang.reflect.Field heading = unnamed.Missile.class.getDeclaredField("heading");
        heading.setAccessible(true);
        int last = heading.getInt(player.heldGear);
        for (int i = 0; i < 5; i++) {
            App.update();
            int now = heading.getInt(player.heldGear);
            int turn = Math.abs(now - last) % 360;
            assertTrue(Math.min(turn, 360 - turn) == 15);
            last = now;
        }
    }

    @Test
    public void aMoveIsPaintedOnlyWhileItHasKeyframesLeft() throws Exception {
        // fired while dead, the move never advances
        state(MOB, "-95 i:1 i:100 i:0 b:0", "-96 i:1 b:0 s:110 s:100");
        // There are no assertions here: the test passes if these frames and fires run without
        // throwing.
        frames(30);
        fire();
        frames(3);
        // a keyframe that spawns an effect (table 2) keeps the move open past its last keyframe
        state("-96 i:1 b:1", "-93 b:2 b:1 b:1 s:0 s:0 s:0", "-92 s:52 b:1 b:2 b:0 s:0 s:0 s:0 b:1 s:1 s:0 s:0",
                skills(0, skill(1, 52, 5, 0)));
        frames(2);
        fire();
        frames(3);
    }

    @Test
    public void aMessageForAnUnknownCharacterIdIsDropped() throws Exception {
        // Id 77 matches no character, so the player's HP stays 100, pkMode stays 0, and no 125
        // line is sent.
        state("-95 i:77 i:30 i:0 b:0", "-97 i:77 i:5 i:100 b:3 i:-1 i:-1", "-76 i:77 b:5");
        assertEquals(100, player.currentHp);
        assertEquals(0, player.pkMode);
        assertNull(server.await("recv 125:", 500));
    }

    @Test
    public void damageToZeroHpTakesAnotherPlayerDown() throws Exception {
        // Player 5 with 40 HP takes 60 damage and, after thirty frames, is in state 14.
        state("-31 b:1 i:5 s:110 s:100 b:0", "-97 i:5 i:40 i:100 b:0 i:-1 i:-1", "-95 i:5 i:60 i:0 b:0");
        Player other = (Player) GameData.players.elementAt(0);
        frames(30);
        assertEquals(14, other.state);
    }
}

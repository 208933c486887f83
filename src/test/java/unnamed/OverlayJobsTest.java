/*
 * Starts the midlet the same headless way, with the port-1 connection failing, and tests the
 * unnamed package's helpers through App.update frames and direct calls. It covers the
 * EffectRegistry list, the TimerOverlay countdown, ScrollingText, RecordStoreUtil, Dialog drawing,
 * the ConfirmDialog form, SocketReader.isDead and the unnamed AutoBot colour. The countdown's
 * private fields are read and written through reflection, so its clock can be moved without
 * waiting. All tests share the one running app and its static state, so effects, stores and
 * screens left by one test can still be there in the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Image;

import main.App;
import main.GameMidlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/** The unnamed effect list, countdown hint, marquee and RMS helper as main.GameMidlet runs them. */
public class OverlayJobsTest {

    @BeforeClass
    public static void start() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system"});
        System.setProperty("server.port", "1");
        GameMidlet.cinitclone();
        new GameMidlet().startApp();
        app.ui2.AppManager.active = false;
        game.main2.LoopEnd.await(main.App.class);
        // the refused connection (port 1) opens its alert first
        for (int i = 0; i < 150 && main.App.activeDialog == null; i++) {
            Thread.sleep(20);
        }
        main.App.activeDialog = null;
    }

    /**
     * One App.update per frame; effects and the countdown are checked only after whole frames.
     */
    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            App.update();
        }
    }

    @Test
    public void effectsRunEachFrameAndLeaveAfterTheirRepeats() {
        // The two effects differ only in their last three arguments: the first must be gone after
        // three frames, while the second lasts through four and is gone at the fifth.
        Effect once = new Effect(23, 10, 10, 2, 3, -1);
        Effect twice = new Effect(23, 10, 10, 3, 2, 1);
        EffectRegistry.add(once);
        EffectRegistry.add(twice);
        frames(3);
        assertFalse(EffectRegistry.effects.contains(once));
        assertTrue(EffectRegistry.effects.contains(twice));
        frames(1);
        assertTrue(EffectRegistry.effects.contains(twice));
        frames(1);
        assertTrue(EffectRegistry.effects.isEmpty());
    }

    @Test
    public void removeByIdTakesOnlyTheFirstEffectWithThatId() {
        // Both effects share id 7, and each removeById call takes only the first match; the third
        // call finds none and must not fail.
        Effect first = new Effect(7, 0, 0, 1, 100, -1);
        Effect second = new Effect(7, 0, 0, 1, 100, -1);
        EffectRegistry.add(first);
        EffectRegistry.add(second);
        EffectRegistry.removeById(7);
        assertSame(second, EffectRegistry.effects.elementAt(0));
        EffectRegistry.removeById(7);
        EffectRegistry.removeById(7);
        assertTrue(EffectRegistry.effects.isEmpty());
    }

    @Test
    public void countdownSitsTopRightAndClearsItselfAtZero() throws Exception {
        TimerOverlay overlay = new TimerOverlay();
        overlay.init("x", new Bar(null, null, 0, null), new Bar(null, null, 0, null));
        GameData.getInstance().overlay = overlay;
        frames(1);
        assertSame(overlay, GameData.getInstance().overlay);
        // One frame in, the countdown reads 15 seconds.
        assertEquals(15, get(overlay, "secondsLeft"));
        // On a screen wider than 325 px the overlay's x is width - 175, otherwise width - 125; at
        // 240 px that gives 115, and the left bar sits 35 px before it at 80.
        int x = App.screenWidth - 50 > 275 ? App.screenWidth - 175 : App.screenWidth - 125;
        assertEquals(x - 35, overlay.leftBar.posX);
        set(overlay, "secondsLeft", 1);
        set(overlay, "startTime", new Long(System.currentTimeMillis() - 1000));
        frames(1);
        assertNull(GameData.getInstance().overlay);
    }

    @Test
    public void longTextScrollsAfterFiftyFramesAndShortTextStays() {
        Image image = Image.createImage(40, 20);
        ScaledGraphics g = new ScaledGraphics();
        g.graphics = image.getGraphics();
        String text = "a text much wider than forty pixels";
        // The scroll position carries over between draw calls, so the counts add up: 1 + 49 = 50
        // draws still match the first picture, and 10 more, 60 in all, do not.
        int[] first = draw(g, image, text, 1);
        assertTrue(Arrays.equals(first, draw(g, image, text, 49)));
        assertFalse(Arrays.equals(first, draw(g, image, text, 10)));
        String word = "ab";
        // "ab" fits inside 40 px, so it must look the same after 1 + 80 draws.
        int[] still = draw(g, image, word, 1);
        assertTrue(Arrays.equals(still, draw(g, image, word, 80)));
    }

    private static int[] draw(ScaledGraphics g, Image image, String text, int times) {
        // 40 * 20 = 800 pixels, read back as rows of 40.
        int[] rgb = new int[40 * 20];
        for (int i = 0; i < times; i++) {
            // Clip and white fill are reset before every pass, so only the text's position can
            // differ between results.
            g.graphics.setClip(0, 0, 40, 20);
            g.fillRectColor(0, 0, 40, 20, 0xFFFFFF);
            ScrollingText.drawScrolling(g, text, 0, 0, 40, 20, Fonts.textFont);
        }
        image.getRGB(rgb, 0, 40, 0, 0, 40, 20);
        return rgb;
    }

    @Test
    public void flagsAndTextsAreSavedInRecordOneOfTheirStore() {
        // A second saveByte under the same name replaces the first, so 0 is read back, and the
        // text round-trips with its accented letters.
        RecordStoreUtil.saveByte("paint", 1);
        RecordStoreUtil.saveByte("paint", 0);
        assertEquals(0, RecordStoreUtil.loadFirstByte("paint"));
        RecordStoreUtil.saveString("name", "Sư phụ");
        assertEquals("Sư phụ", RecordStoreUtil.loadString("name"));
        RecordStoreUtil.deleteStore("paint");
        // A deleted store reads back -1 for a byte and null for a string.
        assertEquals(-1, RecordStoreUtil.loadFirstByte("paint"));
        assertNull(RecordStoreUtil.loadString("missing"));
        // with no store the listing is null, and again once the last store is deleted
        RecordStoreUtil.deleteAllStores();
        // Deleting a store that is already gone, through either helper, must not fail.
        RecordStoreUtil.deleteStore("paint");
        app.ui2.RecordStore2.deleteStore("paint");
        RecordStoreUtil.saveByte("paint", 1);
        RecordStoreUtil.deleteStore("paint");
        app.ui2.RecordStore2.saveByte("paint", 1);
        app.ui2.RecordStore2.deleteStore("paint");
        assertEquals(-1, RecordStoreUtil.loadFirstByte("paint"));
    }

    @Test
    public void aScrolledBoxPutsTheOriginBackWhetherPlacedOrNot() {
        ScaledGraphics g = new ScaledGraphics();
        g.graphics = Image.createImage(App.screenWidth, App.screenHeight).getGraphics();
        Dialog box = new Dialog();
        box.lines = new String[] {"a"};
        // Runs once unplaced at 0, 0 and once placed at 10, 10.
        for (int placed = 0; placed < 2; placed++) {
            box.x = box.y = placed * 10;
            // Translates by the difference, so the absolute origin is 5, 7 whatever the previous
            // pass left.
            g.graphics.translate(5 - g.graphics.getTranslateX(), 7 - g.graphics.getTranslateY());
            box.drawItems(g, 10);
            assertEquals(5, g.getTranslatedX());
            assertEquals(7, g.getTranslatedY());
        }
    }

    private static Field field(Object o, String name) throws Exception {
        // setAccessible lets the test reach the overlay's private fields.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static int get(Object o, String name) throws Exception {
        return field(o, name).getInt(o);
    }

    /**
     * Takes an Object, so a long field is set with a boxed Long.
     */
    private static void set(Object o, String name, Object value) throws Exception {
        field(o, name).set(o, value);
    }

    @Test
    public void theFormDialogSubmitsOnlyWhenEveryFieldIsFilledAndThenGoesBackToTheGame() {
        ConfirmDialog dialog = ConfirmDialog.getInstance();
        dialog.open(2, "x");
        assertSame(dialog, App.currentScreen);
        // Key flag 8 moves the focus to the second field, so '2' lands in options[1]; flag 2 moves
        // it back, and '4' lands in options[0].
        App.keyPressed[8] = true;
        frames(1);
        App.currentScreen.onKey('2');
        App.keyPressed[2] = true;
        frames(1);
        App.currentScreen.onKey('4');
        assertEquals("4", dialog.options[0].getValue());
        assertEquals("2", dialog.options[1].getValue());
        dialog.options[1].setValue("");
        // Flag 13 submits; with options[1] blank the form stays up and an alert opens, and once
        // the field holds "7" the submit returns to the Level screen.
        App.keyPressed[13] = true;
        frames(1);
        assertSame(dialog, App.currentScreen);
        assertTrue(App.activeDialog != null);
        App.activeDialog = null;
        dialog.options[1].setValue("7");
        App.keyPressed[13] = true;
        frames(1);
        assertSame(app.ui2.Level.getInstance(), App.currentScreen);
    }

    /** The bot's busy test sees the knocked-out states (5 falling, 14 down) and no HP. */
    @Test
    public void busyWhileKnockedOutOrWithoutHp() {
        Player player = Player.getInstance();
        // HP 100 with state 1 is the only case here that is not busy.
        player.currentHp = 100;
        player.state = 1;
        assertFalse(SocketReader.isDead());
        player.state = 5;
        assertTrue(SocketReader.isDead());
        player.state = 14;
        assertTrue(SocketReader.isDead());
        player.state = 1;
        player.currentHp = 0;
        assertTrue(SocketReader.isDead());
    }

    /** The unnamed bot's background colour comes back whole after its registry set-up runs again. */
    @Test
    public void theBackgroundColourIsStoredWhole() {
        // After event 10 and the two Static calls, the unnamed AutoBot's bgColor must read exactly
        // 255255255, so the whole int has to survive.
        AutoBot.getInstance().onEvent(10, null);
        new Static().clears(59);
        new Static().cinitclones(59);
        assertEquals(255255255, AutoBot.bgColor);
    }
}

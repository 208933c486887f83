package unnamed;

import javax.microedition.lcdui.Image;

/** The game screen and its world state; its screen is app.ui2's game screen (Level). */
public class GameData extends Input {
    /** The game screen the dialogs go back to. */
    public static GameData gameScreen = new GameData();
    /** The countdown hint shown top right; it clears itself at zero. */
    public TimerOverlay overlay;
    /** The game's input and guided-scene state (app.ui2's GameCore.active) the message box reads. */
    public static app.ui2.GameCore.State game = app.ui2.GameCore.active;
    /** The player's speech bubble. */
    public static DialogBubble playerBubble = new DialogBubble();
    public static Image barImage = app.ui2.Images.blank(30, 29);
    public static Image barCapImage = app.ui2.Images.blank(4, 29);
    /** The camera (top left of the view), the point it follows (scroll), the follower's offset
     * from it (anchor) and how far it leads in the facing direction (scrollSpeed). */
    public static int cameraX, cameraY, scrollX, scrollY, anchorX, anchorY, scrollSpeed;
    public static int viewWidth, viewHeight, hudHeight;
    /** The walkable bounds of the map. */
    public static int mapLeft, mapTop, mapWidth, mapHeight;
    /** The other players (Player), the pets and NPCs (Pet2: one list under both names, the auto
     * target's and the star key's), monsters (MobType), ground items (Item) and the player's
     * status effects (ActiveEffect). */
    public static EntityList players = new EntityList("players");
    public static EntityList pets = new EntityList("pets");
    public static EntityList npcs = pets;
    public static EntityList mobs = new EntityList("mobs");
    public static EntityList items = new EntityList("items");
    public static EntityList activeEffects = new EntityList("activeEffects");
    /** The game data tables: effect animations, hit effects, moves, body-part sets, and the power
     * needed for each level. */
    public static Animation[] animations;
    public static Animation[] effectTemplates;
    public static Level[] levels = new Level[135];
    public static Slots[] slotSets;
    public static long[] stepTimes;
    /** The task hint is on; hintArrow is where its arrow points (-1 none). */
    public static boolean taskHint;
    public static int hintArrow = -1;

    /** The hit effects (Animation[] by id) and the attack keyframe effects (1-based). */
    public static Animation[] equipmentData;
    /** The tap marker of a walk; it hides on arrival. */
    public static Bar hud = new Bar("", null, 0, null);
    /** The info panel: class avatars and the info text of a task line. */
    public static InfoPanel infoPanel = new InfoPanel();
    /** The screen the game runs on (app.ui2's game screen). */
    public static app.ui2.SoftKeys screen = app.ui2.Level.getInstance();
    public static Camera camera = new Camera();
    public static boolean cameraReset;
    /** The floating damage texts (FloatingText). */
    public static EntityList texts = new EntityList("texts");
    public int battleMode, autoAttackTimer, selectedIndex, dialogState, damageTaken, lastY, attackCount2;
    public boolean isCharging, isBlocking, isActive, inScene;
    public Object pendingTarget;

    /** The camera's shake and the player it follows. */
    public static class Camera {
        public boolean shakeHorizontal, shakeVertical;
        public int shakeOffsetX, shakeOffsetY, scrollDelay;
        public Player followTarget;
    }

    /** The info panel's avatars by class, and where its text goes. */
    public static class InfoPanel {
        public javax.microedition.lcdui.Image[][] avatars = new javax.microedition.lcdui.Image[3][3];

        public void addMessage(String text, int kind) {
            main.App.showMessage(text);
        }
    }

    /** A text that rises from a spot for a second: damage, a miss or a heal. */
    public static class FloatingText {
        public String text;
        public int x, y, dy, style, life = 20;
    }

    public static Camera getCamera() {
        return camera;
    }

    /** A battle is on while the game screen is in a battle mode. */
    public static boolean isBattleActive() {
        return gameScreen.battleMode != 0;
    }

    /** A monster is visible while it is not hidden and lies within the camera's view. */
    public static boolean isMobVisible(MobType mob) {
        return !mob.hidden && mob.x >= cameraX && mob.x <= cameraX + viewWidth && mob.y >= cameraY && mob.y <= cameraY + viewHeight + hudHeight;
    }

    public static void addFloatingText(String text, int x, int y, int dy, int style) {
        FloatingText floating = new FloatingText();
        floating.text = text;
        floating.x = x;
        floating.y = y;
        floating.dy = dy;
        floating.style = style;
        texts.addElement(floating);
    }

    public static void addText(String text, int x, int y, int dy, int style) {
        addFloatingText(text, x, y, dy, style);
    }

    /** The hit effect (effect 1) at a spot. */
    public static void showHitEffect(int x, int y, int dir) {
        EffectRegistry.add(new Effect(1, x, y, 2, 6, -1));
    }

    /** The missile types (the server's data). */
    public static UnitDefinition[] definitions = new UnitDefinition[0];

    public static GameData getWorld() {
        return gameScreen;
    }

    /** A mark (effect 60) on the ground at a spot: where a second-form player stands or a missile hit. */
    public void markAt(int x, int y) {
        EffectRegistry.add(new Effect(60, x, y, 1, 10, -1));
    }

    public void markTile(int x, int y) {
        markAt(x, y);
    }

    /** Back from a death or a teleport: no battle, no pending target. */
    public void resetState() {
        battleMode = 0;
        autoAttackTimer = 0;
        pendingTarget = null;
    }

    /** A popup over the map takes the input. */
    public static boolean isBusy() {
        return app.ui2.Level.isBlocked();
    }

    public static GameData getInstance() {
        return gameScreen;
    }

    public static GameData getCurrent() {
        return gameScreen;
    }

    public static GameData current() {
        return gameScreen;
    }

    public static GameData getCreature() {
        return gameScreen;
    }

    /** Going back to the game makes app.ui2's game screen current again. */
    @Override
    public void onOpen() {
        app.ui2.Level.getInstance().activate();
    }
}

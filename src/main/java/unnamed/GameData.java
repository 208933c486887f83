package unnamed;

import javax.microedition.lcdui.Image;

/** The game screen and its world state; its screen is app.ui2's game screen (Level). */
public class GameData extends Input {
    /** The game screen the dialogs go back to. */
    public static GameData gameScreen = new GameData();
    /** The countdown hint shown top right; it clears itself at zero. */
    public TimerOverlay overlay;
    public static Image barImage = app.ui2.Images.blank(30, 29);
    public static Image barCapImage = app.ui2.Images.blank(4, 29);
    /** The camera (top left of the view), the point it follows (scroll), the follower's offset
     * from it (anchor) and how far it leads in the facing direction (scrollSpeed). */
    public static int cameraX, cameraY, scrollX, scrollY, anchorX, anchorY, scrollSpeed;
    public static int viewWidth, viewHeight, hudHeight;
    /** The walkable bounds of the map. */
    public static int mapLeft, mapTop, mapWidth, mapHeight;
    /** The other players (Player), pets and NPCs (Pet2), monsters (MobType), ground items (Item)
     * and the player's status effects (ActiveEffect). */
    public static EntityList players = new EntityList("players");
    public static EntityList pets = new EntityList("pets");
    public static EntityList npcs = new EntityList("npcs");
    public static EntityList mobs = new EntityList("mobs");
    public static EntityList items = new EntityList("items");
    public static EntityList activeEffects = new EntityList("activeEffects");
    /** The game data tables: effect animations, hit effects, moves, body-part sets, and the power
     * needed for each level. */
    public static Animation[] animations;
    public static Animation[] effectTemplates;
    public static Level[] levels;
    public static Slots[] slotSets;
    public static long[] stepTimes;
    /** The task hint is on; hintArrow is where its arrow points (-1 none). */
    public static boolean taskHint;
    public static int hintArrow = -1;

    public static GameData getInstance() {
        return gameScreen;
    }

    /** Going back to the game makes app.ui2's game screen current again. */
    @Override
    public void onOpen() {
        app.ui2.Level.getInstance().activate();
    }
}

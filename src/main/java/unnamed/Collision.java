package unnamed;

/**
 * The tile map of the current map. Each cell has a tile id (0 empty) and flags: 2 ground, 4 right
 * wall, 8 left wall, 64 slow, 512 side trigger, 1024 floor trigger, 8192 ceiling. Positions are
 * in pixels, cells are tileSize wide; outside the map a cell is empty and has no flags.
 */
public class Collision {
    public static int mapId;
    public static int sceneId;
    public static byte tileSize = 24;
    /** What the server says of the map: it lets the player through walls and ceilings, it is a
     * water map, a safe map (no attacks), it has a bottom edge, its exits lead to a ready map. */
    public static boolean passable, water, safe, bottomEdge, exitReady;
    /** The player's ground shadow. */
    public static javax.microedition.lcdui.Image shadowImage = app.ui2.Images.blank(24, 8);
    public static int widthInTiles;
    public static int heightInTiles;
    /** The map's size in pixels (height and mapHeight are the same value). */
    public static int width;
    public static int height;
    public static int mapHeight;
    /** Tile ids and flags by cell, row after row (widthInTiles cells a row). */
    public static int[] tiles;
    public static int[] flags;
    /** The exit zones (Zone) and the interaction areas (Wall). */
    public static EntityList zones = new EntityList("zones");
    public static EntityList areas = new EntityList("areas");

    private static int cell(int col, int row) {
        if (tiles == null || col < 0 || row < 0 || col >= widthInTiles || row >= heightInTiles) {
            return -1;
        }
        return row * widthInTiles + col;
    }

    public static int tileAt(int col, int row) {
        int cell = cell(col, row);
        return cell < 0 ? 0 : tiles[cell];
    }

    public static int cellAt(int col, int row) {
        return tileAt(col, row);
    }

    /** The flags of the cell under the pixel (x, y). */
    public static int tileFlags(int x, int y) {
        int cell = x < 0 || y < 0 ? -1 : cell(x / tileSize, y / tileSize);
        return cell < 0 ? 0 : flags[cell];
    }

    public static int flagAt(int x, int y) {
        return tileFlags(x, y);
    }

    public static boolean hasFlag(int x, int y, int flag) {
        return (tileFlags(x, y) & flag) == flag;
    }

    public static boolean hasTile(int x, int y, int flag) {
        return hasFlag(x, y, flag);
    }

    public static boolean hasTileFlag(int x, int y, int flag) {
        return hasFlag(x, y, flag);
    }

    /** The left (or top) edge of the cell that holds the pixel coordinate v. */
    public static int alignToTile(int v) {
        return v / tileSize * tileSize;
    }

    public static int snapToTile(int v) {
        return alignToTile(v);
    }

    public static int alignToRow(int y) {
        return alignToTile(y);
    }

    public static boolean isWaterMap() {
        return water;
    }

    public static boolean isSafe() {
        return safe;
    }

    public static boolean hasBottomEdge() {
        return bottomEdge;
    }

    /** An exit zone can be taken at once (the server moves the player), else it is asked for. */
    public static boolean checkExit() {
        return exitReady;
    }

    public static boolean isReady() {
        return checkExit();
    }

    /** A trigger tile (flag 1024) under a player plays its effect (the tile id) on the cell. */
    public static void activateTile(int x, int y) {
        int cell = x < 0 || y < 0 ? -1 : cell(x / tileSize, y / tileSize);
        if (cell >= 0) {
            EffectRegistry.add(new Effect(tiles[cell], alignToTile(x) + tileSize / 2, alignToTile(y) + tileSize / 2, 1, 4, -1));
        }
    }

    /** A side trigger tile (flag 512) beside a player plays its effect the same way. */
    public static void activateSideTile(int x, int y) {
        activateTile(x, y);
    }
}

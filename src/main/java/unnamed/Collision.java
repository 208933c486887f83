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
}

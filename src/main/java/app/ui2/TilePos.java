/*
 * Mutable pair of tile coordinates, `tileX` and `tileY`.
 */
package app.ui2;

public final class TilePos {
   public int tileX;
   public int tileY;
}

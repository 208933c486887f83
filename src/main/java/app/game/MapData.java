/*
 * Plain map data: tile and collision grids, per-entry coordinate and height arrays, offsets.
 */
package app.game;

public final class MapData {
	public int size;

	public short[][] tiles;

	public short[][] collision;

	public short[] xs;

	public short[] ys;

	public short[] heights;

	public short[] rowHeights;

	public short top;

	public short left;
}

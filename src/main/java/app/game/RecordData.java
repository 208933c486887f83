/*
 * Plain data holder: origin coordinates, type id, count and three strings.
 */
package app.game;

public final class RecordData {
	public int originX;
	public int originY;
	public int originZ;
	public short typeId;
	public short count;
	public String name;
	public String description;
	public String hostName;
}

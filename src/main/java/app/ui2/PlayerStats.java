/*
 * Plain holder for a position, width, level and index, all public ints.
 */
package app.ui2;

public final class PlayerStats
{
 
	public PlayerStats()
	{

	}
	public int x;
	public int y;
	public int width;
	public int level;
	public int index;

}

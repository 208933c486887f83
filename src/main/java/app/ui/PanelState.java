/*
 * A plain mutable record of a panel's geometry and interaction flags, starting enabled, unhovered
 * and unselected, with width and height of -999.
 */
package app.ui;

public final class PanelState
{
	public int panelWidth;

	public int panelHeight;

	public int x;

	public int y;

	public int minX;

	public int minY;

	public int maxY;

	public boolean hovered;

	public int count;

	public boolean enabled;

	public Character renderer;

	public boolean selected;

	public int padding;

	public PanelState()
	{
		panelWidth = -999;
		panelHeight = -999;
		enabled = true;
		hovered = false;
		selected = false;
	}
}

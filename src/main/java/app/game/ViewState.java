/*
 * Holds mutable layout numbers and display flags for a view. It starts active, with touch mode
 * off, not hidden, and width and height of -999.
 */
package app.game;

public final class ViewState {
	public int width;
	public int height;
	public int originY;
	public int originX;
	public int padding;
	public int spacing;
	public int marginTop;
	public int marginLeft;
	public int marginRight;
	
	public Engine owner;
	public boolean active;
	public boolean touchMode;
	public boolean hidden;
	public ViewState() {
		width = -999;
		height = -999;
		active = true;
		touchMode = false;
		hidden = false;
	}
}

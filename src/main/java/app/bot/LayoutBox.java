/*
 * Mutable layout record for a box, where width and height start at -999, visible starts true, and
 * compact and selected false.
 */
package app.bot;

public final class LayoutBox {
    public boolean visible, compact, selected;
    public int index, x, y, width, height;
    public int remaining;
    public Character target;
    public int offsetX, offsetY, offsetZ;

    public LayoutBox() {
        width = -999;
        height = -999;
        visible = true;
        compact = false;
        selected = false;
    }

}

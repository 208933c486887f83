package app.bot;

import game.main.Game;

/** The scroll state of a choice box: rows of rowHeight, dragged or keyed, eased into top. */
public final class ScrollMenu {
    public int top;
    public int scrollPos;
    public int maxScroll;
    /** Set while the content moves or is dragged. */
    public boolean open;
    private int lastPointerY = -1;
    private int rows;
    private int rowHeight;
    private int viewHeight;

    public void layout(int rows, int rowHeight, int x, int y, int w, int h) {
        this.rows = rows;
        this.rowHeight = rowHeight;
        this.viewHeight = h;
        top = scrollPos = 0;
        refresh();
    }

    /** Recomputes the scroll range after the content changed. */
    public void refresh() {
        maxScroll = Math.max(0, rows * rowHeight - viewHeight);
        scrollPos = Math.min(scrollPos, maxScroll);
    }

    public void update() {
        if (Game.pointerDown) {
            if (lastPointerY >= 0) {
                scrollPos = Math.max(0, Math.min(maxScroll, scrollPos + lastPointerY - Game.pointerY));
            }
            lastPointerY = Game.pointerY;
        } else {
            lastPointerY = -1;
        }
        top += (scrollPos - top) / 2;
        if (Math.abs(scrollPos - top) <= 1) {
            top = scrollPos;
        }
        open = top != scrollPos || lastPointerY >= 0;
    }
}

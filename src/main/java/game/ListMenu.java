package game;

/**
 * The scroll state of a choice box's text: scrollY is where the keys put it, shownY the offset shown,
 * which eases toward scrollY each update. open is set while the text is taller than its box.
 */
public final class ListMenu {
    public int scrollY;
    public int maxScrollY;
    public int shownY;
    public boolean open;
    private int rowHeight;

    public void init(int count, int rowHeight, int x, int y, int w, int h) {
        this.rowHeight = rowHeight;
        scrollY = 0;
        shownY = 0;
        maxScrollY = Math.max(0, count * rowHeight - h);
        open = maxScrollY > 0;
    }

    public void moveUp() {
        scrollY = Math.max(0, scrollY - rowHeight);
    }

    public void update() {
        shownY += (scrollY - shownY + (scrollY > shownY ? 1 : 0)) / 2;
    }
}

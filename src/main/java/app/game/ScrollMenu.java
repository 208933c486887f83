package app.game;

import game.main2.GameCanvas;

/** The scroll state of a one-page dialog: rows of rowHeight, dragged or keyed, eased. */
public final class ScrollMenu {
    public int offsetY;
    public int targetY;
    public int maxY;
    public boolean scrolling;
    private int lastPointerY = -1;

    public void init(int count, int rowHeight, int x, int y, int w, int h) {
        offsetY = targetY = 0;
        maxY = Math.max(0, count * rowHeight - h);
    }

    /** Drags the content with the pointer. */
    public void handleTouch() {
        if (lastPointerY >= 0) {
            targetY = Math.max(0, Math.min(maxY, targetY + lastPointerY - GameCanvas.pointerY));
        }
        lastPointerY = GameCanvas.pointerY;
    }

    public void update() {
        if (!GameCanvas.pointerDown) {
            lastPointerY = -1;
        }
        offsetY += (targetY - offsetY) / 2;
        if (Math.abs(targetY - offsetY) <= 1) {
            offsetY = targetY;
        }
        scrolling = offsetY != targetY || lastPointerY >= 0;
    }
}

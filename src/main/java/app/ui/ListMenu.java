package app.ui;

import app.main.Game;

/** The scroll state of a one-page dialog: rows of lineHeight, dragged or keyed, eased. */
public final class ListMenu {
    public int scrollY;
    public int targetY;
    public int maxY;
    public boolean dragging;
    private int lastPointerY = -1;

    public void setup(int count, int lineHeight, int x, int y, int w, int h) {
        scrollY = targetY = 0;
        maxY = Math.max(0, count * lineHeight - h);
    }

    /** Drags the content with the pointer. */
    public void handlePointer() {
        if (lastPointerY >= 0) {
            targetY = Math.max(0, Math.min(maxY, targetY + lastPointerY - Game.pointerY));
        }
        lastPointerY = Game.pointerY;
    }

    public void update() {
        if (!Game.pointerDown) {
            lastPointerY = -1;
        }
        scrollY += (targetY - scrollY) / 2;
        if (Math.abs(targetY - scrollY) <= 1) {
            scrollY = targetY;
        }
        dragging = scrollY != targetY || lastPointerY >= 0;
    }
}

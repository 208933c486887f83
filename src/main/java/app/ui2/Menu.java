package app.ui2;

import main.App;

/** The scroll state of a one-page box: rows of rowHeight, dragged or keyed, eased. */
public final class Menu {
    public int scrollY;
    public int targetY;
    public int maxScroll;
    public boolean dragging;
    private int lastPointerY = -1;

    public void setup(int count, int rowHeight, int x, int y, int w, int h) {
        scrollY = targetY = 0;
        maxScroll = Math.max(0, count * rowHeight - h);
    }

    /** Drags the content with the pointer. */
    public void handlePointer() {
        if (lastPointerY >= 0) {
            targetY = Math.max(0, Math.min(maxScroll, targetY + lastPointerY - App.pointerY));
        }
        lastPointerY = App.pointerY;
    }

    /** handlePointer under the name the unnamed message box calls. */
    public void select() {
        handlePointer();
    }

    public void update() {
        if (!App.pointerDown) {
            lastPointerY = -1;
        }
        scrollY += (targetY - scrollY) / 2;
        if (Math.abs(targetY - scrollY) <= 1) {
            scrollY = targetY;
        }
        dragging = scrollY != targetY || lastPointerY >= 0;
    }
}

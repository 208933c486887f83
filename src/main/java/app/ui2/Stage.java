package app.ui2;

import main.App;

/**
 * The menu screen: a grid of entries (three a row) whose labels hold up to three lines. Keys
 * 2/4/6/8 move the selection, fire or the left soft key picks, the right soft key closes; a tap
 * on a cell picks it. Picking returns to the game screen first, so a submenu can open after.
 */
public final class Stage extends SoftKeys implements ValueListener {
    private MenuList items = new MenuList("menu");
    private int selected;
    public boolean enabled;

    public static Object current() {
        return App.menu;
    }

    public Stage() {
        leftButton = new MenuItem("Chọn", this, 1, null);
        rightButton = new MenuItem("Đóng", this, 2, null);
    }

    public void show(MenuList list) {
        items = list;
        selected = 0;
        enabled = true;
        activate();
    }

    private int cellWidth() {
        return (App.screenWidth - 8) / 3;
    }

    public void handleInput() {
        int count = items.size();
        if (App.keyPressed[6] && selected < count - 1) {
            selected++;
        }
        if (App.keyPressed[4] && selected > 0) {
            selected--;
        }
        if (App.keyPressed[8] && selected + 3 < count) {
            selected += 3;
        }
        if (App.keyPressed[2] && selected >= 3) {
            selected -= 3;
        }
        if (App.keyPressed[5]) {
            App.keyPressed[5] = false;
            onEvent(1, null);
            return;
        }
        if (App.pointerPressed && App.pointerReleased) {
            for (int i = 0; i < count; i++) {
                if (App.isPointerIn(4 + i % 3 * cellWidth(), 30 + i / 3 * 48, cellWidth(), 46)) {
                    selected = i;
                    App.resetPointer();
                    onEvent(1, null);
                    return;
                }
            }
        }
        super.handleInput();
    }

    public void paint(ScaledGraphics g) {
        App.resetClip(g);
        for (int i = 0; i < items.size(); i++) {
            int x = 4 + i % 3 * cellWidth();
            int y = 30 + i / 3 * 48;
            MessageBox3.drawBox(g, x, y, cellWidth() - 2, 46, i == selected ? 0xFFE080 : 0xFFFFFF, i == selected);
            String[] lines = MathUtil.split(((MenuItem) items.elementAt(i)).label, "\n", 0);
            for (int j = 0; j < lines.length; j++) {
                Font.primary.drawString(g, lines[j], x + cellWidth() / 2 - 1, y + 4 + j * 13, 2);
            }
        }
        super.paint(g);
    }

    public void onEvent(int id, Object data) {
        enabled = false;
        Level.getInstance().activate();
        if (id == 1 && selected < items.size()) {
            ((MenuItem) items.elementAt(selected)).execute();
        }
    }
}

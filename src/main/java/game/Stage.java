package game;

import game.main3.GameCore;

/**
 * The menu screen: a grid of buttons (three a row) whose labels hold up to three lines. Keys
 * 2/4/6/8 move the selection, fire or the left soft key picks, the right soft key closes; a tap
 * on a cell picks it. Picking returns to the game screen first, so a submenu can open after.
 */
public final class Stage extends SoftKeyBar implements Listener {
    private MenuList items = new MenuList("menu");
    private int selected;

    public static void reset() {
        Config.getInstance().show();
    }

    public static Stage getInstance() {
        return GameCore.stage;
    }

    public Stage() {
        leftButton = new Button("Chọn", this, 1, null);
        rightButton = new Button("Đóng", this, 2, null);
    }

    public void showMenu(MenuList list) {
        items = list;
        selected = 0;
        show();
    }

    private int cellWidth() {
        return (GameCore.screenWidth - 8) / 3;
    }

    public void update() {
        int count = items.size();
        if (GameCore.keyTapped[6] && selected < count - 1) {
            selected++;
        }
        if (GameCore.keyTapped[4] && selected > 0) {
            selected--;
        }
        if (GameCore.keyTapped[8] && selected + 3 < count) {
            selected += 3;
        }
        if (GameCore.keyTapped[2] && selected >= 3) {
            selected -= 3;
        }
        if (GameCore.keyTapped[5]) {
            GameCore.keyTapped[5] = false;
            handleEvent(1, null);
            return;
        }
        if (GameCore.pointerPressed && GameCore.pointerReleased) {
            for (int i = 0; i < count; i++) {
                if (GameCore.isPointerIn(4 + i % 3 * cellWidth(), 30 + i / 3 * 48, cellWidth(), 46)) {
                    selected = i;
                    GameCore.clearPointer();
                    handleEvent(1, null);
                    return;
                }
            }
        }
    }

    public void paint(ScaledGraphics g) {
        GameCore.resetClip(g);
        for (int i = 0; i < items.size(); i++) {
            int x = 4 + i % 3 * cellWidth();
            int y = 30 + i / 3 * 48;
            Bubble.draw(g, x, y, cellWidth() - 2, 46, i == selected ? 0xFFE080 : 0xFFFFFF, i == selected);
            String[] lines = MathUtil.split(((Button) items.elementAt(i)).label, "\n", 0);
            for (int j = 0; j < lines.length; j++) {
                Font.normal.drawString(g, lines[j], x + cellWidth() / 2 - 1, y + 4 + j * 13, 2);
            }
        }
        super.paint(g);
    }

    public void handleEvent(int id, Object data) {
        Config.getInstance().show();
        if (id == 1 && selected < items.size()) {
            ((Button) items.elementAt(selected)).activate();
        }
    }
}

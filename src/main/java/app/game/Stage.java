package app.game;

import game.main2.GameCanvas;

/**
 * The menu screen: a grid of buttons (three a row) whose labels hold up to three lines. Keys
 * 2/4/6/8 move the selection, fire or the left soft key picks, the right soft key closes; a tap
 * on a cell picks it. Picking returns to the game screen first, so a submenu can open after.
 */
public final class Stage extends CommandBar implements ActionHandler {
    private Player items = new Player("menu");
    private int selected;

    static {
        Static.regClass(41);
    }

    public static Object getCurrent() {
        return GameCanvas.menu;
    }

    public Stage() {
        leftButton = new Button("Chọn", this, 1, null);
        rightButton = new Button("Đóng", this, 2, null);
    }

    public void show(Player list) {
        items = list;
        selected = 0;
        show();
    }

    private int cellWidth() {
        return (GameCanvas.screenWidth - 8) / 3;
    }

    public void update() {
        int count = items.size();
        if (GameCanvas.keyPressed[6] && selected < count - 1) {
            selected++;
        }
        if (GameCanvas.keyPressed[4] && selected > 0) {
            selected--;
        }
        if (GameCanvas.keyPressed[8] && selected + 3 < count) {
            selected += 3;
        }
        if (GameCanvas.keyPressed[2] && selected >= 3) {
            selected -= 3;
        }
        if (GameCanvas.keyPressed[5]) {
            GameCanvas.keyPressed[5] = false;
            onAction(1, null);
            return;
        }
        if (GameCanvas.pointerPressed && GameCanvas.pointerReleased) {
            for (int i = 0; i < count; i++) {
                if (GameCanvas.isInside(4 + i % 3 * cellWidth(), 30 + i / 3 * 48, cellWidth(), 46)) {
                    selected = i;
                    GameCanvas.resetPointer();
                    onAction(1, null);
                    return;
                }
            }
        }
        super.update();
    }

    public void paint(GraphicsUtil g) {
        GameCanvas.resetClip(g);
        for (int i = 0; i < items.size(); i++) {
            int x = 4 + i % 3 * cellWidth();
            int y = 30 + i / 3 * 48;
            Caption.drawBox(g, x, y, cellWidth() - 2, 46, i == selected ? 0xFFE080 : 0xFFFFFF, i == selected);
            String[] lines = MathUtil.split(((Button) items.elementAt(i)).label, "\n", 0);
            for (int j = 0; j < lines.length; j++) {
                Font.darkFont.drawString(g, lines[j], x + cellWidth() / 2 - 1, y + 4 + j * 13, 2);
            }
        }
        super.paint(g);
    }

    public void onAction(int id, Object param) {
        Level.getInstance().show();
        if (id == 1 && selected < items.size()) {
            ((Button) items.elementAt(selected)).activate();
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}

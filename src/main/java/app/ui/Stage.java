package app.ui;

import app.game.MathUtil;
import app.main.Game;

/**
 * The menu screen: a grid of buttons (three a row) whose labels hold up to three lines. Keys
 * 2/4/6/8 move the selection, fire or the left soft key picks, the right soft key closes; a tap
 * on a cell picks it. Picking returns to the game screen first, so a submenu can open after.
 */
public final class Stage extends CommandBar implements EventListener {
    private MenuList items = new MenuList("menu");
    private int selected;

    public static Stage getInstance() {
        return Game.commandPanel;
    }

    public Stage() {
        leftButton = new Button("Chọn", this, 1, null);
        rightButton = new Button("Đóng", this, 2, null);
    }

    public void show(MenuList list) {
        items = list;
        selected = 0;
        // the menu's soft keys are its own: the chat bar goes
        Session.getInstance().shown = false;
        activate();
    }

    private int cellWidth() {
        return (Game.screenWidth - 8) / 3;
    }

    public void handleInput() {
        int count = items.size();
        if (Game.keyPressed[6] && selected < count - 1) {
            selected++;
        }
        if (Game.keyPressed[4] && selected > 0) {
            selected--;
        }
        if (Game.keyPressed[8] && selected + 3 < count) {
            selected += 3;
        }
        if (Game.keyPressed[2] && selected >= 3) {
            selected -= 3;
        }
        if (Game.keyPressed[5]) {
            Game.keyPressed[5] = false;
            onEvent(1, null);
            return;
        }
        // the NPC menu's box is drawn over the cells: a tap on it is on none of them; a release off
        // its press point is a drag (which scrolls the box's text): it picks none
        MessageBox box = MessageBox.scrollDialog;
        if (Game.touchPending && Game.touchReleased && Game.pointerY == Game.pressY && (box == null || !Game.isTouchIn(box.x, box.y, box.width + 2, box.height))) {
            for (int i = 0; i < count; i++) {
                if (Game.isTouchIn(4 + i % 3 * cellWidth(), 30 + i / 3 * 48, cellWidth(), 46)) {
                    selected = i;
                    Game.resetTouch();
                    onEvent(1, null);
                    return;
                }
            }
        }
        super.handleInput();
    }

    public void paint(ScaledGraphics g) {
        Game.resetClip(g);
        for (int i = 0; i < items.size(); i++) {
            int x = 4 + i % 3 * cellWidth();
            int y = 30 + i / 3 * 48;
            Shapes.drawFrame(g, x, y, cellWidth() - 2, 46, i == selected ? 0xFFE080 : 0xFFFFFF, i == selected);
            String[] lines = MathUtil.split(((Button) items.elementAt(i)).label, "\n", 0);
            for (int j = 0; j < lines.length; j++) {
                Font.smallFont.drawString(g, lines[j], x + cellWidth() / 2 - 1, y + 4 + j * 13, 2);
            }
        }
        super.paint(g);
    }

    public void onEvent(int id, Object param) {
        Level.getInstance().resumeGame();
        // the NPC menu's box goes with the menu, on a pick or on Close
        if (MessageBox.scrollDialog != null) {
            MessageBox.scrollDialog.thirdButton.press();
        }
        if (id == 1 && selected < items.size()) {
            ((Button) items.elementAt(selected)).press();
        }
    }
}

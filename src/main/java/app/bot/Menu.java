package app.bot;

import game.main.Game;

/**
 * The menu screen: a grid of buttons (three a row) whose labels hold up to three lines. Keys
 * 2/4/6/8 move the selection, fire or the centre soft key picks, the right soft key closes; a tap
 * on a cell picks it. Picking returns to the game screen first, so a submenu can open after.
 */
public final class Menu extends SoftKeyBar implements CommandListener2 {
    private EffectList items = new EffectList("menu");
    private int selected;

    static {
        Static.regClass(41);
    }

    public static Object getActiveMenu() {
        return Game.menu;
    }

    public Menu() {
        middleButton = new Button("Chọn", this, 1, null);
        rightButton = new Button("Đóng", this, 2, null);
    }

    public void open(EffectList list) {
        items = list;
        selected = 0;
        activate();
    }

    private int cellWidth() {
        return (Game.screenWidth - 8) / 3;
    }

    public void onUpdate() {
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
        if (Game.pointerPressed && Game.pointerReleased) {
            for (int i = 0; i < count; i++) {
                if (Game.isPointerIn(4 + i % 3 * cellWidth(), 30 + i / 3 * 48, cellWidth(), 46)) {
                    selected = i;
                    Game.clearPointer();
                    onEvent(1, null);
                    return;
                }
            }
        }
    }

    public void paint(ScaledGraphics g) {
        Game.resetToScreen(g);
        for (int i = 0; i < items.size(); i++) {
            int x = 4 + i % 3 * cellWidth();
            int y = 30 + i / 3 * 48;
            Panel.drawPanel(g, x, y, cellWidth() - 2, 46, i == selected ? 0xFFE080 : 0xFFFFFF, i == selected);
            String[] lines = StringUtil.split(((Button) items.elementAt(i)).label, "\n", 0);
            for (int j = 0; j < lines.length; j++) {
                Fonts.defaultFont.drawString(g, lines[j], x + cellWidth() / 2 - 1, y + 4 + j * 13, 2);
            }
        }
        super.paint(g);
    }

    public void onEvent(int id, Object param) {
        Renderer.getLevel().activate();
        if (id == 1 && selected < items.size()) {
            ((Button) items.elementAt(selected)).press();
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}

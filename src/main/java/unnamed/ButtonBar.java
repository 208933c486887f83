package unnamed;

import app.game.Button;
import app.game.Caption;
import app.game.CommandBar;
import app.game.Font;
import app.game.GraphicsUtil;

import game.main2.GameCanvas;

/** Paints the three soft buttons at the bottom of the screen, and a dialog frame. */
public class ButtonBar {

    /**
     * Left, centre and right slot along the bottom edge; a button with its own place (posX >= 0,
     * posY != 0) is drawn there instead. The slot in CommandBar.selectedSlot is highlighted.
     */
    public static void draw(GraphicsUtil g, Button left, Button center, Button right) {
        Button[] buttons = {left, center, right};
        int w = CommandBar.buttonWidth;
        int h = CommandBar.buttonHeight;
        int[] slotX = {0, (GameCanvas.screenWidth - w) >> 1, GameCanvas.screenWidth - w};
        for (int i = 0; i < 3; i++) {
            Button b = buttons[i];
            if (b == null) {
                continue;
            }
            if (b.posX >= 0 && b.posY != 0) {
                b.draw(g);
            } else {
                int y = GameCanvas.screenHeight - h;
                Caption.drawBox(g, slotX[i], y, w - 1, h - 1, CommandBar.selectedSlot == i ? 0xFFE080 : 0xFFFFFF, false);
                String label = b.label == null ? "" : b.label;
                Font.darkFont.drawString(g, label, slotX[i] + w / 2, y + (h - Font.darkFont.height()) / 2, 2);
            }
        }
    }

    /** A dialog frame: a white box in a dark border. */
    public static void drawFrame(int x, int y, int w, int h, GraphicsUtil g) {
        Caption.drawBox(g, x, y, w, h, 0xFFFFFF, true);
    }

    /** The same three slots for the app.bot screens, with SoftKeyBar's sizes and pressed slot. */
    public static void draw(app.bot.ScaledGraphics g, app.bot.Button left, app.bot.Button center, app.bot.Button right) {
        app.bot.Button[] buttons = {left, center, right};
        int w = app.bot.SoftKeyBar.buttonWidth;
        int h = app.bot.SoftKeyBar.buttonHeight;
        int[] slotX = {0, (game.main.Game.screenWidth - w) >> 1, game.main.Game.screenWidth - w};
        for (int i = 0; i < 3; i++) {
            app.bot.Button b = buttons[i];
            if (b == null) {
                continue;
            }
            if (b.x >= 0 && b.y != 0) {
                b.paint(g);
            } else {
                int y = game.main.Game.screenHeight - h;
                app.bot.Panel.drawPanel(g, slotX[i], y, w - 1, h - 1, app.bot.SoftKeyBar.pressedButton == i ? 0xFFE080 : 0xFFFFFF, false);
                String label = b.label == null ? "" : b.label;
                app.bot.Fonts.defaultFont.drawString(g, label, slotX[i] + w / 2, y + (h - app.bot.Fonts.defaultFont.getHeight()) / 2, 2);
            }
        }
    }

    public static void drawFrame(int x, int y, int w, int h, app.bot.ScaledGraphics g) {
        app.bot.Panel.drawPanel(g, x, y, w, h, 0xFFFFFF, true);
    }

    /** The app.ui soft buttons: left, centre and right slot, or a button's own place (x >= 0, y != 0). */
    public static void draw(app.ui.ScaledGraphics g, app.ui.Button left, app.ui.Button center, app.ui.Button right) {
        app.ui.Button[] buttons = {left, center, right};
        int w = app.ui.CommandBar.buttonWidth;
        int h = app.ui.CommandBar.buttonHeight;
        int sw = app.main.Game.screenWidth;
        int[] slotX = {0, (sw - w) >> 1, sw - w};
        for (int i = 0; i < 3; i++) {
            app.ui.Button b = buttons[i];
            if (b == null) {
                continue;
            }
            if (b.x >= 0 && b.y != 0) {
                b.paint(g);
            } else {
                int y = app.main.Game.screenHeight - h;
                app.ui.Shapes.drawFrame(g, slotX[i], y, w - 1, h - 1, app.ui.CommandBar.pressedSlot == i ? 0xFFE080 : 0xFFFFFF, false);
                String label = b.label == null ? "" : b.label;
                app.ui.Font.smallFont.drawString(g, label, slotX[i] + w / 2, y + (h - app.ui.Font.smallFont.lineHeight()) / 2, 2);
            }
        }
    }

    /** The app.ui dialog frame: a white box in a dark border. */
    public static void drawFrame(int x, int y, int w, int h, app.ui.ScaledGraphics g) {
        app.ui.Shapes.drawFrame(g, x, y, w, h, 0xFFFFFF, true);
    }

    /** The app.ui2 soft buttons: as above, in app.ui2's own types. */
    public static void draw(app.ui2.ScaledGraphics g, app.ui2.MenuItem left, app.ui2.MenuItem center, app.ui2.MenuItem right) {
        app.ui2.MenuItem[] buttons = {left, center, right};
        int w = app.ui2.SoftKeys.buttonWidth;
        int h = app.ui2.SoftKeys.buttonHeight;
        int[] slotX = {0, (main.App.screenWidth - w) >> 1, main.App.screenWidth - w};
        for (int i = 0; i < 3; i++) {
            app.ui2.MenuItem b = buttons[i];
            if (b == null) {
                continue;
            }
            if (b.posX >= 0 && b.posY != 0) {
                b.draw(g);
            } else {
                int y = main.App.screenHeight - h;
                app.ui2.MessageBox3.drawBox(g, slotX[i], y, w - 1, h - 1, app.ui2.SoftKeys.selected == i ? 0xFFE080 : 0xFFFFFF, false);
                String label = b.label == null ? "" : b.label;
                app.ui2.Font.primary.drawString(g, label, slotX[i] + w / 2, y + (h - app.ui2.Font.primary.getLineHeight()) / 2, 2);
            }
        }
    }

    /** The app.ui2 dialog frame. */
    public static void drawFrame(int x, int y, int w, int h, app.ui2.ScaledGraphics g) {
        app.ui2.MessageBox3.drawBox(g, x, y, w, h, 0xFFFFFF, true);
    }

    /** The three soft buttons of the game part (package game), as draw above. */
    public static void draw(game.ScaledGraphics g, game.Button left, game.Button center, game.Button right) {
        game.Button[] buttons = {left, center, right};
        int w = game.SoftKeyBar.buttonWidth;
        int h = game.SoftKeyBar.buttonHeight;
        int[] slotX = {0, (game.main3.GameCore.screenWidth - w) >> 1, game.main3.GameCore.screenWidth - w};
        for (int i = 0; i < 3; i++) {
            game.Button b = buttons[i];
            if (b == null) {
                continue;
            }
            if (b.posX >= 0 && b.posY != 0) {
                b.paint(g);
            } else {
                int y = game.main3.GameCore.screenHeight - h;
                game.Bubble.draw(g, slotX[i], y, w - 1, h - 1, game.SoftKeyBar.pressedIndex == i ? 0xFFE080 : 0xFFFFFF, false);
                String label = b.label == null ? "" : b.label;
                game.Font.normal.drawString(g, label, slotX[i] + w / 2, y + (h - game.Font.normal.height()) / 2, 2);
            }
        }
    }

    /** A dialog frame of the game part: a white box in a dark border. */
    public static void drawFrame(int x, int y, int w, int h, game.ScaledGraphics g) {
        game.Bubble.draw(g, x, y, w, h, 0xFFFFFF, true);
    }

    /** The unnamed part's soft keys: Bars at their own place (x or y set) or in the bottom strip. */
    public static void draw(ScaledGraphics g, Bar left, Bar center, Bar right) {
        Bar[] buttons = {left, center, right};
        int w = app.ui2.SoftKeys.buttonWidth;
        int h = app.ui2.SoftKeys.buttonHeight;
        int[] slotX = {0, (main.App.screenWidth - w) >> 1, main.App.screenWidth - w};
        for (int i = 0; i < 3; i++) {
            Bar b = buttons[i];
            if (b == null) {
                continue;
            }
            if (b.x != 0 || b.y != 0) {
                b.posX = b.x;
                b.posY = b.y;
            } else {
                b.posX = slotX[i];
                b.posY = main.App.screenHeight - h;
                b.width = w - 1;
                b.height = h - 1;
            }
            b.draw(g);
        }
    }
}

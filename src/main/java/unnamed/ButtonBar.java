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
}

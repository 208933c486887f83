package unnamed;

import main.App;

/**
 * The base of the unnamed part's soft-key screens: an app.ui2 screen (App.currentScreen) whose
 * three soft keys are Bars. scrollY is how far the current screen's list is scrolled.
 */
public class Input extends app.ui2.SoftKeys {
    public static int scrollY;
    public static int fontHeight = Fonts.textFont.getHeight();
    public Bar leftCommand;
    public Bar rightCommand;
    public Bar centerCommand;

    /** Makes this the current screen. */
    public void onOpen() {
        activate();
    }

    /** The screen's own per-frame work; the loop calls it on the current screen before handleInput. */
    public void refresh() {
    }

    /** Fire and the soft keys (or a tap on their strip) press the screen's commands. */
    @Override
    public void handleInput() {
        Bar[] commands = {leftCommand, centerCommand, rightCommand};
        int[] keys = {12, 5, 13};
        int w = buttonWidth;
        int[] slotX = {0, (App.screenWidth - w) >> 1, App.screenWidth - w};
        for (int i = 0; i < 3; i++) {
            Bar command = commands[i];
            if (command == null) {
                continue;
            }
            boolean tapped = App.pointerPressed && App.pointerReleased
                    && (command.x != 0 || command.y != 0 ? App.isPointerIn(command.x, command.y, command.width, command.height)
                    : App.isPointerIn(slotX[i], App.screenHeight - buttonHeight - 5, w, buttonHeight + 10));
            if (App.keyPressed[keys[i]] || tapped) {
                App.keyPressed[keys[i]] = false;
                App.pointerReleased = false;
                selected = -1;
                command.press();
                return;
            }
        }
    }

    /** The three soft keys. */
    public void render(ScaledGraphics g) {
        ButtonBar.draw(g, leftCommand, centerCommand, rightCommand);
    }
}

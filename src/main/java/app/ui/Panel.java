package app.ui;

import app.main.Game;
import unnamed.ButtonBar;

public abstract class Panel {

    public Button frontItem;
    public Button backItem;
    public Button topItem;

    public void draw(ScaledGraphics g) {
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        ButtonBar.draw(g, frontItem, backItem, topItem);
    }

    public void onKey(int keyCode) {
        switch (keyCode) {
            case -39:
            case -2:
                Game.keyHeld[8] = true;
                Game.keyPressed[8] = true;
                break;
            case -38:
            case -1:
                Game.keyHeld[2] = true;
                Game.keyPressed[2] = true;
                break;
            case -22:
            case -7:
                Game.keyHeld[13] = true;
                Game.keyPressed[13] = true;
                break;
            case -21:
            case -6:
                Game.keyHeld[12] = true;
                Game.keyPressed[12] = true;
                break;
            case -5:
            case 10:
                Game.keyHeld[5] = true;
                Game.keyPressed[5] = true;
        }
    }

    public void update() {
        if (backItem != null
                && (Game.keyPressed[5] || CommandBar.isPressed(backItem))) {
            Game.keyPressed[5] = false;
            Game.touchPending = false;
            CommandBar.pressedSlot = -1;
            Game.touchReleased = false;
            if (backItem != null) {
                backItem.press();
            }
            CommandBar.pressedSlot = -1;
        }
        if (frontItem != null
                && (Game.keyPressed[12] || CommandBar.isPressed(frontItem))) {
            Game.keyPressed[12] = false;
            Game.touchPending = false;
            CommandBar.pressedSlot = -1;
            Game.touchReleased = false;
            if (frontItem != null) {
                frontItem.press();
            }
            CommandBar.pressedSlot = -1;
        }
        if (topItem != null
                && (Game.keyPressed[13] || CommandBar.isPressed(topItem))) {
            Game.keyPressed[13] = false;
            Game.touchPending = false;
            Game.touchReleased = false;
            CommandBar.pressedSlot = -1;
            if (topItem != null) {
                topItem.press();
            }
            CommandBar.pressedSlot = -1;
        }
        Game.resetKeys();
        Game.resetTouch();
    }
}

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
                Game.keyPressed[8] = true;
                Game.keyQueued[8] = true;
                break;
            case -38:
            case -1:
                Game.keyPressed[2] = true;
                Game.keyQueued[2] = true;
                break;
            case -22:
            case -7:
                Game.keyPressed[13] = true;
                Game.keyQueued[13] = true;
                break;
            case -21:
            case -6:
                Game.keyPressed[12] = true;
                Game.keyQueued[12] = true;
                break;
            case -5:
            case 10:
                Game.keyPressed[5] = true;
                Game.keyQueued[5] = true;
        }
    }

    public void update() {
        if (backItem != null
                && (Game.keyQueued[5] || CommandBar.isPressed(backItem))) {
            Game.keyQueued[5] = false;
            Game.touchPending = false;
            CommandBar.pressedSlot = -1;
            Game.touchReleased = false;
            if (backItem != null) {
                backItem.press();
            }
            CommandBar.pressedSlot = -1;
        }
        if (frontItem != null
                && (Game.keyQueued[12] || CommandBar.isPressed(frontItem))) {
            Game.keyQueued[12] = false;
            Game.touchPending = false;
            CommandBar.pressedSlot = -1;
            Game.touchReleased = false;
            if (frontItem != null) {
                frontItem.press();
            }
            CommandBar.pressedSlot = -1;
        }
        if (topItem != null
                && (Game.keyQueued[13] || CommandBar.isPressed(topItem))) {
            Game.keyQueued[13] = false;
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

package game;

import game.main3.GameCore;

public abstract class BaseWidget {

    public Button centerButton;
    public Button leftButton;
    public Button rightButton;

    public void draw(ScaledGraphics graphics) {

        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);

        Layout.draw(graphics, this.leftButton, this.centerButton, this.rightButton);
    }

    public void handleKey(int key) {
        switch(key) {
            case -39:
            case -2:
                GameCore.keysTyped[8] = true;
                GameCore.keysPressed[8] = true;
                break;
            case -38:
            case -1:
                GameCore.keysTyped[2] = true;
                GameCore.keysPressed[2] = true;
                break;
            case -22:
            case -7:
                GameCore.keysTyped[13] = true;
                GameCore.keysPressed[13] = true;
                break;
            case -21:
            case -6:
                GameCore.keysTyped[12] = true;
                GameCore.keysPressed[12] = true;
                break;
            case -5:
            case 10:
                GameCore.keysTyped[5] = true;
                GameCore.keysPressed[5] = true;
        }

    }

    public void update() {

        if (this.centerButton != null && (GameCore.keysPressed[5] || SoftKeyBar.isTapped(this.centerButton))) {

            GameCore.keysPressed[5] = false;
            GameCore.pointerPressed = false;
            SoftKeyBar.pressedIndex = -1;
            GameCore.pointerDragged = false;
            if (this.centerButton != null) {
                this.centerButton.activate();
            }

            SoftKeyBar.pressedIndex = -1;
        }

        if (this.leftButton != null && (GameCore.keysPressed[12] || SoftKeyBar.isTapped(this.leftButton))) {
            GameCore.keysPressed[12] = false;
            GameCore.pointerPressed = false;
            SoftKeyBar.pressedIndex = -1;
            GameCore.pointerDragged = false;
            if (this.leftButton != null) {
                this.leftButton.activate();
            }

            SoftKeyBar.pressedIndex = -1;
        }

        if (this.rightButton != null && (GameCore.keysPressed[13] || SoftKeyBar.isTapped(this.rightButton))) {

            GameCore.keysPressed[13] = false;
            GameCore.pointerPressed = false;
            GameCore.pointerDragged = false;
            SoftKeyBar.pressedIndex = -1;
            if (this.rightButton != null) {
                this.rightButton.activate();
            }

            SoftKeyBar.pressedIndex = -1;
        }

        GameCore.clearKeys();
        GameCore.clearPointer();
    }
}

package game;

import game.main3.GameCore;

public abstract class BaseWidget {

    public Button leftChild;
    public Button topChild;
    public Button rightChild;

    public void draw(ScaledGraphics graphics) {

        graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
        graphics.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);

        Layout.drawButtons(graphics, this.topChild, this.leftChild, this.rightChild);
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

        if (this.leftChild != null && (GameCore.keysPressed[5] || Input.isPressed(this.leftChild))) {

            GameCore.keysPressed[5] = false;
            GameCore.pointerPressed = false;
            Input.pointerTarget = -1;
            GameCore.pointerDragged = false;
            if (this.leftChild != null) {
                this.leftChild.activate();
            }

            Input.pointerTarget = -1;
        }

        if (this.topChild != null && (GameCore.keysPressed[12] || Input.isPressed(this.topChild))) {
            GameCore.keysPressed[12] = false;
            GameCore.pointerPressed = false;
            Input.pointerTarget = -1;
            GameCore.pointerDragged = false;
            if (this.topChild != null) {
                this.topChild.activate();
            }

            Input.pointerTarget = -1;
        }

        if (this.rightChild != null && (GameCore.keysPressed[13] || Input.isPressed(this.rightChild))) {

            GameCore.keysPressed[13] = false;
            GameCore.pointerPressed = false;
            GameCore.pointerDragged = false;
            Input.pointerTarget = -1;
            if (this.rightChild != null) {
                this.rightChild.activate();
            }

            Input.pointerTarget = -1;
        }

        GameCore.clearKeys();
        GameCore.clearPointer();
    }
}

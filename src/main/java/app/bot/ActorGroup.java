package app.bot;

import game.main.Game;

public abstract class ActorGroup {

    public void paint(ScaledGraphics r) {
        // Undoes the current translation so the clip and the buttons use screen coordinates from
        // the top-left corner.
        r.translate(-r.getOriginX(), -r.getOriginY());
        r.setClipRect(0, 0, Game.screenWidth, Game.screenHeight);
        Renderer.drawButtons(r, headSprite, bodySprite, tailSprite);
    }

    // raw device key codes
    public void handleKey(int k) {
        // Each pair of device codes sets both the held and the just-hit flag of one slot.
        switch (k) {
                case -39:
                case -2:
                    Game.keyDown[8] = true;
                    Game.keyHit[8] = true;
                    break;
                case -38:
                case -1:
                    Game.keyDown[2] = true;
                    Game.keyHit[2] = true;
                    break;
                case -22:
                case -7:
                    Game.keyDown[13] = true;
                    Game.keyHit[13] = true;
                    break;
                case -21:
                case -6:
                    Game.keyDown[12] = true;
                    Game.keyHit[12] = true;
                    break;
                case -5:
                case 10:
                    Game.keyDown[5] = true;
                    Game.keyHit[5] = true;
                    break;
                default:
                    break;
        }
    }

    public Button headSprite;
    public Button bodySprite;
    public Button tailSprite;

    public void update() {
        // Slot 5 or a touch fires bodySprite once: the hit flag is cleared and drag and press
        // state reset before release.
        if (bodySprite != null && (Game.keyHit[5] || SoftKeyBar.checkButtonHit(bodySprite))) {
            Game.keyHit[5] = false;
            Game.dragging = false;
            SoftKeyBar.pressedButton = -1;
            Game.pressing = false;
            if (bodySprite != null) {
                bodySprite.release();
            }
            SoftKeyBar.pressedButton = -1;
        }
        // Slot 12 goes with headSprite, slot 13 with tailSprite.
        if (this.headSprite != null && (Game.keyHit[12] || SoftKeyBar.checkButtonHit(this.headSprite))) {
            Game.keyHit[12] = false;
            Game.dragging = false;
            SoftKeyBar.pressedButton = -1;
            Game.pressing = false;
            if (this.headSprite != null) {
                this.headSprite.release();
            }
            SoftKeyBar.pressedButton = -1;
        }
        if (tailSprite != null && (Game.keyHit[13] || SoftKeyBar.checkButtonHit(this.tailSprite))) {
            Game.keyHit[13] = false;
            Game.dragging = false;
            Game.pressing = false;
            SoftKeyBar.pressedButton = -1;
            if (this.tailSprite != null) {
                this.tailSprite.release();
            }
            SoftKeyBar.pressedButton = -1;
        }
        // Runs on every call, whether or not a button fired.
        Game.updateInput();
        Game.updateScreen();
    }
}

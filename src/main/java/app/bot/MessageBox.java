/*
 * Singleton text-entry box: a text field centered on screen, framed by a panel, with a send button
 * and a cancel button whose presses arrive in onEvent by id. layout must run before show, setText,
 * setLimit, onEvent or paint, because it creates the two buttons those methods use. Submitted text
 * reaches the stored TextListener together with pendingText, either from the send button or from
 * the field's own submitted flag in update, and the field is then emptied. The cancel button
 * deletes one character while text remains, and closes the box and calls onCancel once the field
 * is empty.
 */
package app.bot;

import game.main.Game;
import unnamed.ButtonBar;

public final class MessageBox implements CommandListener2 {
    /**
     * Created on first use by getInstance and set back to null by clears, so the next call builds
     * a fresh box that reads the current screen sizes.
     */
    private static MessageBox instance;
    public Button okButton;
    public Button cancelButton;
    public boolean active;
    public GameScreen textField;
    /**
     * Returned with each submission and appended to titlePrefix to form the painted title.
     */
    public String pendingText;
    public String titlePrefix;
    public TextListener listener;
    private int boxWidth;
    private int boxHeight;
    private int posX;
    private int posY;

    /**
     * Time of the last accepted send-button press, in milliseconds; it starts at 0, so the first
     * press always passes the one-second check.
     */
    private long lastClickTime;

    static {
        // Registers index 9, the number under which Static's two switches reach this class's
        // cinitclone and clears.
        Static.regClass(9);
        cinitclone();
    }

    public MessageBox() {
        this.active = false;
        this.lastClickTime = 0L;
        this.titlePrefix = Strings.inputLabel + " ";
        (this.textField = new GameScreen()).title = Strings.inputLabel;
        // The field is 32 pixels narrower than the screen but never wider than 250: a 240-wide
        // screen gives 208, and a 400-wide one gives 250.
        this.textField.width = Game.screenWidth - 32;
        if (this.textField.width > 250) {
            this.textField.width = 250;
        }
        this.textField.height = SoftKeyBar.baseOffset + 2;
        // Centers the field horizontally: on a 240-wide screen, 120 - 104 puts it at x 16. Its y
        // is not set here, and layout places the box relative to it.
        this.textField.x = Game.screenWidth / 2 - this.textField.width / 2;
        this.textField.enabled = true;
        this.textField.setMaxLength(80);
    }

    public static MessageBox getInstance() {
        if (MessageBox.instance == null) {
            return MessageBox.instance = new MessageBox();
        }
        return MessageBox.instance;
    }

    /**
     * Sets up the box for an existing draft. The close label is reset and limit is passed to the
     * field even when the box stays shut.
     */
    public final void show(final int limit, final TextListener listener, final String pendingText) {
        this.cancelButton.label = Strings.closeLabel;
        this.pendingText = pendingText;
        this.textField.setLimit(limit);
        // The box opens only if the field holds text and no popup is showing. The listener is
        // kept only in that case.
        if (!this.textField.getText().equals("") && Game.popup == null) {
            this.listener = listener;
            this.active = true;
        }
    }

    @Override
    public final void onEvent(final int id, final Object param) {
        // Ids 8000 and 8001 are the ones layout gives to the send and cancel buttons; any other id
        // is ignored.
        switch (id) {
            case 8000: {
                if (this.listener == null) {
                    break;
                }
                // A press 500 ms after an accepted one is dropped. A press at 1000 ms or later is
                // sent and becomes the new reference time.
                final long now = System.currentTimeMillis();
                // Ignores repeated sends within one second.
                if (now - this.lastClickTime >= 1000L) {
                    this.lastClickTime = now;
                    this.listener.onSubmit(this.textField.getText(), this.pendingText);
                    // Emptying the field after the callback turns the cancel button back into a
                    // close button, so its label is reset to match.
                    this.textField.setText("");
                    this.cancelButton.label = Strings.closeLabel;
                    break;
                }
                break;
            }
            case 8001: {
                // With an empty field the button closes the box; otherwise it acts as a backspace.
                // deleteLastChar runs in both cases, on the already empty field when closing.
                if (this.textField.getText().equals("")) {
                    this.active = false;
                    if (this.listener != null) {
                        this.listener.onCancel();
                    }
                }
                this.textField.deleteLastChar();
                break;
            }
        }
    }

    /**
     * Draws nothing while inactive or while ImageLoader is in state 5 or 3, the same states in
     * which update skips the field's own update.
     */
    public final void paint(final ScaledGraphics g) {
        if (!this.active || ImageLoader.state == 5 || ImageLoader.state == 3) {
            return;
        }
        Panel.drawPanel(g, this.posX, this.posY, this.boxWidth, this.boxHeight, -1, true);
        final Fonts font = Fonts.defaultFont;
        final String title = this.titlePrefix + this.pendingText;
        final int fieldX = this.textField.x;
        final int fieldY = this.textField.y;
        int titleGap;
        if (Game.touchMode) {
            titleGap = 17;
        } else {
            titleGap = 12;
        }
        font.drawString(g, title, fieldX, fieldY - titleGap, 0);
        ButtonBar.draw(g, this.okButton, null, this.cancelButton);
        this.textField.paint(g);
    }

    /**
     * Unlike show, opens the box whenever no popup is showing, even with an empty field, and
     * leaves listener as it was.
     */
    public final void setText(final String pendingText) {
        this.cancelButton.label = Strings.closeLabel;
        this.pendingText = pendingText;
        if (Game.popup == null) {
            this.active = true;
            if (Game.touchMode) {
                this.textField.openEditor();
            }
        }
    }

    /**
     * Keeps the cancel label in step with the field: Delete while it holds text and Close when it
     * is empty, matching what the 8001 branch will do.
     */
    public final void setLimit(final int limit) {
        if (this.active) {
            this.textField.setLimit(limit);
        }
        if (this.textField.getText().equals("")) {
            this.cancelButton.label = Strings.closeLabel;
        } else {
            this.cancelButton.label = Strings.deleteLabel;
        }
    }

    /**
     * Handles a submission raised by the field itself. Unlike the send button, this path has no
     * one-second throttle.
     */
    public final void update() {
        if (!this.active) {
            return;
        }
        if (ImageLoader.state != 5 && ImageLoader.state != 3) {
            this.textField.update();
        }
        if (this.textField.submitted) {
            this.textField.submitted = false;
            this.listener.onSubmit(this.textField.getText(), this.pendingText);
            this.textField.setText("");
            this.cancelButton.label = Strings.closeLabel;
        }
    }

    /**
     * Builds both buttons and the panel geometry from the field's current size and position. For a
     * 240-wide screen with a 208-wide field, the box is 236 wide at x 2 and the cancel button sits
     * at x 170.
     */
    public final void layout() {
        this.okButton = new Button(Strings.sendLabel, this, 8000, 1, Game.screenHeight - SoftKeyBar.buttonHeight + 1);
        this.cancelButton = new Button(Strings.deleteLabel, this, 8001, Game.screenWidth - 70, Game.screenHeight - SoftKeyBar.buttonHeight + 1);
        this.boxWidth = this.textField.width + 28;
        this.boxHeight = this.textField.height + 26;
        this.posX = Game.screenWidth / 2 - this.boxWidth / 2;
        this.posY = this.textField.y - 18;
        // The cap comes after posX is computed, so posX stays centered on the uncapped width.
        // Because the constructor caps the field at 250, the box starts out at most 278 wide.
        if (this.boxWidth > 320) {
            this.boxWidth = 320;
        }
        this.okButton.x = this.posX;
        this.cancelButton.x = this.posX + this.boxWidth - 68;
        if (Game.touchMode) {
            // The field's y is shifted from its current value, so each layout call in touch mode
            // lifts it another 5 pixels.
            this.textField.y -= 5;
            this.posY -= 20;
            this.boxHeight += 30;
            // Touch mode places the buttons on either side of the screen center, 5 pixels away
            // from it, with the send button starting 73 pixels left of center.
            this.okButton.x = Game.screenWidth / 2 - 68 - 5;
            this.cancelButton.x = Game.screenWidth / 2 + 5;
            this.okButton.y = Game.screenHeight - 30;
            this.cancelButton.y = Game.screenHeight - 30;
        }
    }

    /**
     * Empty hook, reached through Static.cinitclones(9).
     */
    public static void cinitclone() {
    }

    /**
     * Reached through Static.clears(9).
     */
    public static void clears() {
        MessageBox.instance = null;
    }
}

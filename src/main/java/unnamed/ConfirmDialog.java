/*
 * Shows a modal text-entry dialog and delivers what the user types. open(numOptions, text) wraps
 * the message, sizes and places a panel near the bottom of the screen, and builds one field per
 * option, so it must run before render, onKey, refresh or handleInput touch those arrays. The
 * Cancel bar (action 1) and OK bar (action 2) both come back through onEvent. OK sends the filled
 * options to Loader and returns to the game screen. In Levels.mode 3 or 5 with a single field, a
 * Session collects the text instead, and OK copies it into that field before submitting.
 */
package unnamed;

import main.App;

public final class ConfirmDialog extends Input implements Listener {
    /**
     * Lazily created by getInstance. Cancel and clears set it to null, so the next getInstance
     * call builds a fresh dialog.
     */
    private static ConfirmDialog instance;
    public Options[] options;
    private int dialogWidth;
    private int dialogHeight;
    private int dialogX;
    private int dialogY;
    private int selectedIndex;
    private String[] messageLines;
    private String message;
    /**
     * Only set by onOpen in the single-field path of modes 3 and 5, and only read by onEvent on
     * that same path.
     */
    private Session pendingInput;
    private int optionCount;

    public static ConfirmDialog getInstance() {
        if (instance == null) {
            instance = new ConfirmDialog();
        }
        return instance;
    }

    @Override
    public final void onEvent(int action, Object source) {
        // Action 1 comes from the Cancel bar made in open. This branch does not return, but the
        // action 2 test below fails for it, so nothing is submitted.
        if (action == 1) {
            GameData.gameScreen.onOpen();
            instance = null;
        }

        if (action == 2) {
            // This is the same mode test as in onOpen. It is true unless there is exactly one
            // field and the mode is 3 or 5.
            if ((Levels.mode != 5 || this.options.length != 1) && (Levels.mode != 3 || this.options.length != 1)) {
                for (int index = 0; index < this.options.length; ++index) {
                    // A single null or "" field stops everything: only the message is shown,
                    // nothing reaches Loader, and the dialog stays open.
                    if (this.options[index].getValue() == null || this.options[index].getValue().equals("")) {
                        App.showMessage(Strings.emptyFieldError);
                        return;
                    }
                }

                Loader.getInstance().submit(this.options);
                GameData.gameScreen.onOpen();
                return;
            }

            if (this.pendingInput.input.getValue() != null && !this.pendingInput.input.getValue().equals("")) {
                // The Session text goes into options[0], so Loader gets the same one-element array
                // as on the normal path.
                this.options[0].setValue(this.pendingInput.input.getValue());
                Loader.getInstance().submit(this.options);
                GameData.gameScreen.onOpen();
                return;
            }

            App.showMessage(Strings.emptyFieldError);
        }
    }

    public final void open(int numOptions, String text) {
        this.optionCount = numOptions;
        this.message = text;
        // The width is the screen width less 20, capped at 320. For example, a 240-wide screen
        // gives 220 and a 400-wide screen gives 320.
        this.dialogWidth = App.screenWidth - 20;
        if (this.dialogWidth > 320) {
            this.dialogWidth = 320;
        }

        this.messageLines = Fonts.measureFont.wrap(text, this.dialogWidth - 20);
        this.dialogX = (App.screenWidth - this.dialogWidth) / 2;
        this.options = new Options[this.optionCount];
        // Each field takes 35 and each wrapped line after the first takes 20. Two fields and one
        // line give 2*35+40 = 110.
        this.dialogHeight = this.options.length * 35 + 40 + (this.messageLines.length - 1) * 20;
        // The panel sits 40 above the bottom, raised 20 more per extra line. With screenHeight
        // 320, height 110 and one line, dialogY is 170.
        this.dialogY = App.screenHeight - this.dialogHeight - 40 - (this.messageLines.length - 1) * 20;

        for (int index = 0; index < this.options.length; ++index) {
            this.options[index] = new Options();
            this.options[index].value = "";
            this.options[index].x = this.dialogX + 10;
            // Fields begin 35 below the panel top, below the message, and are 35 apart.
            this.options[index].y = this.dialogY + 35 + (this.messageLines.length - 1) * 20 + index * 35;
            this.options[index].width = this.dialogWidth - 20;
            this.options[index].height = fontHeight + 2;
            // On a touch screen no field starts focused. Otherwise the first field is focused and
            // its edit command becomes the center command.
            if (App.touchScreen) {
                this.options[0].focused = false;
            } else {
                this.options[0].focused = true;
            }

            if (!App.touchScreen) {
                this.centerCommand = this.options[0].editCommand;
            }
        }

        this.leftCommand = new Bar(Strings.cancelLabel, this, 1, null);
        this.rightCommand = new Bar(Strings.okLabel, this, 2, null);
        if (App.touchScreen) {
            this.rightCommand.x = App.screenWidth / 2 + 18;
            this.leftCommand.x = App.screenWidth / 2 - 85;
            // On a touch screen both bars sit side by side 5 below the panel.
            this.rightCommand.y = this.leftCommand.y = this.dialogY + this.dialogHeight + 5;
        }

        this.onOpen();
    }

    @Override
    public final void render(ScaledGraphics g) {
        // The game scene is drawn first so the dialog appears over it.
        GameData.getInstance().render(g);
        Painter2.drawPanel(g, this.dialogX, this.dialogY, this.dialogWidth, this.dialogHeight, -1, true);

        int index;
        for (index = 0; index < this.messageLines.length; ++index) {
            // Message lines are drawn 20 apart, starting 15 below the panel top.
            Fonts.textFont.drawString(g, this.messageLines[index], App.screenWidth / 2, this.dialogY + 15 + index * 20, 2);
        }

        for (index = 0; index < this.options.length; ++index) {
            this.options[index].draw(g);
        }

        super.render(g);
    }

    @Override
    public final void onKey(int key) {
        for (int index = 0; index < this.options.length; ++index) {
            // Only the first focused field receives the key.
            if (this.options[index].focused) {
                this.options[index].keyPressed(key);
                break;
            }
        }

        super.onKey(key);
    }

    @Override
    public final void refresh() {
        GameData.getInstance().refresh();

        for (int index = 0; index < this.options.length; ++index) {
            this.options[index].update();
        }

    }

    @Override
    public final void handleInput() {
        // keys[2] moves the selection up and keys[8] moves it down, wrapping at both ends. With 3
        // fields, moving up from 0 gives 2.
        if (App.keys[2]) {
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.options.length - 1;
            }
        } else if (App.keys[8]) {
            ++this.selectedIndex;
            if (this.selectedIndex > this.options.length - 1) {
                this.selectedIndex = 0;
            }
        }

        if (App.keys[2] || App.keys[8]) {
            App.clearKeys();

            for (int index = 0; index < this.options.length; ++index) {
                if (this.selectedIndex == index) {
                    this.options[index].focused = true;
                    if (!App.touchScreen) {
                        this.centerCommand = this.options[index].editCommand;
                    }
                } else {
                    this.options[index].focused = false;
                }

                // A pointer press inside a field's rectangle makes that field the selected index
                // and ends this pass.
                if (App.pointerDown && App.pointerIn(this.options[index].x, this.options[index].y, this.options[index].width, this.options[index].height)) {
                    this.selectedIndex = index;
                    break;
                }
            }
        }

        super.handleInput();
        // Keys are cleared only after super.handleInput has run, so the base class still sees this
        // frame's keys.
        App.clearKeys();
    }

    @Override
    public final void onOpen() {
        // in modes 3 and 5 a single field is edited through a separate input session
        if ((Levels.mode != 5 || this.options.length != 1) && (Levels.mode != 3 || this.options.length != 1)) {
            this.selectedIndex = 0;
            super.onOpen();
        } else {
            this.pendingInput = new Session();
            this.pendingInput.title = this.message;
            this.pendingInput.input.value = this.options[0].hint;
            this.pendingInput.message = "";
            this.pendingInput.active = true;
            this.pendingInput.input.setCaret(0);
            if (App.touchScreen) {
                ;
            }
        }

    }

    static {
        // Registers the class with Static under id 20, then sets static state through cinitclone.
        // clears is its counterpart.
        Static.regClass(20);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
        instance = null;
    }
}

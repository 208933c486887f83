package app.game;

import game.main2.GameCanvas;

import unnamed.ButtonBar;
import unnamed.Options;

/**
 * Text entry dialog with one shared instance from getInstance. layout must run before show,
 * open, setLimit, paint or onAction, because the two buttons are only created there.
 */
public final class InputDialog implements ActionHandler {
  private static InputDialog instance;
  public boolean active = false;
  private long lastSendTime = 0L;
  public String dest;
  public String prompt;
  public Options input;
  public InputListener listener;
  private int posX;
  private int posY;
  private int width;
  private int height;
  public Button sendButton;
  public Button clearButton;

  static {
    // Id 9 must match case 9 in both switches of Static.
    Static.regClass(9);
    cinitclone();
  }

  public static InputDialog getInstance() {
    if (instance == null) {
      instance = new InputDialog();
    }
    return instance;
  }

  public InputDialog() {
    this.prompt = Strings.promptText + " ";
    this.input = new Options();
    this.input.prompt = Strings.promptText;
    // The width is the screen width less 32, capped at 250. A 240 wide screen gives 208; a 320
    // wide one gives 288, which is capped to 250.
    this.input.width = GameCanvas.screenWidth - 32;
    if (this.input.width > 250) {
      this.input.width = 250;
    }
    this.input.height = CommandBar.rowHeight + 2;
    this.input.posX = GameCanvas.screenWidth / 2 - this.input.width / 2;
    this.input.active = true;
    this.input.setCapacity(80);
  }

  public final void show(int limit, InputListener listener, String dest) {
    this.clearButton.label = Strings.clearIdleLabel;
    this.dest = dest;
    this.input.setLimit(limit);
    // The dialog only activates when no modal dialog is open. Otherwise the listener is left
    // unchanged.
    if (GameCanvas.activeDialog == null) {
      this.listener = listener;
      this.active = true;
    }
  }

  @Override
  public final void onAction(int actionId, Object source) {
    switch (actionId) {
      case 8000:
        // send, at most once per second
        if (listener != null) {
          long now = System.currentTimeMillis();
          // lastSendTime starts at 0, so the first send passes. After a send at 5000 ms, one at
          // 5600 is dropped and one at 6000 goes through.
          if (now - lastSendTime >= 1000L) {
            lastSendTime = now;
            listener.onSubmit(input.getText(), dest);
            input.setText("");
            clearButton.label = Strings.clearIdleLabel;
          }
        }
        return;
      case 8001:
        // closes the dialog when there is no text left
        if (input.getText().equals("")) {
          active = false;
          listener.onCancel();
        }
        input.clear();
        return;
      default:
        return;
    }
  }

  public final void paint(GraphicsUtil gu) {
    if (active && Clock.state != 5 && Clock.state != 3) {
      Caption.drawBox(gu, posX, posY, width, height, -1, true);
      Font font = Font.defaultFont;
      int pad;
      if (GameCanvas.compact) {
        pad = 17;
      } else {
        pad = 12;
      }
      font.drawString(gu, prompt + dest, input.posX, input.posY - pad, 0);
      ButtonBar.draw(gu, sendButton, null, clearButton);
      input.paint(gu);
    }
  }

  public final void open(String dest) {
    clearButton.label = Strings.clearIdleLabel;
    this.dest = dest;
    if (GameCanvas.activeDialog == null) {
      active = true;
      if (GameCanvas.compact) {
        input.openTextBox();
      }
    }
  }

  public final void setLimit(int limit) {
    if (active) {
      input.setLimit(limit);
    }
    if (input.getText().equals("")) {
      clearButton.label = Strings.clearIdleLabel;
    } else {
      clearButton.label = Strings.clearActiveLabel;
    }
  }

  public final void update() {
    if (active) {
      if (Clock.state != 5 && Clock.state != 3) {
        input.update();
      }
      // Submits queued by the field skip the one-second limit that action 8000 applies.
      if (input.submitPending) {
        input.submitPending = false;
        listener.onSubmit(input.getText(), dest);
        input.setText("");
        clearButton.label = Strings.clearIdleLabel;
      }
    }
  }

  public final void layout() {
    sendButton = new Button(Strings.sendLabel, this, 8000, 1,
            GameCanvas.screenHeight - CommandBar.buttonHeight + 1);
    clearButton = new Button(Strings.clearActiveLabel, this, 8001,
            GameCanvas.screenWidth - 70,
            GameCanvas.screenHeight - CommandBar.buttonHeight + 1);
    width = input.width + 28;
    height = input.height + 26;
    posX = GameCanvas.screenWidth / 2 - width / 2;
    posY = input.posY - 18;
    if (width > 320) {
      width = 320;
    }
    sendButton.posX = posX;
    clearButton.posX = (posX + width - 68);
    // In compact mode the buttons sit on either side of the screen centre, 30 pixels above the
    // bottom.
    if (GameCanvas.compact) {
      input.posY -= 5;
      posY -= 20;
      height += 30;
      sendButton.posX = GameCanvas.screenWidth / 2 - 68 - 5;
      clearButton.posX = GameCanvas.screenWidth / 2 + 5;
      sendButton.posY = GameCanvas.screenHeight - 30;
      clearButton.posY = GameCanvas.screenHeight - 30;
    }
  }

  public static void cinitclone() {
  }

  public static void clears() {
    // Drops the shared instance, so the next getInstance builds a new one.
    instance = null;
  }
}

/*
 * Runs one shared text-entry dialog: an input box inside a bubble, with a send button and a
 * close-or-clear button, addressed to a target string shown after a prefix. layout must run before
 * open, setText, setMaxLength or paint, because it creates the buttons those methods relabel. The
 * buttons report back to handleEvent with ids 8000 and 8001. Text reaches the InputCallback either
 * from the send button, at most once per second, or from update when the input box asks to submit.
 * The cancel button reads as clear while the box holds text and as close when it is empty, and
 * pressing it on an empty box closes the dialog.
 */
package game;

import game.main3.GameCore;
import unnamed.ButtonBar;

public final class TextInputDialog implements Listener
{
    /**
     * Runs once when the class loads, before any instance exists.
     */
    static
    {
        Static.regClass(9);
        cinitclone();
    }

    public TextInputDialog()
    {
        lastSendTime = 0L;
        // prefix carries a trailing space so the target text follows it, while the box keeps the
        // bare prefixText.
        prefix = (new StringBuffer(Strings.prefixText)).append(" ").toString();
        inputBox = new InputField();
        inputBox.prefix = Strings.prefixText;
        // The box width is the screen width less 32 px, capped at 250, and the box is centred. A
        // 240-px screen gives 208 at x 16; a 400-px screen gives 250 at x 75.
        inputBox.boxWidth = GameCore.screenWidth - 32;
        if(inputBox.boxWidth > 250)
            inputBox.boxWidth = 250;
        inputBox.boxHeight = SoftKeyBar.buttonOffset + 2;
        inputBox.posX = GameCore.screenWidth / 2 - inputBox.boxWidth / 2;
        inputBox.active = true;
        inputBox.setCapacity(80);
    }

    public static TextInputDialog getInstance()
    {
        TextInputDialog dialog = null;
        // Builds the shared dialog lazily on first call. After clears(), the next call builds a
        // fresh one.
        if(instance == null)
        {
            dialog = new TextInputDialog();
            instance = dialog;
        } else
        {
            dialog = instance;
        }
        return dialog;
    }

    /**
     * The max length and pending text are applied even when this returns early. The dialog only
     * becomes active when no other GameCore dialog is open; an empty box opens it too, and text
     * left in the box shows the clear label, as event 8001 then clears it.
     */
    public final void open(int maxLength, InputCallback callback, String target)
    {
        cancelButton.label = Strings.closeLabel;
        targetText = target;
        inputBox.setMaxLength(maxLength);
        if(!inputBox.getText().equals(""))
            cancelButton.label = Strings.clearLabel;
        if(GameCore.activeDialog != null)
        {
            return;
        } else
        {
            // Only an accepted open replaces the listener; a refused open keeps the previous
            // callback.
            listener = callback;
            active = true;
            return;
        }
    }

    @Override
    public final void handleEvent(int id, Object data)
    {
        switch(id)
        {
        case 8000: 
            if(listener == null)
                return;
            // lastSendTime starts at 0, so the first press always passes. A press within 1000 ms
            // of the last accepted one is dropped, and its text stays in the box.
            long now = System.currentTimeMillis();
            // Sending is limited to once per second
            if(now - lastSendTime < 1000L)
            {
                return;
            } else
            {
                lastSendTime = now;
                listener.onSubmit(inputBox.getText(), targetText);
                // The box is emptied after sending, so the cancel button goes back to the close
                // label.
                inputBox.setText("");
                cancelButton.label = Strings.closeLabel;
                return;
            }

        case 8001: 
            if(inputBox.getText().equals(""))
            {
                active = false;
                // opened by setText alone, it has no listener to tell
                if(listener != null)
                    listener.onClose();
            }
            // Runs in both cases; when the box held text, this clears it and the dialog stays
            // open.
            inputBox.clear();
            break;
        }
    }

    public final void paint(ScaledGraphics g)
    {
        if(!active)
            return;
        // While ImageLoader.state is 5 or 3 nothing is drawn, and update also skips input in those
        // states.
        if(ImageLoader.state == 5 || ImageLoader.state == 3)
        {
            return;
        } else
        {
            Bubble.draw(g, posX, posY, boxWidth, boxHeight, -1, true);
            // The prefix line sits 17 px above the box in compact layout and 12 px above it
            // otherwise.
            Font.plainFont.drawString(g, (new StringBuffer(prefix)).append(targetText).toString(), inputBox.posX, GameCore.compactLayout ? inputBox.posY - 17 : inputBox.posY - 12, 0);
            ButtonBar.draw(g, sendButton, null, cancelButton);
            inputBox.paint(g);
            return;
        }
    }

    public final void setText(String target)
    {
        cancelButton.label = Strings.closeLabel;
        // Sets only the target label, not the box text, and leaves the listener unchanged. Compact
        // layout also shows the input box.
        targetText = target;
        if(GameCore.activeDialog != null)
            return;
        active = true;
        if(GameCore.compactLayout)
            inputBox.show();
    }

    public final void setMaxLength(int maxLength)
    {
        // The limit applies only while the dialog is active, but the button label is refreshed
        // either way.
        if(active)
            inputBox.setMaxLength(maxLength);
        if(inputBox.getText().equals(""))
            cancelButton.label = Strings.closeLabel;
        else
            cancelButton.label = Strings.clearLabel;
    }

    public final void update()
    {
        if(!active)
            return;
        if(ImageLoader.state != 5 && ImageLoader.state != 3)
            inputBox.update();
        // This submit path is driven by the input box itself. It has no one-second limit, unlike
        // event 8000, and it empties the box even when no listener is set.
        if(inputBox.submitRequested)
        {
            inputBox.submitRequested = false;
            if(listener != null)
                listener.onSubmit(inputBox.getText(), targetText);
            inputBox.setText("");
            cancelButton.label = Strings.closeLabel;
        }
    }

    public final void layout()
    {
        // Both buttons are rebuilt on every call. Send takes event id 8000 and cancel takes 8001,
        // and both sit just above the soft-key bar.
        sendButton = new Button(Strings.sendLabel, this, 8000, 1, (GameCore.screenHeight - SoftKeyBar.buttonHeight) + 1);
        cancelButton = new Button(Strings.clearLabel, this, 8001, GameCore.screenWidth - 70, (GameCore.screenHeight - SoftKeyBar.buttonHeight) + 1);
        // The bubble is 28 px wider and 26 px taller than the input box and starts 18 px above it.
        // posX is centred before the 320 cap applies.
        boxWidth = inputBox.boxWidth + 28;
        boxHeight = inputBox.boxHeight + 26;
        posX = GameCore.screenWidth / 2 - boxWidth / 2;
        posY = inputBox.posY - 18;
        if(boxWidth > 320)
            boxWidth = 320;
        sendButton.posX = posX;
        // The cancel button sits 68 px in from the bubble's right edge.
        cancelButton.posX = (posX + boxWidth) - 68;
        if(GameCore.compactLayout)
        {
            // Compact layout lifts the box and the bubble and makes the bubble 30 px taller. It
            // places both buttons 30 px above the bottom, 5 px either side of the screen centre,
            // each taken as 68 px wide.
            inputBox.posY -= 5;
            posY -= 20;
            boxHeight += 30;
            sendButton.posX = GameCore.screenWidth / 2 - 68 - 5;
            cancelButton.posX = GameCore.screenWidth / 2 + 5;
            sendButton.posY = GameCore.screenHeight - 30;
            cancelButton.posY = GameCore.screenHeight - 30;
        }
    }

    public static void cinitclone()
    {
    }

    public static void clears()
    {
        // The next getInstance call then builds a new dialog with default state.
        instance = null;
    }

    private static TextInputDialog instance = null;
    private int boxWidth;
    private int boxHeight;
    private int posX;
    private int posY;
    public Button sendButton;
    public Button cancelButton;
    public InputField inputBox;
    /**
     * Gates paint and update. open and setText set it; event 8001 clears it when the box is empty.
     */
    public boolean active;
    public String targetText;
    public String prefix;
    public InputCallback listener;
    private long lastSendTime;

}

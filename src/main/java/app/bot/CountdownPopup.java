/*
 * Shows a timed message popup near the top-right of the screen that counts down once per second
 * and clears GameData's activePopup when the count reaches zero. init must run first, because it
 * sets the message, both buttons and the starting count. update then places the panel and primary
 * button and advances the timer. paint draws the panel and scrolling text. In touch mode it adds
 * the primary button with the seconds left below it, and otherwise a caption ending in the seconds
 * left.
 */
package app.bot;

import game.main.Game;
import javax.microedition.lcdui.Image;
import unnamed.Options;

public final class CountdownPopup implements CommandListener2 {
    public Button primaryButton;
    private String[] messages;
    private Button secondaryButton;
    private int width = 120, height;
    private int posX, posY;
    private int remainingSeconds;
    private long lastTickTime;
    private long currentTime;

    @Override
    public final void onEvent(int id, Object param) {
    }

    public final void init(String text, Button primary, Button secondary) {
        this.messages = new String[]{text};
        this.height = 29;
        this.primaryButton = primary;
        this.secondaryButton = secondary;
        // Both buttons share the same images, and their size comes from the primary image assigned
        // just above, so the two always match.
        this.primaryButton.image = this.secondaryButton.image = GameData.buttonImage;
        this.primaryButton.pressedImage = this.secondaryButton.pressedImage = GameData.buttonPressedImage;
        this.primaryButton.width = this.secondaryButton.width = ScaledGraphics.getScaledWidth(primary.image);
        this.primaryButton.height = this.secondaryButton.height = ScaledGraphics.getScaledHeight(primary.image);

        // The popup stays open for a third of the message length in seconds, at least 15.
        this.lastTickTime = System.currentTimeMillis();
        // For example, a 60-character message gives 20 seconds, while a 30-character one gives 10,
        // which is raised to 15.
        this.remainingSeconds = this.messages[0].length() / 3;
        if (this.remainingSeconds < 15) {
            this.remainingSeconds = 15;
        }
        ScrollingText.reset();
    }

    public final void paint(ScaledGraphics g) {
        // Outside touch mode the panel grows by 10 pixels to hold the countdown caption drawn at
        // posY + height.
        Panel.drawPanel(g, posX, posY, width, height + (Game.touchMode ? 0 : 10),
                16777215, false);

        if (this.messages != null) {
            ScrollingText.drawScrolling(g, this.messages[0],
                    (posX + 5), posY + (height / 2) - (Game.touchMode ? 4 : 6), width - 10,
                    height, Fonts.messageFont);

            if (Game.touchMode) {
                primaryButton.paint(g);
                Fonts.countdownFont.drawColoredString(g, String.valueOf(remainingSeconds), primaryButton.x + primaryButton.width / 2,
                        primaryButton.y + primaryButton.height + 5, 2, Fonts.countdownColor);
            } else {
                if (Options.touchControls) {
                    Fonts.captionFont.drawString(g, new StringBuffer(String.valueOf(Strings.countdownLabelAlt)).append(remainingSeconds).append(")").toString(),
                            (posX + width / 2), posY + height, 2);
                } else {
                    Fonts.captionFont.drawString(g, new StringBuffer(String.valueOf(Strings.countdownLabel)).append(remainingSeconds).append(")").toString(),
                            (posX + width / 2), posY + height, 2);
                }
            }
        }
    }

    public final void update() {
        if (this.messages != null) {
            posX = Game.screenWidth - 5 - width;
            posY = 45;

            // With screenWidth 320, 270 is not above 275, so the popup sits at x 195, y 45; with
            // 360, the check passes, giving x 185, y 5.
            if ((Game.screenWidth - 50) > (155 + width)) {
                posX = Game.screenWidth - 55 - width;
                posY = 5;
            }

            // The primary button sits 35 pixels left of the panel, top-aligned with it.
            primaryButton.x = posX - 35;
            primaryButton.y = posY;

            currentTime = System.currentTimeMillis();
            new StringBuffer("curr - last= ").append(currentTime - this.lastTickTime);
            // Each tick restarts the one-second window from the current time rather than adding
            // exactly 1000.
            if ((currentTime - this.lastTickTime) >= 1000) {
                this.lastTickTime = System.currentTimeMillis();
                this.remainingSeconds--;
            }

            // Reaching zero removes the popup by clearing the shared active-popup slot.
            if (this.remainingSeconds == 0) {
                GameData.getInstance().activePopup = null;
            }
        }
    }
}

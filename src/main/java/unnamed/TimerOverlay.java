package unnamed;

import main.App;

public final class TimerOverlay implements Listener {

    private int secondsLeft;
    private String[] texts;
    public Bar leftBar;
    private Bar rightBar;
    private long startTime, currentTime;
    private int width = 120, height, posX, posY;

    @Override
    public final void onEvent(int code, Object data) {
    }

    /**
     * Both bars get the same bar and cap images, so sizing both from the left image gives them
     * matching dimensions.
     */
    public final void init(String text, Bar left, Bar right) {
        this.texts = new String[]{text};
        height = 29;
        this.leftBar = left;
        this.rightBar = right;
        leftBar.image = rightBar.image = GameData.barImage;
        leftBar.capImage = rightBar.capImage = GameData.barCapImage;

        leftBar.width = ScaledGraphics.scaledWidth(left.image);
        rightBar.width = ScaledGraphics.scaledWidth(left.image);
        leftBar.height = ScaledGraphics.scaledHeight(left.image);
        rightBar.height = ScaledGraphics.scaledHeight(left.image);
        startTime = System.currentTimeMillis();
        // One second per three characters, never fewer than 15; a 60-character text shows 20
        // seconds.
        this.secondsLeft = (texts[0].length() / 3);
        if (secondsLeft < 15) {
            secondsLeft = 15;
        }
        ScrollingText.reset();
    }

    public final void paint(ScaledGraphics g) {
        // Outside compact mode the panel grows by 10 pixels to fit the countdown label below the
        // text.
        Painter2.drawPanel(g, posX, posY, width, height + (App.compact ? 0 : 10), 16777215, false);
        if (texts != null) {
            ScrollingText.drawScrolling(g, texts[0], posX + 5, (posY + (height / 2) - (App.compact ? 4 : 6)),
                    width - 10, height, Fonts.textFont);
            if (App.compact) {
                leftBar.draw(g);
                Fonts.timerFont.drawString(g, new StringBuffer(String.valueOf(secondsLeft)).toString(), leftBar.posX + (leftBar.width / 2), leftBar.posY + leftBar.height + 5, 2, Fonts.timerStyle);
            } else {
                if (Options.touchControls) {
                    Fonts.smallFont.drawString(g, new StringBuffer(String.valueOf(Levels.touchTimerLabel)).append(secondsLeft).append(")").toString(),
                            posX + (width / 2), posY + height, 2);
                } else {
                    Fonts.smallFont.drawString(g, new StringBuffer(String.valueOf(Levels.keyTimerLabel)).append(secondsLeft).append(")").toString(),
                            posX + (width / 2), posY + height, 2);
                }
            }
        }
    }

    public final void update() {
        if (texts != null) {
            posX = App.screenWidth - 5 - width;
            posY = 45;
            // With the default width of 120, screens wider than 325 pixels put the panel at the
            // top, 55 pixels from the right edge.
            if (App.screenWidth - 50 > width + 155) {
                posX = App.screenWidth - 55 - width;
                posY = 5;
            }
            leftBar.posX = posX - 35;
            leftBar.posY = posY;
            currentTime = (System.currentTimeMillis());
            new StringBuffer("curr - last= ").append(currentTime - startTime);
            // Resetting to the current time drops anything past the full second, so the countdown
            // can run slightly slow.
            if (currentTime - startTime >= 1000) {
                startTime = System.currentTimeMillis();
                secondsLeft--;
            }
            // At zero the overlay detaches itself from GameData.
            if (secondsLeft == 0) {
                GameData.getInstance().overlay = null;
            }
        }
    }
}

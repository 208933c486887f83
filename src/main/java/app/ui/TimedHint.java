/*
 * Shows a one-line hint in a frame with a per-second countdown, then removes itself from the
 * current level. setup must run first: it stores the text, gives both buttons the level's images
 * and image size, and sets the countdown. update, called repeatedly, anchors the frame near the
 * right edge, puts the primary button to its left, and ticks the count by wall-clock time. paint
 * draws the frame and scrolling text, then either the button with the number beneath it in compact
 * mode or a timer label.
 */
package app.ui;

import app.main.Game;

public final class TimedHint implements EventListener
{
	public Button primaryButton;

	private String[] lines;

	private long lastTick;

	private long currentTick;

	private int width = 120;

	private int height;

	private int originX;

	private int originY;

	private int secondsLeft;

	private Button secondaryButton;

	@Override
	public final void onEvent(int id, Object param)
	{
	}

	public final void setup(String text, Button primary, Button secondary)
	{
		lines = new String[] { text };
		height = 29;
		primaryButton = primary;
		secondaryButton = secondary;
		primaryButton.image = (secondaryButton.image = Level.buttonImage);
		primaryButton.pressedImage = (secondaryButton.pressedImage = Level.buttonPressedImage);
		primaryButton.width = (secondaryButton.width = ScaledGraphics.getUnscaledWidth(primary.image));
		primaryButton.height = (secondaryButton.height = ScaledGraphics.getUnscaledHeight(primary.image));
		lastTick = System.currentTimeMillis();
		// one second of display per three characters, at least 15 seconds
		secondsLeft = lines[0].length() / 3;
		if (secondsLeft < 15)
		{
			secondsLeft = 15;
		}
		ScrollingText.reset();
	}

	public final void paint(ScaledGraphics g)
	{
		Shapes.drawFrame(g, originX, originY, width, height + (Game.compact ? 0 : 10), 0xffffff, false);
		if (lines != null)
		{
			ScrollingText.drawScrolling(g, lines[0], originX + 5, originY + height / 2 - (Game.compact ? 4 : 6), width - 10, height, Font.hintFont);
			if (Game.compact)
			{
				primaryButton.paint(g);
				Font.timerFont.drawText(g, String.valueOf(secondsLeft), primaryButton.x + primaryButton.width / 2, primaryButton.y
						+ primaryButton.height + 5, 2, Font.timerTextFont);
			}
			else
			{
				if (Options.touchTimerLabel)
				{
					Font.smallFont.drawString(g, Strings.timerLabelTouch + secondsLeft + ")", originX + width / 2, originY + height, 2);
				}
				else
				{
					Font.smallFont.drawString(g, Strings.timerLabelKey + secondsLeft + ")", originX + width / 2, originY + height, 2);
				}
			}
		}
	}

	public final void update()
	{
		if (lines != null)
		{
			originX = Game.screenWidth - 5 - width;
			originY = 45;
			// With width 120 this holds when the screen is wider than 325 pixels, which moves the
			// frame 50 pixels further left and up to the top.
			if (Game.screenWidth - 50 > width + 155)
			{
				originX = Game.screenWidth - 55 - width;
				originY = 5;
			}
			primaryButton.x = originX - 35;
			primaryButton.y = originY;
			currentTick = System.currentTimeMillis();
			new StringBuffer("curr - last= ").append(currentTick - lastTick);
			// At most one second is deducted per call, and lastTick restarts from the current
			// time.
			if (currentTick - lastTick >= 1000)
			{
				lastTick = System.currentTimeMillis();
				secondsLeft--;
			}
			if (secondsLeft == 0)
			{
				Level.getCurrent().activeHint = null;
			}
		}
	}
}

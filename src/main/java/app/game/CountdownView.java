/*
 * Shows a single label in a box with a seconds countdown beside it. setup must run before tick or
 * render, because both use leftItem. It stores the label and buttons, gives both buttons the
 * shared images and records the start time. tick places the box from the screen width and takes a
 * second off the count each time a second has passed. At zero it clears Game2's countdown. render
 * draws the box, the scrolling label and the remaining seconds. The seconds go next to the left
 * button in compact mode, otherwise into a hint line.
 */
package app.game;

import game.main2.GameCanvas;

import unnamed.Options;

public final class CountdownView implements ActionHandler {
	public Button leftItem;
	private Button rightItem;
	private int barHeight;
	private int posX;
	private int posY;
	private String[] labels;// labels
	private long startMillis;//start time
	private long nowMillis; 
	private int barWidth;
	private int secondsLeft;// timer
	public CountdownView() {
		barWidth = 120;
	}
	@Override
	public final void onAction(int id, Object param)
	{
	
	}
	public final void setup(String label, Button left, Button right)
	{
		labels = new String[] { label };
		barHeight = 29;
		leftItem = left;
		rightItem = right;
		leftItem.image = rightItem.image = Game2.normalImage;
	        leftItem.pressedImage = rightItem.pressedImage = Game2.pressedImage;
		
		leftItem.width = GraphicsUtil.scaledWidth(left.image);
		rightItem.width = GraphicsUtil.scaledWidth(left.image);
		leftItem.height = GraphicsUtil.scaledHeight(left.image);
		rightItem.height = GraphicsUtil.scaledHeight(left.image);

		startMillis = System.currentTimeMillis();
		// The duration is one second per three label characters, with a minimum of 15. A
		// 60-character label gives 20 seconds, while a 30-character one gives 10, which is raised
		// to 15.
		secondsLeft = labels[0].length() / 3;
		if (secondsLeft < 15)
			secondsLeft = 15;
		MarqueeText.reset();
	}

	public final void render(GraphicsUtil g)
	{	
	        Caption.drawBox(g, posX, posY, barWidth, barHeight + (GameCanvas.compact ? 0 : 10), 0xFFFFFF, false);

		if (labels != null)
		{
			String s = labels[0];
			MarqueeText.draw(g, s, posX + 5, posY + barHeight / 2 - (GameCanvas.compact ? 4 : 6), barWidth - 10,
					barHeight, Font.labelFont);
			
			if (GameCanvas.compact)
			{
				leftItem.draw(g);
		
				Font.timerFont.drawString(g, secondsLeft + "", leftItem.posX + (leftItem.width / 2),
						leftItem.posY + leftItem.height + 5, 2, Font.timerColor);
			}
			else
			{
				if (Options.touchControls)
					Font.hintFont.drawString(g, Strings.timerOn + secondsLeft + ")", posX + (barWidth / 2), posY
							+ barHeight, 2);
				else
					Font.hintFont.drawString(g, Strings.timerOff + secondsLeft + ")", posX + (barWidth / 2), posY
							+ barHeight, 2);
			}
		}
	}
	public final void tick()
	{
		if (labels != null)
		{
			posX = GameCanvas.screenWidth - 5 - barWidth;
			posY = 45;

			// With barWidth 120, a screen wider than 325 moves the box to the top row at y 5,
			// leaving 55 pixels from the right edge.
			if (GameCanvas.screenWidth - 25 - 25 > barWidth + 155)
			{
				posX = GameCanvas.screenWidth - 25 - 30 - barWidth;
				posY = 5;
			}

			leftItem.posX = posX - 35;
			leftItem.posY = posY;
			nowMillis = System.currentTimeMillis();

			// At most one second is taken per tick. The start time is reset to now, so any time
			// past the full second is dropped.
			if (nowMillis - startMillis >= 1000)
			{
				startMillis = System.currentTimeMillis();
				secondsLeft--;
			}
			// The check is for exactly zero.
			if (secondsLeft == 0)
				Game2.getInstance().countdown = null;
		}
	}
	
	
}

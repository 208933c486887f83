/*
 * Base for screens with up to three soft-key buttons. render moves the origin back to the screen
 * corner, clips to the whole screen and lays the buttons out. handleKeyCode turns device key codes
 * into App key slots. processInput fires the centre, left or right button when its slot is pressed
 * or the pointer hits it, then clears all key and pointer state.
 */
package app.ui2;

import main.App;

public abstract class UiLayer {

	public UiLayer() {
	}

	public void render(ScaledGraphics g)
	{
		// Undoing the current offset puts drawing back in screen coordinates, so an earlier
		// translate does not shift the clip or the layout.
		g.translate(-g.getOffsetX(), -g.getOffsetY());
		g.setClip(0,0,App.screenWidth,App.screenHeight);
		Layout.arrange(g,leftButton,centerButton,rightButton);
	}
	
	public void handleKeyCode(int keyCode)
	{
		// Maps raw device key codes onto the key state slots
		switch(keyCode)
		{
		// Each slot takes two codes. Slots 5, 12 and 13 are the ones processInput reads for
		// centre, left and right; codes not listed change nothing.
		case -39:
		case -2:
			App.keysDown[8] = true; 
			App.keysPressed[8] = true;
			break;
		case -38:
		case -1:
			App.keysDown[2] = true;
			App.keysPressed[2] = true;
			break;
		case -5:
		case 10:
			App.keysDown[5] = true;
			App.keysPressed[5] = true;
			break;
		case -21:
		case -6:
			App.keysDown[12] = true;
			App.keysPressed[12] = true;
			break;
		case -22:
		case -7:
			App.keysDown[13] = true;
			App.keysPressed[13] = true;
			break;	
		}
	}
	
	public void processInput()
	{		
		if (centerButton != null && ( App.keysPressed[5] || SoftKeys.isButtonHit(centerButton)))
		{
			// Press and pointer state are cleared before execute, so the same press is not seen
			// again if the action reads input.
			App.keysPressed[5] = false;
			App.pointerPressed = false;
			SoftKeys.selected = -1;
			App.pointerReleased = false;
			if(centerButton != null) centerButton.execute();
			SoftKeys.selected = -1;
		}
		
		if (leftButton != null&& ( App.keysPressed[12] || SoftKeys.isButtonHit(leftButton)))
		{
			App.keysPressed[12] = false;
			App.pointerPressed = false;
			SoftKeys.selected = -1;
			App.pointerReleased = false;
			if(leftButton != null) leftButton.execute();
			SoftKeys.selected = -1;
		}
		
		if (rightButton != null && ( App.keysPressed[13] || SoftKeys.isButtonHit(rightButton)))
		{
			App.keysPressed[13] = false;
			App.pointerPressed = false;
			App.pointerReleased = false;
			SoftKeys.selected = -1;
			if(rightButton != null) rightButton.execute();
			SoftKeys.selected = -1;
		}
		
		// All keys and pointer state are reset afterwards, so a press that no button used is
		// dropped.
		App.resetKeys();
		App.resetPointer();
	}
	
	public Button leftButton;
	public Button centerButton;
	public Button rightButton;
}

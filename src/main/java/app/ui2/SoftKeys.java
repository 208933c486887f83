/*
 * Base screen with left, centre and right soft keys. activate makes an object the current screen,
 * handleInput turns key states 12, 5 and 13 or pointer hits into execute calls on the matching
 * MenuItem, and paint draws the button bar. While the Overlay is visible, its left and right
 * commands take the place of this screen's left and right buttons. The button size and the
 * selected index are static, so all screens share them; cinitclone sets their defaults and clears
 * sets them to zero.
 */
package app.ui2;

import main.App;
import javax.microedition.lcdui.Canvas;

public class SoftKeys {
    /** The screen is paused (Player's idle animations wait). */
    public boolean isPaused;


public static int mode;

/**
 * Default 68 at class load; clears sets it to 0.
 */
public static int buttonWidth;

public static int buttonHeight;

/**
 * 0 is left, 1 is centre, 2 is right and -1 is none; it changes whenever the pointer is over a
 * zone, even without a release.
 */
public static int selected;

public MenuItem leftButton;
public MenuItem centerButton;
public MenuItem rightButton;

	public SoftKeys()
	{
		
	}

	/** isButtonHit for the unnamed part's Bars, at the place ButtonBar.draw gave them. */
	public static boolean isButtonHit(unnamed.Bar item)
	{
	    // A hit needs both the pressed and released flags to be set and the pointer to be inside
	    // the bar's rectangle.
	    return item != null && App.pointerPressed && App.pointerReleased && App.isPointerIn(item.posX, item.posY, item.width, item.height);
	}

	public void onKey(int keyCode)
	{
	}

	public void onHide()
	{
	}

	public static boolean isButtonHit(MenuItem item)
	{

	    if (item == null)
	      return false;
	    
	    // Items with their own position (posX at least 0 and posY not 0, as MessageBox2 sets on
	    // touch screens) use their own isHit; all others are tested against fixed zones along the
	    // bottom of the screen.
	    if ((item.posX >= 0) && (item.posY != 0))
	      return item.isHit();

	      // Each zone is buttonHeight + 10 tall and starts 5 pixels above the bar; with a screen
	      // height of 320 and a buttonHeight of 26, it covers y from 289 to 325.
	      if (App.activeDialog == null)
	      {
	        if (item == App.currentScreen.leftButton)
	          if (App.isPointerIn(0, App.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10))
	          {
	            selected = 0;
	            if ((App.pointerPressed) && (App.pointerReleased))
	              return true;
	          }
	        if (item == App.currentScreen.rightButton)
	          if (App.isPointerIn(App.screenWidth - buttonWidth, App.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10))
	          {
	            selected = 2;
	            if ((App.pointerPressed) && (App.pointerReleased))
	              return true;
	          }
	        // The centre zone also counts for any item while MessageBox.current is not null.
	        if ((item == App.currentScreen.centerButton) || (MessageBox.current != null))
	          if (App.isPointerIn((App.screenWidth - buttonWidth) >> 1, App.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10))
	          {
	            selected = 1;
	            if ((App.pointerPressed) && (App.pointerReleased))
	              return true;
	          }
	      }
	      else
	      {
	        // While a dialog is open, selected follows the pointer over any zone that has a dialog
	        // button, but true is returned only when the item is that button.
	        if ((App.activeDialog.centerButton != null) && (App.isPointerIn((App.screenWidth - buttonWidth) >> 1, App.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)))
	        {
	          selected = 1;
	          if ((item == App.activeDialog.centerButton) && (App.pointerPressed) && (App.pointerReleased))
	            return true;
	        }
	        if ((App.activeDialog.leftButton != null) && (App.isPointerIn(0, App.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)))
	        {
	          selected = 0;
	          if ((item == App.activeDialog.leftButton) && (App.pointerPressed) && (App.pointerReleased))
	            return true;
	        }
	        if ((App.activeDialog.rightButton != null) && (App.isPointerIn(App.screenWidth - buttonWidth, App.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)))
	        {
	          selected = 2;
	          // The Overlay's right command is also accepted in the right zone.
	          if (((item == App.activeDialog.rightButton) || (item == Overlay.getInstance().rightCommand)) && (App.pointerPressed) && (App.pointerReleased))
	            return true;
	        }
	      }
	      // Reached when there is no release; selected may still have changed above.
	      return false;
	    
	  }

	  public void paint(ScaledGraphics g)
	  {
		    // Undoes any translation so the bar is drawn in screen coordinates.
		    g.translate(-g.getOffsetX(), -g.getOffsetY());
		    g.setClip(0, 0, App.screenWidth, App.screenHeight + 1);
		    // The bar is drawn only when the overlay is hidden, no other dialog is active and the
		    // shared message box is not busy.
		    if (!Overlay.getInstance().visible && (App.activeDialog == null || App.activeDialog == this) && !App.messageBox.busy)
		      unnamed.ButtonBar.draw(g, leftButton, centerButton, rightButton);
	  }

	  public void activate()
	  {
		  // Clears input left over from the previous screen so it can't fire a button here.
		  App.resetKeys();
		  App.resetPointer();
		  App.currentScreen = this;
		  ((Canvas)App.canvas).setFullScreenMode(true);
	  }

	  
	  public void handleInput()
	  {
	    // Hits are tested against this object's buttons, the ones executed.
	    if ((App.keyStates[5]) || (isButtonHit(centerButton)))
	    {
	      // Clearing the key and the released flag makes each press run once; it also keeps the
	      // same release from matching the left or right checks further down in this pass.
	      App.keyStates[5] = false;
	      selected = -1;
	      App.pointerReleased = false;
	      if (centerButton != null)
	        centerButton.execute();
	    }
	    if ((App.keyStates[12]) || (isButtonHit(leftButton)))
	    {
	      App.keyStates[12] = false;
	      selected = -1;
	      App.pointerReleased = false;
	      // The centre button is never redirected; only the left and right buttons give way to the
	      // Overlay.
	      if (Overlay.getInstance().visible)
	      {
	        if (Overlay.getInstance().leftCommand != null)
	          Overlay.getInstance().leftCommand.execute();
	      }
	      else if (leftButton != null)
	        leftButton.execute();
	    }
	    if ((App.keyStates[13]) || (isButtonHit(rightButton)))
	    {
	      App.keyStates[13] = false;
	      selected = -1;
	      App.pointerReleased = false;
	      if (Overlay.getInstance().visible)
	      {
	        if (Overlay.getInstance().rightCommand != null)
	          Overlay.getInstance().rightCommand.execute();
	      }
	      else if (rightButton != null)
	        rightButton.execute();
	    }
	  }

static  {
	Static.regClass(62);
	cinitclone();
}

/**
 * Defaults: buttons 68 by 26 and nothing selected.
 */
public static void cinitclone()
{
	buttonWidth = 68;
	buttonHeight = 26;
	selected = -1;
}

	/**
	 * Sets all four fields to zero, so buttons have no size until cinitclone runs again.
	 */
	public static void clears()
	{	
		mode = 0;
		buttonWidth = 0;
		buttonHeight = 0;
		selected = 0;
	}
}

/*
 * Stands in as an ActorGroup whose every method ends by throwing a NullPointerException. paint
 * reads the camera and layout values from Game and SoftKeyBar before it throws.
 */
package app.bot;

import game.main.Game;

public final class DisabledScreen extends ActorGroup
{
	@Override
	public final void update() {
        throw new NullPointerException();
    }
    
    @Override
    public final void handleKey(final int key) {
        throw new NullPointerException();
    }
    
    @Override
    public final void paint(final ScaledGraphics g) {
        Camera camera = Game.camera;
        int topOffset = Game.topOffset;
        int barHeight = SoftKeyBar.buttonHeight;
        int screenWidth = Game.screenWidth;
        throw null;
    }
	
	/**
	 * Throws whatever the arguments are, so no caller gets past this call.
	 */
	public static void unsupported(final String text, final Button button, final int value) {
        throw new NullPointerException();
    }
}

/*
 * A panel in which every method, open included, ends by throwing NullPointerException. paint reads
 * the screen geometry first but draws nothing.
 */
package unnamed;

public final class DisabledView extends Panel {
	public static void open(final String s, final MenuItem menuItem, final int n) {
		throw new NullPointerException();
	}

	@Override
	public final void paint(final ScaledGraphics scaledGraphics) {
		final Screen screen = main.App.screen;
		final int baseY = main.App.baseY;
		final int scrollY = Input.scrollY;
		final int screenWidth = main.App.screenWidth;
		throw null;
	}

	@Override
	public final void refresh() {
		throw new NullPointerException();
	}

	@Override
	public final void keyPressed(final int n) {
		throw new NullPointerException();
	}
}

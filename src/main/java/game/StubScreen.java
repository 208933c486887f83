/*
 * Every method here throws NullPointerException when called. draw first copies four GameCore
 * fields into locals and then throws, and configure never uses its arguments.
 */
package game;

import game.main3.GameCore;

public final class StubScreen extends BaseWidget {

    @Override
    public final void draw(final ScaledGraphics graphics) {
        Layout mainLayout = GameCore.mainLayout;
        int barHeight = GameCore.barHeight;
        int pointerY = GameCore.pointerY;
        int screenWidth = GameCore.screenWidth;
        throw null;
    }

	@Override
    public final void handleKey(final int key) {
        throw new NullPointerException();
    }

    public static void configure(final String text, final Button cmdL, final int cmdX) {
        throw new NullPointerException();
    }

    @Override
    public final void update() {
        throw new NullPointerException();
    }
}

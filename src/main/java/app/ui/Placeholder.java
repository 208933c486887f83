/*
 * A `Panel` whose `draw`, `onKey`, `update` and static `fail` all end by throwing a
 * `NullPointerException` (`draw` via `throw null` after reading layout values); only construction
 * completes normally.
 */
package app.ui;

import app.main.Game;

public final class Placeholder extends Panel
{

    public Placeholder()
    {
    }

    @Override
    public final void draw(ScaledGraphics g)
    {
        final Layout layout = Game.layout;
        final int boardY = Game.boardY;
        final int cmdButtonHeight = CommandBar.buttonHeight;
        final int screenWidth = Game.screenWidth;
        throw null;
    }

    public static void fail(String s, Button button  , int k)
    {
        throw new NullPointerException();
    }

    @Override
    public final void onKey(int keyCode)
    {
        throw new NullPointerException();
    }

    @Override
    public final void update()
    {
        throw new NullPointerException();
    }
}

/*
 * A mutable point of two int coordinates, used for example as a walk target.
 */
package game;

/** A point. */
public final class Vec2 {
    public int x;
    public int y;

    public Vec2(int x, int y) {
        this.x = x;
        this.y = y;
    }
}

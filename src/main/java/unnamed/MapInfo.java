package unnamed;

/** The tile map under the name Player's movement code uses: the same statics as Collision. */
public class MapInfo extends Collision {
    public static int getTileFlags(int x, int y) {
        return tileFlags(x, y);
    }
}

package unnamed;

/** The tile map under the name Player's item code uses: the same statics as Collision. */
public class TileMap extends Collision {
}

/*
 * Holds a kind byte and a horizontal position.
 */
package unnamed;

public final class ScreenPos {
   public byte kind;
   public int posX;

   public ScreenPos() {
   }
}

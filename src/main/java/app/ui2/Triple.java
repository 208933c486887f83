/*
 * Groups three public ints, x, y and z, with no behaviour.
 */
package app.ui2;

public final class Triple {
  public int x;
  public int y;
  public int z;
}

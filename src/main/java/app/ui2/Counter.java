/*
 * Pairs an integer value with a byte kind and has no behaviour.
 */
package app.ui2;

public final class Counter {
  public int value;
  public byte kind;
}

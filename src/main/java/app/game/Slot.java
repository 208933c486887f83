/*
 * Plain holder pairing an index with a kind byte.
 */
package app.game;

public final class Slot {
    public int index;
    public byte kind;
}

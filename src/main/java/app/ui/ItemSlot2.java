/*
 * Small mutable record pairing an int value with a byte of flags.
 */
package app.ui;

public final class ItemSlot2 {
    public int value;
    public byte flags;
}

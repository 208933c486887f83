/*
 * Holds an int value paired with a byte flag, with no behavior.
 */
package app.bot;

public final class Cell {
    public int value;
    public byte flag;
}

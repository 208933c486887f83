/*
 * Holds one byte array and two short arrays of page data, with no logic.
 */
package game;

public final class PageData
{

    public byte pageBytes[];
    public short pageIndex[];
    public short pageShorts[];
}

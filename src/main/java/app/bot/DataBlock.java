/*
 * Plain data holder: two short tables and one byte array, all public and without logic.
 */
package app.bot;

public final class DataBlock {
    public short[] indexTable;
    public byte[] byteData;
    public short[] valueTable;
}

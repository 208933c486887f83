/*
 * Plain holder for a message id, a one-byte type and a flags byte.
 */
package app.bot;

public final class PacketHeader {
    public short id;
    public byte type;
    public byte flags;
}

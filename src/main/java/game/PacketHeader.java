/*
 * Plain holder of a packet's type, flag byte and short id.
 */
package game;

public final class PacketHeader {

    public byte type;
    public byte flags;
    public short id;
}

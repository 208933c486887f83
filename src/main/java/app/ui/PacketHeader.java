/*
 * Plain holder for a skill id, a flags byte and a type byte.
 */
package app.ui;

public final class PacketHeader {

    public short skillId;
    public byte flags;
    public byte type;
}

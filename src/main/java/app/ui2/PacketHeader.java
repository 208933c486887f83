/*
 * Plain holder for a packet's flag byte, type byte and short id.
 */
package app.ui2;

public final class PacketHeader
{
	public byte flags;
	public byte type;
	public short id;
}

/*
 * Plain holder for a message type, a flags byte and a length.
 */
package app.game;

public final class PacketHeader {
	public byte messageType;
	public byte flags;
	public short length;

	public PacketHeader() {
	}
}

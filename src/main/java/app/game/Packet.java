package app.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Message buffer. Built with a type only, it is written to
// (ByteArrayOutputStream + DataOutputStream). Built with a type and
// data, it is read from (ByteArrayInputStream + DataInputStream).
public final class Packet {
	private DataOutputStream outputStream;
	private ByteArrayInputStream byteIn;
	private DataInputStream inputStream;
	public byte messageType;
	private ByteArrayOutputStream byteOut;

	// Writer constructor
	public Packet(byte messageType) {
		this.outputStream = null;
		byteIn = null;
		this.inputStream = null;
		this.byteOut = null;
		this.messageType = messageType;
		this.byteOut = new ByteArrayOutputStream(1024);
		this.outputStream = new DataOutputStream(this.byteOut);
	}

	// Reader constructor; also hands type and data to PacketReader
	public Packet(byte messageType, byte[] data) {
		this.outputStream = null;
		byteIn = null;
		this.inputStream = null;
		this.byteOut = null;
		this.messageType = messageType;
		byteIn = new ByteArrayInputStream(data);
		this.inputStream = new DataInputStream(byteIn);
		PacketReader.parsePacket(messageType, data);
	}

	public Packet() {
		this.outputStream = null;
		byteIn = null;
		this.inputStream = null;
		this.byteOut = null;
	}

	public final byte[] toByteArray() {
		return this.byteOut.toByteArray();
	}

	public final void close() {
		try {
			if (this.inputStream != null) {
				this.inputStream.close();
			}

			if (this.outputStream != null) {
				this.outputStream.close();
			}
		} catch (IOException e) {
			;
		}

	}

	public final DataOutputStream getOutputStream() {
		return this.outputStream;
	}

	public final DataInputStream getInputStream() {
		return this.inputStream;
	}

	public final int readInt() throws IOException {
		return this.inputStream.readInt();
	}
}

/*
 * Message holder used in both directions. The one-argument constructor gives a writable body that
 * toBytes collects. The two-argument constructor wraps received bytes for reading and passes them
 * to PacketSender.handlePacket. The no-argument form creates neither stream, so getOutput,
 * getInput and toBytes work only after the matching constructor.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Packet {

    public byte type;
    private DataOutputStream out;
    private ByteArrayOutputStream outBuffer = null;
    private ByteArrayInputStream inBuffer;
    private DataInputStream inputStream;

    public Packet() {
        this.out = null;
        this.inBuffer = null;
        this.inputStream = null;
    }

    public Packet(byte type) {
        this.out = null;
        this.inBuffer = null;
        this.inputStream = null;
        this.type = type;
        // Starts with room for 1024 bytes; the buffer grows if more is written.
        this.outBuffer = new ByteArrayOutputStream(1024);
        this.out = new DataOutputStream(this.outBuffer);
    }

    public Packet(byte type, byte[] data) {
        this.out = null;
        this.inBuffer = null;
        this.inputStream = null;
        this.type = type;
        this.inBuffer = new ByteArrayInputStream(data);
        this.inputStream = new DataInputStream(this.inBuffer);
        // Every received packet is passed to PacketSender.handlePacket as it is built, before the
        // reader hands it to any handler.
        PacketSender.handlePacket(type, data);
    }

    public final byte[] toBytes() {
        return this.outBuffer.toByteArray();
    }

    public final void close() {
        // Closes whichever streams exist; an IOException from either is swallowed.
        try {
            if (this.inputStream != null) {
                this.inputStream.close();
            }

            if (this.out != null) {
                this.out.close();
            }
        } catch (IOException e) {
        }

    }

    public final DataOutputStream getOutput() {
        return this.out;
    }

    public final DataInputStream getInput() {
        return this.inputStream;
    }

    public final int readInt() throws IOException {
        return this.inputStream.readInt();
    }
}

/*
 * Wraps one network message as a type byte plus either a write stream or a read stream. The
 * type-only constructor builds a growable output buffer, starting at 1024 bytes, which callers
 * fill through getOutput and read back with toBytes. The type-and-data constructor wraps received
 * bytes for reading through getInput or readInt, after handing them to Util.handlePacket.
 */
package app.bot;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Packet {

    public Packet() {
        this.output = null;
        this.inBuffer = null;
        this.input = null;
    }

    public Packet(byte type) {
        this.output = null;
        this.inBuffer = null;
        this.input = null;
        this.type = type;
        this.outBuffer = new ByteArrayOutputStream(1024);
        this.output = new DataOutputStream(this.outBuffer);
    }

    public Packet(byte type, byte[] data) {
        this.output = null;
        this.inBuffer = null;
        this.input = null;
        this.type = type;
        this.inBuffer = new ByteArrayInputStream(data);
        this.input = new DataInputStream(this.inBuffer);
        Util.handlePacket(type, data);
    }

    /**
     * Works only on a packet built with the type-only constructor; with the other constructors
     * outBuffer is null.
     */
    public final byte[] toBytes() {
        return this.outBuffer.toByteArray();
    }

    public final void closeStreams() {
        // Closes whichever stream exists; an IOException from closing is swallowed.
        try {
            if (this.input != null) {
                this.input.close();
            }
            if (this.output != null) {
                this.output.close();
            }
        }
        catch (IOException e) {
        }
    }

    public final DataOutputStream getOutput() {
        return this.output;
    }

    public final DataInputStream getInput() {
        return this.input;
    }

    private DataOutputStream output = null;
    private ByteArrayOutputStream outBuffer = null;
    private ByteArrayInputStream inBuffer = null;
    private DataInputStream input = null;
    public byte type;

    public final int readInt() throws IOException {
        return this.input.readInt();
    }
}

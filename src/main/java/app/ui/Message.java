/*
 * Wraps one protocol message in one of two modes: the one-argument constructor opens a growable
 * output buffer for writing a payload that toBytes later returns, and the two-argument constructor
 * wraps received bytes for reading and passes them to GameUtil.process. The no-argument form
 * leaves both streams null.
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Message {

    private ByteArrayOutputStream bufferOut = null;
    public byte type;
    private DataOutputStream output = null;
    private ByteArrayInputStream bufferIn = null;
    private DataInputStream input = null;

    public Message() {
    }

    public Message(byte type) {
        this.type = type;
        bufferOut = new ByteArrayOutputStream(1024);
        output = new DataOutputStream(bufferOut);
    }

    public Message(byte type, byte[] data) {
        this.type = type;
        bufferIn = new ByteArrayInputStream(data);
        input = new DataInputStream(bufferIn);
        GameUtil.process(type, data);
    }

    /**
     * This works only on messages built with the one-argument constructor; otherwise bufferOut is
     * null and this throws NullPointerException.
     */
    public final byte[] toBytes() {
        return bufferOut.toByteArray();
    }

    public final void close() {
        try {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        } catch (IOException ex) {
        }
    }

    public final DataOutputStream getOutput() {
        return output;
    }

    public final DataInputStream getInput() {
        return input;
    }

    public final int readIntValue() throws IOException {
        return input.readInt();
    }
}

package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** An outgoing message: its type and the body written to getOutput(). */
public class Packet {
    public byte type;
    private ByteArrayOutputStream body = new ByteArrayOutputStream();
    private DataOutputStream out = new DataOutputStream(body);

    public Packet(byte type) {
        this.type = type;
    }

    public DataOutputStream getOutput() {
        return out;
    }

    /** getOutput() under the names the bean tree, the menu sender and the player use. */
    public DataOutputStream writer() {
        return getOutput();
    }

    public DataOutputStream output() {
        return getOutput();
    }

    public DataOutputStream stream() {
        return getOutput();
    }

    public byte[] getBytes() {
        return body.toByteArray();
    }

    public void close() {
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** close() under the names the bean tree and the menu sender use. */
    public void cleanup() {
        close();
    }

    public void release() {
        close();
    }
}

/*
 * Wraps one socket connection opened with the MIDP generic connection framework. A failure to open
 * the connection propagates from the constructor. Failures when closing or opening a stream are
 * printed and swallowed, and a stream getter then returns null, so callers must check its result.
 */
package game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

import javax.microedition.io.Connector;

public final class SocketHolder {
    private SocketConnection socket;

    public SocketHolder(String host, int port) throws IOException {
        this.socket = (SocketConnection) Connector.open("socket://" + host + ":" + port);
    }

    public final void close() {
        try {
            this.socket.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final DataOutputStream openDataOutput() {
        DataOutputStream out = null;
        try {
            out = this.socket.openDataOutputStream();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The result is null if opening the stream threw.
        return out;
    }

    public final DataInputStream openDataInput() {
        DataInputStream in = null;
        try {
            in = this.socket.openDataInputStream();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return in;
    }
}

/*
 * Opens a socket to a host and port in the constructor and hands out data streams over it. If
 * opening the socket fails, the constructor throws; if opening a stream fails, the stream methods
 * print the error and return null.
 */
package app.ui2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

import javax.microedition.io.Connector;

public final class NetSocket {
    private SocketConnection socket;

    /**
     * If opening fails the IOException reaches the caller.
     */
    public NetSocket(final String host, final int port) throws IOException {
        socket = (SocketConnection) Connector.open(
            "socket://" + host + ":" + port);
    }

    public final void close() {
        try {
            socket.close();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the stream can't be opened, so callers must check the result.
     */
    public final DataOutputStream openOutputStream() {
        DataOutputStream res = null;
        try {
            res = socket.openDataOutputStream();
        } catch(IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    public final DataInputStream openInputStream() {
        DataInputStream res = null;
        try {
            res = socket.openDataInputStream();
        } catch(IOException e) {
            e.printStackTrace();
        }
        return res;
    }
}

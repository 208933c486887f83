package app.ui2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

import javax.microedition.io.Connector;

public final class NetSocket {
    private SocketConnection socket;

    /**
     * If opening fails the exception is only printed and socket stays null.
     */
    public NetSocket(final String host, final int port) {
        try {
            // keeps the IOException handler valid for Connector.open
            if (false) {
                throw (IOException) null;
            }
            socket = (SocketConnection) Connector.open(
                "socket://" + host + ":" + port);
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    public final void close6() {
        try {
            socket.close();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the stream cannot be opened; the exception is only printed.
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

    /**
     * Returns null when the stream cannot be opened; the exception is only printed.
     */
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

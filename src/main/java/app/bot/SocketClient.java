/*
 * Wraps a MIDP socket connection to host and port, and hands out data streams over it. The
 * constructor opens the connection and passes on any IOException. The stream getters and close
 * instead print failures and carry on, so the stream getters can return null.
 */
package app.bot;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

import javax.microedition.io.Connector;

public final class SocketClient {
    private SocketConnection socket;
    
    public SocketClient(String url, int port) throws IOException {
        socket = (SocketConnection)Connector.open("socket://" +url+":"+port);
    }

    /**
     * Errors while closing are printed and swallowed, so callers are never told the close failed.
     */
    public final void close() {
        try {
            ((Connection)socket).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call opens a new stream on the connection; if that fails this returns null, so callers
     * must check for null.
     */
    public final DataOutputStream getOutputStream() {
        DataOutputStream stream;
        try {
            stream = ((OutputConnection)socket).openDataOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
            stream = null;
        }
        return stream;
    }
    
    /**
     * Returns null on failure, the same as getOutputStream.
     */
    public final DataInputStream getInputStream() {
    	 DataInputStream stream;
         try {
             stream = ((InputConnection)socket).openDataInputStream();
         } catch (IOException e) {
             e.printStackTrace();
             stream = null;
         }
         return stream;
    }
}

/*
 * Opens a MIDP socket to a host and port and hands out data streams over it. If opening a stream
 * fails, the error is printed and null is returned, so callers must check for null.
 */
package app.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

import javax.microedition.io.Connector;

public final class SocketClient {

    private SocketConnection socket;
    
    public SocketClient (String IPAddress, int port) throws IOException {
        
        String url = "socket://" + IPAddress + ":" + port;  
        // An IOException from Connector.open reaches the caller, so no SocketClient is built when
        // the connection cannot be opened.
        socket = (SocketConnection)Connector.open(url);
    }
	
    public final void close () {
        try {
            // A failure while closing is printed and not rethrown.
            socket.close();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }
    }
	
    public final DataOutputStream openOutputStream () {    
        try {
            return socket.openDataOutputStream();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }
        return null;
    }
    public final DataInputStream openInputStream () {    
        try {
            return socket.openDataInputStream();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }
        return null;
    }
}

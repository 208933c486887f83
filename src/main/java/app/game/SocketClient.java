package app.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

import javax.microedition.io.Connector;

public final class SocketClient {

    private SocketConnection socket;
    
    public SocketClient (String IPAddress, int port) {
        
        try {
            // keeps the IOException handler valid for the compiler
            if (false) {
                throw (IOException) null;
            }
            String url = "socket://" + IPAddress + ":" + port;  
            // If opening fails, the trace is printed and socket stays null; no exception reaches
            // the caller.
            socket = (SocketConnection)Connector.open(url);
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }
    }
	
    public final void close () {
        try {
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
        // Returns null when the stream cannot be opened, so callers must check before use.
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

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
    
    public SocketClient(String url, int p) throws IOException {
        socket = (SocketConnection)Connector.open("socket://" +url+":"+p);
    }

    public final void close2() {
        try {
            ((Connection)socket).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the stream cannot be opened, so callers must check before writing.
     */
    public final DataOutputStream getOutputStream() {
        DataOutputStream str;
        try {
            str = ((OutputConnection)socket).openDataOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }
    
    /**
     * Returns null if the stream cannot be opened, so callers must check before reading.
     */
    public final DataInputStream getInputStream() {
    	 DataInputStream str;
         try {
             str = ((InputConnection)socket).openDataInputStream();
         } catch (IOException e) {
             e.printStackTrace();
             str = null;
         }
         return str;
    }
}

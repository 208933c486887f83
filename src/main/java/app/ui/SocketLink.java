/*
 * Thin wrapper over a MIDP socket connection to a host and port that hands out data streams for
 * reading and writing. Stream and close failures are printed rather than thrown.
 */
package app.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

import javax.microedition.io.Connector;

public final class SocketLink
{
    /**
     * Opens a socket to host:port; an IOException reaches the caller.
     */
    public SocketLink(String host, int port) throws IOException
    {
        socket = (SocketConnection)Connector.open("socket://"+host+":"+port);
    }

    public final void close()
    {
        try
        {
            socket.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the stream cannot be opened, so callers must check for null.
     */
    public final DataOutputStream openOutput()
    {
        DataOutputStream output = null;
        try
        {
            output = socket.openDataOutputStream();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Like openOutput, returns null on failure.
     */
    public final DataInputStream openInput()
    {
        DataInputStream input = null;
        try
        {
            input = socket.openDataInputStream();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return input;
    }


    private SocketConnection socket;

}

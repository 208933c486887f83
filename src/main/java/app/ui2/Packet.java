/*
 * Wraps one message with a type byte, built either for sending or from received bytes. The
 * one-argument constructor opens a growing byte buffer behind a DataOutputStream; callers fill it
 * through getOutput and take the result with getBytes. The two-argument constructor wraps the
 * payload in a DataInputStream, read through getInput or readInt, and hands the id and bytes to
 * Commands.handlePacket at once. close shuts whichever stream exists.
 */
package app.ui2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Packet
{

	public Packet()
	{
        out = null;
        inBuffer = null;
        input = null;
	}
	
	/**
	 * Only a sending packet has a buffer; on any other packet outBuffer is null and this throws
	 * NullPointerException.
	 */
	public byte[] getBytes()
	{
		return outBuffer.toByteArray();
	}
	
	public Packet(byte id, byte[] data)
	{
        out = null;
        inBuffer = null;
        input = null;
        
        // Used for receiving
        type = id;
        inBuffer = new ByteArrayInputStream(data);
        input = new DataInputStream(inBuffer);
        Commands.handlePacket(id, data);
	}
	
	public Packet(byte type)
	{
        out = null;
        inBuffer = null;
        input = null;
        
        // Used for sending
        this.type = type;
        outBuffer = new ByteArrayOutputStream(1024);
        out = new DataOutputStream(outBuffer);
	}
	
	/**
	 * Null streams are skipped and an IOException is ignored, so this can be called on any packet.
	 */
	public void close()
	{
        try
        {
            if(input != null)
                input.close();
            if(out != null)
                out.close();
        }
        catch(IOException exception) { }
	}
	
	public DataOutputStream getOutput()
	{
		return out;
	}
    
	public DataInputStream getInput()
	{
		return input;
	}
	
	public int readInt() throws IOException
    {
        return input.readInt();
    }
	
    private ByteArrayOutputStream outBuffer = null;
    private DataOutputStream out;
    private ByteArrayInputStream inBuffer;
    private DataInputStream input;
    public byte type;
}

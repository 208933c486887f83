/*
 * A Runnable that reads framed messages from a Session's input until a read fails, a body comes up
 * short or the session is marked closed. Each frame is a type byte, a length and a body. After the
 * handshake installs a key, bytes go through Session.decode. Type -27 is the handshake and is
 * handled here; every other frame goes to the session's handler. If the loop ends while the
 * session is still open, the handler is told and the session is closed.
 */
package app.ui2;

import main.App;
import main.GameMidlet;

import java.io.IOException;

public final class SocketReader implements Runnable {

    private Session connection;

    SocketReader(Session session) {
      connection = session;
    }

    /**
     * Reads the handshake body in a fixed order: key length byte, key bytes, UTF token, int
     * session id, then a running flag byte.
     */
    private void readHandshake(Packet data) throws IOException {

      int keyLength = data.getInput().readByte();
      connection.keyTable = new byte[keyLength];

      for(int i = 0; i < keyLength; i++)
        connection.keyTable[i] = data.getInput().readByte();

      // Chains the key so each byte becomes the XOR of all original bytes up to it; e.g. 3, 5, 6
      // becomes 3, 6, 0.
      for(int i = 0; i < connection.keyTable.length - 1; i++) {
        connection.keyTable[i + 1] = (byte)(connection.keyTable[i + 1] ^ connection.keyTable[i]); 
      }
      
      // Set only once the key is complete; from the next frame on, ids and bodies are decoded with
      // it.
      connection.encrypted = true;
      
      GameMidlet.token = data.getInput().readUTF();
      GameMidlet.sessionId = data.getInput().readInt();
           
      GameMidlet.running = data.getInput().readByte() != 0;
    	System.out.println("is connectt 2= "+GameMidlet.running);
    	
      // App.onConnected runs only when the session is already logged in and the running flag read
      // above is set.
      if(connection.loggedIn) {
    	  if(GameMidlet.running)
    		  App.onConnected();
      }
    }
    
	@Override
	public final void run() {
		
		while(true) {
			Packet data;
			
			try {
				
				// Checked before each frame, so clearing open stops the reader at a frame
				// boundary.
				if(!connection.open)
					break;
				
				byte id = connection.input.readByte();
				
				if(connection.encrypted)
					id = Session.decode(connection, id);
				
				// For these types the three length bytes go through Session.decode even when the
				// connection is not encrypted.
				if(id == -32 || id == -66 || id == 11 || id == -67 || id == -74 || id == -87 || id == 66) {

					// these packet types carry a three byte length, lowest byte first
					int i = Session.decode(connection, connection.input.readByte());
					int j = Session.decode(connection, connection.input.readByte()); 
					int k = Session.decode(connection, connection.input.readByte()); 
					// Each byte is offset by 128 rather than masked. Decoded bytes -126, -127,
					// -128 give 2, 1, 0, so length = (0·256 + 1)·256 + 2 = 258; the largest
					// possible is 16,777,215.
					int length = (((k + 128 << 8) + j + 128 << 8) + i + 128);
					byte[] payload = new byte[length];
					int bytesRead = 0;
					int streamLen = 0;
					// A fixed five header bytes per frame are added to the traffic count.
					connection.bytesRead += 5;

					while(streamLen != -1 && bytesRead < length) {

						// read may return fewer bytes than asked, so the loop repeats until the
						// body is full or the stream reports end with -1.
						streamLen = connection.input.read(payload, bytesRead, length - bytesRead);

	                    if(streamLen > 0) {
	                        bytesRead += streamLen;
	                        connection.bytesRead += streamLen;
	                        int total = Session.current().bytesRead + Session.current().bytesSent;
	                        // Formats the combined traffic in kilobytes with one tenth digit: 2560
	                        // bytes gives 2, then 512 / 102 = 5, so 2.5Kb.
	                        StringBuffer progressBuffer = new StringBuffer(String.valueOf(total / 1024));
	                        progressBuffer.append(".");
	                        progressBuffer.append(total % 1024 / 102);
	                        progressBuffer.append("Kb");
	                      }
					}
					// the connection ended in the middle of the body: nothing half-read is dispatched
					if(bytesRead < length)
						break;

					if(connection.encrypted) {

						// The body is decoded byte by byte in stream order, only after it has been
						// read in full.
						for(k = 0; k < payload.length; k++)
							payload[k] = Session.decode(connection, payload[k]);

				    }

					data = new Packet(id, payload);					
				}

				else {

					int bufferLen = 0;

					if(connection.encrypted) {
						  // The two length bytes are decoded and joined high byte first, the same
						  // order readUnsignedShort uses in the plain case.
						  bufferLen = (Session.decode(connection, connection.input.readByte()) & 0xff) << 8 | Session.decode(connection, connection.input.readByte()) & 0xff; 
					} else {
						  bufferLen = connection.input.readUnsignedShort();
					}
						  
					byte[] payload = new byte[bufferLen];
					int bytesRead = 0;
					int streamLen = 0;
					connection.bytesRead += 5;
						  
					while(streamLen != -1 && bytesRead < bufferLen) {
						  
							streamLen = connection.input.read(payload, bytesRead, bufferLen - bytesRead);
							if(streamLen > 0) {
							  	bytesRead += streamLen;
							  	connection.bytesRead += streamLen;
							  	int total = Session.current().bytesRead + Session.current().bytesSent;
							  	StringBuffer progressBuffer = new StringBuffer(String.valueOf(total / 1024));
							  	progressBuffer.append(".");
							  	progressBuffer.append(total % 1024 / 102);
							  	progressBuffer.append("Kb");
							  								  	
							}
					}
					if(bytesRead < bufferLen)
						break;
					  
					if(connection.encrypted) {
						for(int k = 0; k < payload.length; k++)
							payload[k] = Session.decode(connection, payload[k]);
					}
					  
					data = new Packet(id, payload);
				}
			}
			
			catch(Exception exception) {
				// Any read failure, including end of stream, ends the loop.
				break;
			}

			try {
				// The handshake is consumed here and never reaches the handler.
				if(data.type == -27)
					readHandshake(data);
				else
					connection.handler.dispatch(data);
			}
			
			catch(Exception exception) {
				
				// A failure while handling one message is only printed, and the reader goes on to
				// the next frame.
				try {
					exception.printStackTrace();
				}
				
				catch(Exception e) {
					break;
				}
			}	
		}
		
		// Still open here means the loop ended through a read failure or a short body, not by open
		// being cleared.
		if(connection.open) {

			if(connection.handler != null) {

				// More than 500 ms since the last send counts as a lost connection; a quicker end
				// counts as a failed connect. Both calls get the logged-in flag.
				if(System.currentTimeMillis() - connection.lastSendTime > 500L)
				    connection.handler.onConnectionLost(connection.loggedIn);
				else
				    connection.handler.onConnectFailed(connection.loggedIn);
			}
			
		if(Session.pending(connection) != null)
			Session.close(connection);
	}
  }
}

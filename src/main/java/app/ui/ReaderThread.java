/*
 * Runs the receive loop for a NetworkClient. It reads one framed message at a time from the
 * connection's input, decrypts the type, length and payload once encryption is on, and hands each
 * message to the handshake reader or the connection's handler. A type -27 handshake installs the
 * key and turns encryption on. When reading fails or the stream ends, the loop stops, and if the
 * client is still marked running, the handler is told and the socket is disconnected.
 */
package app.ui;

import app.main.Game;
import app.main.GameMidlet;

import java.io.IOException;

public final class ReaderThread implements Runnable {

    private NetworkClient connection;

    ReaderThread(NetworkClient conn) {
        this.connection = conn;
    }

    // Reads the handshake: key bytes (chained by XOR), then session token, id and state.
    private void readHandshake(Message message) throws IOException {
        boolean gameRunning = false;
        byte keyLen = message.getInput().readByte();
        connection.handshakeKey = new byte[keyLen];
        int i = 0;
        while (true) {
            if (i >= keyLen) {
                int k = 0;
                while (true) {
                    if (k >= connection.handshakeKey.length - 1) {
                        break;
                    }
                    // Each key byte becomes the XOR of itself and every byte before it, so a
                    // received key of 1, 2, 4 becomes 1, 3, 7.
                    connection.handshakeKey[k + 1] ^= connection.handshakeKey[k];
                    k++;
                }
                connection.encrypted = true;
                GameMidlet.sessionToken = message.getInput().readUTF();
                GameMidlet.sessionId = message.getInput().readInt();
                byte engineReady = message.getInput().readByte();
                if (engineReady != 0) {
                    gameRunning = true;
                }
                GameMidlet.gameRunning = gameRunning;
                System.out.println(new StringBuffer("is connectt 2= ").append(GameMidlet.gameRunning).toString());
                // A relogin happens only when the client is already marked ready and the server
                // reports the game running.
                if (connection.ready && GameMidlet.gameRunning) {
                    Game.relogin();
                    return;
                }
                return;
            }
            connection.handshakeKey[i] = message.getInput().readByte();
            i++;
        }
    }

    public final void run() {
        while (true) {
            try {
                if (!connection.running) {
                    break;
                }
                Message message = null;
                byte type = connection.input.readByte();
                if (connection.encrypted) {
                    type = NetworkClient.decrypt(connection, type);
                }
                if (type == -32 || type == -66 || type == 11 || type == -67
                        || type == -74 || type == -87 || type == 66) {
                    // These types carry a three-byte length that is always decrypted.
                    byte b0 = NetworkClient.decrypt(connection, connection.input.readByte());
                    byte b1 = NetworkClient.decrypt(connection, connection.input.readByte());
                    byte b2 = NetworkClient.decrypt(connection, connection.input.readByte());
                    // Each byte is offset by 128 into 0..255 and read least significant first. For
                    // example, b0 = -28, b1 = -127 and b2 = -128 give 100 + 1*256 + 0*65536 = 356.
                    int length = (b1 + 128 + (b2 + 128 << 8) << 8) + (b0 + 128);
                    byte[] payload = new byte[length];
                    int received = 0;
                    int lastRead = 0;
                    // read may return fewer bytes than asked for, so this loops until the payload
                    // is full or the stream returns -1.
                    while (lastRead != -1 && received < length) {
                        lastRead = connection.input.read(payload, received, length - received);
                        if (lastRead > 0) {
                            received += lastRead;
                            // The first chunk of each message also adds 5 to the counter, because
                            // received equals lastRead only after the first successful read.
                            connection.bytesReceived += lastRead + (received == lastRead ? 5 : 0);
                            int total = NetworkClient.getStats().bytesReceived
                                    + NetworkClient.getStats().bytesSent;
                            new StringBuffer(String.valueOf(total / 1024))
                                    .append(".").append((total % 1024) / 102)
                                    .append("Kb");
                        }
                    }
                    // A stream that ends mid-payload stops the loop and goes to the shutdown step
                    // below.
                    if (received < length) {
                        break;
                    }
                    if (connection.encrypted) {
                        int j = 0;
                        while (true) {
                            if (j >= payload.length) {
                                break;
                            }
                            payload[j] = NetworkClient.decrypt(connection, payload[j]);
                            j++;
                        }
                    }
                    message = new Message(type, payload);
                } else {
                    int length;
                    // For the other types the length is a two-byte big-endian value, decrypted
                    // byte by byte when encryption is on.
                    if (connection.encrypted) {
                        byte b0 = connection.input.readByte();
                        byte b1 = connection.input.readByte();
                        length = (NetworkClient.decrypt(connection, b0) & 0xFF) << 8
                                | NetworkClient.decrypt(connection, b1) & 0xFF;
                    } else {
                        length = connection.input.readUnsignedShort();
                    }
                    byte[] payload = new byte[length];
                    int received = 0;
                    int lastRead = 0;
                    while (lastRead != -1 && received < length) {
                        lastRead = connection.input.read(payload, received, length - received);
                        if (lastRead > 0) {
                            received += lastRead;
                            connection.bytesReceived += lastRead + (received == lastRead ? 5 : 0);
                            int total = NetworkClient.getStats().bytesReceived
                                    + NetworkClient.getStats().bytesSent;
                            new StringBuffer(String.valueOf(total / 1024))
                                    .append(".").append((total % 1024) / 102)
                                    .append("Kb");
                        }
                    }
                    if (received < length) {
                        break;
                    }
                    if (connection.encrypted) {
                        int j = 0;
                        while (true) {
                            if (j >= payload.length) {
                                break;
                            }
                            payload[j] = NetworkClient.decrypt(connection, payload[j]);
                            j++;
                        }
                    }
                    message = new Message(type, payload);
                }
                // Errors while handling one message are printed and the loop moves on; only errors
                // reading the stream, caught by the outer try, end it.
                try {
                    if (message.type == -27) {
                        readHandshake(message);
                    } else {
                        connection.handler.dispatch(message);
                    }
                } catch (Exception ex) {
                    try {
                        ex.printStackTrace();
                    } catch (Exception ex2) {
                        break;
                    }
                }
            } catch (Exception ex) {
                break;
            }
        }
        // Cleanup runs only if running is still set. If more than 500 ms have passed since
        // lastActivity it reports a close, otherwise a reconnect, and both pass the ready flag.
        if (connection.running) {
            if (connection.handler != null) {
                if (System.currentTimeMillis() - connection.lastActivity > 500L) {
                    connection.handler.onClosed(connection.ready);
                } else {
                    connection.handler.onReconnect(connection.ready);
                }
            }
            if (NetworkClient.getSocket(connection) != null) {
                NetworkClient.disconnect(connection);
            }
        }
    }
}

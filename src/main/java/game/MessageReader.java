/*
 * Reads framed messages from a connection on a background thread until the connection stops or the
 * stream fails. Each frame is a type byte, a length and a body, decrypted byte by byte with the
 * connection's key once encryption is on. A handshake frame installs that key and the session
 * data, and every other frame goes to the connection's handler. When the loop ends while the
 * connection is still marked running, the handler is told of a disconnect or a failed connect and
 * the socket is cleaned up.
 */
package game;

import game.main3.GameMidlet;
import game.main3.GameCore;

import java.io.IOException;

public final class MessageReader implements Runnable {

    private Connection2 connection;

    MessageReader(Connection2 connection) {
        this.connection = connection;
    }

    private void readHandshake(Packet packet) throws IOException {
        byte count = packet.getInput().readByte();
        this.connection.key = new byte[count];

        int i;
        for (i = 0; i < count; ++i) {
            this.connection.key[i] = packet.getInput().readByte();
        }

        // undo the chained XOR of the key bytes
        for (i = 0; i < this.connection.key.length - 1; ++i) {
            // Works left to right on bytes already restored: received 5, 6, 7 becomes 5, 3, 4.
            this.connection.key[i + 1] ^= this.connection.key[i];
        }

        // Encryption applies to frames read after this one; this packet's own fields are read from
        // its body as it was received.
        this.connection.encrypted = true;
        GameMidlet.token = packet.getInput().readUTF();
        GameMidlet.sessionId = packet.getInput().readInt();
        GameMidlet.sessionAlive = packet.getInput().readByte() != 0;
        System.out.println("is connectt 2= " + GameMidlet.sessionAlive);
        // GameCore.onHandshake runs only on a reconnect whose session is still alive.
        if (this.connection.reconnect && GameMidlet.sessionAlive) {
            GameCore.onHandshake();
        }

    }

    @Override
    public final void run() {

        while (true) {

            Packet packet;

            try {
                // Checked once per frame, so clearing running stops the loop only after the
                // current blocking read returns.
                if (!this.connection.running) {
                    break;
                }

                byte type = this.connection.input.readByte();
                if (this.connection.encrypted) {
                    type = Connection2.decrypt(this.connection, type);
                }

                // The listed types use the three-byte length form below; all others carry a
                // two-byte big-endian length.
                if (type != -32 && type != -66 && type != 11 && type != -67 && type != -74 && type != -87 && type != 66) {
                    int length;
                    if (this.connection.encrypted) {
                        byte high = this.connection.input.readByte();
                        byte low = this.connection.input.readByte();
                        // Each byte is decrypted before assembly: a decrypted high byte of 1 and
                        // low byte of 44 give 256 + 44 = 300.
                        length = (Connection2.decrypt(this.connection, high) & 255) << 8 | Connection2.decrypt(this.connection, low) & 255;
                    } else {
                        length = this.connection.input.readUnsignedShort();
                    }

                    byte[] data = new byte[length];
                    int offset = 0;
                    int read = 0;

                    // read returns -1 at end of stream, which ends the loop with offset still
                    // short of length.
                    while (read != -1 && offset < length) {
                        read = this.connection.input.read(data, offset, length - offset);
                        if (read > 0) {
                            offset += read;
                            this.connection.bytesReceived += read;
                        }
                    }

                    // the connection ended inside the body: nothing half-read is handled
                    if (offset < length) {
                        break;
                    }
                    // A fixed 5 is added per frame on top of the body bytes counted above.
                    this.connection.bytesReceived += 5;

                    if (this.connection.encrypted) {
                        for (int i = 0; i < data.length; ++i) {
                            data[i] = Connection2.decrypt(this.connection, data[i]);
                        }
                    }

                    packet = new Packet(type, data);
                } else {
                    // these types carry a three-byte length, low byte first
                    byte low = Connection2.decrypt(this.connection, this.connection.input.readByte());
                    // Each byte is shifted by 128 from signed into 0..255: a decrypted low of
                    // -128, middle of -127 and high of -128 give 0 + (1 << 8) + 0 = 256.
                    int length = (Connection2.decrypt(this.connection, this.connection.input.readByte()) + 128 + (Connection2.decrypt(this.connection, this.connection.input.readByte()) + 128 << 8) << 8) + (low + 128);

                    byte[] data = new byte[length];
                    int offset = 0;
                    int read = 0;

                    while (read != -1 && offset < length) {
                        read = this.connection.input.read(data, offset, length - offset);
                        if (read > 0) {
                            offset += read;
                            this.connection.bytesReceived += read;
                        }
                    }

                    // the connection ended inside the body: nothing half-read is handled
                    if (offset < length) {
                        break;
                    }
                    this.connection.bytesReceived += 5;

                    if (this.connection.encrypted) {
                        for (int i = 0; i < data.length; ++i) {
                            data[i] = Connection2.decrypt(this.connection, data[i]);
                        }
                    }

                    packet = new Packet(type, data);
                }
            } catch (Exception e) {
                break;
            }

            try {
                // Handshake frames are consumed here and never reach the handler.
                if (packet.type == -27) {
                    this.readHandshake(packet);
                    continue;
                }

                this.connection.handler.onMessage(packet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only a loop that ended while still marked running reports; a stop that cleared running
        // first returns silently.
        if (this.connection.running) {
            if (this.connection.handler != null) {
                // Losing the connection within 500 ms of connectTime counts as a failed connect
                // rather than a disconnect.
                if (System.currentTimeMillis() - this.connection.connectTime > 500L) {
                    this.connection.handler.onDisconnected(this.connection.reconnect);
                } else {
                    this.connection.handler.onConnectFailed(this.connection.reconnect);
                }
            }

            if (Connection2.getSocket(this.connection) != null) {
                Connection2.cleanup(this.connection);
            }
        }

    }
}

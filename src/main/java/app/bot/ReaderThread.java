/*
 * Runs the receive loop for one connection. Each turn reads a type byte, a length and a body from
 * the connection's input stream, decodes them once encryption is on, and wraps them in a Packet.
 * The init packet, type -27, is parsed here to install the decoding key and the session values;
 * every other packet goes to the connection's handler. An error while reading ends the loop and
 * triggers the lost or failed callback, while an error while handling is printed and the loop
 * carries on.
 */
package app.bot;

import game.main.Game;
import game.main.GameMidlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ReaderThread implements Runnable {

    private Connection2 connection;

    ReaderThread(Connection2 connection) {
        this.connection = connection;
    }

    // first packet: the decoding bytes, each XORed with the one before it, then the session data
    private void readInitPacket(Packet packet) throws IOException {
        // count is a signed byte, so a negative value makes the array allocation throw. run
        // catches that exception and keeps looping.
        byte count = packet.getInput().readByte();
        connection.key = new byte[count];
        for (int i = 0; i < count; i++) {
            connection.key[i] = packet.getInput().readByte();
        }
        // Each byte is XORed with the already-updated byte before it, so the key becomes a running
        // XOR: read bytes 1, 2, 4 become 1, 3, 7.
        for (int j = 0; j < connection.key.length - 1; j++) {
            connection.key[(j + 1)] = ((byte) (connection.key[(j + 1)] ^ connection.key[j]));
        }
        // Set only after the key is complete, so the next byte that run reads is the first one
        // passed through decode.
        connection.encrypted = true;
        GameMidlet.sessionToken = packet.getInput().readUTF();
        GameMidlet.session = packet.getInput().readInt();
        GameMidlet.ready = packet.getInput().readByte() != 0;
        System.out.println(new StringBuffer().append("is connectt 2= ").append(GameMidlet.ready).toString());
        // The session starts only when the connection is marked connected and the server's ready
        // byte is non-zero.
        if ((connection.connected) && (GameMidlet.ready)) {
            Game.startSession();
        }
    }

    @Override
    public final void run() {
        while (connection.running) {
            Packet packet;
            try {
                byte type;
                if (connection.encrypted) {
                    // Once encryption is on, even the type byte is decoded before it is compared.
                    type = Connection2.decode(connection, connection.input.readByte());
                } else {
                    type = connection.input.readByte();
                }
                if ((type == -32) || (type == -66) || (type == 11) || (type == -67) || (type == -74) || (type == -87) || (type == 66)) {
                    // three-byte length, lowest byte first, each byte offset by 128
                    byte low = Connection2.decode(connection, connection.input.readByte());
                    // Example: decoded bytes -128, -127, -128 give 0 + 1*256 + 0*65536 = 256.
                    int bodyLength = (Connection2.decode(connection, connection.input.readByte()) + 128 + (Connection2.decode(connection, connection.input.readByte()) + 128 << 8) << 8) + (low + 128);
                    // the body is collected as it arrives, so memory follows the bytes actually received
                    ByteArrayOutputStream collected = new ByteArrayOutputStream(Math.min(bodyLength, 4096));
                    byte[] chunk = new byte[Math.min(bodyLength, 4096)];

                    int offset = 0;
                    int read = 0;
                    connection.received += 5;
                    // A result of -1 ends the loop early; a body shorter than bodyLength ends the connection
                    // as a failed read does, so it never reaches the handler.
                    while ((read != -1) && (offset < bodyLength)) {
                        // Each read asks for at most one chunk and never more than what remains,
                        // so the body never takes bytes from the next message.
                        read = connection.input.read(chunk, 0, Math.min(chunk.length, bodyLength - offset));
                        if (read > 0) {
                            collected.write(chunk, 0, read);
                            offset += read;
                            connection.received += read;
                            int totalBytes = Connection2.getStats().received + Connection2.getStats().sent;
                            new StringBuffer().append(totalBytes / 1024).append(".").append(totalBytes % 1024 / 102).append("Kb");
                        }
                    }
                    if (offset < bodyLength) {
                        break;
                    }
                    byte[] buffer = collected.toByteArray();
                    if (connection.encrypted) {
                        for (int i = 0; i < buffer.length; i++) {
                            buffer[i] = Connection2.decode(connection, buffer[i]);
                        }
                    }
                    packet = new Packet(type, buffer);
                } else {
                    int length;
                    if (connection.encrypted) {
                        // Two bytes, high byte first, each masked to 0-255: decoded 0x01 then 0x02
                        // give 258.
                        length = (Connection2.decode(connection, connection.input.readByte()) & 0xFF) << 8 | Connection2.decode(connection, connection.input.readByte()) & 0xFF;
                    } else {
                        // Unencrypted lengths use the same big-endian layout through
                        // readUnsignedShort.
                        length = connection.input.readUnsignedShort();
                    }
                    byte[] data = new byte[length];
                    int offset = 0;
                    int read = 0;
                    connection.received += 5;
                    // If the stream ends early, the part-read message is dropped with the connection.
                    while ((read != -1) && (offset < length)) {
                        // Reads straight into the final array at the current offset, so these
                        // messages need no extra copy.
                        read = connection.input.read(data, offset, length - offset);
                        if (read > 0) {
                            offset += read;
                            connection.received += read;
                            int totalBytes = Connection2.getStats().received + Connection2.getStats().sent;
                            new StringBuffer().append(totalBytes / 1024).append(".").append(totalBytes % 1024 / 102).append("Kb");
                        }
                    }
                    if (offset < length) {
                        break;
                    }
                    if (connection.encrypted) {
                        for (int i = 0; i < data.length; i++) {
                            data[i] = Connection2.decode(connection, data[i]);
                        }
                    }
                    packet = new Packet(type, data);
                }
            } catch (Exception e) {
                break;
            }
            try {
                // Type -27 is consumed here and never reaches the handler.
                if (packet.type == -27) {
                    readInitPacket(packet);
                } else {
                    connection.handler.handle(packet);
                }
            } catch (Exception e) {
                // A failure inside handling only prints the stack trace; the loop goes on with the
                // next message.
                e.printStackTrace();
            }
        }

        // Still running here means a read failed; onConnectionLost fires if more than 500 ms passed since
        // connectTime, otherwise onConnectFailed.
        if (connection.running) {
            if (connection.handler != null) {
                if (System.currentTimeMillis() - connection.connectTime > 500L) {
                    connection.handler.onConnectionLost(connection.connected);
                } else {
                    connection.handler.onConnectFailed(connection.connected);
                }
            }
            // The socket is closed only if the connection still has one.
            if (Connection2.getSocket(connection) != null) {
                Connection2.disconnect(connection);
            }
        }
    }
}

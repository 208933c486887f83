/*
 * There are two lazily created connections, primary and secondary. connect opens the socket and
 * both streams, then starts a MessageReader thread on this instance. send frames outgoing
 * messages, and decrypt transforms incoming bytes. Both directions XOR with the same key but keep
 * separate read and write positions that cycle through it. closeConnection tears down the socket,
 * and clears drops both instances.
 */
package app.game;

import game.main2.GameMidlet;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One connection to the game server: the socket, the reader thread, the XOR stream cipher and
 * the counters. The primary connection is connected at start, by AppController.attach.
 */
public final class Displays implements Runnable {
    private static Displays primary;
    private static Displays secondary;
    public MessageHandler handler;
    public boolean enabled = true;
    public boolean connected;
    public boolean encrypted;
    public boolean isLogin;
    public DataInputStream input;
    private DataOutputStream output;
    private SocketClient socket;
    public int bytesReceived;
    public int bytesSent;
    public byte[] xorKey;
    private int readIndex;
    private int writeIndex;
    public long openTime;

    static {
        Static.regClass(69);
    }

    public static Displays getPrimary() {
        if (primary == null) {
            primary = new Displays();
        }
        return primary;
    }

    public static Displays getSecondary() {
        if (secondary == null) {
            secondary = new Displays();
        }
        return secondary;
    }

    public static Displays getInstance() {
        // Here the instance is the primary connection itself, not a third one.
        return getPrimary();
    }

    /** Connects to GameMidlet.serverHost:port and starts the reader; also the reconnect. */
    public void connect() {
        if (connected) {
            // A reconnect closes the old socket first.
            closeConnection(this);
        }
        // Clearing the key and both positions makes each new connection start unencrypted at key
        // offset 0.
        xorKey = null;
        encrypted = false;
        readIndex = 0;
        writeIndex = 0;
        try {
            socket = new SocketClient(GameMidlet.serverHost, GameMidlet.port);
            input = socket.openInputStream();
            output = socket.openOutputStream();
        } catch (Exception e) {
            // A failed open leaves input null, so the check below reports the failure.
            input = null;
        }
        if (input == null || output == null) {
            socket = null;
            if (handler != null) {
                // The handler hears of the failure, together with whether this was a login
                // connection; connected stays false.
                handler.onConnectFailed(isLogin);
            }
            return;
        }
        connected = true;
        openTime = System.currentTimeMillis();
        // The reader thread starts only after connected is set.
        new Thread(new MessageReader(this)).start();
    }

    public void run() {
        // As a Runnable, the connection can be opened on its own thread.
        connect();
    }

    public static byte decrypt(Displays d, byte b) {
        // Decryption depends only on whether a key is present; encryption also needs encrypted to
        // be set.
        if (d.xorKey == null) {
            return b;
        }
        byte result = (byte) (b ^ d.xorKey[d.readIndex]);
        // The position wraps around: with a 4-byte key, index 3 moves to 0.
        d.readIndex = (d.readIndex + 1) % d.xorKey.length;
        return result;
    }

    private byte encrypt(int b) {
        if (!encrypted || xorKey == null) {
            return (byte) b;
        }
        byte result = (byte) (b ^ xorKey[writeIndex]);
        writeIndex = (writeIndex + 1) % xorKey.length;
        return result;
    }

    /** Frames one message as type, 2-byte length, body; a no-op without a connection. */
    public synchronized void send(Packet packet) {
        // Sending without a connection is silently dropped.
        if (!connected || output == null) {
            return;
        }
        try {
            byte[] body = packet.toByteArray();
            output.writeByte(encrypt(packet.messageType));
            // The length goes high byte first and is cut to its low 8 bits: a 300-byte body gives
            // 1 then 44.
            output.writeByte(encrypt(body.length >> 8));
            output.writeByte(encrypt(body.length));
            for (int i = 0; i < body.length; i++) {
                output.writeByte(encrypt(body[i]));
            }
            output.flush();
            // The count includes the 3 header bytes, which also advance the key position.
            bytesSent += body.length + 3;
        } catch (Exception e) {
            // A write error is only printed; the connection state is left unchanged.
            e.printStackTrace();
        }
    }

    public static SocketClient getSocket(Displays d) {
        return d.socket;
    }

    public static void closeConnection(Displays d) {
        // Clearing the flags first makes later sends no-ops.
        d.connected = false;
        d.encrypted = false;
        if (d.socket != null) {
            d.socket.close();
        }
        d.socket = null;
        d.input = null;
        d.output = null;
    }

    public static void cinitclone() {
    }

    public static void clears() {
        // After clearing, the next getPrimary or getSecondary call builds a fresh instance.
        primary = null;
        secondary = null;
    }
}

/*
 * Holds one TCP session to the game server: connect opens the socket and its data streams and
 * starts a MessageReader thread, send frames outgoing messages, and decrypt and encrypt apply a
 * repeating XOR key with separate read and write positions. Two lazily built instances exist, and
 * getInstance returns the primary one. Each connect clears the key and both positions, so a new
 * session starts unkeyed; a failed open reports to the handler and leaves running false.
 */
package game;

import game.main3.GameMidlet;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One connection to the game server: the socket, the reader thread, the XOR stream cipher and
 * the counters. The primary connection is connected at start, by Game.start.
 */
public final class Connection2 implements Runnable {
    private static Connection2 primary;
    private static Connection2 secondary;
    public MessageHandler handler;
    public boolean enabled = true;
    public boolean running;
    public boolean encrypted;
    /** Logged in: a lost connection is then reconnected, and the handshake logs in again. */
    public boolean reconnect;
    public DataInputStream input;
    private DataOutputStream output;
    private SocketHolder socket;
    public int bytesReceived;
    public int bytesSent;
    public byte[] key;
    /**
     * Next key positions for reading and writing; each wraps at key.length and both go back to 0
     * on connect.
     */
    private int readIndex;
    private int writeIndex;
    public long connectTime;

    public static Connection2 getPrimary() {
        if (primary == null) {
            primary = new Connection2();
        }
        return primary;
    }

    public static Connection2 getSecondary() {
        if (secondary == null) {
            secondary = new Connection2();
        }
        return secondary;
    }

    public static Connection2 getInstance() {
        return getPrimary();
    }

    /** Connects to GameMidlet.serverHost:serverPort and starts the reader; also the reconnect. */
    public void run() {
        connect();
    }

    public void connect() {
        if (running) {
            cleanup(this);
        }
        key = null;
        encrypted = false;
        readIndex = 0;
        writeIndex = 0;
        try {
            socket = new SocketHolder(GameMidlet.serverHost, GameMidlet.serverPort);
            input = socket.openDataInput();
            output = socket.openDataOutput();
        } catch (Exception e) {
            // Any exception while opening leaves input null, so the check below treats it as a
            // failed connect.
            input = null;
        }
        if (input == null || output == null) {
            socket = null;
            if (handler != null) {
                handler.onConnectFailed(reconnect);
            }
            return;
        }
        running = true;
        connectTime = System.currentTimeMillis();
        new Thread(new MessageReader(this)).start();
    }

    /**
     * Static so the reader can call it per byte; with no key the byte passes through. Example: key
     * length 3, readIndex 2 XORs with key[2] and readIndex becomes 0.
     */
    public static byte decrypt(Connection2 c, byte b) {
        if (c.key == null) {
            return b;
        }
        byte result = (byte) (b ^ c.key[c.readIndex]);
        c.readIndex = (c.readIndex + 1) % c.key.length;
        return result;
    }

    private byte encrypt(int b) {
        // Outgoing bytes stay plain until encrypted is set, even with a key present, whereas
        // decrypt needs only the key.
        if (!encrypted || key == null) {
            return (byte) b;
        }
        byte result = (byte) (b ^ key[writeIndex]);
        writeIndex = (writeIndex + 1) % key.length;
        return result;
    }

    /** Frames one message as type, 2-byte length, body; a no-op without a connection. */
    public synchronized void send(Packet packet) {
        if (!running || output == null) {
            return;
        }
        try {
            byte[] body = packet.toBytes();
            output.writeByte(encrypt(packet.type));
            // Length is sent high byte first; a 300-byte body sends 1 then 44, as writeByte keeps
            // only the low eight bits.
            output.writeByte(encrypt(body.length >> 8));
            output.writeByte(encrypt(body.length));
            for (int i = 0; i < body.length; i++) {
                output.writeByte(encrypt(body[i]));
            }
            output.flush();
            // Counts the three header bytes as well as the body.
            bytesSent += body.length + 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SocketHolder getSocket(Connection2 c) {
        return c.socket;
    }

    /**
     * Also used by connect to close a still-running session before reopening; key and byte
     * counters are left as they are.
     */
    public static void cleanup(Connection2 c) {
        c.running = false;
        c.encrypted = false;
        if (c.socket != null) {
            c.socket.close();
        }
        c.socket = null;
        c.input = null;
        c.output = null;
    }
}

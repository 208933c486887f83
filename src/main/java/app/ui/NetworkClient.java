package app.ui;

import app.main.GameMidlet;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One connection to the game server: the socket, the reader thread, the XOR stream cipher and
 * the counters. The primary connection is connected at start, by GameCore.start.
 */
public final class NetworkClient implements Runnable {
    private static NetworkClient primary;
    private static NetworkClient secondary;
    public DeviceInfo handler;
    public boolean enabled = true;
    public boolean running;
    public boolean encrypted;
    /** Logged in on this connection (the server has sent the player). */
    public boolean ready;
    public DataInputStream input;
    private DataOutputStream output;
    private SocketLink socket;
    public int bytesReceived;
    public int bytesSent;
    public byte[] handshakeKey;
    private int readIndex;
    private int writeIndex;
    public long lastActivity;

    static {
        Static.regClass(69);
    }

    public static NetworkClient getPrimary() {
        if (primary == null) {
            primary = new NetworkClient();
        }
        return primary;
    }

    public static NetworkClient getSecondary() {
        if (secondary == null) {
            secondary = new NetworkClient();
        }
        return secondary;
    }

    public static NetworkClient getStats() {
        return getPrimary();
    }

    public void run() {
        connect();
    }

    /** Connects to GameMidlet.serverHost:port and starts the reader; also the reconnect. */
    public void connect() {
        if (running) {
            disconnect(this);
        }
        handshakeKey = null;
        encrypted = false;
        readIndex = 0;
        writeIndex = 0;
        try {
            socket = new SocketLink(GameMidlet.serverHost, GameMidlet.port);
            input = socket.openInput();
            output = socket.openOutput();
        } catch (Exception e) {
            input = null;
        }
        if (input == null || output == null) {
            socket = null;
            if (handler != null) {
                handler.onReconnect(ready);
            }
            return;
        }
        running = true;
        lastActivity = System.currentTimeMillis();
        new Thread(new ReaderThread(this)).start();
    }

    public static byte decrypt(NetworkClient c, byte b) {
        if (c.handshakeKey == null) {
            return b;
        }
        byte result = (byte) (b ^ c.handshakeKey[c.readIndex]);
        c.readIndex = (c.readIndex + 1) % c.handshakeKey.length;
        return result;
    }

    private byte encrypt(int b) {
        if (!encrypted || handshakeKey == null) {
            return (byte) b;
        }
        byte result = (byte) (b ^ handshakeKey[writeIndex]);
        writeIndex = (writeIndex + 1) % handshakeKey.length;
        return result;
    }

    /** Frames one message as type, 2-byte length, body; a no-op without a connection. */
    public synchronized void send(Message message) {
        if (!running || output == null) {
            return;
        }
        try {
            byte[] body = message.toBytes();
            output.writeByte(encrypt(message.type));
            output.writeByte(encrypt(body.length >> 8));
            output.writeByte(encrypt(body.length));
            for (int i = 0; i < body.length; i++) {
                output.writeByte(encrypt(body[i]));
            }
            output.flush();
            bytesSent += body.length + 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SocketLink getSocket(NetworkClient c) {
        return c.socket;
    }

    /** Closes the connection; after a loss the handler's reconnect thread opens a new one. */
    public static void disconnect(NetworkClient c) {
        c.running = false;
        c.encrypted = false;
        if (c.socket != null) {
            c.socket.close();
        }
        c.socket = null;
        c.input = null;
        c.output = null;
    }

    public static void cinitclone() {
    }

    public static void clears() {
        primary = null;
        secondary = null;
    }
}

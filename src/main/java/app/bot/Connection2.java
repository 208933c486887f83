package app.bot;

import game.main.GameMidlet;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One connection to the game server: the socket, the reader thread, the XOR stream cipher and
 * the counters. The primary connection is connected at start, by Sounds.init.
 */
public final class Connection2 implements Runnable {
    private static Connection2 primary;
    private static Connection2 secondary;
    public MessageHandler handler;
    public boolean enabled = true;
    /** The reader runs while this is set. */
    public boolean running;
    /** Set once the server has logged the player in. */
    public boolean connected;
    public boolean encrypted;
    public DataInputStream input;
    private DataOutputStream output;
    private SocketClient socket;
    public int received;
    public int sent;
    public byte[] key;
    private int readIndex;
    private int writeIndex;
    public long connectTime;

    static {
        Static.regClass(69);
    }

    public static Connection2 primary() {
        if (primary == null) {
            primary = new Connection2();
        }
        return primary;
    }

    public static Connection2 secondary() {
        if (secondary == null) {
            secondary = new Connection2();
        }
        return secondary;
    }

    public static Connection2 getStats() {
        return primary();
    }

    /** Connects to GameMidlet.serverHost:serverPort and starts the reader; also the reconnect. */
    public void run() {
        connect();
    }

    public void connect() {
        if (running) {
            disconnect(this);
        }
        key = null;
        encrypted = false;
        readIndex = 0;
        writeIndex = 0;
        try {
            socket = new SocketClient(GameMidlet.serverHost, GameMidlet.serverPort);
            input = socket.getInputStream();
            output = socket.getOutputStream();
        } catch (Exception e) {
            input = null;
        }
        if (input == null || output == null) {
            socket = null;
            if (handler != null) {
                handler.onConnectFailed(connected);
            }
            return;
        }
        running = true;
        connectTime = System.currentTimeMillis();
        new Thread(new ReaderThread(this)).start();
    }

    public static byte decode(Connection2 c, byte b) {
        if (c.key == null) {
            return b;
        }
        byte result = (byte) (b ^ c.key[c.readIndex]);
        c.readIndex = (c.readIndex + 1) % c.key.length;
        return result;
    }

    private byte encode(int b) {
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
            output.writeByte(encode(packet.type));
            output.writeByte(encode(body.length >> 8));
            output.writeByte(encode(body.length));
            for (int i = 0; i < body.length; i++) {
                output.writeByte(encode(body[i]));
            }
            output.flush();
            sent += body.length + 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SocketClient getSocket(Connection2 c) {
        return c.socket;
    }

    /** Closes the lost connection; the handler connects again when auto-reconnect is on. */
    public static void disconnect(Connection2 c) {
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

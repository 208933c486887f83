package app.ui2;

import main.GameMidlet;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One connection to the game server: the socket, the reader thread, the XOR stream cipher and
 * the counters. The primary connection is connected at start, by AppManager.start.
 */
public final class Session implements Runnable {
    private static Session primary;
    private static Session secondary;
    public MessageHandler handler;
    public boolean enabled = true;
    public boolean open;
    public boolean encrypted;
    public boolean loggedIn;
    public DataInputStream input;
    private DataOutputStream output;
    private NetSocket socket;
    public int bytesRead;
    public int bytesSent;
    public byte[] keyTable;
    private int readIndex;
    private int writeIndex;
    public long lastSendTime;


    public static Session primary() {
        if (primary == null) {
            primary = new Session();
        }
        return primary;
    }

    public static Session secondary() {
        if (secondary == null) {
            secondary = new Session();
        }
        return secondary;
    }

    /** The connection whose traffic is counted. */
    public static Session current() {
        return primary();
    }

    public void run() {
        connect();
    }

    /** Connects to GameMidlet.serverHost:serverPort and starts the reader; also the reconnect. */
    public void connect() {
        if (open) {
            close(this);
        }
        keyTable = null;
        encrypted = false;
        readIndex = 0;
        writeIndex = 0;
        try {
            socket = new NetSocket(GameMidlet.serverHost, GameMidlet.serverPort);
            input = socket.openInputStream();
            output = socket.openOutputStream();
        } catch (Exception e) {
            input = null;
        }
        lastSendTime = System.currentTimeMillis();
        if (input == null || output == null) {
            socket = null;
            if (handler != null) {
                handler.onConnectFailed(loggedIn);
            }
            return;
        }
        open = true;
        new Thread(new SocketReader(this)).start();
    }

    public static byte decode(Session s, byte b) {
        if (s.keyTable == null) {
            return b;
        }
        byte result = (byte) (b ^ s.keyTable[s.readIndex]);
        s.readIndex = (s.readIndex + 1) % s.keyTable.length;
        return result;
    }

    private byte encode(int b) {
        if (!encrypted || keyTable == null) {
            return (byte) b;
        }
        byte result = (byte) (b ^ keyTable[writeIndex]);
        writeIndex = (writeIndex + 1) % keyTable.length;
        return result;
    }

    /** Frames one message as type, 2-byte length, body; a no-op without a connection. */
    public synchronized void send(Packet packet) {
        if (!open || output == null) {
            return;
        }
        try {
            byte[] body = packet.getBytes();
            output.writeByte(encode(packet.type));
            output.writeByte(encode(body.length >> 8));
            output.writeByte(encode(body.length));
            for (int i = 0; i < body.length; i++) {
                output.writeByte(encode(body[i]));
            }
            output.flush();
            bytesSent += body.length + 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The socket still to be closed after the reader stopped, or null. */
    public static Object pending(Session s) {
        return s.socket;
    }

    /** Closes the connection; the handler's reconnect opens it again. */
    public static void close(Session s) {
        s.open = false;
        s.encrypted = false;
        if (s.socket != null) {
            s.socket.close();
        }
        s.socket = null;
        s.input = null;
        s.output = null;
    }

    public static void cinitclone() {
    }

    public static void clears() {
        primary = null;
        secondary = null;
    }
}

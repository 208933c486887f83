/*
 * Stand-in game server: NOT the real game server, which is not rebuilt here. A plain program that
 * speaks the client's framing and XOR handshake so the client can run on this machine. It has no
 * game logic: it listens on a local port, sends the -27 handshake with a fresh key to each client,
 * decrypts and prints every client message ("recv TYPE: payload bytes"), and sends the messages
 * that its operator types, one per line:
 *
 *   TYPE [b:BYTE] [s:SHORT] [i:INT] [l:LONG] [u:TEXT] [u:"TEXT WITH SPACES"] ...   (\n in a text: a new line)
 *   close            (drops the client's connection)
 *
 * Start: java stubs/StandInServer.java [PORT]   (PORT 0 picks a free one; default 14445)
 */
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;

public final class StandInServer implements Runnable {

    /** Types whose length the client reads as 3 bytes, each offset by 128. */
    private static final int[] LONG_TYPES = {-32, -66, 11, -67, -74, -87, 66};

    private final ServerSocket server;
    private final PrintStream log;
    private final SecureRandom random = new SecureRandom();
    private Socket client;
    private OutputStream out;
    private byte[] key;
    private int writeIndex;
    private int sessions;

    public StandInServer(int port, PrintStream log) throws IOException {
        this.server = new ServerSocket(port);
        this.log = log;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Accepts one client after another and prints what each sends. */
    public void run() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] sessionKey = handshake(socket);
                read(in, sessionKey);
            } catch (IOException e) {
                if (!server.isClosed()) {
                    log.println("error " + e.getMessage());
                }
            }
        }
    }

    private synchronized byte[] handshake(Socket socket) throws IOException {
        client = socket;
        out = socket.getOutputStream();
        key = new byte[8 + random.nextInt(9)];
        random.nextBytes(key);
        writeIndex = 0;
        sessions++;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(body);
        data.writeByte(key.length);
        // the client undoes a chained XOR: key[i+1] ^= key[i]
        data.writeByte(key[0]);
        for (int i = 1; i < key.length; i++) {
            data.writeByte(key[i] ^ key[i - 1]);
        }
        data.writeUTF(Long.toHexString(random.nextLong()));
        data.writeInt(sessions);
        data.writeByte(1);
        byte[] payload = body.toByteArray();
        DataOutputStream plain = new DataOutputStream(out);
        plain.writeByte(-27);
        plain.writeShort(payload.length);
        plain.write(payload);
        plain.flush();
        log.println("connected, session " + sessions);
        return key;
    }

    /** Client frames: type, 2-byte length, body; every byte XORed with the running key. */
    private void read(DataInputStream in, byte[] sessionKey) {
        int readIndex = 0;
        try {
            while (true) {
                byte[] head = new byte[3];
                in.readFully(head);
                for (int i = 0; i < 3; i++) {
                    head[i] ^= sessionKey[readIndex];
                    readIndex = (readIndex + 1) % sessionKey.length;
                }
                byte[] body = new byte[(head[1] & 255) << 8 | head[2] & 255];
                in.readFully(body);
                StringBuilder text = new StringBuilder("recv ").append(head[0]).append(':');
                for (int i = 0; i < body.length; i++) {
                    body[i] ^= sessionKey[readIndex];
                    readIndex = (readIndex + 1) % sessionKey.length;
                    text.append(' ').append(body[i]);
                }
                log.println(text);
            }
        } catch (IOException e) {
            log.println("disconnected");
        }
    }

    /** Carries out one operator line: a message to send, or "close". */
    public synchronized void command(String line) throws IOException {
        line = line.trim();
        if (line.length() == 0 || line.startsWith("#")) {
            return;
        }
        if (out == null) {
            log.println("no client");
            return;
        }
        if (line.equals("close")) {
            client.close();
            out = null;
            return;
        }
        String[] words = split(line);
        int type = Integer.parseInt(words[0]);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(body);
        for (int i = 1; i < words.length; i++) {
            String value = words[i].substring(2);
            switch (words[i].charAt(0)) {
                case 'b': data.writeByte(Integer.parseInt(value)); break;
                case 's': data.writeShort(Integer.parseInt(value)); break;
                case 'i': data.writeInt(Integer.parseInt(value)); break;
                case 'l': data.writeLong(Long.parseLong(value)); break;
                case 'u': data.writeUTF(value.replace("\\n", "\n")); break;
                default: throw new IllegalArgumentException("unknown field " + words[i]);
            }
        }
        byte[] payload = body.toByteArray();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(type);
        int length = payload.length;
        boolean longType = false;
        for (int i = 0; i < LONG_TYPES.length; i++) {
            longType |= LONG_TYPES[i] == type;
        }
        if (longType) {
            frame.write((length & 255) - 128);
            frame.write((length >> 8 & 255) - 128);
            frame.write((length >> 16 & 255) - 128);
        } else {
            frame.write(length >> 8);
            frame.write(length);
        }
        frame.write(payload);
        byte[] bytes = frame.toByteArray();
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key[writeIndex];
            writeIndex = (writeIndex + 1) % key.length;
        }
        out.write(bytes);
        out.flush();
    }

    /** Splits a line on spaces, keeping u:"..." together. */
    private static String[] split(String line) {
        java.util.List<String> words = new java.util.ArrayList<String>();
        int i = 0;
        while (i < line.length()) {
            if (line.charAt(i) == ' ') {
                i++;
                continue;
            }
            int end;
            if (line.startsWith("u:\"", i)) {
                end = line.indexOf('"', i + 3);
                words.add("u:" + line.substring(i + 3, end));
                end++;
            } else {
                end = line.indexOf(' ', i);
                end = end < 0 ? line.length() : end;
                words.add(line.substring(i, end));
            }
            i = end;
        }
        return words.toArray(new String[0]);
    }

    public void close() throws IOException {
        server.close();
        if (client != null) {
            client.close();
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 14445, System.out);
        System.out.println("listening on " + server.getPort());
        new Thread(server).start();
        BufferedReader lines = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = lines.readLine()) != null; ) {
            try {
                server.command(line);
            } catch (RuntimeException e) {
                System.out.println("bad line: " + e);
            }
        }
    }
}

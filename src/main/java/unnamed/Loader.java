package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The request sender; Network is the same object. Messages go out on the primary session in its
 * framing and cipher.
 */
public class Loader {
    /** The sender itself under the name the menu sender uses. */
    public Loader connection = this;
    /** The sender itself under the name Player's sprite request uses. */
    public Loader outbound = this;

    public static Loader getInstance() {
        return Network.getInstance();
    }

    public static Loader instance() {
        return getInstance();
    }

    /** The body of a packet goes out as one message of its type. */
    public void send(Packet packet) {
        app.ui2.Packet message = new app.ui2.Packet(packet.type);
        try {
            message.getOutput().write(packet.getBytes());
            app.ui2.Network.getInstance().connection.send(message);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            message.close();
        }
    }

    /** Writes the values (Integer as int, Short as short, Byte as byte, String as UTF) and sends. */
    private void post(int type, Object[] values) {
        Packet packet = new Packet((byte) type);
        DataOutputStream out = packet.getOutput();
        try {
            for (int i = 0; i < values.length; i++) {
                if (values[i] instanceof Integer) {
                    out.writeInt(((Integer) values[i]).intValue());
                } else if (values[i] instanceof Short) {
                    out.writeShort(((Short) values[i]).shortValue());
                } else if (values[i] instanceof Byte) {
                    out.writeByte(((Byte) values[i]).byteValue());
                } else {
                    out.writeUTF((String) values[i]);
                }
            }
            send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /** -30 [byte kind, int value]: the PK flag (kind 1, 8 on, 0 off). */
    public void send(byte kind, byte value) {
        post(-30, new Object[]{new Byte(kind), new Integer(value)});
    }

    /** -30 [byte kind, int code]: a purchase (kind 1, code 521 buys one TĐLT). */
    public void send(byte kind, int code) {
        post(-30, new Object[]{new Byte(kind), new Integer(code)});
    }

    /** 27 [byte kind, UTF text, int target]: the bean request. */
    public void send(int kind, String text, int target) {
        post(27, new Object[]{new Byte((byte) kind), text, new Integer(target)});
    }

    /** -43 [byte, byte, byte, short item id]: use an item. */
    public void sendRaw(byte a, byte b, byte c, short itemId) {
        post(-43, new Object[]{new Byte(a), new Byte(b), new Byte(c), new Short(itemId)});
    }

    /** -45 [byte n, n x UTF]: the fields of the form dialog. */
    public void submit(Options[] fields) {
        Object[] values = new Object[fields.length + 1];
        values[0] = new Byte((byte) fields.length);
        for (int i = 0; i < fields.length; i++) {
            values[i + 1] = fields[i].getValue();
        }
        post(-45, values);
    }

    /** 125 [byte action]: a player action (the same message Player sends for actions 4 and 5). */
    public void sendAction(byte action) {
        post(125, new Object[]{new Byte(action)});
    }

    /** The item event of Player's death: the use-item message -43. */
    public void sendEvent(byte a, byte b, byte c, int itemId) {
        sendRaw(a, b, c, (short) itemId);
    }

    /** -7 [short x, short y]: the local player's position (the walk message); it becomes the
     * reference point (syncedX, syncedY) that the player's drift is measured from. */
    public void syncPosition() {
        Player player = Player.getInstance();
        player.syncedX = player.posX;
        player.syncedY = player.posY;
        post(-7, new Object[]{new Short((short) player.posX), new Short((short) player.posY)});
    }

    public void reset() {
        syncPosition();
    }

    /** -60 [byte 1]: the player stands in an exit zone whose map is ready; the server moves it. */
    public void finishExit() {
        post(-60, new Object[]{new Byte((byte) 1)});
    }

    public void open() {
        finishExit();
    }

    /** -60 [byte 0]: the player stands in an exit zone; the server answers with the map. */
    public void startExit() {
        post(-60, new Object[]{new Byte((byte) 0)});
    }

    public void close() {
        startExit();
    }

    /** -64 [short id]: asks for a monster's resource. */
    public void requestMob(int id) {
        post(-64, new Object[]{new Short((short) id)});
    }

    /** 60 [byte kind (1 mobs, 2 players), byte n, n x int mob id, byte m, m x int char id]: an attack. */
    public void sendAttack(EntityList mobs, EntityList chars, int kind) {
        Object[] values = new Object[3 + mobs.size() + chars.size()];
        values[0] = new Byte((byte) kind);
        values[1] = new Byte((byte) mobs.size());
        for (int i = 0; i < mobs.size(); i++) {
            values[2 + i] = new Integer(((MobType) mobs.elementAt(i)).id);
        }
        values[2 + mobs.size()] = new Byte((byte) chars.size());
        for (int i = 0; i < chars.size(); i++) {
            values[3 + mobs.size() + i] = new Integer(((Player) chars.elementAt(i)).charId);
        }
        post(60, values);
    }

    /** 124 [byte status]: the player's special mode (4 on). */
    public void sendStatus(byte status) {
        post(124, new Object[]{new Byte(status)});
    }
}

package app.ui2;

import java.io.DataOutputStream;
import java.io.IOException;

/** The request sender on the primary session. */
public final class Network {
    private static Network instance;
    public Session connection;

    public static Network getInstance() {
        if (instance == null) {
            instance = new Network();
            instance.connection = Session.primary();
        }
        return instance;
    }

    /** Writes the values (Integer as int, Short as short, Byte as byte, String as UTF) and sends. */
    void post(int type, Object[] values) {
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
            connection.send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /** 21 [byte zone]. */
    public void changeZone(int zone) {
        post(21, new Object[]{new Byte((byte) zone)});
    }

    /** -15 []: back home. */
    public void goBack() {
        post(-15, new Object[0]);
    }

    /** -34 [byte]: the bean tree (1 harvest, 2 refresh, -1 at home). */
    public void requestAction(int request) {
        post(-34, new Object[]{new Byte((byte) request)});
    }

    public void sendAction(byte request) {
        requestAction(request);
    }

    /** 33 [short npc id]. */
    public void openNpc(int npcId) {
        post(33, new Object[]{new Short((short) npcId)});
    }

    /** -40 [int member id]: give a bean to a party member. */
    public void giveSenzu(int memberId) {
        post(-40, new Object[]{new Integer(memberId)});
    }

    /** -29 []: keep-alive. */
    public void ping() {
        post(-29, new Object[0]);
    }

    /** -41 [byte kind, byte bag slot]: move a bag stack to the box. */
    public void storeItem(byte kind, byte slot) {
        post(-41, new Object[]{new Byte(kind), new Byte(slot)});
    }

    /** -7 [short x, short y]: the player walks to a point. */
    public void move(int x, int y) {
        post(-7, new Object[]{new Short((short) x), new Short((short) y)});
    }

    /** -33 [short map id]: travel to a map. */
    public void goToMap(int mapId) {
        post(-33, new Object[]{new Short((short) mapId)});
    }

    /** -20 [short item id]: pick up an item. */
    public void pickUp(int itemId) {
        post(-20, new Object[]{new Short((short) itemId)});
    }
}

package app.bot;

import java.io.DataOutputStream;
import java.io.IOException;

/** Builds and sends the game's requests on the primary connection. */
public final class Network {
    private static Network instance;
    public Connection2 connection;

    static {
        Static.regClass(71);
    }

    public static Network getInstance() {
        if (instance == null) {
            instance = new Network();
            instance.connection = Connection2.primary();
        }
        return instance;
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
            connection.send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            packet.closeStreams();
        }
    }

    /** -30 [byte action, int value]: the PK flag (action 1, flag 8 or 0) and the buy code. */
    public void sendCommand(byte action, int value) {
        post(-30, new Object[]{new Byte(action), new Integer(value)});
    }

    /** 27 [byte kind, UTF text, int target]: the bean request. */
    public void askForBeans(int kind, String text, int target) {
        post(27, new Object[]{new Byte((byte) kind), text, new Integer(target)});
    }

    /** 54 [byte mode, byte n, n x int mob id, byte m, m x int id]: the pet's attack list. */
    public void sendPetTargets(EffectList targets, EffectList others, int mode) {
        Object[] values = new Object[3 + targets.size() + others.size()];
        int n = 0;
        values[n++] = new Byte((byte) mode);
        values[n++] = new Byte((byte) targets.size());
        for (int i = 0; i < targets.size(); i++) {
            values[n++] = new Integer(((Enemy) targets.elementAt(i)).id);
        }
        values[n++] = new Byte((byte) others.size());
        for (int i = 0; i < others.size(); i++) {
            values[n++] = new Integer(((Enemy) others.elementAt(i)).id);
        }
        post(54, values);
    }

    /** -43 [byte, byte, byte, short item id]: use an item. */
    public void sendItemUse(byte a, byte b, byte c, short itemId) {
        post(-43, new Object[]{new Byte(a), new Byte(b), new Byte(c), new Short(itemId)});
    }

    /** -34 [byte]: the bean tree (1 harvest, 2 refresh, -1 at home). */
    public void sendBeanTree(byte request) {
        post(-34, new Object[]{new Byte(request)});
    }

    /** -41 [byte kind, byte bag slot]: move a bag stack to the box. */
    public void sendAction(byte kind, byte slot) {
        post(-41, new Object[]{new Byte(kind), new Byte(slot)});
    }

    public void setTarget(int request) {
        sendBeanTree((byte) request);
    }

    /** 21 [byte zone]. */
    public void changeZone(int zone) {
        post(21, new Object[]{new Byte((byte) zone)});
    }

    /** -15 []: back home. */
    public void goHome() {
        post(-15, new Object[0]);
    }

    /** 33 [short npc id]. */
    public void useItem(int npcId) {
        post(33, new Object[]{new Short((short) npcId)});
    }

    /** -40 [int member id]: give a bean to a party member. */
    public void selectMember(int memberId) {
        post(-40, new Object[]{new Integer(memberId)});
    }

    /** -29 []: keep-alive. */
    public void sendStatus() {
        post(-29, new Object[0]);
    }

    /** -7 [short x, short y]: the player walks to a point. */
    public void walkTo(int x, int y) {
        post(-7, new Object[]{new Short((short) x), new Short((short) y)});
    }

    /** -33 [short map id]: travel to a map. */
    public void goToMap(int mapId) {
        post(-33, new Object[]{new Short((short) mapId)});
    }

    public static void cinitclone() {
    }

    public static void clears() {
        instance = null;
    }
}

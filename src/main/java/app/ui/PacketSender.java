package app.ui;

import java.io.DataOutputStream;
import java.io.IOException;

/** The request sender on the primary connection. */
public class PacketSender {
    private static PacketSender instance;
    public NetworkClient transport;

    static {
        Static.regClass(71);
    }

    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
            instance.transport = NetworkClient.getPrimary();
        }
        return instance;
    }

    /** Writes the values (Integer as int, Short as short, Byte as byte, String as UTF) and sends. */
    void post(int type, Object[] values) {
        Message message = new Message((byte) type);
        DataOutputStream out = message.getOutput();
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
            transport.send(message);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            message.close();
        }
    }

    /** -34 [byte]: the bean tree (1 harvest, 2 refresh, -1 at home). */
    public void requestTree(int request) {
        post(-34, new Object[]{new Byte((byte) request)});
    }

    /** 21 [byte zone]. */
    public void changeZone(int zone) {
        post(21, new Object[]{new Byte((byte) zone)});
    }

    /** -15 []: back home. */
    public void goBack() {
        post(-15, new Object[0]);
    }

    /** 33 [short npc id]. */
    public void openMenu(int npcId) {
        post(33, new Object[]{new Short((short) npcId)});
    }

    /** -40 [int member id]: give a bean to a clan member. */
    public void giveBean(int memberId) {
        post(-40, new Object[]{new Integer(memberId)});
    }

    /** -29 []: keep-alive. */
    public void ping() {
        post(-29, new Object[0]);
    }

    /** -41 [byte kind, byte bag slot]: move a bag stack to the box. */
    public void moveToBox(byte kind, byte slot) {
        post(-41, new Object[]{new Byte(kind), new Byte(slot)});
    }

    /** -7 [short x, short y]: the player walks to a point. */
    public void moveTo(int x, int y) {
        post(-7, new Object[]{new Short((short) x), new Short((short) y)});
    }

    /** -33 [short map id]: travel to a map. */
    public void travel(int mapId) {
        post(-33, new Object[]{new Short((short) mapId)});
    }

    /** Closes the open menu and any NPC dialog. */
    public void closeMenus() {
        if (app.main.Game.activeBar == app.main.Game.commandPanel) {
            Level.getInstance().resumeGame();
        }
        Character.activeDialog = null;
    }

    /** Opens the menu of the mob in reach: 33 [short id]. */
    public void openNearbyMobMenu() {
        Marker mob = (Marker) Character.getInstance().nearestMonster();
        if (mob != null) {
            openMenu(mob.id);
        }
    }

    /** Picks the bean tree in reach: -34 [1]. */
    public void harvestNearbyTree() {
        if (Character.getInstance().nearestTree() != null) {
            requestTree(1);
        }
    }

    public static void clears() {
        instance = null;
    }
}

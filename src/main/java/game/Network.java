package game;

import game.main3.GameCore;

import java.io.DataOutputStream;
import java.io.IOException;

/** The request sender on the primary connection, and the in-game menu control. */
public final class Network {
    private static Network instance;
    public Connection2 connection;

    public static Network getInstance() {
        if (instance == null) {
            instance = new Network();
            instance.connection = Connection2.getPrimary();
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
            packet.close();
        }
    }

    /** -30 [byte action, int value]: the PK flag (action 1, flag 8 or 0) and the buy code. */
    public void sendCommand(byte action, int value) {
        post(-30, new Object[]{new Byte(action), new Integer(value)});
    }

    /** -34 [byte]: the bean tree (1 harvest, 2 refresh, -1 at home). */
    public void sendTreeRequest(byte request) {
        post(-34, new Object[]{new Byte(request)});
    }

    /** 27 [byte kind, UTF text, int target]: the bean request. */
    public void sendText(int kind, String text, int target) {
        post(27, new Object[]{new Byte((byte) kind), text, new Integer(target)});
    }

    /** 54 [byte mode, byte n, n x int mob id, byte m, m x int id]: the pet's attack list. */
    public void sendSelection(MenuList targets, MenuList others, int mode) {
        Object[] values = new Object[3 + targets.size() + others.size()];
        int n = 0;
        values[n++] = new Byte((byte) mode);
        values[n++] = new Byte((byte) targets.size());
        for (int i = 0; i < targets.size(); i++) {
            values[n++] = new Integer(((Monster) targets.elementAt(i)).id);
        }
        values[n++] = new Byte((byte) others.size());
        for (int i = 0; i < others.size(); i++) {
            values[n++] = new Integer(((Monster) others.elementAt(i)).id);
        }
        post(54, values);
    }

    /** -43 [byte, byte, byte, short item id]: use an item. */
    public void useItem(byte a, byte b, byte c, short itemId) {
        post(-43, new Object[]{new Byte(a), new Byte(b), new Byte(c), new Short(itemId)});
    }

    /** -41 [byte kind, byte bag slot]: move a bag stack to the box. */
    public void storeStack(byte kind, byte slot) {
        post(-41, new Object[]{new Byte(kind), new Byte(slot)});
    }

    /** 21 [byte zone]. */
    public void moveToArea(int zone) {
        post(21, new Object[]{new Byte((byte) zone)});
    }

    /** -15 []: back home. */
    public void goHome() {
        post(-15, new Object[0]);
    }

    /** -34 [byte]: the bean tree request at home (-1). */
    public void requestTreeAtHome(int request) {
        sendTreeRequest((byte) request);
    }

    /** 33 [short npc id]: open an NPC's menu. */
    public void openNpc(int npcId) {
        post(33, new Object[]{new Short((short) npcId)});
    }

    /** -40 [int member id]: give a bean to a party member. */
    public void giveBean(int memberId) {
        post(-40, new Object[]{new Integer(memberId)});
    }

    /** -29 []: keep-alive. */
    public void sendKeepAlive() {
        post(-29, new Object[0]);
    }

    /** -7 [short x, short y]: the player walks to a point. */
    public void move(int x, int y) {
        post(-7, new Object[]{new Short((short) x), new Short((short) y)});
    }

    /** -33 [short map id]: travel to a map. */
    public void goToMap(int mapId) {
        post(-33, new Object[]{new Short((short) mapId)});
    }

    /** Closes the open menu and any dialog. */
    public void closeMenu() {
        if (GameCore.currentScreen == Stage.getInstance()) {
            Config.getInstance().show();
        }
        GameCore.activeDialog = null;
    }

    public void openNpcMenu() {
        openNpc(((Sender) World.getPlayer().getNearbyNpc()).id);
    }

    /** -20 [short item id]: pick up the item next to the player. */
    public void pickUpItem() {
        post(-20, new Object[]{new Short((short) ((UnitState) World.getPlayer().getNearbyItem()).config.itemId)});
    }
}

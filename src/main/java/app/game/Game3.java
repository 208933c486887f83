package app.game;

import java.io.DataOutputStream;
import java.io.IOException;

/** The request sender (Network) on the primary connection, and the in-game menu control. */
public final class Game3 {
    private static Game3 instance;
    public Displays connection;

    static {
        Static.regClass(71);
    }

    public static Game3 getInstance() {
        if (instance == null) {
            instance = new Game3();
            instance.connection = Displays.getPrimary();
        }
        return instance;
    }

    /** Writes the values (Integer as int, Short as short, Byte as byte, String as UTF) and sends. */
    private void post(int type, Object[] values) {
        Packet packet = new Packet((byte) type);
        DataOutputStream out = packet.getOutputStream();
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
    public void send(byte action, int value) {
        post(-30, new Object[]{new Byte(action), new Integer(value)});
    }

    /** 27 [byte kind, UTF text, int target]: the bean request. */
    public void send(int kind, String text, int target) {
        post(27, new Object[]{new Byte((byte) kind), text, new Integer(target)});
    }

    /** 54 [byte mode, byte n, n x int mob id, byte m, m x int id]: the pet's attack list. */
    public void send(Player targets, Player others, int mode) {
        Object[] values = new Object[3 + targets.size() + others.size()];
        int n = 0;
        values[n++] = new Byte((byte) mode);
        values[n++] = new Byte((byte) targets.size());
        for (int i = 0; i < targets.size(); i++) {
            values[n++] = new Integer(((Sprites) targets.elementAt(i)).id);
        }
        values[n++] = new Byte((byte) others.size());
        for (int i = 0; i < others.size(); i++) {
            values[n++] = new Integer(((Sprites) others.elementAt(i)).id);
        }
        post(54, values);
    }

    /** -43 [byte, byte, byte, short item id]: use an item. */
    public void useItem(byte a, byte b, byte c, short itemId) {
        post(-43, new Object[]{new Byte(a), new Byte(b), new Byte(c), new Short(itemId)});
    }

    /** -34 [byte]: the bean tree (1 harvest, 2 refresh, -1 at home). */
    public void sendRequest(int request) {
        post(-34, new Object[]{new Byte((byte) request)});
    }

    /** 21 [byte zone]. */
    public void changeZone(int zone) {
        post(21, new Object[]{new Byte((byte) zone)});
    }

    /** -15 []: back home. */
    public void returnHome() {
        post(-15, new Object[0]);
    }

    /** 33 [short npc id]. */
    public void openNpc(int npcId) {
        post(33, new Object[]{new Short((short) npcId)});
    }

    /** -40 [int member id]: give a bean to a party member. */
    public void giveBean(int memberId) {
        post(-40, new Object[]{new Integer(memberId)});
    }

    /** -29 []: keep-alive. */
    public void sendPing() {
        post(-29, new Object[0]);
    }

    /** -41 [byte kind, byte bag slot]: move a bag stack to the box. */
    public void moveItem(byte kind, byte slot) {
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

    /** Closes the open menu and any NPC dialog. */
    public void closeAll() {
        if (game.main2.GameCanvas.currentScreen == Stage.getCurrent()) {
            Level.getInstance().show();
        }
        Engine.activeDialog = null;
    }

    public void openFocusedNpc() {
        openNpc(((ActionRequest) Engine.getInstance().getFocusedNpc()).id);
    }

    /** -20 [short item id]: pick up the focused item. */
    public void pickUpFocusedItem() {
        post(-20, new Object[]{new Short((short) ((ItemSlot) Engine.getInstance().getFocusedItem()).item.id)});
    }

    public static void cinitclone() {
    }

    public static void clears() {
        instance = null;
    }
}

package app.ui;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/** The bot's helpers: requests in the protocol's forms, world queries and the info line. */
public final class GameUtil {
    private static String lastMessage = "";
    public static long lastMessageTime;

    /** Type 44 [int, UTF text]: the pet's chat goes to the bot. Other types are left to the handler. */
    public static void process(byte type, byte[] data) {
        try {
            if (type == 44) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                in.readInt();
                AutoPlayer.handleSenzuMessage(in.readUTF());
            }
        } catch (Exception ignored) {
        }
    }

    /** The bot's info line: shown at the top of the screen for 3 s, and kept for the HUD. */
    public static void showInfo(String text) {
        lastMessage = text;
        lastMessageTime = System.currentTimeMillis();
    }

    public static String getStatus() {
        return lastMessage;
    }

    /** How long ago the given text was the last message, as " 12s", else "". */
    public static String describeDetail(String text) {
        return text.equals(lastMessage) ? " " + (System.currentTimeMillis() - lastMessageTime) / 1000 + "s" : "";
    }

    /** The text as it is shown; the labels that pass here are blank. */
    public static String describe(String text) {
        return text;
    }

    public static boolean isDead() {
        Character player = Character.getInstance();
        return player.state == 5 || player.state == 14 || player.hp <= 0;
    }

    public static boolean hasEffect(int effectId) {
        return SkillChecker.isActive(effectId);
    }

    /** -43 [byte 0, byte 1, byte -1, short item id]: use an item. */
    public static void useItem(int itemId) {
        PacketSender.getInstance().post(-43, new Object[]{new Byte((byte) 0), new Byte((byte) 1), new Byte((byte) -1), new Short((short) itemId)});
    }

    /** -30 [byte 1, int 521]: buy one TĐLT. */
    public static void buyItem(int itemId) {
        PacketSender.getInstance().post(-30, new Object[]{new Byte((byte) 1), new Integer(521)});
    }

    /** 32 [short menu, byte option]: a menu pick. */
    public static void confirmMenu(short menuId, byte option) {
        PacketSender.getInstance().post(32, new Object[]{new Short(menuId), new Byte(option)});
    }

    /** -30 [byte 1, int flag]: the PK flag. */
    public static void setFlag(byte flag) {
        PacketSender.getInstance().post(-30, new Object[]{new Byte((byte) 1), new Integer(flag)});
    }

    /** 27 [byte 1, UTF text, int -1]: ask the clan for beans. */
    public static void sendClanRequest(int kind, String text, int target) {
        PacketSender.getInstance().post(27, new Object[]{new Byte((byte) 1), text, new Integer(-1)});
    }

    /** 54 [byte 1, byte n, n x int mob id, byte m, m x int id]: the pet's targets. */
    public static void sendPetCommand(MenuList targets, MenuList others, int mode) {
        Object[] values = new Object[3 + targets.size() + others.size()];
        int n = 0;
        values[n++] = new Byte((byte) 1);
        values[n++] = new Byte((byte) targets.size());
        for (int i = 0; i < targets.size(); i++) {
            values[n++] = new Integer(((Marker) targets.elementAt(i)).id);
        }
        values[n++] = new Byte((byte) others.size());
        for (int i = 0; i < others.size(); i++) {
            values[n++] = new Integer(((Marker) others.elementAt(i)).id);
        }
        PacketSender.getInstance().post(54, values);
    }

    /** Euclidean distance from the player, truncated. */
    public static int distanceTo(Marker mob) {
        Character p = Character.getInstance();
        return (int) Math.sqrt((p.x - mob.x) * (p.x - mob.x) + (p.y - mob.y) * (p.y - mob.y));
    }

    /** The text of the item's first option. */
    public static String itemInfo(Unit2 item) {
        return item.label;
    }

    public static int getTreeBeanCount() {
        return Level.treeItems.isEmpty() ? 0 : ((CountBar) Level.treeItems.firstElement()).filled;
    }

    public static int playersInZone(int zone) {
        return MapState.zonePlayers[zone];
    }

    public static int zoneCapacity(int zone) {
        return MapState.zoneLimits[zone];
    }

    /** The highest zone above 0 with the fewest players, or -1. */
    public static int findEmptyZone() {
        try {
            int min = playersInZone(0);
            for (int i = MapState.zonePlayers.length - 1; i > 0; i--) {
                min = Math.min(min, playersInZone(i));
            }
            for (int i = MapState.zonePlayers.length - 1; i > 0; i--) {
                if (playersInZone(i) <= min) {
                    return i;
                }
            }
        } catch (Exception ignored) {
        }
        return -1;
    }
}

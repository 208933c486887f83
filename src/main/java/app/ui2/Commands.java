package app.ui2;

import unnamed.UnitState;

import unnamed.Player;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

/** The bot's helpers: its message log, game-state queries and the request senders. */
public final class Commands {
    private static String lastMessage = "";
    private static long lastMessageTime;
    /** The bot's last lines, each shown for five seconds. */
    public static Vector log = new Vector();

    /** Sees every received packet: type 44 [int, UTF] is the pet's chat. */
    public static void handlePacket(byte type, byte[] data) {
        try {
            if (type == 44) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                in.readInt();
                AutoBot.handlePetMessage(in.readUTF());
            }
        } catch (Exception ignored) {
        }
    }

    public static void showMessage(String message) {
        log.addElement(message);
        if (log.size() > 4) {
            log.removeElementAt(0);
        }
        lastMessage = message;
        lastMessageTime = System.currentTimeMillis();
    }

    /** The names unnamed.HudInfo reads the bot's last message by: getCurrent, textOf, describe. */
    public static String current() {
        return getCurrent();
    }

    public static String translate(String text) {
        return textOf(text);
    }

    public static String details(String text) {
        return describe(text);
    }

    /** The bot's last message, for the HUD. */
    public static String getCurrent() {
        return lastMessage;
    }

    /** How long ago the given text was the last message, as " 12s", else "". */
    public static String describe(String text) {
        return text.length() > 0 && text.equals(lastMessage) ? " " + (System.currentTimeMillis() - lastMessageTime) / 1000 + "s" : "";
    }

    /** The item's text, as the server sent it. */
    public static String describe(UnitState item) {
        return item.name;
    }

    /** Shifts each character back by 556 plus its position modulo 9. */
    public static String textOf(String text) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < text.length(); ++i) {
            result.append((char) (text.charAt(i) - 556 - i % 9));
        }
        return result.toString();
    }

    /** Distance from the player, truncated toward zero. */
    public static int distanceTo(Mob mob) {
        int dx = Player.getInstance().posX - mob.x;
        int dy = Player.getInstance().posY - mob.y;
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    public static boolean isDead() {
        Player p = Player.getInstance();
        return p.state == 5 || p.state == 14 || p.currentHp <= 0;
    }

    /** 32 [short npc, byte option]: a menu pick. */
    public static void selectMenu(short npc, byte option) {
        Network.getInstance().post(32, new Object[]{new Short(npc), new Byte(option)});
    }

    /** 27 [byte kind, UTF text, int target]: the bean request. */
    public static void sendRequest(int kind, String text, int target) {
        Network.getInstance().post(27, new Object[]{new Byte((byte) kind), text, new Integer(target)});
    }

    /** 54 [byte mode, byte n, n x int mob id, byte m, m x int id]: the pet's attack list. */
    public static void attackTargets(MenuList targets, MenuList others, int mode) {
        Object[] values = new Object[3 + targets.size() + others.size()];
        int n = 0;
        values[n++] = new Byte((byte) mode);
        values[n++] = new Byte((byte) targets.size());
        for (int i = 0; i < targets.size(); i++) {
            values[n++] = new Integer(((Mob) targets.elementAt(i)).id);
        }
        values[n++] = new Byte((byte) others.size());
        for (int i = 0; i < others.size(); i++) {
            values[n++] = new Integer(((Mob) others.elementAt(i)).id);
        }
        Network.getInstance().post(54, values);
    }

    /** -30 [byte 1, int flag]: the PK flag. */
    public static void setFlag(byte flag) {
        Network.getInstance().post(-30, new Object[]{new Byte((byte) 1), new Integer(flag)});
    }

    /** -30 [byte 1, int 521]: buy one TĐLT. */
    public static void buyItem(int itemId) {
        Network.getInstance().post(-30, new Object[]{new Byte((byte) 1), new Integer(itemId)});
    }

    /** -43 [byte 0, byte 1, byte -1, short item id]: use an item. */
    public static void useItem(int itemId) {
        Network.getInstance().post(-43, new Object[]{new Byte((byte) 0), new Byte((byte) 1), new Byte((byte) -1), new Short((short) itemId)});
    }

    /** Beans on the home tree. */
    public static int harvestCount() {
        return Level.getInstance().tree == null ? 0 : Level.getInstance().tree.amount;
    }

    public static boolean hasEffect(int effectId) {
        return SkillCheck.effects.contains(new Integer(effectId));
    }

    public static int zonePlayerCount(int zone) {
        return Level.zonePlayers[zone];
    }

    public static int zoneCapacity(int zone) {
        return Level.zoneLimits[zone];
    }

    /** The highest zone above 0 with the fewest players, or -1. */
    public static int findEmptiestZone() {
        try {
            int min = zonePlayerCount(0);
            for (int i = Level.zonePlayers.length - 1; i > 0; --i) {
                min = Math.min(min, zonePlayerCount(i));
            }
            for (int i = Level.zonePlayers.length - 1; i > 0; --i) {
                if (zonePlayerCount(i) <= min) {
                    return i;
                }
            }
        } catch (Exception ignored) {
        }
        return -1;
    }
}

/*
 * Static helpers around shared game state and the network link, plus a small packet reader. The
 * query methods read GameData's singleton tables, the player from Character.getPlayer and active
 * skills from SkillCheck. The send methods pass fixed command values to Network's singleton or
 * build a packet by hand. handlePacket wraps an incoming payload in a private Util whose
 * DataInputStream is read in order.
 */
package app.bot;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class Util {
    /**
     * Reads the payload from its start, and each read moves forward, so fields must be read in the
     * order they were written.
     */
    private DataInputStream input;

    /**
     * type is not stored; only data is wrapped.
     */
    private Util(final byte type, final byte[] data) {
        this.input = new DataInputStream(new ByteArrayInputStream(data));
    }

    /**
     * Indexes zonePlayers directly, so a zone outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getValueAt(final int zone) {
        return GameData.getInstance().zonePlayers[zone];
    }

    public static int distanceTo(final Enemy enemy) {
        // Straight-line distance to the player, truncated: offsets 3 and 4 give 5, and offsets 1
        // and 1 give 1. The squares are int products, so offsets beyond about 46340 overflow.
        return (int) Math.sqrt((Character.getPlayer().x - enemy.x) * (Character.getPlayer().x - enemy.x) + (Character.getPlayer().y - enemy.y) * (Character.getPlayer().y - enemy.y));
    }

    public static String getNameOf(final Actor actor) {
        return actor.items[0].getText();
    }

    // Shifts each character back by 556 plus its position modulo 9.
    public static String decodeString(String s) {
        String string = "";
        for (int i = 0; i < s.length(); ++i) {
            string = String.valueOf(string) + (char) (s.charAt(i) - 556 - i % 9);
        }
        s = new String(string);
        return s;
    }

    public static void sendByte(final byte flag) {
        Network.getInstance().sendCommand((byte) 1, flag);
    }

    public static void handlePacket(final byte type, final byte[] data) {
        // Any read failure, such as a payload shorter than an int plus a UTF string, is swallowed,
        // so a bad packet is dropped silently.
        try {
            final Util util = new Util(type, data);
            switch (type) {
                default:
                    break;
                // Type 44 carries an int that is read and discarded, followed by a UTF string
                // passed to AutoBot.handleMentorChat.
                case 44:
                    util.getInput().readInt();
                    AutoBot.handleMentorChat(util.getInput().readUTF());
                    break;
            }
        } catch (Exception ex) {
        }
    }

    public static void sendString(final int kind, final String text, final int target) {
        Network.getInstance().askForBeans(1, text, -1);
    }

    public static void sendPair(final EffectList targets, final EffectList others, final int mode) {
        Network.getInstance().sendPetTargets(targets, others, 1);
    }

    public static void sendShortByte(final short npc, final byte entry) {
        final Network network = Network.getInstance();
        Packet packet = null;
        try {
            // Writes packet type 32 with the short first and the byte second.
            packet = new Packet((byte) 32);
            packet.getOutput().writeShort(npc);
            packet.getOutput().writeByte(entry);
            network.connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.closeStreams();
        }
    }

    public static boolean isSafeState() {
        // True when the player's state is 5 or 14, or hp is zero or below; each test fetches the
        // player again.
        return (Character.getPlayer().state == 5 || Character.getPlayer().state == 14 || Character.getPlayer().hp <= 0);
    }

    public static int getTreeBeans() {
        return GameData.getInstance().beanTree.currentPips;
    }

    public static int getStat(final int zone) {
        return GameData.getInstance().zoneLimits[zone];
    }

    public static void log(final String text) {
        GameData.messageLog.add(text, 0);
    }

    public static boolean hasEffect(final int id) {
        return SkillCheck.isActive(id);
    }

    /**
     * Returns the highest zone above 0 whose count equals the minimum over all zones; counts 5,
     * 2, 7, 2 give 3. Returns -1 when no such index exists or a lookup throws.
     */
    public static int findMinIndex() {
        try {
            // Zone 0 counts toward the minimum but can never be returned: counts 1, 4, 3 give -1
            // because no zone above 0 reaches 1.
            int fewest = getValueAt(0);
            for (int i = GameData.getInstance().zones.length - 1; i > 0; --i) {
                fewest=Math.min(fewest, getValueAt(i));
            }
            for (int j = GameData.getInstance().zones.length - 1; j > 0; --j) {
                if (getValueAt(j) <= fewest) {
                    return j;
                }
            }
            return -1;
        } catch (Exception ex) {
            return -1;
        }
    }

    public static void sendPacket521(final int itemId) {
        Network.getInstance().sendCommand((byte) 1, 521);
    }

    public static void sendShort(final int itemId) {
        // The id is cast to short, so values above 32767 wrap to negative.
        Network.getInstance().sendItemUse((byte) 0, (byte) 1, (byte) -1, (short) itemId);
    }

    public DataInputStream getInput() {
        return this.input;
    }
}

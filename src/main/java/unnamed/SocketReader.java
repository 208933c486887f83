package unnamed;

import app.ui2.Commands;
import app.ui2.Level;
import app.ui2.Mob;
import app.ui2.SkillCheck;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Thin static helpers for the game state, the loader and packet parsing; an instance only wraps
 * one packet payload for reading.
 */
public class SocketReader {

    private DataInputStream input;

    private SocketReader(byte type, byte[] data) {
        this.input = new DataInputStream(new ByteArrayInputStream(data));
    }

    public static int zonePlayerCount(int zone) {
        return Level.zonePlayers[zone];
    }

    /**
     * Straight-line distance from the player, truncated toward zero; an offset of 3 by 4 gives 5.
     */
    public static int distanceTo(Mob mob) {
        return (int) Math.sqrt(((Player.getInstance().posX - mob.x) * (Player.getInstance().posX - mob.x)) + ((Player.getInstance().posY - mob.y) * (Player.getInstance().posY - mob.y)));
    }

    public static String nameOf(UnitState state) {
        return ((state.entries[0]).getName());
    }

    /**
     * Each character is lowered by 556 plus its index mod 9, so the character at index 10 drops by
     * 557.
     */
    public static String decodeText(String s) {
        String decoded = ("");
        for (int i = 0; i < s.length(); i++) {
            decoded += ((char) (s.charAt(i) - 556 - i % 9));
        }
        return new String(decoded);
    }

    public static void setFlag(byte flag) {
        Loader.getInstance().send((byte) 1, flag);
    }

    /**
     * Only type 44 is handled: a leading int is skipped before the text is read. Other types, and
     * any read error, are silently ignored.
     */
    public static void handlePacket(byte type, byte[] data) {
        try {
            SocketReader socketReader = new SocketReader(type, data);
            switch (type) {
                case 44:
                    socketReader.getInput().readInt();
                    AutoBot.handleSenzuMessage(socketReader.getInput().readUTF());
                    break;
            }
        } catch (Exception e) {
        }
    }

    public static void sendRequest(int kind, String text, int target) {
        Loader.getInstance().send(1, text, -1);
    }

    public static void attackTargets(EntityList targets, EntityList others, int mode) {
        Commands.attackTargets(targets, others, 1);
    }

    /**
     * True when the state is 5 or 14, or when currentHp has reached zero or below.
     */
    public static boolean isDead() {
        return !(Player.getInstance().state != 5 && Player.getInstance().state != 14
                && Player.getInstance().currentHp > 0);
    }

    public static int harvestCount() {
        return Commands.harvestCount();
    }

    public static int zoneCapacity(int zone) {
        return Level.zoneLimits[zone];
    }

    public static void showMessage(String message) {
        Commands.showMessage(message);
    }

    public static boolean hasEffect(int effectId) {
        return (SkillCheck.check(effectId));
    }

    /**
     * Sends a packet of type ' ' holding the short followed by the byte. The packet is released in
     * the finally block whatever happens.
     */
    public static void selectMenu(short npc, byte option) {
        Loader loader = Loader.getInstance();
        Packet packet = null;
        try {
            packet = new Packet((byte) ' ');
            packet.output().writeShort(npc);
            packet.output().writeByte(option);
            loader.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Returns the highest index above 0 whose value equals the minimum over all slots; -1 if only
     * index 0 holds that minimum or any error occurs.
     */
    public static int findEmptiestZone() {
        try {
            int lowest = zonePlayerCount(0);
            for (int i = (Level.zonePlayers.length - 1); i > 0; i--) {
                lowest = Math.min(lowest, zonePlayerCount(i));
            }
            for (int i = (Level.zonePlayers.length - 1); i > 0; i--) {
                if (zonePlayerCount(i) <= lowest) {
                    return i;
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    public static void buyItem(int itemId) {
        Loader.getInstance().send((byte) 1, 0x209);
    }

    public static void useItem(int itemId) {
        Loader.getInstance().sendRaw((byte) 0, (byte) 1, (byte) -1, (short) itemId);
    }

    public DataInputStream getInput() {
        return this.input;
    }

}

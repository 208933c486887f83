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

    public static int getValue(int index) {
        return Level.zonePlayers[index];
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

    public static void sendByte(byte value) {
        Loader.getInstance().send((byte) 1, value);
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

    public static void sendString(int code, String text, int extra) {
        Loader.getInstance().send(1, text, -1);
    }

    public static void sendPair(EntityList first, EntityList second, int active) {
        Commands.attackTargets(first, second, 1);
    }

    /**
     * True when the state is 5 or 14, or when delayCounter has reached zero or below.
     */
    public static boolean isBusy() {
        return !(Player.getInstance().state != 5 && Player.getInstance().state != 14
                && Player.getInstance().delayCounter > 0);
    }

    public static int getCurrentLevel() {
        return Commands.harvestCount();
    }

    public static int getHpAt(int no) {
        return Level.zoneLimits[no];
    }

    public static void showMessage(String message) {
        Commands.showMessage(message);
    }

    public static boolean isFlagged(int no) {
        return (SkillCheck.check(no));
    }

    /**
     * Sends a packet of type ' ' holding the short followed by the byte. The packet is released in
     * the finally block whatever happens.
     */
    public static void sendShortByte(short shortValue, byte byteValue) {
        Loader l = Loader.getInstance();
        Packet data = null;
        try {
            data = new Packet((byte) ' ');
            data.output().writeShort(shortValue);
            data.output().writeByte(byteValue);
            l.connection.send(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            data.release();
        }
    }

    /**
     * Returns the highest index above 0 whose value equals the minimum over all slots; -1 if only
     * index 0 holds that minimum or any error occurs.
     */
    public static int findLowestIndex() {
        try {
            int lowest = getValue(0);
            for (int i = (Level.zonePlayers.length - 1); i > 0; i--) {
                lowest = Math.min(lowest, getValue(i));
            }
            for (int i = (Level.zonePlayers.length - 1); i > 0; i--) {
                if (getValue(i) <= lowest) {
                    return i;
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    public static void sendSignal(int code) {
        Loader.getInstance().send((byte) 1, 0x209);
    }

    public static void sendShort(int value) {
        Loader.getInstance().sendRaw((byte) 0, (byte) 1, (byte) -1, (short) value);
    }

    public DataInputStream getInput() {
        return this.input;
    }

}

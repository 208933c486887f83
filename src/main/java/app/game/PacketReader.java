package app.game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class PacketReader {

  private DataInputStream input;

  private PacketReader(byte type, byte[] data) {
    this.input = new DataInputStream(new ByteArrayInputStream(data));
  }

  public DataInputStream getInput() {
    return this.input;
  }

  /**
   * zone must lie within zonePlayers of the current game, or this throws.
   */
  public static int getZonePlayers(int zone) {
    return Game2.getInstance().zonePlayers[zone];
  }

  /**
   * Euclidean distance truncated toward zero. Offsets 3 and 4 give 5; offsets 1 and 1 give 1.
   */
  public static int distanceTo(Sprites target) {
    return (int) Math.sqrt((Engine.getInstance().x - target.x) * (Engine.getInstance().x - target.x) + (Engine.getInstance().y - target.y) * (Engine.getInstance().y - target.y));
  }

  public static String getFirstText(Unit unit) {
    return unit.items[0].getText();
  }

  /** Shifts each character back by 556 plus its position modulo 9. */
  public static String unscramble(String text) {
    String result = "";

    for (int i = 0; i < text.length(); ++i) {
      result = new StringBuffer().append(String.valueOf(result)).append((char) (text.charAt(i) - 556 - i % 9)).toString();
    }

    return new String(result);
  }

  public static void sendPkFlag(byte flag) {
    Game3.getInstance().send((byte) 1, flag);
  }

  /**
   * Only type 44 is handled: a leading int is read and dropped, then a UTF string goes to the
   * chat. Other types and any read error are silently ignored.
   */
  public static void parsePacket(byte type, byte[] data) {
    try {
      PacketReader reader = new PacketReader(type, data);
      switch (type) {
        case 44:
          reader.getInput().readInt();
          AutoBot.handleChatMessage(reader.getInput().readUTF());
        default:
      }
    } catch (Exception ignored) {
    }
  }

  public static void askForBean(int type, String text, int extra) {
    Game3.getInstance().send(1, text, -1);
  }

  public static void sendPetTargets(Player targets, Player others, int mode) {
    Game3.getInstance().send(targets, others, 1);
  }

  public static void sendMenuPick(short npcId, byte entry) {
    Game3 game = Game3.getInstance();
    Packet packet = null;

    try {
      packet = new Packet((byte) 32);
      // The field order is the short, then the byte.
      packet.getOutputStream().writeShort(npcId);
      packet.getOutputStream().writeByte(entry);
      game.connection.send(packet);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      packet.close();
    }
  }

  public static boolean isDead() {
    return Engine.getInstance().state == 5 || Engine.getInstance().state == 14 || Engine.getInstance().hp <= 0;
  }

  public static int getTreeBeans() {
    return Game2.getInstance().stockBar.filledCount;
  }

  public static int getZoneLimit(int zone) {
    return Game2.getInstance().zoneLimits[zone];
  }

  public static boolean hasEffect(int id) {
    return SkillCheck.hasEffect(id);
  }

  public static void logMessage(String message) {
    Game2.logger.add(message, 0);
    lastMessage = message;
    lastMessageTime = System.currentTimeMillis();
  }

  private static String lastMessage = "";
  private static long lastMessageTime;

  /** The bot's last message, for the HUD. */
  public static String current() {
    return lastMessage;
  }

  /** How long ago the given text was the last message, as " 12s", else "". */
  public static String detail(String text) {
    return text.equals(lastMessage) ? " " + (System.currentTimeMillis() - lastMessageTime) / 1000 + "s" : "";
  }

  /** Returns the highest zone above 0 holding the fewest players, or -1. */
  public static int findQuietestZone() {
    // Any exception, such as an index past zonePlayers, yields -1.
    try {
      int fewest = getZonePlayers(0);

      int index;
      for (index = Game2.getInstance().zones.length - 1; index > 0; --index) {
        fewest = Math.min(fewest, getZonePlayers(index));
      }

      // Zone 0 counts toward the minimum but is never returned. Values 1, 5, 3 give -1, while 4,
      // 2, 2 give 2, the highest matching index.
      for (index = Game2.getInstance().zones.length - 1; index > 0; --index) {
        if (getZonePlayers(index) <= fewest) {
          return index;
        }
      }
    } catch (Exception ignored) {
    }

    return -1;
  }

  public static void sendCode(int code) {
    Game3.getInstance().send((byte) 1, 521);
  }

  public static void useItem(int itemId) {
    Game3.getInstance().useItem((byte) 0, (byte) 1, (byte) -1, (short) itemId);
  }
}

package game;

import game.main3.GameCore;
import game.main3.GameMidlet;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Applies the server's messages to the state the game and the bot read, logs in again on a
 * running session, and answers the connection's lost/failed callbacks. The messages are listed
 * in the README's protocol section.
 */
public final class MessageHandler implements Runnable, Listener {
    private static MessageHandler instance;
    /** Set by autoLogin; the next map message starts the bot's walk back to its last map. */
    private boolean relogging;

    public static MessageHandler getInstance() {
        if (instance == null) {
            instance = new MessageHandler();
        }
        return instance;
    }

    public void onMessage(Packet packet) throws IOException {
        DataInputStream in = packet.getInput();
        World player = World.getPlayer();
        Config config = Config.getInstance();
        int n;
        switch (packet.type) {
            case -24: // map: short map, byte zone, byte overworld, byte n, n x tap region
                ItemList.mapId = in.readShort();
                ItemList.areaId = in.readByte();
                ItemList.overworld = in.readByte() != 0;
                MapMover.moving = false;
                player.target = null;
                player.pendingAction = null;
                player.nearby = null;
                Config.monsters = new Vector();
                Config.characters = new Vector();
                Config.beanTrees = new Vector();
                Bubble.bubbles = new Vector();
                ItemList.regions = new Vector();
                n = in.readByte();
                for (int i = 0; i < n; i++) {
                    new MenuItem(in.readShort(), in.readShort(), in.readShort(), in.readShort(),
                            in.readByte() != 0, in.readByte() != 0, in.readUTF());
                }
                if (relogging) {
                    relogging = false;
                    GameState.autoMoving = true;
                }
                break;
            case -25: // zones: byte n, n x (byte players, byte limit)
                n = in.readByte();
                int[] counts = new int[n];
                int[] limits = new int[n];
                for (int i = 0; i < n; i++) {
                    counts[i] = in.readByte();
                    limits[i] = in.readByte();
                }
                config.zonePlayers = counts;
                config.zoneLimits = limits;
                config.zones = new Object[n];
                break;
            case -26: // player: int id, int hp, int max hp, short x, short y, byte rank, planet, flag, auto attack
                player.charId = in.readInt();
                player.hp = in.readInt();
                player.maxHp = in.readInt();
                player.x = in.readShort();
                player.y = in.readShort();
                player.rank = in.readByte();
                player.planet = in.readByte();
                player.pkFlag = in.readByte();
                GameState.autoAttack = in.readByte() != 0;
                Connection2.getPrimary().reconnect = true;
                break;
            case -28: // mobs: byte n, n x (int id, short x, short y, int hp, byte status, byte hidden)
                n = in.readByte();
                Vector mobs = new Vector();
                for (int i = 0; i < n; i++) {
                    Monster mob = new Monster();
                    mob.id = in.readInt();
                    mob.x = in.readShort();
                    mob.y = in.readShort();
                    mob.hp = mob.remaining = in.readInt();
                    mob.status = in.readByte();
                    mob.hidden = in.readByte() != 0;
                    mobs.addElement(mob);
                }
                Config.monsters = mobs;
                break;
            case -31: // other players: byte n, n x (int id, short x, short y, byte flag)
                n = in.readByte();
                Vector players = new Vector();
                for (int i = 0; i < n; i++) {
                    World other = new World();
                    other.charId = in.readInt();
                    other.x = in.readShort();
                    other.y = in.readShort();
                    other.pkFlag = in.readByte();
                    players.addElement(other);
                }
                Config.characters = players;
                break;
            case -35: // party: byte n, n x (int member id, int char id, byte status, byte beans)
                n = in.readByte();
                Vector members = new Vector();
                for (int i = 0; i < n; i++) {
                    PartyMember member = new PartyMember();
                    member.id = in.readInt();
                    member.charId = in.readInt();
                    member.status = in.readByte();
                    member.beans = in.readByte();
                    members.addElement(member);
                }
                PartyMember.members = members;
                break;
            case -36: // items: byte 0 bag / 1 box, byte n, n x (short id, -1 empty; byte type, int count, UTF text)
                boolean box = in.readByte() == 1;
                UnitState[] stacks = new UnitState[in.readByte()];
                for (int i = 0; i < stacks.length; i++) {
                    short id = in.readShort();
                    byte type = in.readByte();
                    int count = in.readInt();
                    String text = in.readUTF();
                    if (id >= 0) {
                        stacks[i] = new UnitState();
                        stacks[i].config = new UnitConfig(id, type);
                        stacks[i].quantity = count;
                        stacks[i].items = new Item[]{new Item(stacks[i].config, text)};
                    }
                }
                if (box) {
                    player.box = stacks;
                } else {
                    player.bag = stacks;
                }
                break;
            case -37: // active effects: byte n, n x short id
                n = in.readByte();
                Vector effects = new Vector();
                for (int i = 0; i < n; i++) {
                    effects.addElement(new Integer(in.readShort()));
                }
                SkillCheck.effects = effects;
                break;
            case -38: // bean tree: short x, short y, byte beans, byte capacity, short seconds, byte locked, byte stored
                ResourceNode tree = Config.beanTrees.isEmpty() ? new ResourceNode(1, 0, 0, 0, 0, 0) : (ResourceNode) Config.beanTrees.firstElement();
                tree.frameId = 1;
                tree.x = in.readShort();
                tree.y = in.readShort();
                int beans = in.readByte();
                // fewer beans than shown answer a harvest: they are taken off one a frame
                tree.harvesting = beans < tree.count;
                tree.targetCount = beans;
                if (!tree.harvesting) {
                    tree.count = beans;
                }
                tree.maxCount = in.readByte();
                tree.timer = in.readShort();
                tree.full = in.readByte() != 0;
                tree.offsetsX = new int[Math.max(tree.maxCount, tree.count)];
                tree.offsetsY = new int[tree.offsetsX.length];
                for (int i = 0; i < tree.offsetsX.length; i++) {
                    tree.offsetsX[i] = i % 4 * 6;
                    tree.offsetsY[i] = i / 4 * 6;
                }
                tree.labelDirty = true;
                config.stats.count = beans;
                Config.senzuCount = in.readByte();
                Config.beanTrees = new Vector();
                Config.beanTrees.addElement(tree);
                break;
            case -39: // text: byte 0 log / 1 alert / 2 paged dialog / 3 countdown / 4 captcha / 5 zone notice, UTF text
                byte kind = in.readByte();
                String text = in.readUTF();
                if (kind == 0) {
                    PacketSender.showMessage(text);
                } else if (kind == 1) {
                    GameCore.showNotice(text);
                } else if (kind == 5) {
                    // a zone notice goes to the log unless the bot's zone filter takes it
                    if (!AutoFarm.isZoneChangeMessage(text)) {
                        PacketSender.showMessage(text);
                    }
                } else if (kind == 2) {
                    MessageBox2.show(text, new Sender(0, 0, 0, 0, 0, 0));
                } else if (kind == 3) {
                    MessageBox countdown = new MessageBox();
                    countdown.setup(text, new Button(Strings.okLabel, countdown, 1, null), new Button(Strings.closeLabel, countdown, 2, null));
                    config.activeMessage = countdown;
                } else if (text.length() == 0) {
                    Captcha.finished = true;
                } else {
                    config.captchaText = text;
                    config.captchaData = text;
                }
                break;
            case -46: // NPC menu: short npc, UTF text, byte n (up to 3), n x UTF entry
                Sender npc = new Sender(in.readShort(), 0, 0, 0, 0, 0);
                MessageBox2.showChoice(in.readUTF(), npc);
                Button[] entries = new Button[4];
                n = in.readByte();
                for (int i = 0; i < n; i++) {
                    entries[i] = new Button(in.readUTF(), this, i, npc);
                }
                // the first free slot closes the box with none picked
                entries[n] = new Button(Strings.closeLabel, MessageBox2.choiceBox, 1001, null);
                MessageBox2.choiceBox.leftButton = entries[0];
                MessageBox2.choiceBox.rightButton = entries[1];
                MessageBox2.choiceBox.extraButton = entries[2];
                break;
            case -47: // link: UTF text, UTF url
                MessageBox2 link = MessageBox2.showDialog(in.readUTF(), new Sender(0, 0, 0, 0, 0, 0));
                link.leftButton = new Button(Strings.okLabel, link, 1000, in.readUTF());
                link.rightButton = new Button(Strings.closeLabel, link, 1001, null);
                break;
            case -48: // an NPC's words: short npc, UTF text
                int speaker = in.readShort();
                MessageBox2 words = MessageBox2.showDialog(in.readUTF(), new Sender(speaker, 0, 0, 0, 0, 0));
                words.leftButton = new Button(Strings.closeLabel, words, 1001, null);
                break;
            case -49: // byte 1 shows the please-wait box, 0 takes it away
                if (in.readByte() != 0) {
                    new MessageDialog().openDefault();
                } else {
                    GameCore.activeDialog = null;
                }
                break;
            case -50: // task hint: UTF text of the map caption the arrow points at
                String caption = in.readUTF();
                for (int i = 0; i < Bubble.bubbles.size(); i++) {
                    if (caption.equals(((Bubble) Bubble.bubbles.elementAt(i)).lines[0])) {
                        ParticleField.aimAt(i);
                    }
                }
                break;
            case -54: // task target: int mob id, byte count left (0 clears); the arrow hops to it
                int mobId = in.readInt();
                int left = in.readByte();
                for (int i = 0; i < Config.monsters.size(); i++) {
                    Monster mob = (Monster) Config.monsters.elementAt(i);
                    if (mob.id == mobId) {
                        mob.remaining = left;
                        mob.selected = true;
                    }
                }
                ParticleField.selectNext();
                if (left == 0) {
                    ParticleField.aimAtCurrent();
                }
                break;
            case -42: // effect: byte 2 effect x on the player, y repeats / 3 effect x ends, short x, short y
                if (in.readByte() == 2) {
                    EffectList.add(new Effect(in.readShort(), 0, 0, -1, 10, in.readShort()));
                } else {
                    EffectList.remove(in.readShort());
                }
                break;
            case -51: // fireworks: short x, short y
                GameCore.burst = new ParticleField(in.readShort(), in.readShort());
                ParticleField.frame = 0;
                break;
            default:
                break;
        }
    }

    /** A pick in the NPC menu: 32 [short npc, byte entry], then the menu closes. */
    public void handleEvent(int id, Object data) {
        PacketSender.sendMenuPick((short) ((Sender) data).id, (byte) id);
        MessageBox2.choiceBox.handleEvent(1001, null);
    }

    public void onDisconnected(boolean reconnect) {
        PacketSender.showMessage("Mất kết nối với máy chủ");
        if (reconnect && AutoFarm.autoLogin) {
            new Thread(this).start();
        }
    }

    public void onConnectFailed(boolean reconnect) {
        GameCore.showNotice("Không thể kết nối tới máy chủ");
        if (reconnect && AutoFarm.autoLogin) {
            new Thread(this).start();
        }
    }

    /** Reconnects once the reader has closed the lost connection; the handshake then logs in. */
    public void run() {
        Connection2 connection = Connection2.getPrimary();
        try {
            while (connection.running) {
                Thread.sleep(100L);
            }
            Thread.sleep(3000L);
        } catch (InterruptedException e) {
            return;
        }
        connection.connect();
    }

    /** -23 [UTF token, int session id]: logs in again on the session the handshake names. */
    public void autoLogin() {
        Packet packet = new Packet((byte) -23);
        try {
            packet.getOutput().writeUTF(GameMidlet.token);
            packet.getOutput().writeInt(GameMidlet.sessionId);
            Connection2.getPrimary().send(packet);
            relogging = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }
}

package app.game;

import game.main2.GameCanvas;
import game.main2.GameMidlet;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Applies the server's messages to the state the game and the bot read, logs in again on a
 * running session, and answers the connection's lost/failed callbacks. The messages are listed
 * in the README's protocol section.
 */
public final class MessageHandler implements Runnable {

    private static MessageHandler instance;
    /** Set by autoLogin; the next map message starts the bot's relogin recovery. */
    private boolean relogging;

    public static MessageHandler getInstance() {
        if (instance == null) {
            instance = new MessageHandler();
        }
        return instance;
    }

    public void onMessage(Packet packet) throws IOException {
        DataInputStream in = packet.getInputStream();
        Engine player = Engine.getInstance();
        int n;
        switch (packet.messageType) {
            case -24: // map: short map, byte zone, byte overworld, byte n, n x label box
                Stats.mapId = in.readShort();
                Stats.zoneId = in.readByte();
                Stats.overworld = in.readByte() != 0;
                MapMover.moving = false;
                Movement.stop();
                Level.mobs = Game2.targets = new Vector();
                Level.players = new Vector();
                Level.harvestList = new Vector();
                Game2.getInstance().stockBar = null;
                Caption.all = new Vector();
                Stats.bubbles = new Vector();
                n = in.readByte();
                for (int i = 0; i < n; i++) {
                    new Bubble(in.readShort(), in.readShort(), in.readShort(), in.readShort(),
                            in.readByte() != 0, in.readByte() != 0, in.readUTF());
                }
                if (relogging) {
                    relogging = false;
                    GameState.reconnected = true;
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
                Game2.getInstance().zoneLimits = limits;
                Game2.getInstance().zonePlayers = counts;
                Game2.getInstance().zones = new Object[n];
                break;
            case -26: // player: int id, int hp, int max hp, short x, short y, byte rank, planet, flag, auto attack
                player.charId = in.readInt();
                player.hp = in.readInt();
                player.maxHp = in.readInt();
                player.x = in.readShort();
                player.y = in.readShort();
                player.rank = in.readByte();
                player.planet = in.readByte();
                player.flagType = in.readByte();
                GameState.autoAttack = in.readByte() != 0;
                Displays.getPrimary().isLogin = true;
                break;
            case -28: // mobs: byte n, n x (int id, short x, short y, int hp, byte status, byte hidden)
                n = in.readByte();
                Vector mobs = new Vector();
                for (int i = 0; i < n; i++) {
                    Sprites mob = new Sprites();
                    mob.id = in.readInt();
                    mob.x = in.readShort();
                    mob.y = in.readShort();
                    mob.hp = in.readInt();
                    mob.status = in.readByte();
                    mob.hidden = in.readByte() != 0;
                    mobs.addElement(mob);
                }
                Level.mobs = Game2.targets = mobs;
                break;
            case -31: // other players: byte n, n x (int id, short x, short y, byte flag)
                n = in.readByte();
                Vector players = new Vector();
                for (int i = 0; i < n; i++) {
                    Engine other = new Engine();
                    other.charId = in.readInt();
                    other.x = in.readShort();
                    other.y = in.readShort();
                    other.flagType = in.readByte();
                    players.addElement(other);
                }
                Level.players = players;
                break;
            case -35: // party: byte n, n x (int member id, int char id, byte status, byte beans)
                n = in.readByte();
                Vector members = new Vector();
                for (int i = 0; i < n; i++) {
                    PartyMember member = new PartyMember();
                    member.memberId = in.readInt();
                    member.charId = in.readInt();
                    member.status = in.readByte();
                    member.beanCount = in.readByte();
                    members.addElement(member);
                }
                PartyMember.members = members;
                break;
            case -36: // items: byte 0 bag / 1 box, byte n, n x (short id, -1 empty; byte type, int count, UTF text)
                boolean box = in.readByte() == 1;
                ItemSlot[] slots = new ItemSlot[in.readByte()];
                for (int i = 0; i < slots.length; i++) {
                    short id = in.readShort();
                    byte type = in.readByte();
                    int quantity = in.readInt();
                    String text = in.readUTF();
                    if (id >= 0) {
                        slots[i] = new ItemSlot();
                        slots[i].item = new ItemData();
                        slots[i].item.id = id;
                        slots[i].item.type = type;
                        slots[i].quantity = quantity;
                        slots[i].text = text;
                    }
                }
                if (box) {
                    player.boxItems = slots;
                } else {
                    player.bagItems = slots;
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
                StockBar tree = Game2.getInstance().stockBar;
                if (tree == null) {
                    tree = new StockBar(0, 0, 0, 0, 0, 0);
                }
                // the tree sprite and its beans draw only for a non-zero kind
                tree.kind = 1;
                tree.x = in.readShort();
                tree.y = in.readShort();
                n = in.readByte();
                // fewer beans than shown answers a harvest: they leave the tree one a frame
                tree.removing = n < tree.filledCount;
                tree.targetCount = n;
                tree.filledCount = tree.removing ? tree.filledCount : n;
                tree.capacity = in.readByte();
                tree.offsetX = new int[Math.max(tree.capacity, tree.filledCount)];
                tree.offsetY = new int[tree.offsetX.length];
                tree.cooldown = in.readShort();
                tree.locked = in.readByte() != 0;
                tree.captionDirty = true;
                Level.getInstance().storedCount = in.readByte();
                Game2.getInstance().stockBar = tree;
                Level.harvestList = new Vector();
                Level.harvestList.addElement(tree);
                break;
            case -39: // text: byte 0 log / 1 alert / 2 paged dialog / 3 countdown / 4 mascot, UTF text
                byte kind = in.readByte();
                String text = in.readUTF();
                if (kind == 0) {
                    PacketReader.logMessage(text);
                } else if (kind == 1) {
                    GameCanvas.showAlert(text);
                } else if (kind == 2) {
                    // with a requester, each page leaves the screen when the next one or none
                    // takes over; a text arriving while one is open waits for it
                    MessageDialog.showDeferred(text, new ActionRequest(0, 0, 0, 0, 0, 0));
                } else if (kind == 3) {
                    CountdownView countdown = new CountdownView();
                    countdown.setup(text, new Button(Strings.okLabel, countdown, 1, null), new Button(Strings.closeLabel, countdown, 2, null));
                    Game2.getInstance().countdown = countdown;
                } else if (kind == 5) {
                    if (!AutoBot.handleZoneWarning(text)) {
                        PacketReader.logMessage(text);
                    }
                } else if (kind == 6) {
                    MessageBox wait = new MessageBox();
                    wait.show();
                    wait.setText(text);
                    wait.animating = true;
                    GameCanvas.activeDialog = text.length() == 0 ? null : wait;
                } else if (text.length() == 0) {
                    Mascot.pendingHide = true;
                } else {
                    Level.getInstance().mascotText = text;
                    Level.getInstance().mascot = text;
                }
                break;
            case -50: // NPC menu: short npc, UTF title and entries, one a line; a pick sends 32
                n = in.readShort();
                MessageDialog.showMenu(in.readUTF(), new ActionRequest(0, 0, 0, 0, 0, n));
                break;
            case -51: // link box: UTF text, UTF url; yes opens the url and quits
                MessageDialog link = MessageDialog.createPersistent(in.readUTF(), new ActionRequest(0, 0, 0, 0, 0, 0));
                link.yesButton = new Button(Strings.okLabel, link, 1000, in.readUTF());
                link.noButton = new Button(Strings.closeLabel, link, 1001, null);
                // OK and Close where they are drawn, on the left and right soft keys' places, so a tap hits them
                link.yesButton.posY = link.noButton.posY = GameCanvas.screenHeight - CommandBar.buttonHeight;
                link.noButton.posX = GameCanvas.screenWidth - CommandBar.buttonWidth;
                break;
            case -42: // effect: byte 2 effect x on the player, y repeats / 3 effect x ends, short x, short y
                if (in.readByte() == 2) {
                    EffectManager.addEffect(new Effect(in.readShort(), 0, 0, -1, 10, in.readShort()));
                } else {
                    EffectManager.removeEffect(in.readShort());
                }
                break;
            case -52: // fireworks: short x, short y
                GameCanvas.burst = new Effects2(in.readShort(), in.readShort());
                break;
            case -53: // task hint: UTF text of the map caption the arrow points at
                String hint = in.readUTF();
                for (int i = 0; i < Caption.all.size(); i++) {
                    Caption caption = (Caption) Caption.all.elementAt(i);
                    caption.active = hint.equals(caption.lines[0]);
                    if (caption.active) {
                        Effects2.selectTarget(i);
                    }
                }
                break;
            case -54: // task target: int mob id, byte count left (0 clears); the arrow hops to it
                int mobId = in.readInt();
                int left = in.readByte();
                for (int i = 0; i < Level.mobs.size(); i++) {
                    Sprites mob = (Sprites) Level.mobs.elementAt(i);
                    if (mob.id == mobId) {
                        mob.countLeft = left;
                        mob.selected = true;
                    }
                }
                Effects2.advanceTarget();
                break;
            default:
                break;
        }
    }

    public void onConnectionLost(boolean isLogin) {
        PacketReader.logMessage("Mất kết nối với máy chủ");
        if (isLogin && AutoBot.autoRelogin) {
            new Thread(this).start();
        }
    }

    public void onConnectFailed(boolean isLogin) {
        GameCanvas.showAlert("Không thể kết nối tới máy chủ");
        if (isLogin && AutoBot.autoRelogin) {
            new Thread(this).start();
        }
    }

    /** Reconnects once the reader has closed the lost connection; the handshake then logs in. */
    public void run() {
        Displays connection = Displays.getPrimary();
        try {
            while (connection.connected) {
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
            packet.getOutputStream().writeUTF(GameMidlet.token);
            packet.getOutputStream().writeInt(GameMidlet.sessionId);
            Displays.getPrimary().send(packet);
            relogging = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }
}

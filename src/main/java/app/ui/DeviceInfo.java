package app.ui;

import app.main.Game;
import app.main.GameMidlet;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The connection's message handler (getInstance() gives the one instance): it applies the server's
 * messages to the state the game and the bot read, logs in again on a running session, and
 * answers the connection's closed/failed callbacks. The messages are listed in the README's
 * protocol section.
 */
public final class DeviceInfo implements Runnable, EventListener {
    private static DeviceInfo instance;
    /** Set by autoLogin; the next map message starts the bot's relogin recovery. */
    private boolean relogging;
    /** The last prompt box (-39 kind 6): an empty kind 6 text closes it, and no other box. */
    private MessageBox prompt;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public void dispatch(Message message) throws IOException {
        DataInputStream in = message.getInput();
        Character player = Character.getInstance();
        Level level = Level.getInstance();
        int n;
        switch (message.type) {
            case -24: // map: short map, byte zone, byte overworld, byte n, n x popup region
                MapState.mapId = in.readShort();
                MapState.zoneId = in.readByte();
                MapState.overworld = in.readByte() != 0;
                Navigator.moving = false;
                player.target = null;
                player.popupButton = null;
                Particles.active = false;
                Level.monsters = new Vector();
                Level.players = new Vector();
                Level.treeItems = new Vector();
                Shapes.shapes = new Vector();
                MapState.popups = new Vector();
                n = in.readByte();
                for (int i = 0; i < n; i++) {
                    new Popup(in.readShort(), in.readShort(), in.readShort(), in.readShort(),
                            in.readByte() != 0, in.readByte() != 0, in.readUTF());
                }
                Level.started = true;
                if (relogging) {
                    relogging = false;
                    ClientFlags.reconnecting = true;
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
                MapState.zonePlayers = counts;
                MapState.zoneLimits = limits;
                break;
            case -26: // player: int id, int hp, int max hp, short x, short y, byte rank, planet, flag, auto attack
                player.id = in.readInt();
                player.hp = in.readInt();
                player.maxHp = in.readInt();
                player.x = in.readShort();
                player.y = in.readShort();
                player.rank = in.readByte();
                player.planet = in.readByte();
                player.flagType = in.readByte();
                ClientFlags.autoAttack = in.readByte() != 0;
                NetworkClient.getPrimary().ready = true;
                break;
            case -28: // mobs: byte n, n x (int id, short x, short y, int hp, byte status, byte hidden)
                n = in.readByte();
                Vector mobs = new Vector();
                for (int i = 0; i < n; i++) {
                    Marker mob = new Marker();
                    mob.id = in.readInt();
                    mob.x = in.readShort();
                    mob.y = in.readShort();
                    mob.hp = in.readInt();
                    mob.status = in.readByte();
                    mob.dead = in.readByte() != 0;
                    mobs.addElement(mob);
                }
                Level.monsters = mobs;
                break;
            case -31: // other players: byte n, n x (int id, short x, short y, byte flag)
                n = in.readByte();
                Vector players = new Vector();
                for (int i = 0; i < n; i++) {
                    Player other = new Player();
                    other.id = in.readInt();
                    other.x = in.readShort();
                    other.y = in.readShort();
                    other.flagType = in.readByte();
                    players.addElement(other);
                }
                Level.players = players;
                break;
            case -35: // clan: byte n, n x (int member id, int char id, byte status, byte beans)
                n = in.readByte();
                Vector requests = new Vector();
                for (int i = 0; i < n; i++) {
                    ItemSlot request = new ItemSlot();
                    request.id = in.readInt();
                    request.senderId = in.readInt();
                    request.status = in.readByte();
                    request.beans = in.readByte();
                    requests.addElement(request);
                }
                ItemSlot.requests = requests;
                break;
            case -36: // items: byte 0 bag / 1 box, byte n, n x (short id, -1 empty; byte type, int count, UTF text)
                boolean box = in.readByte() == 1;
                Unit2[] slots = new Unit2[in.readByte()];
                for (int i = 0; i < slots.length; i++) {
                    short id = in.readShort();
                    byte type = in.readByte();
                    int count = in.readInt();
                    String text = in.readUTF();
                    if (id >= 0) {
                        slots[i] = new Unit2();
                        slots[i].template = new UnitType();
                        slots[i].template.id = id;
                        slots[i].template.type = type;
                        slots[i].quantity = count;
                        slots[i].label = text;
                    }
                }
                if (box) {
                    player.box = slots;
                } else {
                    player.bag = slots;
                }
                break;
            case -37: // active effects: byte n, n x short id
                n = in.readByte();
                Vector effects = new Vector();
                for (int i = 0; i < n; i++) {
                    effects.addElement(new Integer(in.readShort()));
                }
                SkillChecker.effects = effects;
                break;
            case -38: // bean tree: short x, short y, byte beans, byte capacity, short seconds, byte locked, byte stored
                CountBar tree = Level.treeItems.isEmpty() ? new CountBar(0, 0, 0, 0, 0, 0) : (CountBar) Level.treeItems.firstElement();
                int before = tree.filled;
                tree.posX = in.readShort();
                tree.posY = in.readShort();
                tree.filled = in.readByte();
                if (tree.filled < before) {
                    // a harvest answered: the picked beans leave one a frame
                    tree.minCount = tree.filled;
                    tree.filled = before;
                    tree.removing = true;
                }
                tree.maxCount = in.readByte();
                tree.countdown = in.readShort();
                tree.locked = in.readByte() != 0;
                tree.spriteId = 1;
                tree.offsetX = new int[tree.maxCount];
                tree.offsetY = new int[tree.maxCount];
                for (int i = 0; i < tree.maxCount; i++) {
                    tree.offsetX[i] = i % 5 * 6 - 12;
                    tree.offsetY[i] = i / 5 * 6;
                }
                tree.textDirty = true;
                level.beanStock = in.readByte();
                level.beanTree = tree;
                Level.treeItems = new Vector();
                Level.treeItems.addElement(tree);
                break;
            case -39: // text: byte 0 log / 1 alert / 2 paged dialog / 3 timed hint / 4 captcha / 5 zone notice /
                // 6 prompt / 7 please wait / 8 link (then UTF url) / 9 over the player, UTF text
                byte kind = in.readByte();
                String text = in.readUTF();
                if (kind == 0) {
                    GameUtil.showInfo(text);
                } else if (kind == 1) {
                    Game.alert(text);
                } else if (kind == 2) {
                    // with a callback, each page leaves the screen when the next one or none takes over
                    MessageBox.showOrQueue(text, new Callback2(0, 0, 0, 0, 0, 0));
                } else if (kind == 3) {
                    TimedHint hint = new TimedHint();
                    hint.setup(text, new Button(Strings.okLabel, hint, 1, null), new Button(Strings.closeLabel, hint, 2, null));
                    level.activeHint = hint;
                } else if (kind == 5) {
                    if (!AutoPlayer.handleZoneChangeMsg(text)) {
                        Game.alert(text);
                    }
                } else if (kind == 6) {
                    if (text.length() == 0) {
                        if (DialogManager.activeDialog == prompt) {
                            DialogManager.activeDialog = null;
                        }
                    } else {
                        prompt = MessageBox.createPrompt(text, new Callback2(0, 0, 0, 0, 0, 0));
                    }
                } else if (kind == 7) {
                    if (text.length() == 0) {
                        Game.activeDialog = null;
                    } else {
                        new MessageBox2().open();
                    }
                } else if (kind == 8) {
                    MessageBox link = MessageBox.createDialog(text, 100000, new Callback2(0, 0, 0, 0, 0, 0));
                    // OK ends the app: it is the last button the box's input reads (the soft-key bar is cleared after it)
                    link.firstButton = new Button(Strings.closeLabel, link, 1001, null);
                    link.secondButton = new Button(Strings.okLabel, link, 1000, in.readUTF());
                } else if (kind == 9) {
                    level.showNotice(text, 3);
                } else if (text.length() == 0) {
                    Captcha.pendingEffect = true;
                } else {
                    level.captchaText = text;
                    level.captchaData = text;
                    Captcha.introPhase = true;
                }
                break;
            case 33: // NPC menu: short npc, UTF text, byte n, n x UTF entry; a pick sends 32 [npc, entry]
                Short npc = new Short(in.readShort());
                MessageBox.showScrollable(in.readUTF(), new Callback2(0, 0, 0, 0, 0, 0));
                MessageBox.scrollDialog.thirdButton = new Button(Strings.closeLabel, MessageBox.scrollDialog, 1001, null);
                MenuList entries = new MenuList("npc");
                n = in.readByte();
                for (int i = 0; i < n; i++) {
                    entries.addElement(new Button(in.readUTF(), this, i, npc));
                }
                Game.commandPanel.show(entries);
                break;
            case -42: // effect: byte 0 burst at (x, y) / 1 arrow at caption x / 2 effect x on the player, y repeats / 3 effect x ends, short x, short y
                byte effect = in.readByte();
                short x = in.readShort();
                short y = in.readShort();
                if (effect == 0) {
                    Level.burst = new Particles(x, y);
                } else if (effect == 1) {
                    Particles.selectTarget(x);
                } else if (effect == 2) {
                    EffectManager.add(new Effect(x, 0, 0, -1, 10, y));
                } else {
                    EffectManager.removeById(x);
                }
                break;
            case -54: // task target: int mob id, byte count left (0 clears); the arrow hops to it
                int mobId = in.readInt();
                int left = in.readByte();
                for (int i = 0; i < Level.monsters.size(); i++) {
                    Marker mob = (Marker) Level.monsters.elementAt(i);
                    if (mob.id == mobId) {
                        mob.countLeft = left;
                        mob.marked = true;
                    }
                }
                Particles.advance();
                break;
            default:
                break;
        }
    }

    /** An NPC menu entry picked: 32 [npc, entry] (the menu's box closes with the menu). */
    public void onEvent(int entry, Object npc) {
        GameUtil.confirmMenu(((Short) npc).shortValue(), (byte) entry);
    }

    public void onClosed(boolean ready) {
        GameUtil.showInfo("Mất kết nối với máy chủ");
        if (ready && AutoPlayer.autoLogin) {
            new Thread(this).start();
        }
    }

    public void onReconnect(boolean ready) {
        Game.alert("Không thể kết nối tới máy chủ");
        if (ready && AutoPlayer.autoLogin) {
            new Thread(this).start();
        }
    }

    /** Reconnects once the reader has closed the lost connection; the handshake then logs in. */
    public void run() {
        NetworkClient connection = NetworkClient.getPrimary();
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
        Message message = new Message((byte) -23);
        try {
            message.getOutput().writeUTF(GameMidlet.sessionToken);
            message.getOutput().writeInt(GameMidlet.sessionId);
            NetworkClient.getPrimary().send(message);
            relogging = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            message.close();
        }
    }
}

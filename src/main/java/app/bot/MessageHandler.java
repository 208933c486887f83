package app.bot;

import game.main.Game;
import game.main.GameMidlet;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Applies the server's messages to the state the game and the bot read, logs in again on a
 * running session, and answers the connection's lost/failed callbacks. The messages are listed
 * in the README's protocol section.
 */
public final class MessageHandler implements Runnable, CommandListener2 {

    private static MessageHandler instance;
    /** Set by autoLogin; the next map message starts the bot's relogin recovery. */
    private boolean relogging;
    /** The entries of the open NPC menu, its last rows. */
    private int choices;

    public static MessageHandler getInstance() {
        if (instance == null) {
            instance = new MessageHandler();
        }
        return instance;
    }

    public void handle(Packet packet) throws IOException {
        DataInputStream in = packet.getInput();
        Character player = Character.getPlayer();
        int n;
        switch (packet.type) {
            case -24: // map: short map, byte zone, byte overworld, byte n, n x label box
                MapInfo.mapId = in.readShort();
                MapInfo.zoneId = in.readByte();
                in.readByte();
                MapMover.moving = false;
                player.targetX = -1;
                GameData.monsters = GameData.enemies = new Vector();
                GameData.characters = new Vector();
                GameData.beanTrees = new Vector();
                GameData.getInstance().beanTree = null;
                Panel.panels = new Vector();
                n = in.readByte();
                for (int i = 0; i < n; i++) {
                    int left = in.readShort();
                    int top = in.readShort();
                    int right = in.readShort();
                    int bottom = in.readShort();
                    in.readByte();
                    boolean hidden = in.readByte() != 0;
                    Panel label = new Panel(in.readUTF(), (left + right) / 2, top);
                    label.visible = !hidden;
                    // a tap walks to the box's bottom, or to its middle when it is taller than 24
                    label.action = new Button(null, this, 1, new int[]{(left + right) / 2, bottom > top + 24 ? (top + bottom) / 2 : bottom});
                    Panel.register(label);
                }
                if (relogging) {
                    relogging = false;
                    GameState.zoneChanging = true;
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
                GameData.getInstance().zonePlayers = counts;
                GameData.getInstance().zoneLimits = limits;
                GameData.getInstance().zones = new Object[n];
                break;
            case -26: // player: int id, int hp, int max hp, short x, short y, byte rank, planet, flag, auto attack
                player.charId = in.readInt();
                player.hp = in.readInt();
                player.maxHp = in.readInt();
                player.x = in.readShort();
                player.y = in.readShort();
                player.rank = in.readByte();
                player.planet = in.readByte();
                player.state = in.readByte();
                GameState.commandActive = in.readByte() != 0;
                Connection2.primary().connected = true;
                break;
            case -28: // mobs: byte n, n x (int id, short x, short y, int hp, byte status, byte hidden)
                n = in.readByte();
                Vector mobs = new Vector();
                for (int i = 0; i < n; i++) {
                    Enemy mob = new Enemy();
                    mob.id = in.readInt();
                    mob.x = in.readShort();
                    mob.y = in.readShort();
                    mob.hp = in.readInt();
                    mob.state = in.readByte();
                    mob.dead = in.readByte() != 0;
                    mobs.addElement(mob);
                }
                GameData.monsters = GameData.enemies = mobs;
                break;
            case -31: // other players: byte n, n x (int id, short x, short y, byte flag)
                n = in.readByte();
                Vector players = new Vector();
                for (int i = 0; i < n; i++) {
                    Character other = new Character();
                    other.charId = in.readInt();
                    other.x = in.readShort();
                    other.y = in.readShort();
                    other.state = in.readByte();
                    players.addElement(other);
                }
                GameData.characters = players;
                break;
            case -35: // party: byte n, n x (int member id, int char id, byte status, byte beans)
                n = in.readByte();
                Vector members = new Vector();
                for (int i = 0; i < n; i++) {
                    PartyMember member = new PartyMember();
                    member.memberId = in.readInt();
                    member.charId = in.readInt();
                    member.status = in.readByte();
                    member.beans = in.readByte();
                    members.addElement(member);
                }
                PartyMember.members = members;
                break;
            case -36: // items: byte 0 bag / 1 box, byte n, n x (short id, -1 empty; byte type, int count, UTF text)
                boolean box = in.readByte() == 1;
                Actor[] slots = new Actor[in.readByte()];
                for (int i = 0; i < slots.length; i++) {
                    short id = in.readShort();
                    byte type = in.readByte();
                    int count = in.readInt();
                    String text = in.readUTF();
                    if (id >= 0) {
                        slots[i] = new Actor();
                        slots[i].stats = new ActorState();
                        slots[i].stats.itemId = id;
                        slots[i].stats.category = type;
                        slots[i].count = count;
                        slots[i].items = new Item[]{new Item()};
                        slots[i].items[0].template = slots[i].stats;
                        slots[i].items[0].text = text;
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
                SkillCheck.effects = effects;
                break;
            case -38: // bean tree: short x, short y, byte beans, byte capacity, short seconds, byte locked, byte stored
                UnitSprite tree = GameData.getInstance().beanTree;
                if (tree == null) {
                    tree = new UnitSprite(0, 0, 0, 0, 0, 0);
                }
                // the tree sprite, its beans and caption draw only for a non-zero type
                tree.unitType = 1;
                tree.x = in.readShort();
                tree.y = in.readShort();
                int beans = in.readByte();
                tree.maxPips = in.readByte();
                tree.pipX = new int[Math.max(tree.maxPips, Math.max(beans, tree.currentPips))];
                tree.pipY = new int[tree.pipX.length];
                for (int i = 0; i < tree.pipX.length; i++) {
                    tree.pipX[i] = i % 4 * 6;
                    tree.pipY[i] = i / 4 * 6;
                }
                // fewer beans answer a harvest: the picked ones fly off, one a frame
                tree.stopPips = beans;
                tree.removing = beans < tree.currentPips;
                if (!tree.removing) {
                    tree.currentPips = beans;
                }
                tree.timerSec = in.readShort();
                tree.locked = in.readByte() != 0;
                tree.labelDirty = true;
                Renderer.getLevel().senzuCount = in.readByte();
                GameData.getInstance().beanTree = tree;
                GameData.beanTrees = new Vector();
                GameData.beanTrees.addElement(tree);
                break;
            case -39: // text: byte 0 log / 1 alert / 2 paged dialog / 3 countdown / 4 mascot / 5 zone notice
                byte kind = in.readByte();
                String text = in.readUTF();
                if (kind == 0) {
                    Util.log(text);
                } else if (kind == 1) {
                    Game.showMessage(text);
                } else if (kind == 5) {
                    // a zone notice goes to the log unless the bot's zone filter takes it
                    if (!AutoBot.handleZoneChangeError(text)) {
                        Util.log(text);
                    }
                } else if (kind == 2) {
                    // the box goes once its last page closes; one arriving while a box is open waits for that
                    MessageBox2.showDeferred(text, new Command2(0, 0, 0, 0, 0, 0));
                } else if (kind == 8) {
                    // link box: OK opens the address and quits, Close shuts it
                    MessageBox2 link = MessageBox2.createBox(text, 100000, new Command2(0, 0, 0, 0, 0, 0));
                    link.okButton = new Button(Strings.okLabel, link, 1000, in.readUTF());
                    link.secondButton = new Button(Strings.closeLabel, link, 1001, null);
                    // on the left slot's spot as its own, so a tap hits it
                    link.secondButton.y = Game.screenHeight - SoftKeyBar.buttonHeight;
                    // OK on the centre slot, where a tap presses it; Close stops short of it, so a tap presses one
                    link.okButton.x = Game.screenWidth - SoftKeyBar.buttonWidth >> 1;
                    link.okButton.y = Game.screenHeight - SoftKeyBar.buttonHeight - 5;
                    link.secondButton.width = Math.min(SoftKeyBar.buttonWidth, link.okButton.x - 1);
                } else if (kind == 6) {
                    // please-wait box: it stays until another box opens or an empty text closes it
                    if (text.length() == 0) {
                        Character.currentDialog = null;
                    } else {
                        MessageBox2.createPopup(text, new Command2(0, 0, 0, 0, 0, 0));
                    }
                } else if (kind == 3) {
                    CountdownPopup countdown = new CountdownPopup();
                    countdown.init(text, new Button(Strings.okLabel, countdown, 1, null), new Button(Strings.closeLabel, countdown, 2, null));
                    GameData.getInstance().activePopup = countdown;
                } else if (text.length() == 0) {
                    CaptchaPanel.done = true;
                } else {
                    Renderer.getLevel().name = text;
                    Renderer.getLevel().captchaText = text;
                }
                break;
            case 33: // NPC menu: short npc, UTF title, byte n, n x UTF entry (a row each)
                int npc = in.readShort();
                StringBuffer rows = new StringBuffer(in.readUTF());
                choices = in.readByte();
                for (int i = 0; i < choices; i++) {
                    rows.append('\n').append(in.readUTF());
                }
                MessageBox2.showChoice(rows.toString(), new Command2(0, 0, 0, 0, 0, npc));
                MessageBox2.choiceDialog.secondButton = new Button(Strings.closeLabel, MessageBox2.choiceDialog, 1001, null);
                // on the left slot's spot as its own, so a tap hits it
                MessageBox2.choiceDialog.secondButton.y = Game.screenHeight - SoftKeyBar.buttonHeight;
                break;
            case -42: // effect: byte 0 burst at (x, y) / 1 arrow at caption x / 2 effect x on the player, y repeats / 3 effect x ends, short x, short y
                byte effect = in.readByte();
                short x = in.readShort();
                short y = in.readShort();
                if (effect == 0) {
                    Game.burst = new ParticleField(x, y);
                } else if (effect == 1) {
                    // the named caption is the task's, so the arrow shows over it
                    for (int i = 0; i < Panel.panels.size(); i++) {
                        ((Panel) Panel.panels.elementAt(i)).enabled = i == x;
                    }
                    ParticleField.selectTarget(x);
                } else if (effect == 2) {
                    EffectManager.addEffect(new Effect(x, 0, 0, -1, 10, y));
                } else {
                    EffectManager.removeById(x);
                }
                break;
            case -54: // task target: int mob id, byte count left (0 clears it); the arrow hops to it
                int mobId = in.readInt();
                byte left = in.readByte();
                for (int i = 0; i < GameData.enemies.size(); i++) {
                    Enemy enemy = (Enemy) GameData.enemies.elementAt(i);
                    if (enemy.id == mobId) {
                        enemy.state = left;
                    }
                }
                ParticleField.advanceTarget();
                break;
            default:
                break;
        }
    }

    /** A tap on a visible entry row of the NPC menu picks it: 32 [short npc, byte entry], and the menu closes. */
    public void pickChoice(MessageBox2 box) {
        int row = (Game.pointerY - (box.y - box.yShift + 12) + MessageBox2.menu.top) / 12;
        int entry = row - (box.wrappedLines.length - choices);
        // rows show down to 16 above the box bottom and, whole, from its top (MessageBox2.paint's clip)
        if (Game.pointerX >= box.x && Game.pointerX <= box.x + box.width && box.y - box.yShift + 12 + row * 12 - MessageBox2.menu.top >= box.y && Game.pointerY < box.y + box.height - 16 && entry >= 0 && entry < choices) {
            Game.clearPointer();
            Util.sendShortByte((short) box.command.id, (byte) entry);
            box.onEvent(1001, null);
        }
    }

    /** A tapped map label: the player walks to the point it holds. */
    public void onEvent(int id, Object param) {
        Character player = Character.getPlayer();
        player.targetX = ((int[]) param)[0];
        player.targetY = ((int[]) param)[1];
        player.facing = player.x > player.targetX ? -1 : 1;
    }

    /** The connection was lost. */
    public void onConnectionLost(boolean loggedIn) {
        Util.log("Mất kết nối với máy chủ");
        if (loggedIn && AutoBot.autoReconnect) {
            new Thread(this).start();
        }
    }

    /** The connection could not be made. */
    public void onConnectFailed(boolean loggedIn) {
        Game.showMessage("Không thể kết nối tới máy chủ");
        if (loggedIn && AutoBot.autoReconnect) {
            new Thread(this).start();
        }
    }

    /** Reconnects once the reader has closed the lost connection; the handshake then logs in. */
    public void run() {
        Connection2 connection = Connection2.primary();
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

    /** -23 [UTF token, int session]: logs in again on the session the handshake names. */
    public void autoLogin() {
        Packet packet = new Packet((byte) -23);
        try {
            packet.getOutput().writeUTF(GameMidlet.sessionToken);
            packet.getOutput().writeInt(GameMidlet.session);
            Connection2.primary().send(packet);
            relogging = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            packet.closeStreams();
        }
    }
}

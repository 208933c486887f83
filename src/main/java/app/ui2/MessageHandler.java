package app.ui2;

import unnamed.AnimFrame;
import unnamed.Animation;
import unnamed.Battle2;
import unnamed.Collision;
import unnamed.GameData;
import unnamed.Info;
import unnamed.Item;
import unnamed.MobType;
import unnamed.Pet2;
import unnamed.Player;
import unnamed.Script;
import unnamed.Slots;
import unnamed.UnitDefinition;
import unnamed.UnitState;
import unnamed.Zone;

import main.App;
import main.GameMidlet;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Applies the server's messages to the state the game and the bot read, logs in again on a
 * running session, and answers the session's lost/failed callbacks. The messages are listed in
 * the README's protocol section.
 */
public final class MessageHandler implements Runnable {

    private static MessageHandler instance;
    /** Set by autoLogin; the next map message starts the bot's relogin recovery. */
    private boolean relogging;
    private final java.util.Hashtable templates = new java.util.Hashtable();

    public static MessageHandler getInstance() {
        if (instance == null) {
            instance = new MessageHandler();
        }
        return instance;
    }

    public void dispatch(Packet packet) throws IOException {
        DataInputStream in = packet.getInput();
        Player player = Player.getInstance();
        int n;
        switch (packet.type) {
            case -24: // map: short map, byte zone, byte overworld, byte n, n x region button
                MapInfo.mapId = Collision.mapId = in.readShort();
                MapInfo.zoneId = in.readByte();
                MapInfo.overworld = in.readByte() != 0;
                MapMover.moving = false;
                player.moveTarget = null;
                player.pendingAction = null;
                Player.clearTransients();
                // the new map answers a map exit: input is free again
                Player.isEntering = Player.isExiting = false;
                GameData.mobs.removeAllElements();
                GameData.players.removeAllElements();
                GameData.items.removeAllElements();
                GameData.pets.removeAllElements();
                player.dropGoneTargets();
                Level.harvestList = new Vector();
                Level.getInstance().tree = null;
                MessageBox3.boxes = new Vector();
                MapInfo.buttons = new Vector();
                n = in.readByte();
                for (int i = 0; i < n; i++) {
                    new TextButton(in.readShort(), in.readShort(), in.readShort(), in.readShort(),
                            in.readByte() != 0, in.readByte() != 0, in.readUTF());
                }
                // then the map's scene, if the message has it
                Collision.sceneId = in.available() > 0 ? in.readShort() : 0;
                if (relogging) {
                    relogging = false;
                    GameState.reconnected = true;
                }
                break;
            case -61: // map tiles: short cols, short rows, byte map bits, short n, n x (short count, byte tile, short flags) row after row
                Collision.widthInTiles = in.readShort();
                Collision.heightInTiles = in.readShort();
                int bits = in.readByte();
                Collision.passable = (bits & 1) != 0;
                Collision.water = (bits & 2) != 0;
                Collision.safe = (bits & 4) != 0;
                Collision.bottomEdge = (bits & 8) != 0;
                Collision.exitReady = (bits & 16) != 0;
                Collision.tiles = new int[Collision.widthInTiles * Collision.heightInTiles];
                Collision.flags = new int[Collision.tiles.length];
                n = in.readShort();
                for (int i = 0, cell = 0; i < n; i++) {
                    int count = in.readShort();
                    int tile = in.readByte();
                    int flags = in.readShort();
                    for (int end = Math.min(cell + count, Collision.tiles.length); cell < end; cell++) {
                        Collision.tiles[cell] = tile;
                        Collision.flags[cell] = flags;
                    }
                }
                Collision.width = GameData.mapWidth = Collision.widthInTiles * Collision.tileSize;
                Collision.height = Collision.mapHeight = GameData.mapHeight = Collision.heightInTiles * Collision.tileSize;
                break;
            case -62: // exit zones: byte n, n x (short left, short top, short right, short bottom)
                Collision.zones.removeAllElements();
                n = in.readByte();
                for (int i = 0; i < n; i++) {
                    Zone zone = new Zone();
                    zone.left = in.readShort();
                    zone.top = in.readShort();
                    zone.right = in.readShort();
                    zone.bottom = in.readShort();
                    Collision.zones.addElement(zone);
                }
                break;
            case -65: // another player walks: int char id, short x, short y, byte 1 jumps there
                Player walker = other(in.readInt());
                int toX = in.readShort();
                int toY = in.readShort();
                if (walker != null) {
                    walker.moveTo(toX, toY, in.readByte());
                }
                break;
            case -68: // power steps: byte n, n x long power from which that level starts
                GameData.stepTimes = new long[in.readByte()];
                for (int i = 0; i < GameData.stepTimes.length; i++) {
                    GameData.stepTimes[i] = in.readLong();
                }
                break;
            case -69: // the player's power: long
                player.lastTick = in.readLong();
                player.updateProgress();
                break;
            case -70: // rest point: short x, short y
                player.setRestPoint(in.readShort(), in.readShort());
                break;
            case -71: // teleport: short x, short y, byte 1 sets the reference point there
                player.queueCommand(in.readShort(), in.readShort(), in.readByte());
                break;
            case -72: // look: int char id, short head, short body, short leg, short attack sprite (-1 keeps)
                Player looked = character(in.readInt());
                if (looked != null) {
                    looked.setAppearance(in.readShort(), in.readShort(), in.readShort(), in.readShort());
                }
                break;
            case -73: // task: byte step, byte line, byte n, n x UTF line
                Script script = new Script();
                script.step = in.readByte();
                script.lineIndex = in.readByte();
                script.lines = new String[in.readByte()];
                for (int i = 0; i < script.lines.length; i++) {
                    script.lines[i] = in.readUTF();
                }
                player.taskScript = script;
                Player.applyTaskStep(true);
                break;
            case -75: // body-part set: short id, byte n, n x (short sprite, byte offset x, byte offset y)
                if (GameData.slotSets == null) {
                    GameData.slotSets = new Slots[1024];
                }
                Slots set = new Slots();
                int setId = in.readShort();
                set.slots = new Slots.Part[in.readByte()];
                for (int i = 0; i < set.slots.length; i++) {
                    set.slots[i] = new Slots.Part();
                    set.slots[i].spriteId = in.readShort();
                    set.slots[i].offX = in.readByte();
                    set.slots[i].offY = in.readByte();
                }
                GameData.slotSets[setId] = set;
                break;
            case -52: // fireworks: short x, short y
                App.burst = new ParticleSystem(in.readShort(), in.readShort());
                break;
            case -53: // task hint: UTF text of the map caption the arrow points at
                String hint = in.readUTF();
                for (int i = 0; i < MessageBox3.boxes.size(); i++) {
                    String[] lines = ((MessageBox3) MessageBox3.boxes.elementAt(i)).lines;
                    if (lines != null && lines.length > 0 && hint.equals(lines[0])) {
                        ParticleSystem.selectTarget(i);
                    }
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
                Level.zonePlayers = counts;
                Level.zoneLimits = limits;
                break;
            case -26: // player: int id, int hp, int max hp, short x, short y, byte rank, race, flag, auto attack
                player.charId = in.readInt();
                player.currentHp = in.readInt();
                player.fullHp = in.readInt();
                player.posX = in.readShort();
                player.posY = in.readShort();
                player.healthBase = in.readByte();
                player.planet = in.readByte();
                player.pkFlag = in.readByte();
                // the local player and the spare, whose frame state an action saves and a teleport restores
                App.playerA = player;
                App.playerB = Player.getAltInstance();
                // on the map: standing, or down without HP
                player.state = player.currentHp > 0 ? 1 : 14;
                GameState.autoAttack = in.readByte() != 0;
                Session.primary().loggedIn = true;
                break;
            case -28: // mobs: byte n, n x (int id, short x, short y, int hp, byte status, byte hidden)
                n = in.readByte();
                GameData.mobs.removeAllElements();
                for (int i = 0; i < n; i++) {
                    MobType mob = new MobType();
                    mob.id = in.readInt();
                    mob.x = in.readShort();
                    mob.y = in.readShort();
                    mob.hp = in.readInt();
                    mob.status = in.readByte();
                    mob.hidden = in.readByte() != 0;
                    mob.posX = mob.x;
                    mob.posY = mob.y;
                    mob.state = mob.hp > 0 ? 2 : 0;
                    GameData.mobs.addElement(mob);
                }
                player.dropGoneTargets();
                break;
            case -31: // other players: byte n, n x (int id, short x, short y, byte flag)
                n = in.readByte();
                GameData.players.removeAllElements();
                for (int i = 0; i < n; i++) {
                    Player other = new Player();
                    other.charId = in.readInt();
                    other.posX = in.readShort();
                    other.posY = in.readShort();
                    other.pkFlag = in.readByte();
                    // standing and alive until its HP comes (-97)
                    other.state = other.currentHp = other.fullHp = 1;
                    // nor its skill: it has a plain one (move 0), so it shows and can attack
                    other.battle = new unnamed.Battle2(new unnamed.Battle2.Template());
                    GameData.players.addElement(other);
                }
                player.dropGoneTargets();
                break;
            case -78: // ground items: byte n, n x (short item id, byte type, short x, short y)
                n = in.readByte();
                GameData.items.removeAllElements();
                for (int i = 0; i < n; i++) {
                    Item item = new Item();
                    short itemId = in.readShort();
                    item.info = template(itemId, in.readByte());
                    item.x = in.readShort();
                    item.y = in.readShort();
                    GameData.items.addElement(item);
                }
                player.dropGoneTargets();
                break;
            case -79: // pets and NPCs: byte n, n x (int id, short x, short y, byte category)
                n = in.readByte();
                GameData.pets.removeAllElements();
                for (int i = 0; i < n; i++) {
                    Pet2 pet = new Pet2(in.readInt(), 1, in.readShort(), in.readShort(), 0, 0);
                    pet.template.category = in.readByte();
                    GameData.pets.addElement(pet);
                }
                player.dropGoneTargets();
                break;
            case -35: // party: byte n, n x (int member id, int char id, byte status, byte beans)
                n = in.readByte();
                Vector members = new Vector();
                for (int i = 0; i < n; i++) {
                    PartyMember member = new PartyMember();
                    member.memberId = in.readInt();
                    member.playerId = in.readInt();
                    member.status = in.readByte();
                    member.beans = in.readByte();
                    members.addElement(member);
                }
                PartyMember.members = members;
                break;
            case -36: // items: byte 0 bag / 1 box, byte n, n x (short id, -1 empty; byte type, int count, UTF text)
                boolean box = in.readByte() == 1;
                UnitState[] items = new UnitState[in.readByte()];
                for (int i = 0; i < items.length; i++) {
                    short id = in.readShort();
                    byte type = in.readByte();
                    int quantity = in.readInt();
                    String text = in.readUTF();
                    if (id >= 0) {
                        items[i] = new UnitState();
                        items[i].info = template(id, type);
                        items[i].subtype = i;
                        items[i].quantity = quantity;
                        items[i].name = text;
                    }
                }
                if (box) {
                    player.boxItems = items;
                    // equal stacks of the box merge
                    player.compactItems();
                } else {
                    player.bagItems = items;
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
                ResourceNode tree = Level.getInstance().tree;
                if (tree == null) {
                    tree = new ResourceNode(0, 0, MapInfo.mapId, 4, 1, 0);
                    tree.kind = tree.type;
                    tree.offsetX = new int[]{-12, 0, 12, -6, 6, -12, 0, 12, -6, 6};
                    tree.offsetY = new int[]{-20, -24, -20, -10, -10, -30, -34, -30, -40, -40};
                }
                tree.x = in.readShort();
                tree.y = in.readShort();
                n = in.readByte();
                // fewer beans than shown answers a harvest: they leave the tree one a frame
                tree.harvestPending = n < tree.amount;
                tree.minAmount = n;
                tree.amount = tree.harvestPending ? tree.amount : n;
                tree.capacity = in.readByte();
                tree.cooldown = in.readShort();
                tree.locked = in.readByte() != 0;
                tree.refreshLabel = true;
                Level.getInstance().storedCount = in.readByte();
                Level.getInstance().tree = tree;
                Level.harvestList = new Vector();
                Level.harvestList.addElement(tree);
                break;
            case -39: // text: byte 0 log / 1 alert / 2 paged box / 3 countdown / 4 captcha / 5 zone notice, UTF text
                byte kind = in.readByte();
                String text = in.readUTF();
                if (kind == 0) {
                    Commands.showMessage(text);
                } else if (kind == 1) {
                    App.showDialog(text);
                } else if (kind == 5) {
                    // a zone notice goes to the log unless the bot's zone filter takes it
                    if (!AutoBot.handleZoneDenied(text)) {
                        Commands.showMessage(text);
                    }
                } else if (kind == 2) {
                    MessageBox.showLater(text, new Sprite(0, 0, MapInfo.mapId, 0, 0, 0));
                } else if (kind == 3) {
                    CountdownBar countdown = new CountdownBar();
                    countdown.init(text, new Button(Strings.okLabel, countdown, 1, null), new Button(Strings.closeLabel, countdown, 2, null));
                    Level.getInstance().countdownBar = countdown;
                } else if (text.length() == 0) {
                    // only a shown mascot takes the trigger; a stale one would remove the next
                    CaptchaWidget.triggered = Level.getInstance().captcha != null;
                } else {
                    Level.getInstance().captchaText = text;
                    Level.getInstance().captcha = text;
                }
                break;
            case 32: // NPC menu: short npc, UTF title, byte n, n x UTF entry
                Sprite npc = new Sprite(0, 0, MapInfo.mapId, in.readShort(), 0, 0);
                String menu = in.readUTF();
                n = in.readByte();
                for (int i = 0; i < n; i++) {
                    menu += "\n" + in.readUTF();
                }
                MessageBox.showMenu(menu, npc);
                MessageBox.currentMenu.entries = n;
                MessageBox.currentMenu.centerButton = new Button(Strings.closeLabel, MessageBox.currentMenu, 1001, null);
                break;
            case -46: // link: UTF text, UTF url
                MessageBox link = MessageBox.create(in.readUTF(), 100000, new Sprite(0, 0, MapInfo.mapId, 0, 0, 0));
                link.leftButton = new Button(Strings.okLabel, link, 1000, in.readUTF());
                link.rightButton = new Button(Strings.closeLabel, link, 1001, null);
                // OK and Close where the left and right soft keys are, as high as the paged box's button
                link.leftButton.posY = link.rightButton.posY = App.height - 35;
                link.rightButton.posX = App.width - SoftKeys.buttonWidth;
                break;
            case -47: // box with the footer icon: UTF text
                MessageBox box2 = MessageBox.createPersistent(in.readUTF(), new Sprite(0, 0, MapInfo.mapId, 0, 0, 0));
                box2.centerButton = new Button(Strings.closeLabel, box2, 1001, null);
                break;
            case -48: // please wait: UTF text; an empty text closes the box
                String wait = in.readUTF();
                if (wait.length() == 0) {
                    App.activeDialog = null;
                } else {
                    App.messageBox.open();
                    App.messageBox.setText(wait);
                }
                break;
            case -45: // form: byte n fields, UTF text
                n = in.readByte();
                unnamed.ConfirmDialog.getInstance().open(n, in.readUTF());
                break;
            case -91: // skills: int mp, int max mp, byte selected, byte n, n x (short id, byte kind, byte mode, byte target type, short move, int damage, short range, short cost, short cooldown ms)
                player.energy = in.readInt();
                player.maxEnergy = in.readInt();
                int selected = in.readByte();
                player.equipment.removeAllElements();
                n = in.readByte();
                for (int i = 0; i < n; i++) {
                    Battle2.Template template = new Battle2.Template();
                    template.id = in.readShort();
                    template.kind = in.readByte();
                    template.mode = in.readByte();
                    template.targetType = in.readByte();
                    Battle2 skill = new Battle2(template);
                    skill.levelIndex = in.readShort();
                    skill.damage = in.readInt();
                    skill.range = in.readShort();
                    skill.costAmount = in.readShort();
                    skill.cooldown = skill.castCooldown = in.readShort();
                    player.equipment.addElement(skill);
                }
                player.battle = selected < n ? (Battle2) player.equipment.elementAt(selected) : null;
                break;
            case -92: // move: short id, byte hit effect (1-based), byte n, n x keyframe (byte frame, short spawn, short dx, short dy)
                unnamed.Level move = new unnamed.Level();
                move.id = in.readShort();
                move.effectIndex = in.readByte();
                move.primaryFrames = move.secondaryFrames = new AnimFrame[in.readByte()];
                for (int i = 0; i < move.primaryFrames.length; i++) {
                    AnimFrame frame = move.primaryFrames[i] = new AnimFrame();
                    frame.frameId = in.readByte();
                    frame.moveId = in.readShort();
                    frame.offsetX = in.readShort();
                    frame.offsetY = in.readShort();
                }
                GameData.levels[move.id] = move;
                break;
            case -93: // effect table: byte table (0 layers, 1 hit effects, 2 keyframe effects), byte n, n x (byte m, m x (short sprite, short dx, short dy))
                int table = in.readByte();
                Animation[] animations = new Animation[in.readByte()];
                for (int i = 0; i < animations.length; i++) {
                    animations[i] = new Animation();
                    animations[i].frames = new Animation.Frame[in.readByte()];
                    for (int j = 0; j < animations[i].frames.length; j++) {
                        Animation.Frame frame = animations[i].frames[j] = new Animation.Frame();
                        frame.spriteId = in.readShort();
                        frame.offsetX = in.readShort();
                        frame.offsetY = in.readShort();
                    }
                }
                if (table == 0) {
                    GameData.animations = animations;
                } else if (table == 1) {
                    GameData.effectTemplates = animations;
                } else {
                    GameData.equipmentData = animations;
                }
                break;
            case -94: // missile types: byte n, n x (short speed, byte steps a frame, short body sprite, short glow sprite)
                GameData.definitions = new UnitDefinition[in.readByte()];
                for (int i = 0; i < GameData.definitions.length; i++) {
                    UnitDefinition missile = GameData.definitions[i] = new UnitDefinition();
                    missile.baseSpeed = in.readShort();
                    missile.trailLength = in.readByte();
                    short body = in.readShort();
                    short glow = in.readShort();
                    missile.bodyFrames = new int[][]{{body, body, body}};
                    missile.glowFrames = new int[][]{{glow, glow, glow}};
                    missile.sparkFrames = missile.trailFrames = missile.flickerFrames = missile.flickerFramesAlt = new int[0];
                }
                break;
            case -95: // damage: int char id, int damage (0 a miss), int mp loss, byte magical
                Player hit = character(in.readInt());
                if (hit == null) {
                    break;
                }
                int damage = in.readInt();
                hit.takeDamage(damage, in.readInt(), in.readByte() != 0, false);
                if (damage > 0) {
                    hit.startHit();
                }
                break;
            case -96: // death and revive: int char id, byte 0 falls to (short x, short y) / 1 revives
                Player fallen = character(in.readInt());
                if (fallen == null) {
                    break;
                }
                if (in.readByte() == 0) {
                    fallen.setHome(in.readShort(), in.readShort());
                    if (fallen.isLocal) {
                        fallen.notifyDeath();
                    }
                } else {
                    fallen.startSpecial();
                }
                break;
            case -97: // a player's HP and pk: int char id, int hp, int max hp, byte pk mode, int duel char id (-1 none), int enemy char id (-1 none)
                Player pk = character(in.readInt());
                if (pk == null) {
                    break;
                }
                pk.currentHp = in.readInt();
                pk.fullHp = in.readInt();
                pk.pkMode = in.readByte();
                pk.duelTargetId = in.readInt();
                pk.enemyTargetId = in.readInt();
                break;
            case -77: // regen: int HP, int MP a player regains while up
                player.hpRegen = in.readInt();
                player.power = in.readInt();
                break;
            case -76: // a player's action: int char id, byte action (4 and 5 the local player answers with 125)
                Player actor = character(in.readInt());
                if (actor != null) {
                    actor.sendAction(in.readByte());
                }
                break;
            case -54: // task target: int mob id, byte count left (0 clears it); the arrow hops to it
                int mobId = in.readInt();
                byte left = in.readByte();
                for (int i = 0; i < GameData.mobs.size(); i++) {
                    MobType mob = (MobType) GameData.mobs.elementAt(i);
                    if (mob.id == mobId) {
                        mob.ready = left;
                    }
                }
                ParticleSystem.advanceSelection();
                break;
            default:
                break;
        }
    }

    /** The item template of an id: one object an id, so equal stacks are known by it; every item
     * stacks, its type (6 beans, 23 and 24 mounts) is its kind. */
    private Info template(short id, byte type) {
        Info info = (Info) templates.get(new Integer(id));
        if (info == null) {
            info = new Info();
            info.id = info.itemId = id;
            info.stackable = true;
            templates.put(new Integer(id), info);
        }
        info.type = info.kind = type;
        return info;
    }

    /** The other player with this char id, or null (the local player's own id gives null). */
    private static Player other(int charId) {
        for (int i = 0; i < GameData.players.size(); i++) {
            if (((Player) GameData.players.elementAt(i)).charId == charId) {
                return (Player) GameData.players.elementAt(i);
            }
        }
        return null;
    }

    /** The player with that character id: the player itself or another player on the map, else null. */
    private static Player character(int id) {
        return Player.getInstance().charId == id ? Player.getInstance() : other(id);
    }

    /** The connection was lost after it had been open a while. */
    public void onConnectionLost(boolean loggedIn) {
        Commands.showMessage("Mất kết nối với máy chủ");
        if (loggedIn && AutoBot.autoReconnect) {
            new Thread(this).start();
        } else {
            App.showDialog("Mất kết nối với máy chủ");
        }
    }

    /** The connection failed or dropped right after opening. */
    public void onConnectFailed(boolean loggedIn) {
        App.showDialog("Không thể kết nối tới máy chủ");
        if (loggedIn && AutoBot.autoReconnect) {
            new Thread(this).start();
        }
    }

    /** Reconnects once the reader has closed the lost connection; the handshake then logs in. */
    public void run() {
        Session connection = Session.primary();
        try {
            while (connection.open) {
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
            Session.primary().send(packet);
            relogging = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }
}

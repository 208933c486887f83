package app.game;

import game.main2.GameCanvas;
import java.util.Random;

public final class AutoBot extends Thread implements ActionHandler {

    private static boolean autoCatItem;
    private static boolean autoAskBeans;
    private static boolean autoGiveBeans;
    private static boolean autoHarvestBeans;
    private static boolean autoPetBuff;
    /**
     * Starts at -1 so it matches no zone before the first switch.
     */
    private static int lastZone;
    private static boolean buyingTdlt;
    public static int tdltBought;
    public static int tdltTarget;
    private static long lastBuyTime;
    private static boolean tdltPending;
    public static boolean paintBG;
    /**
     * Layout: [0] phase 0/1, [1] left x, [2] right x, [3] shared y, [4] map id. For example, a
     * player at (300, 400) gives 299, 301 and 350.
     */
    private static int[] flyPos;
    private static boolean flyAboveEnabled;
    /**
     * Layout: [0] map, [1] zone, [2] x, [3] y. Go-back, evacuation, the TDLT trip and both locks
     * all share it, and each overwrites it.
     */
    private static int[] savedPos;
    private static boolean savedPosActive;
    private static boolean lockMap;
    private static boolean lockPos;
    private static long lastLockTime;
    private static long lastTeleportTime;
    private static long lastRestockTime;
    private static boolean evacuating;
    private static boolean savedAutoAttack;
    public static boolean autoRelogin;
    private static boolean autoFlagPk;
    private static long lastFlagCheck;
    private static long lastBeanAskTime;
    private static AutoBot instance;
    private static long lastFlyTime;
    private static long lastMoveTime;
    private static long lastZoneCheckTime;
    private static boolean arrivedHome;
    private static boolean needsReturn;
    private static int beansBeforeHarvest;
    public static boolean buyingTdltEnabled;
    public static boolean autoTrainOn;
    public static boolean autoChangeZone;
    public static boolean autoBuyTdlt;
    public static boolean useTdlt;
    public static int colorBG;
    private static boolean autoUseCuongNo;
    private static boolean autoUseBoHuyet;
    private static boolean autoUseGiapXen;
    private static boolean autoUseMask;
    private static boolean autoUseMayDo;
    public static boolean autoGoBack;
    public static String botName;
    private static long lastPeriodicTime;
    /**
     * Layout: [0] map, [1] zone, the last idle location used by relogin recovery.
     */
    private static int[] savedZone;

    private Random random = new Random();

    static {
        Static.regClass(59);
        // Position arrays must exist before tick() indexes them.
        cinitclone();

    }

    /**
     * Loads the persisted toggles under the same keys onAction writes, and allocates the three
     * position arrays. clears() nulls those arrays, so this must run again before tick() or the
     * menu actions use them.
     */
    public static void cinitclone() {
        AutoBot.botName = "NguyenAn";
        AutoBot.lastZoneCheckTime = System.currentTimeMillis();
        AutoBot.autoTrainOn = true;
        AutoBot.autoBuyTdlt = GameState.getFlag("autoBuyTDLT");
        AutoBot.useTdlt = GameState.getFlag("useTDLT");
        AutoBot.colorBG = RecordStorage.loadInt("colorBG");
        AutoBot.autoUseCuongNo = GameState.getFlag("cn");
        AutoBot.autoUseBoHuyet = GameState.getFlag("bh");
        AutoBot.autoUseGiapXen = GameState.getFlag("gx");
        AutoBot.autoUseMask = GameState.getFlag("mask");
        AutoBot.autoUseMayDo = GameState.getFlag("md");
        AutoBot.autoGoBack = GameState.getFlag("goback");
        AutoBot.autoRelogin = GameState.getFlag("alogin");
        AutoBot.savedZone = new int[2];
        AutoBot.autoCatItem = GameState.getFlag("catitem");
        AutoBot.autoAskBeans = GameState.getFlag("xindau");
        AutoBot.autoGiveBeans = GameState.getFlag("chodau");
        AutoBot.autoHarvestBeans = GameState.getFlag("thudau");
        AutoBot.autoPetBuff = GameState.getFlag("petAuto");
        AutoBot.lastZone = -1;
        AutoBot.paintBG = GameState.getFlag("paintBG");
        AutoBot.savedPos = new int[4];
        AutoBot.flyPos = new int[5];
    }

    public static String onOffText(boolean on) {
        return on ? "Bật" : "Tắt";
    }

    /**
     * Returns true after showing any message that starts with either prefix; otherwise it shows
     * nothing.
     */
    public static boolean handleZoneError(String text) {
        if (text.startsWith("Chưa thể chuyển khu vực")) {
            PacketReader.logMessage(text);
            return true;
        } else if (text.startsWith("Không thể ")) {
            PacketReader.logMessage(text);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returning true swallows the message. While autoTrainOn is set, every message is swallowed
     * without display.
     */
    public static boolean handleZoneWarning(String text) {
        if (text.startsWith("Không thể đổi khu vực")) {
            return true;
        }
        if (AutoBot.autoTrainOn) {
            return true;
        }
        if (text.startsWith("Không thể đổi khu vực")) {
            PacketReader.logMessage(text);
            return true;
        }
        return false;
    }

    /**
     * Created on first call. clears() sets it to null, so the next call builds a new one.
     */
    public static AutoBot getInstance() {
        if (AutoBot.instance == null) {
            AutoBot.instance = new AutoBot();
        }
        return AutoBot.instance;
    }

    /**
     * Reacts to the pet's chat in either language. Only living, visible mobs whose status is
     * neither 0 nor 1 can be chosen as the target.
     */
    public static void handleChatMessage(String text) {

        if (AutoBot.autoPetBuff && (text.startsWith("Sao sư phụ không đánh đi") || text.startsWith("Why"))) {
            Sprites bestMob = null;
            int bestDistance = 0;
            for (int i = 0; i < Level.mobs.size(); i++) {
                Sprites mob = (Sprites) Level.mobs.elementAt(i);
                if (mob.hp > 0 && !mob.hidden && PacketReader.distanceTo(mob) > bestDistance && mob.status != 1 && mob.status != 0) {
                    bestDistance = PacketReader.distanceTo(mob);
                    bestMob = mob;
                }
            }
            if (bestMob != null) {
                Player targetMobs = new Player(null);
                targetMobs.addElement(bestMob);
                Player attackMobs = new Player(null);
                PacketReader.sendPetTargets(targetMobs, attackMobs, 1);
            }
        }
        // Gives the pet a bean when it asks for one.
        if (AutoBot.autoPetBuff && (text.startsWith("Sư phụ ơi cho con đậu thần") || text.startsWith("I need"))) {
            Level.getInstance().givePetBean();
        }
    }

    // Runs every frame; only acts while the game screen is shown.
    public static void tick() {
        boolean inGame = GameCanvas.currentScreen == Level.getInstance();
        if (inGame) {
            // Relogin recovery runs every 100 frames. It goes to the saved map first, then the
            // saved zone with a 1 s throttle. The zone id is applied to the current map, so the
            // map must match first. reconnected is cleared only when both match.
            if (!GameState.autoAttack && GameState.reconnected && !MapMover.moving && AutoBot.autoRelogin
                    && GameCanvas.frameCount % 100 == 0) {
                if (Stats.mapId != AutoBot.savedZone[0]) {
                    int mapId = AutoBot.savedZone[0];
                    Movement.stop();
                    MapMover.goToMap(mapId);
                } else if (Stats.mapId == AutoBot.savedZone[0] && Stats.zoneId != AutoBot.savedZone[1]
                        && System.currentTimeMillis() - AutoBot.lastMoveTime > 1000L) {
                    int zoneId = AutoBot.savedZone[1];
                    Game3.getInstance().changeZone(zoneId);
                    AutoBot.lastMoveTime = System.currentTimeMillis();
                } else if (Stats.zoneId == AutoBot.savedZone[1]) {
                    GameState.reconnected = false;
                }
            }
            // The go-back and return flow runs every 80 frames, only while auto attack is off.
            if ((AutoBot.autoGoBack || AutoBot.needsReturn) && !GameState.autoAttack && GameCanvas.frameCount % 80 == 0) {
                if (!PacketReader.isDead() && AutoBot.needsReturn && !MapMover.moving && !AutoBot.savedPosActive) {
                    AutoBot.savedPosActive = true;
                }
                // On death, the position is saved only if no return is already pending, so the
                // earlier target is not overwritten by the death spot. returnHome is resent at
                // most every 5 s.
                if (PacketReader.isDead() && System.currentTimeMillis() - AutoBot.lastTeleportTime > 5000L) {
                    if (!AutoBot.savedPosActive) {
                        AutoBot.savePosition();
                    }
                    AutoBot.savedPosActive = true;
                    Game3.getInstance().returnHome();
                    AutoBot.lastTeleportTime = System.currentTimeMillis();
                }
                // The home map is planet + 21; for example, planet 1 gives map 22. At most every 5
                // s, send request -1 and restock at NPC 4 when needed.
                if (!MapMover.moving && AutoBot.savedPosActive && Stats.mapId == Engine.getInstance().planet + 21
                        && System.currentTimeMillis() - AutoBot.lastRestockTime > 5000L) {
                    Game3.getInstance().sendRequest(-1);
                    if (needsRestock()) {
                        Game3.getInstance().openNpc(4);
                        PacketReader.sendMenuPick((short) 4, (byte) 0);
                    }
                    AutoBot.lastRestockTime = System.currentTimeMillis();
                }
                // The bot leaves home only at full hp and heads back to the saved map.
                if (!MapMover.moving && AutoBot.savedPosActive && Stats.mapId == Engine.getInstance().planet + 21
                        && Engine.getInstance().hp == Engine.getInstance().maxHp) {
                    int mapId = AutoBot.savedPos[0];
                    Movement.stop();
                    MapMover.goToMap(mapId);
                }
                // A pending return heads to the saved map when alive, away from home, and not
                // already there.
                if (!MapMover.moving && AutoBot.needsReturn && Stats.mapId != Engine.getInstance().planet + 21
                        && AutoBot.savedPosActive && !PacketReader.isDead()
                        && Stats.mapId != AutoBot.savedPos[0]) {
                    int mapId = AutoBot.savedPos[0];
                    Movement.stop();
                    MapMover.goToMap(mapId);
                }
                // Once on the saved map, the zone is fixed first, with a 1 s throttle. The walk to
                // the saved x/y waits 2 s after the last zone change, because the zone change
                // updates lastMoveTime. Clearing savedPosActive ends the return trip.
                if (AutoBot.savedPosActive && !PacketReader.isDead() && Stats.mapId == AutoBot.savedPos[0]
                        && System.currentTimeMillis() - AutoBot.lastMoveTime > 1000L) {
                    if (Stats.zoneId != AutoBot.savedPos[1]) {
                        int zoneId = AutoBot.savedPos[1];
                        Game3.getInstance().changeZone(zoneId);
                        AutoBot.lastMoveTime = System.currentTimeMillis();
                    } else {
                        if (System.currentTimeMillis() - AutoBot.lastMoveTime > 2000L) {
                            Movement.stop();
                            GameState.moveTo(AutoBot.savedPos[2], AutoBot.savedPos[3]);
                            AutoBot.savedPosActive = false;
                        }
                        // autoAttack is turned back on only if the TDLT auto-buy or the evacuation
                        // step had paused it. savedAutoAttack holds the autoAttack value from before
                        // the evacuation, and is set when a TDLT trip (which starts only during
                        // auto attack) hands over its return.
                        if (AutoBot.needsReturn) {
                            if (AutoBot.savedAutoAttack) {
                                GameState.autoAttack = true;
                            }
                            AutoBot.needsReturn = false;
                        }
                    }
                }
            }
            // Idle work is skipped while reconnecting, suspended, moving or returning.
            if (!GameState.reconnected && !GameState.suspended && !MapMover.moving && !AutoBot.savedPosActive) {
                // The periodic message shows at most every 10 minutes (600000 ms). It is checked
                // only on frames that are multiples of 1000.
                if (GameCanvas.frameCount % 1000 == 0 && System.currentTimeMillis() - AutoBot.lastPeriodicTime > 600000L) {
                    PacketReader.logMessage(PacketReader.unscramble(InfoOverlay.labels[0]));
                    AutoBot.lastPeriodicTime = System.currentTimeMillis();
                }
                // savedZone follows the player only while idle, so a relogin returns to the last
                // idle spot rather than a trip destination.
                if (AutoBot.autoRelogin && (Stats.mapId != AutoBot.savedZone[0] || Stats.zoneId != AutoBot.savedZone[1])) {
                    AutoBot.savedZone[0] = Stats.mapId;
                    AutoBot.savedZone[1] = Stats.zoneId;
                }
                if (GameCanvas.frameCount % 120 == 0) {
                    // A bean is requested at most every 310 s.
                    if (AutoBot.autoAskBeans && System.currentTimeMillis() - AutoBot.lastBeanAskTime > 310000L) {
                        PacketReader.askForBean(1, "null", -1);
                        AutoBot.lastBeanAskTime = System.currentTimeMillis();
                    }
                    // A bean goes to the first party member with status 1, other than the player,
                    // who has fewer than 5 beans. At most one is given every 120 frames, and only
                    // while the box holds type-6 items.
                    if (AutoBot.autoGiveBeans && AutoBot.countBeans() > 0) {
                        for (int i = 0; i < PartyMember.members.size(); i++) {
                            PartyMember member = (PartyMember) PartyMember.members.elementAt(i);
                            if (member != null && member.status == 1 && member.charId != Engine.getInstance().charId
                                    && member.beanCount < 5) {
                                int memberId = member.memberId;
                                Game3.getInstance().giveBean(memberId);
                                break;
                            }
                        }
                    }
                    // Harvesting runs only at home. beansBeforeHarvest holds the tree's beans from
                    // before the NPC opens and is reset to 0 once they drop below it.
                    if (AutoBot.autoHarvestBeans && Stats.mapId == Engine.getInstance().planet + 21) {
                        if (Level.harvestList.size() != 0 && AutoBot.needsRestock()) {
                            AutoBot.beansBeforeHarvest = PacketReader.getTreeBeans();
                            Game3.getInstance().openNpc(4);
                            PacketReader.sendMenuPick((short) 4, (byte) 0);
                        }
                        if (AutoBot.beansBeforeHarvest > 0 && PacketReader.getTreeBeans() < AutoBot.beansBeforeHarvest) {
                            AutoBot.beansBeforeHarvest = 0;
                        }
                    }
                }
                if (!PacketReader.isDead()) {
                    boolean flaggedPlayerSeen;
                    // Flag 8 is raised when no other player with charId > 0 carries a flag, and
                    // flag 0 is set when any does. Changes happen at most once per second.
                    if (AutoBot.autoFlagPk && GameCanvas.frameCount % 80 == 0) {
                        flaggedPlayerSeen = false;
                        for (int i = 0; i < Level.players.size(); i++) {
                            Engine other = (Engine) Level.players.elementAt(i);
                            if (other != null && other.charId > 0 && other.flagType != 0) {
                                flaggedPlayerSeen = true;
                                break;
                            }
                        }
                        if (System.currentTimeMillis() - AutoBot.lastFlagCheck > 1000L) {
                            if (!flaggedPlayerSeen && Engine.getInstance().flagType != 8) {
                                PacketReader.sendPkFlag((byte) 8);
                            } else if (flaggedPlayerSeen && Engine.getInstance().flagType != 0) {
                                PacketReader.sendPkFlag((byte) 0);
                            }
                            AutoBot.lastFlagCheck = System.currentTimeMillis();
                        }
                    }
                    // Every 40 frames during auto attack, send 521 if the item still has uses and
                    // skill 4387 is not active.
                    if (AutoBot.useTdlt && AutoBot.hasTdltUses() && GameState.autoAttack && !SkillCheck.hasEffect(4387)
                            && GameCanvas.frameCount % 40 == 0) {
                        PacketReader.useItem(521);
                    }
                    // Locks and auto attack exclude each other, and auto attack wins. This check
                    // must run before the lock block so a lock never moves the player while
                    // attacking.
                    if ((AutoBot.lockPos || AutoBot.lockMap) && GameState.autoAttack) {
                        AutoBot.lockPos = false;
                        AutoBot.lockMap = false;
                        PacketReader.logMessage(
                                "Chức năng khoá map, khu và toạ độ không hoạt động khi dùng Sát thủ lệnh");
                    }
                    // The lock is enforced every 40 frames.
                    if ((AutoBot.lockPos || AutoBot.lockMap) && GameCanvas.frameCount % 40 == 0 && !GameState.autoAttack) {
                        if (AutoBot.lockMap) {
                            if (AutoBot.savedPos[0] != Stats.mapId) {
                                int mapId = AutoBot.savedPos[0];
                                Movement.stop();
                                MapMover.goToMap(mapId);
                            }
                            if (AutoBot.savedPos[0] == Stats.mapId && AutoBot.savedPos[1] != Stats.zoneId
                                    && System.currentTimeMillis() - AutoBot.lastMoveTime > 1000L) {
                                int zoneId = AutoBot.savedPos[1];
                                Game3.getInstance().changeZone(zoneId);
                                AutoBot.lastMoveTime = System.currentTimeMillis();
                            }
                        }
                        // Position lock relies on savedPos[0], [2] and [3] from action 27. It does
                        // not check the zone.
                        if (AutoBot.lockPos) {
                            if (Stats.mapId == AutoBot.savedPos[0]) {
                                if (System.currentTimeMillis() - AutoBot.lastLockTime > 1000L
                                        && (AutoBot.savedPos[2] != Engine.getInstance().x
                                        || AutoBot.savedPos[3] != Engine.getInstance().y)) {
                                    Movement.stop();
                                    GameState.moveTo(AutoBot.savedPos[2], AutoBot.savedPos[3]);
                                    AutoBot.lastLockTime = System.currentTimeMillis();
                                }
                            } else {
                                int mapId = AutoBot.savedPos[0];
                                Movement.stop();
                                MapMover.goToMap(mapId);
                            }
                        }
                    }
                    if (AutoBot.autoTrainOn && GameCanvas.frameCount % 70 == 0) {
                        Game3.getInstance().sendPing();
                    }
                    // Auto zone change runs every 60 frames, and only once 210 s have passed since
                    // lastZoneCheckTime. That timer is refreshed only when the current zone equals
                    // lastZone, that is, after a switch has landed. A switch happens only if the
                    // target has at least two fewer players. For example, from 10 players a target
                    // with 8 is taken, but one with 9 is not. Any exception skips this check for
                    // the frame.
                    if (!AutoBot.lockMap && AutoBot.autoChangeZone && GameCanvas.frameCount % 60 == 0
                            && System.currentTimeMillis() - AutoBot.lastZoneCheckTime > 210000L) {
                        try {
                            int zoneId = PacketReader.findQuietestZone();
                            if (Stats.zoneId == AutoBot.lastZone) {
                                AutoBot.lastZoneCheckTime = System.currentTimeMillis();
                            }
                            if (Stats.zoneId != zoneId
                                    && System.currentTimeMillis() - AutoBot.lastMoveTime > 5000L
                                    && PacketReader.getZonePlayers(zoneId) < PacketReader.getZonePlayers(Stats.zoneId) - 1) {
                                PacketReader.logMessage("Chuyển sang khu vực " + zoneId + "\nCó số người: "
                                        + PacketReader.getZonePlayers(zoneId) + "/" + PacketReader.getZoneLimit(zoneId));
                                Game3.getInstance().changeZone(zoneId);
                                AutoBot.lastZone = zoneId;
                                AutoBot.lastMoveTime = System.currentTimeMillis();
                            }
                        } catch (Exception ex) {
                        }
                    }
                    // The buy loop runs every 50 frames, only on map 5 and at rank 2 or above;
                    // anywhere else it cancels and resets the count. The NPC is opened only when
                    // the player already stands exactly at (981, 408), so the first pass may only
                    // start the walk. After that it buys once per second until tdltBought equals
                    // tdltTarget.
                    if (AutoBot.buyingTdltEnabled && GameCanvas.frameCount % 50 == 0) {
                        if (Stats.mapId == 5 && Engine.getInstance().getRank() >= 2) {
                            if (!AutoBot.buyingTdlt) {
                                AutoBot.tdltBought = 0;
                                Movement.stop();
                                GameState.moveTo(981, 408);
                                if (Engine.getInstance().x == 981 && Engine.getInstance().y == 408) {
                                    Game3.getInstance().openNpc(39);
                                    Game3.getInstance().openNpc(39);
                                    PacketReader.sendMenuPick((short) 39, (byte) 3);
                                    AutoBot.buyingTdlt = true;
                                    PacketReader.logMessage("Mua item TĐLT: " + AutoBot.tdltTarget + " lần");
                                }
                            }
                            if (AutoBot.buyingTdlt && System.currentTimeMillis() - AutoBot.lastBuyTime > 1000L
                                    && AutoBot.tdltBought < AutoBot.tdltTarget) {
                                PacketReader.sendCode(521);
                                AutoBot.lastBuyTime = System.currentTimeMillis();
                                AutoBot.tdltBought++;
                            }
                            if (AutoBot.tdltBought == AutoBot.tdltTarget) {
                                PacketReader.logMessage("Đã mua xong " + AutoBot.tdltBought + " lần TĐLT");
                                AutoBot.buyingTdlt = false;
                                AutoBot.buyingTdltEnabled = false;
                            }
                        } else {
                            PacketReader.logMessage("Phải đứng ở map Đảo kamê");
                            AutoBot.buyingTdlt = false;
                            AutoBot.buyingTdltEnabled = false;
                            AutoBot.tdltBought = 0;
                        }
                    }
                    // When the TDLT item runs out during auto attack, pause the attack, save the
                    // position, set a target of 10 and travel to map 5. tdltPending stops this
                    // from restarting mid-trip. Once on map 5 the buy loop is enabled. When the
                    // count is reached and the item is present, needsReturn hands control to the
                    // go-back block.
                    if (AutoBot.autoBuyTdlt && GameCanvas.frameCount % 50 == 0 && Engine.getInstance().getRank() >= 2) {
                        try {
                            if (!AutoBot.hasTdltUses() && !AutoBot.tdltPending && GameState.autoAttack) {
                                AutoBot.tdltPending = true;
                                GameState.autoAttack = false;
                                AutoBot.savePosition();
                                AutoBot.tdltTarget = 10;
                                Movement.stop();
                                MapMover.goToMap(5);
                            }
                            if (Stats.mapId == 5 && !AutoBot.buyingTdltEnabled && !AutoBot.hasTdltUses() && AutoBot.tdltPending) {
                                AutoBot.buyingTdltEnabled = true;
                            } else if (AutoBot.tdltBought == AutoBot.tdltTarget && Stats.mapId == 5
                                    && !AutoBot.needsReturn && AutoBot.hasTdltUses() && AutoBot.tdltPending) {
                                AutoBot.tdltPending = false;
                                AutoBot.savedAutoAttack = true;
                                AutoBot.needsReturn = true;
                            }
                        } catch (Exception ex) {
                        }
                    }
                    // Each consumable below is sent only if it is in the bag and its paired effect
                    // is not active, checked every 100 frames.
                    if (AutoBot.autoUseCuongNo && AutoBot.hasItemInBag(381) && GameCanvas.frameCount % 100 == 0
                            && !PacketReader.hasEffect(2754)) {
                        PacketReader.useItem(381);
                    }
                    if (AutoBot.autoUseBoHuyet && AutoBot.hasItemInBag(382) && GameCanvas.frameCount % 100 == 0
                            && !PacketReader.hasEffect(2755)) {
                        PacketReader.useItem(382);
                    }
                    if (AutoBot.autoUseGiapXen && AutoBot.hasItemInBag(384) && GameCanvas.frameCount % 100 == 0
                            && !PacketReader.hasEffect(2757)) {
                        PacketReader.useItem(384);
                    }
                    if (AutoBot.autoUseMask && AutoBot.hasItemInBag(764) && GameCanvas.frameCount % 100 == 0
                            && !PacketReader.hasEffect(7149)) {
                        PacketReader.useItem(764);
                    }
                    if (AutoBot.autoUseMayDo && AutoBot.hasItemInBag(379) && GameCanvas.frameCount % 100 == 0
                            && !PacketReader.hasEffect(2758)) {
                        PacketReader.useItem(379);
                    }
                    // Every 30 frames, alternate between the two flyPos points on the recorded
                    // map. This is refused while the position lock is on, because both would issue
                    // moves.
                    if (AutoBot.flyAboveEnabled && GameCanvas.frameCount % 30 == 0) {
                        if (AutoBot.lockPos) {
                            PacketReader.logMessage("Tắt cái khoá vị trí đi mới bật được cái này");
                            AutoBot.flyAboveEnabled = false;
                        } else if (Stats.mapId == AutoBot.flyPos[4]) {
                            if (System.currentTimeMillis() - AutoBot.lastFlyTime > 250L && AutoBot.flyPos[0] == 0) {
                                Movement.stop();
                                GameState.moveTo(AutoBot.flyPos[1], AutoBot.flyPos[3]);
                                AutoBot.flyPos[0] = 1;
                                AutoBot.lastFlyTime = System.currentTimeMillis();
                            }
                            if (System.currentTimeMillis() - AutoBot.lastFlyTime > 250L && AutoBot.flyPos[0] == 1) {
                                Movement.stop();
                                GameState.moveTo(AutoBot.flyPos[2], AutoBot.flyPos[3]);
                                AutoBot.flyPos[0] = 0;
                                AutoBot.lastFlyTime = System.currentTimeMillis();
                            }
                        }
                    }
                    if (AutoBot.autoCatItem && GameCanvas.frameCount % 110 == 0) {
                        AutoBot.handleEvacuation();
                    }
                }
            }
        }
    }

    private static boolean hasItemInBag(int itemId) {
        for (int i = 0; i < Engine.getInstance().bagItems.length; i++) {
            ItemSlot item = Engine.getInstance().bagItems[i];
            if (item != null && item.item.id == itemId) {
                return true;
            }
        }
        return false;
    }

    public static void refresh() {
    }

    // Whether the box already holds a stack of more than 98 of this item.
    private static boolean isBoxStackFull(int itemId) {
        try {
            for (int i = 0; i < Engine.getInstance().boxItems.length; i++) {
                ItemSlot item = Engine.getInstance().boxItems[i];
                if (item != null && item.quantity > 98 && item.item.id == itemId) {
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Reads the remaining uses of the first item with template 521 in the bag from its description
     * text. It drops the first 18 characters and the last 5, then parses what is left. For
     * example, an 18-character prefix, then "12", then a 5-character suffix gives 12 and returns
     * true. A parse failure returns false. A description shorter than 23 characters throws from
     * substring instead.
     */
    private static boolean hasTdltUses() {
        for (int i = 0; i < Engine.getInstance().bagItems.length; i++) {
            ItemSlot item = Engine.getInstance().bagItems[i];
            if (item != null && item.item.id == 521) {
                String description = item.getText().substring(18, item.getText().length());
                try {
                    int usesLeft = Integer.parseInt(description.substring(0, description.length() - 5));
                    return usesLeft > 0;
                } catch (NumberFormatException ex) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * False while a popup is visible or the tree has no beans. Otherwise true when the box holds
     * fewer than 20 type-6 items, or when storedCount is below 10 (20 on planet 1).
     */
    private static boolean needsRestock() {
        return !Level.getInstance().popup.visible
                && PacketReader.getTreeBeans() > 0
                && (countBeans() < 20 || Level.getInstance().storedCount < (Engine.getInstance().planet != 1 ? 10 : 20));
    }

    /**
     * Sums the quantities of type-6 box items; an empty box gives 0.
     */
    private static int countBeans() {
        int total = 0;
        for (int i = 0; i < Engine.getInstance().boxItems.length; i++) {
            ItemSlot item = Engine.getInstance().boxItems[i];
            if (item != null && item.item.type == 6) {
                total += item.quantity;
            }
        }
        return total;
    }

    // Goes home and moves nearly full bag stacks into the box.
    private static void handleEvacuation() {
        try {
            // Evacuation starts only away from home and when it is not already running. It is
            // triggered by the first bag stack over 90 whose box stack is not already over 98, and
            // only when the box has a free slot.
            if (Stats.mapId != Engine.getInstance().planet + 21 && !AutoBot.evacuating) {
                for (int i = 0; i < Engine.getInstance().bagItems.length; i++) {
                    ItemSlot item = Engine.getInstance().bagItems[i];
                    if (item != null && item.quantity > 90 && !AutoBot.isBoxStackFull(item.item.id)
                            && AutoBot.hasEmptySlot()) {
                        AutoBot.savedAutoAttack = GameState.autoAttack;
                        GameState.autoAttack = false;
                        AutoBot.evacuating = true;
                        AutoBot.savePosition();
                        int mapId = Engine.getInstance().planet + 21;
                        Movement.stop();
                        MapMover.goToMap(mapId);
                        break;
                    }
                }
            }
            // On arrival home, start a 5 s wait stamped in lastBuyTime, the same field the TDLT
            // buy loop throttles on.
            if (Stats.mapId == Engine.getInstance().planet + 21 && !AutoBot.arrivedHome && AutoBot.evacuating
                    && !AutoBot.needsReturn) {
                AutoBot.arrivedHome = true;
                AutoBot.lastBuyTime = System.currentTimeMillis();
            }
            // After the wait, every bag stack over 90 is moved with moveItem(1, slot). needsReturn
            // then sends the player back to the saved spot. slot is a byte, so this expects at
            // most 128 bag slots.
            if (AutoBot.arrivedHome && System.currentTimeMillis() - AutoBot.lastBuyTime > 5000L) {
                for (byte slot = (byte) (Engine.getInstance().bagItems.length - 1); slot >= 0; slot--) {
                    ItemSlot item = Engine.getInstance().bagItems[slot];
                    if (item != null && item.quantity > 90) {
                        Game3.getInstance().moveItem((byte) 1, slot);
                    }
                }
                AutoBot.needsReturn = true;
                AutoBot.arrivedHome = false;
                AutoBot.evacuating = false;
            }
        } catch (Exception ex) {
        }
    }

    private static void savePosition() {
        AutoBot.savedPos[0] = Stats.mapId;
        AutoBot.savedPos[1] = Stats.zoneId;
        AutoBot.savedPos[2] = Engine.getInstance().x;
        AutoBot.savedPos[3] = Engine.getInstance().y;
    }

    public static boolean isRunning() {
        return GameState.autoAttack || autoRelogin;
    }

    /**
     * Starts at index 1, so box slot 0 never counts as free. Exceptions count as false.
     */
    private static boolean hasEmptySlot() {
        try {
            for (int i = 1; i < Engine.getInstance().boxItems.length; i++) {
                ItemSlot item = Engine.getInstance().boxItems[i];
                if (item == null) {
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    @Override
    public final void onAction(int action, Object param) {
        switch (action) {
            case 1:
                autoFlagPk = !autoFlagPk;
                PacketReader.logMessage("Đã " + (autoFlagPk ? "bật" : "tắt") + " treo cờ né PK");
                break;
            case 2:
                autoChangeZone = !autoChangeZone;
                GameCanvas.showAlert(
                        "Đã " + (autoChangeZone ? "bật" : "tắt")
                        + " tự động chuyển sang khu vực vắng sau môi 2 phút\nTính năng không hoạt động khi khoá map và khu");
                break;
            case 3:
                // A manual run always targets 100 purchases; the auto-buy trip uses 10.
                AutoBot.buyingTdltEnabled = !AutoBot.buyingTdltEnabled;
                AutoBot.tdltTarget = 100;
                PacketReader.logMessage(AutoBot.buyingTdltEnabled ? "Auto mua item TĐLT" : "Huỷ tự động mua item TĐLT");
                break;
            case 4:
                autoBuyTdlt = !autoBuyTdlt;
                RecordStorage.saveByte("autoBuyTDLT", autoBuyTdlt ? 1 : 0);
                PacketReader.logMessage(onOffText(autoBuyTdlt) + " tự động mua item TĐLT khi hết, yêu cầu bật Sát thủ lệnh");
                break;
            case 5:
                InfoOverlay.visible = !InfoOverlay.visible;
                RecordStorage.saveByte("paint", InfoOverlay.visible ? 1 : 0);
                break;
            case 6:
                Player tdltMenu = new Player("TDLT");
                tdltMenu.addElement(new Button("Tự động\nmua TĐLT\n" + onOffText(buyingTdltEnabled), this, 3, null));
                tdltMenu.addElement(new Button("Mua TĐLT\nkhi hết\n" + onOffText(autoBuyTdlt), this, 4, null));
                tdltMenu.addElement(new Button("Tự dùng\nTĐLT\n" + onOffText(useTdlt), this, 7, null));
                tdltMenu.addElement(new Button("Tự cất\nitem full\n" + onOffText(autoCatItem), this, 30, null));
                GameCanvas.menu.show(tdltMenu);
                break;
            case 7:
                useTdlt = !useTdlt;
                RecordStorage.saveByte("useTDLT", AutoBot.useTdlt ? 1 : 0);
                PacketReader.logMessage(onOffText(AutoBot.useTdlt) + " tự động sử dụng item Tự động luyện tập khi dùng Sát thủ lệnh");
                break;
            case 8:
                Player bgMenu = new Player("background");
                bgMenu.addElement(new Button("Mặc định", this, 12, null));
                bgMenu.addElement(new Button("Đen", this, 9, null));
                bgMenu.addElement(new Button("Xanh", this, 10, null));
                bgMenu.addElement(new Button("Xám", this, 11, null));
                bgMenu.addElement(new Button("Ngẫu nhiên", this, 13, null));
                GameCanvas.menu.show(bgMenu);
                break;
            case 9:
                colorBG = 0;
                paintBG = true;
                RecordStorage.saveInt("colorBG", 0);
                RecordStorage.saveByte("paintBG", 1);
                break;
            case 10:
                colorBG = 255255255;
                paintBG = true;
                RecordStorage.saveInt("colorBG", colorBG);
                RecordStorage.saveByte("paintBG", 1);
                break;
            case 11:
                colorBG = 999999;
                paintBG = true;
                RecordStorage.saveInt("colorBG", 999999);
                RecordStorage.saveByte("paintBG", 1);
                break;
            case 12:
                paintBG = false;
                RecordStorage.saveByte("paintBG", 0);
                break;
            case 13:
                paintBG = true;
                // The stored random value is read back so colorBG matches what was saved.
                RecordStorage.saveInt("colorBG", random.nextInt(19154008));
                colorBG = RecordStorage.loadInt("colorBG");
                RecordStorage.saveByte("paintBG", 1);
                break;
            case 14:
                Player itemMenu = new Player("item");
                itemMenu.addElement(new Button("Cuồng nộ\n" + onOffText(autoUseCuongNo), this, 15, null));
                itemMenu.addElement(new Button("Bổ huyết\n" + onOffText(autoUseBoHuyet), this, 16, null));
                itemMenu.addElement(new Button("Giáp xên\n" + onOffText(autoUseGiapXen), this, 17, null));
                itemMenu.addElement(new Button("Khẩu trang\n" + onOffText(autoUseMask), this, 18, null));
                itemMenu.addElement(new Button("Máy dò\nCapsule\n" + onOffText(autoUseMayDo), this, 28, null));
                GameCanvas.menu.show(itemMenu);
                break;
            case 15:
                autoUseCuongNo = !autoUseCuongNo;
                RecordStorage.saveByte("cn", autoUseCuongNo ? 1 : 0);
                PacketReader.logMessage(onOffText(autoUseCuongNo) + " tự động sử dụng item Cuồng nộ");
                break;
            case 16:
                autoUseBoHuyet = !autoUseBoHuyet;
                RecordStorage.saveByte("bh", autoUseBoHuyet ? 1 : 0);
                PacketReader.logMessage(onOffText(autoUseBoHuyet) + " tự động sử dụng item Bổ huyết");
                break;
            case 17:
                autoUseGiapXen = !autoUseGiapXen;
                RecordStorage.saveByte("gx", autoUseGiapXen ? 1 : 0);
                PacketReader.logMessage(onOffText(autoUseGiapXen) + " tự động sử dụng item Giáp xên");
                break;
            case 18:
                autoUseMask = !autoUseMask;
                RecordStorage.saveByte("mask", autoUseMask ? 1 : 0);
                PacketReader.logMessage(onOffText(autoUseMask) + " tự động sử dụng item Khẩu trang");
                break;
            case 19:
                autoGoBack = !autoGoBack;
                RecordStorage.saveByte("goback", autoGoBack ? 1 : 0);
                PacketReader.logMessage(onOffText(autoGoBack) + " tự động goback khi kiệt sức");
                break;
            case 20:
                autoAskBeans = !autoAskBeans;
                RecordStorage.saveByte("xindau", autoAskBeans ? 1 : 0);
                PacketReader.logMessage(onOffText(autoAskBeans) + " tự động xin đậu thần");
                break;
            case 21:
                autoGiveBeans = !autoGiveBeans;
                RecordStorage.saveByte("chodau", autoGiveBeans ? 1 : 0);
                PacketReader.logMessage(onOffText(autoGiveBeans) + " tự động cho đậu thần");
                break;
            case 22:
                if (!autoHarvestBeans) {
                    GameCanvas.showAlert("Tính năng này chỉ hoạt động khi đứng ở trong nhà, đã bật tự thu đậu");
                    autoHarvestBeans = true;
                    RecordStorage.saveByte("thudau", 1);
                } else {
                    autoHarvestBeans = false;
                    RecordStorage.saveByte("thudau", 0);
                    PacketReader.logMessage("Đã tắt tự động thu hoạch đậu");
                }
                break;
            case 23:
                Player senzuMenu = new Player("senzu");
                senzuMenu.addElement(new Button("Tự động\nxin đậu\n" + onOffText(autoAskBeans), this, 20, null));
                senzuMenu.addElement(new Button("Tự động\ncho đậu\n" + onOffText(autoGiveBeans), this, 21, null));
                senzuMenu.addElement(new Button("Tự động\nthu đậu\n" + onOffText(autoHarvestBeans), this, 22, null));
                GameCanvas.menu.show(senzuMenu);
                break;
            case 24:
                Player setMenu = new Player("Set");
                setMenu.addElement(new Button("Tự động\nbuff đệ\n" + onOffText(autoPetBuff), this, 25, null));
                setMenu.addElement(new Button("Khoá map\nvà khu\n" + onOffText(lockMap), this, 26, null));
                setMenu.addElement(new Button("Khoá \nvị trí\n" + onOffText(lockPos), this, 27, null));
                setMenu.addElement(new Button("Treo cờ\nchống PK\n" + onOffText(autoFlagPk), this, 1, null));
                setMenu.addElement(new Button("Bay\ntrên không\n" + onOffText(flyAboveEnabled), this, 29, null));
                setMenu.addElement(new Button("Xin & cho\nđậu thần", this, 23, null));
                GameCanvas.menu.show(setMenu);
                break;
            case 25:
                autoPetBuff = !autoPetBuff;
                RecordStorage.saveByte("petAuto", AutoBot.autoPetBuff ? 1 : 0);
                PacketReader.logMessage("Đã " + (autoPetBuff ? "bật" : "tắt") + " tự động buff đệ tử");
                break;
            // Allowed to turn off even during auto attack. Only the map and zone of savedPos are
            // written.
            case 26:
                if (lockMap || !GameState.autoAttack) {
                    AutoBot.lockMap = !AutoBot.lockMap;
                    AutoBot.savedPos[0] = Stats.mapId;
                    AutoBot.savedPos[1] = Stats.zoneId;
                    PacketReader.logMessage("Đã " + (AutoBot.lockMap ? "bật" : "tắt") + " khoá map và khu");
                    return;
                }
                PacketReader.logMessage("Chức năng vô hiệu khi sử dụng Sát thủ lệnh");
                break;
            // Writes the map, x and y. The zone keeps its old value.
            case 27:
                if (lockPos || !GameState.autoAttack) {
                    AutoBot.lockPos = !AutoBot.lockPos;
                    AutoBot.savedPos[0] = Stats.mapId;
                    AutoBot.savedPos[2] = Engine.getInstance().x;
                    AutoBot.savedPos[3] = Engine.getInstance().y;
                    PacketReader.logMessage("Đã " + (AutoBot.lockPos ? "bật" : "tắt") + " khoá map, vị trí");
                    return;
                }
                PacketReader.logMessage("Chức năng vô hiệu khi sử dụng Sát thủ lệnh");
                break;
            case 28:
                autoUseMayDo = !autoUseMayDo;
                RecordStorage.saveByte("md", autoUseMayDo ? 1 : 0);
                PacketReader.logMessage(onOffText(autoUseMayDo) + " tự động sử dụng item Máy dò Capsule kì bí");
                break;
            // Recomputes flyPos from the current position even when turning off.
            case 29:
                flyAboveEnabled = !flyAboveEnabled;
                AutoBot.flyPos[0] = 0;
                AutoBot.flyPos[1] = Engine.getInstance().x - 1;
                AutoBot.flyPos[2] = Engine.getInstance().x + 1;
                AutoBot.flyPos[3] = Engine.getInstance().y - 50;
                AutoBot.flyPos[4] = Stats.mapId;
                PacketReader.logMessage(onOffText(flyAboveEnabled) + " up đệ bay trên không trung");
                break;
            case 30:
                autoCatItem = !autoCatItem;
                RecordStorage.saveByte("catitem", autoCatItem ? 1 : 0);
                PacketReader.logMessage(onOffText(autoCatItem) + " tự cất item khi full số lượng");
                break;
            case 31:
                autoRelogin = !autoRelogin;
                RecordStorage.saveByte("alogin", autoRelogin ? 1 : 0);
                PacketReader.logMessage("Đã " + (autoRelogin ? "bât" : "tắt") + " tự động kết nối lại");
                break;
            default:
                break;
        }
    }

    /**
     * Resets all state. It nulls savedPos, savedZone, flyPos, botName and instance, so array use
     * throws until cinitclone() runs. Zeroed timestamps let every throttle pass at once. lastZone
     * becomes 0 here, not -1.
     */
    public static void clears() {
        lastFlyTime = 0L;
        lastMoveTime = 0L;
        lastZoneCheckTime = 0L;
        autoCatItem = false;
        autoAskBeans = false;
        autoGiveBeans = false;
        autoHarvestBeans = false;
        autoPetBuff = false;
        lastZone = 0;
        lastBuyTime = 0L;
        buyingTdlt = false;
        tdltBought = 0;
        tdltTarget = 0;
        tdltPending = false;
        paintBG = false;
        lastTeleportTime = 0L;
        savedPos = null;
        savedPosActive = false;
        lockMap = false;
        lockPos = false;
        lastLockTime = 0L;
        evacuating = false;
        savedAutoAttack = false;
        autoRelogin = false;
        autoFlagPk = false;
        lastFlagCheck = 0L;
        lastBeanAskTime = 0L;
        instance = null;
        lastRestockTime = 0L;
        beansBeforeHarvest = 0;
        buyingTdltEnabled = false;
        autoBuyTdlt = false;
        useTdlt = false;
        autoUseCuongNo = false;
        autoUseBoHuyet = false;
        autoUseGiapXen = false;
        autoUseMask = false;
        autoUseMayDo = false;
        lastPeriodicTime = 0L;
        savedZone = null;
        flyPos = null;
        flyAboveEnabled = false;
        botName = null;
        arrivedHome = false;
        needsReturn = false;
        autoTrainOn = false;
        autoChangeZone = false;
        colorBG = 0;
        autoGoBack = false;
    }
}

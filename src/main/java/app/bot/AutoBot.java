package app.bot;

import game.main.Game;
import java.util.Random;

/**
 * Per-frame automation and its menu toggles. Almost all state is static and shared; the instance
 * exists mainly to receive the button callbacks built in onMenuAction.
 */
public final class AutoBot extends Thread implements CommandListener2 {
    public static String owner;
    private Random random;
    private static long lastZoneSwitch;
    public static boolean autoAttack;
    private static boolean autoAskSenzu;
    private static long lastPkFlagTime;
    private static long lastSenzuTime;
    public static boolean autoZoneChange;
    public static boolean paintBG;
    private static boolean autoBoHuyet;
    private static boolean autoGiapXen;
    private static boolean autoMask;
    private static boolean autoGiveSenzu;
    public static boolean tdltAutoBuy;
    private static boolean autoPetBuff;
    private static boolean lockMapZone;
    private static boolean lockPosition;
    public static boolean autoGoback;
    public static boolean autoReconnect;
    private static boolean autoCatItem;
    public static boolean autoBuyTDLT;
    public static boolean useTDLT;
    private static boolean autoCuongNo;
    private static boolean autoHarvestSenzu;
    public static int backgroundColor;
    private static long lastMoveTime;
    /**
     * Holds map, area, x and y. Retreat, the TĐLT trip, the map/zone lock and the position lock
     * all share it, so starting one overwrites the target of another.
     */
    private static int[] savedPosition;
    /**
     * Holds the map and area that auto-reconnect restores after a zone change.
     */
    private static int[] savedZoneMap;
    private static boolean antiPkFlag;
    private static boolean flyAttack;
    /**
     * Holds the phase (0 or 1), left x, right x, y and map for flyAttack.
     */
    private static int[] teleportState;
    private static long lastTeleportTime;
    private static long lastLockTime;
    private static int potCount;
    private static boolean waitingCheck;
    private static boolean pendingReturn;
    private static long lastHomeTime;
    private static long lastRetreatTime;
    private static long lastZoneTime;
    private static boolean autoMayDo;
    private static boolean returning;
    private static boolean savedCr;
    private static boolean retreating;
    private static long lastBuyTime;
    private static boolean tdltBuying;
    public static int tdltBought;
    public static int tdltTarget;
    private static boolean tdltPending;
    private static int lastZone;
    private static AutoBot instance;

    /**
     * Created on first call. clears() sets it back to null, so the next call builds a fresh
     * instance.
     */
    public static AutoBot getInstance() {
        if (instance == null) {
            instance = new AutoBot();
        }
        return instance;
    }

    public AutoBot() {
        this.random = new Random();
    }

    static {
        Static.regClass(59);
        // Runs once when the class loads, so the stored toggles are in place before any frame
        // calls runAutomation.
        cinitclone();
    }

    /**
     * autoAttack always starts on, whatever was stored. autoZoneChange, the locks, antiPkFlag and
     * flyAttack are not loaded here, so they start off.
     */
    public static void cinitclone() {
        AutoBot.owner = "DemoOwner";
        AutoBot.lastZoneSwitch = System.currentTimeMillis();
        AutoBot.autoAttack = true;
        AutoBot.autoBuyTDLT = GameState.loadFlag("autoBuyTDLT");
        AutoBot.useTDLT = GameState.loadFlag("useTDLT");
        AutoBot.backgroundColor = SaveStore.loadInt("colorBG");
        AutoBot.autoCuongNo = GameState.loadFlag("cn");
        AutoBot.autoBoHuyet = GameState.loadFlag("bh");
        AutoBot.autoGiapXen = GameState.loadFlag("gx");
        AutoBot.autoMask = GameState.loadFlag("mask");
        AutoBot.autoMayDo = GameState.loadFlag("md");
        AutoBot.autoGoback = GameState.loadFlag("goback");
        AutoBot.autoReconnect = GameState.loadFlag("alogin");
        AutoBot.savedZoneMap = new int[2];
        AutoBot.autoCatItem = GameState.loadFlag("catitem");
        AutoBot.autoAskSenzu = GameState.loadFlag("xindau");
        AutoBot.autoGiveSenzu = GameState.loadFlag("chodau");
        AutoBot.autoHarvestSenzu = GameState.loadFlag("thudau");
        AutoBot.autoPetBuff = GameState.loadFlag("petAuto");
        // -1 matches no area, so the first auto zone switch is not blocked by a stale lastZone.
        AutoBot.lastZone = -1;
        AutoBot.paintBG = GameState.loadFlag("paintBG");
        AutoBot.savedPosition = new int[4];
        AutoBot.teleportState = new int[5];
    }

    public static boolean isActive() {
        return GameState.commandActive || AutoBot.autoReconnect;
    }

    /**
     * Only the first equipped item with id 521 is checked. Its name must be at least 23
     * characters, because 18 are cut from the front and 5 from the back. The middle part is parsed
     * as the count. For example, a middle of "12" gives true and "0" gives false. Anything
     * non-numeric counts as none.
     */
    private static boolean hasCommandScroll() {
        for (int i = 0; i < Character.getPlayer().bag.length; ++i) {
            final Actor item = Character.getPlayer().bag[i];
            if (item != null && item.stats.itemId == 521) {
                final String text = Util.getNameOf(item).substring(18, Util.getNameOf(item).length());
                try {
                    return Integer.parseInt(text.substring(0, text.length() - 5)) > 0;
                }
                catch (NumberFormatException ex2) {
                    return false;
                }
            }
        }
        return false;
    }

    private static boolean hasEquipped(final int n) {
        for (int i = 0; i < Character.getPlayer().bag.length; ++i) {
            final Actor actor = Character.getPlayer().bag[i];
            if (actor != null && actor.stats.itemId == n) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only stacks with energy above 98 count. Any exception, such as a missing player, reads as
     * "not found".
     */
    private static boolean hasInventoryItem(final int n) {
        try {
            for (int i = 0; i < Character.getPlayer().box.length; ++i) {
                final Actor actor = Character.getPlayer().box[i];
                if (actor != null && actor.count > 98 && actor.stats.itemId == n) {
                    return true;
                }
            }
        }
        catch (Exception ex) {}
        return false;
    }

    private static boolean hasEmptySlot() {
        try {
            // Starts at 1, so slot 0 is never reported as empty.
            for (int i = 1; i < Character.getPlayer().box.length; ++i) {
                if (Character.getPlayer().box[i] == null) {
                    return true;
                }
            }
        }
        catch (Exception ex) {}
        return false;
    }

    private static void saveCurrentPosition() {
        AutoBot.savedPosition[0] = MapInfo.mapId;
        AutoBot.savedPosition[1] = MapInfo.zoneId;
        AutoBot.savedPosition[2] = Character.getPlayer().x;
        AutoBot.savedPosition[3] = Character.getPlayer().y;
    }

    /**
     * Sums energy as the quantity of every category 6 item. Returns 0 when none are held.
     */
    private static int countBeans() {
        int n = 0;
        for (int i = 0; i < Character.getPlayer().box.length; ++i) {
            final Actor actor = Character.getPlayer().box[i];
            if (actor != null && actor.stats.category == 6) {
                n += actor.count;
            }
        }
        return n;
    }

    /**
     * True when the level is running, Util.getTreeBeans() is above 0, and either fewer than 20 beans
     * are held or senzuCount is below its cap. The cap is 20 when homeZone is 1 and 10 otherwise.
     */
    private static boolean shouldUseSenzu() {
        return !Renderer.getLevel().state.paused && Util.getTreeBeans() > 0 && (countBeans() < 20 || Renderer.getLevel().senzuCount < ((Character.getPlayer().planet == 1) ? 20 : 10));
    }

    // Goes home to store equipped items whose stack is nearly full, then drops them there.
    private static void storeFullStacks() {
        try {
            if (MapInfo.mapId != Character.getPlayer().planet + 21 && !AutoBot.retreating) {
                for (int n = 0; n < Character.getPlayer().bag.length; ++n) {
                    final Actor actor = Character.getPlayer().bag[n];
                    // An item is skipped when the inventory already holds a near-full (above 98)
                    // copy, or when there is no free slot.
                    if (actor != null && actor.count > 90 && !hasInventoryItem(actor.stats.itemId) && hasEmptySlot()) {
                        AutoBot.savedCr = GameState.commandActive;
                        GameState.commandActive = false;
                        AutoBot.retreating = true;
                        saveCurrentPosition();
                        final int homeZone = Character.getPlayer().planet;
                        Movement.stopWalking();
                        MapMover.goToZone(homeZone + 21);
                        break;
                    }
                }
            }
            if (MapInfo.mapId == Character.getPlayer().planet + 21 && !AutoBot.waitingCheck && AutoBot.retreating && !AutoBot.pendingReturn) {
                AutoBot.waitingCheck = true;
                // lastBuyTime also paces TĐLT purchases, so the two features share this timer.
                AutoBot.lastBuyTime = System.currentTimeMillis();
            }
            if (AutoBot.waitingCheck && System.currentTimeMillis() - AutoBot.lastBuyTime > 5000L) {
                // Walks equipped slots from last to first. Every slot above 90 is sent, not only
                // the one that triggered the trip.
                for (byte b = (byte)(Character.getPlayer().bag.length - 1); b >= 0; --b) {
                    final Actor actor2 = Character.getPlayer().bag[b];
                    if (actor2 != null && actor2.count > 90) {
                        Network.getInstance().sendAction((byte)1, b);
                    }
                }
                AutoBot.pendingReturn = true;
                AutoBot.waitingCheck = false;
                AutoBot.retreating = false;
            }
        }
        catch (Exception ex2) {}
    }

    public static void runAutomation() {
        // Does nothing unless the level is on screen. Each block is throttled by frameCount modulo
        // and by wall-clock gaps.
        if (Game.currentScreen == Renderer.getLevel()) {
            // Reconnect restore runs every 100 frames. It travels to the saved map first, then
            // changes area at most once per second, and clears zoneChanging only once both match.
            if (!GameState.commandActive && GameState.zoneChanging && !MapMover.moving && AutoBot.autoReconnect && Game.frameCount % 100 == 0) {
                if (MapInfo.mapId != AutoBot.savedZoneMap[0]) {
                    final int n = AutoBot.savedZoneMap[0];
                    Movement.stopWalking();
                    MapMover.goToZone(n);
                }
                else if (MapInfo.mapId == AutoBot.savedZoneMap[0] && MapInfo.zoneId != AutoBot.savedZoneMap[1] && System.currentTimeMillis() - AutoBot.lastMoveTime > 1000L) {
                    final int n2 = AutoBot.savedZoneMap[1];
                    Network.getInstance().changeZone(n2);
                    AutoBot.lastMoveTime = System.currentTimeMillis();
                }
                else if (MapInfo.zoneId == AutoBot.savedZoneMap[1]) {
                    GameState.zoneChanging = false;
                }
            }
            if ((AutoBot.autoGoback || AutoBot.pendingReturn) && !GameState.commandActive && Game.frameCount % 80 == 0) {
                // If a pending return is interrupted outside the safe state, it is marked as
                // returning so the steps below take the player back.
                if (!Util.isSafeState() && AutoBot.pendingReturn && !MapMover.moving && !AutoBot.returning) {
                    AutoBot.returning = true;
                }
                if (Util.isSafeState() && System.currentTimeMillis() - AutoBot.lastRetreatTime > 5000L) {
                    if (!AutoBot.returning) {
                        // The position is saved only on the first safe-state pass. Later passes
                        // would otherwise overwrite the spot to return to with the current one.
                        saveCurrentPosition();
                    }
                    AutoBot.returning = true;
                    Network.getInstance().goHome();
                    AutoBot.lastRetreatTime = System.currentTimeMillis();
                }
                // At home, at most every 5 s, it clears the target and, if shouldUseSenzu, uses
                // item 4.
                if (!MapMover.moving && AutoBot.returning && MapInfo.mapId == Character.getPlayer().planet + 21 && System.currentTimeMillis() - AutoBot.lastHomeTime > 5000L) {
                    Network.getInstance().setTarget(-1);
                    if (shouldUseSenzu()) {
                        Network.getInstance().useItem(4);
                        Util.sendShortByte((short)4, (byte)0);
                    }
                    AutoBot.lastHomeTime = System.currentTimeMillis();
                }
                // Leaves home only once energy is full.
                if (!MapMover.moving && AutoBot.returning && MapInfo.mapId == Character.getPlayer().planet + 21 && Character.getPlayer().hp == Character.getPlayer().maxHp) {
                    final int n3 = AutoBot.savedPosition[0];
                    Movement.stopWalking();
                    MapMover.goToZone(n3);
                }
                // A second route back for pendingReturn trips, used when the player is neither
                // home nor on the saved map.
                if (!MapMover.moving && AutoBot.pendingReturn && MapInfo.mapId != Character.getPlayer().planet + 21 && AutoBot.returning && !Util.isSafeState() && MapInfo.mapId != AutoBot.savedPosition[0]) {
                    final int n4 = AutoBot.savedPosition[0];
                    Movement.stopWalking();
                    MapMover.goToZone(n4);
                }
                // On the saved map it corrects the area with 1 s spacing. It moves to the saved x
                // and y only after 2 s without an area change.
                if (AutoBot.returning && !Util.isSafeState() && MapInfo.mapId == AutoBot.savedPosition[0] && System.currentTimeMillis() - AutoBot.lastMoveTime > 1000L) {
                    if (MapInfo.zoneId != AutoBot.savedPosition[1]) {
                        final int n5 = AutoBot.savedPosition[1];
                        Network.getInstance().changeZone(n5);
                        AutoBot.lastMoveTime = System.currentTimeMillis();
                    }
                    else {
                        if (System.currentTimeMillis() - AutoBot.lastMoveTime > 2000L) {
                            GameState.stopMoving();
                            GameState.moveTo(AutoBot.savedPosition[2], AutoBot.savedPosition[3]);
                            AutoBot.returning = false;
                        }
                        // pendingReturn is cleared on the first pass in the right area, even
                        // before the final move. Commands come back on if autoBuyTDLT is set or
                        // they were on before the trip.
                        if (AutoBot.pendingReturn) {
                            if (AutoBot.autoBuyTDLT || AutoBot.savedCr) {
                                GameState.commandActive = true;
                            }
                            AutoBot.pendingReturn = false;
                        }
                    }
                }
            }
            // Everything below pauses while travelling, busy or returning.
            if (GameState.zoneChanging || GameState.busy || MapMover.moving || AutoBot.returning) {
                return;
            }
            // Fires at most once per 10 minutes (600000 ms), checked only every 1000 frames.
            if (Game.frameCount % 1000 == 0 && System.currentTimeMillis() - AutoBot.lastZoneTime > 600000L) {
                Util.log(Util.decodeString(InfoPanel.lines[0]));
                AutoBot.lastZoneTime = System.currentTimeMillis();
            }
            // While no travel is under way, the current map and area become the reconnect target.
            if (AutoBot.autoReconnect && (MapInfo.mapId != AutoBot.savedZoneMap[0] || MapInfo.zoneId != AutoBot.savedZoneMap[1])) {
                AutoBot.savedZoneMap[0] = MapInfo.mapId;
                AutoBot.savedZoneMap[1] = MapInfo.zoneId;
            }
            if (Game.frameCount % 120 == 0) {
                // Asks at most every 310000 ms, which is 5 min 10 s.
                if (AutoBot.autoAskSenzu && System.currentTimeMillis() - AutoBot.lastSenzuTime > 310000L) {
                    Util.sendString(1, "null", -1);
                    AutoBot.lastSenzuTime = System.currentTimeMillis();
                }
                if (AutoBot.autoGiveSenzu && countBeans() > 0) {
                    // Only the first matching member is selected on each pass.
                    for (int i = 0; i < PartyMember.members.size(); ++i) {
                        final PartyMember partyMember = (PartyMember)PartyMember.members.elementAt(i);
                        if (partyMember != null && partyMember.status == 1 && partyMember.charId != Character.getPlayer().charId && partyMember.beans < 5) {
                            Network.getInstance().selectMember(partyMember.memberId);
                            break;
                        }
                    }
                }
                if (AutoBot.autoHarvestSenzu && MapInfo.mapId == Character.getPlayer().planet + 21) {
                    if (GameData.beanTrees.size() != 0) {
                        if (shouldUseSenzu()) {
                            // Records the level at use. potCount is reset when the level later
                            // drops below it.
                            AutoBot.potCount = Util.getTreeBeans();
                            Network.getInstance().useItem(4);
                            Util.sendShortByte((short)4, (byte)0);
                        }
                    }
                    if (AutoBot.potCount > 0 && Util.getTreeBeans() < AutoBot.potCount) {
                        AutoBot.potCount = 0;
                    }
                }
            }
            // Every feature below is skipped in the safe state.
            if (Util.isSafeState()) {
                return;
            }
            // Every 80 frames, and at most once per second (lastPkFlagTime is used as the timer),
            // it sends state 8. If any living character has a state other than 0, it sends 0
            // instead. It sends only when the player's state differs from the one chosen.
            if (AutoBot.antiPkFlag && Game.frameCount % 80 == 0) {
                boolean b = false;
                for (int j = 0; j < GameData.characters.size(); ++j) {
                    final Character other = (Character)GameData.characters.elementAt(j);
                    if (other != null && other.charId > 0 && other.state != 0) {
                        b = true;
                        break;
                    }
                }
                if (System.currentTimeMillis() - AutoBot.lastPkFlagTime > 1000L) {
                    if (!b && Character.getPlayer().state != 8) {
                        Util.sendByte((byte)8);
                    }
                    else if (b && Character.getPlayer().state != 0) {
                        Util.sendByte((byte)0);
                    }
                    AutoBot.lastPkFlagTime = System.currentTimeMillis();
                }
            }
            // Uses item 521 every 40 frames while commands are on, the scroll count is above 0 and
            // buff 4387 is absent.
            if (AutoBot.useTDLT && hasCommandScroll() && GameState.commandActive && !SkillCheck.isActive(4387) && Game.frameCount % 40 == 0) {
                Util.sendShort(521);
            }
            // The locks cannot run alongside commands. They are switched off here, and cases 26
            // and 27 refuse to switch them on.
            if ((AutoBot.lockPosition || AutoBot.lockMapZone) && GameState.commandActive) {
                AutoBot.lockPosition = false;
                AutoBot.lockMapZone = false;
                Util.log("Chức năng khoá map, khu và toạ độ không hoạt động khi dùng Sát thủ lệnh");
            }
            if ((AutoBot.lockPosition || AutoBot.lockMapZone) && Game.frameCount % 40 == 0 && !GameState.commandActive) {
                if (AutoBot.lockMapZone) {
                    if (AutoBot.savedPosition[0] != MapInfo.mapId) {
                        final int n6 = AutoBot.savedPosition[0];
                        Movement.stopWalking();
                        MapMover.goToZone(n6);
                    }
                    // The area is changed only after the map matches, and at most once per second.
                    if (AutoBot.savedPosition[0] == MapInfo.mapId && AutoBot.savedPosition[1] != MapInfo.zoneId && System.currentTimeMillis() - AutoBot.lastMoveTime > 1000L) {
                        final int n7 = AutoBot.savedPosition[1];
                        Network.getInstance().changeZone(n7);
                        AutoBot.lastMoveTime = System.currentTimeMillis();
                    }
                }
                if (AutoBot.lockPosition) {
                    if (MapInfo.mapId == AutoBot.savedPosition[0]) {
                        // Snaps back at most once per second, and only when x or y has drifted.
                        if (System.currentTimeMillis() - AutoBot.lastLockTime > 1000L && (AutoBot.savedPosition[2] != Character.getPlayer().x || AutoBot.savedPosition[3] != Character.getPlayer().y)) {
                            GameState.stopMoving();
                            GameState.moveTo(AutoBot.savedPosition[2], AutoBot.savedPosition[3]);
                            AutoBot.lastLockTime = System.currentTimeMillis();
                        }
                    }
                    else {
                        final int n8 = AutoBot.savedPosition[0];
                        Movement.stopWalking();
                        MapMover.goToZone(n8);
                    }
                }
            }
            if (AutoBot.autoAttack && Game.frameCount % 70 == 0) {
                Network.getInstance().sendStatus();
            }
            // Checked every 60 frames once 210000 ms (3.5 min) have passed since lastZoneSwitch.
            // That timer is refreshed only after arriving in the area last switched to.
            if (!AutoBot.lockMapZone && AutoBot.autoZoneChange && Game.frameCount % 60 == 0 && System.currentTimeMillis() - AutoBot.lastZoneSwitch > 210000L) {
                try {
                    final int minIndex = Util.findMinIndex();
                    if (MapInfo.zoneId == AutoBot.lastZone) {
                        AutoBot.lastZoneSwitch = System.currentTimeMillis();
                    }
                    // The target needs at least 2 fewer players. For example, 3 against 5
                    // switches, but 4 against 5 does not. Also waits 5 s after any move.
                    if (MapInfo.zoneId != minIndex && System.currentTimeMillis() - AutoBot.lastMoveTime > 5000L && Util.getValueAt(minIndex) < Util.getValueAt(MapInfo.zoneId) - 1) {
                        Util.log("Chuyển sang khu vực " + minIndex + "\nCó số người: " + Util.getValueAt(minIndex) + "/" + Util.getStat(minIndex));
                        Network.getInstance().changeZone(minIndex);
                        AutoBot.lastZone = minIndex;
                        AutoBot.lastMoveTime = System.currentTimeMillis();
                    }
                }
                catch (Exception ex5) {}
            }
            // Works only on map 5 with rank 2 or above. Anywhere else it logs, turns itself off
            // and resets the count.
            if (AutoBot.tdltAutoBuy && Game.frameCount % 50 == 0) {
                if (MapInfo.mapId == 5 && Character.getPlayer().getRank() >= 2) {
                    if (!AutoBot.tdltBuying) {
                        AutoBot.tdltBought = 0;
                        GameState.stopMoving();
                        // Reissued every 50 frames until the player stands exactly on 981, 408.
                        // Only then does buying start.
                        GameState.moveTo(981, 408);
                        if (Character.getPlayer().x == 981 && Character.getPlayer().y == 408) {
                            Network.getInstance().useItem(39);
                            Network.getInstance().useItem(39);
                            Util.sendShortByte((short)39, (byte)3);
                            AutoBot.tdltBuying = true;
                            Util.log("Mua item TĐLT: " + AutoBot.tdltTarget + " lần");
                        }
                    }
                    // One purchase per second at most, never past tdltTarget.
                    if (AutoBot.tdltBuying && System.currentTimeMillis() - AutoBot.lastBuyTime > 1000L && AutoBot.tdltBought < AutoBot.tdltTarget) {
                        Util.sendPacket521(521);
                        AutoBot.lastBuyTime = System.currentTimeMillis();
                        ++AutoBot.tdltBought;
                    }
                    // Equality ends the run. The < guard above keeps tdltBought from overshooting.
                    // With target 100 a run takes at least 100 s.
                    if (AutoBot.tdltBought == AutoBot.tdltTarget) {
                        Util.log("Đã mua xong " + AutoBot.tdltBought + " lần TĐLT");
                        AutoBot.tdltBuying = false;
                        AutoBot.tdltAutoBuy = false;
                    }
                }
                else {
                    Util.log("Phải đứng ở map Đảo kamê");
                    AutoBot.tdltBuying = false;
                    AutoBot.tdltAutoBuy = false;
                    AutoBot.tdltBought = 0;
                }
            }
            // When the scroll runs out during commands, this turns commands off, saves the
            // position, sets a target of 10 and travels to map 5. tdltPending blocks a second trip
            // until this one ends.
            if (AutoBot.autoBuyTDLT && Game.frameCount % 50 == 0 && Character.getPlayer().getRank() >= 2) {
                try {
                    if (!hasCommandScroll() && !AutoBot.tdltPending && GameState.commandActive) {
                        AutoBot.tdltPending = true;
                        GameState.commandActive = false;
                        saveCurrentPosition();
                        AutoBot.tdltTarget = 10;
                        Movement.stopWalking();
                        MapMover.goToZone(5);
                    }
                    // Arriving on map 5 hands over to the tdltAutoBuy block above.
                    if (MapInfo.mapId == 5 && !AutoBot.tdltAutoBuy && !hasCommandScroll() && AutoBot.tdltPending) {
                        AutoBot.tdltAutoBuy = true;
                    }
                    else if (AutoBot.tdltBought == AutoBot.tdltTarget && MapInfo.mapId == 5 && !AutoBot.pendingReturn && hasCommandScroll() && AutoBot.tdltPending) {
                        AutoBot.tdltPending = false;
                        AutoBot.pendingReturn = true;
                    }
                }
                catch (Exception ex6) {}
            }
            // Each of these items is reused every 100 frames while it is equipped and its paired
            // effect is absent.
            if (AutoBot.autoCuongNo && hasEquipped(381) && Game.frameCount % 100 == 0 && !Util.hasEffect(2754)) {
                Util.sendShort(381);
            }
            if (AutoBot.autoBoHuyet && hasEquipped(382) && Game.frameCount % 100 == 0 && !Util.hasEffect(2755)) {
                Util.sendShort(382);
            }
            if (AutoBot.autoGiapXen && hasEquipped(384) && Game.frameCount % 100 == 0 && !Util.hasEffect(2757)) {
                Util.sendShort(384);
            }
            if (AutoBot.autoMask && hasEquipped(764) && Game.frameCount % 100 == 0 && !Util.hasEffect(7149)) {
                Util.sendShort(764);
            }
            if (AutoBot.autoMayDo && hasEquipped(379) && Game.frameCount % 100 == 0 && !Util.hasEffect(2758)) {
                Util.sendShort(379);
            }
            // Swings between x-1 and x+1 at y-50, using the values captured when toggled, and only
            // on that map. The block runs every 30 frames with at least 250 ms between steps.
            if (AutoBot.flyAttack && Game.frameCount % 30 == 0) {
                if (AutoBot.lockPosition) {
                    Util.log("Tắt cái khoá vị trí đi mới bật được cái này");
                    AutoBot.flyAttack = false;
                }
                else if (MapInfo.mapId == AutoBot.teleportState[4]) {
                    if (System.currentTimeMillis() - AutoBot.lastTeleportTime > 250L && AutoBot.teleportState[0] == 0) {
                        GameState.stopMoving();
                        GameState.moveTo(AutoBot.teleportState[1], AutoBot.teleportState[3]);
                        AutoBot.teleportState[0] = 1;
                        AutoBot.lastTeleportTime = System.currentTimeMillis();
                    }
                    // The step above resets lastTeleportTime, so only one of the two moves happens
                    // per pass.
                    if (System.currentTimeMillis() - AutoBot.lastTeleportTime > 250L && AutoBot.teleportState[0] == 1) {
                        GameState.stopMoving();
                        GameState.moveTo(AutoBot.teleportState[2], AutoBot.teleportState[3]);
                        AutoBot.teleportState[0] = 0;
                        AutoBot.lastTeleportTime = System.currentTimeMillis();
                    }
                }
            }
            if (AutoBot.autoCatItem && Game.frameCount % 110 == 0) {
                storeFullStacks();
            }
        }
    }

    public static void idle() {}

    public static String onOffText(final boolean b) {
        return b ? "Bật" : "Tắt";
    }

    /**
     * Logs the message and returns true when it starts with either prefix. Otherwise returns
     * false.
     */
    public static boolean handleZoneError(final String s) {
        if (s.startsWith("Chưa thể chuyển khu vực")) {
            Util.log(s);
            return true;
        }
        if (s.startsWith("Không thể ")) {
            Util.log(s);
            return true;
        }
        return false;
    }

    /**
     * Returns true for messages with this prefix, and for any other message while autoAttack is
     * on. Otherwise returns false without logging.
     */
    public static boolean handleZoneChangeError(final String s) {
        if (!s.startsWith("Không thể đổi khu vực")) {
            if (AutoBot.autoAttack) {
                return true;
            }
            if (s.startsWith("Không thể đổi khu vực")) {
                Util.log(s);
                return true;
            }
            return false;
        }
        return true;
    }

    public static void handleMentorChat(final String s) {
        // Both prefix checks below are independent, and both are ignored unless autoPetBuff is on.
        if (AutoBot.autoPetBuff) {
            if (s.startsWith("Sao sư phụ không đánh đi") || s.startsWith("Why")) {
                Enemy enemy = null;
                // Picks the farthest living monster whose state is not 0 or 1. Distances must be
                // strictly above the previous best, starting at 0, so monsters at distance 0 are
                // never picked and ties keep the first found.
                for (int n = 0, i = 0; i < GameData.monsters.size(); ++i) {
                    final Enemy enemy2 = (Enemy)GameData.monsters.elementAt(i);
                    if (enemy2.hp > 0 && !enemy2.dead && Util.distanceTo(enemy2) > n && enemy2.state != 1 && enemy2.state != 0) {
                        enemy = enemy2;
                        n = Util.distanceTo(enemy2);
                    }
                }
                if (enemy != null) {
                    final EffectList list = new EffectList(null);
                    list.addElement(enemy);
                    Util.sendPair(list, new EffectList(null), 1);
                }
            }
            if (s.startsWith("Sư phụ ơi cho con đậu thần") || s.startsWith("I need")) {
                Renderer.getLevel().requestSenzu();
            }
        }
    }

    @Override
    public final void onEvent(final int n, final Object text) {
        switch (n) {
            case 1: {
                AutoBot.antiPkFlag = !AutoBot.antiPkFlag;
                Util.log("Đã " + (AutoBot.antiPkFlag ? "bật" : "tắt") + " treo cờ né PK");
                break;
            }
            case 2: {
                AutoBot.autoZoneChange = !AutoBot.autoZoneChange;
                Game.showMessage("Đã " + (AutoBot.autoZoneChange ? "bật" : "tắt") + " tự động chuyển sang khu vực vắng sau môi 2 phút\nTính năng không hoạt động khi khoá map và khu");
                break;
            }
            case 3: {
                AutoBot.tdltAutoBuy = !AutoBot.tdltAutoBuy;
                // The target is reset to 100 on every toggle, including switching off.
                AutoBot.tdltTarget = 100;
                Util.log(AutoBot.tdltAutoBuy ? "Auto mua item TĐLT" : "Huỷ tự động mua item TĐLT");
                break;
            }
            case 4: {
                AutoBot.autoBuyTDLT = !AutoBot.autoBuyTDLT;
                SaveStore.saveByte("autoBuyTDLT", AutoBot.autoBuyTDLT ? 1 : 0);
                Util.log(onOffText(AutoBot.autoBuyTDLT) + " tự động mua item TĐLT khi hết, yêu cầu bật Sát thủ lệnh");
                break;
            }
            case 5: {
                InfoPanel.showDebug = !InfoPanel.showDebug;
                SaveStore.saveByte("paint", InfoPanel.showDebug ? 1 : 0);
                break;
            }
            case 6: {
                final EffectList effectList = new EffectList("TDLT");
                effectList.addElement(new Button("Tự động\nmua TĐLT\n" + onOffText(AutoBot.tdltAutoBuy), this, 3, null));
                effectList.addElement(new Button("Mua TĐLT\nkhi hết\n" + onOffText(AutoBot.autoBuyTDLT), this, 4, null));
                effectList.addElement(new Button("Tự dùng\nTĐLT\n" + onOffText(AutoBot.useTDLT), this, 7, null));
                effectList.addElement(new Button("Tự cất\nitem full\n" + onOffText(AutoBot.autoCatItem), this, 30, null));
                Game.menu.open(effectList);
                break;
            }
            case 7: {
                AutoBot.useTDLT = !AutoBot.useTDLT;
                SaveStore.saveByte("useTDLT", AutoBot.useTDLT ? 1 : 0);
                Util.log(onOffText(AutoBot.useTDLT) + " tự động sử dụng item Tự động luyện tập khi dùng Sát thủ lệnh");
                break;
            }
            case 8: {
                final EffectList effectList2 = new EffectList("background");
                effectList2.addElement(new Button("Mặc định", this, 12, null));
                effectList2.addElement(new Button("Đen", this, 9, null));
                effectList2.addElement(new Button("Xanh", this, 10, null));
                effectList2.addElement(new Button("Xám", this, 11, null));
                effectList2.addElement(new Button("Ngẫu nhiên", this, 13, null));
                Game.menu.open(effectList2);
                break;
            }
            case 9: {
                AutoBot.backgroundColor = 0;
                AutoBot.paintBG = true;
                SaveStore.saveInt("colorBG", 0);
                SaveStore.saveByte("paintBG", 1);
                break;
            }
            case 10: {
                AutoBot.backgroundColor = 255255255;
                AutoBot.paintBG = true;
                SaveStore.saveInt("colorBG", 255255255);
                SaveStore.saveByte("paintBG", 1);
                break;
            }
            case 11: {
                AutoBot.backgroundColor = 999999;
                AutoBot.paintBG = true;
                SaveStore.saveInt("colorBG", 999999);
                SaveStore.saveByte("paintBG", 1);
                break;
            }
            case 12: {
                AutoBot.paintBG = false;
                SaveStore.saveByte("paintBG", 0);
                break;
            }
            case 13: {
                AutoBot.paintBG = true;
                // The random value is stored and then read back, so the colour in memory is
                // whatever the store returns.
                SaveStore.saveInt("colorBG", this.random.nextInt(19154008));
                AutoBot.backgroundColor = SaveStore.loadInt("colorBG");
                SaveStore.saveByte("paintBG", 1);
                break;
            }
            case 14: {
                final EffectList effectList3 = new EffectList("item");
                effectList3.addElement(new Button("Cuồng nộ\n" + onOffText(AutoBot.autoCuongNo), this, 15, null));
                effectList3.addElement(new Button("Bổ huyết\n" + onOffText(AutoBot.autoBoHuyet), this, 16, null));
                effectList3.addElement(new Button("Giáp xên\n" + onOffText(AutoBot.autoGiapXen), this, 17, null));
                effectList3.addElement(new Button("Khẩu trang\n" + onOffText(AutoBot.autoMask), this, 18, null));
                effectList3.addElement(new Button("Máy dò\nCapsule\n" + onOffText(AutoBot.autoMayDo), this, 28, null));
                Game.menu.open(effectList3);
                break;
            }
            case 15: {
                AutoBot.autoCuongNo = !AutoBot.autoCuongNo;
                SaveStore.saveByte("cn", AutoBot.autoCuongNo ? 1 : 0);
                Util.log(onOffText(AutoBot.autoCuongNo) + " tự động sử dụng item Cuồng nộ");
                break;
            }
            case 16: {
                AutoBot.autoBoHuyet = !AutoBot.autoBoHuyet;
                SaveStore.saveByte("bh", AutoBot.autoBoHuyet ? 1 : 0);
                Util.log(onOffText(AutoBot.autoBoHuyet) + " tự động sử dụng item Bổ huyết");
                break;
            }
            case 17: {
                AutoBot.autoGiapXen = !AutoBot.autoGiapXen;
                SaveStore.saveByte("gx", AutoBot.autoGiapXen ? 1 : 0);
                Util.log(onOffText(AutoBot.autoGiapXen) + " tự động sử dụng item Giáp xên");
                break;
            }
            case 18: {
                AutoBot.autoMask = !AutoBot.autoMask;
                SaveStore.saveByte("mask", AutoBot.autoMask ? 1 : 0);
                Util.log(onOffText(AutoBot.autoMask) + " tự động sử dụng item Khẩu trang");
                break;
            }
            case 19: {
                AutoBot.autoGoback = !AutoBot.autoGoback;
                SaveStore.saveByte("goback", AutoBot.autoGoback ? 1 : 0);
                Util.log(onOffText(AutoBot.autoGoback) + " tự động goback khi kiệt sức");
                break;
            }
            case 20: {
                AutoBot.autoAskSenzu = !AutoBot.autoAskSenzu;
                SaveStore.saveByte("xindau", AutoBot.autoAskSenzu ? 1 : 0);
                Util.log(onOffText(AutoBot.autoAskSenzu) + " tự động xin đậu thần");
                break;
            }
            case 21: {
                AutoBot.autoGiveSenzu = !AutoBot.autoGiveSenzu;
                SaveStore.saveByte("chodau", AutoBot.autoGiveSenzu ? 1 : 0);
                Util.log(onOffText(AutoBot.autoGiveSenzu) + " tự động cho đậu thần");
                break;
            }
            case 22: {
                if (AutoBot.autoHarvestSenzu) {
                    AutoBot.autoHarvestSenzu = false;
                    SaveStore.saveByte("thudau", 0);
                    Util.log("Đã tắt tự động thu hoạch đậu");
                }
                else {
                    Game.showMessage("Tính năng này chỉ hoạt động khi đứng ở trong nhà, đã bật tự thu đậu");
                    AutoBot.autoHarvestSenzu = true;
                    SaveStore.saveByte("thudau", 1);
                }
                break;
            }
            case 23: {
                final EffectList effectList4 = new EffectList("senzu");
                effectList4.addElement(new Button("Tự động\nxin đậu\n" + onOffText(AutoBot.autoAskSenzu), this, 20, null));
                effectList4.addElement(new Button("Tự động\ncho đậu\n" + onOffText(AutoBot.autoGiveSenzu), this, 21, null));
                effectList4.addElement(new Button("Tự động\nthu đậu\n" + onOffText(AutoBot.autoHarvestSenzu), this, 22, null));
                Game.menu.open(effectList4);
                break;
            }
            case 24: {
                final EffectList effectList5 = new EffectList("Set");
                effectList5.addElement(new Button("Tự động\nbuff đệ\n" + onOffText(AutoBot.autoPetBuff), this, 25, null));
                effectList5.addElement(new Button("Khoá map\nvà khu\n" + onOffText(AutoBot.lockMapZone), this, 26, null));
                effectList5.addElement(new Button("Khoá \nvị trí\n" + onOffText(AutoBot.lockPosition), this, 27, null));
                effectList5.addElement(new Button("Treo cờ\nchống PK\n" + onOffText(AutoBot.antiPkFlag), this, 1, null));
                effectList5.addElement(new Button("Bay\ntrên không\n" + onOffText(AutoBot.flyAttack), this, 29, null));
                effectList5.addElement(new Button("Xin & cho\nđậu thần", this, 23, null));
                Game.menu.open(effectList5);
                break;
            }
            case 25: {
                AutoBot.autoPetBuff = !AutoBot.autoPetBuff;
                SaveStore.saveByte("petAuto", AutoBot.autoPetBuff ? 1 : 0);
                Util.log("Đã " + (AutoBot.autoPetBuff ? "bật" : "tắt") + " tự động buff đệ tử");
                break;
            }
            case 26: {
                // Turning off is always allowed. Turning on is refused while commands are active.
                // Either way, the current map and area are recorded.
                if (AutoBot.lockMapZone || !GameState.commandActive) {
                    AutoBot.lockMapZone = !AutoBot.lockMapZone;
                    AutoBot.savedPosition[0] = MapInfo.mapId;
                    AutoBot.savedPosition[1] = MapInfo.zoneId;
                    Util.log("Đã " + (AutoBot.lockMapZone ? "bật" : "tắt") + " khoá map và khu");
                }
                else {
                    Util.log("Chức năng vô hiệu khi sử dụng Sát thủ lệnh");
                }
                break;
            }
            case 27: {
                if (AutoBot.lockPosition || !GameState.commandActive) {
                    AutoBot.lockPosition = !AutoBot.lockPosition;
                    // The area slot is left as it was, because the position lock uses only map, x
                    // and y.
                    AutoBot.savedPosition[0] = MapInfo.mapId;
                    AutoBot.savedPosition[2] = Character.getPlayer().x;
                    AutoBot.savedPosition[3] = Character.getPlayer().y;
                    Util.log("Đã " + (AutoBot.lockPosition ? "bật" : "tắt") + " khoá map, vị trí");
                }
                else {
                    Util.log("Chức năng vô hiệu khi sử dụng Sát thủ lệnh");
                }
                break;
            }
            case 28: {
                AutoBot.autoMayDo = !AutoBot.autoMayDo;
                SaveStore.saveByte("md", AutoBot.autoMayDo ? 1 : 0);
                Util.log(onOffText(AutoBot.autoMayDo) + " tự động sử dụng item Máy dò Capsule kì bí");
                break;
            }
            case 29: {
                AutoBot.flyAttack = !AutoBot.flyAttack;
                // The position is captured on every toggle, including switching off.
                AutoBot.teleportState[0] = 0;
                AutoBot.teleportState[1] = Character.getPlayer().x - 1;
                AutoBot.teleportState[2] = Character.getPlayer().x + 1;
                AutoBot.teleportState[3] = Character.getPlayer().y - 50;
                AutoBot.teleportState[4] = MapInfo.mapId;
                Util.log(onOffText(AutoBot.flyAttack) + " up đệ bay trên không trung");
                break;
            }
            case 30: {
                AutoBot.autoCatItem = !AutoBot.autoCatItem;
                SaveStore.saveByte("catitem", AutoBot.autoCatItem ? 1 : 0);
                Util.log(onOffText(AutoBot.autoCatItem) + " tự cất item khi full số lượng");
                break;
            }
            case 31: {
                AutoBot.autoReconnect = !AutoBot.autoReconnect;
                SaveStore.saveByte("alogin", AutoBot.autoReconnect ? 1 : 0);
                Util.log("Đã " + (AutoBot.autoReconnect ? "bât" : "tắt") + " tự động kết nối lại");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns every static to zero, false or null. The arrays become null, so paths that index
     * savedPosition, savedZoneMap or teleportState throw until cinitclone runs again. lastZone
     * becomes 0 here, not the -1 set at load.
     */
    public static void clears() {
        AutoBot.owner = null;
        AutoBot.lastZoneSwitch = 0L;
        AutoBot.autoAttack = false;
        AutoBot.lastPkFlagTime = 0L;
        AutoBot.autoAskSenzu = (AutoBot.autoPetBuff = (AutoBot.autoGiveSenzu = (AutoBot.autoZoneChange = false)));
        AutoBot.paintBG = (AutoBot.autoCatItem = (AutoBot.autoCuongNo = (AutoBot.useTDLT = (AutoBot.autoBuyTDLT = false))));
        AutoBot.autoHarvestSenzu = (AutoBot.autoMayDo = (AutoBot.autoGoback = (AutoBot.autoMask = (AutoBot.autoGiapXen = (AutoBot.autoBoHuyet = false)))));
        AutoBot.backgroundColor = 0;
        AutoBot.lastSenzuTime = 0L;
        AutoBot.lockPosition = (AutoBot.lockMapZone = (AutoBot.tdltAutoBuy = false));
        AutoBot.lastMoveTime = 0L;
        AutoBot.savedPosition = null;
        AutoBot.savedZoneMap = null;
        AutoBot.antiPkFlag = (AutoBot.autoReconnect = false);
        AutoBot.flyAttack = (AutoBot.pendingReturn = (AutoBot.waitingCheck = false));
        AutoBot.teleportState = null;
        AutoBot.lastLockTime = (AutoBot.lastTeleportTime = 0L);
        AutoBot.lastHomeTime = 0L;
        AutoBot.potCount = 0;
        AutoBot.lastRetreatTime = 0L;
        AutoBot.savedCr = (AutoBot.returning = (AutoBot.retreating = false));
        AutoBot.lastZoneTime = 0L;
        AutoBot.lastBuyTime = 0L;
        AutoBot.tdltBuying = false;
        AutoBot.tdltTarget = (AutoBot.tdltBought = 0);
        AutoBot.tdltPending = false;
        AutoBot.lastZone = 0;
        AutoBot.instance = null;
    }
}

package bot;

import bot.main.MainCanvas;
import java.util.Random;

/**
 * Per-frame automation and its menu toggles. Almost all state is static and shared; the instance
 * exists mainly to receive the button callbacks built in onMenuAction.
 */
public final class Chat extends Thread implements CommandListener2 {
    public static String owner;
    private Random random;
    private static long lastZoneSwitch;
    public static boolean autoAttack;
    private static boolean autoAskSenzu;
    private static long lastSenzuCheck;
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
    private static Chat instance;

    /**
     * Created on first call. clears() sets it back to null, so the next call builds a fresh
     * instance.
     */
    public static Chat getInstance() {
        if (instance == null) {
            instance = new Chat();
        }
        return instance;
    }

    public Chat() {
        this.random = new Random();
    }

    static {
        Static.regClass(59);
        // Runs once when the class loads, so the stored toggles are in place before any frame
        // calls runAutomation.
        cinitclone();
    }

    /**
     * autoAttack always starts on, whatever was stored. autoZoneChange, the locks, antiPkFlag,
     * flyAttack and autoReconnect are not loaded here, so they start off. This holds even though
     * case 31 stores "alogin".
     */
    public static void cinitclone() {
        Chat.owner = "DemoOwner";
        Chat.lastZoneSwitch = System.currentTimeMillis();
        Chat.autoAttack = true;
        Chat.autoBuyTDLT = GameState.loadFlag("autoBuyTDLT");
        Chat.useTDLT = GameState.loadFlag("useTDLT");
        Chat.backgroundColor = SaveStore.loadFirstByte("colorBG");
        Chat.autoCuongNo = GameState.loadFlag("cn");
        Chat.autoBoHuyet = GameState.loadFlag("bh");
        Chat.autoGiapXen = GameState.loadFlag("gx");
        Chat.autoMask = GameState.loadFlag("mask");
        Chat.autoMayDo = GameState.loadFlag("md");
        Chat.autoGoback = GameState.loadFlag("goback");
        Chat.savedZoneMap = new int[2];
        Chat.autoCatItem = GameState.loadFlag("catitem");
        Chat.autoAskSenzu = GameState.loadFlag("xindau");
        Chat.autoGiveSenzu = GameState.loadFlag("chodau");
        Chat.autoHarvestSenzu = GameState.loadFlag("thudau");
        Chat.autoPetBuff = GameState.loadFlag("petAuto");
        // -1 matches no area, so the first auto zone switch is not blocked by a stale lastZone.
        Chat.lastZone = -1;
        Chat.paintBG = GameState.loadFlag("paintBG");
        Chat.savedPosition = new int[4];
        Chat.teleportState = new int[5];
    }

    public static boolean isActive() {
        return GameState.commandActive || Chat.autoReconnect;
    }

    /**
     * Only the first equipped item with id 521 is checked. Its name must be at least 23
     * characters, because 18 are cut from the front and 5 from the back. The middle part is parsed
     * as the count. For example, a middle of "12" gives true and "0" gives false. Anything
     * non-numeric counts as none.
     */
    private static boolean hasCommandScroll() {
        for (int i = 0; i < DialogManager.getPlayer().equipped.length; ++i) {
            final Actor item = DialogManager.getPlayer().equipped[i];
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
        for (int i = 0; i < DialogManager.getPlayer().equipped.length; ++i) {
            final Actor actor = DialogManager.getPlayer().equipped[i];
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
            for (int i = 0; i < DialogManager.getPlayer().inventory.length; ++i) {
                final Actor actor = DialogManager.getPlayer().inventory[i];
                if (actor != null && actor.energy > 98 && actor.stats.itemId == n) {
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
            for (int i = 1; i < DialogManager.getPlayer().inventory.length; ++i) {
                if (DialogManager.getPlayer().inventory[i] == null) {
                    return true;
                }
            }
        }
        catch (Exception ex) {}
        return false;
    }

    private static void saveCurrentPosition() {
        Chat.savedPosition[0] = MapInfo.currentMap;
        Chat.savedPosition[1] = MapInfo.currentArea;
        Chat.savedPosition[2] = DialogManager.getPlayer().posX;
        Chat.savedPosition[3] = DialogManager.getPlayer().posY;
    }

    /**
     * Sums energy as the quantity of every category 6 item. Returns 0 when none are held.
     */
    private static int countBeans() {
        int n = 0;
        for (int i = 0; i < DialogManager.getPlayer().inventory.length; ++i) {
            final Actor actor = DialogManager.getPlayer().inventory[i];
            if (actor != null && actor.stats.category == 6) {
                n += actor.energy;
            }
        }
        return n;
    }

    /**
     * True when the level is running, Util.getLevel() is above 0, and either fewer than 20 beans
     * are held or senzuCount is below its cap. The cap is 20 when homeZone is 1 and 10 otherwise.
     */
    private static boolean shouldUseSenzu() {
        return !Game.getCurrentLevel().state.paused && Util.getLevel() > 0 && (countBeans() < 20 || Game.getCurrentLevel().senzuCount < ((DialogManager.getPlayer().homeZone == 1) ? 20 : 10));
    }

    // Goes home to store equipped items whose stack is nearly full, then drops them there.
    private static void handleBossWait() {
        try {
            if (MapInfo.currentMap != DialogManager.getPlayer().homeZone + 21 && !Chat.retreating) {
                for (int n = 0; n < DialogManager.getPlayer().equipped.length; ++n) {
                    final Actor actor = DialogManager.getPlayer().equipped[n];
                    // An item is skipped when the inventory already holds a near-full (above 98)
                    // copy, or when there is no free slot.
                    if (actor != null && actor.energy > 90 && !hasInventoryItem(actor.stats.itemId) && hasEmptySlot()) {
                        Chat.savedCr = GameState.commandActive;
                        GameState.commandActive = false;
                        Chat.retreating = true;
                        saveCurrentPosition();
                        final int homeZone = DialogManager.getPlayer().homeZone;
                        Movement.stopWalking();
                        MapMover.goToZone(homeZone + 21);
                        break;
                    }
                }
            }
            if (MapInfo.currentMap == DialogManager.getPlayer().homeZone + 21 && !Chat.waitingCheck && Chat.retreating && !Chat.pendingReturn) {
                Chat.waitingCheck = true;
                // lastBuyTime also paces TĐLT purchases, so the two features share this timer.
                Chat.lastBuyTime = System.currentTimeMillis();
            }
            if (Chat.waitingCheck && System.currentTimeMillis() - Chat.lastBuyTime > 5000L) {
                // Walks equipped slots from last to first. Every slot above 90 is sent, not only
                // the one that triggered the trip.
                for (byte b = (byte)(DialogManager.getPlayer().equipped.length - 1); b >= 0; --b) {
                    final Actor actor2 = DialogManager.getPlayer().equipped[b];
                    if (actor2 != null && actor2.energy > 90) {
                        Network.getInstance().sendAction((byte)1, b);
                    }
                }
                Chat.pendingReturn = true;
                Chat.waitingCheck = false;
                Chat.retreating = false;
            }
        }
        catch (Exception ex2) {}
    }

    public static void runAutomation() {
        // Does nothing unless the level is on screen. Each block is throttled by frameCount modulo
        // and by wall-clock gaps.
        if (MainCanvas.currentScreen == Game.getCurrentLevel()) {
            // Reconnect restore runs every 100 frames. It travels to the saved map first, then
            // changes area at most once per second, and clears zoneChanging only once both match.
            if (!GameState.commandActive && GameState.zoneChanging && !MapMover.moving && Chat.autoReconnect && MainCanvas.frameCount % 100 == 0) {
                if (MapInfo.currentMap != Chat.savedZoneMap[0]) {
                    final int n = Chat.savedZoneMap[0];
                    Movement.stopWalking();
                    MapMover.goToZone(n);
                }
                else if (MapInfo.currentMap == Chat.savedZoneMap[0] && MapInfo.currentArea != Chat.savedZoneMap[1] && System.currentTimeMillis() - Chat.lastMoveTime > 1000L) {
                    final int n2 = Chat.savedZoneMap[1];
                    Network.getInstance().changeZone(n2);
                    Chat.lastMoveTime = System.currentTimeMillis();
                }
                else {
                    GameState.zoneChanging = false;
                }
            }
            if ((Chat.autoGoback || Chat.pendingReturn) && !GameState.commandActive && MainCanvas.frameCount % 80 == 0) {
                // If a pending return is interrupted outside the safe state, it is marked as
                // returning so the steps below take the player back.
                if (!Util.isSafeState() && Chat.pendingReturn && !MapMover.moving && !Chat.returning) {
                    Chat.returning = true;
                }
                if (Util.isSafeState() && System.currentTimeMillis() - Chat.lastRetreatTime > 5000L) {
                    if (!Chat.returning) {
                        // The position is saved only on the first safe-state pass. Later passes
                        // would otherwise overwrite the spot to return to with the current one.
                        saveCurrentPosition();
                    }
                    Chat.returning = true;
                    Network.getInstance().sendHeartbeat();
                    Chat.lastRetreatTime = System.currentTimeMillis();
                }
                // At home, at most every 5 s, it clears the target and, if shouldUseSenzu, uses
                // item 4.
                if (!MapMover.moving && Chat.returning && MapInfo.currentMap == DialogManager.getPlayer().homeZone + 21 && System.currentTimeMillis() - Chat.lastHomeTime > 5000L) {
                    Network.getInstance().setTarget(-1);
                    if (shouldUseSenzu()) {
                        Network.getInstance().useItem(4);
                        Util.sendShortByte((short)4, (byte)0);
                    }
                    Chat.lastHomeTime = System.currentTimeMillis();
                }
                // Leaves home only once energy is full.
                if (!MapMover.moving && Chat.returning && MapInfo.currentMap == DialogManager.getPlayer().homeZone + 21 && DialogManager.getPlayer().energyCur == DialogManager.getPlayer().energyMax) {
                    final int n3 = Chat.savedPosition[0];
                    Movement.stopWalking();
                    MapMover.goToZone(n3);
                }
                // A second route back for pendingReturn trips, used when the player is neither
                // home nor on the saved map.
                if (!MapMover.moving && Chat.pendingReturn && MapInfo.currentMap != DialogManager.getPlayer().homeZone + 21 && Chat.returning && !Util.isSafeState() && MapInfo.currentMap != Chat.savedPosition[0]) {
                    final int n4 = Chat.savedPosition[0];
                    Movement.stopWalking();
                    MapMover.goToZone(n4);
                }
                // On the saved map it corrects the area with 1 s spacing. It moves to the saved x
                // and y only after 2 s without an area change.
                if (Chat.returning && !Util.isSafeState() && MapInfo.currentMap == Chat.savedPosition[0] && System.currentTimeMillis() - Chat.lastMoveTime > 1000L) {
                    if (MapInfo.currentArea != Chat.savedPosition[1]) {
                        final int n5 = Chat.savedPosition[1];
                        Network.getInstance().changeZone(n5);
                        Chat.lastMoveTime = System.currentTimeMillis();
                    }
                    else {
                        if (System.currentTimeMillis() - Chat.lastMoveTime > 2000L) {
                            GameState.stopMoving();
                            GameState.moveTo(Chat.savedPosition[2], Chat.savedPosition[3]);
                            Chat.returning = false;
                        }
                        // pendingReturn is cleared on the first pass in the right area, even
                        // before the final move. Commands come back on if autoBuyTDLT is set or
                        // they were on before the trip.
                        if (Chat.pendingReturn) {
                            if (Chat.autoBuyTDLT || Chat.savedCr) {
                                GameState.commandActive = true;
                            }
                            Chat.pendingReturn = false;
                        }
                    }
                }
            }
            // Everything below pauses while travelling, busy or returning.
            if (GameState.zoneChanging || GameState.busy || MapMover.moving || Chat.returning) {
                return;
            }
            // Fires at most once per 10 minutes (600000 ms), checked only every 1000 frames.
            if (MainCanvas.frameCount % 1000 == 0 && System.currentTimeMillis() - Chat.lastZoneTime > 600000L) {
                Util.log(Util.decodeString(InfoPanel.labels[0]));
                Chat.lastZoneTime = System.currentTimeMillis();
            }
            // While no travel is under way, the current map and area become the reconnect target.
            if (Chat.autoReconnect && (MapInfo.currentMap != Chat.savedZoneMap[0] || MapInfo.currentArea != Chat.savedZoneMap[1])) {
                Chat.savedZoneMap[0] = MapInfo.currentMap;
                Chat.savedZoneMap[1] = MapInfo.currentArea;
            }
            if (MainCanvas.frameCount % 120 == 0) {
                // Asks at most every 310000 ms, which is 5 min 10 s.
                if (Chat.autoAskSenzu && System.currentTimeMillis() - Chat.lastSenzuTime > 310000L) {
                    Util.sendString(1, "null", -1);
                    Chat.lastSenzuTime = System.currentTimeMillis();
                }
                if (Chat.autoGiveSenzu && countBeans() > 0) {
                    // Only the first matching member is selected on each pass.
                    for (int i = 0; i < PartyMember.members.size(); ++i) {
                        final PartyMember partyMember = (PartyMember)PartyMember.members.elementAt(i);
                        if (partyMember != null && partyMember.status == 1 && partyMember.hp != DialogManager.getPlayer().hp && partyMember.level < 5) {
                            Network.getInstance().selectMember(partyMember.memberId);
                            break;
                        }
                    }
                }
                if (Chat.autoHarvestSenzu && MapInfo.currentMap == DialogManager.getPlayer().homeZone + 21) {
                    if (Game.pickups.size() != 0) {
                        if (shouldUseSenzu()) {
                            // Records the level at use. potCount is reset when the level later
                            // drops below it.
                            Chat.potCount = Util.getLevel();
                            Network.getInstance().useItem(4);
                            Util.sendShortByte((short)4, (byte)0);
                        }
                    }
                    if (Chat.potCount > 0 && Util.getLevel() < Chat.potCount) {
                        Chat.potCount = 0;
                    }
                }
            }
            // Every feature below is skipped in the safe state.
            if (Util.isSafeState()) {
                return;
            }
            // Every 80 frames, and at most once per second (lastSenzuCheck is used as the timer),
            // it sends state 8. If any living character has a state other than 0, it sends 0
            // instead. It sends only when the player's state differs from the one chosen.
            if (Chat.antiPkFlag && MainCanvas.frameCount % 80 == 0) {
                boolean b = false;
                for (int j = 0; j < Game.characters.size(); ++j) {
                    final DialogManager dialogManager = (DialogManager)Game.characters.elementAt(j);
                    if (dialogManager != null && dialogManager.hp > 0 && dialogManager.state != 0) {
                        b = true;
                        break;
                    }
                }
                if (System.currentTimeMillis() - Chat.lastSenzuCheck > 1000L) {
                    if (!b && DialogManager.getPlayer().state != 8) {
                        Util.sendByte((byte)8);
                    }
                    else if (b && DialogManager.getPlayer().state != 0) {
                        Util.sendByte((byte)0);
                    }
                    Chat.lastSenzuCheck = System.currentTimeMillis();
                }
            }
            // Uses item 521 every 40 frames while commands are on, the scroll count is above 0 and
            // buff 4387 is absent.
            if (Chat.useTDLT && hasCommandScroll() && GameState.commandActive && !SkillCheck.hasBuff(4387) && MainCanvas.frameCount % 40 == 0) {
                Util.sendShort(521);
            }
            // The locks cannot run alongside commands. They are switched off here, and cases 26
            // and 27 refuse to switch them on.
            if ((Chat.lockPosition || Chat.lockMapZone) && GameState.commandActive) {
                Chat.lockPosition = false;
                Chat.lockMapZone = false;
                Util.log("Chức năng khoá map, khu và toạ độ không hoạt động khi dùng Sát thủ lệnh");
            }
            if ((Chat.lockPosition || Chat.lockMapZone) && MainCanvas.frameCount % 40 == 0 && !GameState.commandActive) {
                if (Chat.lockMapZone) {
                    if (Chat.savedPosition[0] != MapInfo.currentMap) {
                        final int n6 = Chat.savedPosition[0];
                        Movement.stopWalking();
                        MapMover.goToZone(n6);
                    }
                    // The area is changed only after the map matches, and at most once per second.
                    if (Chat.savedPosition[0] == MapInfo.currentMap && Chat.savedPosition[1] != MapInfo.currentArea && System.currentTimeMillis() - Chat.lastMoveTime > 1000L) {
                        final int n7 = Chat.savedPosition[1];
                        Network.getInstance().changeZone(n7);
                        Chat.lastMoveTime = System.currentTimeMillis();
                    }
                }
                if (Chat.lockPosition) {
                    if (MapInfo.currentMap == Chat.savedPosition[0]) {
                        // Snaps back at most once per second, and only when x or y has drifted.
                        if (System.currentTimeMillis() - Chat.lastLockTime > 1000L && (Chat.savedPosition[2] != DialogManager.getPlayer().posX || Chat.savedPosition[3] != DialogManager.getPlayer().posY)) {
                            GameState.stopMoving();
                            GameState.moveTo(Chat.savedPosition[2], Chat.savedPosition[3]);
                            Chat.lastLockTime = System.currentTimeMillis();
                        }
                    }
                    else {
                        final int n8 = Chat.savedPosition[0];
                        Movement.stopWalking();
                        MapMover.goToZone(n8);
                    }
                }
            }
            if (Chat.autoAttack && MainCanvas.frameCount % 70 == 0) {
                Network.getInstance().sendStatus();
            }
            // Checked every 60 frames once 210000 ms (3.5 min) have passed since lastZoneSwitch.
            // That timer is refreshed only after arriving in the area last switched to.
            if (!Chat.lockMapZone && Chat.autoZoneChange && MainCanvas.frameCount % 60 == 0 && System.currentTimeMillis() - Chat.lastZoneSwitch > 210000L) {
                try {
                    final int minIndex = Util.findMinIndex();
                    if (MapInfo.currentArea == Chat.lastZone) {
                        Chat.lastZoneSwitch = System.currentTimeMillis();
                    }
                    // The target needs at least 2 fewer players. For example, 3 against 5
                    // switches, but 4 against 5 does not. Also waits 5 s after any move.
                    if (MapInfo.currentArea != minIndex && System.currentTimeMillis() - Chat.lastMoveTime > 5000L && Util.getValueAt(minIndex) < Util.getValueAt(MapInfo.currentArea) - 1) {
                        Util.log("Chuyển sang khu vực " + minIndex + "\nCó số người: " + Util.getValueAt(minIndex) + "/" + Util.getStat(minIndex));
                        Network.getInstance().changeZone(minIndex);
                        Chat.lastZone = minIndex;
                        Chat.lastMoveTime = System.currentTimeMillis();
                    }
                }
                catch (Exception ex5) {}
            }
            // Works only on map 5 with rank 2 or above. Anywhere else it logs, turns itself off
            // and resets the count.
            if (Chat.tdltAutoBuy && MainCanvas.frameCount % 50 == 0) {
                if (MapInfo.currentMap == 5 && DialogManager.getPlayer().getRank() >= 2) {
                    if (!Chat.tdltBuying) {
                        Chat.tdltBought = 0;
                        GameState.stopMoving();
                        // Reissued every 50 frames until the player stands exactly on 981, 408.
                        // Only then does buying start.
                        GameState.moveTo(981, 408);
                        if (DialogManager.getPlayer().posX == 981 && DialogManager.getPlayer().posY == 408) {
                            Network.getInstance().useItem(39);
                            Network.getInstance().useItem(39);
                            Util.sendShortByte((short)39, (byte)3);
                            Chat.tdltBuying = true;
                            Util.log("Mua item TĐLT: " + Chat.tdltTarget + " lần");
                        }
                    }
                    // One purchase per second at most, never past tdltTarget.
                    if (Chat.tdltBuying && System.currentTimeMillis() - Chat.lastBuyTime > 1000L && Chat.tdltBought < Chat.tdltTarget) {
                        Util.sendPacket521(521);
                        Chat.lastBuyTime = System.currentTimeMillis();
                        ++Chat.tdltBought;
                    }
                    // Equality ends the run. The < guard above keeps tdltBought from overshooting.
                    // With target 100 a run takes at least 100 s.
                    if (Chat.tdltBought == Chat.tdltTarget) {
                        Util.log("Đã mua xong " + Chat.tdltBought + " lần TĐLT");
                        Chat.tdltBuying = false;
                        Chat.tdltAutoBuy = false;
                    }
                }
                else {
                    Util.log("Phải đứng ở map Đảo kamê");
                    Chat.tdltBuying = false;
                    Chat.tdltAutoBuy = false;
                    Chat.tdltBought = 0;
                }
            }
            // When the scroll runs out during commands, this turns commands off, saves the
            // position, sets a target of 10 and travels to map 5. tdltPending blocks a second trip
            // until this one ends.
            if (Chat.autoBuyTDLT && MainCanvas.frameCount % 50 == 0 && DialogManager.getPlayer().getRank() >= 2) {
                try {
                    if (!hasCommandScroll() && !Chat.tdltPending && GameState.commandActive) {
                        Chat.tdltPending = true;
                        GameState.commandActive = false;
                        saveCurrentPosition();
                        Chat.tdltTarget = 10;
                        Movement.stopWalking();
                        MapMover.goToZone(5);
                    }
                    // Arriving on map 5 hands over to the tdltAutoBuy block above.
                    if (MapInfo.currentMap == 5 && !Chat.tdltAutoBuy && !hasCommandScroll() && Chat.tdltPending) {
                        Chat.tdltAutoBuy = true;
                    }
                    else if (Chat.tdltBought == Chat.tdltTarget && MapInfo.currentMap == 5 && !Chat.pendingReturn && hasCommandScroll() && Chat.tdltPending) {
                        Chat.tdltPending = false;
                        Chat.pendingReturn = true;
                    }
                }
                catch (Exception ex6) {}
            }
            // Each of these items is reused every 100 frames while it is equipped and its paired
            // effect is absent.
            if (Chat.autoCuongNo && hasEquipped(381) && MainCanvas.frameCount % 100 == 0 && !Util.isEffectActive(2754)) {
                Util.sendShort(381);
            }
            if (Chat.autoBoHuyet && hasEquipped(382) && MainCanvas.frameCount % 100 == 0 && !Util.isEffectActive(2755)) {
                Util.sendShort(382);
            }
            if (Chat.autoGiapXen && hasEquipped(384) && MainCanvas.frameCount % 100 == 0 && !Util.isEffectActive(2757)) {
                Util.sendShort(384);
            }
            if (Chat.autoMask && hasEquipped(764) && MainCanvas.frameCount % 100 == 0 && !Util.isEffectActive(7149)) {
                Util.sendShort(764);
            }
            if (Chat.autoMayDo && hasEquipped(379) && MainCanvas.frameCount % 100 == 0 && !Util.isEffectActive(2758)) {
                Util.sendShort(379);
            }
            // Swings between x-1 and x+1 at y-50, using the values captured when toggled, and only
            // on that map. The block runs every 30 frames with at least 250 ms between steps.
            if (Chat.flyAttack && MainCanvas.frameCount % 30 == 0) {
                if (Chat.lockPosition) {
                    Util.log("Tắt cái khoá vị trí đi mới bật được cái này");
                    Chat.flyAttack = false;
                }
                else if (MapInfo.currentMap == Chat.teleportState[4]) {
                    if (System.currentTimeMillis() - Chat.lastTeleportTime > 250L && Chat.teleportState[0] == 0) {
                        GameState.stopMoving();
                        GameState.moveTo(Chat.teleportState[1], Chat.teleportState[3]);
                        Chat.teleportState[0] = 1;
                        Chat.lastTeleportTime = System.currentTimeMillis();
                    }
                    // The step above resets lastTeleportTime, so only one of the two moves happens
                    // per pass.
                    if (System.currentTimeMillis() - Chat.lastTeleportTime > 250L && Chat.teleportState[0] == 1) {
                        GameState.stopMoving();
                        GameState.moveTo(Chat.teleportState[2], Chat.teleportState[3]);
                        Chat.teleportState[0] = 0;
                        Chat.lastTeleportTime = System.currentTimeMillis();
                    }
                }
            }
            if (Chat.autoCatItem && MainCanvas.frameCount % 110 == 0) {
                handleBossWait();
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
            if (Chat.autoAttack) {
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
        if (Chat.autoPetBuff) {
            if (s.startsWith("Sao sư phụ không đánh đi") || s.startsWith("Why")) {
                Enemy enemy = null;
                // Picks the farthest living monster whose state is not 0 or 1. Distances must be
                // strictly above the previous best, starting at 0, so monsters at distance 0 are
                // never picked and ties keep the first found.
                for (int n = 0, i = 0; i < Game.monsters.size(); ++i) {
                    final Enemy enemy2 = (Enemy)Game.monsters.elementAt(i);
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
                Game.getCurrentLevel().requestSenzu();
            }
        }
    }

    @Override
    public final void onMenuAction(final int n, final Object text) {
        switch (n) {
            case 1: {
                Chat.antiPkFlag = !Chat.antiPkFlag;
                Util.log("Đã " + (Chat.antiPkFlag ? "bật" : "tắt") + " treo cờ né PK");
                break;
            }
            case 2: {
                Chat.autoZoneChange = !Chat.autoZoneChange;
                MainCanvas.showMessage("Đã " + (Chat.autoZoneChange ? "bật" : "tắt") + " tự động chuyển sang khu vực vắng sau môi 2 phút\nTính năng không hoạt động khi khoá map và khu");
                break;
            }
            case 3: {
                Chat.tdltAutoBuy = !Chat.tdltAutoBuy;
                // The target is reset to 100 on every toggle, including switching off.
                Chat.tdltTarget = 100;
                Util.log(Chat.tdltAutoBuy ? "Auto mua item TĐLT" : "Huỷ tự động mua item TĐLT");
                break;
            }
            case 4: {
                Chat.autoBuyTDLT = !Chat.autoBuyTDLT;
                SaveStore.saveByte("autoBuyTDLT", Chat.autoBuyTDLT ? 1 : 0);
                Util.log(onOffText(Chat.autoBuyTDLT) + " tự động mua item TĐLT khi hết, yêu cầu bật Sát thủ lệnh");
                break;
            }
            case 5: {
                InfoPanel.showInfo = !InfoPanel.showInfo;
                SaveStore.saveByte("paint", InfoPanel.showInfo ? 1 : 0);
                break;
            }
            case 6: {
                final EffectList effectList = new EffectList("TDLT");
                effectList.addElement(new Button("Tự động\nmua TĐLT\n" + onOffText(Chat.tdltAutoBuy), this, 3, null));
                effectList.addElement(new Button("Mua TĐLT\nkhi hết\n" + onOffText(Chat.autoBuyTDLT), this, 4, null));
                effectList.addElement(new Button("Tự dùng\nTĐLT\n" + onOffText(Chat.useTDLT), this, 7, null));
                effectList.addElement(new Button("Tự cất\nitem full\n" + onOffText(Chat.autoCatItem), this, 30, null));
                MainCanvas.menu.open(effectList);
                break;
            }
            case 7: {
                Chat.useTDLT = !Chat.useTDLT;
                SaveStore.saveByte("useTDLT", Chat.useTDLT ? 1 : 0);
                Util.log(onOffText(Chat.useTDLT) + " tự động sử dụng item Tự động luyện tập khi dùng Sát thủ lệnh");
                break;
            }
            case 8: {
                final EffectList effectList2 = new EffectList("background");
                effectList2.addElement(new Button("Mặc định", this, 12, null));
                effectList2.addElement(new Button("Đen", this, 9, null));
                effectList2.addElement(new Button("Xanh", this, 10, null));
                effectList2.addElement(new Button("Xám", this, 11, null));
                effectList2.addElement(new Button("Ngẫu nhiên", this, 13, null));
                MainCanvas.menu.open(effectList2);
                break;
            }
            case 9: {
                Chat.backgroundColor = 0;
                Chat.paintBG = true;
                SaveStore.saveByte("colorBG", 0);
                SaveStore.saveByte("paintBG", 1);
                break;
            }
            case 10: {
                Chat.backgroundColor = 255255255;
                Chat.paintBG = true;
                SaveStore.saveByte("colorBG", 225225225);
                SaveStore.saveByte("paintBG", 1);
                break;
            }
            case 11: {
                Chat.backgroundColor = 999999;
                Chat.paintBG = true;
                SaveStore.saveByte("colorBG", 999999);
                SaveStore.saveByte("paintBG", 1);
                break;
            }
            case 12: {
                Chat.paintBG = false;
                SaveStore.saveByte("paintBG", 0);
                break;
            }
            case 13: {
                Chat.paintBG = true;
                // The random value is stored and then read back through loadFirstByte, so the
                // colour in memory is whatever the store returns.
                SaveStore.saveByte("colorBG", this.random.nextInt(19154008));
                Chat.backgroundColor = SaveStore.loadFirstByte("colorBG");
                SaveStore.saveByte("paintBG", 1);
                break;
            }
            case 14: {
                final EffectList effectList3 = new EffectList("item");
                effectList3.addElement(new Button("Cuồng nộ\n" + onOffText(Chat.autoCuongNo), this, 15, null));
                effectList3.addElement(new Button("Bổ huyết\n" + onOffText(Chat.autoBoHuyet), this, 16, null));
                effectList3.addElement(new Button("Giáp xên\n" + onOffText(Chat.autoGiapXen), this, 17, null));
                effectList3.addElement(new Button("Khẩu trang\n" + onOffText(Chat.autoMask), this, 18, null));
                effectList3.addElement(new Button("Máy dò\nCapsule\n" + onOffText(Chat.autoMayDo), this, 28, null));
                MainCanvas.menu.open(effectList3);
                break;
            }
            case 15: {
                Chat.autoCuongNo = !Chat.autoCuongNo;
                SaveStore.saveByte("cn", Chat.autoCuongNo ? 1 : 0);
                Util.log(onOffText(Chat.autoCuongNo) + " tự động sử dụng item Cuồng nộ");
                break;
            }
            case 16: {
                Chat.autoBoHuyet = !Chat.autoBoHuyet;
                SaveStore.saveByte("bh", Chat.autoBoHuyet ? 1 : 0);
                Util.log(onOffText(Chat.autoBoHuyet) + " tự động sử dụng item Bổ huyết");
                break;
            }
            case 17: {
                Chat.autoGiapXen = !Chat.autoGiapXen;
                SaveStore.saveByte("gx", Chat.autoGiapXen ? 1 : 0);
                Util.log(onOffText(Chat.autoGiapXen) + " tự động sử dụng item Giáp xên");
                break;
            }
            case 18: {
                Chat.autoMask = !Chat.autoMask;
                SaveStore.saveByte("mask", Chat.autoMask ? 1 : 0);
                Util.log(onOffText(Chat.autoMask) + " tự động sử dụng item Khẩu trang");
                break;
            }
            case 19: {
                Chat.autoGoback = !Chat.autoGoback;
                SaveStore.saveByte("goback", Chat.autoGoback ? 1 : 0);
                Util.log(onOffText(Chat.autoGoback) + " tự động goback khi kiệt sức");
                break;
            }
            case 20: {
                Chat.autoAskSenzu = !Chat.autoAskSenzu;
                SaveStore.saveByte("xindau", Chat.autoAskSenzu ? 1 : 0);
                Util.log(onOffText(Chat.autoAskSenzu) + " tự động xin đậu thần");
                break;
            }
            case 21: {
                Chat.autoGiveSenzu = !Chat.autoGiveSenzu;
                SaveStore.saveByte("chodau", Chat.autoGiveSenzu ? 1 : 0);
                Util.log(onOffText(Chat.autoGiveSenzu) + " tự động cho đậu thần");
                break;
            }
            case 22: {
                if (Chat.autoHarvestSenzu) {
                    Chat.autoHarvestSenzu = false;
                    SaveStore.saveByte("thudau", 0);
                    Util.log("Đã tắt tự động thu hoạch đậu");
                }
                else {
                    MainCanvas.showMessage("Tính năng này chỉ hoạt động khi đứng ở trong nhà, đã bật tự thu đậu");
                    Chat.autoHarvestSenzu = true;
                    SaveStore.saveByte("thudau", 1);
                }
                break;
            }
            case 23: {
                final EffectList effectList4 = new EffectList("senzu");
                effectList4.addElement(new Button("Tự động\nxin đậu\n" + onOffText(Chat.autoAskSenzu), this, 20, null));
                effectList4.addElement(new Button("Tự động\ncho đậu\n" + onOffText(Chat.autoGiveSenzu), this, 21, null));
                effectList4.addElement(new Button("Tự động\nthu đậu\n" + onOffText(Chat.autoHarvestSenzu), this, 22, null));
                MainCanvas.menu.open(effectList4);
                break;
            }
            case 24: {
                final EffectList effectList5 = new EffectList("Set");
                effectList5.addElement(new Button("Tự động\nbuff đệ\n" + onOffText(Chat.autoPetBuff), this, 25, null));
                effectList5.addElement(new Button("Khoá map\nvà khu\n" + onOffText(Chat.lockMapZone), this, 26, null));
                effectList5.addElement(new Button("Khoá \nvị trí\n" + onOffText(Chat.lockPosition), this, 27, null));
                effectList5.addElement(new Button("Treo cờ\nchống PK\n" + onOffText(Chat.antiPkFlag), this, 1, null));
                effectList5.addElement(new Button("Bay\ntrên không\n" + onOffText(Chat.flyAttack), this, 29, null));
                effectList5.addElement(new Button("Xin & cho\nđậu thần", this, 23, null));
                MainCanvas.menu.open(effectList5);
                break;
            }
            case 25: {
                Chat.autoPetBuff = !Chat.autoPetBuff;
                SaveStore.saveByte("petAuto", Chat.autoPetBuff ? 1 : 0);
                Util.log("Đã " + (Chat.autoPetBuff ? "bật" : "tắt") + " tự động buff đệ tử");
                break;
            }
            case 26: {
                // Turning off is always allowed. Turning on is refused while commands are active.
                // Either way, the current map and area are recorded.
                if (Chat.lockMapZone || !GameState.commandActive) {
                    Chat.lockMapZone = !Chat.lockMapZone;
                    Chat.savedPosition[0] = MapInfo.currentMap;
                    Chat.savedPosition[1] = MapInfo.currentArea;
                    Util.log("Đã " + (Chat.lockMapZone ? "bật" : "tắt") + " khoá map và khu");
                }
                else {
                    Util.log("Chức năng vô hiệu khi sử dụng Sát thủ lệnh");
                }
                break;
            }
            case 27: {
                if (Chat.lockPosition || !GameState.commandActive) {
                    Chat.lockPosition = !Chat.lockPosition;
                    // The area slot is left as it was, because the position lock uses only map, x
                    // and y.
                    Chat.savedPosition[0] = MapInfo.currentMap;
                    Chat.savedPosition[2] = DialogManager.getPlayer().posX;
                    Chat.savedPosition[3] = DialogManager.getPlayer().posY;
                    Util.log("Đã " + (Chat.lockPosition ? "bật" : "tắt") + " khoá map, vị trí");
                }
                else {
                    Util.log("Chức năng vô hiệu khi sử dụng Sát thủ lệnh");
                }
                break;
            }
            case 28: {
                Chat.autoMayDo = !Chat.autoMayDo;
                SaveStore.saveByte("md", Chat.autoMayDo ? 1 : 0);
                Util.log(onOffText(Chat.autoMayDo) + " tự động sử dụng item Máy dò Capsule kì bí");
                break;
            }
            case 29: {
                Chat.flyAttack = !Chat.flyAttack;
                // The position is captured on every toggle, including switching off.
                Chat.teleportState[0] = 0;
                Chat.teleportState[1] = DialogManager.getPlayer().posX - 1;
                Chat.teleportState[2] = DialogManager.getPlayer().posX + 1;
                Chat.teleportState[3] = DialogManager.getPlayer().posY - 50;
                Chat.teleportState[4] = MapInfo.currentMap;
                Util.log(onOffText(Chat.flyAttack) + " up đệ bay trên không trung");
                break;
            }
            case 30: {
                Chat.autoCatItem = !Chat.autoCatItem;
                SaveStore.saveByte("catitem", Chat.autoCatItem ? 1 : 0);
                Util.log(onOffText(Chat.autoCatItem) + " tự cất item khi full số lượng");
                break;
            }
            case 31: {
                Chat.autoReconnect = !Chat.autoReconnect;
                SaveStore.saveByte("alogin", Chat.autoReconnect ? 1 : 0);
                Util.log("Đã " + (Chat.autoReconnect ? "bât" : "tắt") + " tự động kết nối lại");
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
        Chat.owner = null;
        Chat.lastZoneSwitch = 0L;
        Chat.autoAttack = false;
        Chat.lastSenzuCheck = 0L;
        Chat.autoAskSenzu = (Chat.autoPetBuff = (Chat.autoGiveSenzu = (Chat.autoZoneChange = false)));
        Chat.paintBG = (Chat.autoCatItem = (Chat.autoCuongNo = (Chat.useTDLT = (Chat.autoBuyTDLT = false))));
        Chat.autoHarvestSenzu = (Chat.autoMayDo = (Chat.autoGoback = (Chat.autoMask = (Chat.autoGiapXen = (Chat.autoBoHuyet = false)))));
        Chat.backgroundColor = 0;
        Chat.lastSenzuTime = 0L;
        Chat.lockPosition = (Chat.lockMapZone = (Chat.tdltAutoBuy = false));
        Chat.lastMoveTime = 0L;
        Chat.savedPosition = null;
        Chat.savedZoneMap = null;
        Chat.antiPkFlag = (Chat.autoReconnect = false);
        Chat.flyAttack = (Chat.pendingReturn = (Chat.waitingCheck = false));
        Chat.teleportState = null;
        Chat.lastLockTime = (Chat.lastTeleportTime = 0L);
        Chat.lastHomeTime = 0L;
        Chat.potCount = 0;
        Chat.lastRetreatTime = 0L;
        Chat.savedCr = (Chat.returning = (Chat.retreating = false));
        Chat.lastZoneTime = 0L;
        Chat.lastBuyTime = 0L;
        Chat.tdltBuying = false;
        Chat.tdltTarget = (Chat.tdltBought = 0);
        Chat.tdltPending = false;
        Chat.lastZone = 0;
        Chat.instance = null;
    }
}

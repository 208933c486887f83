/*
 * Drives an automated play loop for a game client: a menu listener flips feature flags, and a
 * repeatedly called static update polls game state and sends network actions for whichever flags
 * are set. Timing comes from two sources: App.frameCount modulo a per-feature period, and
 * wall-clock timestamps kept in static fields. Several features share the saved spot in savedPos
 * and the returning/waitingBack pair, so a death, a full bag or an empty stock of item 521 all end
 * in the same walk back to savedPos. Flags are saved with RecordStoreUtil when toggled, read back
 * by cinitclone when the class initializes, and reset by clears.
 */
package unnamed;

import app.ui2.GameState;
import app.ui2.Level;
import app.ui2.MapInfo;
import app.ui2.MapMover;
import app.ui2.Mob;
import app.ui2.Movement;
import app.ui2.PartyMember;
import app.ui2.SkillCheck;

import java.util.Random;
import main.App;

/**
 * The single instance serves as the Listener for every menu entry built in onEvent, because each
 * Bar gets this and an event id. Everything else is static, so state outlives the instance that
 * getInstance hands out.
 */
public final class AutoBot extends Thread implements Listener{
    /**
     * Returns one of two fixed labels, used to show a flag's current state in menu entries and
     * status messages.
     */
    public static String onOffText(boolean isOn){
        String str = "";
        if(isOn){
            str = "Bật";
        } else {
            str = "Tắt";
        }
        return str;
    }
    
    /**
     * Returns true, after showing the text, when the error starts with either of the two checked
     * prefixes. Any other error returns false and shows nothing.
     */
    public static boolean handleMoveError(String error) {
        if(error.startsWith("Chưa thể chuyển khu vực")){
            SocketReader.showMessage(error);
            return true;
        } else if(error.startsWith("Không thể ")){
            SocketReader.showMessage(error);
            return true;
        }
        return false;
    }
    
    /**
     * Returns true when the error starts with the checked prefix. For any other error the result
     * follows keepAlive: true when it is set, false otherwise.
     */
    public static boolean handleZoneError(String error) {
        boolean result = true;
        if(!error.startsWith("Không thể đổi khu vực")){
            if(keepAlive == true){
                result = true;
            } else if(error.startsWith("Không thể đổi khu vực")){
                SocketReader.showMessage(error);
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }
    
    /**
     * Lazily created. clears sets instance to null, so the next call builds a new AutoBot.
     */
    public static AutoBot getInstance(){
        if(instance == null) {
            instance = new AutoBot();
        }
        return instance;
    }
    
    /**
     * Acts only with autoPetBuff on. One message prefix makes it target a mob through attackTargets,
     * and the other feeds the pet.
     */
    public static void handleSenzuMessage(String message) {
        if(autoPetBuff){
            if(message.startsWith("Sao sư phụ không đánh đi") || message.startsWith("Why")) {
                // Keeps the mob with the greatest distanceTo among those with hp above 0, not
                // hidden and status other than 0 or 1. The comparison is strict and starts from 0,
                // so a mob at distance 0 is never picked, and with distances 40, 90, 90 the first
                // mob at 90 wins.
                Mob farthest = null;
                int farthestDistance = 0;
                for(int i = 0; i < Level.monsters.size(); ++i) {
                    Mob mob = (Mob) Level.monsters.elementAt(i);
                    if(mob.hp > 0 && mob.hidden == false && SocketReader.distanceTo(mob) > farthestDistance && mob.status != 1 && mob.status != 0) {
                        farthestDistance = SocketReader.distanceTo(mob);
                        farthest = mob;
                    }
                }
                if(farthest != null) {
                    // The chosen mob goes into a one-element target list, with an empty second
                    // list and 1 passed alongside.
                    final EntityList targets = new EntityList(null);
                    targets.addElement(farthest);
                    SocketReader.attackTargets(targets, new EntityList(null), 1);
                }
            }
            if(message.startsWith("Sư phụ ơi cho con đậu thần") || message.startsWith("I need")) {
                final Level level = Level.getInstance();
                level.feedPet();
            }
        }
    }
    
    /**
     * Expects to be called again and again. Nothing runs unless the current screen is the Level
     * instance. Each feature fires on frames where frameCount is a multiple of its period, and
     * many also wait until a timestamp is old enough, so a single call does at most one step of
     * each feature.
     */
    public static void update() {
        final boolean onGameScreen = (App.currentScreen == Level.getInstance());
        if(onGameScreen) {
            // Reconnect recovery runs every 100 frames while a reconnect is flagged, no travel is
            // in progress and auto-attack is off. It moves first to the saved map, then to the
            // saved zone, and clears the reconnect flag only when both match.
            if(!GameState.autoAttack && GameState.reconnected && !MapMover.moving && autoReconnect == true && App.frameCount % 100 == 0) {
                if(MapInfo.mapId != savedTarget[0]){
                    final int i = savedTarget[0];
                    Movement.reset();
                    MapMover.goToMap(i);
                } else if(MapInfo.mapId == savedTarget[0] && MapInfo.zoneId != savedTarget[1] && System.currentTimeMillis() - lastZoneCheck > 1000L){
                    final int i = savedTarget[1];
                    Network.getInstance().changeZone(i);
                    lastZoneCheck = System.currentTimeMillis();
                } else if(MapInfo.zoneId == savedTarget[1]) {
                    GameState.reconnected = false;
                }
            }
            // The return flow runs every 80 frames with auto-attack off. It starts either through
            // autoGoBack after a death, or through waitingBack set by the item-storing or
            // restocking flows.
            if( ( autoGoBack == true || waitingBack) && !GameState.autoAttack && App.frameCount % 80 == 0) {
                // A pending waitingBack starts a return once the player is alive, standing still
                // and not already returning.
                if (!SocketReader.isDead() && waitingBack == true && !MapMover.moving && returning == false) {
                    returning = true;
                }
                if (SocketReader.isDead() == true && System.currentTimeMillis() - lastSwitchTime > 5000L) {
                    // The spot is saved only on the first death of a return. A second death on the
                    // way home therefore keeps the original spot.
                    if (returning == false) {
                        saveSpot();
                    }
                    returning = true;
                    Network.getInstance().returnHome();
                    lastSwitchTime = System.currentTimeMillis();
                }
                // On map planet + 21 during a return, the action and refill requests are sent
                // at most once per 5000 ms.
                if(!MapMover.moving && returning == true && MapInfo.mapId == Player.getInstance().planet + 21 && System.currentTimeMillis() - lastRecallTime > 5000L) {
                    Network.getInstance().sendAction(-1);
                    if(needsRefill() == true) {
                        Network.getInstance().openNpc(4);
                        SocketReader.selectMenu((short) 4, (byte) 0);
                    }
                    lastRecallTime = System.currentTimeMillis();
                }
                // On the home map the walk back waits until currentHp equals fullHp. The
                // waitingBack path below skips this wait.
                if(!MapMover.moving && returning == true && MapInfo.mapId == Player.getInstance().planet + 21 && Player.getInstance().currentHp == Player.getInstance().fullHp ) {
                    final int i = savedPos[0];
                    Movement.reset();
                    MapMover.goToMap(i);
                }
                // A waitingBack return outside the home map goes straight to the saved map.
                if(!MapMover.moving && waitingBack == true && MapInfo.mapId != Player.getInstance().planet + 21 && returning == true && !SocketReader.isDead() && MapInfo.mapId != savedPos[0]) {
                    final int i = savedPos[0];
                    Movement.reset();
                    MapMover.goToMap(i);
                }
                // Once on the saved map, the saved zone is entered first. After a further 2000 ms
                // since the last zone change, the player is walked to the saved x and y and the
                // return ends.
                if(returning == true && !SocketReader.isDead() && MapInfo.mapId == savedPos[0] && System.currentTimeMillis() - lastZoneCheck > 1000L) {
                    if(MapInfo.zoneId != savedPos[1]) {
                        final int i = savedPos[1];
                        Network.getInstance().changeZone(i);
                        lastZoneCheck = System.currentTimeMillis();
                    } else {
                        if(System.currentTimeMillis() - lastZoneCheck > 2000L) {
                            Config.stopMoving();
                            Config.moveTo(savedPos[2], savedPos[3]);
                            returning = false;
                        }
                        // Auto-attack comes back on if restocking was enabled or it was on before
                        // the item-storing trip, because runCatItem stores that earlier state in
                        // savedAutoAttack.
                        if(waitingBack == true) {
                            if (autoBuyTdltWhenEmpty || savedAutoAttack) {
                                GameState.autoAttack = true;
                            }
                            waitingBack = false;
                        }
                    }
                }
            }
            // Everything below pauses while a reconnect is pending, the game is suspended, a map
            // trip is in progress or a return is running. For example, a goToMap issued below
            // stops the rest until the trip ends.
            if(!GameState.reconnected && !GameState.suspended && !MapMover.moving && !returning) {
                // The first HUD label is shown at most once every 600000 ms (ten minutes), checked
                // on every 1000th frame.
                if(App.frameCount % 1000 == 0 && System.currentTimeMillis() - lastReport > 600000L) {
                    SocketReader.showMessage(SocketReader.decodeText(HudInfo.labels[0]));
                    lastReport = System.currentTimeMillis();
                }
                // While play is normal, the current map and zone are kept as the reconnect target,
                // so after a reconnect the player goes back to the last place seen here.
                if(autoReconnect == true && (MapInfo.mapId != savedTarget[0] || MapInfo.zoneId != savedTarget[1])) {
                    savedTarget[0] = MapInfo.mapId;
                    savedTarget[1] = MapInfo.zoneId;
                }
                if (App.frameCount % 120 == 0) {
                    // The request is sent at most once per 310000 ms, checked every 120 frames.
                    if(autoRequestSenzu == true && System.currentTimeMillis() - lastSenzuTime > 310000L) {
                        SocketReader.sendRequest(1, "null", -1);
                        lastSenzuTime = System.currentTimeMillis();
                    }
                    // Giving starts only when the box holds at least one item of type 6, counted
                    // by quantity.
                    if(autoGiveSenzu == true && countSenzu() > 0) {
                        // break limits giving to one party member per 120 frames. Members with
                        // beanCount of 5 or more, and the member matching the own charId,
                        // are skipped.
                        for(int i = 0; i < PartyMember.members.size(); ++i) {
                            final PartyMember member = (PartyMember) PartyMember.members.elementAt(i);
                            // A member qualifies only if it is non-null, has status 1, is not the
                            // own character (compared by playerId against charId) and has beans
                            // below 5.
                            if(member != null && member.status == 1 && member.playerId != Player.getInstance().charId && member.beans < 5) {
                                final int memberId = member.memberId;
                                Network.getInstance().giveBean(memberId);
                                break;
                            }
                        }
                    }
                    if(autoHarvestSenzu == true && MapInfo.mapId == Player.getInstance().planet + 21 ) {
                        // Harvesting on the home map needs a non-empty harvest list and a true
                        // needsRefill. The count just before the NPC menu is opened goes to
                        // savedCount.
                        if(Level.harvestList.size() != 0 && needsRefill() == true) {
                            savedCount = SocketReader.harvestCount();
                            Network.getInstance().openNpc(4);
                            SocketReader.selectMenu((short) 4, (byte) 0);
                        }
                        // savedCount is the harvest count seen when harvesting started. It is cleared once
                        // the count drops below it.
                        if(savedCount > 0 && SocketReader.harvestCount() < savedCount) {
                            savedCount = 0;
                        }
                    }
                }
                // Every feature below runs only while the player is alive.
                if(!SocketReader.isDead()) {
                    if(antiPk == true && App.frameCount % 80 == 0) {
                        boolean flaggedNearby = false;
                        // The scan stops at the first listed player with a positive charId and a
                        // non-zero pkFlag.
                        for(int k = 0; k< GameData.players.size(); ++k) {
                            final Player p = (Player) GameData.players.elementAt(k);
                            if(p != null && p.charId > 0 && p.pkFlag != 0) {
                                flaggedNearby = true;
                                break;
                            }
                        }
                        // The player scan runs every 80 frames, but the mode byte is sent at most
                        // once per 1000 ms. It sends 8 when no listed player has charId
                        // above 0 and pkFlag other than 0, and 0 otherwise. Each is sent only
                        // when the own pkFlag differs.
                        if(System.currentTimeMillis() - lastPkCheck > 1000L) {
                            if(flaggedNearby == false && Player.getInstance().pkFlag != 8) {
                                SocketReader.setFlag((byte) 8);
                            } else if(flaggedNearby == true && Player.getInstance().pkFlag != 0) {
                                SocketReader.setFlag((byte) 0);
                            }
                            lastPkCheck = System.currentTimeMillis();
                        }
                    }
                    // Item 521 is used every 40 frames while auto-attack is on, stock is present
                    // and skill check 4387 is not active. The same id is counted by hasTdltStock
                    // and bought in the buying flow.
                    if(autoUseTdlt == true && hasTdltStock() && GameState.autoAttack && !SkillCheck.isActive(4387) && App.frameCount % 40 == 0) {
                        SocketReader.useItem(521);
                    }
                    // The lock features cannot coexist with auto-attack. Whichever was on is
                    // switched off with a message, so the lock block below only runs with
                    // auto-attack off.
                    if((lockPos == true || lockMap) && GameState.autoAttack == true){
                        lockPos = false;
                        lockMap = false;
                        SocketReader.showMessage("Chức năng khoá map, khu và toạ độ không hoạt động khi dùng Sát thú lệnh");
                    }
                    // The locks share savedPos. lockMap uses entries 0 and 1 and lockPos uses
                    // entries 0, 2 and 3, while saveSpot in the return flows overwrites all four.
                    if((lockPos == true || lockMap) && App.frameCount % 40 == 0 && !GameState.autoAttack) {
                        if(lockMap == true) {
                            if(savedPos[0] != MapInfo.mapId){
                                final int i = savedPos[0];
                                Movement.reset();
                                MapMover.goToMap(i);
                            }
                            if(savedPos[0] == MapInfo.mapId && savedPos[1] != MapInfo.zoneId && System.currentTimeMillis() - lastZoneCheck > 1000L) {
                                final int i = savedPos[1];
                                Network.getInstance().changeZone(i);
                                lastZoneCheck = System.currentTimeMillis();
                            }
                        }
                        if(lockPos == true) {
                            if(MapInfo.mapId == savedPos[0]) {
                                // The player is walked back only when x or y differs from the
                                // saved spot, and at most once per 1000 ms.
                                if(System.currentTimeMillis() - lastPosTime > 1000L && ( savedPos[2] != Player.getInstance().posX || savedPos[3] != Player.getInstance().posY) ) {
                                    Config.stopMoving();
                                    Config.moveTo(savedPos[2],savedPos[3]);
                                    lastPosTime = System.currentTimeMillis();
                                }
                            } else {
                                final int i = savedPos[0];
                                Movement.reset();
                                MapMover.goToMap(i);
                            }
                        }
                    }
                    if(keepAlive == true && App.frameCount % 70 == 0) {
                        Network.getInstance().ping();
                    }
                    // The zone-switch check runs every 60 frames, and only once 210000 ms have
                    // passed since lastMoveTime. lastZone starts at -1, so the first check waits
                    // for the time set in cinitclone.
                    if(lockMap == false && autoZoneSwitch == true && App.frameCount % 60 == 0 && System.currentTimeMillis() - lastMoveTime > 210000L) {
                        try {
                            int emptiestZone = SocketReader.findEmptiestZone();
                            // Standing in the zone last switched to restarts the timer, so the
                            // next check there comes after another 210000 ms. A player who has
                            // moved to some other zone is checked every 60 frames.
                            if(MapInfo.zoneId == lastZone) {
                                lastMoveTime = System.currentTimeMillis();
                            }
                            // A switch needs the emptiest zone to hold at least two fewer players.
                            // With 10 in the current zone, 8 in the emptiest switches (8 < 9) and
                            // 9 does not. Any exception in these zone queries is caught, and the
                            // check ends without a switch.
                            if( MapInfo.zoneId != emptiestZone && System.currentTimeMillis() - lastZoneCheck > 5000L && SocketReader.zonePlayerCount(emptiestZone) < SocketReader.zonePlayerCount(MapInfo.zoneId) -1 ){
                                SocketReader.showMessage("Chuyển sang khu vực " + emptiestZone + "\nCó số người: " + SocketReader.zonePlayerCount(emptiestZone) + "/" + SocketReader.zoneCapacity(emptiestZone));
                                Network.getInstance().changeZone(emptiestZone);
                                lastZone = emptiestZone;
                                lastZoneCheck = System.currentTimeMillis();
                            }
                        } catch (Exception exc){
                            
                        }
                    }
                    if(autoBuyTdlt && App.frameCount % 50 == 0) {
                        // Buying needs map 5 and getBottom() of at least 2. Otherwise the feature
                        // turns itself off with a message and its counters are reset.
                        if(MapInfo.mapId == 5 && Player.getInstance().getBottom() >= 2) {
                            // The first pass resets the count and walks to 981, 408. The NPC is
                            // opened and its menu chosen only on a pass where the player already
                            // stands exactly there, and then buyingTdlt is set.
                            if(buyingTdlt == false){
                                boughtCount = 0;
                                Config.stopMoving();
                                Config.moveTo(981, 408);
                                if(Player.getInstance().posX == 981 && Player.getInstance().posY == 408) {
                                    Network.getInstance().openNpc(39);
                                    Network.getInstance().openNpc(39);
                                    SocketReader.selectMenu((short) 39, (byte) 3);
                                    buyingTdlt = true;
                                    SocketReader.showMessage("Mua item TĐLT: " + buyTotal + " lần");
                                }
                            }
                            // One purchase per at least 1000 ms, at most buyTotal in total. With
                            // buyTotal 100 and 50-frame polling that is at least 100 s.
                            if(buyingTdlt == true && System.currentTimeMillis() - lastBuyTime > 1000L && boughtCount < buyTotal) {
                                SocketReader.buyItem(521);
                                lastBuyTime = System.currentTimeMillis();
                                ++boughtCount;
                            }
                            // An exact match ends buying and turns autoBuyTdlt off. boughtCount
                            // keeps its value until the next purchase round starts, and the
                            // restocking flow below depends on that.
                            if(boughtCount == buyTotal){
                                SocketReader.showMessage("Đã mua xong " + boughtCount + " lần TĐLT");
                                buyingTdlt = false;
                                autoBuyTdlt = false;
                            }
                        } else {
                            SocketReader.showMessage("Phải đứng ở map Đảo kamê");
                            buyingTdlt = false;
                            autoBuyTdlt = false;
                            boughtCount = 0;
                        }
                    }
                    // Restocking only runs with getBottom() of at least 2. Any exception in a pass
                    // is caught, and the pass ends there.
                    if(autoBuyTdltWhenEmpty == true && App.frameCount % 50 == 0 && Player.getInstance().getBottom() >= 2 ) {
                        try {
                            // When stock runs out during auto-attack, auto-attack is paused, the
                            // spot is saved, the purchase total is set to 10, and a trip to map 5
                            // begins.
                            if(!hasTdltStock() && !tdltPending && GameState.autoAttack ) {
                                tdltPending = true;
                                GameState.autoAttack = false;
                                saveSpot();
                                buyTotal = 10;
                                Movement.reset();
                                MapMover.goToMap(5);
                            }
                            // On map 5 the buying flow is switched on. Once it has bought all 10
                            // and stock shows again, restocking hands over to the return flow
                            // through waitingBack, and that flow turns auto-attack back on.
                            if(MapInfo.mapId == 5 && !autoBuyTdlt && !hasTdltStock() && tdltPending == true) {
                                autoBuyTdlt = true;
                            } else if(boughtCount == buyTotal && MapInfo.mapId == 5 && waitingBack == false && hasTdltStock() && tdltPending == true) {
                                tdltPending = false;
                                waitingBack = true;
                            }
                        } catch(Exception exc){
                            
                        }
                    }
                    // Each buff pairs a bag item id with a flag id. The item signal is sent
                    // every 100 frames while its flag is unset.
                    if(autoCuongNo == true && hasItem(381) && App.frameCount % 100 == 0 && SocketReader.hasEffect(2754) == false) {
                        SocketReader.useItem(381);
                    }
                    if(autoBoHuyet == true && hasItem(382) && App.frameCount % 100 == 0 && SocketReader.hasEffect(2755) == false) {
                        SocketReader.useItem(382);
                    }
                    if(autoGiapXen == true && hasItem(384) && App.frameCount % 100 == 0 && SocketReader.hasEffect(2757) == false) {
                        SocketReader.useItem(384);
                    }
                    if(autoMask == true && hasItem(764) && App.frameCount % 100 == 0 && SocketReader.hasEffect(7149) == false) {
                        SocketReader.useItem(764);
                    }
                    if(autoMayDo == true && hasItem(379) && App.frameCount % 100 == 0  && SocketReader.hasEffect(2758) == false) {
                        SocketReader.useItem(379);
                    }
                    // Flying needs lockPos off, since both move the player. It only acts on the
                    // map recorded when it was switched on.
                    if(flyBuff == true && App.frameCount % 30 == 0){
                        if(lockPos == true){
                            SocketReader.showMessage("Tắt cái khoá vị trí đi mới bật được cái này");
                            flyBuff = false;
                        } else if(MapInfo.mapId == flyPos[4]){
                            // flyPos[0] is the phase. Each pass moves to one x and flips the
                            // phase. The first move stamps lastFlyMove with the current time, so
                            // the second test fails in the same pass and only one move happens per
                            // 30-frame pass.
                            if(System.currentTimeMillis() - lastFlyMove > 250L && flyPos[0] == 0
                                   ){
                                Config.stopMoving();
                                Config.moveTo(flyPos[1],flyPos[3]);
                                flyPos[0] = 1;
                                lastFlyMove = System.currentTimeMillis();
                            }
                            if(System.currentTimeMillis() - lastFlyMove > 250L && flyPos[0] == 1
                                    )
                            {
                                Config.stopMoving();
                                Config.moveTo(flyPos[2],flyPos[3]);
                                flyPos[0] = 0;
                                lastFlyMove = System.currentTimeMillis();
                            }
                        }
                    }
                    // Checked every 110 frames. runCatItem advances its trip by one step per call.
                    if(autoCatItem == true && App.frameCount % 110 == 0) {
                        runCatItem();
                    }
                }
            }
        }
    }
    
    /**
     * Matches any non-null bag entry with that id, whatever its quantity.
     */
    private static boolean hasItem(int itemId) {
        for(int i = 0; i < Player.getInstance().bagItems.length; ++i) {
            final UnitState unitState = Player.getInstance().bagItems[i];
            if(unitState != null && unitState.info.id == itemId) {
                return true;
            }
        }
        return false;
    }
    
    public static void init() {
        
    }
    
    /**
     * Any exception during the scan gives false.
     */
    private static boolean hasFullStackInBox(int itemId) {
        try {
            for(int i = 0; i < Player.getInstance().boxItems.length; ++i) {
                final UnitState unitState = Player.getInstance().boxItems[i];
                // Only box stacks with quantity above 98 count as already stored.
                if(unitState != null && unitState.quantity > 98) {
                    if(unitState.info.id == itemId) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * The stack count is read from the item name by dropping the first 18 and the last 5
     * characters. For a name of length 30, characters 18 to 24 are parsed. A non-number gives
     * false, and only the first bag item with id 521 is checked.
     */
    private static boolean hasTdltStock() {
        // Only the bag is searched. Stock stored in the box is not counted.
        for(int i = 0; i < Player.getInstance().bagItems.length; ++i) {
            final UnitState unitState = Player.getInstance().bagItems[i];
            if(unitState != null && unitState.info.id == 521) {
                String countText = SocketReader.nameOf(unitState).substring(18, SocketReader.nameOf(unitState).length());
                int count = 0;
                try {
                    countText = countText.substring(0, countText.length() - 5);
                    count = Integer.parseInt(countText);
                } catch (NumberFormatException ex) {
                    return false;
                }
                if(count > 0) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }
    
    /**
     * A locked tree always gives false, whatever the counts.
     */
    private static boolean needsRefill() {
        final Level level = Level.getInstance();
        if(level.tree.locked == true){
            return false;
        }
        // No refill when harvestCount is 0 or below. Also none once the box holds at least 20
        // senzu and beanCount has reached 10, or 20 when planet is 1.
        if(SocketReader.harvestCount() <= 0 || (countSenzu() >= 20 && Level.getInstance().storedCount >= ( (Player.getInstance().planet != 1 ) ? 10 : 20 ) ) ) {
            return false;
        }
        return true;
    }
    
    /**
     * Sums the quantity of every box item whose type is 6, not the number of slots.
     */
    private static int countSenzu() {
        int total = 0;
        for(int i = 0; i < Player.getInstance().boxItems.length; ++i){
            UnitState item = Player.getInstance().boxItems[i];
            if (item != null && item.info.type == 6) {
                total += item.quantity;
            }
        }
        return total;
    }
    
    /**
     * Stashes full items by travelling to map planet + 21. It starts only when a bag
     * stack's quantity is above 90, the box has no entry of that id above 98, and a box slot from
     * index 1 up is free. autoHunt is saved in savedAutoAttack and switched off so the trip is not
     * interrupted.
     */
    private static void runCatItem() {
        try {
            // The bag is scanned for a stack to store only away from the home map and when no trip
            // is already running. The first qualifying stack starts the trip, then the loop stops.
            if(MapInfo.mapId != Player.getInstance().planet + 21 && !teleporting)
                for(int i = 0; i < Player.getInstance().bagItems.length; ++i) {
                    final UnitState item = Player.getInstance().bagItems[i];
                    if(item != null && item.quantity > 90 && !hasFullStackInBox(item.info.id) && hasEmptyBoxSlot()) {
                        savedAutoAttack = GameState.autoAttack;
                        GameState.autoAttack = false;
                        teleporting = true;
                        saveSpot();
                        final int planet = Player.getInstance().planet;
                        Movement.reset();
                        MapMover.goToMap(planet + 21);
                        break;
                    } 
                }
            // Arrival is marked once per trip. lastBuyTime doubles as the arrival stamp, and the
            // buying flow uses the same field for its gaps between purchases.
            if(MapInfo.mapId == Player.getInstance().planet + 21 && !arrived && teleporting && !waitingBack) {
                arrived = true;
                lastBuyTime = System.currentTimeMillis();
            }
            // After 5000 ms on the map, every bag stack above 90 is moved. Setting
            // waitingBack then hands control to the return flow in update, which sends the player
            // back to savedPos.
            if(arrived && System.currentTimeMillis() - lastBuyTime > 5000L) {
                // The index is a byte to match moveItem, so this walk assumes at most 128 bag
                // slots. It runs from the last slot down to 0.
                for(byte slot = (byte)(Player.getInstance().bagItems.length - 1); slot >= 0; --slot) {
                    final UnitState item = Player.getInstance().bagItems[slot];
                    if(item != null && item.quantity > 90) {
                        // Each qualifying slot is moved with 1 as the first argument, whatever the
                        // item is.
                        Network.getInstance().moveItem((byte) 1, slot);
                    }
                }
                // The trip flags are cleared. Setting waitingBack lets the return flow in update
                // start once the player is alive and standing still.
                waitingBack = true;
                arrived = false;
                teleporting = false;
            }
        } catch (Exception e) {
            
        }
    }
    
    /**
     * Overwrites all four entries: map, zone, x and y. Both locks read from the same array.
     */
    private static void saveSpot() {
        savedPos[0] = MapInfo.mapId;
        savedPos[1] = MapInfo.zoneId;
        savedPos[2] = Player.getInstance().posX;
        savedPos[3] = Player.getInstance().posY;
    }
    
    /**
     * Reports busy when auto-attack or auto-reconnect is on.
     */
    public static boolean isBusy() {
        if(GameState.autoAttack || autoReconnect)
            return true;
        return false;
    }
    
    private static boolean hasEmptyBoxSlot() {
        try {
            // The scan starts at index 1, so slot 0 never counts as free. Any exception gives
            // false.
            for(int i = 1; i < Player.getInstance().boxItems.length; ++i) {
                if(Player.getInstance().boxItems[i] == null)
                    return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
    
    @Override
    public final void onEvent(final int id, final Object data) {
        // Event ids come from the Bar entries built here. Ids 6, 8, 14, 23 and 24 open submenus,
        // and the rest change state. Submenus are rebuilt each time they open, so their labels
        // show the flags as they are at that moment.
        switch(id){
            case 1:
                // antiPk, autoZoneSwitch, autoBuyTdlt, lockMap, lockPos and flyBuff are toggled
                // without being saved, so they start off after the class initializes.
                antiPk = (!antiPk) ? true : false;
                SocketReader.showMessage("Đã " + ( ( antiPk ) ? "bật" : "tắt") + " treo cờ né PK");
                break;
            case 2:
                autoZoneSwitch = (!autoZoneSwitch) ? true : false;
                App.showDialog("Đã " + ( ( autoZoneSwitch ) ? "bật" : "tắt") + " tự động chuyển sang khu vực vắng sau môi 2 phút"
                        + "\nTính năng không hoạt động khi khoá map và khu");
                break;
            case 3:
                autoBuyTdlt = (!autoBuyTdlt) ? true : false;
                // Toggling either way sets the purchase total to 100. The restocking flow sets it
                // to 10 instead.
                buyTotal = 100;
                SocketReader.showMessage((autoBuyTdlt) ? "Auto mua item TĐLT" : "Huỷ tự động mua item TĐLT");
                break;
            case 4:
                autoBuyTdltWhenEmpty = (!autoBuyTdltWhenEmpty) ? true : false;                
                // The key written here matches the one cinitclone reads back, so the flag survives
                // a restart. The other persisted toggles below follow the same pattern.
                RecordStoreUtil.saveByte("autoBuyTDLT",((autoBuyTdltWhenEmpty) ? 1 : 0));
                SocketReader.showMessage(onOffText(autoBuyTdltWhenEmpty) + " tự động mua item TĐLT khi hết, yêu cầu bật Sát thú lệnh");
                break;
            case 5:
                // Saved under its own key, which cinitclone here does not read back.
                HudInfo.showDetails = (!HudInfo.showDetails) ? true : false;
                RecordStoreUtil.saveByte("paint", ((HudInfo.showDetails) ? 1 : 0));
                break;
            case 6:
                EntityList tdltMenu = new EntityList("TDLT");
                tdltMenu.addElement(new Bar("Tự động\nmua TĐLT\n" + onOffText(autoBuyTdlt), this, 3, null));
                tdltMenu.addElement(new Bar("Mua TĐLT\nkhi hết\n" + onOffText(autoBuyTdltWhenEmpty), this, 4, null));
                tdltMenu.addElement(new Bar("Tự dùng\nTĐLT\n" + onOffText(autoUseTdlt), this, 7, null));
                tdltMenu.addElement(new Bar("Tự cất\nitem full\n" + onOffText(autoCatItem), this, 30, null));
                App.menu.show(tdltMenu);
                break;
            case 7:
                autoUseTdlt = (!autoUseTdlt) ? true : false;
                RecordStoreUtil.saveByte("useTDLT", ((autoUseTdlt) ? 1 : 0));
                SocketReader.showMessage(onOffText(autoUseTdlt) + " tự động sử dụng item Tự động luyện tập khi dùng Sát thú lệnh");
                break;
            case 8:
                EntityList backgroundMenu = new EntityList("background");
                backgroundMenu.addElement(new Bar("Mặc định", this, 12, null));
                backgroundMenu.addElement(new Bar("Đen", this, 9, null));
                backgroundMenu.addElement(new Bar("Xanh", this, 10, null));
                backgroundMenu.addElement(new Bar("Xám", this, 11, null));
                backgroundMenu.addElement(new Bar("Ngẫu nhiên", this, 13, null));                
                App.menu.show(backgroundMenu);
                break;
            case 9:
                // Ids 9 to 11 each fix bgColor, turn background painting on, and save both values.
                bgColor = 0;
                paintBackground = true;
                RecordStoreUtil.saveInt("colorBG", 0);
                RecordStoreUtil.saveByte("paintBG", 1);
                break;
            case 10:
                bgColor = 255255255;
                paintBackground = true;
                RecordStoreUtil.saveInt("colorBG", bgColor);
                RecordStoreUtil.saveByte("paintBG", 1);
                break;
            case 11:
                bgColor = 999999;
                paintBackground = true;
                RecordStoreUtil.saveInt("colorBG", 999999);
                RecordStoreUtil.saveByte("paintBG", 1);
                break;
            case 12:
                // The default choice only turns background painting off and keeps the stored
                // colour.
                paintBackground = false;
                RecordStoreUtil.saveByte("paintBG", 0);
                break;
            case 13:
                paintBackground = true;
                // bgColor is read back from the store: the whole random value.
                RecordStoreUtil.saveInt("colorBG", random.nextInt(19154008));
                bgColor = RecordStoreUtil.loadInt("colorBG");
                RecordStoreUtil.saveByte("paintBG", 1);
                break;                
            case 14:
                EntityList itemMenu = new EntityList("item");
                itemMenu.addElement(new Bar("Cuồng nộ\n" + onOffText(autoCuongNo), this, 15, null)); 
                itemMenu.addElement(new Bar("Bổ huyết\n" + onOffText(autoBoHuyet), this, 16, null));
                itemMenu.addElement(new Bar("Giáp xên\n" + onOffText(autoGiapXen), this, 17, null));
                itemMenu.addElement(new Bar("Khẩu trang\n" + onOffText(autoMask), this, 18, null));
                itemMenu.addElement(new Bar("Máy dò\nCapsule\n" + onOffText(autoMayDo), this, 28, null));
                App.menu.show(itemMenu);
                break;
            case 15:
                autoCuongNo = (!autoCuongNo) ? true : false;
                RecordStoreUtil.saveByte("cn", ((autoCuongNo) ? 1 : 0));
                SocketReader.showMessage(onOffText(autoCuongNo) + " tự động sử dụng item Cuồng nộ");
                break;
            case 16:
                autoBoHuyet = (!autoBoHuyet) ? true : false;                
                RecordStoreUtil.saveByte("bh", ((autoBoHuyet) ? 1 : 0));
                SocketReader.showMessage(onOffText(autoBoHuyet) + " tự động sử dụng item Bổ huyết");
                break;
            case 17:
                autoGiapXen = (!autoGiapXen) ? true : false;                
                RecordStoreUtil.saveByte("gx", ((autoGiapXen) ? 1 : 0));
                SocketReader.showMessage(onOffText(autoGiapXen) + " tự động sử dụng item Giáp xên");
                break;
            case 18:
                autoMask = (!autoMask) ? true : false;                
                RecordStoreUtil.saveByte("mask", ((autoMask) ? 1 : 0));
                SocketReader.showMessage(onOffText(autoMask) + " tự động sử dụng item Khẩu trang");
                break;
                
            case 19:
                autoGoBack = (!autoGoBack) ? true : false;                
                RecordStoreUtil.saveByte("goback", ((autoGoBack) ? 1 : 0));
                SocketReader.showMessage(onOffText(autoGoBack) + " tự động goback khi kiệt sức");
                break;
            case 20:
                autoRequestSenzu = (!autoRequestSenzu) ? true : false;
                RecordStoreUtil.saveByte("xindau", ((autoRequestSenzu) ? 1 : 0));  
                SocketReader.showMessage(onOffText(autoRequestSenzu) + " tự động xin đậu thần");
                break;
            case 21:
                autoGiveSenzu = (!autoGiveSenzu) ? true : false;  
                RecordStoreUtil.saveByte("chodau", ((autoGiveSenzu) ? 1 : 0));  
                SocketReader.showMessage(onOffText(autoGiveSenzu) + " tự động cho đậu thần");
                break;
            case 22:
                // Both branches flip the flag and save it, but only switching on shows the dialog
                // and only switching off shows the message.
                if(autoHarvestSenzu == false) {
                    App.showDialog("Tính năng này chỉ hoạt động khi đứng ở trong nhà, đã bật tự thu đậu");
                    autoHarvestSenzu = (!autoHarvestSenzu) ? true : false; 
                    RecordStoreUtil.saveByte("thudau", 1);
                } else {
                    autoHarvestSenzu = (!autoHarvestSenzu) ? true : false;  
                    RecordStoreUtil.saveByte("thudau", 0);
                    SocketReader.showMessage("Đã tắt tự động thu hoạch đậu");
                }
                break;
            case 23:
                EntityList senzuMenu = new EntityList("senzu");
                senzuMenu.addElement(new Bar("Tự động\nxin đậu\n" + onOffText(autoRequestSenzu), this, 20, null));
                senzuMenu.addElement(new Bar("Tự động\ncho đậu\n" + onOffText(autoGiveSenzu), this, 21, null));
                senzuMenu.addElement(new Bar("Tự động\nthu đậu\n" + onOffText(autoHarvestSenzu), this, 22, null));
                App.menu.show(senzuMenu);
                break;                
            case 24:
                EntityList settingsMenu = new EntityList("Set");                
                settingsMenu.addElement(new Bar("Tự động\nbuff đệ\n" + onOffText(autoPetBuff), this, 25, null));
                settingsMenu.addElement(new Bar("Khoá map\nvà khu\n" + onOffText(lockMap), this, 26, null));
                settingsMenu.addElement(new Bar("Khoá \nvị trí\n" + onOffText(lockPos), this, 27, null));
                settingsMenu.addElement(new Bar("Treo cờ\nchống PK\n" + onOffText(antiPk), this, 1, null));
                settingsMenu.addElement(new Bar("Bay\ntrên không\n" + onOffText(flyBuff), this, 29, null));
                settingsMenu.addElement(new Bar("Xin & cho\nđậu thần", this, 23, null));
                App.menu.show(settingsMenu);
                break;
            case 25:
                autoPetBuff = (!autoPetBuff) ? true : false;
                RecordStoreUtil.saveByte("petAuto",((autoPetBuff) ? 1 : 0));                
                SocketReader.showMessage("Đã " + (( autoPetBuff) ? "bật" : "tắt") + " tự động buff đệ tử");
                break;
            case 26:
                // Turning the lock on is refused while auto-attack is on, and turning it off is
                // always allowed. On any accepted toggle the current map and zone are written into
                // savedPos.
                if(lockMap == false && GameState.autoAttack == true) {
                    SocketReader.showMessage("Chức năng vô hiệu khi sử dụng Sát thú lệnh");
                } else {
                    lockMap = (!lockMap) ? true : false;
                    savedPos[0] = MapInfo.mapId;
                    savedPos[1] = MapInfo.zoneId;
                    SocketReader.showMessage("Đã "+ ((lockMap) ? "bật" : "tắt") +" khoá map và khu");
                }
                break;
            case 27:
                // Same rule as the map lock, but it records the map and x, y and leaves the saved
                // zone alone.
                if(lockPos == false && GameState.autoAttack == true) {
                    SocketReader.showMessage("Chức năng vô hiệu khi sử dụng Sát thú lệnh");
                } else {
                    lockPos = (!lockPos) ? true : false;
                    savedPos[0] = MapInfo.mapId;
                    savedPos[2] = Player.getInstance().posX;
                    savedPos[3] = Player.getInstance().posY;
                    SocketReader.showMessage("Đã "+ ((lockPos) ? "bật" : "tắt") +" khoá map, vị trí");
                }
                break;
            case 28:
                autoMayDo = (!autoMayDo) ? true : false;
                RecordStoreUtil.saveByte("md",((autoMayDo) ? 1 : 0));                
                SocketReader.showMessage(onOffText(autoMayDo) + " tự động sử dụng item Máy dò Capsule kì bí");
                break;
            case 29:
                // The flight spot is recomputed on every toggle. With posX 300 and posY 400 it
                // alternates between x 299 and 301 at y 350 on the current map.
                flyBuff = (!flyBuff) ? true : false;
                 
                flyPos[0] = 0;
                flyPos[1] = Player.getInstance().posX -1;
                flyPos[2] = Player.getInstance().posX +1;
                flyPos[3] = Player.getInstance().posY -50;
                flyPos[4] = MapInfo.mapId;
                SocketReader.showMessage(onOffText(flyBuff) + " up đệ bay trên không trung");
                break;
            case 30:
                autoCatItem = (!autoCatItem) ? true : false;
                RecordStoreUtil.saveByte("catitem",((autoCatItem) ? 1 : 0));         
                SocketReader.showMessage(onOffText(autoCatItem) + " tự cất item khi full số lượng");
                break;
            case 31:
                autoReconnect = (!autoReconnect) ? true : false;
                // Saved under its own key, which cinitclone does not read back, so auto-reconnect
                // starts off after a fresh initialization.
                RecordStoreUtil.saveByte("alogin", ( (autoReconnect) ? 1 : 0 ));
                SocketReader.showMessage("Đã " + ( (autoReconnect) ? "bât" : "tắt" ) + " tự động kết nối lại");
                break;
        }
    }
    
    /**
     * Resets every static field and drops the instance, so getInstance builds a new one. savedPos,
     * flyPos and savedTarget become null, and update and onEvent index those arrays, so cinitclone
     * must run again before either is used.
     */
    public static void clears() {
        autoCatItem = false;
        autoRequestSenzu = false;
        autoGiveSenzu = false;
        autoHarvestSenzu = false;
        autoPetBuff = false;
        lastZone = 0;
        lastBuyTime = 0;
        buyingTdlt = false;
        boughtCount = 0;
        buyTotal = 0;
        tdltPending = false;
        paintBackground = false;
        lastSwitchTime = 0;
        savedPos = null;
        returning = false;
        lastSenzuTime = 0;
        lockMap = false;
        lockPos = false;
        lastPosTime = 0;
        flyPos = null;
        flyBuff = false;
        arrived = false;
        teleporting = false;
        savedAutoAttack = false;
        autoReconnect = false;
        antiPk = false;
        lastPkCheck = 0;
        instance = null;
        ownerName = null;
        lastRecallTime = 0;
        waitingBack = false;
        savedCount = 0;
        lastFlyMove = 0;
        lastMoveTime = 0;
        lastZoneCheck = 0;
        autoBuyTdlt = false;
        keepAlive = false;
        autoZoneSwitch = false;
        autoBuyTdltWhenEmpty = false;
        autoUseTdlt = false;
        bgColor = 0;
        autoCuongNo = false;
        autoBoHuyet = false;
        autoGiapXen = false;
        autoMask = false;
        autoMayDo = false;
        autoGoBack = false;
        lastReport = 0;
        savedTarget = null;
    }
    
    /**
     * Restores saved flags through Config.loadFlag and the colour through RecordStoreUtil, and
     * allocates the three position arrays. keepAlive is forced on, lastZone starts at -1, and
     * lastMoveTime starts at the current time, which delays the first zone switch by 210000 ms.
     */
    public static void cinitclone() {
        ownerName = "SampleUser";
        lastMoveTime = System.currentTimeMillis();
        keepAlive = true;
        autoBuyTdltWhenEmpty = Config.loadFlag("autoBuyTDLT");
        autoUseTdlt = Config.loadFlag("useTDLT");
        bgColor = RecordStoreUtil.loadInt("colorBG");
        autoCuongNo = Config.loadFlag("cn");
        autoBoHuyet = Config.loadFlag("bh");
        autoGiapXen = Config.loadFlag("gx");
        autoMask = Config.loadFlag("mask");
        autoMayDo = Config.loadFlag("md");
        autoGoBack = Config.loadFlag("goback");
        savedTarget = new int[2];
        autoCatItem = Config.loadFlag("catitem");
        autoRequestSenzu = Config.loadFlag("xindau");
        autoGiveSenzu = Config.loadFlag("chodau");
        autoHarvestSenzu = Config.loadFlag("thudau");
        autoPetBuff = Config.loadFlag("petAuto");
        lastZone = -1;
        paintBackground = Config.loadFlag("paintBG");
        savedPos = new int[4];
        flyPos = new int[5];
    }
    
    private static boolean autoCatItem;
    private static boolean autoRequestSenzu;
    private static boolean autoGiveSenzu;
    private static boolean autoHarvestSenzu;
    private static boolean autoPetBuff;
    
    /**
     * Index of the zone most recently switched to by the zone-switch flow, or -1 before any
     * switch.
     */
    private static int lastZone;
    /**
     * Shared by two flows: the gap between purchases, and the arrival time of the item-storing
     * trip.
     */
    private static long lastBuyTime;
    private static boolean buyingTdlt;
    public static int boughtCount;
    public static int buyTotal;
    /**
     * Set while an empty stock has sent the player to restock and the purchases are not yet
     * complete.
     */
    private static boolean tdltPending;
    public static boolean paintBackground;    
    private static long lastSwitchTime;
    /**
     * Holds map, zone, x and y of the spot that locks and returns go back to.
     */
    private static int[] savedPos;
    /**
     * True while the player is being sent back to savedPos. It also pauses the main feature block
     * in update.
     */
    private static boolean returning;
    private static long lastSenzuTime;
    private static boolean lockMap;
    private static boolean lockPos;
    private static long lastPosTime;
    /**
     * Holds the phase, left x, right x, y and map of the flight spot.
     */
    private static int[] flyPos;
    private static boolean flyBuff;
    /**
     * arrived marks the item-storing trip as being on the home map. teleporting marks it as under
     * way.
     */
    private static boolean arrived;
    private static boolean teleporting;
    private static boolean savedAutoAttack;
    public static boolean autoReconnect;
    private static boolean antiPk;
    private static long lastPkCheck;
    private static AutoBot instance;
    public static String ownerName;
    private static long lastRecallTime;
    /**
     * Asks the return flow to start once the player is alive and still. Restocking and item
     * storing both set it.
     */
    private static boolean waitingBack;
    /**
     * Harvest count recorded when harvesting was triggered. 0 means none is pending.
     */
    private static int savedCount;
    private static long lastFlyMove;
    private static long lastMoveTime;
    private static long lastZoneCheck;
    public static boolean autoBuyTdlt;
    public static boolean keepAlive;
    public static boolean autoZoneSwitch;
    public static boolean autoBuyTdltWhenEmpty;
    public static boolean autoUseTdlt;
    public static int bgColor;
    private static boolean autoCuongNo;
    private static boolean autoBoHuyet;
    private static boolean autoGiapXen;
    private static boolean autoMask;
    private static boolean autoMayDo;
    public static boolean autoGoBack;
    private static long lastReport;
    /**
     * Holds map and zone as the auto-reconnect target.
     */
    private static int[] savedTarget;
    private Random random = new Random();

    /** app.ui2's walk and stored 0/1 flags under the names this class calls. */
    private static final class Config {
        static void stopMoving() {
            Movement.stop();
        }

        static void moveTo(int x, int y) {
            GameState.moveTo(x, y);
        }

        static boolean loadFlag(String key) {
            return GameState.readFlag(key);
        }
    }
    
    static {
        Static.regClass(59);
        // Runs when the class initializes, so the saved flags and the position arrays exist before
        // update is first called.
        cinitclone();
    }
}

package unnamed;

import java.util.Random;

public class Player implements Unit
{
    /**
     * Added to a non-negative relativeId to form the item code. Codes at or above it are stored as
     * aiStateCode.
     */
    public static short itemIdOffset;
    public static Selection selection;
    public static boolean targetLocked;
    public int facing;
    public Action pendingAction;
    public int animFrame;
    public int animTick;
    public boolean inCutscene;
    public boolean isActive;
    public boolean hasBlockedPath;
    public short aiStateCode;
    public int attackCooldown = 0;
    private int[] frameTableB;
    public Equipment effect;
    public int x;
    public int y;
    public int state;
    public Player partner;
    public Level currentMove;
    public int stateTimer;
    public boolean isCharging;
    public boolean altLook;
    short animBase;
    public boolean selectable;
    public boolean isLocal;
    public Monster collisionTarget;
    public EntityList inventory;
    public boolean isCharged;
    private boolean hasWeapon;
    private boolean attacking;
    public int idleTimer;
    public boolean armored;
    private EntityList effects;
    private int counterA;
    private int counterB;
    private boolean fleeLanded;
    private boolean casting;
    public int animIndex;
    public int boardOffsetY;
    public boolean invisible;
    private int fleeDirection;
    private int fleeTargetY;
    private int fleeTargetX;
    private int fleeHomeY;
    public Pet2 lastTarget;
    private int fleeSpeedX;
    private int fleeSpeedY;
    private int counterC;
    private int counterD;
    private int counterE;
    private int drawLayer;
    public Animation currentAnim;
    public Missile heldGear;
    private EffectBar[] effectBars;
    private int retryDelay;
    public short blockLeft;
    public short blockRight;
    public int posX = 24;
    public int posY = 24;
    public int hp;
    public int anchorLayer;
    public Bar healthBar;
    public Slot[] children2;
    public Item lastItem;

    /**
     * For the local player, derives look flags from the first equipped item of kind 23 or 24. For
     * any player with isCharging set, it then watches sideways travel and may start a flight.
     */
    private void updateAlertState()
    {
        if (this.isLocal)
        {
            // With no matching item, code stays -1 and found stays false, so isCharging ends
            // false.
            short code = -1;
            boolean found = false;
            // the first equipped item of kind 23 or 24 decides the look
            for (int i = 0; i < this.children2.length; i++)
            {
                if (this.children2[i] != null && (this.children2[i].info.kind == 24 || this.children2[i].info.kind == 23))
                {
                    if (this.children2[i].info.relativeId >= 0)
                    {
                        code = (short) (this.children2[i].info.relativeId + Player.itemIdOffset);
                    }
                    else
                    {
                        code = this.children2[i].info.itemId;
                    }
                    found = true;
                    break;
                }
            }

            // Every flag is reset first, so unequipping the item clears the look it gave.
            this.altLook = false;
            this.invisible = false;
            this.armored = false;
            this.aiStateCode = -1;

            // At most one outcome applies: 349 to 351 give altLook, 396 armored, 532 invisible,
            // and other codes at or above itemIdOffset become aiStateCode.
            if (code != 349 && code != 350 && code != 351)
            {
                if (code == 396)
                {
                    this.armored = true;
                }

                else if (code == 532)
                {
                    this.invisible = true;
                }

                else if (code >= Player.itemIdOffset)
                {
                    this.aiStateCode = code;
                }
            }

            else
            {
                this.altLook = true;
            }

            this.isCharging = found;
            // On these maps charging stays off even with a matching item.
            if (MapInfo.mapId == 112 || MapInfo.mapId == 113 || MapInfo.mapId == 51
                    || MapInfo.mapId == 103)
            {
                this.isCharging = false;
            }
        }

        // This part also runs for non-local players, using isCharging as set elsewhere.
        if (this.isCharging)
        {
            // Within 20 pixels of boardOffsetY the reference x is re-taken, so sideways travel is
            // measured only from the last point near that line.
            if (this.boardOffsetY - this.posY <= 20)
            {
                this.counterC = this.posX;
            }

            // counterD is only refreshed while under 100, so once it reaches 100 this method stops
            // updating it and the 70 threshold stays met.
            if (this.counterD < 100)
            {
                this.counterD = MathUtil.abs(this.counterC - this.posX);
            }

            // Flight starts only after at least 70 pixels of sideways travel while more than 30
            // above boardOffsetY, and not already attacking or casting. Example: counterC 100 and
            // posX 175 give counterD 75.
            if (this.counterD >= 70 && this.boardOffsetY - this.posY > 30 && !this.attacking && !this.casting)
            {
                final int direction = this.facing;
                final int layer = this.anchorLayer;
                this.fleeDirection = direction;
                this.fleeTargetY = layer;
                this.counterE = 30;
                // A negative facing aims beyond the right screen edge, and facing 1 aims 100
                // pixels left of the camera. Any other facing keeps fleeDirection equal to facing
                // and leaves fleeTargetX and fleeSpeedX as before.
                if (this.fleeDirection < 0)
                {
                    this.fleeDirection = 0;
                    this.fleeTargetX = GameData.cameraX + main.app.screenWidth + 50;
                    this.fleeSpeedX = -20;
                }
                else if (this.fleeDirection == 1)
                {
                    this.fleeDirection = 2;
                    this.fleeTargetX = GameData.cameraX - 100;
                    this.fleeSpeedX = -30;
                }
                this.fleeSpeedY = -17;
                this.fleeHomeY = this.posY;
                this.counterA = 0;
                this.counterB = 0;
                this.fleeLanded = false;
                this.casting = false;
                // Setting attacking makes the condition above fail on later calls, so the flight
                // is started only once until attacking is cleared.
                this.attacking = true;
            }
        }
    }

    /**
     * Sets idleTimer to 40 when nothing solid lies below the feet.
     */
    private void checkBlockedAhead()
    {
        boolean falling = true;
        // looks up to 150 pixels below for solid ground or the map's bottom edge
        for (int i = 0; i < 150; i += 24)
        {
            // Samples at offsets 0, 24, up to 144, seven probes in all. Tile flag bit 2 marks
            // solid ground.
            if ((MapInfo.getTileFlags(this.posX, this.posY + i) & 2) == 2)
            {
                falling = false;
                break;
            }

            // Ground counts as found within 24 pixels of the map's bottom edge in pixels.
            if (this.posY + i > MapInfo.heightInTiles * MapInfo.tileSize - 24)
            {
                falling = false;
                break;
            }
        }

        if (falling)
        {
            this.idleTimer = 40;
        }
    }

    /**
     * Chooses at most one nearest target among monsters, pets, other players and items, then hands
     * its kind to clearRefs. A target already held and still in range is kept without searching
     * the remaining kinds.
     */
    private void findNearestTarget()
    {
        if (getInstance().currentMove == null && getInstance().currentAnim == null && getInstance().heldGear == null)
        {
            if (this.retryDelay > 0)
            {
                this.retryDelay--;
            }

            else
            {
                // A locked partner in state 15, or one that is charged, is dropped before the
                // search.
                if (Player.targetLocked && this.partner != null && (this.partner.state == 15 || this.partner.isCharged))
                {
                    this.partner = null;
                }

                // Searches run on odd ticks only, and only while the current partner cannot be
                // interacted with.
                if (main.app.tick % 2 != 0 && !canInteractWith(this.partner))
                {
                    int extraTop;
                    // Modes 0, 1, 3 and 5 reach 40 pixels further upward for monsters and players.
                    if (this.healthBar.mode != 0 && this.healthBar.mode != 1 && this.healthBar.mode != 3
                            && this.healthBar.mode != 5)
                    {
                        extraTop = 0;
                    }

                    else
                    {
                        extraTop = 40;
                    }

                    // nearest distance per target kind: monster, pet, player, item
                    final int[] distances = {-1, -1, -1, -1};
                    int screenLeft = GameData.cameraX - 10;
                    int screenRight = GameData.cameraX + main.app.screenWidth + 10;
                    int screenTop = GameData.cameraY;
                    int screenBottom = GameData.cameraY + main.app.screenHeight - GameData.hudHeight + 10;
                    // While locked, any current target still on screen (10-pixel margins, bottom
                    // edge above the HUD plus 10) keeps the lock and ends the search. Only when
                    // none are visible is the lock released.
                    if (Player.targetLocked)
                    {
                        if (this.collisionTarget != null && this.collisionTarget.state != 1 && this.collisionTarget.state != 0
                                && screenLeft <= this.collisionTarget.x && this.collisionTarget.x <= screenRight
                                && screenTop <= this.collisionTarget.y && this.collisionTarget.y <= screenBottom
                                || this.lastTarget != null && screenLeft <= this.lastTarget.posX
                                && this.lastTarget.posX <= screenRight && screenTop <= this.lastTarget.posY
                                && this.lastTarget.posY <= screenBottom
                                || this.partner != null && screenLeft <= this.partner.posX && this.partner.posX <= screenRight
                                && screenTop <= this.partner.posY && this.partner.posY <= screenBottom
                                || this.lastItem != null && screenLeft <= this.lastItem.x && this.lastItem.x <= screenRight
                                && screenTop <= this.lastItem.y && this.lastItem.y <= screenBottom)
                        {
                            return;
                        }

                        Player.targetLocked = false;
                    }

                    // The default pickup box is 80 pixels to each side and 30 up and down.
                    // Category 6 shrinks it to 20 and 10.
                    int left = getInstance().posX - 80;
                    int right = getInstance().posX + 80;
                    int top = getInstance().posY - 30;
                    int bottom = getInstance().posY + 30;
                    if (this.lastTarget != null)
                    {
                        if (this.lastTarget.template.category == 6)
                        {
                            left = getInstance().posX - 20;
                            right = getInstance().posX + 20;
                            top = getInstance().posY - 10;
                            bottom = getInstance().posY + 10;
                        }
                    }

                    // the range of the last living pet checked is kept for the item search
                    if (this.lastTarget == null)
                    {
                        for (int i = 0; i < GameData.pets.size(); i++)
                        {
                            final Pet2 pet = (Pet2) GameData.pets.elementAt(i);
                            if (pet.state != 15)
                            {
                                // Distance is the larger of the two axis gaps. Example: dx 30 and
                                // dy 12 give 30.
                                int distance = Math.abs(getInstance().posX - pet.posX);
                                final int dy = Math.abs(getInstance().posY - pet.posY);
                                if (dy >= distance)
                                {
                                    distance = dy;
                                }

                                left = getInstance().posX - 80;
                                right = getInstance().posX + 80;
                                top = getInstance().posY - 30;
                                bottom = getInstance().posY + 30;
                                if (pet.template.category == 6)
                                {
                                    left = getInstance().posX - 20;
                                    right = getInstance().posX + 20;
                                    top = getInstance().posY - 10;
                                    bottom = getInstance().posY + 10;
                                }

                                // The first pet in range is taken because lastTarget is null.
                                // Later pets replace it only when strictly closer, so on a tie the
                                // earlier pet wins.
                                if (left <= pet.posX && pet.posX <= right && top <= pet.posY && pet.posY <= bottom
                                        && (this.lastTarget == null || distance < distances[1]))
                                {
                                    this.lastTarget = pet;
                                    distances[1] = distance;
                                }
                            }
                        }
                    }

                    else
                    {
                        // A pet still inside the box is kept, and the return skips the item,
                        // monster and player searches for this call.
                        if (left <= this.lastTarget.posX && this.lastTarget.posX <= right && top <= this.lastTarget.posY
                                && this.lastTarget.posY <= bottom)
                        {
                            clearRefs(1);
                            return;
                        }

                        clearTarget();
                        for (int i = 0; i < GameData.pets.size(); i++)
                        {
                            final Pet2 pet = (Pet2) GameData.pets.elementAt(i);
                            if (pet.state != 15)
                            {
                                int distance = Math.abs(getInstance().posX - pet.posX);
                                final int dy = Math.abs(getInstance().posY - pet.posY);
                                if (dy >= distance)
                                {
                                    distance = dy;
                                }

                                left = getInstance().posX - 80;
                                right = getInstance().posX + 80;
                                top = getInstance().posY - 30;
                                bottom = getInstance().posY + 30;
                                if (pet.template.category == 6)
                                {
                                    left = getInstance().posX - 20;
                                    right = getInstance().posX + 20;
                                    top = getInstance().posY - 10;
                                    bottom = getInstance().posY + 10;
                                }

                                if (left <= pet.posX && pet.posX <= right && top <= pet.posY && pet.posY <= bottom
                                        && (this.lastTarget == null || distance < distances[1]))
                                {
                                    this.lastTarget = pet;
                                    distances[1] = distance;
                                }
                            }
                        }
                    }

                    // With no current item, the search uses a fixed 48-pixel square. With a
                    // current item, it reuses the left/right/top/bottom box left from the pet
                    // step.
                    if (this.lastItem == null)
                    {
                        for (int i = 0; i < GameData.items.size(); i++)
                        {
                            final Item item = (Item) GameData.items.elementAt(i);
                            final int dx = Math.abs(getInstance().posX - item.x);
                            final int dy = Math.abs(getInstance().posY - item.y);
                            int distance;
                            if (dx > dy)
                            {
                                distance = dx;
                            }

                            else
                            {
                                distance = dy;
                            }

                            // During an active battle in a nonzero battle mode, only items of kind
                            // 9 can be picked.
                            if (dx <= 48 && dy <= 48 && (this.lastItem == null || distance < distances[3]))
                            {
                                if (GameData.getCurrent().battleMode != 0)
                                {
                                    GameData.getCurrent();
                                    if (GameData.isBattleActive() && item.info.kind != 9)
                                    {
                                        continue;
                                    }
                                }

                                this.lastItem = item;
                                distances[3] = distance;
                            }
                        }
                    }

                    else
                    {
                        if (left <= this.lastItem.x && this.lastItem.x <= right && top <= this.lastItem.y
                                && this.lastItem.y <= bottom)
                        {
                            clearRefs(3);
                            return;
                        }

                        this.lastItem = null;
                        for (int i = 0; i < GameData.items.size(); i++)
                        {
                            final Item item = (Item) GameData.items.elementAt(i);
                            int distance = Math.abs(getInstance().posX - item.x);
                            final int dy = Math.abs(getInstance().posY - item.y);
                            if (distance <= dy)
                            {
                                distance = dy;
                            }

                            if (left <= item.x && item.x <= right && top <= item.y && item.y <= bottom
                                    && (this.lastItem == null || distance < distances[3]))
                            {
                                if (GameData.getCurrent().battleMode != 0)
                                {
                                    GameData.getCurrent();
                                    if (GameData.isBattleActive() && item.info.kind != 9)
                                    {
                                        continue;
                                    }
                                }

                                this.lastItem = item;
                                distances[3] = distance;
                            }
                        }
                    }

                    // The reach box is the pivot extent plus margins. Example: posX 100 and pivot
                    // x 12 give 78 to 122.
                    final int reachLeft = getInstance().posX - getInstance().getPivotX() - 10;
                    final int reachRight = getInstance().posX + getInstance().getPivotX() + 10;
                    final int reachTop = getInstance().posY - getInstance().getPivotY() - extraTop - 20;
                    int reachBottom = getInstance().posY + getInstance().getPivotY() + 20;
                    // However large the pivot, reach never extends more than 30 pixels below posY.
                    if (reachBottom > getInstance().posY + 30)
                    {
                        reachBottom = getInstance().posY + 30;
                    }

                    if (this.collisionTarget == null)
                    {
                        for (int i = 0; i < GameData.monsters.size(); i++)
                        {
                            final Monster monster = (Monster) GameData.monsters.elementAt(i);
                            int distance = Math.abs(getInstance().posX - monster.x);
                            final int dy = Math.abs(getInstance().posY - monster.y);
                            if (dy >= distance)
                            {
                                distance = dy;
                            }

                            if (reachLeft <= monster.x && monster.x <= reachRight && reachTop <= monster.y
                                    && monster.y <= reachBottom
                                    && (this.collisionTarget == null || distance < distances[0]))
                            {
                                this.collisionTarget = monster;
                                distances[0] = distance;
                            }
                        }
                    }

                    else
                    {
                        // A monster in state 0 or 1 is never kept, even when it is in reach.
                        if (this.collisionTarget.state != 1 && this.collisionTarget.state != 0
                                && reachLeft <= this.collisionTarget.x && this.collisionTarget.x <= reachRight
                                && reachTop <= this.collisionTarget.y && this.collisionTarget.y <= reachBottom)
                        {
                            clearRefs(0);
                            return;
                        }

                        this.collisionTarget = null;
                        for (int i = 0; i < GameData.monsters.size(); i++)
                        {
                            final Monster monster = (Monster) GameData.monsters.elementAt(i);
                            int distance = Math.abs(getInstance().posX - monster.x);
                            final int dy = Math.abs(getInstance().posY - monster.y);
                            if (dy >= distance)
                            {
                                distance = dy;
                            }

                            if (reachLeft <= monster.x && monster.x <= reachRight && reachTop <= monster.y
                                    && monster.y <= reachBottom
                                    && (this.collisionTarget == null || distance < distances[0]))
                            {
                                this.collisionTarget = monster;
                                distances[0] = distance;
                            }
                        }
                    }

                    if (this.partner == null)
                    {
                        for (int i = 0; i < GameData.players.size(); i++)
                        {
                            final Player player1 = (Player) GameData.players.elementAt(i);
                            // While blockLeft or blockRight is nonzero, no partner can be chosen.
                            if (player1.state != 15 && !player1.isCharged && this.blockLeft == 0 && this.blockRight == 0)
                            {
                                int distance = Math.abs(getInstance().posX - player1.posX);
                                final int dy = Math.abs(getInstance().posY - player1.posY);
                                if (distance <= dy)
                                {
                                    distance = dy;
                                }

                                if (reachLeft <= player1.posX && player1.posX <= reachRight && reachTop <= player1.posY
                                        && player1.posY <= reachBottom
                                        && (this.partner == null || distance < distances[2]))
                                {
                                    this.partner = player1;
                                    distances[2] = distance;
                                }
                            }
                        }
                    }

                    else
                    {
                        if (reachLeft <= this.partner.posX && this.partner.posX <= reachRight
                                && reachTop <= this.partner.posY && this.partner.posY <= reachBottom
                                && this.partner.state != 15 && !this.partner.isCharged)
                        {
                            clearRefs(2);
                            return;
                        }

                        this.partner = null;
                        for (int i = 0; i < GameData.players.size(); i++)
                        {
                            final Player player2 = (Player) GameData.players.elementAt(i);
                            if (player2.state != 15 && !player2.isCharged && this.blockLeft == 0 && this.blockRight == 0)
                            {
                                int distance = Math.abs(getInstance().posX - player2.posX);
                                final int dy = Math.abs(getInstance().posY - player2.posY);
                                if (dy >= distance)
                                {
                                    distance = dy;
                                }

                                if (reachLeft <= player2.posX && player2.posX <= reachRight && reachTop <= player2.posY
                                        && player2.posY <= reachBottom
                                        && (this.partner == null || distance < distances[2]))
                                {
                                    this.partner = player2;
                                    distances[2] = distance;
                                }
                            }
                        }
                    }

                    // Picks the kind with the smallest distance, with -1 meaning none found. Ties
                    // keep the lower index (monster, pet, player, item). If nothing was found,
                    // best stays -1 and is passed to clearRefs as -1.
                    int best = -1;
                    for (int i = 0; i < 4; i++)
                    {
                        if (best == -1)
                        {
                            if (distances[i] != -1)
                            {
                                best = i;
                            }
                        }

                        else if (distances[i] < distances[best] && distances[i] != -1)
                        {
                            best = i;
                        }
                    }

                    clearRefs(best);
                    // For a busy local player, a non-selectable monster is dropped and any pet or
                    // item reference is cleared after clearRefs has run.
                    if (this.isLocal && isBusy())
                    {
                        if (this.collisionTarget != null && !this.collisionTarget.selectable)
                        {
                            this.collisionTarget = null;
                        }

                        this.lastTarget = null;
                        this.lastItem = null;
                    }
                    return;
                }
            }
        }

        else
        {
            // Any move, animation or held gear on the instance restarts the 200-call wait before
            // the next search.
            this.retryDelay = 200;
        }
    }

    /**
     * Only the local player drops its pet target here. The shared selection survives only when
     * stickyFocus is on.
     */
    private void clearTarget()
    {
        if (this.isLocal && this.lastTarget != null)
        {
            if (!main.app.options.stickyFocus)
            {
                Player.selection = null;
            }

            this.lastTarget = null;
        }
    }

    /**
     * Skipped while the app is frozen. A 1024 flag under the feet triggers the tiles there and two
     * pixels above. A 512 flag one tile to either side triggers those side tiles.
     */
    private void updateSurroundings()
    {
        if (!main.app.frozen)
        {
            if (MapInfo.hasFlag(this.posX, this.posY + 1, 1024))
            {
                MapInfo.activateTile(this.posX, this.posY + 1);
                MapInfo.activateTile(this.posX, this.posY - 2);
            }
            if (MapInfo.hasFlag(this.posX - MapInfo.tileSize, this.posY + 1, 512))
            {
                MapInfo.activateSideTile(this.posX - MapInfo.tileSize, this.posY + 1);
                MapInfo.activateSideTile(this.posX - MapInfo.tileSize, this.posY - 2);
            }
            if (MapInfo.hasFlag(this.posX + MapInfo.tileSize, this.posY + 1, 512))
            {
                MapInfo.activateSideTile(this.posX + MapInfo.tileSize, this.posY + 1);
                MapInfo.activateSideTile(this.posX + MapInfo.tileSize, this.posY - 2);
            }
        }
    }

    private void tickEffects()
    {
        for (int i = 0; i < this.effects.size(); i++)
        {
            ((Effect) this.effects.elementAt(i)).update();
        }

    }

    private void flushPending()
    {
        if (this.pendingAction != null)
        {
            // The field is cleared before update runs, so an action that queues a new one during
            // update keeps it, and the old one runs only once.
            final Action action = this.pendingAction;
            this.pendingAction = null;
            action.update();
        }
    }

    /**
     * Every 20 ticks, and only while hp is at least 0, hasWeapon is recomputed. It ends false when
     * another player shares the row within 35, or stands 1 to 31 above within 24, or a pet shares
     * the row within 24.
     */
    private void updateClearPath()
    {
        if (main.app.tick % 20 == 0 && this.hp >= 0)
        {
            this.hasWeapon = true;
            for (int i = 0; i < GameData.players.size(); i++)
            {
                Player player1;
                // An entry that fails to read is treated as absent rather than ending the scan.
                try
                {
                    player1 = (Player) GameData.players.elementAt(i);
                }
                catch (Exception e)
                {
                    player1 = null;
                }

                // equals(this) keeps this player from blocking itself.
                if (player1 != null && !player1.equals(this)
                        && (player1.posY == this.posY && MathUtil.abs(player1.posX - this.posX) < 35
                        || this.posY - player1.posY < 32 && this.posY - player1.posY > 0
                        && MathUtil.abs(player1.posX - this.posX) < 24))
                {
                    this.hasWeapon = false;
                }
            }

            for (int j = 0; j < GameData.pets.size(); j++)
            {
                Player pet;
                try
                {
                    pet = (Pet2) GameData.pets.elementAt(j);
                }
                catch (Exception e)
                {
                    pet = null;
                }

                if (pet != null && pet.posY == this.posY && MathUtil.abs(pet.posX - this.posX) < 24)
                {
                    this.hasWeapon = false;
                }
            }
        }
    }

    /**
     * Each effect bar applies its hit once, guarded by applied, then advances one frame per call
     * and is freed when its animation runs out.
     */
    private void drawFollowers()
    {
        if (this.effectBars != null)
        {
            for (int i = 0; i < this.effectBars.length; i++)
            {
                if (this.effectBars[i] != null)
                {
                    // A monster hit takes precedence, so hitTarget is not handled while hitMonster
                    // is set.
                    if (this.effectBars[i].hitMonster != null)
                    {
                        if (!this.effectBars[i].applied)
                        {
                            this.effectBars[i].hitMonster.refresh();
                            this.effectBars[i].hitMonster.attacker = this;
                            if (this.isLocal)
                            {
                                getInstance();
                                getInstance();
                                new Random().nextInt(11);
                            }

                            // The hit effect sits at half the body height, or 20 below a custom
                            // offset when one is defined.
                            int offsetY = this.effectBars[i].hitMonster.bodyHeight >> 1;
                            if (this.effectBars[i].hitMonster.hasCustomOffset())
                            {
                                offsetY = this.effectBars[i].hitMonster.getOffsetY() + 20;
                            }

                            GameData.showHitEffect(this.effectBars[i].hitMonster.x,
                                    this.effectBars[i].hitMonster.y - offsetY, this.facing);
                            this.effectBars[i].applied = true;
                        }
                    }
                    else if (this.effectBars[i].hitTarget != null && !this.effectBars[i].applied)
                    {
                        // The hit animation starts only at hp 0 or above, but the effect is still
                        // shown.
                        if (this.effectBars[i].hitTarget.hp >= 0)
                        {
                            this.effectBars[i].hitTarget.startHit();
                        }

                        GameData.showHitEffect(this.effectBars[i].hitTarget.posX,
                                this.effectBars[i].hitTarget.posY - (this.effectBars[i].hitTarget.height >> 1), this.facing);
                        this.effectBars[i].applied = true;
                    }

                    this.effectBars[i].frame++;
                    if (this.effectBars[i].frame >= this.effectBars[i].animation.frames.length)
                    {
                        this.effectBars[i] = null;
                    }
                }
            }

        }

        // animIndex -1 means no effect is playing. Otherwise it advances every second tick, and
        // after the last frame the effect is dropped.
        if (this.animIndex >= 0 && this.effect != null && main.app.tick % 2 == 0)
        {
            this.animIndex++;
            if (this.animIndex >= this.effect.frames.length)
            {
                this.animIndex = -1;
                this.effect = null;
            }
        }
    }

}

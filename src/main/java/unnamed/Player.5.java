package unnamed;

import javax.microedition.lcdui.Image;
import main.App;

public class Player implements Drawable {

    private static Image guardSheetA;
    private static Image guardSheetB;
    public static short partnerFrame;
    public static int[][][] animFrames;
    public static boolean red;
    public static boolean isInited;

    public int facing;
    public int animationMode;
    public boolean isAiming;
    public boolean context;
    public boolean statusFlag;
    public String[] skillNames;
    public int attackCooldown = 0;
    public boolean active;
    public String name;
    public int stateTimer;
    public int stance;
    public int state;
    public byte bodyState;
    public short[] frameIndices;
    public long lastSkillTime;
    public int energy;
    public Player partner;
    public Level currentMove;
    public byte category;
    private long progressTime;
    public int constantWidth;
    public boolean isCasting;
    public int currentFrame;
    public int skillId;
    public boolean isLocal;
    public MobType collisionTarget;
    public EntityList frames;
    public int maxEnergy;
    private long nowTime;
    public byte actionState;
    public boolean hasMoved;
    public int power;
    public int frame;
    public int collisionH;
    public int collisionW;
    public int attackSprite;
    private EntityList effects;
    public boolean frozen;
    public int comboCount;
    public int boardOffsetY;
    public int velocityX;
    public int chargeLevel;
    public Battle battle;
    private int actionTicks;
    public byte aiMode;
    public Pet lastTarget;
    public Missile heldGear;
    private byte hitState;
    private boolean skillFlag;
    private int moveKind;
    private Player partner2;
    public int posX = 24;
    public int posY = 24;
    public int idleTimer;
    public int anchorLayer;
    public int delayCounter;
    public int gridSize;
    public Item item;
    public byte sizeClass;
    public Inventory moveTarget;
    private Effect effectSprite;
    public boolean isHexed;
    public boolean hasPendingTarget;
    private boolean hasCommand;
    boolean hidden2;
    public boolean isPoisoned;
    public boolean isBurning;
    public boolean isCharging2;
    public boolean isBusy;

    public final boolean isOffMapX() {
        // The edges are inclusive: exactly mapLeft or mapLeft + mapWidth is still on the map.
        return this.posX < GameData.mapLeft
                || this.posX > (GameData.mapLeft + GameData.mapWidth);
    }

    public final boolean isInPlayArea() {
        // Up to 30 px below the bottom edge still counts as inside the play area.
        if (this.posY < GameData.mapTop
                || this.posY > (GameData.mapTop + GameData.mapHeight + 30)) {
            return false;
        }
        if (this.isOffMapX() || this.hasCommand || this.hidden2) {
            return false;
        }
        return true;
    }

    public final String getSkillLabel() {
        // The percentage is progressTime / 100 and progressTime % 100, for example 1234 gives
        // "+12.34%".
        return this.skillNames[this.skillId] + "+" + this.progressTime / 100 + "." + this.progressTime % 100L + "%";
    }


    /**
     *
     * @param x        destination world X
     * @param y        destination world Y
     * @param instant  0/normal = queue animated move; 1 = instant teleport
     */
    public final void moveTo(int x, int y, int instant) {
        // Large jump  >100 px horizontal or >300 px vertical -> instant teleport
        boolean tooFar = (instant == 1)
                || MathUtil.abs(x - this.posX) > 100
                || MathUtil.abs(y - this.posY) > 300;

        // A teleport discards all queued waypoints and sets currentFrame to 25. The position
        // before the jump is saved first.
        if (tooFar) {
            this.savePosition(this.posX, this.posY);
            this.posX = x;
            this.posY = y;
            this.frames.removeAllElements();
            this.state          = 6;
            this.stance         = 0;
            this.moveTarget = null;
            this.currentFrame         = 25;
        } else {
            // Queue a waypoint toward the target
            int direction;
            int dx = x - this.posX;
            int dy = y - this.posY;

            // A zero-length move still queues a waypoint, with direction 1, and clears stance.
            if (dx == 0 && dy == 0) {
                this.stance = 0;
                direction = 1;
            } else if (dy == 0) {
                direction = 2;       // horizontal walk
            } else {
                direction = 3;    // moving up
                if (dy > 0) direction = 4;    // moving down
            }
            this.frames.addElement(new Inventory(x, y, direction));
            // Remember the state from before movement only on the first waypoint. Repeated
            // waypoints would otherwise record 6 as the prior state.
            if (this.state != 6) {
                this.moveKind = this.state;
            }
            this.state  = 6;
            this.stance = 0;
        }
    }

    public final void takeDamage(int damage, int cost, boolean isMagical, boolean cancelCounter) {
        this.context = isMagical;
        this.isAiming = cancelCounter;
        new StringBuffer("CHP= ").append(this.delayCounter).append(" dame -= ").append(damage)
              .append(" HP FULL= ").append(this.gridSize);

        this.delayCounter -= damage;
        this.energy  -= cost;

        GameData.getCreature().isCharging = true;
        GameData.getCreature().damageTaken = 0;
        GameData.getCreature().isBlocking = true;
        GameData.getCreature().lastY = 0;
        // Both values are clamped after subtracting, so overkill damage or cost never leaves them
        // negative.
        if (this.delayCounter < 0) this.delayCounter = 0;
        if (this.energy  < 0) this.energy  = 0;

        // Show the damage popup
        if (cancelCounter || (!cancelCounter && this.actionState != 4)) {
            String text;
            int x = this.posX;
            int y = this.posY - this.constantWidth;
            int style;
            if (damage <= 0) {
                if (this.isLocal) {
                    text  = Levels.missMessage;
                    style = 7;
                } else {
                    text  = Levels.missMessage;
                    style = 4;
                }
            } else {
                text  = "-" + damage;
                style = isMagical ? 3 : 0;
            }
            GameData.addFloatingText(text, x, y, -2, style);
        }

        // Only real damage sets hitState. drawSprites switches to the hit pose while hitState is
        // positive.
        if (damage > 0) this.hitState = 6;
        EffectSpawner.trigger(80, this, 1);
        if (this.statusFlag) {
            this.statusFlag = false;
            red = false;
            this.resetTimers((short) this.boardOffsetY, (short) this.velocityX);
        }
    }

    public final void castSkill(Level inputMove, int attackType) {
        this.skillFlag = false;

        // --- Guard checks ---
        if (this.isBusy || this.hasPendingTarget
                || this.chargeLevel == 32) return;
        // The local player cannot use kind 9 at or below a tenth of gridSize, for example at 50 or
        // less when gridSize is 500.
        if (this.isLocal
                && this.battle.skill.kind == 9
                && this.delayCounter <= this.gridSize / 10) return;

        // --- Local player extra safety checks ---
        if (this.isLocal) {
            if (this.collisionTarget == null && this.partner == null) this.resetState();
            // Each of these resets state but does not return, so the cast still goes on through
            // the later checks.
            if (this.collisionTarget != null
                    && (this.collisionTarget.state == 1
                    || this.collisionTarget.state == 0)) this.resetState();
            if (this.partner != null
                    && (this.partner.state == 14
                    || this.partner.state == 5)) this.resetState();

            // Kind 23 waits until neither side is charging or acting
            if (this.battle.skill.kind == 23) {
                if (this.partner != null && this.partner.chargeLevel != 0) return;
                if (this.collisionTarget != null
                        && this.collisionTarget.actionCount != 0) return;
                if (this.chargeLevel != 0) return;
            }

            // Can't cast while charging or poisoned
            if (this.isCharging2 || this.isPoisoned) return;
        }

        StringBuffer buf0 = new StringBuffer().append(this.name);
        buf0.append(" SET SKILL PAINT ").append(this.isLocal);
        new StringBuffer().append("skill id= ").append(inputMove.id);

        if (this.isLocal && this.heldGear != null) return;
        if (Collision.isSafe()) return;

        // =======================================================================
        // LOCAL CASTING - resource checks, cooldown
        // =======================================================================
        if (this.isLocal) {

            // Battle skills need a partner target
            if (this.isInBattle() && this.partner == null) return;

            long now = System.currentTimeMillis();
            // Casts less than castCooldown ms after the last accepted one are only flagged as
            // pending. lastCastTime moves forward only when a cast passes this check, so rejected
            // taps do not extend the wait.
            if (now - this.battle.lastCastTime < this.battle.castCooldown) {
                this.battle.pendingCast = true;
                return;
            }
            this.battle.lastCastTime = now;

            // --- MP deduction based on cost mode ---
            if (this.battle.skill.mode == 2) {
                // Mode 2 leaves exactly 1 energy whatever the current amount was.
                this.energy = 1;
            } else if (this.battle.skill.mode != 1) {
                this.energy -= this.battle.costAmount;
            } else {
                // Mode 1 charges a percentage of max energy, for example costAmount 20 with
                // maxEnergy 500 costs 100. The multiply comes before the divide so integer
                // division does not round small percentages down to zero.
                this.energy -= this.battle.costAmount * this.maxEnergy / 100;
            }

            // The count is taken from getInstance(), not from this object.
            getInstance().levelUpPoints--;
            GameData.getCreature().isBlocking = true;
            GameData.getCreature().lastY = 0;
            if (this.energy < 0) this.energy = 0;

            if (this.battle.skill.kind == 7) {
                Combat.reset();
            }

            if (this.battle.skill.kind == 6) {
                Loader.instance().sendAction((byte) 0);
                GameData.getCreature().isActive = true;
                Combat.reset();
            }

            // --- Kind 8 toggles on each cast ---
            if (this.battle.skill.kind == 8) {
                if (!this.isCasting) {
                    Combat.reset();
                    Loader.instance().sendAction((byte) 1);
                    this.isCasting = true;
                    this.lastSkillTime = this.nowTime = System.currentTimeMillis();
                } else {
                    Loader.instance().sendAction((byte) 3);
                    this.isCasting = false;
                    Combat.reset();
                }
            }

            // --- Kind 13 never fires a move ---
            if (this.battle.skill.kind == 13) {
                if (this.aiMode != 0) {
                    GameData.getCreature().dialogState = 0;
                    return;
                }
                if (!this.frozen) {
                    Combat.reset();
                    Loader.instance().sendAction((byte) 6);
                    this.actionTicks = 0;
                    this.isHexed = true;
                }
                return;
            }

            if (this.battle.skill.kind == 14) {
                Combat.reset();
                Loader.instance().sendAction((byte) 7);
                this.setPaused(true);
            }

            if (this.battle.skill.kind == 21) {
                Loader.instance().sendAction((byte) 10);
                return;
            }

            if (this.battle.skill.kind == 12) {
                Loader.instance().sendAction((byte) 8);
            }

            if (this.battle.skill.kind == 19) {
                Loader.instance().sendAction((byte) 9);
                return;
            }

        } // end isLocal

        // =======================================================================
        // SHARED - non-local or local-after-checks path
        // =======================================================================

        Level move = inputMove;

        // --- Moves 35-41 are replaced by move 106 in AI mode 1 ---
        if (this.aiMode == 1 && move.id >= 35 && move.id <= 41) {
            move = GameData.levels[106];
        }

        // --- Moves 128-134: mapped to another move and jump to the target ---
        if (move.id >= 128 && move.id <= 134) {
            // Both remapped ranges land on the same targets: 128 to 134 minus 65 and 107 to 113
            // minus 44 each give 63 to 69. A move remapped here is therefore never matched again
            // by the 107-113 check below.
            int ghostId = move.id - 65;
            move = GameData.levels[ghostId];

            if (this.partner != null) {
                this.posX = this.partner.posX;
                this.posY = this.partner.posY;
                this.moveTarget = null;
            }
            // This runs after the partner jump, so when both targets are set the collision
            // target's velocityX/velocityY position wins.
            if (this.collisionTarget != null) {
                this.posX = this.collisionTarget.velocityX;
                this.posY      = this.collisionTarget.velocityY;
                this.moveTarget = null;
            }
            EffectSpawner.spawnAt(60, this.posX, this.posY, 1);
            this.isBurning = true;
        }

        // --- Moves 107-113: mapped to another move with an effect ---
        if (move.id >= 107 && move.id <= 113) {
            move = GameData.levels[move.id - 44];
            int effectLayer = 3;
            int effectVariant = 2;
            EffectRegistry.add(new Effect(23, this.posX, this.posY + this.constantWidth / 2, effectLayer, effectVariant, 1));
        }

        this.setMove(move, attackType);
    }

    public final void addEffect(Effect effect) {
        this.removeObject(0, effect.id);
        this.effects.addElement(effect);
    }

    public final void drawHealthBar(Renderer inputStream, int offsetX, int offsetY) {
        // gridSize must be non-zero or this division throws. For example 45 of 100 gives 45, then
        // 4, then 3, which selects row (9 - 3) * 6 = 36. Full health gives 10 - 1 = 9, which
        // selects row 0.
        int ergent = this.delayCounter * 100 / this.gridSize;
        ergent /= 10;
        ergent--;
        if (ergent < 0) ergent = 0;
        if (ergent > 9) ergent = 9;
        inputStream.drawRegionScaled(MobType.barSheet, 0, (9 - ergent) * 6, 9, 6, 0, offsetX, offsetY, 3);
    }

    public final void drawMarker(Renderer inputStream, int worldX, int arrowTipY, int direction) {
        Slots slots = GameData.slotSets[this.frame];
        int spriteId = animFrames[0][0][0];

        short sprite = slots.slots[spriteId].spriteId;
        int baseX  = worldX + animFrames[0][0][1] + slots.slots[spriteId].offX;

        Draw.drawFrame(inputStream, sprite, baseX - 3, arrowTipY + 3, direction, 36);
    }

    public final void drawBody(Renderer inputStream, int worldX, int worldY, int direction, int index, boolean isSelected) {
        Slots slot0  = GameData.slotSets[this.frame];
        Slots slot1  = GameData.slotSets[this.collisionH];
        Slots slot2  = GameData.slotSets[this.collisionW];

        if (this.attackSprite >= 0 && this.state != 14 && this.aiMode == 0) {
            String attackKey = new StringBuffer().append(this.attackSprite).toString();
            if (!ResourceCache.cache.containsKey(attackKey)) {
                // The placeholder goes into the cache before the request is sent, so each attack
                // sprite id is requested only once. Later frames draw it only once its sprites
                // have arrived.
                ResourceCache.cache.put(attackKey, new ResourceCache());
                Loader loader   = Loader.instance();
                byte attackByte = (byte) this.attackSprite;

                Packet pkt = null;
                try {
                    pkt = new Packet((byte) -63);
                    pkt.stream().writeByte(attackByte);
                    loader.outbound.send(pkt);
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    pkt.close();
                }

            } else {
                // already cached -> check if sprites loaded yet
                ResourceCache cache = (ResourceCache) ResourceCache.cache.get(attackKey);
                if (cache.sprites != null && isSelected) {
                    this.drawSprites(inputStream, cache.sprites, worldX, worldY, direction, true);
                }
            }
        }

        int facing;
        int flip = 2;
        int glowAnchor = Anchors.imageAnchor;
        int anchor;

        // Direction 1 draws unflipped with positive X offsets. Any other value mirrors each
        // layer's X offset and uses anchor 24.
        if (direction == 1) {
            flip       = 0;
            facing     = 1;
            glowAnchor = 0;
            anchor     = 0;
        } else {
            // Reverse facing
            facing    = -1;
            anchor    = 24;
        }

        // --- Draw sprite layers ---
        if (this.state == 14) {
            // The shadow is skipped on one tick in four, so it flickers.
            if (App.tick % 4 > 0) {
                int shadowY = worldY - this.constantWidth - 11;
                inputStream.drawImageAt(Item.shadowImage, worldX, shadowY, 0x00000003);
            }
            int bodyExtra = 0;
            int fId = this.frame;
            if (fId == 89 || fId == 457 || fId == 460 || fId == 461 || fId == 462 || fId == 463 || fId == 464 || 
            	fId == 465 || fId == 466) {
                bodyExtra = 15;
            }
            int armOffY = animFrames[index][2][2];
            int armSize = slot2.slots[animFrames[index][2][0]].offY;
            Draw.drawFrame(inputStream, 834, worldX, (worldY - armOffY) + armSize - 2 + bodyExtra, flip, Anchors.frameAnchor);

            Draw.drawFrame(inputStream, 79, worldX, worldY - this.constantWidth - 8, 0, 33);

            // Head
            int armOffX = animFrames[index][0][1] + slot0.slots[animFrames[index][0][0]].offX;
            armOffY = animFrames[index][0][2];
            armSize = slot0.slots[animFrames[index][0][0]].offY;
            Draw.drawFrame(inputStream, slot0.slots[animFrames[index][0][0]].spriteId, worldX + facing * (armOffX), worldY - armOffY + armSize, flip, anchor);

            // Extra head layer for frame 542 only
            if (this.frame == 542 && App.tick % 10 > 5) {
                Slots sv        = GameData.slotSets[543];
                int svOffX  = animFrames[index][0][1] + sv.slots[animFrames[index][0][0]].offX;
                armOffY      = animFrames[index][0][2];
                armSize = sv.slots[animFrames[index][0][0]].offY;
                Draw.drawFrame(inputStream, sv.slots[animFrames[index][0][0]].spriteId, worldX + facing * (svOffX), worldY - armOffY + armSize, flip, anchor);
            }

            // Red dot / eyes
            this.drawRedEye(inputStream, worldX + facing * (animFrames[index][0][1] + slot0.slots[animFrames[index][0][0]].offX), worldY - animFrames[index][0][2] + slot0.slots[animFrames[index][0][0]].offY, flip, anchor);

        } else {
            // Normal state: draw head, body, arm
            int armOffX = animFrames[index][0][1] + slot0.slots[animFrames[index][0][0]].offX;
            int armOffY = animFrames[index][0][2];
            int armSize = slot0.slots[animFrames[index][0][0]].offY;
            Draw.drawFrame(inputStream, slot0.slots[animFrames[index][0][0]].spriteId, worldX + facing * (armOffX), worldY - armOffY + armSize, flip, anchor);

            // Extra head layer for frame 542 only
            if (this.frame == 542 && App.tick % 10 > 5) {
                Slots sv        = GameData.slotSets[543];
                int svOffX  = animFrames[index][0][1] + sv.slots[animFrames[index][0][0]].offX;
                armOffY     = animFrames[index][0][2];
                armSize = sv.slots[animFrames[index][0][0]].offY;
                Draw.drawFrame(inputStream, sv.slots[animFrames[index][0][0]].spriteId, worldX + facing * (svOffX), worldY - armOffY + armSize, flip, anchor);
            }

            // Body
            armOffX = animFrames[index][1][1] + slot1.slots[animFrames[index][1][0]].offX;
            armOffY = animFrames[index][1][2];
            armSize = slot1.slots[animFrames[index][1][0]].offY;
            Draw.drawFrame(inputStream, slot1.slots[animFrames[index][1][0]].spriteId, worldX + facing * armOffX, worldY - armOffY + armSize, flip, anchor);

            // Arm
            armOffX = animFrames[index][2][1] + slot2.slots[animFrames[index][2][0]].offX;
            armOffY = animFrames[index][2][2];
            armSize = slot2.slots[animFrames[index][2][0]].offY;
            Draw.drawFrame(inputStream, slot2.slots[animFrames[index][2][0]].spriteId, worldX + facing * (armOffX), worldY - armOffY + armSize, flip, anchor);

            this.drawRedEye(inputStream, worldX + facing * (animFrames[index][0][1] + slot0.slots[animFrames[index][0][0]].offX), worldY - animFrames[index][0][2] + slot0.slots[animFrames[index][0][0]].offY, flip, anchor);
        }

        // --- Set constantWidth hit-box height for this frame ---
        this.constantWidth = this.aiMode != 1 && !this.hidden2 ? animFrames[0][0][2] + slot0.slots[animFrames[0][0][0]].offY + 10 : 60;


        // Idle glow, drawn every 30 ticks or after moving
        if (this.state != 1
                || this.idleTimer <= 0
                || this.active
                || this.isTransitioning()
                || this.isHexed
                || this.currentMove != null
                || index == 23
                || this.attackSprite >= 0) {
        } else if ((App.tick + this.idleTimer) % 30 == 0 || this.hasMoved) {
            Image glowImg = (this.anchorLayer == 1) ? Player.guardSheetB : Player.guardSheetA;
            int glowY     = (this.anchorLayer == 1) ? 10 : 11;
            inputStream.drawImageAt(glowImg, worldX + facing * (-2), glowY + worldY - 32 - index, glowAnchor);
        }

        // --- Effect ---
        if (effectSprite != null)
        effectSprite.draw(inputStream);

        // --- Icon above the player ---
        if (this.facing == 1) {
            if (this.sizeClass != 0 && this.sizeClass != -1) {
                int bobOffset = 0;
                // During the second half of each 20-tick cycle the icon bobs 0 or 1 px (tick % 4 /
                // 2). A sizeClass of 0 or -1 hides the icon.
                if (App.tick % 20 > 10) bobOffset = App.tick % 4 / 2;
                int faceDir = 2;
                Draw.drawFrame(inputStream, this.power, this.posX - 10, this.posY - this.constantWidth - 30 + bobOffset, faceDir, 0);
            }
        } else {
            if (this.sizeClass != 0 && this.sizeClass != -1) {
                int bobOffset = 0;
                if (App.tick % 20 > 10) bobOffset = App.tick % 4 / 2;
                int faceDir = 0;
                Draw.drawFrame(inputStream, this.power, this.posX, this.posY - this.constantWidth - 30 + bobOffset, faceDir, 0);
            }
        }
    }

    public final void drawSprites(Renderer inputStream, short[] sprites, int worldX, int worldY, int direction, boolean singleFrame) {
        int animIndex = 0;
        int altIndex  = 0;

        int flip;
        int anchor = Anchors.weaponAnchor;
        int offX;
        int anchor2;

        // Pick flip flag based on facing direction
        if (direction == 1) {
            flip   = 0;
        } else {
            flip   = 2;
        }

        // Pick animIndex/altIndex overrides from current action state
        if (this.state == 6) {
            altIndex  = 17;
            animIndex = 8;
        }
        if (this.state == 1) {
            animIndex = 8;
            altIndex  = (this.stateTimer % 15 < 5) ? 17 : 18;
        }
        if (this.state == 2) {
            animIndex = 7;
            altIndex  = (this.currentFrame <= 3) ? 17 : 18;
        }
        if (this.state != 3 && this.state != 9) {
        } else {
            animIndex = 5;
            altIndex  = 20;
        }
        if (this.state == 4) {
            animIndex = 5;
            altIndex  = (this.currentFrame == 8) ? 16 : 20;
        }
        if (this.state == 10) {
            animIndex = (this.currentFrame == 8) ? 0 : 5;
            altIndex  = (this.currentFrame == 8) ? 23 : 22;
        }
        // Checks run in order and later ones overwrite earlier ones, so a positive hitState beats
        // every state pose.
        if (this.hitState > 0) { // hit state overrides all
            animIndex = 5;
            altIndex  = 18;
        }
        // While the current move still has hitboxes left past comboCount, a fixed offset is used
        // instead of the state pose.
        if (this.currentMove != null && this.getHitboxes() != null && this.comboCount < this.getHitboxes().length) {
            anchor2 = 17;
            offX    = -1;
        } else {
            anchor2 = altIndex;
            offX    = animIndex;
        }

        // When not singleFrame, index 0 is skipped. A length of 2 draws index 1. A length of 3
        // alternates index 1 and index 2 unless index 2 is negative. Other lengths draw nothing.
        if (!singleFrame) {
            if (sprites.length == 2) {
                short fi  = sprites[1];
                int   ox  = offX;
                // Direction 1 negates the X offset to mirror the weapon, the opposite of the flip
                // flag chosen above.
                if (direction == 1) ox = -offX;
                Draw.drawFrame(inputStream, fi, worldX + ox, worldY - anchor2, flip, anchor);

            } else if (sprites.length == 3) {
                if (sprites[2] >= 0) {
                    if (App.tick % 10 > 5) {
                        short fi = sprites[1];
                        int   ox = offX;
                        if (direction == 1) ox = -offX;
                        Draw.drawFrame(inputStream, fi, worldX + ox, worldY - anchor2, flip, anchor);
                    } else {
                        short fi = sprites[2];
                        int   ox = offX;
                        if (direction == 1) ox = -offX;
                        Draw.drawFrame(inputStream, fi, worldX + ox, worldY - anchor2, flip, anchor);
                    }
                } else {
                    short fi = sprites[1];
                    int   ox = offX;
                    if (direction == 1) ox = -offX;
                    Draw.drawFrame(inputStream, fi, worldX + ox, worldY - anchor2, flip, anchor);
                }
            }
        } else if (sprites.length == 1) {
            short fi = sprites[0];
            int   ox = offX;
            if (direction == 1) ox = -offX;
            Draw.drawFrame(inputStream, fi, worldX + ox, worldY - anchor2, flip, anchor);

        } else if (App.tick % 10 > 5) {
            short fi = sprites[0];
            int   ox = offX;
            if (direction == 1) ox = -offX;
            Draw.drawFrame(inputStream, fi, worldX + ox, worldY - anchor2, flip, anchor);
        } else {
            short fi = sprites[1];
            int   ox = offX;
            if (direction == 1) ox = -offX;
            Draw.drawFrame(inputStream, fi, worldX + ox, worldY - anchor2, flip, anchor);
        }
    }

    public final void setTarget(Player targetPlayer) {
        // Equal X positions face -1.
        if (this.posX < targetPlayer.posX) {
            this.facing = 1;
        } else {
            this.facing = -1;
        }
        this.partner2 = targetPlayer;
        this.hasPendingTarget = true;
    }

    /**
     * The MobType branch updates this object, while the other branches update getInstance().
     * isInited is set even when o matches none of the types.
     */
    public final void assignTarget(Object o) {
        if (o instanceof MobType) {
            MobType mobType = (MobType)o;
            this.collisionTarget = mobType;
            this.clearTarget();
            this.partner = null;
            this.item = null;
        } else if (o instanceof Pet) {
            Pet pet = (Pet)o;
            getInstance().collisionTarget = null;
            getInstance().clearTarget();
            getInstance().lastTarget = pet;
            getInstance().partner = null;
            getInstance().item = null;
        } else if (o instanceof Player) {
            Player player = (Player)o;
            getInstance().collisionTarget = null;
            getInstance().clearTarget();
            getInstance().partner = player;
            getInstance().item = null;
        } else if (o instanceof Item) {
            Item item = (Item)o;
            getInstance().collisionTarget = null;
            getInstance().clearTarget();
            getInstance().partner = null;
            getInstance().item = item;
        }
        isInited = true;
    }

}

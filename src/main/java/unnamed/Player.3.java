package unnamed;

import main.App;

/**
 * A character in the game world: movement states, attack frames and idle
 * effects.
 */
public class Player implements Drawable {

    public int posX = 24, posY = 24;
    public MobType collisionTarget;
    public int level;
    public int health;
    public int facing;        // 1=right, -1=left
    private int attackCooldown2;
    public int stateTimer;
    public int bodyHeight;
    public static boolean isExiting;
    public static boolean isEntering;
    public boolean armored;
    public boolean isAttacking;
    public boolean isCasting;
    public boolean isMoving;
    public EntityList frames;

    private byte[] dataBuffer;
    private int animFrame2;
    private int animTick2;
    private boolean clinging;
    private boolean casting;

    // animation layers
    private int animIndexA;    // frame index for layer A
    private int animIndexB;    // frame index for layer B
    private int animIndexC;
    private Animation animFrameA;
    private Animation animFrameB;
    private Animation animFrameC;
    private int counterA;
    private int counterB;
    private int counterD;
    private int counterE;
    private int counterF;
    private int counterH;

    public int state;    // movement state
    public int anchorX;

    private int fleeRangeMin;
    private int fleeHomeY;
    public int boardOffsetX;

    public byte aiMode;
    public boolean isLocal;    // local player

    private int[] activeFrames;
    private int aimTimer;

    private int layerBX;
    private int layerCX;
    private int delayTimer;
    private int layerCY;
    private EffectBar[] effectBars;

    public int bobOffset;
    private int[] frameData;
    public boolean enabled;
    public String displayName;
    public String description;
    public Animation animation;
    public EntityList entities;
    public int stance;
    public Player partner;
    public Move currentMove;
    public int animationFrame;
    private boolean attacking;
    private int airTimer;
    private int holdTicks;
    public boolean hasMoved;
    public int blockAmount;
    public int dodgeChance;
    public int idleTimer;
    int offsetY;
    private int bodyHalfWidth;
    private int bodyTop;
    public int comboCount;
    public int baseY;
    public Encounter battle;
    private int drawLayer;
    public Equipment effect;
    public Missile heldGear;
    public Move currentZone;
    private boolean hasDollarPrefix;
    private boolean hasHashPrefix;
    public boolean invulnerable;
    public int anchorLayer;
    public Marker moveTarget;
    private boolean isCasting2;
    private int animOffset;
    public boolean hasPendingTarget;
    private boolean hasCommand;
    boolean hidden2;

    /**
     * Runs one step of the current move. It ends the move on either of two conditions, loads the
     * layer animations and spawns for hitbox comboCount, then makes non-local players keep
     * distance from their focus and face it. States 14 and 5 are left untouched.
     */
    private void advanceFrame() {
        if (this.state == 14 || this.state == 5) return;
        // The move ends when the partner passes canInteractWith and is in state 14, or when the
        // collision target is in state 0. Only non-local players get a new state; the local player
        // keeps its state but loses all move data.
        if (this.currentMove != null && (this.partner != null && Player.canInteractWith(this.partner) && this.partner.state == 14 || this.collisionTarget != null && this.collisionTarget.state == 0)) {
            if (!this.isLocal) {
                // Bit 2 of the tile underfoot chooses state 1 over 6. When that bit is clear,
                // idleTimer is also set to 5 further down.
                if ((Collision.tileFlags(this.posX, this.posY) & 2) == 2) {
                    this.state = 1;
                } else {
                    this.state = 6;
                }
                this.stance = 0;
            }
            this.comboCount = 0;
            this.currentMove = null;
            this.currentZone = null;
            this.animFrameC = null;
            this.animFrameB = null;
            this.animFrameA = null;
            this.animIndexC = 0;
            this.animIndexB = 0;
            this.animIndexA = 0;
            this.collisionTarget = null;
            this.partner = null;
            this.effectBars = null;
            this.moveTarget = null;
            this.effect = null;
            if ((Collision.tileFlags(this.posX, this.posY) & 2) != 2) {
                this.idleTimer = 5;
            }
        }
        // This second end fires once comboCount has run past the last hitbox with no effect live.
        // Unlike the first, it keeps the target, partner, effect bars and moveTarget.
        if (this.currentMove != null && this.effect == null && this.getHitboxes() != null && this.comboCount >= this.getHitboxes().length) {
            if (!this.isLocal) {
                if ((Collision.tileFlags(this.posX, this.posY) & 2) == 2) {
                    this.state = 1;
                } else {
                    this.state = 6;
                }
                this.stance = 0;
            }
            this.comboCount = 0;
            this.currentMove = null;
            this.currentZone = null;
            this.animFrameC = null;
            this.animFrameB = null;
            this.animFrameA = null;
            this.animIndexC = 0;
            this.animIndexB = 0;
            this.animIndexA = 0;
            this.effect = null;
            if ((Collision.tileFlags(this.posX, this.posY) & 2) != 2) {
                this.idleTimer = 5;
            }
        }
        AnimFrame[] hitboxes = this.getHitboxes();
        // A negative or past-end comboCount leaves everything below untouched.
        if (hitboxes == null || this.comboCount < 0 || this.comboCount > hitboxes.length - 1)
            return;
        // Animation ids are 1-based and 0 keeps the current layer. animIdA 3 loads
        // GameData.animations[2] and restarts layer A from index 0.
        if (hitboxes[this.comboCount].animIdA != 0) {
            this.animFrameA = GameData.animations[hitboxes[this.comboCount].animIdA-1];
            this.animOffset = 0;
            this.aimTimer = 0;
            this.animIndexA = 0;
        }
        if (hitboxes[this.comboCount].animIdB != 0) {
            this.animFrameB = GameData.animations[hitboxes[this.comboCount].animIdB-1];
            this.delayTimer = 0;
            this.layerBX = 0;
            this.animIndexB = 0;
        }
        if (hitboxes[this.comboCount].animIdC != 0) {
            this.animFrameC = GameData.animations[hitboxes[this.comboCount].animIdC-1];
            this.layerCY = 0;
            this.layerCX = 0;
            this.animIndexC = 0;
        }
        int index = this.comboCount;
        if (hitboxes != null && hitboxes[index] != null && index >= 0 && index <= hitboxes.length-1 && hitboxes[index].moveId != 0) {
            int moveId = hitboxes[index].moveId;
            // Ids from 100 up spawn missile id - 100, so 100 gives missile 0. Lower non-zero ids
            // index GameData.equipmentData 1-based.
            if (moveId >= 100) {
                Drawable target = this.collisionTarget == null ? this.partner : this.collisionTarget;
                if (target != null) {
                    int targetOffset;
                    int dX = MathUtil.abs(target.getX() - this.posX);
                    int dY = MathUtil.abs(target.getY() - this.posY);
                    // A target counts as level when dX is more than four times dY. With dX 50 and
                    // dY 10, 50 > 40 gives offset 0. With dY 20 the offset is ±3 toward the
                    // target, or -20 for a flying Pet.
                    if (dX > (dY << 2)) {
                        targetOffset = 0;
                    } else {
                        targetOffset = target.getY() < this.posY ? -3 : 3;
                        if (target instanceof Pet && ((Pet)target).flying) {
                            targetOffset = -20;
                        }
                    }
                    // The hitbox X offset is mirrored around a 10 px pivot. offsetX 30 facing left
                    // spawns at posX - 20.
                    this.heldGear = new Missile(this, moveId - 100, this.currentZone, this.posX + (hitboxes[index].offsetX - 10) * this.facing, this.posY + hitboxes[index].offsetY + targetOffset);
                    if (this.battle != null) {
                        // All four kinds call Combat.trigger the same way. Any other kind, or no
                        // battle, spawns the missile without it.
                        if (this.battle.data.kind == 1) {
                            Combat.trigger();
                        } else if (this.battle.data.kind == 3) {
                            Combat.trigger();
                        } else if (this.battle.data.kind == 5) {
                            Combat.trigger();
                        } else if (this.battle.data.kind == 11) {
                            Combat.trigger();
                        }
                    }
                } else if (this.isAttacking || this.isMoving) {
                    this.resetState();
                }
            } else {
                this.effect = new Equipment(this, GameData.equipmentData[moveId - 1]);
                // Equipment placement ignores facing, unlike the missile offset.
                this.effect.lifetime = 10;
                this.effect.posX = this.posX + hitboxes[index].offsetX;
                this.effect.posY = this.posY + hitboxes[index].offsetY;
            }
        }
        // && binds tighter than ||, so the requirement that no effect and no missile be live
        // applies only to the local-partner case. A collision target, or a partner of a non-local
        // player, builds the target list on the last hitbox regardless.
        if ((this.collisionTarget != null || !this.isLocal && this.partner != null || this.isLocal && this.partner != null && (Player.canInteractWith(this.partner) || this.isInBattle()) && this.effect == null && this.heldGear == null) && this.comboCount == hitboxes.length - 1) {
            this.buildTargetList();
        }
        if (this.isLocal) return;
        Drawable focus = this.collisionTarget != null ? this.collisionTarget : (this.partner != null ? this.partner : null);
        if (focus != null) {
            // Within 10 px the player steps 10 px away first, and facing is then taken from the
            // new position. Equal X moves it +10 and faces it left.
            if (MathUtil.abs(focus.getX() - this.posX) < 10) {
                if (focus.getX() > this.posX) {
                    this.posX -= 10;
                } else {
                    this.posX += 10;
                }
            }
            if (focus.getX() > this.posX) {
                this.facing = 1;
            } else {
                this.facing = -1;
            }
        }
    }

    /** Clears the shop data, removes children of type 8 and resets Pet2. */
    public static void clearTransients() {
        Player.getInstance().shopData = null;
        for (int i = 0; i < Player.getInstance().children2.length; ++i) {
            if (Player.getInstance().children2[i] == null || Player.getInstance().children2[i].stats.type != 8) continue;
            Player.getInstance().children2[i] = null;
        }
        Pet2.reset();
    }

    /**
     * anchorX acts as vertical speed and boardOffsetX as horizontal speed. The horizontal speed
     * decays by one toward 0 at the end of each tick.
     */
    private void updateVertical() {
        this.attackCooldown2 = 0;
        this.stateTimer++;
        if (this.facing == 1) {
            if ((Collision.tileFlags(this.posX + this.bodyHalfWidth, this.posY - this.bodyTop) & 4) == 4) {
                this.boardOffsetX = 0;
            }
        } else if ((Collision.tileFlags(this.posX - this.bodyHalfWidth, this.posY - this.bodyTop) & 8) == 8) {
            this.boardOffsetX = 0;
        }
        // The posY > bodyHeight test keeps the head probe below the map top. Flag 8192 there
        // starts a descent in state 4, unless bit 2 is underfoot, which only snaps Y to its row.
        if (this.posY > this.bodyHeight && Collision.hasFlag(this.posX, this.posY - this.bodyHeight + 24, 8192)) {
            if (!Collision.hasFlag(this.posX, this.posY, 2)) {
                this.state = 4;
                this.stateTimer = 0;
                this.airTimer = 0;
                this.anchorX = 1;
            } else {
                this.posY = Collision.alignToRow(this.posY);
            }
        }
        this.posX += this.boardOffsetX;
        this.posY += this.anchorX;
        if (this.posY < 0) {
            this.anchorX = 0;
            this.posY = 0;
        }
        // At rest with no bit 2 underfoot the player drops into state 4, keeping half of bobOffset
        // as sideways speed. bobOffset 6 facing left gives -3.
        if (this.anchorX == 0) {
            if ((Collision.tileFlags(this.posX, this.posY) & 2) != 2) {
                this.state = 4;
                this.boardOffsetX = (this.bobOffset >> 1) * this.facing;
                this.airTimer = 0;
                this.stateTimer = 0;
            }
        } else if (this.anchorX < 0) {
            ++this.anchorX;
            if (this.anchorX == 0) {
                this.anchorX = 1;
            }
        } else {
            // The speed grows by one every fifth tick while below 20, but it is then capped at 3,
            // so a descent here stays between 1 and 3 px per tick.
            if (this.anchorX < 20 && this.stateTimer % 5 == 0) {
                ++this.anchorX;
            }
            if (this.anchorX > 3) {
                this.anchorX = 3;
            }
            // Lands only when bit 2 lies 3 px below and the player has not passed that tile's top.
            if ((Collision.tileFlags(this.posX, this.posY + 3) & 2) == 2 && this.posY <= Collision.alignToTile(this.posY + 3)) {
                this.anchorX = 0;
                this.boardOffsetX = 0;
                this.posY = Collision.alignToTile(this.posY + 3);
            }
        }
        if (this.boardOffsetX > 0) {
            --this.boardOffsetX;
        } else if (this.boardOffsetX < 0) {
            ++this.boardOffsetX;
        }
    }

    /**
     * counterF is a rising speed that gains one per tick. Speeds -3 to 0 show frames 8 to 11, and
     * reaching 0 hands over to state 6 with speed 1.
     */
    private void updateRising() {
        this.hasMoved = false;
        if (this.isCasting) {
            this.isCasting = false;
            // The cast is reported once and cleared before any movement this tick.
            Combat.trigger();
            Loader.getInstance().sendAction((byte)3);
        }
        this.posX += this.boardOffsetX * this.facing;
        this.posY += this.counterF;
        ++this.counterF;
        if (this.stateTimer == 0) {
            this.animationFrame = 7;
        } else {
            this.animationFrame = 23;
        }
        if (this.counterF == -3) {
            this.animationFrame = 8;
        } else if (this.counterF == -2) {
            this.animationFrame = 9;
        } else if (this.counterF == -1) {
            this.animationFrame = 10;
        } else if (this.counterF == 0) {
            this.animationFrame = 11;
        }
        if (this.counterF == 0) {
            this.state = 6;
            this.stance = 0;
            ((Marker) this.frames.firstElement()).frameIndex = 4;
            this.stateTimer = 0;
            this.anchorX = 1;
        }
    }

    /** Spawns idle effects once the level is at least 9 and below 14, unless
     * the overlay, a lock or one of the blocking flags is active. */
    private void playAmbient() {
        // Any of these flags freezes the counter, so a paused player resumes the sequence rather
        // than restarting it. Other states reset the counter to 0.
        if (App.overlay.visible || this.invulnerable || this.hidden2 || this.hasCommand || this.hasDollarPrefix || this.hasHashPrefix || App.locked || this.aiMode == 1) return;
        ++this.attackCooldown2;
        if (this.level >= 14) return;
        // The burst fires exactly when the counter reaches 40 and again at 50.
        if (this.level >= 9 && !App.locked && (this.attackCooldown2 == 40 || this.attackCooldown2 == 50)) {
            App.effects().spawn(-1, this.posX + 8, this.posY);
            App.effects().spawn(1, this.posX - 8, this.posY);
            this.addEffect(1);
        }
        // After 50 ticks the spawns repeat on frame counts chosen by anchorLayer, and level 13 or
        // higher adds a second spawn.
        if (this.attackCooldown2 > 50 && this.level >= 9) {
            if (this.anchorLayer == 0) {
                if (App.frameCount % 25 == 0) {
                    Battle.spawnOn(114, this, 1);
                }
                if (this.level >= 13 && App.frameCount % 4 == 0) {
                    Battle.spawnOn(132, this, 1);
                }
            }
            if (this.anchorLayer == 1) {
                if (App.frameCount % 4 == 0) {
                    Battle.spawnOn(132, this, 1);
                }
                if (this.level >= 13 && App.frameCount % 7 == 0) {
                    Battle.spawnOn(131, this, 1);
                }
            }
            if (this.anchorLayer == 2) {
                if (App.frameCount % 7 == 0) {
                    Battle.spawnOn(131, this, 1);
                }
                if (this.level >= 13 && App.frameCount % 25 == 0) {
                    Battle.spawnOn(114, this, 1);
                }
            }
        }
    }

    private void resetState2() {
        this.state = 6;
        this.stance = 0;
        this.boardOffsetX = 0;
        this.anchorX = 0;
        this.airTimer = 0;
        this.stateTimer = 0;
    }

    /**
     * Here anchorX is negative and counts up to 0, capped at 0. Reaching 0 starts a jump for the
     * local player and resets any other.
     */
    private void updateGround() {
        this.updateAlertState();
        this.addEffect(3);
        this.attackCooldown2 = 0;
        this.hasMoved = false;
        if (this.isCasting) {
            this.isCasting = false;
            Combat.trigger();
            Loader.getInstance().sendAction((byte)3);
        }
        this.posX += this.boardOffsetX;
        this.posY += this.anchorX;
        if (this.posY < 0) {
            this.posY = 0;
            // -1 becomes 0 on the increment below, so hitting the top ends the rise this tick.
            this.anchorX = -1;
        }
        ++this.anchorX;
        if (this.anchorX > 0) {
            this.anchorX = 0;
        }
        // Steering never overshoots moveTarget and never points away from it. With dX 5, speed 8
        // or -3 becomes 5, and dX 0 stops the player.
        if (!this.isLocal && this.moveTarget != null) {
            int dX = this.moveTarget.targetX - this.posX;
            if (dX > 0) {
                if (this.boardOffsetX > dX) {
                    this.boardOffsetX = dX;
                }
                if (this.boardOffsetX < 0) {
                    this.boardOffsetX = dX;
                }
            } else if (dX < 0) {
                if (this.boardOffsetX < dX) {
                    this.boardOffsetX = dX;
                }
                if (this.boardOffsetX > 0) {
                    this.boardOffsetX = dX;
                }
            } else {
                this.boardOffsetX = dX;
            }
        }
        if (this.facing == 1) {
            // The player only snaps against the wall within 12 px of the tile edge. The body edge
            // is then placed on the tile boundary.
            if ((Collision.tileFlags(this.posX + this.bodyHalfWidth, this.posY - 1) & 4) == 4 && this.posX <= Collision.alignToTile(this.posX + this.bodyHalfWidth) + 12) {
                this.posX = Collision.alignToTile(this.posX + this.bodyHalfWidth) - this.bodyHalfWidth;
                this.boardOffsetX = 0;
            }
        } else if ((Collision.tileFlags(this.posX - this.bodyHalfWidth, this.posY - 1) & 8) == 8 && this.posX >= Collision.alignToTile(this.posX - this.bodyHalfWidth) + 12) {
            this.posX = Collision.alignToTile(this.posX + 24 - this.bodyHalfWidth) + this.bodyHalfWidth;
            this.boardOffsetX = 0;
        }
        if (this.anchorX == 0) {
            if (this.isLocal) {
                this.startJump();
            } else {
                this.resetState2();
            }
        }
        // The isExiting guard makes this run once. Both static flags stay set until cleared
        // elsewhere.
        if (this.isLocal && !Player.isExiting && this.isBlocked()) {
            Loader.getInstance().syncPosition();
            if (Collision.checkExit()) {
                Player.isExiting = true;
                Loader.getInstance().finishExit();
            } else {
                Loader.getInstance().startExit();
            }
            Player.isEntering = true;
            Player.isExiting = true;
            App.clearInput();
            App.resetView();
            Movement.halt();
        } else {
            if (this.state != 16 && (Collision.hasFlag(this.posX, this.posY - this.bodyHeight + 24, 8192) || this.posY < 0)) {
                this.state = 4;
                this.stateTimer = 0;
                this.airTimer = 0;
                this.anchorX = 1;
                this.idleTimer = 0;
                if (this.posY < 0) {
                    this.posY = 0;
                }
                // Snaps to the row of posY + 25, one row below.
                this.posY = Collision.alignToRow(this.posY + 25);
                App.clearInput();
            }
            if (this.stance < 0) {
                ++this.stance;
            }
            this.animationFrame = 7;
            if (!this.isLocal && this.moveTarget != null && this.posY < this.moveTarget.targetY) {
                this.resetState2();
            }
        }
    }

    private void startJump() {
        // holdTicks keeps the start Y. updateFall will not land above this row unless holdTicks is
        // 0.
        this.holdTicks = this.posY;
        this.stateTimer = 0;
        this.airTimer = 0;
        this.state = 10;
        this.boardOffsetX = this.facing << 2;
        this.anchorX = 0;
        this.posY = Collision.alignToRow(this.posY) + 12;
        // Syncs only when the player differs from the last synced point and has drifted more than
        // 96 px sideways or 24 px vertically.
        if (this.isLocal && (this.posX - this.blockAmount != 0 || this.posY - this.dodgeChance != 0) && (MathUtil.abs(Player.getInstance().posX - Player.getInstance().blockAmount) > 96 || MathUtil.abs(Player.getInstance().posY - Player.getInstance().dodgeChance) > 24)) {
            Loader.getInstance().syncPosition();
        }
    }

    private void updateFall() {
        if (this.hasPendingTarget) {
            return;
        }
        this.attackCooldown2 = 0;
        // Within 4 px of the map bottom the player lands in state 1 whatever lies below.
        if (this.posY + 4 >= Collision.mapHeight) {
            this.state = 1;
            if (this.isLocal) {
                Combat.trigger();
            }
            this.anchorX = 0;
            this.boardOffsetX = 0;
            this.stance = 0;
            return;
        }
        // Landing is tested only on exact 24 px rows. The three-way test amounts to any difference
        // from the synced position.
        if (this.posY % 24 == 0 && (Collision.tileFlags(this.posX, this.posY) & 2) == 2) {
            this.idleTimer = 0;
            if (this.isLocal) {
                if (this.posY - this.dodgeChance > 0 || this.posX - this.blockAmount != 0 || this.posY - this.dodgeChance < 0) {
                    Loader.getInstance().syncPosition();
                }
                this.anchorX = 0;
                this.boardOffsetX = 0;
                this.airTimer = 0;
                this.stateTimer = 0;
                this.state = 1;
                this.stance = 0;
                return;
            }
            this.resetState2();
            this.animationFrame = 0;
            App.effects().spawn(-1, this.posX + 8, this.posY);
            App.effects().spawn(1, this.posX - 8, this.posY);
            this.addEffect(1);
        }
        // Hovers while idleTimer is positive. The counter is decremented before the test, and
        // remainders 6 to 9 move down while 0 to 5 move up. Starting from 5, the ticks see 4, 3,
        // 2, 1 and 0, so the player rises 5 px in all.
        if (this.idleTimer > 0) {
            --this.idleTimer;
            if (this.idleTimer % 10 > 5) {
                ++this.posY;
            } else {
                --this.posY;
            }
            return;
        }
        if (this.anchorX < -4) {
            this.animationFrame = 7;
        } else {
            this.animationFrame = 12;
        }
        this.posX += this.boardOffsetX;
        if (!this.isLocal && this.moveTarget != null) {
            int dX = this.moveTarget.targetX - this.posX;
            if (dX > 0) {
                if (this.boardOffsetX > dX) {
                    this.boardOffsetX = dX;
                }
                if (this.boardOffsetX < 0) {
                    this.boardOffsetX = dX;
                }
            } else if (dX < 0) {
                if (this.boardOffsetX < dX) {
                    this.boardOffsetX = dX;
                }
                if (this.boardOffsetX > 0) {
                    this.boardOffsetX = dX;
                }
            } else {
                this.boardOffsetX = dX;
            }
        }
        // Fall speed gains one per tick up to 8. Y stays fixed while currentZone is set.
        this.anchorX += 1;
        if (this.anchorX > 8) {
            this.anchorX = 8;
        }
        if (this.currentZone == null) {
            this.posY += this.anchorX;
        }
        if (this.facing == 1) {
            if ((Collision.tileFlags(this.posX + this.bodyHalfWidth, this.posY - 1) & 4) == 4 && this.posX <= Collision.alignToTile(this.posX + this.bodyHalfWidth) + 12) {
                this.posX = Collision.alignToTile(this.posX + this.bodyHalfWidth) - this.bodyHalfWidth;
                this.boardOffsetX = 0;
            }
        } else if ((Collision.tileFlags(this.posX - this.bodyHalfWidth, this.posY - 1) & 8) == 8 && this.posX >= Collision.alignToTile(this.posX - this.bodyHalfWidth) + 12) {
            this.posX = Collision.alignToTile(this.posX + 24 - this.bodyHalfWidth) + this.bodyHalfWidth;
            this.boardOffsetX = 0;
        }
        // Landing needs a speed over 3, the start row reached (or holdTicks 0) and bit 2 lying 3
        // px below.
        if (this.anchorX > 3 && (this.holdTicks == 0 || this.holdTicks <= Collision.alignToRow(this.posY + 3)) && (Collision.tileFlags(this.posX, this.posY + 3) & 2) == 2) {
            if (this.isLocal) {
                this.holdTicks = 0;
                this.anchorX = 0;
                this.boardOffsetX = 0;
                this.airTimer = 0;
                this.stateTimer = 0;
                this.posY = Collision.alignToTile(this.posY + 3);
                this.state = 1;
                if (this.isLocal) {
                    Combat.trigger();
                }
                this.stance = 0;
                App.effects().spawn(-1, this.posX + 8, this.posY);
                App.effects().spawn(1, this.posX - 8, this.posY);
                this.addEffect(1);
                if (this.posY - this.dodgeChance > 0) {
                    if (this.isLocal) {
                        Loader.getInstance().syncPosition();
                    }
                } else if ((this.posX - this.blockAmount != 0 || this.posY - this.dodgeChance < 0) && this.isLocal) {
                    Loader.getInstance().syncPosition();
                }
            } else {
                this.resetState2();
                this.posY = Collision.alignToTile(this.posY + 3);
                this.animationFrame = 0;
                App.effects().spawn(-1, this.posX + 8, this.posY);
                App.effects().spawn(1, this.posX - 8, this.posY);
                this.addEffect(1);
            }
        } else {
            this.animationFrame = 12;
            if (!this.isLocal) {
                if ((Collision.tileFlags(this.posX, this.posY + 1) & 2) == 2) {
                    this.animationFrame = 0;
                }
                if (this.moveTarget != null && this.posY > this.moveTarget.targetY) {
                    this.resetState2();
                }
            }
        }
    }

    private void updateStanding() {
        int worldDir;
        if (this.aiMode == 1 && !this.isLocal) {
            // aiMode 1 doubles a non-local player's movement.
            worldDir = 2;
        } else {
            worldDir = 1;
        }
        this.updateAlertState();
        if (this.state != 16 && Collision.hasFlag(this.posX, this.posY - this.bodyHeight + 24, 8192)) {
            Config.refresh();
            // When blocked, the player drops to state 4 and loses moveTarget. If the head would be
            // above 0, Y is raised to bodyHeight.
            if (!Config.canPass() || this.posY < 0) {
                if (this.posY - this.bodyHeight < 0) {
                    this.posY = this.bodyHeight;
                }
                this.animationFrame = 7;
                this.state = 4;
                this.boardOffsetX = 0;
                this.airTimer = 0;
                this.moveTarget = null;
                return;
            }
        }
        int prevY = this.posY;
        ++this.stateTimer;
        if (this.stateTimer >= 9) {
            this.stateTimer = 0;
            if (!this.isLocal) {
                this.anchorX = 0;
                this.boardOffsetX = 0;
            }
        }
        this.animationFrame = 8;
        if (MathUtil.abs(this.boardOffsetX) <= 4 && this.isLocal) {
            if (this.moveTarget != null) {
                int dX = Player.absValue(this.posX - this.moveTarget.targetX);
                int dY = Player.absValue(this.posY - this.moveTarget.targetY);
                // The frame is chosen by slope. Mostly horizontal travel, dX over ten times dY,
                // keeps frame 8.
                if (dX > dY * 10) {
                    this.animationFrame = 8;
                } else if (dX > dY && dX > 48 && dY > 32) {
                    this.animationFrame = 8;
                } else {
                    this.animationFrame = 7;
                }
            } else {
                if (this.anchorX < 0) {
                    this.anchorX = 0;
                }
                if (this.anchorX > 16) {
                    this.anchorX = 16;
                }
                this.animationFrame = 7;
            }
        }
        if (!this.isLocal) {
            if (Player.absValue(this.boardOffsetX) < 2) {
                // Non-local players keep a minimum speed of 2 in their facing direction. After 32
                // slow ticks they drop to state 4.
                this.boardOffsetX = (this.facing << 1) * worldDir;
            }
            if (this.anchorX != 0) {
                this.animationFrame = 7;
            }
            if (Player.absValue(this.boardOffsetX) <= 2 && ++this.airTimer > 32) {
                this.state = 4;
                this.boardOffsetX = 0;
                this.anchorX = 0;
            }
        }
        if (this.facing == 1) {
            if (Collision.hasFlag(this.posX + this.bodyHalfWidth, this.posY - 1, 4)) {
                Config.refresh();
                if (!Config.canPassRight()) {
                    this.boardOffsetX = 0;
                    this.posX = Collision.alignToTile(this.posX + this.bodyHalfWidth) - this.bodyHalfWidth;
                    if (this.anchorX == 0) {
                        this.moveTarget = null;
                    }
                }
            }
        } else if (Collision.hasFlag(this.posX - this.bodyHalfWidth - 1, this.posY - 1, 8)) {
            Config.refresh();
            if (!Config.canPassLeft()) {
                this.boardOffsetX = 0;
                this.posX = Collision.alignToTile(this.posX - this.bodyHalfWidth - 1) + Collision.tileSize + this.bodyHalfWidth;
                if (this.anchorX == 0) {
                    this.moveTarget = null;
                }
            }
        }
        this.posX += this.boardOffsetX * worldDir;
        this.posY += this.anchorX * worldDir;
        // When Y did not change, offsetY bobs by 1 px, flipping direction every 10 ticks. After 20
        // still ticks, effect 111 spawns every third frame, 17 px behind when facing right and 27
        // px ahead of posX when facing left.
        if (!this.clinging && prevY - this.posY == 0) {
            ++this.attackCooldown2;
            ++this.counterH;
            this.offsetY += (!this.isCasting2 ? 1 : -1);
            if (this.counterH == 10) {
                this.counterH = 0;
                this.isCasting2 = !this.isCasting2;
            }
            if (this.attackCooldown2 > 20) {
                this.idleTimer = 10;
                if (App.frameCount % 3 == 0) {
                    int i = this.posX + (this.facing == 1 ? -17 : 27);
                    int j = this.posY + this.offsetY + 13;
                    int k = this.facing == 1 ? 0 : 2;
                    Battle.spawnAt(111, i, j, k);
                }
            }
        }
        if (!this.isLocal) return;
        if (this.boardOffsetX > 0) {
            --this.boardOffsetX;
        } else if (this.boardOffsetX < 0) {
            ++this.boardOffsetX;
        } else if (this.anchorX == 0) {
            this.state = 4;
            this.checkBlockedAhead();
            Loader.getInstance().syncPosition();
        }
        // Ground 20 or 40 px below ends the move with all motion cleared.
        if ((Collision.tileFlags(this.posX, this.posY + 20) & 2) == 2 || (Collision.tileFlags(this.posX, this.posY + 40) & 2) == 2) {
            if (this.anchorX == 0) {
                this.idleTimer = 0;
            }
            this.holdTicks = 0;
            this.anchorX = 0;
            this.boardOffsetX = 0;
            this.airTimer = 0;
            this.stateTimer = 0;
            this.state = 4;
            this.addEffect(3);
        }
        if (Player.absValue(this.posX - this.blockAmount) > 96 || Player.absValue(this.posY - this.dodgeChance) > 24) {
            Loader.getInstance().syncPosition();
        }
    }

    private void updateWallSlide() {
        ++this.animFrame2;
        // With an empty buffer the index stays at 0.
        if (this.animFrame2 > this.dataBuffer.length - 1) {
            this.animFrame2 = 0;
        }
        ++this.animTick2;
        if (this.animTick2 > 1000) {
            this.animTick2 = 0;
        }
        // The phases run in order: attacking, clinging, casting, then idle. fleeRangeMin closes in
        // on posX by counterE per tick and snaps once the gap falls short. From 130 toward 100
        // with counterE 12 it goes 118, 106, then 100.
        if (this.attacking && !this.clinging) {
            this.fleeHomeY = this.posY;
            if (this.drawLayer == 0) {
                if (this.fleeRangeMin - this.posX >= this.counterE) {
                    this.fleeRangeMin -= this.counterE;
                } else {
                    this.fleeRangeMin = this.posX;
                    this.clinging = true;
                    this.casting = false;
                }
            } else if (this.drawLayer == 2) {
                if (this.posX - this.fleeRangeMin >= this.counterE) {
                    this.fleeRangeMin += this.counterE;
                } else {
                    this.fleeRangeMin = this.posX;
                    this.clinging = true;
                    this.casting = false;
                }
            }
        } else if (this.clinging) {
            // The condition reduces to baseY - posY < 24. Clinging ends only once within 24 px of
            // baseY, and only while casting is not already set.
            if ((this.state == 14 || this.baseY - this.posY < 24) && this.baseY - this.posY < 24) {
                if (!this.casting) {
                    this.attacking = false;
                    this.clinging = false;
                    this.casting = true;
                    this.counterD = 0;
                }
            }
            this.animationFrame = this.stateTimer % 15 < 5 ? 0 : 1;
            this.drawLayer = this.facing;
            this.playAmbient();
            // Facing -1 maps to layer 0 and facing 1 to layer 2. Any other facing leaves drawLayer
            // and counterA unchanged.
            if (this.drawLayer < 0) {
                this.drawLayer = 0;
                this.counterA = -20;
            } else if (this.drawLayer == 1) {
                this.drawLayer = 2;
                this.counterA = -30;
                if (this.armored) {
                    this.counterA = -38;
                }
            }
            if (this.getHitboxes() != null) {
                this.counterB = -15;
            } else {
                this.counterB = -17;
            }
            this.fleeHomeY = this.posY;
            this.fleeRangeMin = this.posX;
        } else if (this.casting) {
            // The player slides 20 px per tick to 100 px left of home, or past the screen's right
            // edge plus 50, then clears all phase flags.
            if (this.drawLayer == 0) {
                if (this.fleeRangeMin > GameData.homeX - 100) {
                    this.fleeRangeMin -= 20;
                } else {
                    this.attacking = false;
                    this.clinging = false;
                    this.casting = false;
                }
            } else if (this.drawLayer == 2) {
                if (this.fleeRangeMin < GameData.homeX + App.screenWidth + 50) {
                    this.fleeRangeMin += 20;
                } else {
                    this.attacking = false;
                    this.clinging = false;
                    this.casting = false;
                }
            }
        } else if (!this.attacking || !this.clinging || !this.casting) {
            this.fleeRangeMin = GameData.homeX - 100;
            this.fleeHomeY = GameData.homeY - 100;
        }
    }
}

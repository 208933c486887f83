package unnamed;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.App;

/**
 * All sprite sheets and tables are static and shared by every instance. clears releases them. posX
 * and posY start at 24.
 */
public class Player implements Drawable {
    private static Image guardSheetA;
    private static Image guardSheetB;
    public static short partCount;
    private static Image bodyImage;
    private static Image headImage;
    private static Image sheetLightRight;
    private static Image sheetLightLeft;
    private static Image sheetRightBig;
    public static int[][][] frameRects;
    public static short[] partOffsetsX;
    public static short[] partOffsetsY;
    private static Image sheetLeftBig;
    private static Image shadowImage;
    public static Dialog actionQueue;
    public static Vector pendingEffects;
    private static Image dustImage;
    private static Image barImage;
    private static Image effectImage;
    private static Player mainInstance;
    public static boolean isExiting;
    public static boolean isEntering;
    public static boolean isFrozen;
    public static boolean initialized;
    private static Player lastInstance;
    private static Animation sharedAnimation;
    public int facing;
    public Bar chatBubble;
    public Bar healthBar;
    public int maxHitPoints;
    public int idleTimer;
    public boolean inCutscene;
    public boolean bold;
    public int walkSpeed;
    public int comboCount;
    public boolean bushHidden;
    public boolean isHexed;
    public boolean inScene;
    public long lastTick;
    public short displayLevel;
    public int gold = 0;
    private int[] animFrames;
    private int[] frameTableA;
    private int[] frameTableB;
    private int[] activeFrames;
    public boolean hidden;
    public String nameText;
    public String titleText;
    public boolean active;
    public EntityList equipment;
    /**
     * Vertical speed: it is added to posY, so a negative value moves up. Example: -3 per tick
     * while rising in the attacking branch.
     */
    public int anchorX;
    public int stateTimer;
    public int stance;
    public int state;
    // Pending teleport: {elapsed ticks, target x, target y}
    public short[] frameIndices;
    public long lastSkillTime;
    public int energy;
    public int hpRegen;
    public Player partner;
    public Level currentMove;
    public byte animPhase;
    private long progressTime;
    public int dialogState;
    public int attackCount2;
    public int bodyHeight;
    public boolean isCasting;
    public int animationFrame;
    public boolean isBlocking;
    public EntityList charEffectQueue;
    public int level;
    public long deadline;
    public boolean cameraLocked;
    public boolean isLocal;
    public EntityList buffList;
    public EntityList pathQueue;
    public SkillTree bubble;
    public int maxEnergy;
    public boolean isMonster;
    private int cooldown;
    private int airTimer;
    private long nowTime;
    public boolean isEnabled;
    public int rotation;
    public int pendingDelay;
    public boolean hasMoved;
    public int damageTaken;
    public int healAmount;
    /**
     * Reference x position, and dodgeChance the reference y. Local movement calls Loader reset
     * when the position drifts from this point.
     */
    public int blockAmount;
    public int dodgeChance;
    public int fallStep;
    int offsetY;
    public int templateId;
    private int bodyHalfWidth;
    private int bodyTop;
    private int tick;
    public boolean isBusy;
    public boolean frozen;
    private boolean isBlinking;
    private boolean isFacingLeft;
    private boolean frozen2;
    public int hitboxIndex;
    public int chargeLevel;
    int animStep;
    public int power;
    public int displayHp;
    public Battle2 battle;
    public boolean isMoving;
    private int exitTimer;
    private int actionTicks;
    public boolean isAttacking;
    public byte aiMode;
    private byte blinkTimer;
    private int blinkCount;
    private int counterH;
    private int airTicks;
    private long lastSecTime;
    public Equipment effect;
    public Missile heldGear;
    private byte hitState;
    public boolean isAttackMode;
    boolean isConnected;
    private int moveKind;
    private Player partner2;
    private MobType attachment;
    public short blockLeft;
    public short blockRight;
    public SoundPlayer healthMeter;
    public int posX = 24;
    public int posY = 24;
    /**
     * Horizontal speed in pixels per tick, added to posX while walking. Its sign follows facing.
     */
    public int boardOffsetX;
    public int boardOffsetY;
    public int anchorLayer;
    public int delayCounter;
    public int gridSize;
    public MobType mount;
    short bleedTicks;
    private long lastSaveTime;
    public Inventory moveTarget;
    private Effect effectSprite;
    private boolean blinkOn;
    public boolean isAiming;
    public boolean hasPendingTarget;
    public boolean hasPendingHit;
    private boolean hasCommand;
    private int commandTimer;
    private short bonusX;
    private short bonusY;
    private byte bonusType;
    boolean hidden2;
    public boolean isMarked;
    public boolean isPoisoned;
    public boolean awaitingTeleport;
    public boolean isCharging2;
    public boolean isNoInput;
    private int cycleIndex;
    private long cycleEndTime;

    /**
     * Per-tick update. frozen2 (set by startDeath2) or isConnected skips everything, so the body
     * stops moving and animating.
     */
    public void update() {
        if (frozen2 || isConnected) {
            return;
        }
        if (healthMeter != null) {
            // Every third tick the meter is aimed 20 pixels behind card()'s facing and 40 above
            // this player. The target is kept at least 100 pixels from both map edges.
            if (App.tick % 3 == 0) {
                if (card().facing == 1) {
                    healthMeter.targetX = posX - 20;
                }
                if (card().facing == -1) {
                    healthMeter.targetX = posX + 20;
                }
                healthMeter.targetY = posY - 40;
                if (healthMeter.posX > posX) {
                    healthMeter.dir = -1;
                } else {
                    healthMeter.dir = 1;
                }
                if (healthMeter.targetX < 100) {
                    healthMeter.targetX = 100;
                }
                if (healthMeter.targetX > Collision.width - 100) {
                    healthMeter.targetX = Collision.width - 100;
                }
            }
            SoundPlayer effect1 = healthMeter;
            if (effect1.posY != effect1.targetY) {
                // Eases the meter toward its target with a 4-bit fraction. The speed is four times
                // the gap, counted in sixteenths of a pixel. The whole part moves posY and the low
                // 4 bits carry over to the next tick, so each tick covers about a quarter of the
                // remaining gap. Example: a gap of 10 gives 40, so it moves 2 and keeps 8.
                effect1.velY = effect1.targetY - effect1.posY << 2;
                effect1.subY += effect1.velY;
                effect1.posY += effect1.subY >> 4;
                effect1.subY &= 0xf;
            }
            if (effect1.posX != effect1.targetX) {
                // Same quarter-gap easing with a carried fraction as the vertical axis. The
                // arithmetic shift floors negative sums and the mask keeps the remainder at 0..15,
                // so moving left carries the fraction the same way as moving right.
                effect1.velX = effect1.targetX - effect1.posX << 2;
                effect1.subX += effect1.velX;
                effect1.posX += effect1.subX >> 4;
                effect1.subX &= 0xf;
            }

            // Frames advance every third tick. The wrap check sits outside that block so
            // frameIndex never stays at frames.length. frames must not be empty.
            if (App.tick % 3 == 0) {
                effect1.currentFrame = effect1.frames[effect1.frameIndex];
                effect1.frameIndex++;
            }
            if (effect1.frameIndex >= effect1.frames.length) {
                effect1.frameIndex = 0;
            }
        }
        // delayCounter acts as current HP here: it is capped by gridSize and shown with the HP
        // label. A non-local player at 0 or below is reset at its own position unless it is in
        // state 14 or 5, or dialogState is -100.
        if (!isLocal && (delayCounter <= 0) && dialogState != -100 && (state != 14) && (state != 5)) {
            resetTimers((short) posX, (short) posY);
        }
        if (isBlinking) {
            blinkCount++;
            if (blinkCount == 20) {
                blinkCount = 0;
                isBlinking = false;
            }
        } else if (displayHp > delayCounter) {
            // The shown HP falls by half the gap each tick, but never by less than 1, so it always
            // reaches delayCounter. Example: 100 toward 60 shows 80, 70, 65, 63, 62, 61, 60. A
            // rise in delayCounter is shown at once by the else branch, and a blink holds the
            // value for 20 ticks.
            int effect22 = ((displayHp - delayCounter) >> 1);
            if (effect22 <= 0) {
                effect22 = 1;
            }
            displayHp -= effect22;
        } else {
            displayHp = delayCounter;
        }
        // bleedTicks drops at most once per wall-clock second, independent of the tick rate. With
        // lastSecTime still 0, the first drop happens at once.
        if (bleedTicks != 0) {
            lastSaveTime = System.currentTimeMillis();
            if ((lastSaveTime - lastSecTime) >= 1000L) {
                lastSecTime = System.currentTimeMillis();
                bleedTicks--;
            }
        }
        if (isCharging2 && (App.tick % 10) == 0) {
            EffectRegistry.add(new Effect(41, posX, posY, 3, 1, 1));
        }
        if (isMarked) {
            isMarked = false;
            EffectRegistry.add(new Effect(39, posX, posY, 3, 3, 1));
        }
        if (isPoisoned && (App.tick % 5) == 0) {
            Battle.spawn(113, this, 1);
        }
        if (hasPendingHit) {
            if ((App.tick % 5) == 0) {
                // The sprite is recreated every fifth tick but follows the body on every tick, 37
                // pixels below posY.
                effectSprite = new Effect(33, posX, posY + 37, 3, 3, 1);
            }
            if (effectSprite != null) {
                effectSprite.update();
                effectSprite.posX = posX;
                effectSprite.posY = posY + 37;
            }
        }
        // A partner with negative y is treated as gone.
        if ((partner != null) && (partner.posY < 0)) {
            partner = null;
        }
        if (hidden2) {
            animStep++;
        }
        if (bold && (App.tick % 25) == 0) {
            Battle.spawn(114, this, 1);
        }
        if (hasCommand) {
            // Move to the queued position on the next tick
            commandTimer++;
            // commandTimer reaches 1 on the first tick after hasCommand is set, so the queued move
            // is applied one update later and the counter is back at 0 for the next command.
            if (commandTimer == 1) {
                commandTimer = 0;
                hasCommand = false;
                posX = bonusX;
                posY = bonusY;
                stance = 0;
                airTimer = 0;
                stateTimer = 0;
                new StringBuffer("set pox x= ").append(bonusX).append(" y= ").append(bonusY);
                if (bonusType == 1) {
                    if (isLocal) {
                        // blockAmount and dodgeChance are the reference point that the movement
                        // checks below compare against before calling Loader reset. Moving them to
                        // the jump target keeps the jump itself from counting as a move away from
                        // that point.
                        blockAmount = posX;
                        dodgeChance = posY;
                    }
                    moveTarget = null;
                    awaitingTeleport = false;
                    Battle.spawnAt(173, posX, posY, 1);
                } else {
                    Battle.spawnAt(60, posX, posY, 1);
                }
                // Bit 2 of the cell flag under the feet means standing ground. The same test
                // throughout picks state 1 on ground and state 4 otherwise.
                if ((Collision.flagAt(posX, posY) & 2) == 2) {
                    state = 1;
                } else {
                    state = 4;
                }
            }
        } else {
            if (isLocal && (state == 10) && animationFrame == 8 && airTicks > 20 && (App.tick % 20) == 0) {
                Combat.strike();
            }
            // Only move ids 0-6, 14-20, 28-34 and 63-69 strike, every fifth tick, and a remote
            // player only while inside the camera's horizontal range.
            if (currentMove != null && getHitboxes() != null && hitboxIndex < getHitboxes().length) {
                boolean strikeFrame;
                if (currentMove != null) {
                    if (currentMove.id >= 0 && currentMove.id <= 6) {
                        strikeFrame = true;
                    } else if (currentMove.id >= 14 && currentMove.id <= 20) {
                        strikeFrame = true;
                    } else if (currentMove.id >= 28 && currentMove.id <= 34) {
                        strikeFrame = true;
                    } else if (currentMove.id >= 63 && currentMove.id <= 69) {
                        strikeFrame = true;
                    } else {
                        strikeFrame = false;
                    }
                } else {
                    strikeFrame = false;
                }
                if (strikeFrame && (isLocal || posX >= GameData.cameraX && posX <= GameData.cameraX + App.appWidth)
                        && (App.tick % 5) == 0) {
                    if (animationFrame != 9 && animationFrame != 10 && animationFrame != 11) {
                        Combat.strike();
                    } else {
                        Combat.strike();
                    }
                }
            }
            // Only one of these modes runs per tick, in this priority: hasMoved, isAiming,
            // isAttackMode, isAttacking, then normal movement. Only the last one reaches regen,
            // navigation and the state switch.
            if (!isNoInput) {
                if (hasMoved) {
                    if ((App.tick % 5) == 0) {
                        Battle.spawnAt(113, posX, posY, 1);
                    }
                    animationFrame = 23;
                    // healAmount drops once per wall-clock second measured from deadline. The mode
                    // ends when it goes below 0, so a value of 3 lasts for four decrements.
                    long now = System.currentTimeMillis();
                    if (now - deadline >= 1000L) {
                        healAmount--;
                        deadline = now;
                        if (healAmount < 0) {
                            hasMoved = false;
                            damageTaken = 0;
                            if (isLocal) {
                                card().isBusy = false;
                                GameData.current().attackCount2 = 0;
                                GameData.current().inScene = false;
                            }
                        }
                    }
                    // Over an empty cell the body bobs: offsetY drifts 1 pixel per tick and
                    // reverses direction every 10 ticks.
                    if (Collision.cellAt(posX / Collision.tileSize, posY / Collision.tileSize) == 0) {
                        airTicks++;
                        counterH++;
                        offsetY += blinkOn ? -1 : 1;
                        if (counterH == 10) {
                            counterH = 0;
                            blinkOn = !blinkOn;
                        }
                    }
                } else if (isAiming) {
                    isBusy = true;
                    animationFrame = 17;
                    if ((App.tick % 5) == 0) {
                        Battle.spawnAt(154, posX, posY - 10, 2);
                    }
                    if ((App.tick % 5) == 0) {
                        Battle.spawnAt(1, posX, posY + 10, 1);
                    }
                    // Aiming times out after 500 ticks and clears isBusy.
                    actionTicks++;
                    if (actionTicks == 500) {
                        isAiming = false;
                        isBusy = false;
                    }
                } else if (isAttackMode) {
                    actionTicks++;
                    // Measured at card()'s position, not this player's.
                    boolean airborne = !Collision.hasFlag(card().posX, card().posY, 2);
                    updateAttachments();
                    advanceFrame();
                    frameIndices = null;
                    moveTarget = null;
                    animationFrame = 17;
                    if (airborne && anchorLayer != 2) {
                        animationFrame = 12;
                    }
                    if (anchorLayer == 2) {
                        if ((App.tick % 3) == 0) {
                            Battle.spawnAt(154, posX, posY - bodyHeight / 2 + 10, 1);
                        }

                        if ((App.tick % 5) == 0) {
                            Battle.spawnAt(114, posX + MathUtil.randomRange(-20, 20), posY + MathUtil.randomRange(-20, 20), 1);
                        }
                    }
                    if (anchorLayer == 1 && (App.tick % 2) == 0) {
                        if (facing == 1) {
                            Battle.spawnAt(70, posX - 18, posY - bodyHeight / 2 + 8, 1);
                            Battle.spawnAt(70, posX + 23, posY - bodyHeight / 2 + 15, 1);
                        } else {
                            Battle.spawnAt(70, posX + 18, posY - bodyHeight / 2 + 8, 1);
                            Battle.spawnAt(70, posX - 23, posY - bodyHeight / 2 + 15, 1);
                        }
                    }
                    nowTime = System.currentTimeMillis();
                    // Attack mode ends once more than damageTaken milliseconds have passed since
                    // lastSkillTime. The 10000 ms cap ends it even when damageTaken is larger.
                    if (nowTime - lastSkillTime > damageTaken || (nowTime - lastSkillTime) > 10000L) {
                        resetState();
                        if (isLocal) {
                            GameData.current().dialogState = 0;
                            if (anchorLayer == 2) {
                                card().setMove(GameData.levels[card().battle.levelIndex], airborne ? 1 : 0);
                                Loader.instance().sendAction((byte) 8);
                            }
                            if (anchorLayer == 1) {
                                frozen = true;
                                card().enterLevel(GameData.levels[card().battle.levelIndex], airborne ? 1 : 0);
                            }
                        } else if (anchorLayer == 2) {
                            setMove(GameData.levels[rotation], airborne ? 1 : 0);
                        }
                        new StringBuffer("24234234234 status= ").append(state).append(" hp= ").append(delayCounter);
                        if (anchorLayer == 2 && state != 14 && state != 5) {
                            GameData.current().markAt(posX, posY);

                        }
                    }
                    // actionTicks is also incremented at the top of this branch, so it advances
                    // twice per tick here. The 500 check therefore comes after about 250 ticks,
                    // not 500.
                    actionTicks++;
                    if (actionTicks == 500) {
                        resetState();
                    }

                } else if (isAttacking) {
                    updateAttachments();
                    advanceFrame();
                    frameIndices = null;
                    moveTarget = null;
                    exitTimer++;
                    // Flag 8192 above the head (posY - bodyHeight) cancels the rise at once.
                    if (Collision.hasFlag(posX, posY - bodyHeight, 8192)) {
                        resetState();
                    } else {
                        // For the first 20 ticks the body rises 3 pixels per tick. At tick 20
                        // lastSkillTime is stamped, so the hover window below is counted from the
                        // end of the rise, not from its start.
                        if (exitTimer == 20) {
                            lastSkillTime = System.currentTimeMillis();
                        }
                        if (exitTimer <= 20) {
                            if (state != 14) {
                                state = 3;
                            }
                            anchorX = -3;
                            posY += anchorX;
                            animationFrame = 7;
                        } else {
                            nowTime = System.currentTimeMillis();
                            // The body hovers while both limits hold: damageTaken milliseconds and
                            // 10 seconds since the rise ended. After that the attack ends, and a
                            // local player enters the level with 0 when standing on ground and 1
                            // when airborne.
                            if (nowTime - lastSkillTime <= damageTaken && nowTime - lastSkillTime <= 10000L) {
                                animationFrame = 32;
                                if (anchorLayer == 0 && (App.tick % 3) == 0) {
                                    Battle.spawnAt(153, posX, posY - bodyHeight, 2);
                                }
                                actionTicks++;
                                if (actionTicks == 500) {
                                    resetState();
                                }
                            } else {
                                isAttacking = false;
                                if (isLocal) {
                                    frozen = true;
                                    boolean onGround = Collision.hasFlag(card().posX, card().posY, 2);
                                    isMoving = true;
                                    card().enterLevel(GameData.levels[card().battle.levelIndex], onGround ? 0 : 1);
                                }
                            }
                        }
                    }
                } else {
                    if (isLocal && App.interactHintEnabled) {
                        // The hint needs a partner within 60 pixels in x and 40 in y, away from
                        // the map edges, with no target in front or behind and a non-empty
                        // session. The bubble is created hidden once and placed in screen
                        // coordinates by subtracting the camera position.
                        if (partner != null && partner.boardOffsetY >= 0 && partner.posX > 100 && partner.posX < Collision.width - 100
                                && findTargetBack() == null && findTargetFront() == null && !isOccupied()
                                && Collision.sceneId != 51 && Collision.sceneId != 52
                                && App.session.entries.size() > 0 && GameData.current().pendingTarget == null) {
                            int dx = Math.abs(posX - partner.posX),
                                    dy = Math.abs(posY - partner.posY);
                            if (dx < 60 && dy < 40) {

                                if (chatBubble == null) {
                                    chatBubble = new Bar(Levels.barLabel, 11111);
                                    chatBubble.visible = false;
                                }
                                chatBubble.posX = partner.posX - GameData.cameraX;
                                chatBubble.posY = partner.posY - partner.bodyHeight - 30 - GameData.cameraY;
                            } else {
                                chatBubble = null;
                            }
                        } else {
                            chatBubble = null;
                        }
                    }
                    if (isEnabled) {
                        updateRotation();
                    }

                    if (!active) {
                        if (bubble != null) {
                            bubble.tick();
                        }
                        if (cooldown > 0) {
                            cooldown--;
                        }

                        // The countdown runs on every other tick. A value that lands on 30 or 60
                        // is cut to 0, so a timer started above 60 ends at 60, one between 31 and
                        // 60 ends at 30, and only values up to 30 run down naturally.
                        if (blinkTimer > 0 && (App.tick % 2) == 0) {
                            blinkTimer--;
                            if (blinkTimer == 30 || blinkTimer == 60) {
                                blinkTimer = 0;
                            }
                        }
                        advanceFrame();
                        if (mount != null) {
                            if (pendingDelay != 0) {
                                pendingDelay--;
                            }
                            if (pendingDelay == 0) {
                                mount.posX = facing == 1 ? posX - 30 : posX + 30;
                                mount.posY = posY - 60;
                                // velX and velY hold a smoothed copy of the mount position that
                                // closes a quarter of the gap per tick. Example: a gap of 40 moves
                                // it 10. The follow point is 30 pixels behind the facing side and
                                // 60 above, and it updates only after pendingDelay runs out.
                                mount.velX += (mount.posX - mount.velX) / 4;
                                mount.velY += (mount.posY - mount.velY) / 4;
                                mount.facing = facing;
                            }

                        }

                        if (effect != null) {
                            effect.update();
                        }
                        if (heldGear != null) {
                            heldGear.update();
                        }
                        updateAttachments();
                        if (chargeLevel != 0) {
                            if ((App.tick % 5) == 0) {
                                EffectRegistry.add(new Effect(32, posX, posY + 24, 3, 5, 1));
                            }
                        } else if (!isPoisoned && !isCharging2) {
                            if (hasPendingTarget) {
                                if (partner2 != null && (partner2.state == 14 || partner2.state == 5)) {
                                    releaseTarget();
                                }

                                if (attachment != null && attachment.state == 1) {
                                    releaseTarget();
                                }
                                if (isLocal && state == 2 && moveTarget != null) {
                                    hasPendingTarget = false;
                                    partner2 = null;
                                    this.attachment = null;
                                }
                                animationFrame = Collision.hasFlag(posX, posY, 2) ? 16 : 31;
                            } else {
                                // Regen runs only while delayCounter is above 0, so a player at 0
                                // or below gains nothing here. Buff amounts need App.regenEnabled,
                                // and hpRegen and power need App.bonusEnabled.
                                if (delayCounter > 0) {
                                    for (int eff2 = 0; eff2 < charEffectQueue.size(); eff2++) {
                                        BuffEntry eff = (BuffEntry) charEffectQueue.elementAt(eff2);
                                        if (App.regenEnabled) {
                                            delayCounter += eff.amount;
                                            energy += eff.amount;
                                        }
                                    }
                                    if (hpRegen > 0 && App.bonusEnabled) {
                                        delayCounter += hpRegen;
                                    }
                                    if (power > 0 && App.bonusEnabled) {
                                        energy += power;
                                    }
                                    // Only the upper bounds are enforced: HP is capped at gridSize
                                    // and energy at maxEnergy. A negative buff amount is not
                                    // clamped from below.
                                    if (delayCounter > gridSize) {
                                        delayCounter = gridSize;
                                    }
                                    if (energy > maxEnergy) {
                                        energy = maxEnergy;
                                    }
                                }
                                if (cameraLocked) {
                                    GameData.scrollX = posX - GameData.anchorX;
                                    GameData.scrollY = posY - GameData.anchorY;
                                    if (!App.followCamera) {
                                        // Without followCamera the view leads by scrollSpeed in
                                        // the facing direction.
                                        GameData.scrollX += GameData.scrollSpeed * facing;
                                    }
                                }
                                tick = ((tick + 1) % 100);
                                if (isLocal) {
                                    if (partner != null && !GameData.players.contains(partner)) {
                                        partner = null;
                                    }
                                    // Keeps a local player at least 10 pixels from each side of
                                    // the map and stops horizontal motion at the edge.
                                    if (posX < 10) {
                                        boardOffsetX = 0;
                                        posX = 10;
                                    } else if (posX > Collision.width - 10) {
                                        posX = Collision.width - 10;
                                        boardOffsetX = 0;
                                    }
                                    // isExiting guards against running this more than once. After
                                    // saving and stopping, the early return skips the rest of the
                                    // tick.
                                    if (isLocal && !isExiting && isBlockedHere()) {
                                        Loader.instance().reset();

                                        if (Collision.isReady()) {
                                            Loader.instance().open();
                                            isExiting = true;
                                        } else {
                                            Loader.instance().close();
                                        }

                                        isEntering = true;
                                        isExiting = true;
                                        App.save();
                                        App.stop();
                                        Movement.halt();
                                        return;
                                    }
                                    // A Manhattan distance of 70 or more from the reference point,
                                    // with posY - dodgeChance <= 0, triggers a Loader reset unless
                                    // state is 4.
                                    if (state != 4 && MathUtil.abs(posX - blockAmount) + MathUtil.abs(posY - dodgeChance) >= 70 && posY - dodgeChance <= 0 && isLocal) {
                                        Loader.instance().reset();
                                    }
                                    if (isBusy) {
                                        moveTarget = null;
                                    }
                                    if (moveTarget != null) {
                                        // Arrival is within 16 pixels on both axes. x lands
                                        // halfway to the target and y snaps to it exactly.
                                        if (absValue(posX - moveTarget.targetX) <= 16 && absValue(posY - moveTarget.targetY) <= 16) {
                                            posX = (moveTarget.targetX + posX) / 2;
                                            posY = moveTarget.targetY;
                                            moveTarget = null;
                                            GameData.hud.visible = false;
                                            flushPending();
                                            anchorX = 0;
                                            boardOffsetX = 0;
                                            if ((Collision.flagAt(posX, posY) & 2) == 2) {
                                                state = 1;
                                            } else {
                                                startJump();
                                                checkBlockedAhead();
                                            }
                                            Loader.instance().reset();

                                        } else {
                                            facing = moveTarget.targetX > posX ? 1 : -1;
                                            if (Collision.hasFlag(posX, posY, 2)) {
                                                state = 2;
                                                if (moveTarget != null) {
                                                    boardOffsetX = walkSpeed * facing;
                                                    anchorX = 0;
                                                }
                                                // Within 10 pixels horizontally: a target with
                                                // greater y calls Config advance and stops unless
                                                // Config reports done. Otherwise the body snaps to
                                                // the target x and starts state 10 with an upward
                                                // speed of 5.
                                                if (absValue(posX - moveTarget.targetX) <= 10) {
                                                    if (moveTarget.targetY > posY) {
                                                        Config.advance();
                                                        if (!Config.isDone()) {
                                                            moveTarget = null;
                                                            GameData.hud.visible = false;
                                                            state = 1;
                                                            anchorX = 0;
                                                            boardOffsetX = 0;
                                                            flushPending();
                                                        }
                                                    } else {
                                                        Combat.strike();
                                                        posX = moveTarget.targetX;
                                                        state = 10;
                                                        anchorX = -5;
                                                        boardOffsetX = 0;
                                                    }
                                                }
                                                // Wall test: flag 4 is read at the right edge (posX
                                                // + bodyHalfWidth) and flag 8 one pixel past the
                                                // left edge. Walking into a wall switches to state
                                                // 10 with an upward speed of 5 instead of stopping.
                                                if (facing == 1) {
                                                    if (Collision.hasFlag(posX + bodyHalfWidth, posY - bodyTop, 4)) {
                                                        boardOffsetX = walkSpeed * facing;
                                                        state = 10;
                                                        anchorX = -5;
                                                    }
                                                } else if (Collision.hasFlag(posX - bodyHalfWidth - 1, posY - bodyTop, 8)) {
                                                    boardOffsetX = walkSpeed * facing;
                                                    state = 10;
                                                    anchorX = -5;
                                                }
                                            } else {
                                                if (moveTarget.targetY < posY + 10) {
                                                    state = 10;
                                                    anchorX = -5;
                                                    if (absValue(posY - moveTarget.targetY) <= 10) {
                                                        posY = moveTarget.targetY;
                                                        anchorX = 0;
                                                    }
                                                    if (absValue(posX - moveTarget.targetX) <= 10) {
                                                        boardOffsetX = 0;
                                                    } else {
                                                        boardOffsetX = walkSpeed * facing;
                                                    }
                                                } else {
                                                    if (Collision.hasFlag(posX, posY, 2)) {
                                                        moveTarget = null;
                                                        GameData.hud.visible = false;
                                                        state = 1;
                                                        anchorX = 0;
                                                        boardOffsetX = 0;
                                                        flushPending();
                                                    } else {
                                                        if (state == 10 || state == 2) {
                                                            anchorX = 0;
                                                        }
                                                        state = 4;
                                                    }
                                                }
                                                // While in the air toward a target with greater y,
                                                // touching a wall drops the target and falls in
                                                // state 4.
                                                if (moveTarget.targetY > posY) {
                                                    if (facing == 1) {
                                                        if (Collision.hasFlag(posX + bodyHalfWidth, posY - bodyTop, 4)) {
                                                            anchorX = 0;
                                                            boardOffsetX = 0;
                                                            state = 4;
                                                            moveTarget = null;
                                                            GameData.hud.visible = false;
                                                            flushPending();
                                                        }
                                                    } else if (Collision.hasFlag(posX - bodyHalfWidth - 1, posY - bodyTop, 8)) {
                                                        anchorX = 0;
                                                        boardOffsetX = 0;
                                                        state = 4;
                                                        moveTarget = null;
                                                        GameData.hud.visible = false;
                                                        flushPending();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Navigation is skipped while Config.pendingCheck is set.
                                    if (!Config.pendingCheck) {
                                        updateNavigation();
                                    }
                                } else {
                                    // Remote players replay pathQueue. A waypoint counts as
                                    // reached within 17 pixels in x and 25 in y. An empty
                                    // moveTarget also counts as arrival, so the next waypoint is
                                    // taken at once.
                                    updateRemote();
                                    if (state == 1 || state == 6) {
                                        boolean arrived = false;
                                        if (moveTarget != null) {
                                            if (absValue(moveTarget.targetX - posX) < 17 && absValue(moveTarget.targetY - posY) < 25) {
                                                posX = moveTarget.targetX;
                                                posY = moveTarget.targetY;
                                                moveTarget = null;
                                                if ((Collision.flagAt(posX, posY) & 2) == 2) {
                                                    state = 1;
                                                    stance = 0;
                                                    App.overlay().spawnSpark(-1, posX + 8, posY);
                                                    App.overlay().spawnSpark(1, posX - 8, posY);
                                                } else {
                                                    state = 4;
                                                    anchorX = 0;
                                                    stateTimer = 0;
                                                }
                                                arrived = true;
                                            } else if ((moveKind == 10 || animationFrame == 8) && pathQueue.size() > 0) {
                                                arrived = true;
                                            } else if (posY == moveTarget.targetY) {
                                                if (posX != moveTarget.targetX) {
                                                    // Halves the horizontal gap each tick: 100, 50, 25
                                                    // and so on. Integer division stops a gap of 1 from
                                                    // closing, since (x + x + 1) / 2 stays x.
                                                    posX = (posX + moveTarget.targetX) / 2;
                                                    animationFrame = App.tick % 5 + 2;
                                                }
                                            } else if (posY < moveTarget.targetY) {

                                                animationFrame = 12;
                                                posX = (posX + moveTarget.targetX) / 2;
                                                // Descending toward a target with greater y: the
                                                // vertical speed is kept non-negative and grows by 1
                                                // per tick. Once it passes 16, y also halves its gap
                                                // each tick.
                                                if (anchorX < 0) {
                                                    anchorX = 0;
                                                }

                                                posY += anchorX;
                                                if ((Collision.flagAt(posX, posY) & 2) == 2) {

                                                    App.overlay().spawnSpark(-1, posX + 8, posY);
                                                    App.overlay().spawnSpark(1, posX - 8, posY);
                                                }

                                                anchorX++;
                                                if (anchorX > 16) {
                                                    posY = (posY + moveTarget.targetY) / 2;
                                                }

                                            } else {
                                                animationFrame = 7;
                                                posX = (posX + moveTarget.targetX) / 2;
                                                posY = (posY + moveTarget.targetY) / 2;
                                            }
                                        } else {
                                            arrived = true;
                                        }
                                        if (arrived && pathQueue.size() > 0) {
                                            moveTarget = (Inventory) pathQueue.firstElement();
                                            pathQueue.removeElementAt(0);
                                            if (moveTarget.kind == 2) {
                                                if ((Collision.flagAt(posX, posY + 12) & 2) != 2) {
                                                    state = 10;
                                                    stateTimer = 0;
                                                    airTimer = 0;
                                                    // The speed covers a tenth of the gap per tick,
                                                    // rounded toward zero. Example: a 50 pixel gap gives
                                                    // 5, and gaps under 10 pixels give 0. Kind 2 tests
                                                    // ground 12 pixels below the feet and kind 3 tests
                                                    // 23 pixels below.
                                                    boardOffsetX = -(posX - moveTarget.targetX) / 10;
                                                    anchorX = -(posY - moveTarget.targetY) / 10;
                                                    if (posX - moveTarget.targetX > 0) {
                                                        facing = -1;
                                                    } else if (posX - moveTarget.targetX < 0) {
                                                        facing = 1;
                                                    }
                                                } else {
                                                    state = 2;

                                                    if (posX - moveTarget.targetX > 0) {
                                                        facing = -1;
                                                    } else if (posX - moveTarget.targetX < 0) {
                                                        facing = 1;
                                                    }
                                                    boardOffsetX = walkSpeed * facing;
                                                    anchorX = 0;
                                                }
                                            } else if (moveTarget.kind == 3) {
                                                if ((Collision.flagAt(posX, posY + 23) & 2) != 2) {
                                                    state = 10;
                                                    stateTimer = 0;
                                                    airTimer = 0;
                                                    boardOffsetX = -(posX - moveTarget.targetX) / 10;
                                                    anchorX = -(posY - moveTarget.targetY) / 10;
                                                    if (posX - moveTarget.targetX > 0) {
                                                        facing = -1;
                                                    } else if (posX - moveTarget.targetX < 0) {
                                                        facing = 1;
                                                    }
                                                } else {
                                                    state = 3;
                                                    App.overlay().spawnSpark(-1, posX + 8, posY);
                                                    App.overlay().spawnSpark(1, posX - 8, posY);

                                                    if (posX - moveTarget.targetX > 0) {
                                                        facing = -1;
                                                    } else if (posX - moveTarget.targetX < 0) {
                                                        facing = 1;
                                                    }
                                                    // The ground hop of kind 3 uses a tenth of the
                                                    // horizontal gap with a fixed upward speed of 10.
                                                    // Kind 4 below uses a ninth with no vertical speed.
                                                    boardOffsetX = (absValue(posX - moveTarget.targetX) / 10) * facing;
                                                    anchorX = -10;
                                                }
                                            } else if (moveTarget.kind == 4) {
                                                state = 4;
                                                if (posX - moveTarget.targetX > 0) {
                                                    facing = -1;
                                                } else if (posX - moveTarget.targetX < 0) {
                                                    facing = 1;
                                                }
                                                boardOffsetX = (absValue(posX - moveTarget.targetX) / 9) * facing;
                                                anchorX = 0;
                                            } else {
                                                posX = moveTarget.targetX;
                                                posY = moveTarget.targetY;
                                                moveTarget = null;
                                            }
                                        }
                                    }
                                }
                                switch (state) {
                                    case 1:
                                        boardOffsetX = 0;
                                        anchorX = 0;
                                        stateTimer++;
                                        if (stateTimer > 30) {
                                            stateTimer = 0;
                                        }
                                        // Idle animation: frame 0 for the first 5 of every 15
                                        // counts and frame 1 otherwise. stateTimer cycles through
                                        // 1..30 and then 0.
                                        animationFrame = (stateTimer % 15) < 5 ? 0 : 1;
                                        updateSurroundings();
                                        if (!isLocal) {
                                            stance++;
                                            // A remote idle player drops its target after 50
                                            // ticks.
                                            if (stance > 50) {
                                                stance = 0;
                                                moveTarget = null;
                                            }
                                        }
                                        playAmbient();
                                        // In scene 50 the first entry of GameData.players shuttles
                                        // to a point 45 pixels to one side of this player. It
                                        // switches sides when within 10 pixels and shows its
                                        // bubble every 100 ticks.
                                        if (isLocal && GameData.players.size() != 0 && Collision.sceneId == 50) {
                                            Player Players2 = (Player) GameData.players.elementAt(0);
                                            if (!Players2.isFacingLeft) {
                                                if (Players2.state != 2) {
                                                    Players2.moveTo(posX - 45, posY, 0);
                                                }
                                                if (MathUtil.abs((posX - 45) - Players2.posX) <= 10) {
                                                    Players2.isFacingLeft = true;
                                                }
                                            } else {
                                                if (Players2.state != 2) {
                                                    Players2.moveTo(posX + 45, posY, 0);
                                                }
                                                if (MathUtil.abs((posX + 45) - Players2.posX) <= 10) {
                                                    Players2.isFacingLeft = false;
                                                }
                                            }
                                            if ((App.tick % 100) == 0) {
                                                Players2.showBubble("C\u1eafc c\u00f9m cum");
                                            }
                                        }
                                        break;
                                    case 2: {
                                        // Remote players with aiMode 1 walk at double speed. Flag
                                        // 64 at the feet halves the step after the multiply.
                                        // Example: speed 4 with factor 2 gives 8, or 4 on flag 64.
                                        int speedFactor = aiMode == 1 && !isLocal ? 2 : 1;
                                        if (posX >= GameData.cameraX && posX <= GameData.cameraX + App.appWidth) {
                                            if (aiMode == 0) {
                                                Combat.strike();
                                            } else {
                                                Combat.strike();
                                            }
                                        }
                                        airTicks = 0;
                                        hasMoved = false;
                                        if (isCasting) {
                                            isCasting = false;
                                            Combat.strike();
                                            Loader.instance().sendAction((byte) 3);
                                        }
                                        int maxDist = 0;
                                        if (!isLocal) {
                                            if (moveTarget != null) {
                                                maxDist = absValue(posX - moveTarget.targetX);
                                            }
                                        }
                                        stateTimer++;
                                        if (stateTimer >= 10) {
                                            stateTimer = 0;
                                        }
                                        animationFrame = (stateTimer >> 1) + 2;
                                        if ((Collision.flagAt(posX, posY - 1) & 64) == 64) {
                                            posX += speedFactor * boardOffsetX >> 1;
                                        } else {
                                            posX += speedFactor * boardOffsetX;
                                        }
                                        // A local player is pushed back so the body edge sits on
                                        // the tile boundary. On the right the right edge meets the
                                        // snapped tile start. On the left, adding tileSize puts
                                        // the left edge just past the blocking tile. Remote
                                        // players reset instead.
                                        if (facing == 1) {
                                            if (Collision.hasFlag(posX + bodyHalfWidth, posY - bodyTop, 4)) {
                                                if (isLocal) {
                                                    boardOffsetX = 0;
                                                    posX = Collision.snapToTile(posX + bodyHalfWidth) - bodyHalfWidth;
                                                } else {
                                                    resetState2();
                                                }
                                            }
                                        } else if (Collision.hasFlag(posX - bodyHalfWidth - 1, posY - bodyTop, 8)) {
                                            if (isLocal) {
                                                boardOffsetX = 0;
                                                posX = Collision.snapToTile(posX - bodyHalfWidth - 1) + Collision.tileSize + bodyHalfWidth;
                                            } else {
                                                resetState2();
                                            }
                                        }
                                        // A local walk slows by 1 per tick and turns idle at 0. A
                                        // Loader reset is sent if x differs from the reference
                                        // point.
                                        if (isLocal) {
                                            if (boardOffsetX > 0) {
                                                boardOffsetX--;
                                            } else if (boardOffsetX < 0) {
                                                boardOffsetX++;
                                            } else {
                                                if (!(posX - blockAmount == 0) && isLocal) {
                                                    Loader.instance().reset();
                                                }
                                                state = 1;
                                            }
                                        }
                                        // Walking off the ground starts a fall (state 4) that
                                        // carries 3 pixels per tick in the facing direction.
                                        if (!((Collision.flagAt(posX, posY) & 2) == 2)) {
                                            if (isLocal) {
                                                if (!(posX - blockAmount == 0) || !(posY - dodgeChance == 0)) {
                                                    Loader.instance().reset();
                                                }
                                                animationFrame = 7;
                                                state = 4;
                                                fallStep = 0;
                                                boardOffsetX = facing * 3;
                                                airTimer = 0;
                                            } else {
                                                resetState2();
                                            }
                                        }
                                        // maxDist is the gap before this tick's step. If the step
                                        // widened it, the remote player overshot and is reset.
                                        if (!isLocal && moveTarget != null && absValue(posX - moveTarget.targetX) > maxDist) {
                                            resetState2();
                                        }
                                        App.overlay().spawnSpark(facing, posX - (facing << 3), posY);
                                        updateSurroundings();
                                        playMoveSound(2);
                                        break;
                                    }
                                    case 3:
                                        updateFall();
                                        break;
                                    case 4:
                                        updateGround();
                                        break;
                                    case 5:
                                        hasMoved = false;
                                        if (isCasting) {
                                            isCasting = false;
                                            Combat.strike();
                                            Loader.instance().sendAction((byte) 3);
                                        }
                                        stateTimer++;
                                        // airTimer and stance serve as the landing x and y here. x
                                        // closes a quarter of the gap per tick. For the first 7
                                        // ticks y moves by stateTimer - 10, which is -9 up to -3,
                                        // a hop up. After that y also closes a quarter per tick.
                                        // It snaps and finishes within 4 pixels in x and 10 in y.
                                        posX += (airTimer - posX) / 4;
                                        if (stateTimer > 7) {
                                            posY += (stance - posY) / 4;
                                        } else {
                                            posY += stateTimer - 10;
                                        }
                                        if (MathUtil.abs(airTimer - posX) < 4 && MathUtil.abs(stance - posY) < 10) {
                                            posX = airTimer;
                                            posY = stance;
                                            state = 14;
                                            if (isLocal) {
                                                GameData.current().resetState();
                                                Loader.instance().reset();
                                            }
                                        }
                                        animationFrame = 23;
                                        break;
                                    case 6:
                                        if (hitState <= 0) {
                                            animationFrame = 0;
                                        } else if (moveKind == 10) {
                                            posX += boardOffsetX;
                                        } else if (animationFrame <= 1) {
                                            stateTimer++;
                                            if (stateTimer > 6) {
                                                animationFrame = 0;
                                            } else {
                                                animationFrame = 1;
                                            }
                                            if (stateTimer > 10) {
                                                stateTimer = 0;
                                            }

                                        }
                                        if (animationFrame != 7 && animationFrame != 12) {
                                            if (!((Collision.flagAt(posX, posY + 1) & 2) == 2)) {
                                                boardOffsetX = 0;
                                                anchorX = 0;
                                                state = 4;
                                                animationFrame = 7;
                                            }
                                        }
                                        // Remote players fall 5 pixels per tick after 10 ticks in
                                        // this state when not on ground, and drop their target
                                        // after 50 ticks.
                                        if (!isLocal) {
                                            stance++;
                                            if (stance > 10) {
                                                if (!((Collision.flagAt(posX, posY + 1) & 2) == 2)) {
                                                    posY += 5;
                                                } else {
                                                    animationFrame = 0;
                                                }
                                            }
                                            if (stance > 50) {
                                                stance = 0;
                                                moveTarget = null;
                                            }
                                        }
                                        break;
                                    case 9:
                                        updateRising();
                                        break;
                                    case 10:
                                        updateStanding();
                                        break;
                                    case 12:
                                        updateVertical();
                                        break;
                                    case 14:
                                        stateTimer++;
                                        if (stateTimer > 30) {
                                            stateTimer = 0;
                                        }
                                        if ((stateTimer % 15) < 5) {
                                            animationFrame = 0;
                                        } else {
                                            animationFrame = 1;
                                        }
                                        break;
                                    case 16:
                                        Movement.reset();
                                        App.restart();
                                        moveTarget = null;
                                        stateTimer++;
                                        // Same hop and landing as state 5, but it ends in state 1
                                        // and clears isExiting. Movement reset and App restart run
                                        // on every tick spent in this state.
                                        posX += (airTimer - posX) / 4;
                                        if (stateTimer > 7) {
                                            posY += (stance - posY) / 4;
                                        } else {
                                            posY += stateTimer - 10;
                                        }
                                        if (MathUtil.abs(airTimer - posX) < 4 && MathUtil.abs(stance - posY) < 10) {
                                            posX = airTimer;
                                            posY = stance;
                                            state = 1;
                                            stance = 0;
                                            isExiting = false;
                                            Loader.instance().reset();
                                        }
                                        animationFrame = 23;
                                        break;
                                    default:
                                        break;
                                }
                                // While hitState counts down, it overrides whatever frame the
                                // state set.
                                if (hitState > 0) {
                                    animationFrame = 23;
                                    hitState--;
                                }
                                // A non-zero pair is a one-shot request applied here and then
                                // cleared. Because zero means no request, position (0, 0) cannot
                                // be requested this way.
                                if (blockLeft != 0 || blockRight != 0) {
                                    resetTimers(blockLeft, blockRight);
                                    blockLeft = 0;
                                    blockRight = 0;
                                }
                                if (frameIndices != null) {
                                    // The first tick shows the effect, then it waits until the
                                    // counter reaches 10. The jump and a second effect come on the
                                    // tick after that. A local player then sets move 38 with 1
                                    // when the landing spot has no ground and 0 when it does.
                                    if (frameIndices[0] == 0) {
                                        frameIndices[0]++;
                                        Battle.spawn(60, this, 1);
                                    } else if (frameIndices[0] < 10) {
                                        frameIndices[0]++;
                                    } else {
                                        posX = frameIndices[1];
                                        posY = frameIndices[2];
                                        frameIndices = null;
                                        Battle.spawn(60, this, 1);
                                        if (isLocal) {
                                            if ((Collision.flagAt(posX, posY) & 2) != 2) {
                                                state = 4;
                                                card().setMove(GameData.levels[38], 1);
                                            } else {
                                                Loader.instance().reset();
                                                card().setMove(GameData.levels[38], 0);
                                            }
                                        }
                                    }
                                }
                                // The bob offset only survives in state 10.
                                if (state != 10) {
                                    offsetY = 0;
                                }
                                if (isCasting) {
                                    animationFrame = 17;
                                    if ((App.tick % 4) == 0) {
                                        Battle.spawnAt(1, posX, posY + App.pulseOffset, 1);
                                    }
                                    if (isLocal) {
                                        // Heals once per second by rate percent of the maximum.
                                        // Example: gridSize 500 and rate 4 add 20 HP. No upper
                                        // clamp is applied here. The text appears only if the
                                        // value is still below the maximum after adding.
                                        long time = System.currentTimeMillis();
                                        if (time - lastSkillTime >= 1000L) {
                                            new StringBuffer("%= ").append(battle.rate);
                                            lastSkillTime = time;
                                            delayCounter += gridSize * battle.rate / 100;
                                            energy += maxEnergy * battle.rate / 100;
                                            if (delayCounter < gridSize) {
                                                GameData.addText(new StringBuffer("+").append(gridSize * battle.rate / 100).append(" ").append(Levels.hpLabel).toString(), posX, posY - bodyHeight - 20, -1, 9);
                                            }
                                            if (energy < maxEnergy) {
                                                GameData.addText(new StringBuffer("+").append(maxEnergy * battle.rate / 100).append(" ").append(Levels.energyLabel).toString(), posX, posY - bodyHeight - 20, -2, 10);
                                            }
                                            Loader.instance().sendAction((byte) 2);
                                        }
                                    }

                                }
                                // Forces a rise at speed 8 until posY is at most Collision.height
                                // - 240. A local player then falls (state 4) and a remote one goes
                                // idle (state 1).
                                if (isBlocking) {
                                    if (isLocal) {
                                        isEntering = true;
                                        state = 3;
                                        anchorX = -8;
                                        if (posY <= Collision.height - 240) {
                                            isBlocking = false;
                                            isEntering = false;
                                            state = 4;
                                        }
                                    } else {
                                        state = 3;
                                        anchorX = -8;
                                        if (posY <= Collision.height - 240) {
                                            anchorX = 0;
                                            isBlocking = false;
                                            anchorX = 0;
                                            state = 1;
                                        }
                                    }
                                }
                                updateWallSlide();
                                tickEffects();
                                if (templateId == 934) {
                                    // Once cycleEndTime has passed, cycleIndex advances one per
                                    // tick through activeFrames. At the end it wraps to 0, waits
                                    // another 2 to 3.5 seconds and picks frameTableB, or
                                    // frameTableA when MathUtil random returns 0. While waiting
                                    // the index stays at 0.
                                    if (App.nowMillis - cycleEndTime > 0L) {
                                        cycleIndex++;
                                        if (cycleIndex > activeFrames.length - 1) {
                                            cycleIndex = 0;
                                            cycleEndTime = App.nowMillis + MathUtil.randomRange(2000, 3500);
                                            activeFrames = frameTableB;
                                            if (MathUtil.random() == 0) {
                                                activeFrames = frameTableA;
                                            }
                                        }
                                    } else {
                                        cycleIndex = 0;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * After this, update returns at once, so only the spawned effect keeps moving.
     */
    public void startDeath2() {
        frozen2 = true;
        EffectRegistry.add(new Effect(107, posX, posY + 25, 3, 15, 1));
    }

    /**
     * Finds the last step whose start time is at or before lastTick and stores it in level, with
     * the progress through that step in progressTime.
     */
    public final void updateProgress() {
        long programSize = 1L;
        long progress = 0L;

        try {
            int level1;
            for (level1 = GameData.stepTimes.length - 1; level1 >= 0; --level1) {
                if (lastTick >= GameData.stepTimes[level1]) {
                    if (level1 != GameData.stepTimes.length - 1) {
                        programSize = (long) (GameData.stepTimes[level1 + 1] - GameData.stepTimes[level1]);
                    }
                    progress = (long) (lastTick - GameData.stepTimes[level1]);
                    break;
                }
            }
            // If lastTick is before every step time, the loop leaves level1 at -1 and progress at
            // 0, so level becomes 0 and progressTime 0.
            if (level1 < 0) {
                level1 = 0;
            }

            this.level = level1;
            // Scales the time spent inside the current step to 0..10000. Example: stepTimes {0,
            // 100, 300} and lastTick 150 give level 1, a span of 200, progress 50 and progressTime
            // 2500. In the last step the span stays 1.
            this.progressTime = (int) (10000L * progress / programSize);
        } catch (Exception e) {
        }
    }

    /**
     * True only with a battle whose timer has expired.
     */
    public final boolean isActive() {
        return battle != null && battle.timer.isExpired();
    }

    @Override
    public final int getX() {
        return posX;
    }

    @Override
    public final int getY() {
        return posY;
    }

    /**
     * Resets the shared static images, tables and flags for all instances at once. Instance fields
     * are left as they are.
     */
    public static void clears() {
        guardSheetA = null;
        guardSheetB = null;
        partCount = 0;
        bodyImage = null;
        headImage = null;
        sheetLightRight = null;
        sheetLightLeft = null;
        sheetRightBig = null;
        frameRects = null;
        partOffsetsX = null;
        partOffsetsY = null;
        sheetLeftBig = null;
        shadowImage = null;
        actionQueue = null;
        pendingEffects = null;
        dustImage = null;
        barImage = null;
        effectImage = null;
        mainInstance = null;
        isExiting = false;
        isEntering = false;
        isFrozen = false;
        initialized = false;
        lastInstance = null;
        sharedAnimation = null;
    }

    /**
     * The unchecked cast to T lets a checked Throwable pass without a throws clause. The
     * RuntimeException return type lets callers write throw rethrow$(e).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

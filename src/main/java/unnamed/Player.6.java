package unnamed;

import javax.microedition.lcdui.Image;
import main.App;

/**
 * Drawable actor with position, combat state and an animation frame table; the costume images,
 * frame lookup tables and activeActor are static and shared by every instance.
 */
public class Player implements Drawable {
    private static Image overlayImage;
    private static Image effectImage;
    public static short spriteIdBase;
    private static Image costumeBImage;
    private static Image costumeAHighlightImage;
    private static Image costumeAImage;
    public static short[] frameKeys;
    public static short[] frameOffsets;
    public static AnimCounter animCntA;
    private static Image costumeBHighlightImage;
    private static Image largeImage;
    private static Player activeActor;
    public static boolean actionPending;

    public int direction;
    public boolean dizzy;
    public boolean hidden;
    public long lastUpdateTime;
    public short spriteId;
    private int[] animFrames;
    private int[] walkSequence;
    private int[] attackSequence;
    private int[] hurtSequence;
    public boolean visible;
    public ObjectList battles;
    public int anchorX;
    public int moveTick;
    public int aiStateCode;
    public int stateTimer;
    String shipRaft;
    private String spritePrefix;
    public long lastAttackTime;
    public int energy;
    public Player partner;
    public Level currentMove;
    private byte[] frameTable;
    public byte kind;
    public boolean highlighted;
    short bleedTicks;
    short shipTick;
    public boolean onGround;
    public Mob collisionTarget;
    public int maxEnergy;
    public int bodyY;
    public int power;
    private int flashY;
    private int cooldown;
    private boolean effectVisible;
    private int airTimer;
    private int flashX;
    public byte inBattle;
    public int targetX;
    public int targetY;
    public int force;
    int bobOffset;
    public int hitIndex;
    public int targetIndex;
    public int skillIndex;
    public int mapIndex;
    public boolean useLargeImage;
    private ObjectList effects;
    private int frameIndex;
    private int animTick;
    public boolean needsSync;
    public boolean invulnerable;
    private boolean bodyVisible;
    private boolean forceVisible;
    private boolean hitActive;
    public int comboCount;
    public boolean mounted;
    public int afterBurn;
    int animStep;
    public Battle currentBattle;
    public boolean doomed;
    private int transform;
    private int skin;
    private int drawX;
    private int drawY;
    private int moveSet;
    private int airborne;
    private int totalBattles;
    public boolean tbl;
    public byte state;
    private int drawOffsetX;
    private int drawOffsetY;
    private int count;
    private int counterJ;
    private int counterK;
    private long lastSaveTime;
    private int animIndexA;
    private int animIndexB;
    private int animIndexC;
    private int aimTimer;
    private int layerBX;
    private int layerCX;
    private int delayTimer;
    private int layerCY;
    private Keyframe animFrameA;
    private Keyframe animFrameB;
    private Keyframe animFrameC;
    public Level currentZone;
    private byte flash;
    public boolean dead;
    private Player targetPlayer;
    private Mob attachment;
    public short homeX;
    public short homeY;
    public int posX = 24;
    public int posY = 24;
    public int gRound;
    public int delayCounter;
    public int gridSize;
    public Slot[] euros;
    short shipIndex;
    private long lastSecTime;
    private Effect effectSprite;
    private int animOffset;
    public boolean clearFlags;
    public boolean hasPendingTarget;
    public boolean hasPendingHit;
    private boolean cmdBusy;
    private int commandTimer;
    private short bonusX;
    private short bonusY;
    private byte bonusType;
    boolean actionActive;
    public boolean isPoisoned;
    public boolean isCharging;
    private int lastHitIndex;
    private int lastSkillIndex;
    private int lastTargetIndex;
    private int lastMapIndex;

    public final void initState(String shipType, short bleedTicks, short shipTick, short shipIndex) {
        this.shipIndex = shipIndex;
        shipRaft = shipType;
        this.shipTick = shipTick;
        this.bleedTicks = bleedTicks;
        new StringBuffer("sc= ").append(shipIndex).append(" max= ").append(shipTick);
        // Both timestamps start at the same instant so the first elapsed-time checks measure from
        // initialisation.
        lastSecTime = System.currentTimeMillis();
        lastSaveTime = lastSecTime;
    }

    /**
     * state and clearFlags are cleared even when a hidden on-ground actor returns early and skips
     * the rest of the reset.
     */
    public final void resetTimers(short body, short basicOffset) {
        state = 0;
        clearFlags = false;
        if (onGround && hidden) {
            return;
        }
        if (onGround) {
            // -9999 marks "no target"; on the ground every player's targetY is cleared, not only
            // this one's.
            needsSync = true;
            int i = 0;
            while (true) {
                if (i >= GameScreen.players.size()) {
                    // animCntA is static, so both branches clear the same shared counter; the
                    // playerB check only fires if playerA is null.
                    if (App.playerA != null && App.playerA.animCntA != null) {
                        App.playerA.animCntA = null;
                    }
                    if (App.playerB != null && App.playerB.animCntA != null) {
                        App.playerB.animCntA = null;
                    }
                    break;
                }
                ((Player) GameScreen.players.elementAt(i)).targetY = -9999;
                i++;
            }
        }
        stateTimer = 5;
        airTimer = body;
        aiStateCode = basicOffset;
        moveTick = 0;
        delayCounter = 0;
        targetX = -9999;
        targetY = -9999;
        // Boss id 14 keeps its state through this reset; inBattle is still zeroed afterwards.
        if (onGround && currentBattle != null && currentBattle.boss.id != 14) {
            resetState();
        }
        inBattle = 0;
    }

    /**
     * On the ground this rolls both players back to the indices stored by saveFrameState, the
     * counterpart of sendAction.
     */
    public final void queueCommand(short g2, short tipo, byte tipo2) {
        cmdBusy = true;
        bonusX = g2;
        bonusY = tipo;
        bonusType = tipo2;
        commandTimer = 0;
        if (onGround) {
            if (App.playerA != null) {
                App.playerA.restoreFrameState();
            }
            if (App.playerB != null) {
                App.playerB.restoreFrameState();
            }
            if (Collision.mapId == 113) {
                inBattle = 0;
                partner = null;
            }
        }
    }

    /**
     * Advances before reading, so from counterJ 0 a 3-entry array yields 1, 2, 0, 1... An empty
     * array throws, since the wrap still reads index 0.
     */
    public void stepAnimation(int[] is) {
        counterJ++;
        if (counterJ > is.length - 1) {
            counterJ = 0;
        }
        counterK = is[counterJ];
    }

    public final void saveFrameState() {
        lastHitIndex = hitIndex;
        lastSkillIndex = skillIndex;
        lastTargetIndex = targetIndex;
        lastMapIndex = mapIndex;
    }

    /**
     * -1 means "nothing saved"; each index is restored at most once and then re-marked. A hitIndex
     * saved as -1 is therefore never restored.
     */
    public final void restoreFrameState() {
        if (lastHitIndex != -1) {
            hitIndex = lastHitIndex;
            lastHitIndex = -1;
        }
        if (lastSkillIndex != -1) {
            skillIndex = lastSkillIndex;
            lastSkillIndex = -1;
        }
        if (lastTargetIndex != -1) {
            targetIndex = lastTargetIndex;
            lastTargetIndex = -1;
        }
        if (lastMapIndex != -1) {
            mapIndex = lastMapIndex;
            lastMapIndex = -1;
        }
    }

    /**
     * Culling uses strict bounds, so drawX exactly at cameraX or at cameraX + screenWidth is not
     * drawn.
     */
    public final void draw(ScaledGraphics g) {
        // Only draw while on screen horizontally
        if (drawX > GameScreen.cameraX && drawX < GameScreen.cameraX + App.screenWidth) {
            if (onGround) {
                // On the ground every visual needs one of these flags; in the air only the costume
                // images need bodyVisible.
                if (forceVisible || effectVisible || bodyVisible) {
                    if (spriteId >= spriteIdBase) {
                        // Key is prefix, id offset from spriteIdBase, then "_1"; spriteId =
                        // spriteIdBase + 2 looks up prefix + "2_1".
                        FrameAnimation anim = ResourceCache.getAnimation(new StringBuffer(String.valueOf(spritePrefix)).append(spriteId - spriteIdBase).append("_1").toString());
                        if (anim != null) {
                            // animTick / 2 holds each frame for two ticks; a zero frameCount would
                            // divide by zero.
                            anim.drawFrame(animTick / 2 % anim.frameCount, drawX, drawY + bobOffset, transform, 3, g);
                        }
                    } else if (mounted) {
                        stepAnimation(animFrames);
                        if (Mob.templates[50] != null && Mob.templates[50].sprite != null) {
                            // The mount is drawn 8 px behind the facing side and 35 px lower; if
                            // its template is not loaded yet, this frame draws nothing and
                            // triggers the load.
                            Mob.templates[50].sprite.draw(g, counterK, drawX + (direction == 1 ? -8 : 8), drawY + 35, direction == 1 ? 0 : 1, 0);
                        } else {
                            loadMobSprites();
                        }
                    } else if (useLargeImage) {
                        // Frames are stacked vertically, 60 px each: frameTable value 2 reads rows
                        // 120..179.
                        g.drawRegion(largeImage, 0, frameTable[frameIndex] * 60, 60, 60, transform, drawX + drawOffsetX, drawY + drawOffsetY + bobOffset, 0);
                    } else if (skin == 0) {
                        if (!highlighted) {
                            g.drawRegion(costumeAImage, 0, frameTable[frameIndex] * 40, 50, 40, transform, drawX + drawOffsetX, drawY + drawOffsetY + bobOffset, 0);
                        } else {
                            g.drawRegion(costumeAHighlightImage, 0, frameTable[frameIndex] * 40, 50, 40, transform, drawX + drawOffsetX, drawY + drawOffsetY + bobOffset, 0);
                        }
                    } else if (skin == 1) {
                        if (!highlighted) {
                            g.drawRegion(costumeBImage, 0, frameTable[frameIndex] * 40, 50, 40, transform, drawX + drawOffsetX, drawY + drawOffsetY + bobOffset, 0);
                        } else {
                            g.drawRegion(costumeBHighlightImage, 0, frameTable[frameIndex] * 40, 50, 40, transform, drawX + drawOffsetX, drawY + drawOffsetY + bobOffset, 0);
                        }
                    }
                }
            } else {
                if (spriteId >= spriteIdBase) {
                    FrameAnimation anim = ResourceCache.getAnimation(new StringBuffer(String.valueOf(spritePrefix)).append(spriteId - spriteIdBase).append("_1").toString());
                    if (anim != null) {
                        anim.drawFrame(animTick / 2 % anim.frameCount, drawX, drawY + bobOffset, transform, 3, g);
                    }
                } else if (mounted) {
                    stepAnimation(animFrames);
                    if (Mob.templates[50] != null && Mob.templates[50].sprite != null) {
                        Mob.templates[50].sprite.draw(g, counterK, drawX + (direction == 1 ? -8 : 8), drawY + 35, direction == 1 ? 0 : 1, 0);
                    } else {
                        loadMobSprites();
                    }
                } else if (useLargeImage) {
                    g.drawRegion(largeImage, 0, frameTable[frameIndex] * 60, 60, 60, transform, drawX + drawOffsetX, drawY + drawOffsetY + bobOffset, 0);
                } else if (bodyVisible) {
                    if (skin == 0) {
                        if (!highlighted) {
                            g.drawRegion(costumeAImage, 0, frameTable[frameIndex] * 40, 50, 40, transform, drawX + drawOffsetX, drawY + drawOffsetY + bobOffset, 0);
                        } else {
                            g.drawRegion(costumeAHighlightImage, 0, frameTable[frameIndex] * 40, 50, 40, transform, drawX + drawOffsetX, drawY + drawOffsetY + bobOffset, 0);
                        }
                    } else if (skin == 1) {
                        if (!highlighted) {
                            g.drawRegion(costumeBImage, 0, frameTable[frameIndex] * 40, 50, 40, transform, drawX + drawOffsetX, drawY + drawOffsetY + bobOffset, 0);
                        } else {
                            g.drawRegion(costumeBHighlightImage, 0, frameTable[frameIndex] * 40, 50, 40, transform, drawX + drawOffsetX, drawY + drawOffsetY + bobOffset, 0);
                        }
                    }
                }
            }
        }
    }

    public final void startHit() {
        // Offsets restart at 0 so the shake begins from rest.
        GameScreen.getCamera().shakeHorizontal = true;
        GameScreen.getCamera().shakeOffsetX = 0;
        GameScreen.getCamera().shakeVertical = true;
        GameScreen.getCamera().shakeOffsetY = 0;
        flash = 6;
        EventDispatcher.dispatch(8, this, 1);
        hitActive = true;
        count = 0;
    }

    public final void startSpecial() {
        // Restores energy to maxEnergy and the delay to gridSize, then frees the camera from
        // following anyone.
        delayCounter = gridSize;
        energy = maxEnergy;
        stateTimer = 1;
        aiStateCode = 0;
        airTimer = 0;
        moveTick = 0;
        EventDispatcher.dispatch(109, this, 2);
        GameScreen.getCamera().followTarget = null;
        GameScreen.cameraReset = true;
    }

    public final void clearPending() {
        // afterBurn is kept while a target is pending and reset only when none is.
        if (hasPendingTarget) {
            hasPendingTarget = false;
            targetPlayer = null;
            attachment = null;
        } else {
            afterBurn = 0;
            targetPlayer = null;
            attachment = null;
        }
    }

    public final void clearTarget2() {
        hasPendingHit = false;
        effectSprite = null;
    }

    public final void resetFlags() {
        if (afterBurn != 0) {
            afterBurn = 0;
        }
        if (hasPendingTarget) {
            hasPendingTarget = false;
        }
        if (hasPendingHit) {
            hasPendingHit = false;
        }
        effectSprite = null;
        targetPlayer = null;
        attachment = null;
        isPoisoned = false;
        isCharging = false;
    }

    public final void resetMovement() {
        actionActive = false;
        actionPending = false;
        animStep = 0;
    }

    public final void setHitbox(int flashX, int flashY) {
        this.flashX = flashX;
        this.flashY = flashY;
        cooldown = 10;
    }

    /**
     * Ids 0..6, 14..20, 28..34, 63..69 and 107..109 pick a random zone within their own block; any
     * other id uses the move itself.
     */
    public final void setMove(Level move, int m) {
        currentMove = move;
        if (move.id >= 0 && move.id <= 6) {
            int n = MathUtil.randomInt(0, 4 + move.id);
            // Subtracting one and clamping keeps the offset in 0..6: draws 0 and 1 both give
            // offset 0.
            --n;
            if (n < 0) {
                n = 0;
            }
            if (n > 6) {
                n = 6;
            }
            currentZone = GameScreen.moves[n];
        } else if (move.id >= 14 && move.id <= 20) {
            int n2 = MathUtil.randomInt(0, move.id - 14 + 4);
            --n2;
            if (n2 < 0) {
                n2 = 0;
            }
            if (n2 > 6) {
                n2 = 6;
            }
            currentZone = GameScreen.moves[14 + n2];
        } else if (move.id >= 28 && move.id <= 34) {
            // With state 1 the block base becomes 105 and the offset is forced to 0, so the zone
            // is always moves[105].
            int n3 = MathUtil.randomInt(0, (state == 1 ? 105 : move.id) - (state == 1 ? 105 : 28) + 4);
            --n3;
            if (n3 < 0) {
                n3 = 0;
            }
            if (n3 > 6) {
                n3 = 6;
            }
            if (state == 1) {
                n3 = 0;
            }
            currentZone = GameScreen.moves[(state == 1 ? 105 : 28) + n3];
        } else if (move.id >= 63 && move.id <= 69) {
            int n4 = MathUtil.randomInt(0, move.id - 63 + 4);
            --n4;
            if (n4 < 0) {
                n4 = 0;
            }
            if (n4 > 6) {
                n4 = 6;
            }
            currentZone = GameScreen.moves[63 + n4];
        } else if (move.id >= 107 && move.id <= 109) {
            int n5 = MathUtil.randomInt(0, move.id - 107 + 4);
            --n5;
            if (n5 < 0) {
                n5 = 0;
            }
            if (n5 > 6) {
                n5 = 6;
            }
            currentZone = GameScreen.moves[107 + n5];
        } else {
            currentZone = move;
        }
        // Every layer index, timer and keyframe is cleared so the new move's animation starts from
        // its first frame.
        moveSet = m;
        comboCount = 0;
        layerCY = 0;
        delayTimer = 0;
        animOffset = 0;
        layerCX = 0;
        layerBX = 0;
        aimTimer = 0;
        animIndexC = 0;
        animIndexB = 0;
        animIndexA = 0;
        animFrameA = null;
        animFrameB = null;
        animFrameC = null;
        anchorX = 0;
    }

    public final void setTargetMob(Mob mob) {
        // Equal x positions face left (-1).
        if (posX < mob.posX) {
            direction = 1;
        } else {
            direction = -1;
        }
        attachment = mob;
        hasPendingTarget = true;
    }

    public final void setHome(short homeX, short homeY) {
        this.homeX = homeX;
        this.homeY = homeY;
    }

    public final void setPaused(boolean bl) {
        // Invulnerable actors ignore this entirely.
        if (!invulnerable) {
            GameScreen.getCamera().scrollDelay = 0;
            // Dying happens once, guarded by dead; status 4 is sent only on the ground in round 1,
            // while Combat.end runs in round 1 either way.
            if (bl) {
                if (!dead) {
                    totalBattles = 0;
                    force = 50000;
                    airborne = 0;
                    lastAttackTime = System.currentTimeMillis();
                    if (onGround) {
                        needsSync = true;
                        if (gRound == 1) {
                            NetClient.getInstance().sendStatus((byte) 4);
                        }
                    }
                    if (gRound == 1) {
                        Combat.end();
                    }
                    dead = true;
                }
            } else if (!tbl) {
                if (onGround) {
                    GameScreen.getCamera().scrollDelay = 0;
                    needsSync = true;
                    NetClient.getInstance().sendStatus((byte) 4);
                }
                doomed = false;
                totalBattles = 0;
                tbl = true;
                force = 50000;
                airborne = 0;
            }
        }
    }

    public final int getBottom() {
        return bodyY + power;
    }

    public final boolean isBusy() {
        // Only battle states 3 and 4 count as busy.
        return inBattle == 4 || inBattle == 3;
    }

    /**
     * Sends one event for the first slot whose boss has charId 6 and stops; returns false when
     * there are no slots or no match.
     */
    public final boolean notifyDeath() {
        if (euros != null) {
            int i = 0;
            while (i < euros.length) {
                if (euros[i] != null && euros[i].boss.charId == 6) {
                    NetClient.getInstance().sendEvent((byte) 0, (byte) 1, (byte) -1, euros[i].boss.color);
                    return true;
                }
                ++i;
            }
        }
        return false;
    }

    /**
     * Linear search of frameKeys; returns the offset at the same position, or -1 when hitIndex is
     * absent. frameOffsets must be at least as long as frameKeys.
     */
    public final int lookupFrameValue() {
        int n = hitIndex;
        int n2 = 0;
        while (n2 < frameKeys.length) {
            if (n == frameKeys[n2]) {
                break;
            }
            ++n2;
        }
        return n2 == frameKeys.length ? -1 : frameOffsets[n2];
    }

    public final Wall findTargetFront() {
        Script npc = activeActor.shopData;
        // Walls are searched only when the active actor has no shop script, a script of kind other
        // than 0, or one past step 6.
        if (npc == null || npc.kind != 0 || npc.step >= 6) {
            int n = Collision.areas.size();
            for (byte b = 0; b < n; b++) {
                Wall wall = (Wall) Collision.areas.elementAt(b);
                // While the Painter2 list covers all areas, a not-ready painter at the current
                // index aborts the search with null.
                if (Painter2.instances.size() >= n && !((Painter2) Painter2.instances.elementAt(b)).ready) {
                    return null;
                }
                // Bounds are inclusive and the first matching front wall in list order wins.
                if (posX >= wall.left && posX <= wall.right && posY >= wall.top && posY <= wall.bottom && wall.active && wall.inFront) {
                    return wall;
                }
            }
        }
        return null;
    }

    public final Wall findTargetBack() {
        Script npc = activeActor.shopData;
        if (npc == null || npc.kind != 0 || npc.step >= 6) {
            int n = Collision.areas.size();
            for (byte b = 0; b < n; b++) {
                Wall wall = (Wall) Collision.areas.elementAt(b);
                if (Painter2.instances.size() >= n && !((Painter2) Painter2.instances.elementAt(b)).ready) {
                    return null;
                }
                // Same search as findTargetFront but for walls that are not in front.
                if (posX >= wall.left && posX <= wall.right && posY >= wall.top && posY <= wall.bottom && wall.active && !wall.inFront) {
                    return wall;
                }
            }
        }
        return null;
    }

    public final AnimFrame[] getHitboxes() {
        if (currentMove != null && currentZone != null) {
            // moveSet 0 selects the primary frames, any other value the secondary ones.
            return moveSet == 0 ? currentZone.primaryFrames : currentZone.secondaryFrames;
        }
        return null;
    }

    public final boolean isHeld() {
        return collisionTarget != null || (partner != null && canInteractWith(partner));
    }

    /**
     * Returns the first battle whose boss id matches, or null.
     */
    public final Battle findEntry(Point point) {
        for (int i = 0; i < battles.size(); i++) {
            Battle entry = (Battle) battles.elementAt(i);
            if (entry.boss.id == point.id) {
                return entry;
            }
        }
        return null;
    }

    public final void sendAction(byte b) {
        animStep = 0;
        // Actions 4 and 5 are sent as packet 125 only on the ground, but spawn effect 34 in every
        // case.
        if (b == 4 || b == 5) {
            if (onGround) {
                NetClient client = NetClient.getInstance();
                Packet packet = null;
                try {
                    packet = new Packet((byte) 125);
                    packet.getOutput().writeByte(b);
                    client.connection.send(packet);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    packet.close();
                }
            }
            EffectRegistry.add(new Effect(34, posX, posY + 12, 2, 1, -1));
        }
        if (b == 6) {
            EffectRegistry.add(new Effect(38, posX, posY + 12, 2, 1, -1));
        }
        // On the ground playerA's indices, not this actor's, are saved for a later queueCommand to
        // restore.
        if (onGround) {
            App.playerA.saveFrameState();
            actionPending = true;
        }
        actionActive = true;
        // Every action except 1 leaves the actor dizzy.
        dizzy = b == 1 ? false : true;
    }

    public final void removeObject(int n, int n2) {
        // n == -1 clears all effects; otherwise n is ignored and only the effect with id n2 is
        // removed, if present.
        if (n == -1) {
            effects.removeAllElements();
        } else if (findEffectById(n2) != null) {
            effects.removeElement(findEffectById(n2));
        }
    }
}

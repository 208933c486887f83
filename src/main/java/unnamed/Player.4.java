package unnamed;

public class Player implements Drawable {
    private static Player instance;
    public static boolean targetFocused;
    private static Player altInstance;
    public int pose;
    public int velocityX;
    public int velocityY;
    public boolean inAir;
    public boolean isRunning;
    public int attackPower;
    public int typeId = 0;
    public boolean onLadder;
    public Animation currentAnim;
    public int hp;
    public int maxHp;
    public int state;
    public Player partner;
    public Level currentMove;
    public int facing;
    public Player[] children;
    public boolean cameraLocked;
    public boolean isLocal;
    public MobType collisionTarget;
    public EntityList buffList;
    public EntityList inventory;
    public boolean hidden;
    public byte pkMode;
    public int duelTargetId;
    public int enemyTargetId;
    public boolean frozen;
    int bodyOffsetY;
    public int headPart;
    public int bodyPart;
    public int legPart;
    private EntityList effects;
    public boolean isAttacking;
    public boolean isCasting;
    private boolean auraPending;
    public int animIndex;
    public int groundX;
    public int groundY;
    public Battle2 battle;
    public boolean isSkillLocked;
    public boolean isCharging;
    public byte moveMode;
    public Npc targetNpc;
    public Summon summon;
    public Pet2 lastTarget;
    public Level currentZone;
    private EffectBar[] effectBars;
    public boolean isDashing;
    private boolean attackSent;
    public int posX = 24;
    public int posY = 24;
    public int charId;
    public int classId;
    public MapItem targetItem;
    public MobType[] mobList;
    public byte flagType;

    /**
     * Loads mob template 50 once: from the bundled resource when present, otherwise by asking the
     * loader. Its id is recorded as loaded in both cases.
     */
    private static void loadMob50() {
        if (MobType.templates[50].resource == null) {
            MobType.templates[50].resource = new Resource();
            if ("".getClass().getResourceAsStream("/Mob/50") != null) {
                MobType.templates[50].resource.loadData(new StringBuffer(String.valueOf("/Mob/50")).append("/data").toString());
                MobType.templates[50].resource.image = ImageLoader.load(new StringBuffer(String.valueOf("/Mob/50")).append("/img.png").toString());
            } else {
                Loader.getInstance().requestMob(50);
            }
            MobType.loadedIds.addElement("50");
        }
    }

    /**
     * Lazily creates the local player with the camera locked to it. reset() clears only this
     * instance, not the alt one.
     */
    public static Player getInstance() {
        if (instance == null) {
            Player player = new Player();
            instance = player;
            player.isLocal = true;
            instance.cameraLocked = true;
        }
        return instance;
    }

    /**
     * The alt player is never local, and its camera lock is left at the default.
     */
    public static Player getAltInstance() {
        if (altInstance == null) {
            Player player = new Player();
            altInstance = player;
            player.isLocal = false;
        }
        return altInstance;
    }

    /**
     * Returns 0 when no skill is selected.
     */
    private int getSkillDamage() {
        int damage;
        if (battle != null) {
            damage = battle.damage;
        } else {
            damage = 0;
        }
        return damage;
    }

    /**
     * Returns 0 when no skill is selected.
     */
    private int getSkillRange() {
        int range;
        if (battle != null) {
            range = battle.range;
        } else {
            range = 0;
        }
        return range;
    }

    /**
     * On water maps the bottom 48 px of the map always count as inside. Otherwise only a grounded
     * player off a ladder can be inside, and the first matching zone decides.
     */
    private boolean isInsideZone() {
        boolean result;
        if (Collision.isWaterMap() && posY >= Collision.height - 48) {
            result = true;
        } else {
            if (!onLadder && !inAir) {
                int size = Collision.zones.size();
                for (byte index = 0; index < size; index++) {
                    Zone zone = (Zone) Collision.zones.elementAt(index);
                    // Map 47 and water maps use a looser vertical bound and ignore zone.disabled.
                    // On a water map, a non-zero pkMode turns the match into false.
                    if ((Collision.mapId == 47 || Collision.isWaterMap()) && posY <= zone.top + zone.bottom && posX > zone.left && posX < zone.right) {
                        if (Collision.isWaterMap() && pkMode != 0) {
                            return false;
                        }
                        return true;
                    }
                    // Other maps need the position inside the zone's inclusive rectangle and the
                    // zone enabled.
                    if (posX >= zone.left && posX <= zone.right && posY >= zone.top && posY <= zone.bottom && !zone.disabled) {
                        return true;
                    }
                }
                return false;
            }
            result = false;
        }
        return result;
    }

    /**
     * True only on the listed map ids. Enemy marks do not make players attackable on these maps.
     */
    private static boolean isVillageMap() {
        boolean result = true;
        if (Collision.mapId != 1 && Collision.mapId != 27 && Collision.mapId != 72 && Collision.mapId != 10
                && Collision.mapId != 17 && Collision.mapId != 22 && Collision.mapId != 32 && Collision.mapId != 38
                && Collision.mapId != 43 && Collision.mapId != 48) {
            result = false;
        }
        return result;
    }

    /**
     * Excludes players in state 15 or hidden. The top edge has a 10 px margin, the other edges
     * none.
     */
    public static boolean isOnScreen(Player other) {
        int left = GameData.cameraX;
        int right = GameData.cameraX;
        int width = main.App.screenWidth;
        int top = GameData.cameraY;
        int bottom = GameData.cameraY;
        int height = GameData.viewHeight;
        boolean result;
        if (other.state != 15 && !other.hidden && left <= other.posX && other.posX <= right + width && top + 10 <= other.posY && other.posY <= bottom + height) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Draws one image per hit bar at the mob or player it belongs to, then the current animation
     * frame offset from this player.
     */
    private void paintHitEffects(ScaledGraphics g) {
        if (effectBars != null) {
            for (int i = 0; i < effectBars.length; i++) {
                if (effectBars[i] != null) {
                    if (effectBars[i].mob != null) {
                        int y = effectBars[i].mob.y;
                        // larger mobs get the effect drawn higher up
                        if (effectBars[i].mob instanceof GiantMob) {
                            y = effectBars[i].mob.y - 60;
                        }
                        if (effectBars[i].mob instanceof BigMob) {
                            y = effectBars[i].mob.y - 50;
                        }
                        if (effectBars[i].mob instanceof TallMob) {
                            y = effectBars[i].mob.y - 40;
                        }
                        // Bars with neither a mob nor a player are skipped.
                        Draw.drawImage(g, effectBars[i].getImageId(), effectBars[i].mob.x, y, 0, 33);
                    } else if (effectBars[i].player != null) {
                        Draw.drawImage(g, effectBars[i].getImageId(), effectBars[i].player.posX, effectBars[i].player.posY, 0, 33);
                    }
                }
            }
        }
        // animIndex must be a valid index into currentAnim.frames.
        if (animIndex >= 0 && currentAnim != null) {
            int imageId = currentAnim.frames[animIndex].imageId;
            int x = this.posX;
            int offsetX = currentAnim.frames[animIndex].offsetX;
            int y = this.posY;
            Draw.drawImage(g, imageId, offsetX + x, currentAnim.frames[animIndex].offsetY + y, 0, 3);
        }
    }

    /**
     * Applies the current script line. Lines starting with '#' are shown as a popup from an
     * off-screen speaker using the class avatar, but only while the game screen is current. Other
     * non-empty lines go to the info panel only when showMessage is set.
     */
    public static void applyTaskStep(boolean showMessage) {
        Script script = getInstance().script;
        // script.lineIndex must be within script.lines.
        String line = script.lines[script.lineIndex];
        if (line != null && !line.equals("")) {
            if (line.startsWith("#")) {
                String dialogText = Script.replace(line, "#", "");
                Npc speaker = new Npc(5, 0, -100, -100, 5, GameData.infoPanel.avatars[getInstance().classId][2]);
                speaker.posY = -100;
                speaker.posX = -100;
                speaker.avatar = GameData.infoPanel.avatars[getInstance().classId][2];
                speaker.charId = 5;
                if (main.App.currentScreen == GameData.screen) {
                    ChatPopup.show(dialogText, speaker);
                }
            } else if (showMessage) {
                GameData.infoPanel.addMessage(line, 0);
            }
        }
        GameData.taskHint = true;
        new StringBuffer("TASKx ").append(getInstance().script.step);
        // Steps 0 to 2 count as not yet started.
        if (getInstance().script.step <= 2) {
            getInstance().taskStarted = false;
        } else {
            getInstance().taskStarted = true;
        }
        GameData.getInstance().rightCommand = null;
        if (script.step == 0) {
            TaskPanel.open = false;
            GameData.getInstance().leftCommand = null;
            GameData.taskHint = false;
            GameData.getInstance().rightCommand = null;
            // At step 0 the hint arrow is hidden before line 4, shown at line 4, and the menu
            // command returns from line 5 on.
            if (script.lineIndex < 4) {
                HintArrow.visible = false;
                GameData.hintArrow = -1;
            }
            if (script.lineIndex == 4) {
                GameData.hintArrow = 1;
                HintArrow.visible = true;
            }
            if (script.lineIndex >= 5) {
                GameData.getInstance().leftCommand = GameData.getInstance().menuCommand;
            }
        }
        if (script.step == 1) {
            GameData.taskHint = true;
        }
        // Any step past 0 restores both soft commands, overriding the clears made above.
        if (script.step > 0) {
            GameData.getInstance().leftCommand = GameData.getInstance().menuCommand;
            GameData.getInstance().rightCommand = GameData.getInstance().taskCommand;
        }
        if (script.step >= 0) {
            QuestMenu.enabled = true;
        } else {
            QuestMenu.enabled = false;
        }
        // Steps below 12 use the standard background colour, later steps the late one. colors[0]
        // is kept in step with color.
        if (script.step < 12) {
            main.App.background.color = Colors.standard;
        } else {
            main.App.background.color = Colors.late;
        }
        main.App.background.colors[0] = main.App.background.color;
        // instance is non-null here because getInstance() already ran at the top.
        if (instance.script.step > 10) {
            GameFlags.set("fake", "aa");
        }
    }

    /**
     * Starts true. A target in state 14 or 5 is always refused. Otherwise one hostile pairing must
     * hold: both players in pk mode 3, either player in mode 5, both in mode 1, both in mode 4, an
     * active duel with it, or an enemy mark in either direction outside village maps. Flag types
     * also count when mine is 8 and the other is non-zero, when the other is 8 and mine is
     * non-zero, or when both are non-zero and differ.
     */
    public static boolean canAttack(Player other) {
        boolean result = true;
        // A missing target, no selected skill, or target type 2 gives false before any pk checks.
        if (other != null && getInstance().battle != null && getInstance().battle.template.targetType != 2
                && (getInstance().battle.template.targetType != 4 || other.state == 14 || other.state == 5)) {
            if ((other.pkMode != 3 || getInstance().pkMode != 3) && getInstance().pkMode != 5 && other.pkMode != 5
                    && (getInstance().pkMode != 1 || other.pkMode != 1)
                    && (getInstance().pkMode != 4 || other.pkMode != 4)
                    && (getInstance().duelTargetId < 0 || getInstance().duelTargetId != other.charId)
                    && (getInstance().enemyTargetId < 0 || getInstance().enemyTargetId != other.charId || isVillageMap())
                    && (other.enemyTargetId < 0 || other.enemyTargetId != getInstance().charId || isVillageMap())
                    && (getInstance().flagType != 8 || other.flagType == 0)
                    && (getInstance().flagType == 0 || other.flagType != 8)
                    && (getInstance().flagType == other.flagType || getInstance().flagType == 0 || other.flagType == 0)
                    || other.state == 14 || other.state == 5) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Layer 0 effects are drawn behind the body. Effects whose showAlways is 0 appear only in
     * state 1 or 6.
     */
    private void paintBackEffects(ScaledGraphics g) {
        for (int i = 0; i < effects.size(); i++) {
            Effect effect = (Effect) effects.elementAt(i);
            if (effect.layer == 0) {
                int visible;
                if (effect.showAlways == 0) {
                    if (state != 1 && state != 6) {
                        visible = 0;
                    } else {
                        visible = 1;
                    }
                } else {
                    visible = 1;
                }
                if (visible != 0) {
                    effect.paint(g);
                }
            }
        }
    }

    // keeps only the chosen kind of target: 0 mob, 1 npc, 2 player, 3 item
    private void keepTarget(int kind) {
        if (kind == 0) {
            clearTargetNpc();
            partner = null;
            targetItem = null;
        } else if (kind == 1) {
            collisionTarget = null;
            partner = null;
            targetItem = null;
        } else if (kind == 2) {
            collisionTarget = null;
            clearTargetNpc();
            targetItem = null;
        } else if (kind == 3) {
            collisionTarget = null;
            clearTargetNpc();
            partner = null;
        }
    }

    /**
     * A hidden player is drawn only for the local client, as a marker that switches image on some
     * frames. Hidden remote players are not drawn at all.
     */
    private void paintBody(ScaledGraphics g) {
        try {
            if (hidden) {
                if (isLocal) {
                    if (main.App.frameCount % 50 != 48 && main.App.frameCount % 50 != 90) {
                        Draw.drawImage(g, 1195, posX, posY - 18, 0, 3);
                    } else {
                        Draw.drawImage(g, 1196, posX, posY - 18, 0, 3);
                    }
                }
            } else {
                // Any exception while painting is swallowed so one bad body does not stop the rest
                // of the frame.
                a(g, posX, posY + bodyOffsetY, pose, facing, true);
            }
        } catch (Exception e) {}
    }

    /**
     * Kind 1 puts dust at the feet, kind 2 is running dust every fifth frame, and kind 3 is
     * landing dust, only when within 5 px above groundY. Nothing is spawned in low-graphics mode.
     */
    private void spawnDust(int kind) {
        if (!main.App.lowGraphics) {
            if (kind == 1) {
                EffectLayer.add(new Effect(19, posX - 5, posY + 20, 2, 1, -1));
            } else if (kind == 2) {
                // A local player in moveMode 1 gets no running dust.
                if ((!isLocal || moveMode != 1) && isRunning && main.App.frameCount % 5 == 0) {
                    EffectLayer.add(new Effect(22, posX - 5, posY + 35, 2, 1, -1));
                }
            } else if (kind == 3 && groundY - posY <= 5) {
                EffectLayer.add(new Effect(19, posX - 5, groundY + 20, 2, 1, -1));
            }
        }
    }

    /**
     * Layer 1 effects are drawn in front, with the same state rule as the back layer.
     */
    private void paintFrontEffects(ScaledGraphics g) {
        for (int i = 0; i < effects.size(); i++) {
            Effect effect = (Effect) effects.elementAt(i);
            if (effect.layer == 1) {
                int visible;
                if (effect.showAlways == 0) {
                    if (state != 1 && state != 6) {
                        visible = 0;
                    } else {
                        visible = 1;
                    }
                } else {
                    visible = 1;
                }
                if (visible != 0) {
                    effect.paint(g);
                }
            }
        }
    }

    // true when the type is active; also true when no effect is listed
    public static boolean hasActiveEffect(byte type) {
        boolean found = true;
        boolean result = true;
        for (int i = 0; i < GameData.activeEffects.size(); i++) {
            ActiveEffect activeEffect = (ActiveEffect) GameData.activeEffects.elementAt(i);
            if (activeEffect != null) {
                result = found;
                if (activeEffect.type == type) {
                    return result;
                }
                result = false;
            }
        }
        return result;
    }

    public static void reset() {
        instance = null;
    }

    @Override
    public final int getWidth() {
        return 24;
    }

    @Override
    public final int getHeight() {
        return 32;
    }

    @Override
    public final void stopMoving() {}

    @Override
    public final boolean isInvisible() {
        return false;
    }

    public final void updateHeadPart() {
        if (classId == 0) {
            headPart = 58;
        } else if (classId == 1) {
            headPart = 60;
        } else if (classId == 2) {
            headPart = 58;
        }
    }

    /**
     * auraPending is cleared as the effect spawns, so one request yields one aura.
     */
    public final void spawnAuraEffect() {
        auraPending = false;
        EffectLayer.add(new Effect(107, posX, posY + 25, 3, 10, 1));
    }

    /**
     * Class ids other than 0 to 2 leave every part unchanged.
     */
    public final void updateParts() {
        updateLegPart();
        updateBodyPart();
        updateHeadPart();
    }

    public final void updateLegPart() {
        if (classId == 0) {
            legPart = 0;
        }
    }

    public final void updateBodyPart() {
        if (classId == 0) {
            bodyPart = 57;
        } else if (classId == 1) {
            bodyPart = 59;
        } else if (classId == 2) {
            bodyPart = 57;
        }
    }

    /**
     * A frozen or airborne local player cannot use a skill; the auto-attack timer is reset
     * instead.
     */
    public final void useSelectedSkill() {
        if (isLocal && (frozen || inAir)) {
            GameData.getInstance().autoAttackTimer = 0;
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            // battle must be non-null from here on. Within the cooldown the use is queued:
            // lastUseTime 1000, cooldown 500 and now 1300 gives 300 < 500, so it is queued.
            if (isLocal && currentTimeMillis - battle.lastUseTime < battle.cooldown) {
                battle.queued = true;
            } else {
                // Only types 10 and 11 cast anything here; they differ only in the flag passed.
                if (battle.template.type == 10) {
                    castSpecialSkill(false);
                }
                if (battle.template.type == 11) {
                    castSpecialSkill(true);
                }
            }
        }
    }

    /**
     * A local player in state 14 or 5 keeps isAttacking. The shared auto-attack timer is always
     * reset.
     */
    public final void stopActions() {
        isCharging = false;
        isDashing = false;
        isSkillLocked = false;
        isCasting = false;
        if (isLocal && state != 14 && state != 5) {
            isAttacking = false;
        }
        GameData.getInstance().autoAttackTimer = 0;
    }

    /**
     * A local player hits a single target, and partner wins over collisionTarget. Bars are laid
     * out mobs first, then players from index mobTargets.size().
     */
    public final void buildHitEffects() {
        int index = 0;
        int charIndex = 0;
        int noTarget = 0;
        if (isLocal) {
            Level zone = this.currentZone;
            if (lastTarget != null) {
                zone = lastTarget.currentMove;
            }
            if (zone != null) {
                EntityList mobTargets = new EntityList("vMob");
                EntityList charTargets = new EntityList("vChar");
                if (partner != null) {
                    charTargets.addElement(partner);
                } else if (collisionTarget != null) {
                    mobTargets.addElement(collisionTarget);
                }
                // The array size is the sum of both lists, so it is 0 when there is no target. The
                // empty case then falls through to stopActions.
                effectBars = new EffectBar[mobTargets.size() + charTargets.size()];
                int mobIndex = 0;
                while (true) {
                    if (mobIndex >= mobTargets.size()) {
                        int playerIndex = 0;
                        while (true) {
                            if (playerIndex >= charTargets.size()) {
                                int targetKind;
                                if (collisionTarget != null) {
                                    targetKind = 1;
                                } else {
                                    targetKind = noTarget;
                                    if (partner != null) {
                                        targetKind = 2;
                                    }
                                }
                                if (mobTargets.size() == 0 && charTargets.size() == 0) {
                                    stopActions();
                                }
                                // The attack goes out only while attackSent is false, and the flag
                                // is set even offline, so later calls send nothing until it is
                                // cleared.
                                if (isLocal && !isReplay() && !attackSent) {
                                    if (!ClientState.offline) {
                                        Loader.getInstance().sendAttack(mobTargets, charTargets, targetKind);
                                    }
                                    attackSent = true;
                                }
                                return;
                            }
                            effectBars[mobTargets.size() + playerIndex] = new EffectBar();
                            // effectIndex is 1-based here and must be at least 1, or the index
                            // becomes -1.
                            effectBars[mobTargets.size() + playerIndex].template = GameData.effectTemplates[zone.effectIndex - 1];
                            effectBars[mobTargets.size() + playerIndex].player = (Player) charTargets.elementAt(playerIndex);
                            playerIndex++;
                        }
                    }
                    effectBars[mobIndex] = new EffectBar();
                    effectBars[mobIndex].template = GameData.effectTemplates[zone.effectIndex - 1];
                    // During a replay, mob bars get no mob, so paintHitEffects skips drawing them.
                    if (!isReplay()) {
                        effectBars[mobIndex].mob = (MobType) mobTargets.elementAt(mobIndex);
                    }
                    mobIndex++;
                }
            }
        } else {
            Level zone = this.currentZone;
            if (lastTarget != null) {
                zone = lastTarget.currentMove;
            }
            if (zone != null) {
                // A remote player's mobList takes precedence over children. Each list is set to
                // null after use, so the same hits are built only once.
                if (mobList != null) {
                    effectBars = new EffectBar[mobList.length];
                    while (true) {
                        if (index >= mobList.length) {
                            mobList = null;
                            return;
                        }
                        effectBars[index] = new EffectBar();
                        effectBars[index].template = GameData.effectTemplates[zone.effectIndex - 1];
                        effectBars[index].mob = mobList[index];
                        index++;
                    }
                }
                if (children != null) {
                    effectBars = new EffectBar[children.length];
                    int childIndex = charIndex;
                    while (true) {
                        if (childIndex >= children.length) {
                            children = null;
                            return;
                        }
                        effectBars[childIndex] = new EffectBar();
                        effectBars[childIndex].template = GameData.effectTemplates[zone.effectIndex - 1];
                        effectBars[childIndex].player = children[childIndex];
                        childIndex++;
                    }
                }
            }
        }
    }

    /**
     * Walks down from posY in 24 px steps looking for a type 2 tile, giving up after 30 steps (720
     * px). On success groundY is snapped down to a multiple of 24: from posY 50 the walk checks 74
     * and then 98, and 98 snaps to 96.
     */
    public final void findGround() {
        int steps = 0;
        groundX = posX;
        if (!Collision.hasTile(posX, posY, 2)) {
            groundY = posY;
            do {
                // If no tile is found within the limit, groundY stays at posY + 720 and is not
                // snapped.
                if (steps >= 30) {
                    return;
                }
                steps++;
                groundY += 24;
            } while (!Collision.hasTile(groundX, groundY, 2));
            if (groundY % 24 != 0) {
                groundY -= groundY % 24;
            }
            return;
        }
        // Already standing on a tile: groundY equals posY, not snapped.
        groundY = posY;
    }

    /**
     * Builds buffList from everything on screen and moves focus to the candidate after the current
     * one. It only runs when no move, summon, last target or hitboxes are set, or when buffList
     * already holds entries. For buffList [A, B, C] with B focused, B was added at size 2, so next
     * is 2 and focus goes to C. With C focused, next is 3, which is past the end, so focus wraps
     * to A.
     */
    public final void cycleFocus() {
        int restartIndex = 0;
        int restartMobIndex = 0;
        if (getInstance().currentMove == null && getInstance().summon == null && getInstance().lastTarget == null && getInstance().getHitboxes() == null || buffList.size() != 0) {
            buffList.removeAllElements();
            // The left, right and top edges are pulled in 10 px; the bottom edge uses the full
            // view height.
            int left = GameData.cameraX + 10;
            int right = GameData.cameraX + main.App.screenWidth - 10;
            int top = GameData.cameraY + 10;
            int bottom = GameData.cameraY + GameData.viewHeight;
            int playerIndex = 0;
            int next = 0;
            while (true) {
                if (playerIndex >= GameData.players.size()) {
                    // A local player in mobs-only targeting goes through visible mobs only and
                    // never considers items or NPCs.
                    if (isLocal && targetsMobsOnly()) {
                        int mobIndex = 0;
                        while (true) {
                            if (mobIndex >= GameData.mobs.size()) {
                                targetNpc = null;
                                targetItem = null;
                                if (buffList.size() > 0) {
                                    if (next >= buffList.size()) {
                                        next = restartMobIndex;
                                    }
                                    setFocus(buffList.elementAt(next));
                                    return;
                                }
                                collisionTarget = null;
                                clearTargetNpc();
                                partner = null;
                                targetItem = null;
                                targetFocused = false;
                                return;
                            }
                            MobType mob = (MobType) GameData.mobs.elementAt(mobIndex);
                            GameData.getInstance();
                            if (!GameData.isMobVisible(mob)) {
                                collisionTarget = null;
                            } else {
                                buffList.addElement(mob);
                                if (collisionTarget != null) {
                                    next = buffList.size();
                                }
                            }
                            mobIndex++;
                        }
                    }
                    // Candidates are added in the order players, items, mobs, NPCs, so cycling
                    // visits them in that order.
                    int itemIndex = 0;
                    while (true) {
                        if (itemIndex >= GameData.items.size()) {
                            int mobIndex = 0;
                            while (true) {
                                if (mobIndex >= GameData.mobs.size()) {
                                    int npcIndex = 0;
                                    while (true) {
                                        if (npcIndex >= GameData.npcs.size()) {
                                            if (buffList.size() > 0) {
                                                if (next >= buffList.size()) {
                                                    next = restartIndex;
                                                }
                                                setFocus(buffList.elementAt(next));
                                                return;
                                            }
                                            collisionTarget = null;
                                            clearTargetNpc();
                                            partner = null;
                                            targetItem = null;
                                            targetFocused = false;
                                            return;
                                        }
                                        Player npc = (Npc) GameData.npcs.elementAt(npcIndex);
                                        int nextAfterNpc = next;
                                        if (npc.state != 15) {
                                            nextAfterNpc = next;
                                            if (left <= npc.posX) {
                                                nextAfterNpc = next;
                                                if (npc.posX <= right) {
                                                    nextAfterNpc = next;
                                                    if (top <= npc.posY) {
                                                        nextAfterNpc = next;
                                                        if (npc.posY <= bottom) {
                                                            buffList.addElement(npc);
                                                            nextAfterNpc = next;
                                                            if (targetNpc != null) {
                                                                nextAfterNpc = next;
                                                                if (npc.equals(targetNpc)) {
                                                                    nextAfterNpc = buffList.size();
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        npcIndex++;
                                        next = nextAfterNpc;
                                    }
                                }
                                MobType mob = (MobType) GameData.mobs.elementAt(mobIndex);
                                int nextAfterMob = next;
                                if (mob.state != 1) {
                                    nextAfterMob = next;
                                    if (mob.state != 0) {
                                        nextAfterMob = next;
                                        if (left <= mob.x) {
                                            nextAfterMob = next;
                                            if (mob.x <= right) {
                                                nextAfterMob = next;
                                                if (top <= mob.y) {
                                                    nextAfterMob = next;
                                                    if (mob.y <= bottom) {
                                                        buffList.addElement(mob);
                                                        nextAfterMob = next;
                                                        if (collisionTarget != null) {
                                                            nextAfterMob = next;
                                                            if (mob.equals(collisionTarget)) {
                                                                nextAfterMob = buffList.size();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                mobIndex++;
                                next = nextAfterMob;
                            }
                        }
                        MapItem item = (MapItem) GameData.items.elementAt(itemIndex);
                        int nextAfterItem = next;
                        if (left <= item.x) {
                            nextAfterItem = next;
                            if (item.x <= right) {
                                nextAfterItem = next;
                                if (top <= item.y) {
                                    nextAfterItem = next;
                                    if (item.y <= bottom) {
                                        buffList.addElement(item);
                                        nextAfterItem = next;
                                        if (targetItem != null) {
                                            nextAfterItem = next;
                                            if (item.equals(targetItem)) {
                                                nextAfterItem = buffList.size();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        itemIndex++;
                        next = nextAfterItem;
                    }
                }
                Player player = (Player) GameData.players.elementAt(playerIndex);
                int nextAfterPlayer = next;
                check: {
                    if (player.state != 15) {
                        nextAfterPlayer = next;
                        if (!player.hidden) {
                            nextAfterPlayer = next;
                            if (left <= player.posX) {
                                nextAfterPlayer = next;
                                if (player.posX <= right) {
                                    nextAfterPlayer = next;
                                    if (top <= player.posY) {
                                        nextAfterPlayer = next;
                                        if (player.posY <= bottom) {
                                            nextAfterPlayer = next;
                                            // Players with charId -114 are never candidates. On
                                            // map 129 a player is only added while the local
                                            // player is below y 264.
                                            if (player.charId != -114) {
                                                if (Collision.mapId == 129) {
                                                    nextAfterPlayer = next;
                                                    if (Collision.mapId != 129) {
                                                        break check;
                                                    }
                                                    nextAfterPlayer = next;
                                                    if (getInstance().posY <= 264) {
                                                        break check;
                                                    }
                                                }
                                                buffList.addElement(player);
                                                nextAfterPlayer = next;
                                                if (partner != null) {
                                                    nextAfterPlayer = next;
                                                    if (player.equals(partner)) {
                                                        nextAfterPlayer = buffList.size();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                playerIndex++;
                next = nextAfterPlayer;
            }
        }
    }

    public final boolean hasBuffSkill() {
        boolean result;
        if (battle != null && battle.template.isBuff()) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Matches the two skill types that useSelectedSkill can cast, and is false while skills are
     * locked.
     */
    public final boolean isSpecialSkillReady() {
        boolean result;
        if (!isSkillLocked && battle != null && (battle.template.type == 10 || battle.template.type == 11)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}

package unnamed;

import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import app.ui2.Movement;
import main.App;

/**
 * As a Drawable it reports posX and posY through getX and getY and a fixed 24 by 32 box through
 * getWidth and getHeight; stopMoving does nothing and isInvisible always returns false.
 */
public class Player implements Drawable {

    /**
     * Idle glow images drawn by drawBody: guardSheetB for planet 1, guardSheetA for any other
     * planet.
     */
    private static Image guardSheetA;
    private static Image guardSheetB;
    /**
     * Set to 30000 by cinitclone. Mount codes at or above it are drawn as named animations whose
     * name carries the code minus this base, and updateAlertState builds such codes as relativeId
     * plus this base. clears() sets it to 0.
     */
    public static short mountCodeBase;
    private static Image mountSheet1Alt;
    private static Image mountSheet2;
    private static Image mountSheet0Alt;
    private static Image mountSheet0;
    private static Image mountSheet1;
    /**
     * Rows are indexed by the animation frame passed to drawBody (33 rows, 0 to 32), each holding
     * per-layer triples of slot index, x offset and y offset. drawBody reads layer 0 with the
     * headPart slot set, layer 1 with collisionH and layer 2 with collisionW, so any frame value
     * used for drawing must stay within 0 to 32.
     */
    public static int[][][] formTable;
    /**
     * Parallel to frameOffsets: lookupFrameValue finds headPart in this array and returns the
     * offset at the same position.
     */
    public static short[] frameKeys;
    public static short[] frameOffsets;
    private static Image barImage;
    private static Image effectImage;
    public static Dialog currentBox;
    public static Vector pendingEffects;
    private static Image skillImage23;
    private static Image mountSheet2Alt;
    private static Image dragonSheet;
    /**
     * Non-local singleton built lazily by getAltInstance; only clears() sets it back to null.
     */
    private static Player altInstance;
    /**
     * Set together with isEntering when the local player walks into an exit zone (in updateGround
     * or update), which stops the zone check from firing again; cleared by setRestPoint on the
     * same row, by arrival in state 16, and by clears().
     */
    public static boolean isExiting;
    public static boolean isEntering;
    /**
     * Cleared by takeDamage when the hit player has statusFlag set, and by clears().
     */
    public static boolean isFrozen;
    /**
     * Set by assignTarget after a manual pick. While set, findNearestTarget keeps the current
     * focus as long as it is on screen and clears the flag once it leaves; cycleFocus also clears
     * it when nothing is left to pick.
     */
    public static boolean focusLocked;
    /**
     * Local singleton from getInstance; reset() and clears() drop it, so the next getInstance call
     * builds a fresh player with default fields.
     */
    private static Player instance;
    /**
     * Overlay shared by every player with head part 934; created by the first drawRedEye call that
     * needs it.
     */
    private static EffectSprite redEyeSprite;

    static {
        Static.regClass(57);
        // cinitclone is public, so the shared images and tables it sets can be loaded again after
        // clears() has dropped them.
        cinitclone();
    }

    /** Loads the shared textures and builds the static offset tables. */
    public static void cinitclone() {
        // Images are loaded eagerly here. The mount sheets hold frames stacked vertically, read by
        // drawRegion as 50 by 40 px cells for the class sheets and 60 by 60 px cells for the
        // dragon sheet.
        guardSheetA = ImageLoader.loadImage("/mainImage/myTexture2dat-trai-dat.png");
        guardSheetB = ImageLoader.loadImage("/mainImage/myTexture2dmat-namek.png");
        Player.pendingEffects = new Vector();
        Player.mountCodeBase = 30000;
        Player.mountSheet0 = ImageLoader.loadImage("/mainImage/myTexture2dthucuoi10.png");
        Player.mountSheet1 = ImageLoader.loadImage("/mainImage/myTexture2dthucuoi20.png");
        Player.mountSheet1Alt = ImageLoader.loadImage("/mainImage/myTexture2dthucuoi21.png");
        Player.mountSheet2 = ImageLoader.loadImage("/mainImage/myTexture2dthucuoi30.png");
        Player.mountSheet0Alt = ImageLoader.loadImage("/mainImage/myTexture2dthucuoi11.png");
        Player.barImage = ImageLoader.loadImage("/mainImage/myTexture2dthucuoi22.png");
        Player.skillImage23 = ImageLoader.loadImage("/mainImage/myTexture2dthucuoi23.png");
        Player.mountSheet2Alt = ImageLoader.loadImage("/mainImage/myTexture2dthucuoi31.png");
        Player.dragonSheet = ImageLoader.loadImage("/mainImage/myTexture2drong.png");
        Player.effectImage = ImageLoader.loadImage("/mainImage/myTexture2dcanhrong.png");
        // the draw code's names for the same sheets: class 0 rides 10/11, class 1 20/21, class 2
        // 30/31 (plain and alternative look), the dragon mount the 60 px sheet
        mountImage0 = mountSheet0;
        mountImage0Alt = mountSheet0Alt;
        mountImage1 = rideSheet1 = mountSheet1;
        mountImage1Alt = rideSheet1Alt = mountSheet1Alt;
        rideSheet2 = mountSheet2;
        rideSheet2Alt = mountSheet2Alt;
        dragonImage = dragonRideSheet = dragonSheet;
        ImageLoader.preloadImage("/mainImage/glass0.png");
        ImageLoader.preloadImage("/mainImage/glass1.png");
        // Example: for frame 7 the head uses slot 0 with x -9 and y 36, so drawBody draws it at
        // worldX + facing * (-9 + slot offX) and worldY - 36 + slot offY.
        Player.formTable = new int[][][]{
            {{0, -13, 34}, {1, -8, 10}, {1, -9, 16}, {1, -9, 45}},
            {{0, -13, 35}, {1, -8, 10}, {1, -9, 17}, {1, -9, 46}},
            {{1, -10, 33}, {2, -10, 11}, {2, -8, 16}, {1, -12, 49}},
            {{1, -10, 32}, {3, -12, 10}, {3, -11, 15}, {1, -13, 47}},
            {{1, -10, 34}, {4, -8, 11}, {4, -7, 17}, {1, -12, 47}},
            {{1, -10, 34}, {5, -12, 11}, {5, -9, 17}, {1, -13, 49}},
            {{1, -10, 33}, {6, -10, 10}, {6, -8, 16}, {1, -12, 47}},
            {{0, -9, 36}, {7, -5, 17}, {7, -11, 25}, {1, -8, 49}},
            {{0, -7, 35}, {0, -18, 22}, {7, -10, 25}, {1, -7, 48}},
            {{1, -11, 35}, {10, -3, 25}, {12, -10, 26}, {0, 0, 0}},
            {{1, -11, 37}, {11, -3, 25}, {12, -11, 27}, {0, 0, 0}},
            {{0, -14, 34}, {12, -8, 21}, {9, -7, 31}, {0, 0, 0}},
            {{0, -12, 35}, {8, -5, 14}, {8, -15, 29}, {1, -9, 49}},
            {{1, -9, 34}, {9, -12, 9}, {10, -7, 19}, {0, 0, 0}},
            {{1, -13, 34}, {9, -12, 9}, {11, -10, 19}, {0, 0, 0}},
            {{1, -8, 32}, {9, -12, 9}, {2, -6, 15}, {0, 0, 0}},
            {{1, -8, 32}, {9, -12, 9}, {13, -12, 16}, {0, 0, 0}},
            {{0, -10, 31}, {9, -12, 9}, {7, -13, 20}, {0, 0, 0}},
            {{0, -11, 32}, {9, -12, 9}, {8, -15, 26}, {0, 0, 0}},
            {{0, -9, 33}, {9, -12, 9}, {14, -8, 18}, {0, 0, 0}},
            {{0, -11, 33}, {9, -12, 9}, {15, -6, 19}, {0, 0, 0}},
            {{0, -16, 31}, {9, -12, 9}, {9, -8, 28}, {0, 0, 0}},
            {{0, -14, 34}, {1, -8, 10}, {8, -16, 28}, {0, 0, 0}},
            {{0, -8, 36}, {7, -5, 17}, {0, -5, 25}, {0, 0, 0}},
            {{0, -9, 31}, {9, -12, 9}, {0, -6, 20}, {0, 0, 0}},
            {{2, -9, 36}, {13, -5, 17}, {16, -11, 25}, {0, 0, 0}},
            {{1, -9, 34}, {8, -5, 13}, {10, -7, 19}, {0, 0, 0}},
            {{1, -13, 34}, {8, -5, 13}, {11, -10, 19}, {0, 0, 0}},
            {{1, -8, 32}, {8, -5, 13}, {2, -6, 15}, {0, 0, 0}},
            {{1, -8, 32}, {8, -5, 13}, {13, -12, 16}, {0, 0, 0}},
            {{0, -9, 33}, {8, -5, 13}, {14, -8, 18}, {0, 0, 0}},
            {{0, -11, 33}, {8, -5, 13}, {15, -6, 19}, {0, 0, 0}},
            {{0, -16, 32}, {8, -5, 13}, {9, -8, 29}, {0, 0, 0}}
        };
    
        String[] strs = { "1", "1", "chi\u00eau 1", "0" };
        String[] strs2 = { "2", "2", "chi\u00eau 2", "5" };
        int[] iArr111 = new int[12];
        iArr111[0] = 1;
        iArr111[2] = 1;
        iArr111[3] = 1000;
        iArr111[4] = 40;
        iArr111[5] = 1;
        iArr111[7] = 20;
        int[] iArr112 = new int[12];
        iArr112[0] = 2;
        iArr112[1] = 1;
        iArr112[2] = 10;
        iArr112[3] = 1000;
        iArr112[4] = 100;
        iArr112[5] = 1;
        iArr112[7] = 40;
        int[] iArr113 = new int[12];
        iArr113[0] = 2;
        iArr113[1] = 2;
        iArr113[2] = 11;
        iArr113[3] = 800;
        iArr113[4] = 100;
        iArr113[5] = 1;
        iArr113[7] = 45;
        int[] iArr114 = new int[12];
        iArr114[0] = 2;
        iArr114[1] = 3;
        iArr114[2] = 12;
        iArr114[3] = 600;
        iArr114[4] = 100;
        iArr114[5] = 1;
        iArr114[7] = 50;
        int[] iArr115 = new int[12];
        iArr115[0] = 2;
        iArr115[1] = 4;
        iArr115[2] = 13;
        iArr115[3] = 500;
        iArr115[4] = 100;
        iArr115[5] = 1;
        iArr115[7] = 55;
        int[] iArr116 = new int[12];
        iArr116[0] = 3;
        iArr116[1] = 1;
        iArr116[2] = 14;
        iArr116[3] = 500;
        iArr116[4] = 100;
        iArr116[5] = 1;
        iArr116[7] = 60;
        int[] iArr117 = new int[12];
        iArr117[0] = 3;
        iArr117[1] = 2;
        iArr117[2] = 14;
        iArr117[3] = 500;
        iArr117[4] = 100;
        iArr117[5] = 1;
        iArr117[7] = 60;
        int[] iArr118 = new int[12];
        iArr118[0] = 3;
        iArr118[1] = 3;
        iArr118[2] = 14;
        iArr118[3] = 500;
        iArr118[4] = 100;
        iArr118[5] = 1;
        iArr118[7] = 60;
        int[] iArr119 = new int[12];
        iArr119[0] = 3;
        iArr119[1] = 4;
        iArr119[2] = 14;
        iArr119[3] = 500;
        iArr119[4] = 100;
        iArr119[5] = 1;
        iArr119[7] = 60;
        int[] iArr120 = new int[12];
        iArr120[0] = 3;
        iArr120[1] = 5;
        iArr120[2] = 14;
        iArr120[3] = 500;
        iArr120[4] = 100;
        iArr120[5] = 1;
        iArr120[7] = 60;
        // Set last, so focusLocked reads false after every run of cinitclone, including a repeated
        // one.
        Player.focusLocked = false;
    }
    /**
     * Holds 1 or -1 in the shown code; used as a sign for speeds and offsets, to choose the draw
     * flip, and compared with 1 for left or right choices.
     */
    public int facing;
    /**
     * Interaction hint bar over the focused player. update builds it hidden the first time it is
     * needed and sets it to null whenever the hint does not apply.
     */
    public Bar chatBubble;
    /**
     * Its mode is read by findNearestTarget: modes 0, 1, 3 and 5 raise the top of the monster and
     * player reach box by 40 px.
     */
    public Bar healthBar;
    public int animFrame;
    public int animTick;
    public boolean hasBlockedPath;
    public boolean bold;
    /**
     * Starts at 4 and serves as walking speed: waypoint and target walking set speedX to bobOffset
     * times facing, and the fall started in updateVertical uses half of it.
     */
    public int bobOffset;
    public int attackCount;
    public boolean isAiming;
    public boolean inCutscene;
    public int currentSkill;
    public int jumpTimer;
    public boolean inScene;
    /**
     * Indexed by level in getSkillLabel, so it needs an entry for every level updateProgress can
     * produce from GameData.stepTimes.
     */
    public String[] skillNames;
    /**
     * Compared with GameData.stepTimes by updateProgress to derive level and progressTime.
     */
    public long lastTick;
    public long endTime;
    /**
     * 0 on construction, -1 after updateAlertState finds no pattern mount, or a code at or above
     * mountCodeBase that names the pattern the draw code loads.
     */
    public short mountCode;
    public int attackCooldown = 0;
    /**
     * Sequence stepped by stepAnimation for the monster mount: one entry per draw call, wrapping
     * after the 15th, each value being the sprite frame drawn.
     */
    private int[] animFrames;
    /**
     * Red-eye frame cycles: each entry is a sprite frame and -1 draws nothing that tick.
     * activeFrames starts as a 30-entry table, and update swaps in frameTableA (34 entries) or
     * frameTableB (23 entries) each time a cycle ends.
     */
    private int[] frameTableA;
    private int[] frameTableB;
    private int[] activeFrames;
    /**
     * When true, update skips its whole idle and walking branch (regen, target search, state
     * switch), and drawBody leaves out the idle glow.
     */
    public boolean active;
    public String nameText;
    public String titleText;
    public boolean hidden;
    /**
     * One-shot overlay animation with animIndex as its frame: drawFollowers advances it every
     * second tick and clears both at the end, and paintHitEffects draws the current frame.
     */
    public Animation currentAnim;
    /**
     * Skill entries searched by findEntry for a matching boss id.
     */
    public EntityList equipment;
    /**
     * Vertical step per tick, negative moving up; each state handler applies its own gravity and
     * caps.
     */
    public int speedY;
    /**
     * Tick counter of the current state, reset on most state changes. States 1 and 14 wrap it
     * after 30 for the idle flicker and state 2 at 10 for the walk frames.
     */
    public int stateTimer;
    /**
     * Counter for remote idle states, and the target y while in state 5 or 16 (set by resetTimers
     * and setRestPoint).
     */
    public int stance;
    /**
     * Movement state code that update switches on: 1, 2, 5, 6, 14 and 16 are handled inline, 3, 4,
     * 9, 10 and 12 by updateGround, updateFall, updateRising, updateStanding and updateVertical.
     * Players in state 15 are skipped by the focus searches.
     */
    public int state;
    public byte bodyState;
    /**
     * Delayed teleport as {counter, x, y}: update counts [0] up to 10 and then moves to [1], [2].
     * While [0] is above 0, drawSprite leaves out the nameplate, body and effects.
     */
    public short[] frameIndices;
    String mountName;
    /**
     * Start of the animation names looked up for pattern mounts, followed by the code offset from
     * mountCodeBase and a suffix.
     */
    private String mountPrefix;
    public long lastUpdate;
    /**
     * Start time in ms of the timed modes: setPaused and the rise phase set it, and update ends
     * the mode once now minus this exceeds damageTaken or 10 s. The casting heal also uses it as
     * its once-per-second clock.
     */
    public long lastSkillTime;
    public int energy;
    /**
     * Added to currentHp on each idle tick while App.bonusEnabled is set and currentHp is above 0.
     */
    public int hpRegen;
    public byte teamId;
    /**
     * Focus targets of four kinds. keepTarget and assignTarget clear the other kinds when one is
     * chosen, and dropGoneTargets maps each to the fresh list entry with the same id.
     */
    public Player focusedPlayer;
    /**
     * Move being performed, null when idle; together with currentZone it makes getHitboxes return
     * frames.
     */
    public Level currentMove;
    /**
     * Row index per mountFrame step for the region-drawn mounts; each value is multiplied by the
     * cell height of the sheet.
     */
    private byte[] mountFrames;
    public byte animPhase;
    /**
     * Progress within the current level in hundredths of a percent, formatted by getSkillLabel.
     */
    private long progressTime;
    public int kiPoints;
    public int dialogState;
    public int attackCount2;
    /**
     * Starts at 32 and is recomputed by every drawBody call from the head layer, or set to 60 when
     * aiMode is 1 or hidden2 is set; used for nameplates, hit effects and text placed above the
     * player.
     */
    public int bodyHeight;
    /**
     * Kind 8 skill toggle. While set, update shows frame 17 and the local player heals once per
     * second; most movement states clear it on entry with Combat.strike and sendAction 3.
     */
    public boolean isCasting;
    public int animationFrame;
    public int energyMax;
    public boolean isBlocking;
    public boolean hasMount;
    public int rangeX;
    public int rangeY;
    /**
     * Non-local only: player targets received for the current hit, turned into effectBars by
     * buildHitEffects and then set to null.
     */
    public Player[] children;
    /**
     * Selects the alternative sheet of the region-drawn mounts; updateAlertState sets it for item
     * codes 349 to 351.
     */
    public boolean altLook;
    public EntityList fightQueue;
    /**
     * BuffEntry list: each entry's amount is added to both currentHp and energy on every idle tick
     * while App.regenEnabled is set.
     */
    public EntityList charEffectQueue;
    /**
     * Computed by updateProgress. Levels 9 and up spawn idle effects in playAmbient, and 14 and up
     * show auras in drawSprite.
     */
    public int level;
    short codeOffset;
    short rangeMax;
    public short[][] spriteFrames;
    public boolean isActive;
    /**
     * Time of the last healAmount step in the hasMoved branch of update, one step per second.
     */
    public long deadline;
    /**
     * While set, update (idle branch) and drawSprite (connected case) aim GameData's scroll
     * position at this player.
     */
    public boolean cameraLocked;
    public boolean isLocal;
    public MobType focusedMob;
    public EntityList focus;
    public EntityList inventory;
    /**
     * Waypoint queue of Inventory entries: moveTo appends, and the remote branch of update pops
     * one each time the current target is reached.
     */
    public EntityList frames;
    public byte elementType;
    /**
     * Speech bubble model created by showBubble, ticked in update and drawn by draw().
     */
    public SkillTree bubble;
    public Battle2[] effectSlots;
    public int maxEnergy;
    public int healthBase;
    public int animSpeed;
    /**
     * A charged player is skipped by the focus searches and its nameplate is not drawn for others.
     */
    public boolean isCharged;
    public String[][] menuLabels;
    /**
     * Recomputed every 20 ticks by updateClearPath for remote players; while false, drawSprite
     * leaves the plain name out unless a status font is in use.
     */
    private boolean clearOfOthers;
    /**
     * Ghost position and timer: setHitbox stores the old position and sets cooldown to 10, the
     * idle branch of update counts it down, and drawSprite draws the body there while it is above
     * 0.
     */
    private int flashY;
    private int cooldown;
    /**
     * Mount phases run by updateWallSlide in the order arriving, riding, leaving; updateAlertState
     * starts the arrival.
     */
    private boolean mountArriving;
    /**
     * Tick counter for airborne and idle checks, and the target x while in state 5 or 16.
     */
    private int airTimer;
    /**
     * Holds the y where startJump began. updateFall lands only at a row at or below it, and a
     * value of 0 lets it land anywhere.
     */
    private int holdTicks;
    private long nowTime;
    private int flashX;
    /**
     * Values 3 and 4 make isBusy true; 3, 4 and 5 also pick nameplate fonts, and 4 hides the
     * damage popup unless the hit cancels a counter.
     */
    public byte actionState;
    public int flashTicks;
    /**
     * When true, the idle branch of update copies battle.levelIndex into rotation each tick.
     */
    public boolean isEnabled;
    /**
     * Level index a remote planet 2 player uses when its attack mode ends.
     */
    public int rotation;
    /**
     * Ticks to wait before the mount follower is placed again; counted down in update.
     */
    public int pendingDelay;
    /**
     * Both start at -9999, the same value resetTimers writes back; resetTimers also writes it into
     * every listed player's lastY.
     */
    public int lastX;
    public int lastY;
    /**
     * While set (and isNoInput clear), update replaces the normal branch with frame 23, a trail
     * and a once-per-second healAmount countdown, and drawBody may draw the idle glow every frame
     * instead of one in 30.
     */
    public boolean hasMoved;
    /**
     * Frame id of the icon drawBody shows over the head while pkFlag is neither 0 nor -1.
     */
    public int damageDealt;
    /**
     * Duration in ms of the timed modes: setPaused sets 50000, so the 10 s cap in update decides
     * the end unless something lowers it.
     */
    public int damageTaken;
    /**
     * Seconds left in the hasMoved phase; the phase ends once it drops below 0.
     */
    public int healAmount;
    public int chargeAmount;
    /**
     * Last position reported through Loader. Several movement checks compare against it, for
     * example resyncing beyond 96 px in x or 24 in y.
     */
    public int syncedX;
    public int syncedY;
    /**
     * Hover countdown for updateFall: while above 0 the player bobs in place instead of falling.
     */
    public int hoverTicks;
    /**
     * Vertical bob added to the drawn body and mount y. Only state 10 keeps it: every other state
     * resets it to 0 each tick.
     */
    int offsetY;
    /**
     * Slot set of the head layer in drawBody; it also keys lookupFrameValue and selects the
     * red-eye overlay (934), the second head layer (542) and shadow skipping (377).
     */
    public int headPart;
    /**
     * Slot set of the body layer in drawBody.
     */
    public int collisionH;
    /**
     * Slot set of the arm layer in drawBody.
     */
    public int collisionW;
    /**
     * When 0 or more (with state not 14 and aiMode 0), drawBody requests and later draws cached
     * sprites keyed by this value.
     */
    public int attackSprite;
    public int autoFireTicks;
    /**
     * Set for item code 396; the mount is then drawn from the 60 px dragon sheet.
     */
    public boolean dragonMount;
    /**
     * Its id is compared with the dialogState of other players to choose the interactor font for
     * their names.
     */
    public Sprite animator;
    /**
     * Effects attached to this player, at most one per id because addEffect replaces; tickEffects
     * updates them and paintBackEffects and paintFrontEffects draw them by layer.
     */
    private EntityList effects;
    /**
     * Half-width (11) and head probe height (16) used for the wall probes beside the body.
     */
    private int bodyHalfWidth;
    private int bodyTop;
    private int frameCounter;
    /**
     * mountFrame indexes mountFrames and wraps every 8 ticks; mountTick wraps after 1000 and
     * drives pattern frames at half speed.
     */
    private int mountFrame;
    private int mountTick;
    public boolean isBusy;
    public boolean isReady;
    public boolean frozen;
    private boolean mountRiding;
    private boolean mountLeaving;
    /**
     * Set by startHit for 20 ticks, during which update holds displayHp where it is.
     */
    private boolean isBlinking;
    /**
     * Used on scene 50 to switch the follow point of the first listed player between 45 px left
     * and 45 px right of the local player.
     */
    private boolean isFacingLeft;
    /**
     * Set by startDeath2 and cleared by spawnAuraEffect; while set, update and drawSprite return
     * at once.
     */
    private boolean vanished;
    public int animIndex;
    /**
     * Index of the current hitbox in getHitboxes(); drawEffects advances it, and the move ends in
     * advanceFrame once it reaches the length.
     */
    public int comboCount;
    /**
     * Ground point under the player found by findGround, used for the shadow and the mount checks.
     */
    public int homeX;
    public int baseY;
    public int itemIndex;
    public int itemCount;
    public int gold;
    public int exp;
    public int level2;
    public boolean monsterMount;
    /**
     * Nonzero shows a charge effect and skips the rest of the idle branch; castSkill refuses at
     * exactly 32.
     */
    public int chargeLevel;
    int animStep;
    public int maxPower;
    public int power;
    public boolean taskStarted;
    public int levelUpPoints;
    /**
     * HP value shown; it falls toward currentHp gradually and rises to it at once.
     */
    public int displayHp;
    public byte faceDirection;
    /**
     * Selected skill entry: cooldowns, costs, kind, rate and levelIndex are read from it.
     */
    public Battle2 battle;
    public boolean isMoving;
    /**
     * Draw transform of the mount: 0 when facing left, 2 when facing right.
     */
    private int mountTransform;
    /**
     * Sheet family of the region-drawn mount, copied from planet when a flight starts.
     */
    private int mountClass;
    private int mountX;
    private int mountY;
    public byte hitDirection;
    public byte attackDirection;
    /**
     * 0 picks currentZone.primaryFrames and any other value secondaryFrames; set from setMove's
     * second argument.
     */
    private int moveSet;
    /**
     * Ticks in the hover mode: rising for the first 20, holding afterwards.
     */
    private int exitTimer;
    /**
     * Tick budget of the hex and attack modes, which end at 500.
     */
    private int actionTicks;
    private int blinkFrame;
    public boolean isAttacking;
    public byte heightLevel;
    /**
     * 1 changes several paths: remote players move twice as fast, moves 35 to 41 become move 106,
     * the 28 to 34 family uses level 105, and bodyHeight becomes 60.
     */
    public byte aiMode;
    private byte blinkTimer;
    public Pet2 focusedNpc;
    private int mountOffsetX;
    private int mountOffsetY;
    private int mountStartX;
    private int mountTravel;
    private int mountSpeed;
    /**
     * Vertical speed of updateRising, counting up toward 0.
     */
    private int counterF;
    private int blinkCount;
    private int bobTicks;
    private int idleTicks;
    /**
     * Position in the sequence and the frame read from it, kept by stepAnimation.
     */
    private int counterJ;
    private int counterK;
    /**
     * Start of the current second for the bleedTicks countdown.
     */
    private long lastSecTime;
    /**
     * Three overlay layers of a combo frame: A is placed by aimTimer and animOffset, B by layerBX
     * and delayTimer, C by layerCX and layerCY. Each holds its animation, frame index and offsets,
     * and advanceFrame, setMove and drawEffects set and clear them together.
     */
    private int animIndexA;
    private int animIndexB;
    private int animIndexC;
    private int aimTimer;
    private int layerBX;
    private int layerCX;
    private int delayTimer;
    private int layerCY;
    private Animation animFrameA;
    private Animation animFrameB;
    private Animation animFrameC;
    /**
     * Short-lived Equipment spawned by a hitbox moveId from 1 to 99; while it lives, the second
     * end rule of advanceFrame does not fire.
     */
    public Equipment effect;
    /**
     * Missile spawned by a hitbox moveId of 100 or more; while set it blocks new local casts and
     * the target search, and lends its move to buildHitEffects.
     */
    public Missile heldGear;
    public Level currentZone;
    /**
     * Hit bars of the current attack: created by buildHitEffects, applied and stepped by
     * drawFollowers, drawn by paintHitEffects; a bar is dropped once its frame passes its
     * template's length.
     */
    private EffectBar[] effectBars;
    /**
     * Set to 6 by a hit; update counts it down each tick and shows frame 23 meanwhile.
     */
    private byte hitState;
    public boolean isAttackMode;
    private boolean isLogged;
    boolean isConnected;
    /**
     * Time before which the level auras wait; drawSprite sets it 1.5 s ahead whenever it runs
     * outside states 1 and 6.
     */
    private long lastEventTime;
    private boolean isEnemy;
    private boolean isAlly;
    /**
     * Set when the name arrives with a leading '$' or '#', which drawSprite strips; either one
     * picks the special name font and stops playAmbient.
     */
    private boolean hasDollarPrefix;
    private boolean hasHashPrefix;
    /**
     * State the player was in when moveTo queued a waypoint; 10 lets the remote path move straight
     * on to the next waypoint and makes state 6 slide.
     */
    private int moveKind;
    /**
     * Calls left before findNearestTarget searches again; set to 200 while the local player acts.
     */
    private int retryDelay;
    /**
     * Pending link target set by setTarget or setTargetMob, drawn as a line in drawSprite.
     */
    private Player linkedPlayer;
    private MobType linkedMob;
    /**
     * A nonzero pair set by setHome makes the next idle tick call resetTimers with it and then
     * zero both.
     */
    public short blockLeft;
    public short blockRight;
    public short baseX;
    public short baseY2;
    /**
     * Shows the glowFramesB aura instead of the level auras and stops playAmbient.
     */
    public boolean invulnerable;
    /**
     * Icon that follows the player; update eases it toward a point behind and above it.
     */
    public SoundPlayer companionIcon;
    public int posX = 24;
    public int posY = 24;
    public int speedX;
    /**
     * Identity used by sameId and the focus lists. updateClearPath runs only for values of 0 or
     * more, and cycleFocus never lists a player with -114.
     */
    public int charId;
    /**
     * 0, 1 or 2 in the branches shown: it picks the head and body slot sets, ambient and mode
     * effects, the glow sheet and what happens when a timed mode ends.
     */
    public int planet;
    public int currentHp;
    public int fullHp;
    public Sound inventory2;
    public Script taskScript;
    public ItemSlot[] itemSlots;
    public UnitState[] bagItems;
    public UnitState[] boxItems;
    public UnitState[] dialogC;
    public UnitState[][] dialogGrid;
    /**
     * Follower placed 30 px behind and 60 px above; update eases its velX and velY a quarter of
     * the gap per tick toward that point.
     */
    public MobType mount;
    public Item focusedItem;
    /**
     * Non-local only: monster targets of the current hit, turned into effectBars by
     * buildHitEffects and then set to null.
     */
    public MobType[] mobList;
    public byte pkFlag;
    /**
     * Lowered by 1 for each full second update sees, until it reaches 0.
     */
    short bleedTicks;
    private long lastSaveTime;
    /**
     * Current waypoint; local walking and the remote path following in update steer toward it.
     */
    public Inventory moveTarget;
    /**
     * Effect shown while hasPendingHit is set: update rebuilds it every 5 ticks and keeps it at
     * the feet, and drawBody draws it.
     */
    private Effect effectSprite;
    private boolean bobUp;
    private int animOffset;
    /**
     * Set by skill kind 13 unless frozen; update then holds frame 17 and isBusy for 500 ticks.
     */
    public boolean isHexed;
    public boolean isSilenced;
    public boolean hasPendingHit;
    /**
     * While set, updateFall does nothing and castSkill refuses.
     */
    public boolean hasPendingTarget;
    /**
     * Queued position jump from queueCommand, applied by update on the next tick.
     */
    private boolean hasCommand;
    private int commandTimer;
    private short bonusX;
    private short bonusY;
    private byte bonusType;
    /**
     * Set by sendAction: isInPlayArea is false and playAmbient does nothing until resetMovement
     * clears it.
     */
    boolean hidden2;
    public boolean isMarked;
    /**
     * Both this and isCharging2 block local casting and the regen part of the idle branch.
     */
    public boolean isPoisoned;
    public boolean isBurning;
    public boolean isCharging2;
    public boolean isNoInput;
    private int savedHeadPart;
    private int savedCollisionW;
    private int savedCollisionH;
    private int savedAttackSprite;
    private int cycleIndex;
    private long cycleEndTime;

    public Player() {
        state = 5;
        facing = 1;
        bobOffset = 4;
        nameText = "";
        attackCount2 = 22;
        bodyHeight = 32;
        bodyHalfWidth = 11;
        bodyTop = 16;
        isActive = true;
        equipment = new EntityList("vSkill");
        fightQueue = new EntityList("vSkillFight");
        charEffectQueue = new EntityList("vEff char");
        clearOfOthers = true;
        focus = new EntityList("focus");
        // the focus candidates under the name cycleFocus reads
        buffList = focus;
        healthBar = new Bar("", 0);
        bagItems = new UnitState[0];
        boxItems = new UnitState[0];
        // -9999 is the same value resetTimers writes back into lastX and lastY.
        lastX = -9999;
        lastY = -9999;
        isEnabled = true;
        inventory = new EntityList("taskOrders");
        hasMoved = false;
        mountCode = 0;
        // mountFrames ends as {0, 0, 1, 1, 2, 2, 1, 1}; indices 0 and 1 keep the default 0.
        byte[] buffer = new byte[8];
        buffer[2] = 1;
        buffer[3] = 1;
        buffer[4] = 2;
        buffer[5] = 2;
        buffer[6] = 1;
        buffer[7] = 1;
        mountFrames = buffer;
        frames = new EntityList("vMovePoints");
        isReady = true;
        effectSprite = null;
        // Fifteen entries: stepAnimation moves one per drawn frame, so frames 1, 2 and 3 each hold
        // for four draws and the final 2 for three before wrapping.
        animFrames = new int[]{1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 2, 2, 2};
        mountPrefix = "mount_";
        animIndex = -1;
        animFrameA = null;
        animFrameB = null;
        animFrameC = null;
        effect = null;
        heldGear = null;
        frozen = false;
        isMoving = false;
        isAttacking = false;
        isAttackMode = false;
        actionTicks = 0;
        lastEventTime = 0L;
        retryDelay = 0;
        faceDirection = 1;
        heightLevel = 1;
        isHexed = false;
        hasCommand = false;
        commandTimer = 0;
        maxPower = 100;
        savedHeadPart = -1;
        savedCollisionW = -1;
        savedCollisionH = -1;
        savedAttackSprite = -1;
        effects = new EntityList("vEff");
        cycleIndex = 0;
        // 34 entries: four -1 at each end blank the eye, and between them pairs of 0 alternate
        // with pairs of 1.
        int[] tableA = new int[34];
        tableA[0] = -1;
        tableA[1] = -1;
        tableA[2] = -1;
        tableA[3] = -1;
        tableA[6] = 1;
        tableA[7] = 1;
        tableA[10] = 1;
        tableA[11] = 1;
        tableA[14] = 1;
        tableA[15] = 1;
        tableA[18] = 1;
        tableA[19] = 1;
        tableA[22] = 1;
        tableA[23] = 1;
        tableA[26] = 1;
        tableA[27] = 1;
        tableA[30] = -1;
        tableA[31] = -1;
        tableA[32] = -1;
        tableA[33] = -1;
        frameTableA = tableA;
        // 23 entries: four -1 at each end, with pairs of 0 between triples of 1.
        int[] tableB = new int[23];
        tableB[0] = -1;
        tableB[1] = -1;
        tableB[2] = -1;
        tableB[3] = -1;
        tableB[6] = 1;
        tableB[7] = 1;
        tableB[8] = 1;
        tableB[11] = 1;
        tableB[12] = 1;
        tableB[13] = 1;
        tableB[16] = 1;
        tableB[17] = 1;
        tableB[18] = 1;
        tableB[19] = -1;
        tableB[20] = -1;
        tableB[21] = -1;
        tableB[22] = -1;
        frameTableB = tableB;
        // The table used first: 30 entries with two -1 at each end and alternating pairs of 0 and
        // 1 between.
        int[] tableC = new int[30];
        tableC[0] = -1;
        tableC[1] = -1;
        tableC[4] = 1;
        tableC[5] = 1;
        tableC[8] = 1;
        tableC[9] = 1;
        tableC[12] = 1;
        tableC[13] = 1;
        tableC[16] = 1;
        tableC[17] = 1;
        tableC[20] = 1;
        tableC[21] = 1;
        tableC[24] = 1;
        tableC[25] = 1;
        tableC[28] = -1;
        tableC[29] = -1;
        activeFrames = tableC;
        // Final state is 6, replacing the 5 set at the top, so a new player starts in state 6.
        state = 6;
    }

    private static int absValue(int i) {
        if (i > 0) return i;
        return -i;
    }

    public static void refreshTarget() {
        // moveFlag becomes moveSet through setMove: 1, when not standing on a tile with flag 2,
        // selects the hitboxes' secondaryFrames, 0 the primary ones.
        int moveFlag = 0;
        GameScreen.getInstance().selectedIndex = 0;
        Player player = getInstance();
        // Needs the local player's battle to be set; its levelIndex picks the move from
        // GameScreen.levels.
        Level move = GameScreen.levels[getInstance().battle.levelIndex];
        if (!TileMap.hasTileFlag(getInstance().posX, getInstance().posY, 2)) {
            moveFlag = 1;
        }
        player.setMove(move, moveFlag);
    }

    /**
     * Returns the first effect with the id, or null; removeObject uses it to find what to remove.
     */
    private Effect findEffectById(int targetId) {
        Effect fx;
        for (int i = 0; i < effects.size(); i++) {
            fx = (Effect) effects.elementAt(i);
            if (fx.id == targetId) {
                return fx;
            }
        }
        fx = null;
        return fx;
    }

    /**
     * Draws the red-eye overlay for head part 934 in state 1 or 6; the sprite sheet
     * is loaded on the first call and drawn from the next one on.
     */
    private void drawRedEye(ScaledGraphics g,
                            int x, int y, int dir, int anchor) {
        if (headPart == 934 && (state == 1 || state == 6)) {
            if (redEyeSprite != null && redEyeSprite.image != null) {
                // The cycle index and this test follow whichever table update currently holds in
                // activeFrames; an entry of -1 leaves the eye out for that tick.
                if (activeFrames[cycleIndex] != -1) {
                    int eyeDelta;
                    // dir is the flip value drawBody passes: 2 for a mirrored body puts the eye 8
                    // px to the left instead of the right, and the eye sits 15 px below the head
                    // anchor.
                    if (dir == 2) {
                        eyeDelta = -8;
                    } else {
                        eyeDelta = 8;
                    }
                    redEyeSprite.draw(activeFrames[cycleIndex],
                            eyeDelta + x, y + 15, dir, anchor, g);
                }
            } else {
                redEyeSprite = new EffectSprite(ImageLoader.loadImage("/redeye.png"), 14, 10);
            }
        }
    }

    public static Selection selection;
    public Action pendingAction;
    public int x;
    public int y;
    short animBase;
    public boolean selectable;

    /**
     * For the local player, derives look flags from the first bag item of kind 23 or 24. For
     * any player with hasMount set, it then watches sideways travel and may start a flight.
     */
    private void updateAlertState()
    {
        if (this.isLocal)
        {
            // With no matching item, code stays -1 and found stays false, so hasMount ends
            // false.
            short code = -1;
            boolean found = false;
            // the first bag item of kind 23 or 24 decides the look
            for (int i = 0; i < this.bagItems.length; i++)
            {
                if (this.bagItems[i] != null && (this.bagItems[i].info.kind == 24 || this.bagItems[i].info.kind == 23))
                {
                    if (this.bagItems[i].info.relativeId >= 0)
                    {
                        // Example: relativeId 4 gives code 30004 with the base of 30000, which the
                        // draw code turns back into the offset 4 in the animation name.
                        code = (short) (this.bagItems[i].info.relativeId + Player.mountCodeBase);
                    }
                    else
                    {
                        // With mountCodeBase at 30000, a non-negative relativeId always gives at
                        // least 30000, so the small codes tested below can only come from this
                        // itemId branch.
                        code = this.bagItems[i].info.itemId;
                    }
                    found = true;
                    break;
                }
            }

            // All four look fields are reset before the decision, so switching items never leaves
            // a flag set by the previous item.
            this.altLook = false;
            this.monsterMount = false;
            this.dragonMount = false;
            this.mountCode = -1;

            // At most one outcome applies: 349 to 351 give altLook, 396 dragonMount, 532 monsterMount,
            // and other codes at or above mountCodeBase become mountCode.
            if (code != 349 && code != 350 && code != 351)
            {
                if (code == 396)
                {
                    this.dragonMount = true;
                }

                else if (code == 532)
                {
                    this.monsterMount = true;
                }

                else if (code >= Player.mountCodeBase)
                {
                    this.mountCode = code;
                }
            }

            else
            {
                this.altLook = true;
            }

            this.hasMount = found;
            // On these maps hasMount stays off even with a matching item.
            if (MapInfo.mapId == 112 || MapInfo.mapId == 113 || MapInfo.mapId == 51
                    || MapInfo.mapId == 103)
            {
                this.hasMount = false;
            }
        }

        // This part also runs for non-local players, using hasMount as set elsewhere.
        if (this.hasMount)
        {
            // Within 20 pixels of baseY the reference x is re-taken, so sideways travel is
            // measured only from the last point near that line.
            if (this.baseY - this.posY <= 20)
            {
                this.mountStartX = this.posX;
            }

            // mountTravel is only refreshed while under 100, so once it reaches 100 this method stops
            // updating it and the 70 threshold stays met.
            if (this.mountTravel < 100)
            {
                this.mountTravel = MathUtil.abs(this.mountStartX - this.posX);
            }

            // Flight starts only after at least 70 pixels of sideways travel while more than 30
            // above baseY, and not while the mount arrives or leaves. Example: mountStartX 100 and
            // posX 175 give mountTravel 75.
            if (this.mountTravel >= 70 && this.baseY - this.posY > 30 && !this.mountArriving && !this.mountLeaving)
            {
                final int direction = this.facing;
                final int planet = this.planet;
                this.mountTransform = direction;
                this.mountClass = planet;
                this.mountSpeed = 30;
                // A negative facing aims beyond the right screen edge, and facing 1 aims 100
                // pixels left of the camera. Any other facing keeps mountTransform equal to facing
                // and leaves mountX and mountOffsetX as before.
                if (this.mountTransform < 0)
                {
                    this.mountTransform = 0;
                    this.mountX = GameData.cameraX + App.screenWidth + 50;
                    this.mountOffsetX = -20;
                }
                else if (this.mountTransform == 1)
                {
                    this.mountTransform = 2;
                    this.mountX = GameData.cameraX - 100;
                    this.mountOffsetX = -30;
                }
                this.mountOffsetY = -17;
                // The mount starts level with the player, and mountFrame and mountTick restart so
                // its animation begins at its first row.
                this.mountY = this.posY;
                this.mountFrame = 0;
                this.mountTick = 0;
                this.mountRiding = false;
                this.mountLeaving = false;
                // Setting mountArriving makes the condition above fail on later calls, so the flight
                // is started only once until mountArriving is cleared.
                this.mountArriving = true;
            }
        }
    }

    /**
     * Sets hoverTicks to 40 when nothing solid lies below the feet.
     */
    private void checkBlockedAhead()
    {
        // Stays true only if no probe finds ground or the bottom edge.
        boolean falling = true;
        // looks up to 150 pixels below for solid ground or the map's bottom edge
        for (int i = 0; i < 150; i += 24)
        {
            if ((MapInfo.getTileFlags(this.posX, this.posY + i) & 2) == 2)
            {
                falling = false;
                break;
            }

            // A probe lower than one row above the map bottom counts as ground, so no hover starts
            // near the bottom edge.
            if (this.posY + i > MapInfo.heightInTiles * MapInfo.tileSize - 24)
            {
                falling = false;
                break;
            }
        }

        if (falling)
        {
            // updateFall spends these 40 ticks bobbing in place before gravity resumes.
            this.hoverTicks = 40;
        }
    }

    /**
     * Auto-targeting for the local player, called from update on idle ticks unless
     * Config.pendingCheck is set. Searches run in the order pets, items, monsters, players; each
     * kind keeps its current focus while it is still in range (keepTarget then drops the others
     * and the method returns), and otherwise picks the nearest candidate by the larger of |dx| and
     * |dy|.
     */
    private void findNearestTarget()
    {
        // Reads getInstance() rather than this. While the local player has a move, a one-shot
        // animation or a missile, retryDelay is set to 200 instead, so the search waits that many
        // calls after the action ends.
        if (getInstance().currentMove == null && getInstance().currentAnim == null && getInstance().heldGear == null)
        {
            if (this.retryDelay > 0)
            {
                this.retryDelay--;
            }

            else
            {
                // A locked focused player in state 15, or one that is charged, is dropped before the
                // search.
                if (Player.focusLocked && this.focusedPlayer != null && (this.focusedPlayer.state == 15 || this.focusedPlayer.isCharged))
                {
                    this.focusedPlayer = null;
                }

                // Searches run on odd ticks only, and only while the current focused player cannot be
                // interacted with.
                if (App.tick % 2 != 0 && !canAttack(this.focusedPlayer))
                {
                    int extraTop;
                    // Bar modes 0, 1, 3 and 5 raise the top of the reach box by 40 px through
                    // extraTop.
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
                    // Screen box with 10 px slack left, right and below the view; its bottom stops
                    // hudHeight above the screen bottom, plus the slack.
                    int screenLeft = GameData.cameraX - 10;
                    int screenRight = GameData.cameraX + App.screenWidth + 10;
                    int screenTop = GameData.cameraY;
                    int screenBottom = GameData.cameraY + App.screenHeight - GameData.hudHeight + 10;
                    // A locked focus survives as long as any focused target lies inside the screen
                    // box, and the method returns without searching; once none does, the lock is
                    // dropped and the normal search runs.
                    if (Player.focusLocked)
                    {
                        if (this.focusedMob != null && this.focusedMob.state != 1 && this.focusedMob.state != 0
                                && screenLeft <= this.focusedMob.x && this.focusedMob.x <= screenRight
                                && screenTop <= this.focusedMob.y && this.focusedMob.y <= screenBottom
                                || this.focusedNpc != null && screenLeft <= this.focusedNpc.posX
                                && this.focusedNpc.posX <= screenRight && screenTop <= this.focusedNpc.posY
                                && this.focusedNpc.posY <= screenBottom
                                || this.focusedPlayer != null && screenLeft <= this.focusedPlayer.posX && this.focusedPlayer.posX <= screenRight
                                && screenTop <= this.focusedPlayer.posY && this.focusedPlayer.posY <= screenBottom
                                || this.focusedItem != null && screenLeft <= this.focusedItem.x && this.focusedItem.x <= screenRight
                                && screenTop <= this.focusedItem.y && this.focusedItem.y <= screenBottom)
                        {
                            return;
                        }

                        Player.focusLocked = false;
                    }

                    // Default pet box: 80 px to each side and 30 px up and down; category 6 pets
                    // shrink it to 20 by 10.
                    int left = getInstance().posX - 80;
                    int right = getInstance().posX + 80;
                    int top = getInstance().posY - 30;
                    int bottom = getInstance().posY + 30;
                    if (this.focusedNpc != null)
                    {
                        if (this.focusedNpc.template.category == 6)
                        {
                            left = getInstance().posX - 20;
                            right = getInstance().posX + 20;
                            top = getInstance().posY - 10;
                            bottom = getInstance().posY + 10;
                        }
                    }

                    // the range of the last living pet checked is kept for the item search
                    if (this.focusedNpc == null)
                    {
                        for (int i = 0; i < GameData.pets.size(); i++)
                        {
                            final Pet2 pet = (Pet2) GameData.pets.elementAt(i);
                            if (pet.state != 15)
                            {
                                // Distance is the larger of |dx| and |dy|: dx 30 and dy 12 give
                                // 30.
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

                                // The first pet in range is taken because focusedNpc is null.
                                // Later pets replace it only when strictly closer, so on a tie the
                                // earlier pet wins.
                                if (left <= pet.posX && pet.posX <= right && top <= pet.posY && pet.posY <= bottom
                                        && (this.focusedNpc == null || distance < distances[1]))
                                {
                                    this.focusedNpc = pet;
                                    distances[1] = distance;
                                }
                            }
                        }
                    }

                    else
                    {
                        // A current pet focus still inside the box is kept: keepTarget(1) clears
                        // the other kinds and the search ends.
                        if (left <= this.focusedNpc.posX && this.focusedNpc.posX <= right && top <= this.focusedNpc.posY
                                && this.focusedNpc.posY <= bottom)
                        {
                            keepTarget(1);
                            return;
                        }

                        // clearTarget drops focusedNpc only for the local player; the loop then
                        // looks for a new pet with the same rules as the first search.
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
                                        && (this.focusedNpc == null || distance < distances[1]))
                                {
                                    this.focusedNpc = pet;
                                    distances[1] = distance;
                                }
                            }
                        }
                    }

                    // Items must be within 48 px on both axes. During an active battle with a
                    // nonzero battleMode only items of kind 9 qualify.
                    if (this.focusedItem == null)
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

                            if (dx <= 48 && dy <= 48 && (this.focusedItem == null || distance < distances[3]))
                            {
                                if (GameData.getCurrent().battleMode != 0)
                                {
                                    GameData.getCurrent();
                                    if (GameData.isBattleActive() && item.info.kind != 9)
                                    {
                                        continue;
                                    }
                                }

                                this.focusedItem = item;
                                distances[3] = distance;
                            }
                        }
                    }

                    else
                    {
                        // A current item focus is kept only while inside the box left over from
                        // the pet search, not the 48 px square used to find new items.
                        if (left <= this.focusedItem.x && this.focusedItem.x <= right && top <= this.focusedItem.y
                                && this.focusedItem.y <= bottom)
                        {
                            keepTarget(3);
                            return;
                        }

                        this.focusedItem = null;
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
                                    && (this.focusedItem == null || distance < distances[3]))
                            {
                                if (GameData.getCurrent().battleMode != 0)
                                {
                                    GameData.getCurrent();
                                    if (GameData.isBattleActive() && item.info.kind != 9)
                                    {
                                        continue;
                                    }
                                }

                                this.focusedItem = item;
                                distances[3] = distance;
                            }
                        }
                    }

                    // Reach box for monsters and players, sized from getWidth 24 and getHeight 32:
                    // 34 px to each side and 52 px up (92 with extraTop 40). The bottom would be
                    // 52 px down but is capped to 30 px below the feet, so it always ends at 30.
                    final int reachLeft = getInstance().posX - getInstance().getWidth() - 10;
                    final int reachRight = getInstance().posX + getInstance().getWidth() + 10;
                    final int reachTop = getInstance().posY - getInstance().getHeight() - extraTop - 20;
                    int reachBottom = getInstance().posY + getInstance().getHeight() + 20;
                    if (reachBottom > getInstance().posY + 30)
                    {
                        reachBottom = getInstance().posY + 30;
                    }

                    if (this.focusedMob == null)
                    {
                        for (int i = 0; i < GameData.mobs.size(); i++)
                        {
                            final MobType monster = (MobType) GameData.mobs.elementAt(i);
                            int distance = Math.abs(getInstance().posX - monster.x);
                            final int dy = Math.abs(getInstance().posY - monster.y);
                            if (dy >= distance)
                            {
                                distance = dy;
                            }

                            if (reachLeft <= monster.x && monster.x <= reachRight && reachTop <= monster.y
                                    && monster.y <= reachBottom
                                    && (this.focusedMob == null || distance < distances[0]))
                            {
                                this.focusedMob = monster;
                                distances[0] = distance;
                            }
                        }
                    }

                    else
                    {
                        // A monster in state 0 or 1 is never kept; one in any other state inside
                        // the reach box is.
                        if (this.focusedMob.state != 1 && this.focusedMob.state != 0
                                && reachLeft <= this.focusedMob.x && this.focusedMob.x <= reachRight
                                && reachTop <= this.focusedMob.y && this.focusedMob.y <= reachBottom)
                        {
                            keepTarget(0);
                            return;
                        }

                        this.focusedMob = null;
                        for (int i = 0; i < GameData.mobs.size(); i++)
                        {
                            final MobType monster = (MobType) GameData.mobs.elementAt(i);
                            int distance = Math.abs(getInstance().posX - monster.x);
                            final int dy = Math.abs(getInstance().posY - monster.y);
                            if (dy >= distance)
                            {
                                distance = dy;
                            }

                            if (reachLeft <= monster.x && monster.x <= reachRight && reachTop <= monster.y
                                    && monster.y <= reachBottom
                                    && (this.focusedMob == null || distance < distances[0]))
                            {
                                this.focusedMob = monster;
                                distances[0] = distance;
                            }
                        }
                    }

                    if (this.focusedPlayer == null)
                    {
                        for (int i = 0; i < GameData.players.size(); i++)
                        {
                            final Player player1 = (Player) GameData.players.elementAt(i);
                            // While blockLeft or blockRight is nonzero, no player can be focused.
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
                                        && (this.focusedPlayer == null || distance < distances[2]))
                                {
                                    this.focusedPlayer = player1;
                                    distances[2] = distance;
                                }
                            }
                        }
                    }

                    else
                    {
                        // A kept player must still be in reach, not in state 15 and not charged.
                        if (reachLeft <= this.focusedPlayer.posX && this.focusedPlayer.posX <= reachRight
                                && reachTop <= this.focusedPlayer.posY && this.focusedPlayer.posY <= reachBottom
                                && this.focusedPlayer.state != 15 && !this.focusedPlayer.isCharged)
                        {
                            keepTarget(2);
                            return;
                        }

                        this.focusedPlayer = null;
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
                                        && (this.focusedPlayer == null || distance < distances[2]))
                                {
                                    this.focusedPlayer = player2;
                                    distances[2] = distance;
                                }
                            }
                        }
                    }

                    // Picks the kind with the smallest recorded distance, -1 meaning none found.
                    // Ties keep the earlier kind in the order monster, pet, player, item: {-1, 20,
                    // 15, -1} gives 2 and {12, 12, -1, -1} gives 0. With nothing found best stays
                    // -1 and keepTarget changes nothing.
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

                    keepTarget(best);
                    // A busy local player (actionState 3 or 4) keeps only a selectable monster or
                    // a player; pet and item focus are dropped.
                    if (this.isLocal && isBusy())
                    {
                        if (this.focusedMob != null && !this.focusedMob.selectable)
                        {
                            this.focusedMob = null;
                        }

                        this.focusedNpc = null;
                        this.focusedItem = null;
                    }
                    return;
                }
            }
        }

        else
        {
            // Applies while the local player acts; the countdown begins only once it is idle
            // again.
            this.retryDelay = 200;
        }
    }

    /**
     * Drops the pet focus of the local player only; unless the sticky focus option is on, the
     * shared selection goes with it. For other players it does nothing.
     */
    private void clearTarget()
    {
        if (this.isLocal && this.focusedNpc != null)
        {
            if (!App.options.stickyFocus)
            {
                Player.selection = null;
            }

            this.focusedNpc = null;
        }
    }

    /**
     * A focus on a monster, pet, item or player moves to the entry of its id in its list (just
     * replaced), so it follows that entry's place and hp; with no such entry it goes.
     */
    public void dropGoneTargets()
    {
        this.focusedMob = (MobType) sameId(GameData.mobs, this.focusedMob);
        // Checked before the reassignment below, so a vanished pet focus is removed through
        // clearTarget, which also clears the selection unless focus is sticky.
        if (sameId(GameData.pets, this.focusedNpc) == null)
        {
            clearTarget();
        }

        this.focusedNpc = (Pet2) sameId(GameData.pets, this.focusedNpc);
        this.focusedItem = (Item) sameId(GameData.items, this.focusedItem);
        this.focusedPlayer = (Player) sameId(GameData.players, this.focusedPlayer);
    }

    /** The entry of the list with the id of focus (a monster's id, an item's, a character's), or null. */
    private static Object sameId(Vector list, Object focus)
    {
        for (int i = 0; focus != null && i < list.size(); i++)
        {
            Object entry = list.elementAt(i);
            // A Pet2 focus falls through to the last test, so pets are matched by charId like
            // players. Each entry is cast to the focus's type, so the list must hold only entries
            // of that type.
            if (focus instanceof MobType ? ((MobType) entry).id == ((MobType) focus).id
                    : focus instanceof Item ? ((Item) entry).info.id == ((Item) focus).info.id
                    : ((Player) entry).charId == ((Player) focus).charId)
            {
                return entry;
            }
        }

        return null;
    }

    private void updateSurroundings()
    {
        if (!App.frozen)
        {
            // Tiles with flag 1024 under the feet are activated both just below and 2 px above the
            // feet; flag 512 is checked one tile to each side. Nothing happens while App.frozen is
            // set.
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
        // Every attached effect is updated once per tick, in list order.
        for (int i = 0; i < this.effects.size(); i++)
        {
            ((Effect) this.effects.elementAt(i)).update();
        }

    }

    private void flushPending()
    {
        if (this.pendingAction != null)
        {
            // The field is cleared before the action runs, so an action that queues a new one
            // keeps it.
            final Action action = this.pendingAction;
            this.pendingAction = null;
            action.update();
        }
    }

    /**
     * Every 20 ticks, and only while charId is at least 0, clearOfOthers is recomputed. It ends false when
     * another player shares the row within 35, or stands 1 to 31 above within 24, or a pet shares
     * the row within 24.
     */
    private void updateClearPath()
    {
        if (App.tick % 20 == 0 && this.charId >= 0)
        {
            this.clearOfOthers = true;
            for (int i = 0; i < GameData.players.size(); i++)
            {
                Player player1;
                try
                {
                    // An entry that cannot be read counts as absent.
                    player1 = (Player) GameData.players.elementAt(i);
                }
                catch (Exception e)
                {
                    player1 = null;
                }

                // Example of the second test: this player at y 200 and the other at y 180 give 20,
                // which is between 1 and 31, so an x gap under 24 marks the path as not clear.
                if (player1 != null && !player1.equals(this)
                        && (player1.posY == this.posY && MathUtil.abs(player1.posX - this.posX) < 35
                        || this.posY - player1.posY < 32 && this.posY - player1.posY > 0
                        && MathUtil.abs(player1.posX - this.posX) < 24))
                {
                    this.clearOfOthers = false;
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
                    this.clearOfOthers = false;
                }
            }
        }
    }

    private void drawFollowers()
    {
        if (this.effectBars != null)
        {
            for (int i = 0; i < this.effectBars.length; i++)
            {
                if (this.effectBars[i] != null)
                {
                    // A monster hit takes precedence, so player is not handled while mob
                    // is set.
                    if (this.effectBars[i].mob != null)
                    {
                        // applied makes the hit fire once per bar, on the first call after the bar
                        // is created; the frame still advances on every call.
                        if (!this.effectBars[i].applied)
                        {
                            this.effectBars[i].mob.refresh();
                            this.effectBars[i].mob.attacker = this;
                            if (this.isLocal)
                            {
                                getInstance();
                                getInstance();
                                new Random().nextInt(11);
                            }

                            // The effect is placed half the monster's bodyHeight above its feet,
                            // or, for a custom offset, that offset plus 20 above them.
                            int offsetY = this.effectBars[i].mob.bodyHeight >> 1;
                            if (this.effectBars[i].mob.hasCustomOffset())
                            {
                                offsetY = this.effectBars[i].mob.getOffsetY() + 20;
                            }

                            GameData.showHitEffect(this.effectBars[i].mob.x,
                                    this.effectBars[i].mob.y - offsetY, this.facing);
                            this.effectBars[i].applied = true;
                        }
                    }
                    else if (this.effectBars[i].player != null && !this.effectBars[i].applied)
                    {
                        // startHit runs only for a target whose hp is 0 or more; the hit effect
                        // shows either way.
                        if (this.effectBars[i].player.hp >= 0)
                        {
                            this.effectBars[i].player.startHit();
                        }

                        GameData.showHitEffect(this.effectBars[i].player.posX,
                                this.effectBars[i].player.posY - (this.effectBars[i].player.bodyHeight >> 1), this.facing);
                        this.effectBars[i].applied = true;
                    }

                    // Bars advance one frame per call; once frame reaches the template's frame
                    // count the slot is set to null.
                    this.effectBars[i].frame++;
                    if (this.effectBars[i].frame >= this.effectBars[i].template.frames.length)
                    {
                        this.effectBars[i] = null;
                    }
                }
            }

        }

        // The one-shot animation advances on even ticks only, so a 6-frame animation lasts about
        // 12 ticks.
        if (this.animIndex >= 0 && this.currentAnim != null && App.tick % 2 == 0)
        {
            this.animIndex++;
            if (this.animIndex >= this.currentAnim.frames.length)
            {
                this.animIndex = -1;
                this.currentAnim = null;
            }
        }
    }
    public int health;
    private int[] frameData;
    public boolean enabled;
    public String displayName;
    public String description;
    public Animation animation;
    public EntityList entities;

    /**
     * Per-tick combo driver, called from update in the attack, hover and idle branches. It ends a
     * finished move, starts the layer animations and spawns for the current hitbox, builds hit
     * effects on the last hitbox, and for remote players keeps spacing and facing toward the
     * focus. It does nothing in states 14 and 5.
     */
    private void advanceFrame() {
        if (this.state == 14 || this.state == 5) return;
        // The move ends when the focused player passes canInteractWith and is in state 14, or when the
        // focused monster is in state 0. Only non-local players get a new state; the local player
        // keeps its state but loses all move data.
        if (this.currentMove != null && (this.focusedPlayer != null && Player.canAttack(this.focusedPlayer) && this.focusedPlayer.state == 14 || this.focusedMob != null && this.focusedMob.state == 0)) {
            if (!this.isLocal) {
                // Bit 2 of the tile underfoot chooses state 1 over 6. When that bit is clear,
                // hoverTicks is also set to 5 further down.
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
            this.focusedMob = null;
            this.focusedPlayer = null;
            this.effectBars = null;
            this.moveTarget = null;
            this.effect = null;
            if ((Collision.tileFlags(this.posX, this.posY) & 2) != 2) {
                this.hoverTicks = 5;
            }
        }
        // This second end fires once comboCount has run past the last hitbox with no effect live.
        // Unlike the first, it keeps the focused monster and player, effect bars and moveTarget.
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
                this.hoverTicks = 5;
            }
        }
        // Without a move, or with comboCount outside the hitbox array, there is nothing to start.
        AnimFrame[] hitboxes = this.getHitboxes();
        if (hitboxes == null || this.comboCount < 0 || this.comboCount > hitboxes.length - 1)
            return;
        // Animation ids are 1-based and 0 means the hitbox does not start that layer. Starting one
        // resets its offsets and frame, so drawEffects reads them fresh from the hitbox.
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
        // moveId 0 spawns nothing; 1 to 99 create an Equipment from equipmentData[moveId - 1] with
        // lifetime 10 at the hitbox offset; 100 and up fire a missile of kind moveId - 100.
        if (hitboxes != null && hitboxes[index] != null && index >= 0 && index <= hitboxes.length-1 && hitboxes[index].moveId != 0) {
            int moveId = hitboxes[index].moveId;
            if (moveId >= 100) {
                // A focused monster wins over a focused player as the missile target.
                Drawable target = this.focusedMob == null ? this.focusedPlayer : this.focusedMob;
                if (target != null) {
                    int targetOffset;
                    int dX = MathUtil.abs(target.getX() - this.posX);
                    int dY = MathUtil.abs(target.getY() - this.posY);
                    // A mostly horizontal target (dx above four times dy) gets no vertical offset,
                    // otherwise 3 px toward it. Example: dx 50 and dy 10 give 50 > 40, so 0; dx 30
                    // and dy 10 give 3 or -3. A flying Pet2 target overrides that with -20.
                    if (dX > (dY << 2)) {
                        targetOffset = 0;
                    } else {
                        targetOffset = target.getY() < this.posY ? -3 : 3;
                        if (target instanceof Pet2 && ((Pet2)target).flying) {
                            targetOffset = -20;
                        }
                    }
                    // The missile starts at the hitbox x offset less 10, mirrored by facing:
                    // offsetX 30 with facing -1 gives posX - 20.
                    this.heldGear = new Missile(this, moveId - 100, this.currentZone, this.posX + (hitboxes[index].offsetX - 10) * this.facing, this.posY + hitboxes[index].offsetY + targetOffset);
                    if (this.battle != null) {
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
                    this.stopActions();
                }
            } else {
                // Equipment ids are 1-based indexes into equipmentData.
                this.effect = new Equipment(this, GameData.equipmentData[moveId - 1]);
                this.effect.lifetime = 10;
                this.effect.posX = this.posX + hitboxes[index].offsetX;
                this.effect.posY = this.posY + hitboxes[index].offsetY;
            }
        }
        // && binds tighter than ||, so the requirement that no effect and no missile be live
        // applies only to the local-player-focus case. A focused monster, or a focused player of a non-local
        // player, builds the target list on the last hitbox regardless.
        if ((this.focusedMob != null || !this.isLocal && this.focusedPlayer != null || this.isLocal && this.focusedPlayer != null && (Player.canAttack(this.focusedPlayer) || this.hasBuffSkill()) && this.effect == null && this.heldGear == null) && this.comboCount == hitboxes.length - 1) {
            this.buildHitEffects();
        }
        // Only remote players adjust position and facing here.
        if (this.isLocal) return;
        Drawable focus = this.focusedMob != null ? this.focusedMob : (this.focusedPlayer != null ? this.focusedPlayer : null);
        if (focus != null) {
            // Keeps at least 10 px between this player and its focus by stepping 10 px away, then
            // faces it. Example: focus at x 105 and posX 100 give a gap of 5, so posX becomes 90
            // and facing 1.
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

    /** Clears the task script, removes the bag items of type 8 and resets Pet2. */
    public static void clearTransients() {
        Player.getInstance().taskScript = null;
        for (int i = 0; i < Player.getInstance().bagItems.length; ++i) {
            // Slots are only cleared, not compacted, so later bag items keep their indexes.
            if (Player.getInstance().bagItems[i] == null || Player.getInstance().bagItems[i].info.type != 8) continue;
            Player.getInstance().bagItems[i] = null;
        }
        Pet2.reset();
    }

    /**
     * speedX decays by one toward 0 at the end of each tick.
     */
    private void updateVertical() {
        this.idleTicks = 0;
        this.stateTimer++;
        // Wall probes sit bodyHalfWidth to the side and bodyTop above the feet: flag 4 blocks
        // moving right, flag 8 moving left, and either stops sideways speed.
        if (this.facing == 1) {
            if ((Collision.tileFlags(this.posX + this.bodyHalfWidth, this.posY - this.bodyTop) & 4) == 4) {
                this.speedX = 0;
            }
        } else if ((Collision.tileFlags(this.posX - this.bodyHalfWidth, this.posY - this.bodyTop) & 8) == 8) {
            this.speedX = 0;
        }
        // Flag 8192 at bodyHeight - 24 above the feet: without ground (flag 2) the player starts
        // falling in state 4, with ground it is snapped to its row.
        if (this.posY > this.bodyHeight && Collision.hasFlag(this.posX, this.posY - this.bodyHeight + 24, 8192)) {
            if (!Collision.hasFlag(this.posX, this.posY, 2)) {
                this.state = 4;
                this.stateTimer = 0;
                this.airTimer = 0;
                this.speedY = 1;
            } else {
                this.posY = Collision.alignToRow(this.posY);
            }
        }
        this.posX += this.speedX;
        this.posY += this.speedY;
        if (this.posY < 0) {
            this.speedY = 0;
            this.posY = 0;
        }
        // Zero vertical speed over a tile without flag 2 starts a fall with half of bobOffset: 2
        // px per tick in the facing direction with bobOffset 4.
        if (this.speedY == 0) {
            if ((Collision.tileFlags(this.posX, this.posY) & 2) != 2) {
                this.state = 4;
                this.speedX = (this.bobOffset >> 1) * this.facing;
                this.airTimer = 0;
                this.stateTimer = 0;
            }
        } else if (this.speedY < 0) {
            // Upward speed slows by 1 per tick and jumps from 0 to 1, so there is no tick at rest:
            // -3 runs -2, -1, then 1.
            ++this.speedY;
            if (this.speedY == 0) {
                this.speedY = 1;
            }
        } else {
            // Falling speed grows by 1 every fifth tick and is capped at 3 px per tick.
            if (this.speedY < 20 && this.stateTimer % 5 == 0) {
                ++this.speedY;
            }
            if (this.speedY > 3) {
                this.speedY = 3;
            }
            // Lands when ground lies 3 px below and the player has not passed that tile's aligned
            // top; landing clears both speeds.
            if ((Collision.tileFlags(this.posX, this.posY + 3) & 2) == 2 && this.posY <= Collision.alignToTile(this.posY + 3)) {
                this.speedY = 0;
                this.speedX = 0;
                this.posY = Collision.alignToTile(this.posY + 3);
            }
        }
        if (this.speedX > 0) {
            --this.speedX;
        } else if (this.speedX < 0) {
            ++this.speedX;
        }
    }

    /**
     * State 9: moves sideways by speedX mirrored by facing and vertically by counterF, which rises
     * by 1 each tick; when it reaches 0 the player switches to state 6.
     */
    private void updateRising() {
        this.hasMoved = false;
        // Entering this state ends a kind 8 cast: the toggle is cleared and action 3 is sent.
        if (this.isCasting) {
            this.isCasting = false;
            Combat.trigger();
            Loader.getInstance().sendAction((byte)3);
        }
        this.posX += this.speedX * this.facing;
        this.posY += this.counterF;
        ++this.counterF;
        if (this.stateTimer == 0) {
            this.animationFrame = 7;
        } else {
            this.animationFrame = 23;
        }
        // The last four ticks before counterF reaches 0 show frames 8, 9, 10 and 11; earlier ticks
        // show 7 on the first tick and 23 after.
        if (this.counterF == -3) {
            this.animationFrame = 8;
        } else if (this.counterF == -2) {
            this.animationFrame = 9;
        } else if (this.counterF == -1) {
            this.animationFrame = 10;
        } else if (this.counterF == 0) {
            this.animationFrame = 11;
        }
        // This step relies on at least one queued waypoint: its kind is set to 4, which the remote
        // path follows as a fall.
        if (this.counterF == 0) {
            this.state = 6;
            this.stance = 0;
            ((Inventory) this.frames.firstElement()).kind = 4;
            this.stateTimer = 0;
            this.speedY = 1;
        }
    }

    /** Spawns idle effects once the level is at least 9 and below 14, unless
     * the overlay, a lock or one of the blocking flags is active. */
    private void playAmbient() {
        if (App.overlay.visible || this.invulnerable || this.hidden2 || this.hasCommand || this.hasDollarPrefix || this.hasHashPrefix || App.locked || this.aiMode == 1) return;
        // idleTicks counts only calls that pass the blocking checks; movement states reset it to
        // 0.
        ++this.idleTicks;
        if (this.level >= 14) return;
        // At exactly 40 and 50 idle ticks two sparks are spawned 8 px to each side and a dust puff
        // at the feet.
        if (this.level >= 9 && !App.locked && (this.idleTicks == 40 || this.idleTicks == 50)) {
            App.effects().spawn(-1, this.posX + 8, this.posY);
            App.effects().spawn(1, this.posX - 8, this.posY);
            this.spawnDust(1);
        }
        // After 50 ticks the spawns repeat on frame counts chosen by planet, and level 13 or
        // higher adds a second spawn.
        if (this.idleTicks > 50 && this.level >= 9) {
            if (this.planet == 0) {
                if (App.frameCount % 25 == 0) {
                    Battle.spawnOn(114, this, 1);
                }
                if (this.level >= 13 && App.frameCount % 4 == 0) {
                    Battle.spawnOn(132, this, 1);
                }
            }
            if (this.planet == 1) {
                if (App.frameCount % 4 == 0) {
                    Battle.spawnOn(132, this, 1);
                }
                if (this.level >= 13 && App.frameCount % 7 == 0) {
                    Battle.spawnOn(131, this, 1);
                }
            }
            if (this.planet == 2) {
                if (App.frameCount % 7 == 0) {
                    Battle.spawnOn(131, this, 1);
                }
                if (this.level >= 13 && App.frameCount % 25 == 0) {
                    Battle.spawnOn(114, this, 1);
                }
            }
        }
    }

    /**
     * Standing reset used for remote players and by some landings: state 6 with speeds and timers
     * cleared.
     */
    private void resetState2() {
        this.state = 6;
        this.stance = 0;
        this.speedX = 0;
        this.speedY = 0;
        this.airTimer = 0;
        this.stateTimer = 0;
    }

    /**
     * Here speedY is negative and counts up to 0, capped at 0. Reaching 0 starts a jump for the
     * local player and resets any other.
     */
    private void updateGround() {
        // The mount flight check also runs while in this state.
        this.updateAlertState();
        this.spawnDust(3);
        this.idleTicks = 0;
        this.hasMoved = false;
        if (this.isCasting) {
            this.isCasting = false;
            Combat.trigger();
            Loader.getInstance().sendAction((byte)3);
        }
        this.posX += this.speedX;
        this.posY += this.speedY;
        // At the map top the player is held at y 0 with speedY -1, which the increment below turns
        // into 0, so the state ends this same tick.
        if (this.posY < 0) {
            this.posY = 0;
            this.speedY = -1;
        }
        ++this.speedY;
        if (this.speedY > 0) {
            this.speedY = 0;
        }
        // Remote players clamp speedX so this tick's step cannot pass the target x or point away
        // from it: a gap of 3 with speedX 5 gives speedX 3.
        if (!this.isLocal && this.moveTarget != null) {
            int dX = this.moveTarget.targetX - this.posX;
            if (dX > 0) {
                if (this.speedX > dX) {
                    this.speedX = dX;
                }
                if (this.speedX < 0) {
                    this.speedX = dX;
                }
            } else if (dX < 0) {
                if (this.speedX < dX) {
                    this.speedX = dX;
                }
                if (this.speedX > 0) {
                    this.speedX = dX;
                }
            } else {
                this.speedX = dX;
            }
        }
        if (this.facing == 1) {
            // A wall within 12 px of the probed tile snaps the body against it and stops sideways
            // motion.
            if ((Collision.tileFlags(this.posX + this.bodyHalfWidth, this.posY - 1) & 4) == 4 && this.posX <= Collision.alignToTile(this.posX + this.bodyHalfWidth) + 12) {
                this.posX = Collision.alignToTile(this.posX + this.bodyHalfWidth) - this.bodyHalfWidth;
                this.speedX = 0;
            }
        } else if ((Collision.tileFlags(this.posX - this.bodyHalfWidth, this.posY - 1) & 8) == 8 && this.posX >= Collision.alignToTile(this.posX - this.bodyHalfWidth) + 12) {
            this.posX = Collision.alignToTile(this.posX + 24 - this.bodyHalfWidth) + this.bodyHalfWidth;
            this.speedX = 0;
        }
        if (this.speedY == 0) {
            if (this.isLocal) {
                this.startJump();
            } else {
                this.resetState2();
            }
        }
        // Entering an exit zone (local only, once until isExiting clears) syncs the position, asks
        // Loader to finish or start the exit, sets both exit flags and stops all input.
        if (this.isLocal && !Player.isExiting && this.isInsideZone()) {
            Loader.getInstance().syncPosition();
            if (Collision.checkExit()) {
                Player.isExiting = true;
                Loader.getInstance().finishExit();
            } else {
                Loader.getInstance().startExit();
            }
            Player.isEntering = true;
            Player.isExiting = true;
            App.clearKeys();
            App.resetPointer();
            Movement.stop();
        } else {
            // Flag 8192 at the head or a position above the map top turns the rise into a fall,
            // snapped to the row 25 px below.
            if (this.state != 16 && (Collision.hasFlag(this.posX, this.posY - this.bodyHeight + 24, 8192) || this.posY < 0)) {
                this.state = 4;
                this.stateTimer = 0;
                this.airTimer = 0;
                this.speedY = 1;
                this.hoverTicks = 0;
                if (this.posY < 0) {
                    this.posY = 0;
                }
                this.posY = Collision.alignToRow(this.posY + 25);
                App.clearKeys();
            }
            if (this.stance < 0) {
                ++this.stance;
            }
            this.animationFrame = 7;
            // A remote player that has risen above its target y stops rising.
            if (!this.isLocal && this.moveTarget != null && this.posY < this.moveTarget.targetY) {
                this.resetState2();
            }
        }
    }

    /**
     * Starts state 10 at the current row: holdTicks records the start y for updateFall's landing
     * test, sideways speed becomes 4 in the facing direction, and y is aligned to its row plus 12.
     */
    private void startJump() {
        this.holdTicks = this.posY;
        this.stateTimer = 0;
        this.airTimer = 0;
        this.state = 10;
        this.speedX = this.facing << 2;
        this.speedY = 0;
        this.posY = Collision.alignToRow(this.posY) + 12;
        // The local player syncs only when it has moved since the last sync and is more than 96 px
        // away in x or 24 in y.
        if (this.isLocal && (this.posX - this.syncedX != 0 || this.posY - this.syncedY != 0) && (MathUtil.abs(Player.getInstance().posX - Player.getInstance().syncedX) > 96 || MathUtil.abs(Player.getInstance().posY - Player.getInstance().syncedY) > 24)) {
            Loader.getInstance().syncPosition();
        }
    }

    private void updateFall() {
        // A pending link target freezes the player in the air.
        if (this.hasPendingTarget) {
            return;
        }
        this.idleTicks = 0;
        // Within 4 px of the map bottom the player stops and stands in state 1.
        if (this.posY + 4 >= Collision.mapHeight) {
            this.state = 1;
            if (this.isLocal) {
                Combat.trigger();
            }
            this.speedY = 0;
            this.speedX = 0;
            this.stance = 0;
            return;
        }
        // Standing exactly on a row with ground (y a multiple of 24) lands before hover or
        // gravity: the local player syncs if it moved and stands; a remote one is reset to state 6
        // with landing effects, and the rest of the method still runs this tick.
        if (this.posY % 24 == 0 && (Collision.tileFlags(this.posX, this.posY) & 2) == 2) {
            this.hoverTicks = 0;
            if (this.isLocal) {
                if (this.posY - this.syncedY > 0 || this.posX - this.syncedX != 0 || this.posY - this.syncedY < 0) {
                    Loader.getInstance().syncPosition();
                }
                this.speedY = 0;
                this.speedX = 0;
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
            this.spawnDust(1);
        }
        // Hovers while hoverTicks is positive. The counter is decremented before the test, and
        // remainders 6 to 9 move down while 0 to 5 move up. Starting from 5, the ticks see 4, 3,
        // 2, 1 and 0, so the player rises 5 px in all.
        if (this.hoverTicks > 0) {
            --this.hoverTicks;
            if (this.hoverTicks % 10 > 5) {
                ++this.posY;
            } else {
                --this.posY;
            }
            return;
        }
        // Fast upward speed (below -4) shows frame 7, anything else frame 12.
        if (this.speedY < -4) {
            this.animationFrame = 7;
        } else {
            this.animationFrame = 12;
        }
        this.posX += this.speedX;
        // Same overshoot clamp for remote players as in updateGround.
        if (!this.isLocal && this.moveTarget != null) {
            int dX = this.moveTarget.targetX - this.posX;
            if (dX > 0) {
                if (this.speedX > dX) {
                    this.speedX = dX;
                }
                if (this.speedX < 0) {
                    this.speedX = dX;
                }
            } else if (dX < 0) {
                if (this.speedX < dX) {
                    this.speedX = dX;
                }
                if (this.speedX > 0) {
                    this.speedX = dX;
                }
            } else {
                this.speedX = dX;
            }
        }
        // Gravity adds 1 per tick up to 8 px; y changes only when no zone is set, so a move in
        // progress holds the height.
        this.speedY += 1;
        if (this.speedY > 8) {
            this.speedY = 8;
        }
        if (this.currentZone == null) {
            this.posY += this.speedY;
        }
        if (this.facing == 1) {
            if ((Collision.tileFlags(this.posX + this.bodyHalfWidth, this.posY - 1) & 4) == 4 && this.posX <= Collision.alignToTile(this.posX + this.bodyHalfWidth) + 12) {
                this.posX = Collision.alignToTile(this.posX + this.bodyHalfWidth) - this.bodyHalfWidth;
                this.speedX = 0;
            }
        } else if ((Collision.tileFlags(this.posX - this.bodyHalfWidth, this.posY - 1) & 8) == 8 && this.posX >= Collision.alignToTile(this.posX - this.bodyHalfWidth) + 12) {
            this.posX = Collision.alignToTile(this.posX + 24 - this.bodyHalfWidth) + this.bodyHalfWidth;
            this.speedX = 0;
        }
        // Landing needs downward speed above 3, ground 3 px below, and holdTicks either 0 or not
        // below the aligned row, so a jump lands only at or below the height it started from. A
        // local landing clears holdTicks, stands, adds effects and syncs if moved.
        if (this.speedY > 3 && (this.holdTicks == 0 || this.holdTicks <= Collision.alignToRow(this.posY + 3)) && (Collision.tileFlags(this.posX, this.posY + 3) & 2) == 2) {
            if (this.isLocal) {
                this.holdTicks = 0;
                this.speedY = 0;
                this.speedX = 0;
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
                this.spawnDust(1);
                if (this.posY - this.syncedY > 0) {
                    if (this.isLocal) {
                        Loader.getInstance().syncPosition();
                    }
                } else if ((this.posX - this.syncedX != 0 || this.posY - this.syncedY < 0) && this.isLocal) {
                    Loader.getInstance().syncPosition();
                }
            } else {
                this.resetState2();
                this.posY = Collision.alignToTile(this.posY + 3);
                this.animationFrame = 0;
                App.effects().spawn(-1, this.posX + 8, this.posY);
                App.effects().spawn(1, this.posX - 8, this.posY);
                this.spawnDust(1);
            }
        } else {
            this.animationFrame = 12;
            // Remote players show frame 0 just above ground and stop falling once below their
            // target y.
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

    /**
     * State 10, entered through startJump: moves by speedX and speedY scaled by worldDir, bobs
     * when height is unchanged, and for the local player decays sideways speed and falls into
     * state 4 when it stops or ground is near.
     */
    private void updateStanding() {
        int worldDir;
        // worldDir 2 doubles the movement of remote players with aiMode 1.
        if (this.aiMode == 1 && !this.isLocal) {
            worldDir = 2;
        } else {
            worldDir = 1;
        }
        this.updateAlertState();
        // A blocked head (flag 8192) ends the state unless Config allows passing; the player is
        // kept at least bodyHeight below the map top and falls.
        if (this.state != 16 && Collision.hasFlag(this.posX, this.posY - this.bodyHeight + 24, 8192)) {
            Config.refresh();
            if (!Config.canPass() || this.posY < 0) {
                if (this.posY - this.bodyHeight < 0) {
                    this.posY = this.bodyHeight;
                }
                this.animationFrame = 7;
                this.state = 4;
                this.speedX = 0;
                this.airTimer = 0;
                this.moveTarget = null;
                return;
            }
        }
        int prevY = this.posY;
        ++this.stateTimer;
        // Every 9 ticks the timer wraps and remote speeds are zeroed; the minimum speed below
        // restarts sideways motion.
        if (this.stateTimer >= 9) {
            this.stateTimer = 0;
            if (!this.isLocal) {
                this.speedY = 0;
                this.speedX = 0;
            }
        }
        this.animationFrame = 8;
        if (MathUtil.abs(this.speedX) <= 4 && this.isLocal) {
            if (this.moveTarget != null) {
                int dX = Player.absValue(this.posX - this.moveTarget.targetX);
                int dY = Player.absValue(this.posY - this.moveTarget.targetY);
                // Frame 8 for mostly horizontal travel: dX more than ten times dY, or dX above
                // both dY and 48 with dY above 32; otherwise frame 7. Example: dX 100 and dY 5
                // give 8.
                if (dX > dY * 10) {
                    this.animationFrame = 8;
                } else if (dX > dY && dX > 48 && dY > 32) {
                    this.animationFrame = 8;
                } else {
                    this.animationFrame = 7;
                }
            } else {
                // Without a target the local vertical speed is kept between 0 and 16.
                if (this.speedY < 0) {
                    this.speedY = 0;
                }
                if (this.speedY > 16) {
                    this.speedY = 16;
                }
                this.animationFrame = 7;
            }
        }
        if (!this.isLocal) {
            // Remote players always move at least 2 px per tick (4 with worldDir 2) in the facing
            // direction, and fall after 33 slow ticks.
            if (Player.absValue(this.speedX) < 2) {
                this.speedX = (this.facing << 1) * worldDir;
            }
            if (this.speedY != 0) {
                this.animationFrame = 7;
            }
            if (Player.absValue(this.speedX) <= 2 && ++this.airTimer > 32) {
                this.state = 4;
                this.speedX = 0;
                this.speedY = 0;
            }
        }
        if (this.facing == 1) {
            // Walls stop the move unless Config allows passing; the body is snapped beside the
            // wall, and the target is dropped when there is no vertical motion.
            if (Collision.hasFlag(this.posX + this.bodyHalfWidth, this.posY - 1, 4)) {
                Config.refresh();
                if (!Config.canPassRight()) {
                    this.speedX = 0;
                    this.posX = Collision.alignToTile(this.posX + this.bodyHalfWidth) - this.bodyHalfWidth;
                    if (this.speedY == 0) {
                        this.moveTarget = null;
                    }
                }
            }
        } else if (Collision.hasFlag(this.posX - this.bodyHalfWidth - 1, this.posY - 1, 8)) {
            Config.refresh();
            if (!Config.canPassLeft()) {
                this.speedX = 0;
                this.posX = Collision.alignToTile(this.posX - this.bodyHalfWidth - 1) + Collision.tileSize + this.bodyHalfWidth;
                if (this.speedY == 0) {
                    this.moveTarget = null;
                }
            }
        }
        this.posX += this.speedX * worldDir;
        this.posY += this.speedY * worldDir;
        // When y did not change and the player is not riding, offsetY moves 1 px per tick and
        // reverses every 10 ticks. After 20 such ticks hoverTicks is set and effect 111 trails
        // behind the player, 17 px when facing right or 27 px when facing left, every third frame.
        if (!this.mountRiding && prevY - this.posY == 0) {
            ++this.idleTicks;
            ++this.bobTicks;
            this.offsetY += (!this.bobUp ? 1 : -1);
            if (this.bobTicks == 10) {
                this.bobTicks = 0;
                this.bobUp = !this.bobUp;
            }
            if (this.idleTicks > 20) {
                this.hoverTicks = 10;
                if (App.frameCount % 3 == 0) {
                    int i = this.posX + (this.facing == 1 ? -17 : 27);
                    int j = this.posY + this.offsetY + 13;
                    int k = this.facing == 1 ? 0 : 2;
                    Battle.spawnAt(111, i, j, k);
                }
            }
        }
        if (!this.isLocal) return;
        // Sideways speed decays by 1; once both speeds are 0 the player falls (state 4), may start
        // a hover when no ground is below, and syncs.
        if (this.speedX > 0) {
            --this.speedX;
        } else if (this.speedX < 0) {
            ++this.speedX;
        } else if (this.speedY == 0) {
            this.state = 4;
            this.checkBlockedAhead();
            Loader.getInstance().syncPosition();
        }
        // Ground 20 or 40 px below ends the state as a fall with speeds cleared and dust; a player
        // with no vertical speed also loses any hover.
        if ((Collision.tileFlags(this.posX, this.posY + 20) & 2) == 2 || (Collision.tileFlags(this.posX, this.posY + 40) & 2) == 2) {
            if (this.speedY == 0) {
                this.hoverTicks = 0;
            }
            this.holdTicks = 0;
            this.speedY = 0;
            this.speedX = 0;
            this.airTimer = 0;
            this.stateTimer = 0;
            this.state = 4;
            this.spawnDust(3);
        }
        // Syncs when more than 96 px in x or 24 in y from the last synced point.
        if (Player.absValue(this.posX - this.syncedX) > 96 || Player.absValue(this.posY - this.syncedY) > 24) {
            Loader.getInstance().syncPosition();
        }
    }

    /**
     * Mount flight animation, run each idle tick from update: it advances the mount frames and
     * moves the mount through arriving, riding and leaving.
     */
    private void updateWallSlide() {
        // mountFrame cycles through the 8 entries of mountFrames.
        ++this.mountFrame;
        if (this.mountFrame > this.mountFrames.length - 1) {
            this.mountFrame = 0;
        }
        ++this.mountTick;
        if (this.mountTick > 1000) {
            this.mountTick = 0;
        }
        // The phases run in order: arriving, riding, leaving, then idle. mountX closes in
        // on posX by mountSpeed per tick and snaps once the gap falls short. From 130 toward 100
        // with mountSpeed 12 it goes 118, 106, then 100.
        if (this.mountArriving && !this.mountRiding) {
            this.mountY = this.posY;
            if (this.mountTransform == 0) {
                if (this.mountX - this.posX >= this.mountSpeed) {
                    this.mountX -= this.mountSpeed;
                } else {
                    this.mountX = this.posX;
                    this.mountRiding = true;
                    this.mountLeaving = false;
                }
            } else if (this.mountTransform == 2) {
                if (this.posX - this.mountX >= this.mountSpeed) {
                    this.mountX += this.mountSpeed;
                } else {
                    this.mountX = this.posX;
                    this.mountRiding = true;
                    this.mountLeaving = false;
                }
            }
        } else if (this.mountRiding) {
            // The condition reduces to baseY - posY < 24. Riding ends only once within 24 px of
            // baseY, and only while mountLeaving is not already set.
            if ((this.state == 14 || this.baseY - this.posY < 24) && this.baseY - this.posY < 24) {
                if (!this.mountLeaving) {
                    this.mountArriving = false;
                    this.mountRiding = false;
                    this.mountLeaving = true;
                    this.mountTravel = 0;
                }
            }
            // While riding, frame 0 shows for 5 of every 15 ticks and frame 1 otherwise, and the
            // ambient effects play.
            this.animationFrame = this.stateTimer % 15 < 5 ? 0 : 1;
            this.mountTransform = this.facing;
            this.playAmbient();
            // Facing -1 maps to transform 0 and facing 1 to transform 2. Any other facing leaves
            // mountTransform and mountOffsetX unchanged.
            if (this.mountTransform < 0) {
                this.mountTransform = 0;
                this.mountOffsetX = -20;
            } else if (this.mountTransform == 1) {
                this.mountTransform = 2;
                this.mountOffsetX = -30;
                if (this.dragonMount) {
                    this.mountOffsetX = -38;
                }
            }
            // The mount sits 2 px lower while a combo is active.
            if (this.getHitboxes() != null) {
                this.mountOffsetY = -15;
            } else {
                this.mountOffsetY = -17;
            }
            this.mountY = this.posY;
            this.mountX = this.posX;
        } else if (this.mountLeaving) {
            // Leaving runs 20 px per tick off the side it faces, until 100 px left of the camera
            // or 50 px past the right edge; then all phases are off.
            if (this.mountTransform == 0) {
                if (this.mountX > GameData.cameraX - 100) {
                    this.mountX -= 20;
                } else {
                    this.mountArriving = false;
                    this.mountRiding = false;
                    this.mountLeaving = false;
                }
            } else if (this.mountTransform == 2) {
                if (this.mountX < GameData.cameraX + App.screenWidth + 50) {
                    this.mountX += 20;
                } else {
                    this.mountArriving = false;
                    this.mountRiding = false;
                    this.mountLeaving = false;
                }
            }
        } else if (!this.mountArriving || !this.mountRiding || !this.mountLeaving) {
            this.mountX = GameData.cameraX - 100;
            this.mountY = GameData.cameraY - 100;
        }
    }
    public int velocityX;
    public int velocityY;
    public boolean inAir;
    public boolean isRunning;
    public int attackPower;
    public int typeId = 0;
    /**
     * Either onLadder or inAir makes isInsideZone false.
     */
    public boolean onLadder;
    public int hp;
    public int maxHp;
    /**
     * Compared by canAttack between the two players; on water maps isInsideZone also requires it
     * to be 0.
     */
    public byte pkMode;
    public int duelTargetId;
    public int enemyTargetId;
    /**
     * Makes buildHitEffects send one attack per move; setMove clears it.
     */
    private boolean attackSent;

    /**
     * Loads monster template 50, used for the monster mount, once: the empty Resource set first
     * makes later calls skip. A bundled copy under /Mob/50 is read from the application resources,
     * otherwise Loader is asked for it.
     */
    private static void loadMob50() {
        if (MobType.templates[50].resource == null) {
            MobType.templates[50].resource = new Resource();
            // The stream is opened only to learn whether the resource exists and is closed at
            // once.
            java.io.InputStream bundled = "".getClass().getResourceAsStream("/Mob/50");
            if (bundled != null) {
                try {
                    bundled.close();
                } catch (java.io.IOException e) {
                }
                MobType.templates[50].resource.loadData(new StringBuffer(String.valueOf("/Mob/50")).append("/data").toString());
                MobType.templates[50].resource.image = ImageLoader.load(new StringBuffer(String.valueOf("/Mob/50")).append("/img.png").toString());
            } else {
                Loader.getInstance().requestMob(50);
            }
            // The id is recorded in loadedIds in both cases.
            MobType.loadedIds.addElement("50");
        }
    }

    /**
     * Local singleton built lazily; isLocal and cameraLocked are set on creation only.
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
     * Non-local singleton built lazily.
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
     * Returns 0 when no skill is selected; getSkillRange below works the same way.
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
     * Exit zone check for the local player. On a water map, being within 48 px of the bottom is
     * enough; on ladders or in the air it is false. Otherwise the first matching zone decides: on
     * map 47 or water maps a zone matches with x strictly inside and y at most top + bottom (and
     * on water pkMode must be 0); any other zone needs the point inside and the zone enabled.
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
                    if ((Collision.mapId == 47 || Collision.isWaterMap()) && posY <= zone.top + zone.bottom && posX > zone.left && posX < zone.right) {
                        if (Collision.isWaterMap() && pkMode != 0) {
                            return false;
                        }
                        return true;
                    }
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
     * Ten map ids count as villages, where an enemy target id does not make two players
     * attackable.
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
     * True for a player not in state 15 and not hidden whose position lies within the camera view,
     * with the top 10 px excluded.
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
     * Draws each live hit bar at its target, with monsters raised by their size class and players
     * at their feet, then the current one-shot animation frame at its offset.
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
                        Draw.drawImage(g, effectBars[i].getImageId(), effectBars[i].mob.x, y, 0, 33);
                    } else if (effectBars[i].player != null) {
                        Draw.drawImage(g, effectBars[i].getImageId(), effectBars[i].player.posX, effectBars[i].player.posY, 0, 33);
                    }
                }
            }
        }
        if (animIndex >= 0 && currentAnim != null) {
            int imageId = currentAnim.frames[animIndex].spriteId;
            int x = this.posX;
            int offsetX = currentAnim.frames[animIndex].offsetX;
            int y = this.posY;
            Draw.drawImage(g, imageId, offsetX + x, currentAnim.frames[animIndex].offsetY + y, 0, 3);
        }
    }

    /**
     * Applies the current line of the local task script: a line starting with '#' shows as a chat
     * popup from a speaker placed off screen at -100, -100, and any other non-empty line goes to
     * the info panel when showMessage is set. It then updates the task flags, soft keys, quest
     * menu and background color for the script step.
     */
    public static void applyTaskStep(boolean showMessage) {
        Script script = getInstance().taskScript;
        // Needs a task script and a lineIndex inside lines.
        String line = script.lines[script.lineIndex];
        if (line != null && !line.equals("")) {
            if (line.startsWith("#")) {
                String dialogText = Script.replace(line, "#", "");
                // The speaker's avatar comes from the info panel's row for the player's planet;
                // the popup shows only while the game screen is current.
                Pet2 speaker = new Npc(5, 0, -100, -100, 5, GameData.infoPanel.avatars[getInstance().planet][2]);
                speaker.posY = -100;
                speaker.posX = -100;
                speaker.avatar = GameData.infoPanel.avatars[getInstance().planet][2];
                speaker.charId = 5;
                if (main.App.currentScreen == GameData.screen) {
                    ChatPopup.show(dialogText, speaker);
                }
            } else if (showMessage) {
                GameData.infoPanel.addMessage(line, 0);
            }
        }
        GameData.taskHint = true;
        new StringBuffer("TASKx ").append(getInstance().taskScript.step);
        // Steps 0 to 2 count as not started.
        if (getInstance().taskScript.step <= 2) {
            getInstance().taskStarted = false;
        } else {
            getInstance().taskStarted = true;
        }
        // the soft keys are the game screen's
        app.ui2.Level screen = app.ui2.Level.getInstance();
        screen.rightButton = null;
        if (script.step == 0) {
            TaskPanel.open = false;
            screen.leftButton = null;
            GameData.taskHint = false;
            screen.rightButton = null;
            if (script.lineIndex < 4) {
                app.ui2.ParticleSystem.showMarker = false;
                GameData.hintArrow = -1;
            }
            if (script.lineIndex == 4) {
                GameData.hintArrow = 1;
                app.ui2.ParticleSystem.showMarker = true;
            }
            if (script.lineIndex >= 5) {
                screen.leftButton = screen.menuCommand;
            }
        }
        if (script.step == 1) {
            GameData.taskHint = true;
        }
        // Any later step shows both the menu and task keys.
        if (script.step > 0) {
            screen.leftButton = screen.menuCommand;
            screen.rightButton = screen.taskCommand;
        }
        if (script.step >= 0) {
            QuestMenu.enabled = true;
        } else {
            QuestMenu.enabled = false;
        }
        // Steps below 12 use the standard background color, later ones the other one; the first
        // background color entry is kept equal to it.
        if (script.step < 12) {
            main.App.background.color = Colors.standard;
        } else {
            main.App.background.color = Colors.late;
        }
        main.App.background.colors[0] = main.App.background.color;
        // instance is already built here by the getInstance calls above.
        if (instance.taskScript.step > 10) {
            GameFlags.set("fake", "aa");
        }
    }

    /**
     * Whether the local player may attack other. It needs other, a battle whose template
     * targetType is neither 2 nor 4, and other not in state 14 or 5. At least one hostile relation
     * must then hold: both pkMode 3, either pkMode 5, both 1 or both 4, a duel with each other, an
     * enemy id pointing at the other outside village maps, or clashing pkFlags (8 against a
     * nonzero flag, or two different nonzero flags). Example: both in pkMode 1 gives true.
     */
    public static boolean canAttack(Player other) {
        boolean result = true;
        if (other != null && getInstance().battle != null && getInstance().battle.template.targetType != 2
                && (getInstance().battle.template.targetType != 4 || other.state == 14 || other.state == 5)) {
            if ((other.pkMode != 3 || getInstance().pkMode != 3) && getInstance().pkMode != 5 && other.pkMode != 5
                    && (getInstance().pkMode != 1 || other.pkMode != 1)
                    && (getInstance().pkMode != 4 || other.pkMode != 4)
                    && (getInstance().duelTargetId < 0 || getInstance().duelTargetId != other.charId)
                    && (getInstance().enemyTargetId < 0 || getInstance().enemyTargetId != other.charId || isVillageMap())
                    && (other.enemyTargetId < 0 || other.enemyTargetId != getInstance().charId || isVillageMap())
                    && (getInstance().pkFlag != 8 || other.pkFlag == 0)
                    && (getInstance().pkFlag == 0 || other.pkFlag != 8)
                    && (getInstance().pkFlag == other.pkFlag || getInstance().pkFlag == 0 || other.pkFlag == 0)
                    || other.state == 14 || other.state == 5) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Draws layer 0 effects, before the body; an effect with showAlways 0 shows only in states 1
     * and 6. paintFrontEffects does the same for layer 1 after the body.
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
                    effect.draw(g);
                }
            }
        }
    }

    // keeps only the chosen kind of target: 0 mob, 1 npc, 2 player, 3 item
    private void keepTarget(int kind) {
        // Any other kind, such as the -1 findNearestTarget passes when nothing was found, changes
        // nothing. clearTarget stands in for clearing the pet, so a non-local player keeps its
        // focusedNpc.
        if (kind == 0) {
            clearTarget();
            focusedPlayer = null;
            focusedItem = null;
        } else if (kind == 1) {
            focusedMob = null;
            focusedPlayer = null;
            focusedItem = null;
        } else if (kind == 2) {
            focusedMob = null;
            clearTarget();
            focusedItem = null;
        } else if (kind == 3) {
            focusedMob = null;
            clearTarget();
            focusedPlayer = null;
        }
    }

    /**
     * A hidden local player is drawn as a marker 18 px above the feet, switching image when
     * frameCount % 50 is 48; a hidden remote player draws nothing, and any other is drawn by
     * drawBody with the bob offset. Drawing errors are swallowed so the rest of drawSprite still
     * runs.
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
                drawBody(g, posX, posY + offsetY, facing, animationFrame, true);
            }
        } catch (Exception e) {}
    }

    /**
     * Dust effects, skipped in low graphics: kind 1 a puff at the feet, kind 2 a running trail
     * every 5 frames (not for a local player in aiMode 1), kind 3 a puff at baseY when within 5 px
     * of it.
     */
    private void spawnDust(int kind) {
        if (!main.App.lowGraphics) {
            if (kind == 1) {
                EffectRegistry.add(new Effect(19, posX - 5, posY + 20, 2, 1, -1));
            } else if (kind == 2) {
                if ((!isLocal || aiMode != 1) && isRunning && main.App.frameCount % 5 == 0) {
                    EffectRegistry.add(new Effect(22, posX - 5, posY + 35, 2, 1, -1));
                }
            } else if (kind == 3 && baseY - posY <= 5) {
                EffectRegistry.add(new Effect(19, posX - 5, baseY + 20, 2, 1, -1));
            }
        }
    }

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
                    effect.draw(g);
                }
            }
        }
    }

    // true when the type is active; also true when no effect is listed
    public static boolean hasActiveEffect(byte type) {
        // Null entries are skipped, so a list of only nulls also gives true; otherwise the result
        // is false unless some entry has the type.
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

    /**
     * Planets 0 and 2 use slot set 58, planet 1 slot set 60; any other planet keeps the current
     * head.
     */
    public final void updateHeadPart() {
        if (planet == 0) {
            headPart = 58;
        } else if (planet == 1) {
            headPart = 60;
        } else if (planet == 2) {
            headPart = 58;
        }
    }

    /**
     * vanished is cleared as the effect spawns, so the player shows again.
     */
    public final void spawnAuraEffect() {
        vanished = false;
        EffectRegistry.add(new Effect(107, posX, posY + 25, 3, 10, 1));
    }

    public final void updateParts() {
        updateLegPart();
        updateBodyPart();
        updateHeadPart();
    }

    /**
     * Only planet 0 resets the arm slot set, to 0.
     */
    public final void updateLegPart() {
        if (planet == 0) {
            collisionW = 0;
        }
    }

    public final void updateBodyPart() {
        if (planet == 0) {
            collisionH = 57;
        } else if (planet == 1) {
            collisionH = 59;
        } else if (planet == 2) {
            collisionH = 57;
        }
    }

    public final void useSelectedSkill() {
        if (isLocal && (frozen || inAir)) {
            GameData.getInstance().autoAttackTimer = 0;
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            if (isLocal && currentTimeMillis - battle.lastUseTime < battle.cooldown) {
                battle.queued = true;
            } else {
                if (battle.template.kind == 10) {
                    castSpecialSkill(false);
                }
                if (battle.template.kind == 11) {
                    castSpecialSkill(true);
                }
            }
        }
    }

    public final void stopActions() {
        isAttacking = false;
        isAttackMode = false;
        isMoving = false;
        isCasting = false;
        if (isLocal && state != 14 && state != 5) {
            isBusy = false;
        }
        GameData.getInstance().autoAttackTimer = 0;
    }

    /**
     * A local player hits a single target, and focusedPlayer wins over focusedMob. Bars are laid
     * out mobs first, then players from index mobTargets.size().
     */
    public final void buildHitEffects() {
        int index = 0;
        int charIndex = 0;
        int noTarget = 0;
        if (isLocal) {
            Level zone = this.currentZone;
            if (heldGear != null) {
                zone = heldGear.move;
            }
            if (zone != null) {
                EntityList mobTargets = new EntityList("vMob");
                EntityList charTargets = new EntityList("vChar");
                if (focusedPlayer != null) {
                    charTargets.addElement(focusedPlayer);
                } else if (focusedMob != null) {
                    mobTargets.addElement(focusedMob);
                }
                effectBars = new EffectBar[mobTargets.size() + charTargets.size()];
                int mobIndex = 0;
                while (true) {
                    if (mobIndex >= mobTargets.size()) {
                        int playerIndex = 0;
                        while (true) {
                            if (playerIndex >= charTargets.size()) {
                                int targetKind;
                                // the kind of the list that holds the target: focusedPlayer wins, as above
                                if (focusedPlayer == null && focusedMob != null) {
                                    targetKind = 1;
                                } else {
                                    targetKind = noTarget;
                                    if (focusedPlayer != null) {
                                        targetKind = 2;
                                    }
                                }
                                if (mobTargets.size() == 0 && charTargets.size() == 0) {
                                    stopActions();
                                }
                                if (isLocal && !isReplay() && !attackSent) {
                                    if (!ClientState.offline) {
                                        Loader.getInstance().sendAttack(mobTargets, charTargets, targetKind);
                                    }
                                    attackSent = true;
                                }
                                return;
                            }
                            effectBars[mobTargets.size() + playerIndex] = new EffectBar();
                            effectBars[mobTargets.size() + playerIndex].template = GameData.effectTemplates[zone.effectIndex - 1];
                            effectBars[mobTargets.size() + playerIndex].player = (Player) charTargets.elementAt(playerIndex);
                            playerIndex++;
                        }
                    }
                    effectBars[mobIndex] = new EffectBar();
                    effectBars[mobIndex].template = GameData.effectTemplates[zone.effectIndex - 1];
                    if (!isReplay()) {
                        effectBars[mobIndex].mob = (MobType) mobTargets.elementAt(mobIndex);
                    }
                    mobIndex++;
                }
            }
        } else {
            Level zone = this.currentZone;
            if (heldGear != null) {
                zone = heldGear.move;
            }
            if (zone != null) {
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

    public final void findGround() {
        int steps = 0;
        homeX = posX;
        if (!Collision.hasTile(posX, posY, 2)) {
            baseY = posY;
            do {
                if (steps >= 30) {
                    return;
                }
                steps++;
                baseY += 24;
            } while (!Collision.hasTile(homeX, baseY, 2));
            if (baseY % 24 != 0) {
                baseY -= baseY % 24;
            }
            return;
        }
        baseY = posY;
    }

    public final void cycleFocus() {
        int restartIndex = 0;
        int restartMobIndex = 0;
        if (getInstance().currentMove == null && getInstance().effect == null && getInstance().heldGear == null && getInstance().getHitboxes() == null || buffList.size() != 0) {
            buffList.removeAllElements();
            int left = GameData.cameraX + 10;
            int right = GameData.cameraX + main.App.screenWidth - 10;
            int top = GameData.cameraY + 10;
            int bottom = GameData.cameraY + GameData.viewHeight;
            int playerIndex = 0;
            int next = 0;
            while (true) {
                if (playerIndex >= GameData.players.size()) {
                    if (isLocal && targetsMobsOnly()) {
                        int mobIndex = 0;
                        while (true) {
                            if (mobIndex >= GameData.mobs.size()) {
                                focusedNpc = null;
                                focusedItem = null;
                                if (buffList.size() > 0) {
                                    if (next >= buffList.size()) {
                                        next = restartMobIndex;
                                    }
                                    assignTarget(buffList.elementAt(next));
                                    return;
                                }
                                focusedMob = null;
                                clearTarget();
                                focusedPlayer = null;
                                focusedItem = null;
                                focusLocked = false;
                                return;
                            }
                            MobType mob = (MobType) GameData.mobs.elementAt(mobIndex);
                            GameData.getInstance();
                            if (!GameData.isMobVisible(mob)) {
                                focusedMob = null;
                            } else {
                                buffList.addElement(mob);
                                if (mob.equals(focusedMob)) {
                                    next = buffList.size();
                                }
                            }
                            mobIndex++;
                        }
                    }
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
                                                assignTarget(buffList.elementAt(next));
                                                return;
                                            }
                                            focusedMob = null;
                                            clearTarget();
                                            focusedPlayer = null;
                                            focusedItem = null;
                                            focusLocked = false;
                                            return;
                                        }
                                        Player npc = (Pet2) GameData.npcs.elementAt(npcIndex);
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
                                                            if (focusedNpc != null) {
                                                                nextAfterNpc = next;
                                                                if (npc.equals(focusedNpc)) {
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
                                                        if (focusedMob != null) {
                                                            nextAfterMob = next;
                                                            if (mob.equals(focusedMob)) {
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
                        Item item = (Item) GameData.items.elementAt(itemIndex);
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
                                        if (focusedItem != null) {
                                            nextAfterItem = next;
                                            if (item.equals(focusedItem)) {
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
                                                if (focusedPlayer != null) {
                                                    nextAfterPlayer = next;
                                                    if (player.equals(focusedPlayer)) {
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

    public final boolean isSpecialSkillReady() {
        boolean result;
        if (!isMoving && battle != null && (battle.template.kind == 10 || battle.template.kind == 11)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
    public int animationMode;
    public boolean context;
    public boolean statusFlag;
    public byte category;
    private boolean skillFlag;

    public final boolean isOffMapX() {
        return this.posX < GameData.mapLeft
                || this.posX > (GameData.mapLeft + GameData.mapWidth);
    }

    public final boolean isInPlayArea() {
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
        return this.skillNames[this.level] + "+" + this.progressTime / 100 + "." + (this.progressTime % 100L < 10L ? "0" : "") + this.progressTime % 100L + "%";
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

        if (tooFar) {
            this.setHitbox(this.posX, this.posY);
            this.posX = x;
            this.posY = y;
            this.frames.removeAllElements();
            this.state          = 6;
            this.stance         = 0;
            this.moveTarget = null;
            this.animationFrame         = 25;
        } else {
            // Queue a waypoint toward the target
            int direction;
            int dx = x - this.posX;
            int dy = y - this.posY;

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
        new StringBuffer("CHP= ").append(this.currentHp).append(" dame -= ").append(damage)
              .append(" HP FULL= ").append(this.fullHp);

        this.currentHp -= damage;
        this.energy  -= cost;

        GameData.getCreature().isCharging = true;
        GameData.getCreature().damageTaken = 0;
        GameData.getCreature().isBlocking = true;
        GameData.getCreature().lastY = 0;
        if (this.currentHp < 0) this.currentHp = 0;
        if (this.energy  < 0) this.energy  = 0;

        // Show the damage popup
        if (cancelCounter || (!cancelCounter && this.actionState != 4)) {
            String text;
            int x = this.posX;
            int y = this.posY - this.bodyHeight;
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

        if (damage > 0) this.hitState = 6;
        EffectSpawner.trigger(80, this, 1);
        if (this.statusFlag) {
            this.statusFlag = false;
            isFrozen = false;
            this.resetTimers((short) this.homeX, (short) this.baseY);
        }
    }

    public final void castSkill(Level inputMove, int attackType) {
        this.skillFlag = false;

        // --- Guard checks ---
        if (this.isBusy || this.hasPendingTarget
                || this.chargeLevel == 32) return;
        // The local player cannot use kind 9 at or below a tenth of fullHp, for example at 50 or
        // less when fullHp is 500.
        if (this.isLocal
                && this.battle.skill.kind == 9
                && this.currentHp <= this.fullHp / 10) return;

        // --- Local player extra safety checks ---
        if (this.isLocal) {
            if (this.focusedMob == null && this.focusedPlayer == null) this.stopActions();
            if (this.focusedMob != null
                    && (this.focusedMob.state == 1
                    || this.focusedMob.state == 0)) this.stopActions();
            if (this.focusedPlayer != null
                    && (this.focusedPlayer.state == 14
                    || this.focusedPlayer.state == 5)) this.stopActions();

            // Kind 23 waits until neither side is charging or acting
            if (this.battle.skill.kind == 23) {
                if (this.focusedPlayer != null && this.focusedPlayer.chargeLevel != 0) return;
                if (this.focusedMob != null
                        && this.focusedMob.actionCount != 0) return;
                if (this.chargeLevel != 0) return;
            }

            // Can't cast while charging or poisoned
            if (this.isCharging2 || this.isPoisoned) return;
        }

        StringBuffer buf0 = new StringBuffer().append(this.nameText);
        buf0.append(" SET SKILL PAINT ").append(this.isLocal);
        new StringBuffer().append("skill id= ").append(inputMove.id);

        if (this.isLocal && this.heldGear != null) return;
        if (Collision.isSafe()) return;

        // =======================================================================
        // LOCAL CASTING - resource checks, cooldown
        // =======================================================================
        if (this.isLocal) {

            // Battle skills need a focused player
            if (this.hasBuffSkill() && this.focusedPlayer == null) return;

            long now = System.currentTimeMillis();
            if (now - this.battle.lastCastTime < this.battle.castCooldown) {
                this.battle.pendingCast = true;
                return;
            }
            this.battle.lastCastTime = now;

            // --- MP deduction based on cost mode ---
            if (this.battle.skill.mode == 2) {
                this.energy = 1;
            } else if (this.battle.skill.mode != 1) {
                this.energy -= this.battle.costAmount;
            } else {
                this.energy -= this.battle.costAmount * this.maxEnergy / 100;
            }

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
            int ghostId = move.id - 65;
            move = GameData.levels[ghostId];

            if (this.focusedPlayer != null) {
                this.posX = this.focusedPlayer.posX;
                this.posY = this.focusedPlayer.posY;
                this.moveTarget = null;
            }
            // This runs after the jump to focusedPlayer, so when both targets are set the
            // focusedMob's velocityX/velocityY position wins.
            if (this.focusedMob != null) {
                this.posX = this.focusedMob.velocityX;
                this.posY      = this.focusedMob.velocityY;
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
            EffectRegistry.add(new Effect(23, this.posX, this.posY + this.bodyHeight / 2, effectLayer, effectVariant, 1));
        }

        this.setMove(move, attackType);
    }

    public final void addEffect(Effect effect) {
        this.removeObject(0, effect.id);
        this.effects.addElement(effect);
    }

    public final void drawHealthBar(ScaledGraphics inputStream, int offsetX, int offsetY) {
        // fullHp must be non-zero or this division throws. For example 45 of 100 gives 45, then
        // 4, then 3, which selects row (9 - 3) * 6 = 36. Full health gives 10 - 1 = 9, which
        // selects row 0.
        int ergent = this.currentHp * 100 / this.fullHp;
        ergent /= 10;
        ergent--;
        if (ergent < 0) ergent = 0;
        if (ergent > 9) ergent = 9;
        inputStream.drawRegionScaled(MobType.barSheet, 0, (9 - ergent) * 6, 9, 6, 0, offsetX, offsetY, 3);
    }

    public final void drawMarker(ScaledGraphics inputStream, int worldX, int arrowTipY, int direction) {
        Slots slots = GameData.slotSets[this.headPart];
        int spriteId = formTable[0][0][0];

        short sprite = slots.slots[spriteId].spriteId;
        int baseX  = worldX + formTable[0][0][1] + slots.slots[spriteId].offX;

        Draw.drawFrame(inputStream, sprite, baseX - 3, arrowTipY + 3, direction, 36);
    }

    public final void drawBody(ScaledGraphics inputStream, int worldX, int worldY, int direction, int index, boolean isSelected) {
        Slots slot0  = GameData.slotSets[this.headPart];
        Slots slot1  = GameData.slotSets[this.collisionH];
        Slots slot2  = GameData.slotSets[this.collisionW];

        if (this.attackSprite >= 0 && this.state != 14 && this.aiMode == 0) {
            String attackKey = new StringBuffer().append(this.attackSprite).toString();
            if (!ResourceCache.cache.containsKey(attackKey)) {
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
            if (App.tick % 4 > 0) {
                int shadowY = worldY - this.bodyHeight - 11;
                inputStream.drawImageAt(Item.shadowImage, worldX, shadowY, 0x00000003);
            }
            int bodyExtra = 0;
            int fId = this.headPart;
            if (fId == 89 || fId == 457 || fId == 460 || fId == 461 || fId == 462 || fId == 463 || fId == 464 || 
            	fId == 465 || fId == 466) {
                bodyExtra = 15;
            }
            int armOffY = formTable[index][2][2];
            int armSize = slot2.slots[formTable[index][2][0]].offY;
            Draw.drawFrame(inputStream, 834, worldX, (worldY - armOffY) + armSize - 2 + bodyExtra, flip, Anchors.frameAnchor);

            Draw.drawFrame(inputStream, 79, worldX, worldY - this.bodyHeight - 8, 0, 33);

            // Head
            int armOffX = formTable[index][0][1] + slot0.slots[formTable[index][0][0]].offX;
            armOffY = formTable[index][0][2];
            armSize = slot0.slots[formTable[index][0][0]].offY;
            Draw.drawFrame(inputStream, slot0.slots[formTable[index][0][0]].spriteId, worldX + facing * (armOffX), worldY - armOffY + armSize, flip, anchor);

            // Extra head layer for head part 542 only
            if (this.headPart == 542 && App.tick % 10 > 5) {
                Slots sv        = GameData.slotSets[543];
                int svOffX  = formTable[index][0][1] + sv.slots[formTable[index][0][0]].offX;
                armOffY      = formTable[index][0][2];
                armSize = sv.slots[formTable[index][0][0]].offY;
                Draw.drawFrame(inputStream, sv.slots[formTable[index][0][0]].spriteId, worldX + facing * (svOffX), worldY - armOffY + armSize, flip, anchor);
            }

            // Red dot / eyes
            this.drawRedEye(inputStream, worldX + facing * (formTable[index][0][1] + slot0.slots[formTable[index][0][0]].offX), worldY - formTable[index][0][2] + slot0.slots[formTable[index][0][0]].offY, flip, anchor);

        } else {
            // Normal state: draw head, body, arm
            int armOffX = formTable[index][0][1] + slot0.slots[formTable[index][0][0]].offX;
            int armOffY = formTable[index][0][2];
            int armSize = slot0.slots[formTable[index][0][0]].offY;
            Draw.drawFrame(inputStream, slot0.slots[formTable[index][0][0]].spriteId, worldX + facing * (armOffX), worldY - armOffY + armSize, flip, anchor);

            // Extra head layer for head part 542 only
            if (this.headPart == 542 && App.tick % 10 > 5) {
                Slots sv        = GameData.slotSets[543];
                int svOffX  = formTable[index][0][1] + sv.slots[formTable[index][0][0]].offX;
                armOffY     = formTable[index][0][2];
                armSize = sv.slots[formTable[index][0][0]].offY;
                Draw.drawFrame(inputStream, sv.slots[formTable[index][0][0]].spriteId, worldX + facing * (svOffX), worldY - armOffY + armSize, flip, anchor);
            }

            // Body
            armOffX = formTable[index][1][1] + slot1.slots[formTable[index][1][0]].offX;
            armOffY = formTable[index][1][2];
            armSize = slot1.slots[formTable[index][1][0]].offY;
            Draw.drawFrame(inputStream, slot1.slots[formTable[index][1][0]].spriteId, worldX + facing * armOffX, worldY - armOffY + armSize, flip, anchor);

            // Arm
            armOffX = formTable[index][2][1] + slot2.slots[formTable[index][2][0]].offX;
            armOffY = formTable[index][2][2];
            armSize = slot2.slots[formTable[index][2][0]].offY;
            Draw.drawFrame(inputStream, slot2.slots[formTable[index][2][0]].spriteId, worldX + facing * (armOffX), worldY - armOffY + armSize, flip, anchor);

            this.drawRedEye(inputStream, worldX + facing * (formTable[index][0][1] + slot0.slots[formTable[index][0][0]].offX), worldY - formTable[index][0][2] + slot0.slots[formTable[index][0][0]].offY, flip, anchor);
        }

        // --- Set constantWidth hit-box height for this frame ---
        this.bodyHeight = this.aiMode != 1 && !this.hidden2 ? formTable[0][0][2] + slot0.slots[formTable[0][0][0]].offY + 10 : 60;


        // Idle glow, drawn every 30 ticks or after moving
        if (this.state != 1
                || this.charId <= 0
                || this.active
                || this.isTransitioning()
                || this.isHexed
                || this.currentMove != null
                || index == 23
                || this.attackSprite >= 0) {
        } else if ((App.tick + this.charId) % 30 == 0 || this.hasMoved) {
            Image glowImg = (this.planet == 1) ? Player.guardSheetB : Player.guardSheetA;
            int glowY     = (this.planet == 1) ? 10 : 11;
            inputStream.drawImageAt(glowImg, worldX + facing * (-2), glowY + worldY - 32 - index, glowAnchor);
        }

        // --- Effect ---
        if (effectSprite != null)
        effectSprite.draw(inputStream);

        // --- Icon above the player ---
        if (this.facing == 1) {
            if (this.pkFlag != 0 && this.pkFlag != -1) {
                int bobOffset = 0;
                // During the second half of each 20-tick cycle the icon bobs 0 or 1 px (tick % 4 /
                // 2). A pkFlag of 0 or -1 hides the icon.
                if (App.tick % 20 > 10) bobOffset = App.tick % 4 / 2;
                int faceDir = 2;
                Draw.drawFrame(inputStream, this.damageDealt, this.posX - 10, this.posY - this.bodyHeight - 30 + bobOffset, faceDir, 0);
            }
        } else {
            if (this.pkFlag != 0 && this.pkFlag != -1) {
                int bobOffset = 0;
                if (App.tick % 20 > 10) bobOffset = App.tick % 4 / 2;
                int faceDir = 0;
                Draw.drawFrame(inputStream, this.damageDealt, this.posX, this.posY - this.bodyHeight - 30 + bobOffset, faceDir, 0);
            }
        }
    }

    public final void drawSprites(ScaledGraphics inputStream, short[] sprites, int worldX, int worldY, int direction, boolean singleFrame) {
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
            altIndex  = (this.animationFrame <= 3) ? 17 : 18;
        }
        if (this.state != 3 && this.state != 9) {
        } else {
            animIndex = 5;
            altIndex  = 20;
        }
        if (this.state == 4) {
            animIndex = 5;
            altIndex  = (this.animationFrame == 8) ? 16 : 20;
        }
        if (this.state == 10) {
            animIndex = (this.animationFrame == 8) ? 0 : 5;
            altIndex  = (this.animationFrame == 8) ? 23 : 22;
        }
        if (this.hitState > 0) { // hit state overrides all
            animIndex = 5;
            altIndex  = 18;
        }
        if (this.currentMove != null && this.getHitboxes() != null && this.comboCount < this.getHitboxes().length) {
            anchor2 = 17;
            offX    = -1;
        } else {
            anchor2 = altIndex;
            offX    = animIndex;
        }

        if (!singleFrame) {
            if (sprites.length == 2) {
                short fi  = sprites[1];
                int   ox  = offX;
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
        if (this.posX < targetPlayer.posX) {
            this.facing = 1;
        } else {
            this.facing = -1;
        }
        this.linkedPlayer = targetPlayer;
        this.hasPendingTarget = true;
    }

    /**
     * The MobType branch updates this object, while the other branches update getInstance().
     * focusLocked is set even when o matches none of the types.
     */
    public final void assignTarget(Object o) {
        if (o instanceof MobType) {
            MobType mobType = (MobType)o;
            this.focusedMob = mobType;
            app.ui2.ParticleSystem.updateTarget();
            this.clearTarget();
            this.focusedPlayer = null;
            this.focusedItem = null;
        } else if (o instanceof Pet2) {
            Pet2 pet = (Pet2)o;
            getInstance().focusedMob = null;
            getInstance().clearTarget();
            getInstance().focusedNpc = pet;
            getInstance().focusedPlayer = null;
            getInstance().focusedItem = null;
        } else if (o instanceof Player) {
            Player player = (Player)o;
            getInstance().focusedMob = null;
            getInstance().clearTarget();
            getInstance().focusedPlayer = player;
            getInstance().focusedItem = null;
        } else if (o instanceof Item) {
            Item item = (Item)o;
            getInstance().focusedMob = null;
            getInstance().clearTarget();
            getInstance().focusedPlayer = null;
            getInstance().focusedItem = item;
        }
        focusLocked = true;
    }
    private static Image overlayImage;
    private static Image mountImage1;
    private static Image mountImage0Alt;
    private static Image mountImage0;
    public static AnimCounter animCntA;
    private static Image mountImage1Alt;
    private static Image dragonImage;
    public static boolean actionPending;
    public boolean dizzy;
    public long lastUpdateTime;
    private int[] walkSequence;
    private int[] attackSequence;
    private int[] hurtSequence;
    public boolean visible;
    public byte kind;
    public boolean needsSync;

    public final void initState(String shipType, short bleedTicks, short shipTick, short shipIndex) {
        this.rangeMax = shipIndex;
        mountName = shipType;
        this.codeOffset = shipTick;
        this.bleedTicks = bleedTicks;
        new StringBuffer("sc= ").append(shipIndex).append(" max= ").append(shipTick);
        lastSecTime = System.currentTimeMillis();
        lastSaveTime = lastSecTime;
    }

    public final void resetTimers(short body, short basicOffset) {
        aiMode = 0;
        isHexed = false;
        if (isLocal && hidden) {
            return;
        }
        if (isLocal) {
            needsSync = true;
            int i = 0;
            while (true) {
                if (i >= GameScreen.players.size()) {
                    if (App.playerA != null && App.playerA.animCntA != null) {
                        App.playerA.animCntA = null;
                    }
                    if (App.playerB != null && App.playerB.animCntA != null) {
                        App.playerB.animCntA = null;
                    }
                    break;
                }
                ((Player) GameScreen.players.elementAt(i)).lastY = -9999;
                i++;
            }
        }
        state = 5;
        airTimer = body;
        stance = basicOffset;
        stateTimer = 0;
        currentHp = 0;
        lastX = -9999;
        lastY = -9999;
        if (isLocal && battle != null && battle.boss.id != 14) {
            stopActions();
        }
        actionState = 0;
    }

    public final void queueCommand(short g2, short tipo, byte tipo2) {
        hasCommand = true;
        bonusX = g2;
        bonusY = tipo;
        bonusType = tipo2;
        commandTimer = 0;
        if (isLocal) {
            if (App.playerA != null) {
                App.playerA.restoreFrameState();
            }
            if (App.playerB != null) {
                App.playerB.restoreFrameState();
            }
            if (Collision.mapId == 113) {
                actionState = 0;
                focusedPlayer = null;
            }
        }
    }

    public void stepAnimation(int[] is) {
        counterJ++;
        if (counterJ > is.length - 1) {
            counterJ = 0;
        }
        counterK = is[counterJ];
    }

    public final void saveFrameState() {
        savedHeadPart = headPart;
        savedCollisionW = collisionW;
        savedCollisionH = collisionH;
        savedAttackSprite = attackSprite;
    }

    /**
     * -1 means "nothing saved"; each index is restored at most once and then re-marked. A headPart
     * saved as -1 is therefore never restored.
     */
    public final void restoreFrameState() {
        if (savedHeadPart != -1) {
            headPart = savedHeadPart;
            savedHeadPart = -1;
        }
        if (savedCollisionW != -1) {
            collisionW = savedCollisionW;
            savedCollisionW = -1;
        }
        if (savedCollisionH != -1) {
            collisionH = savedCollisionH;
            savedCollisionH = -1;
        }
        if (savedAttackSprite != -1) {
            attackSprite = savedAttackSprite;
            savedAttackSprite = -1;
        }
    }

    public final void drawMount(ScaledGraphics g) {
        // Only draw while on screen horizontally
        if (mountX > GameScreen.cameraX && mountX < GameScreen.cameraX + App.screenWidth) {
            if (isLocal) {
                if (mountLeaving || mountArriving || mountRiding) {
                    if (mountCode >= mountCodeBase) {
                        // Key is prefix, code offset from mountCodeBase, then "_1"; mountCode =
                        // mountCodeBase + 2 looks up prefix + "2_1".
                        FrameAnimation anim = ResourceCache.getAnimation(new StringBuffer(String.valueOf(mountPrefix)).append(mountCode - mountCodeBase).append("_1").toString());
                        if (anim != null) {
                            anim.drawFrame(mountTick / 2 % anim.frameCount, mountX, mountY + offsetY, mountTransform, 3, g);
                        }
                    } else if (monsterMount) {
                        stepAnimation(animFrames);
                        if (MobType.templates[50] != null && MobType.templates[50].sprite != null) {
                            MobType.templates[50].sprite.draw(g, counterK, mountX + (facing == 1 ? -8 : 8), mountY + 35, facing == 1 ? 0 : 1, 0);
                        } else {
                            loadMob50();
                        }
                    } else if (dragonMount) {
                        // Frames are stacked vertically, 60 px each: a mountFrames value of 2 reads rows
                        // 120..179.
                        g.drawRegion(dragonImage, 0, mountFrames[mountFrame] * 60, 60, 60, mountTransform, mountX + mountOffsetX, mountY + mountOffsetY + offsetY, 0);
                    } else if (mountClass == 0) {
                        if (!altLook) {
                            g.drawRegion(mountImage0, 0, mountFrames[mountFrame] * 40, 50, 40, mountTransform, mountX + mountOffsetX, mountY + mountOffsetY + offsetY, 0);
                        } else {
                            g.drawRegion(mountImage0Alt, 0, mountFrames[mountFrame] * 40, 50, 40, mountTransform, mountX + mountOffsetX, mountY + mountOffsetY + offsetY, 0);
                        }
                    } else if (mountClass == 1) {
                        if (!altLook) {
                            g.drawRegion(mountImage1, 0, mountFrames[mountFrame] * 40, 50, 40, mountTransform, mountX + mountOffsetX, mountY + mountOffsetY + offsetY, 0);
                        } else {
                            g.drawRegion(mountImage1Alt, 0, mountFrames[mountFrame] * 40, 50, 40, mountTransform, mountX + mountOffsetX, mountY + mountOffsetY + offsetY, 0);
                        }
                    }
                }
            } else {
                if (mountCode >= mountCodeBase) {
                    FrameAnimation anim = ResourceCache.getAnimation(new StringBuffer(String.valueOf(mountPrefix)).append(mountCode - mountCodeBase).append("_1").toString());
                    if (anim != null) {
                        anim.drawFrame(mountTick / 2 % anim.frameCount, mountX, mountY + offsetY, mountTransform, 3, g);
                    }
                } else if (monsterMount) {
                    stepAnimation(animFrames);
                    if (MobType.templates[50] != null && MobType.templates[50].sprite != null) {
                        MobType.templates[50].sprite.draw(g, counterK, mountX + (facing == 1 ? -8 : 8), mountY + 35, facing == 1 ? 0 : 1, 0);
                    } else {
                        loadMob50();
                    }
                } else if (dragonMount) {
                    g.drawRegion(dragonImage, 0, mountFrames[mountFrame] * 60, 60, 60, mountTransform, mountX + mountOffsetX, mountY + mountOffsetY + offsetY, 0);
                } else if (mountRiding) {
                    if (mountClass == 0) {
                        if (!altLook) {
                            g.drawRegion(mountImage0, 0, mountFrames[mountFrame] * 40, 50, 40, mountTransform, mountX + mountOffsetX, mountY + mountOffsetY + offsetY, 0);
                        } else {
                            g.drawRegion(mountImage0Alt, 0, mountFrames[mountFrame] * 40, 50, 40, mountTransform, mountX + mountOffsetX, mountY + mountOffsetY + offsetY, 0);
                        }
                    } else if (mountClass == 1) {
                        if (!altLook) {
                            g.drawRegion(mountImage1, 0, mountFrames[mountFrame] * 40, 50, 40, mountTransform, mountX + mountOffsetX, mountY + mountOffsetY + offsetY, 0);
                        } else {
                            g.drawRegion(mountImage1Alt, 0, mountFrames[mountFrame] * 40, 50, 40, mountTransform, mountX + mountOffsetX, mountY + mountOffsetY + offsetY, 0);
                        }
                    }
                }
            }
        }
    }

    public final void startHit() {
        GameScreen.getCamera().shakeHorizontal = true;
        GameScreen.getCamera().shakeOffsetX = 0;
        GameScreen.getCamera().shakeVertical = true;
        GameScreen.getCamera().shakeOffsetY = 0;
        hitState = 6;
        EventDispatcher.dispatch(8, this, 1);
        isBlinking = true;
        blinkCount = 0;
    }

    public final void startSpecial() {
        // Restores energy to maxEnergy and currentHp to fullHp, then frees the camera from
        // following anyone.
        currentHp = fullHp;
        energy = maxEnergy;
        state = 1;
        stance = 0;
        airTimer = 0;
        stateTimer = 0;
        EventDispatcher.dispatch(109, this, 2);
        GameScreen.getCamera().followTarget = null;
        GameScreen.cameraReset = true;
    }

    public final void clearPending() {
        if (hasPendingTarget) {
            hasPendingTarget = false;
            linkedPlayer = null;
            linkedMob = null;
        } else {
            chargeLevel = 0;
            linkedPlayer = null;
            linkedMob = null;
        }
    }

    public final void clearTarget2() {
        hasPendingHit = false;
        effectSprite = null;
    }

    public final void resetFlags() {
        if (chargeLevel != 0) {
            chargeLevel = 0;
        }
        if (hasPendingTarget) {
            hasPendingTarget = false;
        }
        if (hasPendingHit) {
            hasPendingHit = false;
        }
        effectSprite = null;
        linkedPlayer = null;
        linkedMob = null;
        isPoisoned = false;
        isCharging2 = false;
    }

    public final void resetMovement() {
        hidden2 = false;
        actionPending = false;
        animStep = 0;
    }

    public final void setHitbox(int flashX, int flashY) {
        this.flashX = flashX;
        this.flashY = flashY;
        cooldown = 10;
    }

    public final void setMove(Level move, int m) {
        currentMove = move;
        if (move.id >= 0 && move.id <= 6) {
            int n = MathUtil.randomInt(0, 4 + move.id);
            --n;
            if (n < 0) {
                n = 0;
            }
            if (n > 6) {
                n = 6;
            }
            currentZone = GameScreen.levels[n];
        } else if (move.id >= 14 && move.id <= 20) {
            int n2 = MathUtil.randomInt(0, move.id - 14 + 4);
            --n2;
            if (n2 < 0) {
                n2 = 0;
            }
            if (n2 > 6) {
                n2 = 6;
            }
            currentZone = GameScreen.levels[14 + n2];
        } else if (move.id >= 28 && move.id <= 34) {
            int n3 = MathUtil.randomInt(0, (aiMode == 1 ? 105 : move.id) - (aiMode == 1 ? 105 : 28) + 4);
            --n3;
            if (n3 < 0) {
                n3 = 0;
            }
            if (n3 > 6) {
                n3 = 6;
            }
            if (aiMode == 1) {
                n3 = 0;
            }
            currentZone = GameScreen.levels[(aiMode == 1 ? 105 : 28) + n3];
        } else if (move.id >= 63 && move.id <= 69) {
            int n4 = MathUtil.randomInt(0, move.id - 63 + 4);
            --n4;
            if (n4 < 0) {
                n4 = 0;
            }
            if (n4 > 6) {
                n4 = 6;
            }
            currentZone = GameScreen.levels[63 + n4];
        } else if (move.id >= 107 && move.id <= 109) {
            int n5 = MathUtil.randomInt(0, move.id - 107 + 4);
            --n5;
            if (n5 < 0) {
                n5 = 0;
            }
            if (n5 > 6) {
                n5 = 6;
            }
            currentZone = GameScreen.levels[107 + n5];
        } else {
            currentZone = move;
        }
        moveSet = m;
        attackSent = false;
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
        speedY = 0;
    }

    public final void setTargetMob(MobType mob) {
        if (posX < mob.posX) {
            facing = 1;
        } else {
            facing = -1;
        }
        linkedMob = mob;
        hasPendingTarget = true;
    }

    public final void setHome(short homeX, short homeY) {
        this.blockLeft = homeX;
        this.blockRight = homeY;
    }

    public final void setPaused(boolean bl) {
        if (!frozen) {
            GameScreen.getCamera().scrollDelay = 0;
            if (bl) {
                if (!isAttackMode) {
                    actionTicks = 0;
                    damageTaken = 50000;
                    exitTimer = 0;
                    lastSkillTime = System.currentTimeMillis();
                    if (isLocal) {
                        needsSync = true;
                        if (planet == 1) {
                            NetClient.getInstance().sendStatus((byte) 4);
                        }
                    }
                    if (planet == 1) {
                        Combat.end();
                    }
                    isAttackMode = true;
                }
            } else if (!isAttacking) {
                if (isLocal) {
                    GameScreen.getCamera().scrollDelay = 0;
                    needsSync = true;
                    NetClient.getInstance().sendStatus((byte) 4);
                }
                isMoving = false;
                actionTicks = 0;
                isAttacking = true;
                damageTaken = 50000;
                exitTimer = 0;
            }
        }
    }

    public final int getBottom() {
        return healthBase + animSpeed;
    }

    public final boolean isBusy() {
        return actionState == 4 || actionState == 3;
    }

    public final boolean notifyDeath() {
        if (bagItems != null) {
            int i = 0;
            while (i < bagItems.length) {
                if (bagItems[i] != null && bagItems[i].info.charId == 6) {
                    NetClient.getInstance().sendEvent((byte) 0, (byte) 1, (byte) -1, bagItems[i].info.color);
                    return true;
                }
                ++i;
            }
        }
        return false;
    }

    /**
     * Linear search of frameKeys; returns the offset at the same position, or -1 when headPart is
     * absent. frameOffsets must be at least as long as frameKeys.
     */
    public final int lookupFrameValue() {
        int n = headPart;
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
        Script npc = instance.taskScript;
        // Walls are searched only when the active actor has no task script, a script of kind other
        // than 0, or one past step 6.
        if (npc == null || npc.kind != 0 || npc.step >= 6) {
            int n = Collision.areas.size();
            for (byte b = 0; b < n; b++) {
                Wall wall = (Wall) Collision.areas.elementAt(b);
                if (Painter2.instances.size() >= n && !((Painter2) Painter2.instances.elementAt(b)).ready) {
                    return null;
                }
                if (posX >= wall.left && posX <= wall.right && posY >= wall.top && posY <= wall.bottom && wall.active && wall.inFront) {
                    return wall;
                }
            }
        }
        return null;
    }

    public final Wall findTargetBack() {
        Script npc = instance.taskScript;
        if (npc == null || npc.kind != 0 || npc.step >= 6) {
            int n = Collision.areas.size();
            for (byte b = 0; b < n; b++) {
                Wall wall = (Wall) Collision.areas.elementAt(b);
                if (Painter2.instances.size() >= n && !((Painter2) Painter2.instances.elementAt(b)).ready) {
                    return null;
                }
                if (posX >= wall.left && posX <= wall.right && posY >= wall.top && posY <= wall.bottom && wall.active && !wall.inFront) {
                    return wall;
                }
            }
        }
        return null;
    }

    public final AnimFrame[] getHitboxes() {
        if (currentMove != null && currentZone != null) {
            return moveSet == 0 ? currentZone.primaryFrames : currentZone.secondaryFrames;
        }
        return null;
    }

    public final boolean isHeld() {
        return focusedMob != null || (focusedPlayer != null && canAttack(focusedPlayer));
    }

    public final Battle2 findEntry(Point point) {
        for (int i = 0; i < equipment.size(); i++) {
            Battle2 entry = (Battle2) equipment.elementAt(i);
            if (entry.boss.id == point.id) {
                return entry;
            }
        }
        return null;
    }

    public final void sendAction(byte b) {
        animStep = 0;
        if (b == 4 || b == 5) {
            if (isLocal) {
                Loader client = NetClient.getInstance();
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
        if (isLocal) {
            App.playerA.saveFrameState();
            actionPending = true;
        }
        hidden2 = true;
        dizzy = b == 1 ? false : true;
    }

    public final void removeObject(int n, int n2) {
        if (n == -1) {
            effects.removeAllElements();
        } else if (findEffectById(n2) != null) {
            effects.removeElement(findEffectById(n2));
        }
    }
  private static Image imgMisc;
  private static Image rideSheet2;
  private static Image rideSheet1;
  private static Image rideSheet1Alt;
  private static Image dragonRideSheet;
  private static Image rideSheet2Alt;
  public int primaryStat;
  public int secondaryStat;
  public int statLimit;
  public int heightOffset;
  public boolean optionEnabled;
  public int points;

  /**
   * Draws one frame of this actor. A vanished actor draws nothing. A connected one draws nothing
   * either, and only steers the camera target while cameraLocked is set.
   */
  public void drawSprite(ScaledGraphics drawer) {
    if (this.vanished) {
      return;
    }
    if (isConnected) {
      if (cameraLocked) {
        GameData.scrollX = posX - GameData.anchorX;
        GameData.scrollY = posY - GameData.anchorY;
        if (!App.followCamera) {
          // The camera target leads by cameraLeadX times facing, unless App.followCamera is set.
          GameData.scrollX += GameData.scrollSpeed * facing;
        }
      }
    }
    else if (this.isActive()) {
      if (this.companionIcon != null) {
        SoundPlayer icon = this.companionIcon;
        int width = 32;
        int height = 32;
        // small up/down bounce of the icon
        int bob;
        if (App.frameCount % 10 > 5) {
          bob = 1;
        }
        else {
          bob = 0;
        }
        if (icon.customSize > 0) {
          width = icon.width;
          height = icon.height;
          bob = 0;
        }
        int transform;
        if (icon.dir == 1) {
          transform = 0;
        }
        else {
          transform = 2;
        }
        Draw.drawScaledFrame(drawer, icon.spriteId, icon.frameIndex, icon.posX, icon.posY + 3 + bob, width, height, transform, RenderConfig.overlayMode);
      }
      // The mount or body sprite is drawn only when mountX lies strictly inside the visible
      // horizontal span of the camera.
      if (this.mountX > GameData.cameraX && this.mountX < GameData.cameraX + App.screenWidth) {
        if (this.isLocal) {
          // A local actor shows this sprite only while the mount leaves, arrives or is ridden. The
          // non-local branch below shows the pattern always, and the region sprites when dragonMount
          // or ridden.
          if (mountLeaving || mountArriving || mountRiding) {
            // Codes at or above mountCodeBase name a pattern by their distance from it. For example,
            // with mountCodeBase 100 and mountCode 103 the name is mountPrefix + "3_0".
            if (mountCode >= Player.mountCodeBase) {
              Pattern pattern = ImageLoader.loadPattern(String.valueOf(mountPrefix) + (mountCode - Player.mountCodeBase) + "_0");
              if (pattern != null) {
                // The pattern frame advances once every two mountTick ticks and wraps at the
                // pattern's frameCount.
                pattern.draw(this.mountTick / 2 % pattern.frameCount, this.mountX, this.mountY + this.offsetY, mountTransform, 3, drawer);
              }
            }
            else if (!this.monsterMount) {
              if (dragonMount) {
                // Frames are stacked vertically, so the value in mountFrames picks a row. A value
                // of 3 gives y 180 in the 60-pixel sheet, and y 120 in the 40-pixel sheets below.
                drawer.drawRegion(dragonRideSheet, 0, mountFrames[mountFrame] * 60, 60, 60, mountTransform, this.mountX + this.mountOffsetX, this.mountY + this.mountOffsetY + this.offsetY, 0);
              }
              else if (this.mountClass == 2) {
                if (!this.altLook) {
                  drawer.drawRegion(rideSheet2, 0, mountFrames[mountFrame] * 40, 50, 40, mountTransform, this.mountX + this.mountOffsetX, this.mountY + this.mountOffsetY + this.offsetY, 0);
                }
                else {
                  drawer.drawRegion(rideSheet2Alt, 0, mountFrames[mountFrame] * 40, 50, 40, mountTransform, this.mountX + this.mountOffsetX, this.mountY + this.mountOffsetY + this.offsetY, 0);
                }
              }
              else if (this.mountClass == 1) {
                if (!this.altLook) {
                  drawer.drawRegion(rideSheet1, 0, mountFrames[mountFrame] * 40, 50, 40, mountTransform, this.mountX + this.mountOffsetX, this.mountY + this.mountOffsetY + this.offsetY, 0);
                }
                else {
                  drawer.drawRegion(rideSheet1Alt, 0, mountFrames[mountFrame] * 40, 50, 40, mountTransform, this.mountX + this.mountOffsetX, this.mountY + this.mountOffsetY + this.offsetY, 0);
                }
              }
              // class 0 rides the first sheets (the class 0 branch only the uncalled drawMount had)
              else if (this.mountClass == 0) {
                drawer.drawRegion(this.altLook ? mountImage0Alt : mountImage0, 0, mountFrames[mountFrame] * 40, 50, 40, mountTransform, this.mountX + this.mountOffsetX, this.mountY + this.mountOffsetY + this.offsetY, 0);
              }
            }
            else {
              // the item 532 mount (monster 50) only drawMount draws, loading it first
              this.drawMount(drawer);
            }
          }
        }
        else if (!this.isLocal) {
          if (mountCode >= Player.mountCodeBase) {
            Pattern pattern2 = ImageLoader.loadPattern(String.valueOf(mountPrefix) + (mountCode - Player.mountCodeBase) + "_0");
            if (pattern2 != null) {
              pattern2.draw(this.mountTick / 2 % pattern2.frameCount, this.mountX, this.mountY + this.offsetY, mountTransform, 3, drawer);
            }
          }
          else if (!this.monsterMount) {
            if (dragonMount) {
              drawer.drawRegion(dragonRideSheet, 0, mountFrames[mountFrame] * 60, 60, 60, mountTransform, this.mountX + this.mountOffsetX, this.mountY + this.mountOffsetY + this.offsetY, 0);
            }
            else if (mountRiding) {
              if (this.mountClass == 2) {
                if (!this.altLook) {
                  drawer.drawRegion(rideSheet2, 0, mountFrames[mountFrame] * 40, 50, 40, mountTransform, this.mountX + this.mountOffsetX, this.mountY + this.mountOffsetY + this.offsetY, 0);
                }
                else {
                  drawer.drawRegion(rideSheet2Alt, 0, mountFrames[mountFrame] * 40, 50, 40, mountTransform, this.mountX + this.mountOffsetX, this.mountY + this.mountOffsetY + this.offsetY, 0);
                }
              }
              else if (this.mountClass == 1) {
                if (!this.altLook) {
                  drawer.drawRegion(rideSheet1, 0, mountFrames[mountFrame] * 40, 50, 40, mountTransform, this.mountX + this.mountOffsetX, this.mountY + this.mountOffsetY + this.offsetY, 0);
                }
                else {
                  drawer.drawRegion(rideSheet1Alt, 0, mountFrames[mountFrame] * 40, 50, 40, mountTransform, this.mountX + this.mountOffsetX, this.mountY + this.mountOffsetY + this.offsetY, 0);
                }
              }
              // class 0 rides the first sheets (the class 0 branch only the uncalled drawMount had)
              else if (this.mountClass == 0) {
                drawer.drawRegion(this.altLook ? mountImage0Alt : mountImage0, 0, mountFrames[mountFrame] * 40, 50, 40, mountTransform, this.mountX + this.mountOffsetX, this.mountY + this.mountOffsetY + this.offsetY, 0);
              }
            }
          }
        }
      }
      if (!Collision.hasBottomEdge() || this.posY < Collision.mapHeight - 48) {
        if (this.hidden) {
          return;
        }
        if (this.hasPendingTarget && App.frameCount % 2 == 0) {
          drawer.setColor(16185600);
          if (this.linkedPlayer != null) {
            drawer.drawLine(posX, posY - this.bodyHeight / 2, this.linkedPlayer.posX, this.linkedPlayer.posY - this.linkedPlayer.bodyHeight / 2);
          }
          if (this.linkedMob != null) {
            drawer.drawLine(posX, posY - this.bodyHeight / 2, this.linkedMob.x, this.linkedMob.y - this.linkedMob.attackCount / 2);
          }
        }
        if (state == 1 || state == 6) {
          if (!App.currentScreen.isPaused && ImageLoader.now() - this.lastEventTime > 0L) {
            if (!this.invulnerable) {
              if (level >= 16) {
                int id = -1;
                if (level >= 19) {
                  id = 7676;
                }
                if (level >= 22) {
                  id = 7677;
                }
                if (level >= 25) {
                  id = 7678;
                }
                if (id != -1) {
                  SpriteData sprite = Draw.sprites[id];
                  if (sprite == null) {
                    Draw.loadSprite(id);
                  }
                  else {
                    final int step = App.frameCount / 4;
                    drawer.drawRegion(sprite.image, 0, step % 4 * (ScaledGraphics.getHeight(sprite.image) / 4), ScaledGraphics.getWidth(sprite.image), ScaledGraphics.getHeight(sprite.image) / 4, 0, posX, posY + 2, 33);
                  }
                }
              }
            }
          }
        }
        this.paintBackEffects(drawer);
        if (this.cooldown > 0) {
          if (App.frameCount % 2 == 0) {
            this.drawBody(drawer, this.flashX, this.flashY, this.facing, 25, true);
          }
          else if (this.cooldown > 5) {
            this.drawBody(drawer, this.flashX, this.flashY, this.facing, 7, true);
          }
        }
        if (!this.isActive() && this.currentMove != null && (this.currentMove.id < 70 || this.currentMove.id > 76) && (this.currentMove.id < 77 || this.currentMove.id > 83)) {
          if (this.currentMove != null) {
            this.comboCount = this.getHitboxes().length;
            this.currentMove = null;
          }
          this.effectBars = null;
          this.currentAnim = null;
          this.animIndex = -1;
        }
        else if (state != 15) {
          if (this.frameIndices == null || this.frameIndices[0] <= 0) {
            int nameplateY = this.bodyHeight + 5;
            if ((!this.isCharged || this.isLocal) && (this.isLocal || Collision.mapId != 113 || this.posY < 360) && !this.isLocal) {
              boolean activeActorIsInteractor;
              if (instance.animator != null && this.dialogState == instance.animator.id) {
                activeActorIsInteractor = true;
              }
              else {
                activeActorIsInteractor = false;
              }
              boolean usesSecondaryFont;
              if (this.actionState == 3 || this.actionState == 5) {
                usesSecondaryFont = true;
              }
              else {
                usesSecondaryFont = false;
              }
              boolean usesTertiaryFont;
              if (this.actionState == 4) {
                usesTertiaryFont = true;
              }
              else {
                usesTertiaryFont = false;
              }
              if (this.nameText.startsWith("$")) {
                this.nameText = this.nameText.substring(1);
                this.hasDollarPrefix = true;
              }
              if (this.nameText.startsWith("#")) {
                this.nameText = this.nameText.substring(1);
                this.hasHashPrefix = true;
              }
              if (getInstance().focusedPlayer != null && getInstance().focusedPlayer.equals(this)) {
                nameplateY += 5;
                this.drawHealthBar(drawer, posX, posY - nameplateY + 3);
              }
              // The offset grows upward from the feet. With bodyHeight 40 and a 12-pixel small
              // font it is 57, plus 5 for the focus marker and 10 when bold.
              nameplateY += Fonts.small.getHeight();
              Font nameFont = Fonts.normal;
              if (this.bold) {
                nameplateY += 10;
              }
              if (this.hasDollarPrefix || this.hasHashPrefix) {
                nameFont = Fonts.special;
              }
              else if (usesSecondaryFont) {
                nameFont = Fonts.secondary;
              }
              else if (usesTertiaryFont) {
                nameFont = Fonts.tertiary;
              }
              else if (activeActorIsInteractor) {
                nameFont = Fonts.highlight;
              }
              if ((this.clearOfOthers || usesSecondaryFont || usesTertiaryFont) && !activeActorIsInteractor) {
                nameFont.drawString(drawer, this.nameText, posX, posY - nameplateY, 2, Fonts.outline);
                nameplateY += Fonts.small.getHeight();
              }
              if (activeActorIsInteractor) {
                if (getInstance().focusedPlayer != null && getInstance().focusedPlayer.equals(this)) {
                  nameFont.drawString(drawer, this.nameText, posX, posY - nameplateY, 2, Fonts.outline);
                }
                else if (this.focusedPlayer == null) {
                  nameFont.drawString(drawer, this.nameText, posX - 10, posY - nameplateY + 3, 0, Fonts.outlineDark);
                  this.drawHealthBar(drawer, posX - 16, posY - nameplateY + 10);
                }
              }
            }
            if (this.currentMove == null || this.getHitboxes() == null || this.comboCount >= this.getHitboxes().length) {
              this.paintBody(drawer);
            }
            if (this.effect != null) {
              this.effect.draw(drawer);
            }
            if (this.heldGear != null) {
              this.heldGear.draw(drawer);
            }
            this.paintHitEffects(drawer);
            this.draw(drawer);
            if (state == 1 || state == 6) {
              if (!App.currentScreen.isPaused && ImageLoader.now() - this.lastEventTime > 0L) {
                if (this.invulnerable) {
                  if (App.frameCount % 2 == 0) {
                    ++this.blinkFrame;
                  }
                  if (this.blinkFrame > 6) {
                    this.blinkFrame = 0;
                  }
                  drawer.drawImage(App.glowFramesB[this.blinkFrame], posX, posY + 9, 33);
                }
                else {
                  if (level >= 14 && !App.effectsOff) {
                    boolean evt = false;
                    if (ImageLoader.now() - this.lastEventTime > -1000L && this.isEnemy) {
                      this.isEnemy = false;
                      evt = true;
                    }
                    if (ImageLoader.now() - this.lastEventTime > -500L && this.isAlly) {
                      this.isAlly = false;
                      evt = true;
                    }
                    if (evt) {
                      App.getParticles().spawn(-1, posX + 8, posY);
                      App.getParticles().spawn(1, posX - 8, posY);
                      this.spawnDust(1);
                    }
                  }
                  if (level == 14) {
                    if (App.frameCount % 2 == 0) {
                      ++this.blinkFrame;
                    }
                    if (this.blinkFrame > 6) {
                      this.blinkFrame = 0;
                    }
                    drawer.drawImage(App.glowFramesA[this.blinkFrame], posX, posY + 9, 33);
                  }
                  else if (level == 15) {
                    if (App.frameCount % 2 == 0) {
                      ++this.blinkFrame;
                    }
                    if (this.blinkFrame > 6) {
                      this.blinkFrame = 0;
                    }
                    drawer.drawImage(App.glowFramesB[this.blinkFrame], posX, posY + 9, 33);
                  }
                  else if (level >= 16) {
                    int id = -1;
                    if (level >= 19 && level < 22) {
                      id = 7599;
                    }
                    if (id != -1) {
                      SpriteData sprite2 = Draw.sprites[7599];
                      if (sprite2 == null) {
                        Draw.loadSprite(7599);
                      }
                      else {
                        final int step2 = App.frameCount / 4;
                        drawer.drawRegion(sprite2.image, 0, step2 % 4 * (ScaledGraphics.getHeight(sprite2.image) / 4), ScaledGraphics.getWidth(sprite2.image), ScaledGraphics.getHeight(sprite2.image) / 4, 0, posX, posY + 2, 33);
                      }
                    }
                  }
                }
              }
            }
            else {
              this.lastEventTime = ImageLoader.now() + 1500L;
              this.isEnemy = this.isAlly = true;
            }
            this.paintFrontEffects(drawer);
          }
        }
      }
    }
  }

  public final void drawShadow(ScaledGraphics drawer) {
    // No shadow for connected, hidden or blocking actors, or for headPart 377 or collisionH 471.
    if (this.isConnected
            || this.headPart == 377
            || this.collisionH == 471
            || this.hidden
            || this.isBlocking) {
      return;
    }

    byte shadowSize = Collision.tileSize;

    if ((Collision.mapId < 114 || Collision.mapId > 120)
            && Collision.mapId != 127
            && Collision.mapId != 128) {

      if (Collision.hasTileFlag(this.homeX + shadowSize / 2, this.baseY + 1, 4)) {
        drawer.setClip(this.homeX / shadowSize * shadowSize, (this.baseY - 30) / shadowSize * shadowSize, shadowSize, 100);
      }
      else if (Collision.tileAt((this.homeX - shadowSize / 2) / shadowSize, (this.baseY + 1) / shadowSize) == 0) {
        drawer.setClip(this.homeX / shadowSize * shadowSize, shadowSize * ((this.baseY - 30) / shadowSize), 100, 100);
      }
      else if (Collision.tileAt((this.homeX + shadowSize / 2) / shadowSize, (this.baseY + 1) / shadowSize) == 0) {
        drawer.setClip(this.homeX / shadowSize * shadowSize, (this.baseY - 30) / shadowSize * shadowSize, shadowSize, 100);
      }
      else if (Collision.hasTileFlag(this.homeX - shadowSize / 2, this.baseY + 1, 8)) {
        drawer.setClip(this.homeX / shadowSize * shadowSize, (this.baseY - 30) / shadowSize * shadowSize, shadowSize, 100);
      }
    }

    drawer.drawImage(Collision.shadowImage, this.homeX, this.baseY, 3);
    drawer.setClip(GameData.cameraX, GameData.cameraY - App.clipMargin, GameData.viewWidth, GameData.viewHeight + App.clipMargin * 2);
  }

  public final void showBubble(String text) {
    if (this.bubble == null) {
      this.bubble = new SkillTree();
    }
    this.bubble.show(text, 0, null, false);
  }

  public final void setRestPoint(int restX, int restY) {
    Movement.stop();
    new StringBuffer("REST POINT x= ").append(restX).append(" y= ").append(restY);
    this.moveTarget = null;
    if (this.posY - restY == 0) {
      this.posX = restX;
      Player.isExiting = false;
      Player.isEntering = false;
    }
    else {
      this.state = 16;
      this.airTimer = restX;
      this.stance = restY;
      this.stateTimer = 0;
      getInstance().syncedX = restX;
      getInstance().syncedY = restY;
    }
  }

  public final void setAppearance(int headPart, int collisionW, int collisionH, int attackSprite) {
    if (headPart != -1) {
      this.headPart = headPart;
    }
    if (collisionW != -1) {
      this.collisionW = collisionW;
    }
    if (collisionH != -1) {
      this.collisionH = collisionH;
    }
    if (attackSprite != -1) {
      this.attackSprite = attackSprite;
    }
  }

  public final void drawEffects(ScaledGraphics g) {
    this.idleTicks = 0;
    AnimFrame[] hitboxes = getHitboxes();
    this.animationFrame = hitboxes[this.comboCount].frameId;
    paintBody(g);
    if (this.facing == 1) {
      if (this.animFrameA != null) {
        if (this.aimTimer == 0) {
          this.aimTimer = hitboxes[this.comboCount].layerAX;
        }
        if (this.animOffset == 0) {
          this.animOffset = hitboxes[this.comboCount].layerAY;
        }
        Draw.drawFrame(g, this.animFrameA.frames[this.animIndexA].spriteId, this.posX + this.aimTimer + this.animFrameA.frames[this.animIndexA].offsetX, this.posY + this.animOffset + this.animFrameA.frames[this.animIndexA].offsetY, 0, 3);
        ++this.animIndexA;
        if (this.animIndexA >= this.animFrameA.frames.length) {
          this.animFrameA = null;
          this.animOffset = 0;
          this.aimTimer = 0;
          this.animIndexA = 0;
        }
      }
      if (this.animFrameB != null) {
        if (this.layerBX == 0) {
          this.layerBX = hitboxes[this.comboCount].layerBX;
        }
        if (this.delayTimer == 0) {
          this.delayTimer = hitboxes[this.comboCount].layerBY;
        }
        Draw.drawFrame(g, this.animFrameB.frames[this.animIndexB].spriteId, this.posX + this.layerBX + this.animFrameB.frames[this.animIndexB].offsetX, this.posY + this.delayTimer + this.animFrameB.frames[this.animIndexB].offsetY, 0, 3);
        ++this.animIndexB;
        if (this.animIndexB >= this.animFrameB.frames.length) {
          this.animFrameB = null;
          this.delayTimer = 0;
          this.layerBX = 0;
          this.animIndexB = 0;
        }
      }
      if (this.animFrameC != null) {
        if (this.layerCX == 0) {
          this.layerCX = hitboxes[this.comboCount].layerCX;
        }
        if (this.layerCY == 0) {
          this.layerCY = hitboxes[this.comboCount].layerCY;
        }
        Draw.drawFrame(g, this.animFrameC.frames[this.animIndexC].spriteId, this.posX + this.layerCX + this.animFrameC.frames[this.animIndexC].offsetX, this.posY + this.layerCY + this.animFrameC.frames[this.animIndexC].offsetY, 0, 3);
        ++this.animIndexC;
        if (this.animIndexC >= this.animFrameC.frames.length) {
          this.animFrameC = null;
          this.layerCY = 0;
          this.layerCX = 0;
          this.animIndexC = 0;
        }
      }
    }
    else {
      if (this.animFrameA != null) {
        if (this.aimTimer == 0) {
          this.aimTimer = hitboxes[this.comboCount].layerAX;
        }
        if (this.animOffset == 0) {
          this.animOffset = hitboxes[this.comboCount].layerAY;
        }
        Draw.drawFrame(g, this.animFrameA.frames[this.animIndexA].spriteId, this.posX - this.aimTimer - this.animFrameA.frames[this.animIndexA].offsetX, this.posY + this.animOffset + this.animFrameA.frames[this.animIndexA].offsetY, 2, 3);
        ++this.animIndexA;
        if (this.animIndexA >= this.animFrameA.frames.length) {
          this.animFrameA = null;
          this.animIndexA = 0;
          this.aimTimer = 0;
          this.animOffset = 0;
        }
      }
      if (this.animFrameB != null) {
        if (this.layerBX == 0) {
          this.layerBX = hitboxes[this.comboCount].layerBX;
        }
        if (this.delayTimer == 0) {
          this.delayTimer = hitboxes[this.comboCount].layerBY;
        }
        Draw.drawFrame(g, this.animFrameB.frames[this.animIndexB].spriteId, this.posX - this.layerBX - this.animFrameB.frames[this.animIndexB].offsetX, this.posY + this.delayTimer + this.animFrameB.frames[this.animIndexB].offsetY, 2, 3);
        ++this.animIndexB;
        if (this.animIndexB >= this.animFrameB.frames.length) {
          this.animFrameB = null;
          this.animIndexB = 0;
          this.layerBX = 0;
          this.delayTimer = 0;
        }
      }
      if (this.animFrameC != null) {
        if (this.layerCX == 0) {
          this.layerCX = hitboxes[this.comboCount].layerCX;
        }
        if (this.layerCY == 0) {
          this.layerCY = hitboxes[this.comboCount].layerCY;
        }
        Draw.drawFrame(g, this.animFrameC.frames[this.animIndexC].spriteId, this.posX - this.layerCX - this.animFrameC.frames[this.animIndexC].offsetX, this.posY + this.layerCY + this.animFrameC.frames[this.animIndexC].offsetY, 2, 3);
        ++this.animIndexC;
        if (this.animIndexC >= this.animFrameC.frames.length) {
          this.animFrameC = null;
          this.animIndexC = 0;
          this.layerCX = 0;
          this.layerCY = 0;
        }
      }
    }
    ++this.comboCount;
  }

  public final void compactItems() {
    try {
      final EntityList list = new EntityList("items");
      for (int i = 0; i < this.boxItems.length; ++i) {
        final UnitState unitState = this.boxItems[i];
        if (unitState != null && unitState.info.stackable && !unitState.isVisible) {
          list.addElement(unitState);
        }
      }
      // merge equal stacks into the first of them
      for (int i = 0; i < list.size(); ++i) {
        final UnitState unitState2 = (UnitState) list.elementAt(i);
        if (unitState2 != null) {
          for (int j = i + 1; j < list.size(); ++j) {
            final UnitState unitState3 = (UnitState) list.elementAt(j);
            if (unitState3 != null) {
              if (unitState2.info.equals(unitState3.info)) {
                // Stacks merge only when info and isSelected both match. For example, quantities 3 and
                // 5 become 8 in the earlier stack.
                if (unitState2.isSelected == unitState3.isSelected) {
                  unitState2.quantity += unitState3.quantity;
                  this.boxItems[unitState3.subtype] = null;
                  list.setElementAt(null, j);
                }
              }
            }
          }
        }
      }
      // move the remaining items into the lowest free slots
      for (int i = 0; i < this.boxItems.length; ++i) {
        if (this.boxItems[i] != null) {
          for (int j = 0; j <= i; ++j) {
            if (this.boxItems[j] == null) {
              this.boxItems[j] = this.boxItems[i];
              this.boxItems[j].subtype = j;
              this.boxItems[i] = null;
              break;
            }
          }
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
    private static Image sheetLightLeft;
    private static Image sheetRightBig;
    private static Image sheetLeftBig;
    public boolean bushHidden;
    public short displayLevel;
    public EntityList buffList;
    public boolean isMonster;

    /**
     * Per-tick update. vanished (set by startDeath2) or isConnected skips everything, so the body
     * stops moving and animating.
     */
    public void update() {
        if (vanished || isConnected) {
            return;
        }
        if (companionIcon != null) {
            // Every third tick the icon is aimed 20 pixels behind getInstance()'s facing and 40 above
            // this player. The target is kept at least 100 pixels from both map edges.
            if (App.tick % 3 == 0) {
                if (getInstance().facing == 1) {
                    companionIcon.targetX = posX - 20;
                }
                if (getInstance().facing == -1) {
                    companionIcon.targetX = posX + 20;
                }
                companionIcon.targetY = posY - 40;
                if (companionIcon.posX > posX) {
                    companionIcon.dir = -1;
                } else {
                    companionIcon.dir = 1;
                }
                if (companionIcon.targetX < 100) {
                    companionIcon.targetX = 100;
                }
                if (companionIcon.targetX > Collision.width - 100) {
                    companionIcon.targetX = Collision.width - 100;
                }
            }
            SoundPlayer effect1 = companionIcon;
            if (effect1.posY != effect1.targetY) {
                // Eases the icon toward its target with a 4-bit fraction. The speed is four times
                // the gap, counted in sixteenths of a pixel. The whole part moves posY and the low
                // 4 bits carry over to the next tick, so each tick covers about a quarter of the
                // remaining gap. Example: a gap of 10 gives 40, so it moves 2 and keeps 8.
                effect1.velY = effect1.targetY - effect1.posY << 2;
                effect1.subY += effect1.velY;
                effect1.posY += effect1.subY >> 4;
                effect1.subY &= 0xf;
            }
            if (effect1.posX != effect1.targetX) {
                effect1.velX = effect1.targetX - effect1.posX << 2;
                effect1.subX += effect1.velX;
                effect1.posX += effect1.subX >> 4;
                effect1.subX &= 0xf;
            }

            if (App.tick % 3 == 0) {
                effect1.currentFrame = effect1.frames[effect1.frameIndex];
                effect1.frameIndex++;
            }
            if (effect1.frameIndex >= effect1.frames.length) {
                effect1.frameIndex = 0;
            }
        }
        // A non-local player at 0 HP or below is reset at its own position unless it is in
        // state 14 or 5, or dialogState is -100.
        if (!isLocal && (currentHp <= 0) && dialogState != -100 && (state != 14) && (state != 5)) {
            resetTimers((short) posX, (short) posY);
        }
        if (isBlinking) {
            blinkCount++;
            if (blinkCount == 20) {
                blinkCount = 0;
                isBlinking = false;
            }
        } else if (displayHp > currentHp) {
            // The shown HP falls by half the gap each tick, but never by less than 1, so it always
            // reaches currentHp. Example: 100 toward 60 shows 80, 70, 65, 63, 62, 61, 60. A
            // rise in currentHp is shown at once by the else branch, and a blink holds the
            // value for 20 ticks.
            int effect22 = ((displayHp - currentHp) >> 1);
            if (effect22 <= 0) {
                effect22 = 1;
            }
            displayHp -= effect22;
        } else {
            displayHp = currentHp;
        }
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
                effectSprite = new Effect(33, posX, posY + 37, 3, 3, 1);
            }
            if (effectSprite != null) {
                effectSprite.update();
                effectSprite.x = posX;
                effectSprite.y = posY + 37;
            }
        }
        // A focused player with negative y is treated as gone.
        if ((focusedPlayer != null) && (focusedPlayer.posY < 0)) {
            focusedPlayer = null;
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
                        // syncedX and syncedY are the reference point that the movement
                        // checks below compare against before calling Loader reset. Moving them to
                        // the jump target keeps the jump itself from counting as a move away from
                        // that point.
                        syncedX = posX;
                        syncedY = posY;
                    }
                    moveTarget = null;
                    isBurning = false;
                    Battle.spawnAt(173, posX, posY, 1);
                } else {
                    Battle.spawnAt(60, posX, posY, 1);
                }
                if ((Collision.flagAt(posX, posY) & 2) == 2) {
                    state = 1;
                } else {
                    state = 4;
                }
            }
        } else {
            if (isLocal && (state == 10) && animationFrame == 8 && idleTicks > 20 && (App.tick % 20) == 0) {
                Combat.strike();
            }
            if (currentMove != null && getHitboxes() != null && comboCount < getHitboxes().length) {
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
                if (strikeFrame && (isLocal || posX >= GameData.cameraX && posX <= GameData.cameraX + App.screenWidth)
                        && (App.tick % 5) == 0) {
                    if (animationFrame != 9 && animationFrame != 10 && animationFrame != 11) {
                        Combat.strike();
                    } else {
                        Combat.strike();
                    }
                }
            }
            if (!isNoInput) {
                if (hasMoved) {
                    if ((App.tick % 5) == 0) {
                        Battle.spawnAt(113, posX, posY, 1);
                    }
                    animationFrame = 23;
                    long now = System.currentTimeMillis();
                    if (now - deadline >= 1000L) {
                        healAmount--;
                        deadline = now;
                        if (healAmount < 0) {
                            hasMoved = false;
                            damageTaken = 0;
                            if (isLocal) {
                                getInstance().isBusy = false;
                                GameData.current().attackCount2 = 0;
                                GameData.current().inScene = false;
                            }
                        }
                    }
                    if (Collision.cellAt(posX / Collision.tileSize, posY / Collision.tileSize) == 0) {
                        idleTicks++;
                        bobTicks++;
                        offsetY += bobUp ? -1 : 1;
                        if (bobTicks == 10) {
                            bobTicks = 0;
                            bobUp = !bobUp;
                        }
                    }
                } else if (isHexed) {
                    isBusy = true;
                    animationFrame = 17;
                    if ((App.tick % 5) == 0) {
                        Battle.spawnAt(154, posX, posY - 10, 2);
                    }
                    if ((App.tick % 5) == 0) {
                        Battle.spawnAt(1, posX, posY + 10, 1);
                    }
                    actionTicks++;
                    if (actionTicks == 500) {
                        isHexed = false;
                        isBusy = false;
                    }
                } else if (isAttackMode) {
                    actionTicks++;
                    // Measured at getInstance()'s position, not this player's.
                    boolean airborne = !Collision.hasFlag(getInstance().posX, getInstance().posY, 2);
                    drawFollowers();
                    advanceFrame();
                    frameIndices = null;
                    moveTarget = null;
                    animationFrame = 17;
                    if (airborne && planet != 2) {
                        animationFrame = 12;
                    }
                    if (planet == 2) {
                        if ((App.tick % 3) == 0) {
                            Battle.spawnAt(154, posX, posY - bodyHeight / 2 + 10, 1);
                        }

                        if ((App.tick % 5) == 0) {
                            Battle.spawnAt(114, posX + MathUtil.randomRange(-20, 20), posY + MathUtil.randomRange(-20, 20), 1);
                        }
                    }
                    if (planet == 1 && (App.tick % 2) == 0) {
                        if (facing == 1) {
                            Battle.spawnAt(70, posX - 18, posY - bodyHeight / 2 + 8, 1);
                            Battle.spawnAt(70, posX + 23, posY - bodyHeight / 2 + 15, 1);
                        } else {
                            Battle.spawnAt(70, posX + 18, posY - bodyHeight / 2 + 8, 1);
                            Battle.spawnAt(70, posX - 23, posY - bodyHeight / 2 + 15, 1);
                        }
                    }
                    nowTime = System.currentTimeMillis();
                    if (nowTime - lastSkillTime > damageTaken || (nowTime - lastSkillTime) > 10000L) {
                        stopActions();
                        if (isLocal) {
                            GameData.current().dialogState = 0;
                            if (planet == 2) {
                                getInstance().setMove(GameData.levels[getInstance().battle.levelIndex], airborne ? 1 : 0);
                                Loader.instance().sendAction((byte) 8);
                            }
                            if (planet == 1) {
                                frozen = true;
                                getInstance().castSkill(GameData.levels[getInstance().battle.levelIndex], airborne ? 1 : 0);
                            }
                        } else if (planet == 2) {
                            setMove(GameData.levels[rotation], airborne ? 1 : 0);
                        }
                        new StringBuffer("24234234234 status= ").append(state).append(" hp= ").append(currentHp);
                        if (planet == 2 && state != 14 && state != 5) {
                            GameData.current().markAt(posX, posY);

                        }
                    }
                    actionTicks++;
                    if (actionTicks == 500) {
                        stopActions();
                    }

                } else if (isAttacking) {
                    drawFollowers();
                    advanceFrame();
                    frameIndices = null;
                    moveTarget = null;
                    exitTimer++;
                    if (Collision.hasFlag(posX, posY - bodyHeight, 8192)) {
                        stopActions();
                    } else {
                        if (exitTimer == 20) {
                            lastSkillTime = System.currentTimeMillis();
                        }
                        if (exitTimer <= 20) {
                            if (state != 14) {
                                state = 3;
                            }
                            speedY = -3;
                            posY += speedY;
                            animationFrame = 7;
                        } else {
                            nowTime = System.currentTimeMillis();
                            if (nowTime - lastSkillTime <= damageTaken && nowTime - lastSkillTime <= 10000L) {
                                animationFrame = 32;
                                if (planet == 0 && (App.tick % 3) == 0) {
                                    Battle.spawnAt(153, posX, posY - bodyHeight, 2);
                                }
                                actionTicks++;
                                if (actionTicks == 500) {
                                    stopActions();
                                }
                            } else {
                                isAttacking = false;
                                if (isLocal) {
                                    frozen = true;
                                    boolean onGround = Collision.hasFlag(getInstance().posX, getInstance().posY, 2);
                                    isMoving = true;
                                    getInstance().castSkill(GameData.levels[getInstance().battle.levelIndex], onGround ? 0 : 1);
                                }
                            }
                        }
                    }
                } else {
                    if (isLocal && App.interactHintEnabled) {
                        // The hint needs a focused player within 60 pixels in x and 40 in y, away from
                        // the map edges, with no target in front or behind and a non-empty
                        // session. The bubble is created hidden once and placed in screen
                        // coordinates by subtracting the camera position.
                        if (focusedPlayer != null && focusedPlayer.charId >= 0 && focusedPlayer.posX > 100 && focusedPlayer.posX < Collision.width - 100
                                && findTargetBack() == null && findTargetFront() == null && !isHeld()
                                && Collision.sceneId != 51 && Collision.sceneId != 52
                                && App.session.entries.size() > 0 && GameData.current().pendingTarget == null) {
                            int dx = Math.abs(posX - focusedPlayer.posX),
                                    dy = Math.abs(posY - focusedPlayer.posY);
                            if (dx < 60 && dy < 40) {

                                if (chatBubble == null) {
                                    chatBubble = new Bar(Levels.barLabel, 11111);
                                    chatBubble.visible = false;
                                }
                                chatBubble.posX = focusedPlayer.posX - GameData.cameraX;
                                chatBubble.posY = focusedPlayer.posY - focusedPlayer.bodyHeight - 30 - GameData.cameraY;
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
                        drawFollowers();
                        if (chargeLevel != 0) {
                            if ((App.tick % 5) == 0) {
                                EffectRegistry.add(new Effect(32, posX, posY + 24, 3, 5, 1));
                            }
                        } else if (!isPoisoned && !isCharging2) {
                            if (hasPendingTarget) {
                                if (linkedPlayer != null && (linkedPlayer.state == 14 || linkedPlayer.state == 5)) {
                                    clearPending();
                                }

                                if (linkedMob != null && linkedMob.state == 1) {
                                    clearPending();
                                }
                                if (isLocal && state == 2 && moveTarget != null) {
                                    hasPendingTarget = false;
                                    linkedPlayer = null;
                                    this.linkedMob = null;
                                }
                                animationFrame = Collision.hasFlag(posX, posY, 2) ? 16 : 31;
                            } else {
                                // Regen runs only while currentHp is above 0, so a player at 0
                                // or below gains nothing here. Buff amounts need App.regenEnabled,
                                // and hpRegen and power need App.bonusEnabled.
                                if (currentHp > 0) {
                                    for (int eff2 = 0; eff2 < charEffectQueue.size(); eff2++) {
                                        BuffEntry eff = (BuffEntry) charEffectQueue.elementAt(eff2);
                                        if (App.regenEnabled) {
                                            currentHp += eff.amount;
                                            energy += eff.amount;
                                        }
                                    }
                                    if (hpRegen > 0 && App.bonusEnabled) {
                                        currentHp += hpRegen;
                                    }
                                    if (power > 0 && App.bonusEnabled) {
                                        energy += power;
                                    }
                                    // Only the upper bounds are enforced: HP is capped at fullHp
                                    // and energy at maxEnergy. A negative buff amount is not
                                    // clamped from below.
                                    if (currentHp > fullHp) {
                                        currentHp = fullHp;
                                    }
                                    if (energy > maxEnergy) {
                                        energy = maxEnergy;
                                    }
                                }
                                if (cameraLocked) {
                                    GameData.scrollX = posX - GameData.anchorX;
                                    GameData.scrollY = posY - GameData.anchorY;
                                    if (!App.followCamera) {
                                        GameData.scrollX += GameData.scrollSpeed * facing;
                                    }
                                }
                                frameCounter = ((frameCounter + 1) % 100);
                                if (isLocal) {
                                    if (focusedPlayer != null && !GameData.players.contains(focusedPlayer)) {
                                        focusedPlayer = null;
                                    }
                                    if (posX < 10) {
                                        speedX = 0;
                                        posX = 10;
                                    } else if (posX > Collision.width - 10) {
                                        posX = Collision.width - 10;
                                        speedX = 0;
                                    }
                                    if (isLocal && !isExiting && isInsideZone()) {
                                        Loader.instance().reset();

                                        if (Collision.isReady()) {
                                            Loader.instance().open();
                                            isExiting = true;
                                        } else {
                                            Loader.instance().close();
                                        }

                                        isEntering = true;
                                        isExiting = true;
                                        App.clearKeys();
                                        App.resetPointer();
                                        Movement.stop();
                                        return;
                                    }
                                    // A Manhattan distance of 70 or more from the reference point,
                                    // with posY - syncedY <= 0, triggers a Loader reset unless
                                    // state is 4.
                                    if (state != 4 && MathUtil.abs(posX - syncedX) + MathUtil.abs(posY - syncedY) >= 70 && posY - syncedY <= 0 && isLocal) {
                                        Loader.instance().reset();
                                    }
                                    if (isBusy) {
                                        moveTarget = null;
                                    }
                                    if (moveTarget != null) {
                                        if (absValue(posX - moveTarget.targetX) <= 16 && absValue(posY - moveTarget.targetY) <= 16) {
                                            posX = (moveTarget.targetX + posX) / 2;
                                            posY = moveTarget.targetY;
                                            moveTarget = null;
                                            GameData.hud.visible = false;
                                            flushPending();
                                            speedY = 0;
                                            speedX = 0;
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
                                                    speedX = bobOffset * facing;
                                                    speedY = 0;
                                                }
                                                if (absValue(posX - moveTarget.targetX) <= 10) {
                                                    if (moveTarget.targetY > posY) {
                                                        Config.advance();
                                                        if (!Config.isDone()) {
                                                            moveTarget = null;
                                                            GameData.hud.visible = false;
                                                            state = 1;
                                                            speedY = 0;
                                                            speedX = 0;
                                                            flushPending();
                                                        }
                                                    } else {
                                                        Combat.strike();
                                                        posX = moveTarget.targetX;
                                                        state = 10;
                                                        speedY = -5;
                                                        speedX = 0;
                                                    }
                                                }
                                                if (facing == 1) {
                                                    if (Collision.hasFlag(posX + bodyHalfWidth, posY - bodyTop, 4)) {
                                                        speedX = bobOffset * facing;
                                                        state = 10;
                                                        speedY = -5;
                                                    }
                                                } else if (Collision.hasFlag(posX - bodyHalfWidth - 1, posY - bodyTop, 8)) {
                                                    speedX = bobOffset * facing;
                                                    state = 10;
                                                    speedY = -5;
                                                }
                                            } else {
                                                if (moveTarget.targetY < posY + 10) {
                                                    state = 10;
                                                    speedY = -5;
                                                    if (absValue(posY - moveTarget.targetY) <= 10) {
                                                        posY = moveTarget.targetY;
                                                        speedY = 0;
                                                    }
                                                    if (absValue(posX - moveTarget.targetX) <= 10) {
                                                        speedX = 0;
                                                    } else {
                                                        speedX = bobOffset * facing;
                                                    }
                                                } else {
                                                    if (Collision.hasFlag(posX, posY, 2)) {
                                                        moveTarget = null;
                                                        GameData.hud.visible = false;
                                                        state = 1;
                                                        speedY = 0;
                                                        speedX = 0;
                                                        flushPending();
                                                    } else {
                                                        if (state == 10 || state == 2) {
                                                            speedY = 0;
                                                        }
                                                        state = 4;
                                                    }
                                                }
                                                if (moveTarget.targetY > posY) {
                                                    if (facing == 1) {
                                                        if (Collision.hasFlag(posX + bodyHalfWidth, posY - bodyTop, 4)) {
                                                            speedY = 0;
                                                            speedX = 0;
                                                            state = 4;
                                                            moveTarget = null;
                                                            GameData.hud.visible = false;
                                                            flushPending();
                                                        }
                                                    } else if (Collision.hasFlag(posX - bodyHalfWidth - 1, posY - bodyTop, 8)) {
                                                        speedY = 0;
                                                        speedX = 0;
                                                        state = 4;
                                                        moveTarget = null;
                                                        GameData.hud.visible = false;
                                                        flushPending();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (!Config.pendingCheck) {
                                        findNearestTarget();
                                    }
                                } else {
                                    updateClearPath();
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
                                                    speedY = 0;
                                                    stateTimer = 0;
                                                }
                                                arrived = true;
                                            } else if ((moveKind == 10 || animationFrame == 8) && frames.size() > 0) {
                                                arrived = true;
                                            } else if (posY == moveTarget.targetY) {
                                                if (posX != moveTarget.targetX) {
                                                    posX = (posX + moveTarget.targetX) / 2;
                                                    animationFrame = App.tick % 5 + 2;
                                                }
                                            } else if (posY < moveTarget.targetY) {

                                                animationFrame = 12;
                                                posX = (posX + moveTarget.targetX) / 2;
                                                if (speedY < 0) {
                                                    speedY = 0;
                                                }

                                                posY += speedY;
                                                if ((Collision.flagAt(posX, posY) & 2) == 2) {

                                                    App.overlay().spawnSpark(-1, posX + 8, posY);
                                                    App.overlay().spawnSpark(1, posX - 8, posY);
                                                }

                                                speedY++;
                                                if (speedY > 16) {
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
                                        if (arrived && frames.size() > 0) {
                                            moveTarget = (Inventory) frames.firstElement();
                                            frames.removeElementAt(0);
                                            if (moveTarget.kind == 2) {
                                                if ((Collision.flagAt(posX, posY + 12) & 2) != 2) {
                                                    state = 10;
                                                    stateTimer = 0;
                                                    airTimer = 0;
                                                    speedX = -(posX - moveTarget.targetX) / 10;
                                                    speedY = -(posY - moveTarget.targetY) / 10;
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
                                                    speedX = bobOffset * facing;
                                                    speedY = 0;
                                                }
                                            } else if (moveTarget.kind == 3) {
                                                if ((Collision.flagAt(posX, posY + 23) & 2) != 2) {
                                                    state = 10;
                                                    stateTimer = 0;
                                                    airTimer = 0;
                                                    speedX = -(posX - moveTarget.targetX) / 10;
                                                    speedY = -(posY - moveTarget.targetY) / 10;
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
                                                    speedX = (absValue(posX - moveTarget.targetX) / 10) * facing;
                                                    speedY = -10;
                                                }
                                            } else if (moveTarget.kind == 4) {
                                                state = 4;
                                                if (posX - moveTarget.targetX > 0) {
                                                    facing = -1;
                                                } else if (posX - moveTarget.targetX < 0) {
                                                    facing = 1;
                                                }
                                                speedX = (absValue(posX - moveTarget.targetX) / 9) * facing;
                                                speedY = 0;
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
                                        speedX = 0;
                                        speedY = 0;
                                        stateTimer++;
                                        if (stateTimer > 30) {
                                            stateTimer = 0;
                                        }
                                        animationFrame = (stateTimer % 15) < 5 ? 0 : 1;
                                        updateSurroundings();
                                        if (!isLocal) {
                                            stance++;
                                            if (stance > 50) {
                                                stance = 0;
                                                moveTarget = null;
                                            }
                                        }
                                        playAmbient();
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
                                        int speedFactor = aiMode == 1 && !isLocal ? 2 : 1;
                                        if (posX >= GameData.cameraX && posX <= GameData.cameraX + App.screenWidth) {
                                            if (aiMode == 0) {
                                                Combat.strike();
                                            } else {
                                                Combat.strike();
                                            }
                                        }
                                        idleTicks = 0;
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
                                            posX += speedFactor * speedX >> 1;
                                        } else {
                                            posX += speedFactor * speedX;
                                        }
                                        if (facing == 1) {
                                            if (Collision.hasFlag(posX + bodyHalfWidth, posY - bodyTop, 4)) {
                                                if (isLocal) {
                                                    speedX = 0;
                                                    posX = Collision.snapToTile(posX + bodyHalfWidth) - bodyHalfWidth;
                                                } else {
                                                    resetState2();
                                                }
                                            }
                                        } else if (Collision.hasFlag(posX - bodyHalfWidth - 1, posY - bodyTop, 8)) {
                                            if (isLocal) {
                                                speedX = 0;
                                                posX = Collision.snapToTile(posX - bodyHalfWidth - 1) + Collision.tileSize + bodyHalfWidth;
                                            } else {
                                                resetState2();
                                            }
                                        }
                                        if (isLocal) {
                                            if (speedX > 0) {
                                                speedX--;
                                            } else if (speedX < 0) {
                                                speedX++;
                                            } else {
                                                if (!(posX - syncedX == 0) && isLocal) {
                                                    Loader.instance().reset();
                                                }
                                                state = 1;
                                            }
                                        }
                                        if (!((Collision.flagAt(posX, posY) & 2) == 2)) {
                                            if (isLocal) {
                                                if (!(posX - syncedX == 0) || !(posY - syncedY == 0)) {
                                                    Loader.instance().reset();
                                                }
                                                animationFrame = 7;
                                                state = 4;
                                                hoverTicks = 0;
                                                speedX = facing * 3;
                                                airTimer = 0;
                                            } else {
                                                resetState2();
                                            }
                                        }
                                        if (!isLocal && moveTarget != null && absValue(posX - moveTarget.targetX) > maxDist) {
                                            resetState2();
                                        }
                                        App.overlay().spawnSpark(facing, posX - (facing << 3), posY);
                                        updateSurroundings();
                                        spawnDust(2);
                                        break;
                                    }
                                    case 3:
                                        updateGround();
                                        break;
                                    case 4:
                                        updateFall();
                                        break;
                                    case 5:
                                        hasMoved = false;
                                        if (isCasting) {
                                            isCasting = false;
                                            Combat.strike();
                                            Loader.instance().sendAction((byte) 3);
                                        }
                                        stateTimer++;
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
                                            posX += speedX;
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
                                                speedX = 0;
                                                speedY = 0;
                                                state = 4;
                                                animationFrame = 7;
                                            }
                                        }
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
                                        Movement.stop();
                                        App.restart();
                                        moveTarget = null;
                                        stateTimer++;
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
                                if (hitState > 0) {
                                    animationFrame = 23;
                                    hitState--;
                                }
                                if (blockLeft != 0 || blockRight != 0) {
                                    resetTimers(blockLeft, blockRight);
                                    blockLeft = 0;
                                    blockRight = 0;
                                }
                                if (frameIndices != null) {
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
                                                getInstance().setMove(GameData.levels[38], 1);
                                            } else {
                                                Loader.instance().reset();
                                                getInstance().setMove(GameData.levels[38], 0);
                                            }
                                        }
                                    }
                                }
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
                                        // Example: fullHp 500 and rate 4 add 20 HP. No upper
                                        // clamp is applied here. The text appears only if the
                                        // value is still below the maximum after adding.
                                        long time = System.currentTimeMillis();
                                        if (time - lastSkillTime >= 1000L) {
                                            new StringBuffer("%= ").append(battle.rate);
                                            lastSkillTime = time;
                                            currentHp += fullHp * battle.rate / 100;
                                            energy += maxEnergy * battle.rate / 100;
                                            if (currentHp < fullHp) {
                                                GameData.addText(new StringBuffer("+").append(fullHp * battle.rate / 100).append(" ").append(Levels.hpLabel).toString(), posX, posY - bodyHeight - 20, -1, 9);
                                            }
                                            if (energy < maxEnergy) {
                                                GameData.addText(new StringBuffer("+").append(maxEnergy * battle.rate / 100).append(" ").append(Levels.energyLabel).toString(), posX, posY - bodyHeight - 20, -2, 10);
                                            }
                                            Loader.instance().sendAction((byte) 2);
                                        }
                                    }

                                }
                                if (isBlocking) {
                                    if (isLocal) {
                                        isEntering = true;
                                        state = 3;
                                        speedY = -8;
                                        if (posY <= Collision.height - 240) {
                                            isBlocking = false;
                                            isEntering = false;
                                            state = 4;
                                        }
                                    } else {
                                        state = 3;
                                        speedY = -8;
                                        if (posY <= Collision.height - 240) {
                                            speedY = 0;
                                            isBlocking = false;
                                            speedY = 0;
                                            state = 1;
                                        }
                                    }
                                }
                                updateWallSlide();
                                tickEffects();
                                if (headPart == 934) {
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

    public void startDeath2() {
        vanished = true;
        EffectRegistry.add(new Effect(107, posX, posY + 25, 3, 15, 1));
    }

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
            if (level1 < 0) {
                level1 = 0;
            }

            this.level = level1;
            this.progressTime = (int) (10000L * progress / programSize);
        } catch (Exception e) {
        }
    }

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

    /** A remote player's attack replays what the server sent: it is not sent again. */
    private boolean isReplay() {
        return !isLocal;
    }

    /** In a battle (the game screen's battle mode) the local player targets monsters only. */
    private boolean targetsMobsOnly() {
        return GameData.isBattleActive();
    }

    /** Skill kinds 10 and 11 start the special modes: 11 the attack mode, 10 the hover mode. */
    private void castSpecialSkill(boolean attack) {
        setPaused(attack);
    }

    /** A player between maps (leaving or entering) shows no idle glow. */
    private boolean isTransitioning() {
        return isLocal && (isExiting || isEntering);
    }

    /** A remote player's second-form move follows its skill. */
    private void updateRotation() {
        if (battle != null) {
            rotation = battle.levelIndex;
        }
    }

    /** The speech bubble over the head, while it has a message. */
    public void draw(ScaledGraphics g) {
        if (bubble != null && bubble.current != null) {
            Font.fontPlain.drawString(g, bubble.current.text, posX, posY - bodyHeight - 12, 2);
        }
    }

    public static void clears() {
        guardSheetA = null;
        guardSheetB = null;
        mountCodeBase = 0;
        mountSheet1Alt = null;
        mountSheet2 = null;
        mountSheet0Alt = null;
        sheetLightLeft = null;
        sheetRightBig = null;
        formTable = null;
        frameKeys = null;
        frameOffsets = null;
        sheetLeftBig = null;
        mountSheet0 = null;
        currentBox = null;
        pendingEffects = null;
        mountSheet1 = null;
        barImage = null;
        effectImage = null;
        instance = null;
        isExiting = false;
        isEntering = false;
        isFrozen = false;
        focusLocked = false;
        altInstance = null;
        redEyeSprite = null;
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

package unnamed;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class Player implements Drawable {

    private static Image guardSheetA;
    private static Image guardSheetB;
    public static short maxTimer;
    private static Image bodyImage;
    private static Image headImage;
    private static Image sheetLightRight;
    private static Image shadowImage;
    private static Image dustImage;
    public static int[][][] formTable;
    public static short[] frameKeys;
    public static short[] frameOffsets;
    private static Image barImage;
    private static Image effectImage;
    public static Dialog dialog;
    public static Vector pendingEffects;
    private static Image skillImage23;
    private static Image effectImageB;
    private static Image effectImageC;
    private static Player altInstance;
    public static boolean isExiting;
    public static boolean isEntering;
    public static boolean isFrozen;
    public static boolean isInited;
    private static Player mainInstance;
    private static EffectSprite redEyeSprite;

    static {
        // Kept ahead of cinitclone so the registration is in place before any of the image loads
        // run.
        Static.regClass(57);
        cinitclone();
    }

    /** Loads the shared textures and builds the static offset tables. */
    public static void cinitclone() {
        guardSheetA = ImageLoader.loadImage("/mainImage/myTexture2dat-trai-dat.png");
        guardSheetB = ImageLoader.loadImage("/mainImage/myTexture2dmat-namek.png");
        // A fresh empty Vector replaces pendingEffects each time cinitclone runs, dropping
        // anything it held.
        Player.pendingEffects = new Vector();
        // 30000 fits in a short, whose maximum is 32767; a larger value would need a wider type.
        Player.maxTimer = 30000;
        Player.shadowImage = ImageLoader.loadImage("/mainImage/myTexture2dthucuoi10.png");
        Player.dustImage = ImageLoader.loadImage("/mainImage/myTexture2dthucuoi20.png");
        Player.bodyImage = ImageLoader.loadImage("/mainImage/myTexture2dthucuoi21.png");
        Player.headImage = ImageLoader.loadImage("/mainImage/myTexture2dthucuoi30.png");
        Player.sheetLightRight = ImageLoader.loadImage("/mainImage/myTexture2dthucuoi11.png");
        Player.barImage = ImageLoader.loadImage("/mainImage/myTexture2dthucuoi22.png");
        Player.skillImage23 = ImageLoader.loadImage("/mainImage/myTexture2dthucuoi23.png");
        Player.effectImageB = ImageLoader.loadImage("/mainImage/myTexture2dthucuoi31.png");
        Player.effectImageC = ImageLoader.loadImage("/mainImage/myTexture2drong.png");
        Player.effectImage = ImageLoader.loadImage("/mainImage/myTexture2dcanhrong.png");
        // Preload only; neither of these two images is kept in a field here.
        ImageLoader.preloadImage("/mainImage/glass0.png");
        ImageLoader.preloadImage("/mainImage/glass1.png");
        // An int[3] with only indices 1 and 2 set keeps 0 at index 0, so this row is {0, -13, 34}.
        // The same pattern recurs below. Rows left as a bare new int[3] are {0, 0, 0}.
        int[] iArr = new int[3];
        iArr[1] = -13;
        iArr[2] = 34;
        int[][] iArr1 = { iArr, new int[]{1, -8, 10}, new int[]{1, -9, 16}, new int[]{1, -9, 45}};
        int[] iArr2 = new int[3];
        iArr2[1] = -13;
        iArr2[2] = 35;
        int[] iArr3 = {1, -8, 10};
        int[] iArr4 = {1, -9, 17};
        int[] iArr5 = {1, -9, 46};
        int[] iArr6 = {2, -10, 11};
        int[] iArr7 = {2, -8, 16};
        int[] iArr8 = {1, -12, 49};
        int[] iArr9 = {3, -12, 10};
        int[] iArr10 = {3, -11, 15};
        int[] iArr11 = {1, -13, 47};
        int[][] iArr12 = {{1, -10, 32}, iArr9, iArr10, iArr11};
        int[] iArr13 = {4, -8, 11};
        int[] iArr14 = {4, -7, 17};
        int[] iArr15 = {1, -12, 47};
        int[] iArr16 = {5, -9, 17};
        int[][] iArr17 = {{1, -10, 34}, {5, -12, 11}, iArr16, {1, -13, 49}};
        int[] iArr18 = {1, -10, 33};
        int[] iArr19 = {6, -10, 10};
        int[] iArr20 = {1, -12, 47};
        int[][] iArr21 = {iArr18, iArr19, {6, -8, 16}, iArr20};
        int[] iArr22 = new int[3];
        iArr22[1] = -9;
        iArr22[2] = 36;
        int[][] iArr23 = {iArr22, {7, -5, 17}, {7, -11, 25}, {1, -8, 49}};
        int[] iArr24 = new int[3];
        iArr24[1] = -7;
        iArr24[2] = 35;
        int[] iArr25 = new int[3];
        iArr25[1] = -18;
        iArr25[2] = 22;
        int[] iArr26 = {1, -7, 48};
        int[][] iArr27 = { iArr24, iArr25, {7, -10, 25}, iArr26};
        int[] iArr28 = new int[3];
        int[][] iArr29 = {{1, -11, 35}, {10, -3, 25}, {12, -10, 26}, iArr28};
        int[] iArr30 = new int[3];
        int[][] iArr31 = {{1, -11, 37}, {11, -3, 25}, {12, -11, 27}, iArr30};
        int[] iArr32 = new int[3];
        iArr32[1] = -14;
        iArr32[2] = 34;
        int[] iArr33 = { 9, -7, 31 };
        int[] iArr34 = new int[3];
        int[][] iArr35 = { iArr32, {12, -8, 21}, iArr33, iArr34};
        int[] iArr36 = new int[3];
        iArr36[1] = -12;
        iArr36[2] = 35;
        int[] iArr37 = {1, -9, 49 };
        int[][] iArr38 = { iArr36, {8, -5, 14}, {8, -15, 29}, iArr37};
        int[] iArr39 = {1, -9, 34 };
        int[] iArr40 = new int[3];
        int[][] iArr41 = { iArr39, {9, -12, 9}, {10, -7, 19}, iArr40};
        int[] iArr42 = {11, -10, 19 };
        int[] iArr43 = new int[3];
        int[][] iArr44 = { {1, -13, 34}, {9, -12, 9}, iArr42, iArr43};
        int[] iArr45 = {1, -8, 32 };
        int[] iArr46 = { 9, -12, 9 };
        int[] iArr47 = { 2, -6, 15 };
        int[] iArr48 = new int[3];
        int[] iArr49 = {1, -8, 32 };
        int[] iArr50 = { 9, -12, 9 };
        int[] iArr51 = new int[3];
        int[] iArr52 = new int[3];
        iArr52[1] = -10;
        iArr52[2] = 31;
        int[] iArr53 = { 9, -12, 9 };
        int[] iArr54 = { 7, -13, 20 };
        int[] iArr55 = new int[3];
        int[] iArr56 = new int[3];
        iArr56[1] = -11;
        iArr56[2] = 32;
        int[] iArr57 = { 9, -12, 9 };
        int[] iArr58 = { 8, -15, 26 };
        int[] iArr59 = new int[3];
        int[] iArr60 = new int[3];
        iArr60[1] = -9;
        iArr60[2] = 33;
        int[] iArr61 = { 9, -12, 9 };
        int[] iArr62 = { 14, -8, 18 };
        int[] iArr63 = new int[3];
        int[] iArr64 = new int[3];
        iArr64[1] = -11;
        iArr64[2] = 33;
        int[] iArr65 = { 9, -12, 9 };
        int[] iArr66 = { 15, -6, 19 };
        int[] iArr67 = new int[3];
        int[] iArr68 = new int[3];
        iArr68[1] = -16;
        iArr68[2] = 31;
        int[] iArr69 = { 9, -12, 9 };
        int[] iArr70 = { 9, -8, 28 };
        int[] iArr71 = new int[3];
        int[] iArr72 = new int[3];
        iArr72[1] = -14;
        iArr72[2] = 34;
        int[] iArr73 = new int[3];
        int[][] iArr74 = { iArr72, {1, -8, 10}, {8, -16, 28}, iArr73};
        int[] iArr75 = new int[3];
        iArr75[1] = -8;
        iArr75[2] = 36;
        int[] iArr76 = new int[3];
        iArr76[1] = -5;
        iArr76[2] = 25;
        int[] iArr77 = new int[3];
        int[][] iArr78 = { iArr75, {7, -5, 17}, iArr76, iArr77};
        int[] iArr79 = new int[3];
        iArr79[1] = -9;
        iArr79[2] = 31;
        int[] iArr80 = new int[3];
        iArr80[1] = -6;
        iArr80[2] = 20;
        int[] iArr81 = new int[3];
        int[][] iArr82 = { iArr79, {9, -12, 9}, iArr80, iArr81};
        int[] iArr83 = { 13, -5, 17 };
        int[] iArr84 = new int[3];
        int[][] iArr85 = { {2, -9, 36}, iArr83, {16, -11, 25}, iArr84};
        int[] iArr86 = { 10, -7, 19 };
        int[] iArr87 = new int[3];
        int[][] iArr88 = { {1, -9, 34}, {8, -5, 13}, iArr86, iArr87};
        int[] iArr89 = { 1, -13, 34 };
        int[] iArr90 = { 8, -5, 13 };
        int[] iArr91 = { 11, -10, 19 };
        int[] iArr92 = new int[3];
        int[] iArr93 = {1, -8, 32 };
        int[] iArr94 = { 8, -5, 13 };
        int[] iArr95 = new int[3];
        int[][] iArr96 = { iArr93, iArr94, {2, -6, 15}, iArr95};
        int[] iArr97 = {1, -8, 32 };
        int[] iArr98 = { 8, -5, 13 };
        int[] iArr99 = new int[3];
        int[] iArr100 = new int[3];
        iArr100[1] = -9;
        iArr100[2] = 33;
        int[] iArr101 = {8, -5, 13 };
        int[] iArr102 = new int[3];
        int[][] iArr103 = { iArr100, iArr101, {14, -8, 18}, iArr102};
        int[] iArr104 = new int[3];
        iArr104[1] = -11;
        iArr104[2] = 33;
        int[] iArr105 = { 15, -6, 19 };
        int[] iArr106 = new int[3];
        int[][] iArr107 = { iArr104, {8, -5, 13}, iArr105, iArr106};
        int[] iArr108 = new int[3];
        iArr108[1] = -16;
        iArr108[2] = 32;
        int[] iArr109 = new int[3];
        int[][] iArr110 = { iArr108, {8, -5, 13}, {9, -8, 29}, iArr109};
        // formTable has 33 entries, indices 0..32, and each entry is four rows of three ints. An
        // entry's index is its position in this list, so reordering or inserting in the middle
        // changes what every later index selects. Example: formTable[0][1] is {1, -8, 10} and
        // formTable[0][0] is {0, -13, 34}.
        Player.formTable = new int[][][]{iArr1, {iArr2, iArr3, iArr4, iArr5}, {{1, -10, 33}, iArr6, iArr7, iArr8}, iArr12, {{1, -10, 34}, iArr13, iArr14, iArr15}, iArr17, iArr21, iArr23, iArr27, iArr29, iArr31, iArr35, iArr38, iArr41, iArr44, {iArr45, iArr46, iArr47, iArr48}, {iArr49, iArr50, {13, -12, 16}, iArr51}, {iArr52, iArr53, iArr54, iArr55}, {iArr56, iArr57, iArr58, iArr59}, {iArr60, iArr61, iArr62, iArr63}, {iArr64, iArr65, iArr66, iArr67}, {iArr68, iArr69, iArr70, iArr71}, iArr74, iArr78, iArr82, iArr85, iArr88, {iArr89, iArr90, iArr91, iArr92}, iArr96, {iArr97, iArr98, {13, -12, 16}, iArr99}, iArr103, iArr107, iArr110};
    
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
        // Set last, so isInited reads false after every run of cinitclone, including a repeated
        // one.
        Player.isInited = false;
    }
    public int facing;
    public Bar chatBubble;
    public Bar healthBar;
    public int animFrame;
    public int animTick;
    public boolean hasBlockedPath;
    public boolean bold;
    public int bobOffset;
    public int attackCount;
    public boolean isAiming;
    public boolean inCutscene;
    public int currentSkill;
    public int jumpTimer;
    public boolean inScene;
    public String[] skillNames;
    public long lastTick;
    public long endTime;
    public short aiStateCode;
    public int attackCooldown = 0;
    private int[] animFrames;
    private int[] frameTableA;
    private int[] frameTableB;
    private int[] activeFrames;
    public boolean active;
    public String nameText;
    public String titleText;
    public boolean hidden;
    public Animation currentAnim;
    public EntityList equipment;
    public int anchorX;
    public int stateTimer;
    public int stance;
    public int state;
    public byte bodyState;
    public short[] frameIndices;
    String mountName;
    private String mountPrefix;
    public long lastUpdate;
    public long lastSkillTime;
    public int energy;
    public int maxHitPoints;
    public byte teamId;
    public Player partner;
    public Level currentMove;
    private byte[] dataBuffer;
    public byte animPhase;
    private long progressTime;
    public int kiPoints;
    public int dialogState;
    public int attackCount2;
    public int bodyHeight;
    public boolean isCasting;
    public int animationFrame;
    public int energyMax;
    public boolean isBlocking;
    public boolean isCharging;
    public int rangeX;
    public int rangeY;
    public Player[] children;
    public boolean altLook;
    public EntityList fightQueue;
    public EntityList charEffectQueue;
    public int level;
    short codeOffset;
    short rangeMax;
    public short[][] spriteFrames;
    public boolean isActive;
    public long deadline;
    public boolean cameraLocked;
    public boolean isLocal;
    public MobType collisionTarget;
    public EntityList focus;
    public EntityList inventory;
    public EntityList frames;
    public byte elementType;
    public SkillTree actionQueue;
    public Battle2[] effectSlots;
    public int maxEnergy;
    public int healthBase;
    public int animSpeed;
    public boolean isCharged;
    public String[][] menuLabels;
    private boolean hasWeapon;
    private int flashY;
    private int cooldown;
    private boolean attacking;
    private int airTimer;
    private int holdTicks;
    private long nowTime;
    private int flashX;
    public byte actionState;
    public int flashTicks;
    public boolean isEnabled;
    public int rotation;
    public int pendingDelay;
    public int lastX;
    public int lastY;
    public boolean hasMoved;
    public int damageDealt;
    public int damageTaken;
    public int healAmount;
    public int chargeAmount;
    public int blockAmount;
    public int dodgeChance;
    public int idleTimer;
    int offsetY;
    public int frame;
    public int collisionH;
    public int collisionW;
    public int attackSprite;
    public int autoFireTicks;
    public boolean armored;
    public Sprite animator;
    private EntityList effects;
    private int bodyHalfWidth;
    private int bodyTop;
    private int frameCounter;
    private int animFrame2;
    private int animTick2;
    public boolean isBusy;
    public boolean isReady;
    public boolean frozen;
    private boolean clinging;
    private boolean casting;
    private boolean isBlinking;
    private boolean isFacingLeft;
    private boolean frozen2;
    public int animIndex;
    public int comboCount;
    public int homeX;
    public int baseY;
    public int itemIndex;
    public int itemCount;
    public int gold;
    public int exp;
    public int level2;
    public boolean invisible;
    public int chargeLevel;
    int animStep;
    public int maxPower;
    public int power;
    public int displayHp;
    public byte faceDirection;
    public Battle2 battle;
    public boolean isMoving;
    private int drawLayer;
    private int fleeTargetY;
    private int fleeRangeMin;
    private int fleeHomeY;
    public byte hitDirection;
    public byte attackDirection;
    private int moveSet;
    private int exitTimer;
    private int actionTicks;
    private int blinkFrame;
    public boolean isAttacking;
    public byte heightLevel;
    public byte aiMode;
    private byte blinkTimer;
    public Pet2 lastTarget;
    private int counterA;
    private int counterB;
    private int counterC;
    private int counterD;
    private int counterE;
    private int counterF;
    private int blinkCount;
    private int counterH;
    private int attackCooldown2;
    private int counterJ;
    private int counterK;
    private long lastSecTime;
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
    public Equipment effect;
    public Missile heldGear;
    public Level currentZone;
    private EffectBar[] effectBars;
    private byte hitState;
    public boolean isAttackMode;
    private boolean isLogged;
    boolean isConnected;
    private long lastEventTime;
    private boolean isEnemy;
    private boolean isAlly;
    private boolean hasDollarPrefix;
    private boolean hasHashPrefix;
    private int moveKind;
    private int retryDelay;
    private Player partner2;
    private MobType attachment;
    public short blockLeft;
    public short blockRight;
    public short baseX;
    public short baseY2;
    public boolean invulnerable;
    public SoundPlayer healthMeter;
    public int posX = 24;
    public int posY = 24;
    public int boardOffsetX;
    public int boardOffsetY;
    public int anchorLayer;
    public int delayCounter;
    public int gridSize;
    public Sound inventory2;
    public Script shopData;
    public ItemSlot[] itemSlots;
    public UnitState[] children2;
    public UnitState[] dialogB;
    public UnitState[] dialogC;
    public UnitState[][] dialogGrid;
    public MobType mount;
    public Item lastItem;
    public MobType[] mobList;
    public byte hair;
    short bleedTicks;
    private long lastSaveTime;
    public Inventory moveTarget;
    private Effect effectSprite;
    private boolean isCasting2;
    private int animOffset;
    public boolean isHexed;
    public boolean isSilenced;
    public boolean hasPendingHit;
    public boolean hasPendingTarget;
    private boolean hasCommand;
    private int commandTimer;
    private short bonusX;
    private short bonusY;
    private byte bonusType;
    boolean hidden2;
    public boolean isMarked;
    public boolean isPoisoned;
    public boolean isBurning;
    public boolean isCharging2;
    public boolean isNoInput;
    private int lastHitIndex;
    private int lastSkillIndex;
    private int lastTargetIndex;
    private int lastMapIndex;
    private int cycleIndex;
    private long cycleEndTime;

    /**
     * Each instance gets its own lists and frame tables. Only the textures, formTable and the
     * red-eye sprite are shared through static fields.
     */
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
        hasWeapon = true;
        focus = new EntityList("focus");
        lastX = -9999;
        lastY = -9999;
        isEnabled = true;
        inventory = new EntityList("taskOrders");
        hasMoved = false;
        aiStateCode = 0;
        // dataBuffer ends as {0, 0, 1, 1, 2, 2, 1, 1}; indices 0 and 1 keep the default 0.
        byte[] buffer = new byte[8];
        buffer[2] = 1;
        buffer[3] = 1;
        buffer[4] = 2;
        buffer[5] = 2;
        buffer[6] = 1;
        buffer[7] = 1;
        dataBuffer = buffer;
        frames = new EntityList("vMovePoints");
        isReady = true;
        effectSprite = null;
        // 15 entries: four 1s, four 2s, four 3s, then three 2s.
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
        lastHitIndex = -1;
        lastSkillIndex = -1;
        lastTargetIndex = -1;
        lastMapIndex = -1;
        effects = new EntityList("vEff");
        cycleIndex = 0;
        // 34 entries: -1 at 0..3 and 30..33, and 1 in pairs at 6-7, 10-11, 14-15, 18-19, 22-23 and
        // 26-27. Every other index stays 0.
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
        // 23 entries: -1 at 0..3 and 19..22, and 1 in triples at 6-8, 11-13 and 16-18. Every other
        // index stays 0.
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
        // This is the table drawRedEye reads. It has 30 entries: -1 at 0-1 and 28-29, and 1 in
        // pairs from 4-5 through 24-25. Every other index stays 0, which is still drawn as frame
        // 0.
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
        // Assigned last, so a new Player always starts in state 6 and the 5 set at the top does
        // not survive. State 6 is one of the two states in which drawRedEye can draw.
        state = 6;
    }

    private static int absValue(int i) {
        // Zero falls through and returns -0, which is 0. Integer.MIN_VALUE has no positive
        // counterpart in int, so negating it overflows and it comes back unchanged and negative.
        if (i > 0) return i;
        return -i;
    }

    /**
     * Always clears the screen's selected index before the move is set. battle must be non-null
     * and its levelIndex must lie inside GameScreen.levels, or this throws.
     */
    public static void refreshTarget() {
        int moveFlag = 0;
        GameScreen.getInstance().selectedIndex = 0;
        Player me = getInstance();
        Level mb = GameScreen.levels[getInstance().battle.levelIndex];
        // The move flag is 1 when the tile at the player's position lacks flag 2, and stays 0 when
        // it has it.
        if (!TileMap.hasTileFlag(getInstance().posX, getInstance().posY, 2)) {
            moveFlag = 1;
        }
        me.setMove(mb, moveFlag);
    }

    /**
     * Linear scan of effects by id. When ids repeat, the first match in list order wins. An empty
     * list or no match gives null, so callers must check the result.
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
     * Draws the red-eye overlay for frame 934 in state 1 or 6; the sprite sheet
     * is loaded on the first call and drawn from the next one on.
     */
    private void drawRedEye(ScaledGraphics g,
                            int x, int y, int dir, int viewXLeft) {
        if (frame == 934 && (state == 1 || state == 6)) {
            // redEyeSprite is static, so one loaded sheet serves every Player instance.
            if (redEyeSprite != null && redEyeSprite.image != null) {
                // activeFrames holds 30 entries. The value -1, at indices 0, 1, 28 and 29, skips
                // drawing for that step; any other value is passed as the sprite frame. cycleIndex
                // must therefore stay within 0..29.
                if (activeFrames[cycleIndex] != -1) {
                    int eyeDelta;
                    // Direction 2 puts the overlay 8 pixels left of x, and every other direction
                    // puts it 8 pixels right. It always sits 15 pixels below y. Example with x =
                    // 100, y = 40: the overlay goes at (92, 55) when dir is 2, otherwise at (108,
                    // 55).
                    if (dir == 2) {
                        eyeDelta = -8;
                    } else {
                        eyeDelta = 8;
                    }
                    redEyeSprite.draw(activeFrames[cycleIndex],
                            eyeDelta + x, y + 15, dir, viewXLeft, g);
                }
            } else {
                // Runs whenever the sprite or its image is null, so a failed load is retried on
                // every later call rather than only once. A call that reaches this branch never
                // draws anything.
                redEyeSprite = new EffectSprite(ImageLoader.loadImage("/redeye.png"), 14, 10);
            }
        }
    }
}

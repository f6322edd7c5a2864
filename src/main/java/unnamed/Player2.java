package unnamed;

import javax.microedition.lcdui.Image;

import main.Main;

public final class Player2 {
    private static final int[][] startPos = new int[][]{{10, 10, 0, 0, 0}, {8, 12, 0, 0, 0}, {-10, 20, 0, 0, 0}, {-8, 25, 0, 0, 0}, {6, 30, 0, 0, 0}};
    private static final int[][] retreatOffsets = new int[][]{{10, 10, 0, 0, 0}, {8, 20, 0, 0, 0}, {-8, 30, 0, 0, 0}, {3, 25, 0, 0, 0}, {-3, 35, 0, 0, 0}};
    // Formation rows: x, y, recover frames, scheduled action, action parameter, arrival radius
    private static final int[][][] diveTable = new int[][][]{
            {{2, 14, 0, 4, 0, 0}, {16, 20, 0, 0, 0, 99999}, {-14, 20, 0, 0, 0, 99999}, {8, 30, 0, 0, 0, 99999}, {-8, 30, 0, 0, 0, 99999}},
            {{2, 10, 0, 0, 0, 0}, {16, 38, 0, 0, 0, 0}, {-16, 38, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}}
    };
    private static final int[][][] spinTable = new int[][][]{
            {{2, 14, 0, 4, 0, 0}, {16, 20, 0, 0, 0, 99999}, {-14, 20, 0, 0, 0, 99999}, {8, 30, 0, 0, 0, 99999}, {-8, 30, 0, 0, 0, 99999}},
            {{2, 10, 0, 0, 0, 0}, {16, 8, 0, 0, 0, 0}, {-16, 28, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}}
    };
    private static final int[][][] jumpTable = new int[][][]{
            {{16, 15, 0, 0, 0, 0}, {8, -3, 0, 4, 0, 0}, {-14, 15, 0, 0, 0, 99999}, {8, 30, 0, 0, 0, 99999}, {-8, 30, 0, 0, 0, 99999}},
            {{16, 15, 0, 0, 0, 0}, {8, -3, 5, 0, 0, 0}, {-14, 15, 0, 0, 0, 99999}, {8, 30, 0, 0, 0, 99999}, {-8, 30, 0, 0, 0, 99999}},
            {{16, 15, 0, 0, 0, 0}, {8, -3, 0, 2, 0, 0}, {-14, 15, 0, 0, 0, 99999}, {8, 30, 0, 0, 0, 99999}, {-8, 30, 0, 0, 0, 99999}},
            {{16, 15, 0, 0, 0, 0}, {8, -3, 0, 0, 0, 0}, {-14, 15, 0, 0, 0, 99999}, {8, 30, 0, 0, 0, 99999}, {-8, 30, 0, 0, 0, 99999}}
    };
    private static final int[][][] lungeTable = new int[][][]{
            {{16, 15, 0, 0, 0, 0}, {8, -3, 0, 4, 0, 0}, {-14, 15, 0, 0, 0, 99999}, {8, 30, 0, 0, 0, 99999}, {-8, 30, 0, 0, 0, 99999}},
            {{16, 15, 0, 0, 0, 0}, {8, -3, 4, 0, 0, 0}, {-14, 15, 0, 0, 0, 99999}, {8, 30, 0, 0, 0, 99999}, {-8, 30, 0, 0, 0, 99999}},
            {{16, 15, 0, 0, 0, 0}, {8, -3, 0, 7, -99, 0}, {-14, 15, 0, 0, 0, 99999}, {8, 30, 0, 0, 0, 99999}, {-8, 30, 0, 0, 0, 99999}}
    };
    private static final int[][][] rushTable = new int[][][]{
            {{15, 8, 0, 0, 0, 0}, {27, 10, 20, 4, 0, 0}, {14, 20, 0, 0, 0, 99999}, {-8, 25, 0, 0, 0, 99999}, {8, 25, 0, 0, 0, 99999}},
            {{15, 8, 0, 0, 0, 0}, {27, 10, 0, 2, -999, 0}, {14, 20, 0, 0, 0, 99999}, {-8, 25, 0, 0, 0, 99999}, {8, 25, 0, 0, 0, 99999}},
            {{15, 8, 0, 0, 0, 0}, {22, 10, 0, 0, 0, 0}, {14, 20, 0, 0, 0, 99999}, {-8, 25, 0, 0, 0, 99999}, {8, 25, 0, 0, 0, 99999}}
    };
    private static final int[][][] sweepTable = new int[][][]{
            {{15, 8, 0, 0, 0, 0}, {27, 10, 20, 4, 0, 0}, {14, 20, 0, 0, 0, 99999}, {-8, 25, 0, 0, 0, 99999}, {8, 25, 0, 0, 0, 99999}},
            {{15, 8, 0, 0, 0, 0}, {27, 10, 0, 0, 0, 0}, {14, 20, 0, 0, 0, 99999}, {-8, 25, 0, 0, 0, 99999}, {8, 25, 0, 0, 0, 99999}},
            {{15, 8, 0, 0, 0, 0}, {27, 10, 0, 7, -999, 0}, {14, 20, 0, 0, 0, 99999}, {-8, 25, 0, 0, 0, 99999}, {8, 25, 0, 0, 0, 99999}}
    };
    private static final int[][][] strikeTable = new int[][][]{
            {{0, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{20, 40, 0, 0, 0, 0}, {5, 10, 0, 0, 0, 0}, {-15, 15, 0, 0, 0, 0}, {-20, 40, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{20, 40, 0, 0, 0, 0}, {5, 10, 10, 4, 0, 0}, {-15, 15, 0, 0, 0, 0}, {-20, 40, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{20, 30, 0, 0, 0, 0}, {-2, 40, 0, 0, 0, 0}, {-15, 25, 0, 0, 0, 0}, {-20, 40, 0, 0, 0, 0}, {-10, 15, 0, 0, 0, 99999}},
            {{20, 30, 0, 0, 0, 0}, {-2, 40, 0, 6, 0, 0}, {-15, 25, 0, 0, 0, 0}, {-20, 40, 0, 0, 0, 0}, {-10, 15, 0, 0, 0, 99999}}
    };
    private static final int[][][] kickTable = new int[][][]{
            {{0, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{-15, 10, 0, 0, 0, 0}, {18, 24, 0, 4, 0, 0}, {-16, 10, 0, 0, 0, 0}, {0, 14, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{-15, 10, 0, 0, 0, 0}, {18, 24, 0, 0, 0, 0}, {8, 12, 0, 0, 0, 0}, {0, 14, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{-15, 10, 0, 0, 0, 0}, {18, 24, 0, 0, 0, 0}, {8, 12, 0, 4, 0, 0}, {0, 14, 0, 3, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{-15, 10, 0, 0, 0, 0}, {18, 24, 0, 0, 0, 0}, {8, 12, 0, 1, 0, 0}, {0, 14, 0, 3, 0, 0}, {-10, 35, 0, 0, 0, 99999}}
    };
    private static final int[][][] punchTable = new int[][][]{
            {{0, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 0}},
            {{0, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 0}},
            {{5, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {-15, 40, 0, 4, 0, 0}, {-10, 35, 0, 3, 0, 0}},
            {{5, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {-15, 40, 0, 1, 0, 0}, {-10, 35, 0, 3, 0, 0}}
    };
    private static final int[][][] guardTable = new int[][][]{
            {{2, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{2, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {5, 25, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{2, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {5, 25, 0, 4, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{2, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {5, 25, 0, 1, 0, 0}, {-10, 35, 0, 0, 0, 99999}}
    };
    private static final int[][][] shoveTable = new int[][][]{
            {{2, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{2, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 4, 0, 0}, {10, 35, 0, 0, 0, 0}, {-8, 30, 0, 0, 0, 99999}},
            {{2, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-20, 25, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-8, 30, 0, 0, 0, 99999}},
            {{2, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-20, 25, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-8, 30, 0, 4, 0, 99999}},
            {{2, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-20, 25, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-8, 30, 0, 1, 0, 99999}}
    };
    private static final int[][][] counterTable = new int[][][]{
            {{0, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{0, 10, 0, 0, 0, 0}, {16, 20, 0, 4, 0, 0}, {-16, 20, 0, 0, 0, 0}, {12, 25, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 0}},
            {{0, 10, 0, 0, 0, 0}, {2, 25, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {12, 25, 0, 3, 0, 0}, {-10, 35, 0, 0, 0, 0}},
            {{0, 10, 0, 0, 0, 0}, {2, 25, 0, 5, 0, 0}, {-16, 20, 0, 0, 0, 0}, {12, 25, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 0}},
            {{0, 10, 0, 0, 0, 0}, {2, 25, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {12, 40, 0, 1, 0, 0}, {-10, 35, 0, 0, 0, 0}}
    };
    private static final int[][][] comboTable = new int[][][]{
            {{0, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{0, 12, 0, 0, 0, 0}, {-5, 16, 0, 0, 0, 0}, {0, 20, 0, 0, 0, 0}, {0, 25, 0, 0, 0, 0}, {-20, 35, 0, 4, 0, 0}},
            {{0, 12, 0, 0, 0, 0}, {-5, 16, 0, 4, 0, 0}, {0, 20, 0, 0, 0, 0}, {0, 25, 0, 0, 0, 0}, {-20, 35, 0, 0, 0, 99999}},
            {{0, 12, 0, 0, 0, 0}, {-5, 16, 0, 4, 0, 0}, {0, 20, 0, 0, 0, 0}, {0, 25, 0, 0, 0, 0}, {-20, 35, 0, 0, 0, 99999}}
    };
    private static final int[][][] throwTable = new int[][][]{
            {{0, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{0, 10, 0, 0, 0, 0}, {16, 20, 0, 4, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{0, 30, 0, 4, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}}
    };
    private static final int[][][] grabTable = new int[][][]{
            {{20, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{0, 10, 0, 4, 0, 0}, {12, 18, 0, 0, 0, 0}, {-22, 38, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{0, 10, 0, 0, 0, 0}, {22, 38, 0, 4, 0, 0}, {-22, 38, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{0, 10, 0, 0, 0, 0}, {22, 38, 0, 5, 0, 0}, {-12, 18, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{0, 10, 0, 4, 0, 0}, {22, 38, 0, 0, 0, 0}, {-12, 18, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{0, 10, 0, 0, 0, 0}, {22, 38, 0, 0, 0, 0}, {-22, 38, 0, 4, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}}
    };
    private static final int[][][] hopTable = new int[][][]{
            {{2, 10, 0, 0, 0, 0}, {20, 20, 0, 0, 0, 0}, {-20, 20, 0, 0, 0, 0}, {15, 40, 0, 0, 0, 0}, {-15, 40, 0, 0, 0, 99999}},
            {{2, 10, 2, 2, -99, 0}, {20, 20, 0, 6, -99, 0}, {-20, 20, 0, 6, -99, 0}, {15, 40, 0, 6, -99, 0}, {-15, 40, 0, 6, -99, 0}},
            {{2, 10, 0, 0, 0, 0}, {20, 20, 0, 0, 0, 0}, {-20, 20, 0, 0, 0, 0}, {15, 40, 0, 0, 0, 0}, {-15, 40, 0, 0, 0, 0}},
            {{2, 10, 2, 2, -99, 0}, {20, 20, 0, 6, -99, 0}, {-20, 20, 0, 6, -99, 0}, {15, 40, 0, 6, -99, 0}, {-15, 40, 0, 6, -99, 0}}
    };
    private static int[][] frameOffsets;
    private static final int[] rowLimits = new int[]{14, 14, 14, 14, 15, 15, 15, 16, 16, 17, 18, 19, 20, 21, 22, 24, 27, 30, 34, 40, 99, 99, 99, 99, 99};
    private boolean jumpUsed;
    private byte leapDirX;
    private byte leapDirY;
    public byte region;
    public byte power;
    public byte speed;
    public byte range;
    public byte tactic;
    public byte rating;
    private byte minDefense;
    public byte maxDefense;
    public byte shotsLow;
    public byte shotsHigh;
    public byte hookCount;
    public byte punchCount;
    public byte kickCount;
    public byte throwCount;
    public byte blockCount;
    public byte dodgeCount;
    public byte grabCount;
    public boolean engaged;
    public boolean isPlayerOne;
    public boolean actionLocked;
    public boolean attacking;
    public boolean onField;
    private boolean leapStarted;
    public boolean guarding;
    public boolean idle;
    private boolean waiting;
    public boolean finishing;
    private boolean targeted;
    private boolean queued;
    private boolean staggered;
    private int staggerTimer;
    public int slot;
    public int lives;
    public int attackType;
    private int attackIndex;
    private int prevAttackType;
    private int recoverFrames;
    private int nextAction;
    private int actionParam;
    private int enemyDist;
    private int targetDx;
    private int targetDy;
    public int side;
    private int distance;
    public int offsetX;
    public int offsetY;
    private int frame;
    private int frameStep;
    public int state;
    private int frameDelay;
    private int aimCooldown;
    private boolean mirrored;
    private int attackCooldown;
    public int pushTimer;
    private int moveDirection;
    private int facingDir;
    private int currentDir;
    private int walkSpeed;
    private int runSpeed;
    private int hitRadius;
    private int[] nextPos;
    private int[] pos;
    private int[] velocity;
    private int[] assistBonus;
    private Player2 guardTarget;
    private int comboCount;
    private Player2[] teammates;
    private Player2[] enemies;
    public Player2 opponent;
    private Player2 pendingTarget;
    private Player2 incoming;
    public int playerId;
    public Actor actor = new Actor();
    public static LogoLayer animationData;

    // Marked while this player is picked for a jump ball or a rebound.
    public boolean selected;

    // True on the frame a stagger has just worn off.
    public final boolean isActionOver() {
        return this.staggered && this.staggerTimer <= 0;
    }

    public Player2(boolean isPlayerOne) {
        this.frameStep = 0;
        this.frame = 0;
        this.pushTimer = 0;
        this.isPlayerOne = isPlayerOne;
        this.attacking = false;
        this.currentDir = 0;
        this.prevAttackType = -99;
        this.enemies = new Player2[3];
        this.teammates = new Player2[2];
        this.nextPos = new int[3];
        this.pos = new int[3];
        this.velocity = new int[3];
        this.assistBonus = new int[3];
    }

    private static void initTables() {
        try {
            if (animationData == null) {
                animationData = new LogoLayer();
                animationData.load("player", null);
            }
        } catch (Exception e) {
        }
        // Sprite anchor offsets per animation frame
        frameOffsets = new int[][]{
                {-3, -28}, {-3, -28}, {-3, -28}, {-3, -28}, {-3, -28}, {-3, -28}, {-3, -35}, {-3, -28}, {-3, -28}, {-3, -28},
                {-3, -28}, {-3, -28}, {-3, -28}, {-3, -28}, {-3, -28}, {-3, -28}, {-7, -28}, {-7, -6}, {3, -29}, {5, -6},
                {-8, -30}, {-8, -10}, {-8, -28}, {8, -30}, {8, -10}, {8, -28}, {-5, -70}, {-5, -70}, {-3, -69}, {-3, -69},
                {-4, -68}, {-4, -68}, {-3, -65}, {-3, -65}, {-3, -66}, {-3, -66}, {-1, -70}, {-1, -70}, {-1, -68}, {-1, -68},
                {-3, -66}, {-3, -66}, {-12, -6}, {-12, -33}, {-6, -9}, {-7, -31}, {5, -34}, {3, -10}, {6, -9}, {1, -32},
                {-2, -28}, {-2, -28}, {-4, -34}, {-2, -28}, {-2, -28}, {-13, -27}, {-21, -27}, {-18, -30}, {-3, -37}, {-3, -37},
                {-3, -37}, {-7, -49}, {-5, -37}, {-12, -41}, {6, -37}, {-8, -41}, {-6, -35}, {-8, -40}, {-4, -35}, {-3, -40},
                {-3, -38}, {-3, -40}, {-15, -37}, {0, -37}, {-10, -37}, {0, -40}, {-7, -35}, {-1, -40}, {-2, -49}, {-2, -49},
                {-14, -60}, {-14, -60}, {-16, -64}, {-16, -64}, {-10, -60}, {-10, -60}, {0, -58}, {6, -60}, {6, -60}, {11, -64},
                {11, -64}, {8, -60}, {8, -60}, {0, -58}, {-3, -36}, {-8, -36}, {7, -40}, {0, -43}, {9, -38}, {-7, -28},
                {-1, -32}, {-17, -38}, {-6, -32}, {-6, -32}, {-2, -28}, {-11, -28}, {-24, -26}, {-2, -28}, {-17, -29}, {0, -28},
                {-4, -36}, {0, -40}, {-6, -38}, {-13, -32}, {5, -39}, {8, -38}, {5, -33}, {-2, -35}, {-4, -40}, {-8, -40},
                {-6, -38}, {-5, -31}, {-5, -31}, {-5, -31}, {-5, -35}, {6, -63}, {11, -55}, {-9, -70}, {-4, -72}, {-5, -68},
                {0, -64}, {-1, -68}, {-4, -51}, {-3, -49}, {-3, -28}, {-3, -28}, {-3, -28}, {-3, -28}, {-3, -28}, {-3, -28},
                {-9, -64}, {-9, -65}, {-8, -66}, {1, -66}, {1, -64}, {1, -57}, {5, -58}, {-14, -41}, {-3, -49}
        };
    }

    public final void setMoveTarget(int x, int y, int z) {
        this.assistBonus[0] = x;
        this.assistBonus[1] = y;
        this.assistBonus[2] = z;
    }

    public final void release() {
        if (this.actor != null) {
            this.actor.release();
        }

        this.actor = null;
        this.nextPos = null;
        this.pos = null;
        this.velocity = null;
        this.assistBonus = null;
    }

    public final void setImages(Image spriteSheet, Image mask) {
        this.actor.setImages(spriteSheet, mask);
        initTables();
        this.actor.animation = animationData;
    }

    public final void setStats(byte power, byte speed, byte range, byte tactic, byte rating, byte minDefense, byte maxDefense) {
        this.power = power;
        this.speed = speed;
        this.range = range;
        this.tactic = tactic;
        this.rating = rating;
        this.minDefense = minDefense;
        this.maxDefense = maxDefense;
        this.shotsLow = 0;
        this.shotsHigh = 0;
        this.hookCount = 0;
        this.punchCount = 0;
        this.kickCount = 0;
        this.throwCount = 0;
        this.blockCount = 0;
        this.dodgeCount = 0;
        this.grabCount = 0;
        this.walkSpeed = (this.power + 2) * 14000 / 12;
        this.runSpeed = (this.power + 2) * 10000 / 12;
    }

    public final void setEngaged(boolean engaged) {
        this.engaged = engaged;
        if (engaged) {
            for (int k = 0; k < 2; ++k) {
                this.teammates[k].setEngaged(false);
            }
        }
    }

    private void setWaiting(boolean waiting) {
        this.waiting = waiting;
        if (this.waiting) {
            for (int k = 0; k < 2; ++k) {
                this.teammates[k].setWaiting(false);
            }
        }
    }

    public final void resetAttack() {
        this.attackIndex = 0;
        this.attackType = 0;
        this.recoverFrames = 0;
        this.idle = true;
        this.assistBonus[0] = this.pos[0];
        this.assistBonus[1] = this.pos[1];
        this.waiting = false;
    }

    public final void setAlly(int idx, Player2 ally) {
        this.teammates[idx] = ally;
    }

    public final void setEnemy(int idx, Player2 enemy) {
        this.enemies[idx] = enemy;
    }

    public final void recordHit(int kind) {
        if (kind == 2) {
            ++this.punchCount;
            return;
        }
        if (kind == 3) {
            ++this.kickCount;
        }
    }

    public final void setOnField(boolean attacking) {
        this.attacking = attacking;
        if (!this.onField) {
            this.waiting = false;
        }

        if (attacking) {
            this.waiting = false;
            this.onField = attacking;

            for (int k = 0; k < 2; ++k) {
                this.teammates[k].onField = attacking;
                this.teammates[k].setOnField(!attacking);
            }

            for (int k = 0; k < 3; ++k) {
                this.enemies[k].onField = !attacking;
                this.enemies[k].setOnField(!attacking);
            }
        }
    }

    public final void setMoveType(int attackType) {
        this.attackType = attackType;
        this.prevAttackType = -99;
    }

    public final void setAttackIndex(int attackIndex) {
        this.attackIndex = attackIndex;
        this.waiting = false;
    }

    public final boolean isReady() {
        return this.engaged && !isAirborne() || this.idle;
    }

    public final boolean isAirborne() {
        switch (this.attackType) {
            case 15:
            case 17:
                return true;
            default:
                return false;
        }
    }

    public final int getPosX() {
        return this.pos[0];
    }

    public final int getPosY() {
        return this.pos[1];
    }

    public final int getPosZ() {
        return this.pos[2];
    }

    private int getNextX() {
        return this.nextPos[0];
    }

    private int getNextY() {
        return this.nextPos[1];
    }

    public final void resetPosition() {
        this.pos[0] = this.side * startPos[this.slot][0] << 10;
        this.pos[1] = startPos[this.slot][1] << 10;
        this.nextPos[0] = this.pos[0];
        this.nextPos[1] = this.pos[1];
        this.assistBonus[0] = this.pos[0];
        this.assistBonus[1] = this.pos[1];
    }

    public final void setPosition(int x, int y, int z) {
        this.pos[0] = x;
        this.pos[1] = y;
        this.pos[2] = z;
    }

    public final void setDirection(int current, int facing, boolean force) {
        if (this.engaged || force) {
            this.currentDir = current;
            this.facingDir = facing;
            this.frameDelay = 8;
            this.leapStarted = false;
        } else {
            this.facingDir = facing;
            if (!this.leapStarted) {
                this.frameDelay = 8;
                this.currentDir = facing;
            }
        }
    }

    private int getDefense() {
        return (this.maxDefense + this.minDefense) / 2;
    }

    public final void update(int delta) {
        if (GameCanvas.clutchCooldown == 0) {
            this.computeEdgeDistance();
            this.comboCount = this.attacking && this.comboCount > 0 ? this.comboCount - 1 : 0;
            if (this.engaged && !this.isAirborne()) {
                this.scanForTargets();
            } else {
                this.chooseAction();
            }
        }

        if (this.guarding) {
            this.state = 0;
        }

        if (this.state == 1 || this.state == 12) {
            this.computeOffsetVector(this.facingDir, this.velocity);
        } else if (this.state != 10 && this.state != 8 && this.state != 18 && this.state != 21) {
            this.clearVelocity();
        }

        this.applyPhysics(delta);
    }

    public final void tick(int delta) {
        this.commitPos();
        this.attackCooldown -= delta;
        if (Main.slowMotionFlags == 0 || GameCanvas.frameCount % 3 == 0) {
            this.updateAnimation();
        }

        if (this.state == 1 || this.state == 0) {
            if (this.attacking) {
                this.state = 4;
                return;
            }
            this.state = 0;
        }
    }

    private void updateAnimation() {
        int dir = this.currentDir;
        int sequence;
        if (this.state < 18) {
            sequence = (this.state << 3) + dir;
        } else {
            sequence = 144 + (this.state - 18);
        }

        try {
            short[] frames = animationData.sequences[sequence];
            this.actor.mirrored = false;
            this.updateRenderState();
            if (this.state == 13 && this.frameStep > 23) {
                this.actionLocked = false;
                this.state = 0;
            }

            if (frames[this.frameStep] == -1 || this.frameStep > 23) {
                this.frameStep = 0;
            }

            this.applyFrameEvent(this.frameStep);
            this.frame = frames[this.frameStep];
            this.offsetX = -frameOffsets[this.frame][0];
            if (this.state == 1 && this.actor.mirrored) {
                this.offsetX += 10;
            }

            this.offsetY = -frameOffsets[this.frame][1];
            this.actor.setFrame(this.frame);
            int cameraX = Main.game.cameraX;
            int cameraY = Main.game.cameraY;
            this.actor.place(this.pos[0], this.pos[1], this.pos[2], cameraX, cameraY);
            if (this.state == 11 && this.queued) {
                this.queued = false;
                this.startAttackAction();
            }

            if (this.frameStep >= frames.length) {
                this.frameStep = 0;
            }

            if (frames[this.frameStep + 1] != -1) {
                ++this.frameStep;
            } else {
                if (this.state == 15) {
                    this.jumpUsed = true;
                    Main.game.actionStep = 1;
                }

                if (this.state == 7 && this.pos[2] > 1000) {
                    return;
                }

                if (this.actionLocked) {
                    this.state = 0;
                }

                if (this.state == 11 || this.state == 6) {
                    this.state = 0;
                }

                this.actionLocked = false;
                this.frameStep = 0;
                this.leapStarted = false;
            }

            if (this.frameDelay <= 0) {
                this.leapStarted = false;
                this.currentDir = this.facingDir;
                return;
            }
            --this.frameDelay;
        } catch (Exception e) {
            this.frameStep = 0;
        }
    }

    private void updateRenderState() {
        if (this.engaged) {
            if (this.attacking) {
                this.actor.setMarker(5);
            } else {
                this.actor.setMarker(0);
            }
        } else if (this.waiting && this.isPlayerOne && this.onField) {
            this.actor.setMarker(3);
        } else if (!this.isPlayerOne && this.attacking) {
            this.actor.setMarker(1);
        } else if (!this.opponent.engaged) {
            this.actor.setMarker(-99);
        } else if (!this.engaged && !this.attacking && this.onField) {
            this.actor.setMarker(-99);
        }

        if (!this.waiting && this.isPlayerOne && this.onField) {
            boolean allyWaiting = false;

            for (int k = 0; k < 2; ++k) {
                if (this.teammates[k].waiting) {
                    allyWaiting = true;
                }
            }

            if (!allyWaiting && !this.attacking) {
                this.setWaiting(true);
                this.actor.setMarker(3);
            }
        }
    }

    private void clearVelocity() {
        this.velocity[0] = 0;
        this.velocity[1] = 0;
    }

    private void applyPhysics(int delta) {
        if (this.staggered) {
            for (int axis = 0; axis < 2; ++axis) {
                this.nextPos[axis] = this.pos[axis] + (this.velocity[axis] * delta / 2 >> 10);
            }

            this.staggerTimer -= delta;
            if (this.staggerTimer <= 0) {
                this.staggerTimer = 0;
                this.staggered = false;
            }
        } else {
            for (int axis = 0; axis < 2; ++axis) {
                this.nextPos[axis] = this.pos[axis] + (this.velocity[axis] * delta >> 10);
            }
        }

        if (this.state == 15) {
            this.nextPos[2] = 14000;
        }

        if (this.state != 15) {
            this.nextPos[2] = this.pos[2] + (this.velocity[2] * delta >> 10);
            int gravity = this.state != 10 && this.state != 18 && this.state != 21 ? 12000 : 11000;
            if (this.pos[2] > 0) {
                if (this.state == 1 && !this.jumpUsed) {
                    this.state = 15;
                    this.frameStep = 0;
                    this.nextPos[0] = this.pos[0];
                    this.nextPos[1] = this.pos[1];
                }

                this.velocity[2] -= gravity * 8 * delta >> 10;
            }
        }

        // Leaping toward the basket: stop at the basket line
        if (this.state == 10 || this.state == 18 || this.state == 21) {
            if (this.nextPos[0] * this.leapDirX > 0) {
                this.nextPos[0] = 0;
            }

            if (this.pos[1] > 0) {
                if (this.nextPos[1] > 41984 && this.leapDirY == 1) {
                    this.velocity[1] = 0;
                    this.nextPos[1] = 41984;
                } else if (this.nextPos[1] < 41984 && this.leapDirY == -1) {
                    this.velocity[1] = 0;
                    this.nextPos[1] = 41984;
                }

                if (this.velocity[2] < 0 && this.nextPos[1] != 41984) {
                    this.nextPos[1] = 41984;
                }
            } else {
                if (this.nextPos[1] > -41984 && this.leapDirY == 1) {
                    this.velocity[1] = 0;
                    this.nextPos[1] = -41984;
                } else if (this.nextPos[1] < -41984 && this.leapDirY == -1) {
                    this.velocity[1] = 0;
                    this.nextPos[1] = -41984;
                }

                if (this.velocity[2] < 0 && this.nextPos[1] != -41984) {
                    this.nextPos[1] = -41984;
                }
            }
        }
    }

    private void commitPos() {
        for (int axis = 0; axis < 3; ++axis) {
            this.pos[axis] = this.nextPos[axis];
        }

        this.clampPosition();
    }

    public final boolean canStrike() {
        if (!this.onField || !this.attacking || this.side != 1) {
            return false;
        } else if (this.state != 18 && this.state != 19 && this.state != 20 && this.state != 21) {
            int dx = 0 - this.pos[0];
            int dy = 41984 - this.pos[1];
            if (dx < 3072 && dy < 3072) {
                int cellX = dx >> 10;
                int cellY = dy >> 10;
                if (Main.sqrt(cellX * cellX + cellY * cellY) > 8) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void applyFrameEvent(int step) {
        switch (this.state) {
            case 3:
                if (step == 2) {
                    this.performShot();
                }
                return;
            case 8:
                if (step == 1) {
                    this.performLowShot();
                }
                return;
            case 9:
                if (step == 1) {
                    this.performLunge();
                }
                return;
            case 10:
                if (step == 5) {
                    this.performJump();
                }
                return;
            case 12:
                if (step == 1) {
                    if (this.mirrored) {
                        this.currentDir = this.moveDirection;
                        this.facingDir = this.moveDirection;
                    } else {
                        this.currentDir = this.moveDirection;
                        this.facingDir = (this.moveDirection + 4) % 8;
                    }
                }
                break;
            case 18:
            case 21:
                if (step == 12) {
                    this.performSpecialJump();
                }
                return;
            case 19:
                break;
            default:
                return;
        }

        if (step == 10) {
            this.performKick();
        }
    }

    private void scanForTargets() {
        if (this.onField) {
            if (this.attackCooldown < 0 && this.targeted) {
                this.attackCooldown = 3000;
                this.computeDistanceToGoal();
                if (this.enemyDist > 6 && this.enemyDist < 25) {
                    int edge;
                    if ((edge = this.power - this.opponent.power) > 4) {
                        edge = 4;
                    } else if (edge < -5) {
                        edge = -5;
                    }

                    edge += 5;
                    if (Main.randomNonNegative() % 100 <= edge * 7 + (this.speed << 1)) {
                        this.opponent.actor.setMarker(6);
                    }
                }
            }
            return;
        }

        if (this.opponent.state == 3 || this.opponent.state == 8 || this.opponent.state == 10) {
            this.startHit();
        }

        Player2 carrier;
        if ((carrier = Main.game.ballHandler) != null && carrier.state != 3 && carrier.distanceSqToSlot(carrier.side) > this.distanceSqToSlot(carrier.side)) {
            int carrierX = carrier.getPosX();
            int carrierY = carrier.getPosY();
            int dx = Main.abs(carrierX - this.pos[0] >> 10);
            int dy = Main.abs(carrierY - this.pos[1] >> 10);
            int distSq = dx * dx + dy * dy;
            carrier.targeted = false;
            if (distSq < 80) {
                if (this.state == 1) {
                    this.state = 6;
                } else if (!this.actionLocked) {
                    this.steerTo(carrier.getPosX(), carrier.getPosY(), false, false);
                    this.state = 5;
                }

                carrier.targeted = true;
            }
        }
    }

    private void setAnimation(int animation, int cooldown) {
        if (this.aimCooldown == 0 || animation != this.actor.marker) {
            this.actor.setMarker(animation);
            this.aimCooldown = cooldown;
        }
    }

    private void chooseAction() {
        if (this.actionLocked) {
            this.recoverFrames = 2;
            return;
        }

        if (this.pushTimer > 0) {
            if (this.onField && !this.attacking) {
                this.pushTimer = 0;
            } else {
                --this.pushTimer;
            }

            this.tryPursue();
            return;
        }

        switch (GameCanvas.getBallState()) {
            case 0:
                this.moveToFocus();
                break;
            case 1:
            case 7:
                this.moveAlongPath();
                break;
            case 2:
            case 9:
                this.steerTo(0, 41984 * -this.side, false, true);
                break;
            case 3:
            case 5:
            case 8:
                if (this.onField) {
                    this.approachTarget();
                    break;
                }
                this.approachEnemy();
                break;
            default:
                break;
        }

        int dx = Main.abs(this.assistBonus[0] - this.pos[0]) >> 10;
        int dy = Main.abs(this.assistBonus[1] - this.pos[1]) >> 10;
        if (dx <= 1 && dy <= 1 || this.actionLocked) {
            if (this.recoverFrames <= 0) {
                this.idle = true;
            }
        } else {
            this.state = 1;
            this.steerTo(this.assistBonus[0], this.assistBonus[1], false, true);
            if (dx * dx + dy * dy < this.hitRadius && this.recoverFrames <= 0 && !this.attacking) {
                this.idle = true;
            }
        }
    }

    private void approachTarget() {
        --this.recoverFrames;
        if (this.recoverFrames > 0) {
            this.idle = false;
        }

        if (this.isPlayerOne) {
            classifyRegion(this);
        }

        if (this.prevAttackType != this.attackIndex) {
            this.loadAttackFrame();
        }

        if (!this.actionLocked) {
            this.runScheduledAction();
            this.decideNext();
        }

        if (this.state == 0) {
            this.steerTo(GameCanvas.getBallX(), GameCanvas.getBallY(), false, true);
        }
    }

    private static void classifyRegion(Player2 player) {
        int cellY = player.getPosY() >> 10;
        int cellX = player.getPosX() >> 10;
        if (cellY < GameCanvas.hitBoxes[1][1]) {
            player.region = 0;
        } else if (cellY < GameCanvas.hitBoxes[4][1]) {
            if (cellX < GameCanvas.hitBoxes[2][0]) {
                player.region = 1;
            } else if (cellX < GameCanvas.hitBoxes[3][0]) {
                player.region = 2;
            } else {
                player.region = 3;
            }
        } else if (cellX < GameCanvas.hitBoxes[5][0]) {
            player.region = 4;
        } else if (cellX < GameCanvas.hitBoxes[6][0]) {
            player.region = 5;
        } else if (cellX < GameCanvas.hitBoxes[7][0]) {
            player.region = 6;
        } else {
            player.region = 7;
        }
    }

    private void runScheduledAction() {
        switch (this.nextAction) {
            case 1:
                if (this.attacking) {
                    this.startAttackAction();
                }
                break;
            case 2:
                if (this.attacking) {
                    this.selectTargetSlot(this.actionParam);
                }
                break;
            case 3:
                if (this.idle) {
                    this.state = 5;
                }
                break;
            case 4:
                if (!this.attacking) {
                    if (!this.isPlayerOne) {
                        this.recoverFrames = 2;
                    }

                    this.callAllies();
                }
                break;
            case 5:
                if (this.attacking && this.shouldDodge()) {
                    this.startAttackAction();
                }
                break;
            case 6:
                if (this.attacking) {
                    if (this.shouldDodge()) {
                        this.startAttackAction();
                    } else {
                        this.selectTargetSlot(this.actionParam);
                    }
                }
                break;
            case 7:
                if (this.attacking) {
                    this.recoverFrames = 2;
                    this.idle = false;
                    return;
                }
                this.idle = true;
                break;
            default:
                break;
        }
    }

    private void decideNext() {
        if (this.attacking && !Main.game.isInboundPlay(this.playerId)) {
            if (this.tryStrategies()) {
                return;
            }

            if (this.nextAction == 0) {
                if (this.tryAdvance()) {
                    return;
                }

                if (this.idle && this.tryRandomAction()) {
                    return;
                }
            }
        } else if (this.isClearAhead()) {
            this.setWaiting(true);
        }
    }

    private boolean tryStrategies() {
        if (this.tryFinish()) {
            return true;
        } else {
            return this.tryRecover();
        }
    }

    private boolean tryAdvance() {
        if (this.tryRetreat()) {
            return true;
        } else {
            return this.tryIdleAttack();
        }
    }

    private boolean tryRandomAction() {
        switch (Main.randomNonNegative() % 20) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                this.stopMoving();
                return true;
            case 5:
            case 6:
            case 7:
            case 8:
                if (this.slot != 0) {
                    this.startAttackAction();
                    return true;
                }
            default:
                return this.tryCallAlly();
        }
    }

    private boolean tryPursue() {
        if (this.attacking && this.pushTimer > 0 && !Main.game.isInboundPlay(this.playerId) && (Main.randomNonNegative() & 3) == 0) {
            this.tryCallAlly();
            return true;
        } else {
            return false;
        }
    }

    private boolean tryRetreat() {
        int ahead = 0;
        int ownDepth = this.pos[1] * this.side;

        for (int k = 0; k < 3; ++k) {
            int enemyDepth;
            if ((enemyDepth = this.enemies[k].getPosY() * this.side) > ownDepth || enemyDepth > 35840) {
                ++ahead;
            }
        }

        if (ahead <= 1) {
            this.stopMoving();
            return true;
        } else {
            return false;
        }
    }

    private boolean tryFinish() {
        if (Main.game.shotClock >= 3000 && Main.game.gameClock >= 3000) {
            return false;
        } else {
            this.startAttackAction();
            return true;
        }
    }

    private boolean tryRecover() {
        if (this.distance < 8 && this.shouldDodge()) {
            this.startAttackAction();
            return true;
        } else {
            return false;
        }
    }

    private boolean isClearAhead() {
        if (this.pos[1] * this.side < 13000) {
            return false;
        } else {
            for (int k = 0; k < 3; ++k) {
                if ((Main.abs(this.pos[0] - this.enemies[k].getPosX()) >> 10) + (Main.abs(this.pos[1] - this.enemies[k].getPosY()) >> 10) < 9) {
                    return false;
                }
            }

            return true;
        }
    }

    private boolean tryIdleAttack() {
        if (!this.isClearAhead()) {
            return false;
        } else {
            if (Main.randomNonNegative() % 100 > 35) {
                this.startAttackAction();
                return true;
            } else {
                this.stopMoving();
                return false;
            }
        }
    }

    private void loadAttackFrame() {
        try {
            int targetX = 0;
            int targetY = 0;
            int[] row;
            switch (this.attackType) {
                case 0:
                    row = strikeTable[this.attackIndex][this.slot];
                    break;
                case 1:
                    row = kickTable[this.attackIndex][this.slot];
                    break;
                case 2:
                    row = punchTable[this.attackIndex][this.slot];
                    break;
                case 3:
                    row = guardTable[this.attackIndex][this.slot];
                    break;
                case 4:
                    row = shoveTable[this.attackIndex][this.slot];
                    break;
                case 5:
                    row = counterTable[this.attackIndex][this.slot];
                    break;
                case 6:
                    row = comboTable[this.attackIndex][this.slot];
                    break;
                case 7:
                    row = throwTable[this.attackIndex][this.slot];
                    break;
                case 8:
                    row = grabTable[this.attackIndex][this.slot];
                    break;
                case 11:
                    row = jumpTable[this.attackIndex][this.slot];
                    targetY = GameCanvas.getBallY();
                    break;
                case 13:
                    row = diveTable[this.attackIndex][this.slot];
                    break;
                case 14:
                    row = spinTable[this.attackIndex][this.slot];
                    break;
                case 15:
                    row = lungeTable[this.attackIndex][this.slot];
                    targetY = GameCanvas.getBallY();
                    break;
                case 16:
                    row = rushTable[this.attackIndex][this.slot];
                    targetX = GameCanvas.getBallTargetAxis(0);
                    targetY = GameCanvas.getBallTargetAxis(1);
                    break;
                case 17:
                    row = sweepTable[this.attackIndex][this.slot];
                    targetX = GameCanvas.getBallTargetAxis(0);
                    targetY = GameCanvas.getBallTargetAxis(1);
                    break;
                default:
                    row = hopTable[this.attackIndex][this.slot];
                    break;
            }

            int sign = 1;
            if (targetX < 0) {
                sign = -1;
            }

            this.assistBonus[0] = sign * (row[0] << 10);
            this.assistBonus[1] = 1 * (row[1] << 10);
            this.assistBonus[1] += targetY != 0 ? this.adjustOffset(targetY) : 0;
            this.recoverFrames = row[2];
            this.nextAction = row[3];
            this.actionParam = row[4];
            this.hitRadius = row[5];
            this.prevAttackType = this.attackIndex;
            if (GameCanvas.clutchCooldown <= 0 || this.slot <= 1 || GameCanvas.getBallState() == 5) {
                return;
            }

            this.assistBonus[1] = -20480;
        } catch (Exception ignored) {
        }
    }

    private int adjustOffset(int offset) {
        int shifted;
        if ((shifted = this.assistBonus[1] + offset) < 0) {
            return offset < 0 ? -(offset >> 1) : offset >> 1;
        } else {
            return shifted > 51200 ? offset >> 1 : offset;
        }
    }

    private void approachEnemy() {
        if (this.tryChase()) {
            return;
        }

        if (GameCanvas.clutchCooldown <= 0 && !GameCanvas.bonusFlag || this.isPlayerOne) {
            this.moveTowardPartner();
            this.steerTo(this.opponent.getPosX(), this.opponent.getPosY(), false, true);
            return;
        }

        if (this.slot != 0) {
            return;
        }

        Player2 ball = Main.game.ballHandler;
        if (ball != null) {
            if (GameCanvas.getBallY() > 0) {
                Player2 other = ball.slot == 0
                        ? Main.game.getTeamPlayer(Main.game.getAttackingTeam(), 1)
                        : Main.game.getTeamPlayer(Main.game.getAttackingTeam(), 0);

                int xa = ball.getPosX();
                int ya = ball.getPosY();
                int xb = other.getPosX();
                int yb = other.getPosY();

                int dy = Main.abs(ya - yb) >> 1;
                int dx = Main.abs(xa - xb) >> 1;

                int xm = (xb > xa) ? xa : xb;
                int ym = (yb > ya) ? ya : yb;

                this.assistBonus[1] = ym + dy;
                this.assistBonus[0] = xm + dx;
                return;
            }

            if (ball.slot == 0) {
                this.opponent = Main.game.getTeamPlayer(Main.game.getAttackingTeam(), 1);
                this.moveTowardPartner();
                return;
            }

            this.moveTowardPartner();
            return;
        }

        this.moveTowardPartner();
    }

    private boolean tryChase() {
        Player2 carrier;
        if ((this.slot == 2 || this.slot == 2) && (carrier = Main.game.ballHandler) != null && carrier != this.opponent
                && (carrier.distance < 8 || carrier.opponent.pushTimer > 0)) {
            if (carrier.distance >= 8) {
                this.setSideStep();
                this.engageTarget(carrier);
                this.steerTo(carrier.getPosX(), carrier.getPosY(), false, true);
                return true;
            }

            this.coverPosition(carrier.getPosX(), carrier.getPosY());
        }
        return false;
    }

    private void moveAlongPath() {
        if (!this.finishing) {
            return;
        }

        if (GameCanvas.getBallZ() > 33792 && GameCanvas.getBallVelocityZ() < 0) {
            int landingX = GameCanvas.getLandingX();
            int landingY = GameCanvas.getLandingY();
            int dx = Main.abs(landingX - this.pos[0] >> 10);
            int dy = Main.abs(landingY - this.pos[1] >> 10);
            if (dx * dx + dy * dy < 6) {
                this.startDashHit();
            } else {
                this.assistBonus[0] = landingX;
                this.assistBonus[1] = landingY;
            }
        } else {
            this.assistBonus[0] = GameCanvas.getBallX();
            this.assistBonus[1] = GameCanvas.getBallY();
        }

        this.steerTo(GameCanvas.getBallX(), GameCanvas.getBallY(), false, true);
    }

    private void moveToFocus() {
        this.assistBonus[0] = GameCanvas.getBallX();
        this.assistBonus[1] = GameCanvas.getBallY();
    }

    private void contestShot(Player2 shooter) {
        int shooterX = shooter.getPosX();
        int shooterY = shooter.getPosY();
        int dx = Main.abs(shooterX - this.pos[0] >> 10);
        int dy = Main.abs(shooterY - this.pos[1] >> 10);
        int shooterState;
        if (dx * dx + dy * dy < 80 && this.distance < shooter.distance && ((shooterState = shooter.state) == 3 || shooterState == 8 || shooterState == 10)) {
            this.startHit();
        }
    }

    private void moveTowardPartner() {
        int dx = Main.abs(this.opponent.getPosX() - 0);
        int dy = Main.abs(this.opponent.getPosY() - 21504);
        if (dx == 0) {
            dx = 1;
        }

        if (dy == 0) {
            dy = 1;
        }

        int stepY;
        int stepX;
        if (dy > dx) {
            stepY = 5120;
            stepX = 5120 * dx / Main.abs(dy);
        } else {
            stepX = 5120;
            stepY = 5120 * dy / Main.abs(dx);
        }

        int targetX;
        if (this.opponent.getPosX() > 0) {
            targetX = this.opponent.getPosX() - Main.abs(stepX);
        } else {
            targetX = this.opponent.getPosX() + Main.abs(stepX);
        }

        int targetY;
        if (this.opponent.getPosY() > 0) {
            targetY = this.opponent.getPosY() + Main.abs(stepY);
        } else {
            targetY = this.opponent.getPosY() + Main.abs(stepY);
        }

        if (targetY > 46080) {
            targetY = 46080;
        } else if (targetY < -46080) {
            targetY = -46080;
        }

        this.assistBonus[0] = targetX;
        this.assistBonus[1] = targetY;
        if (this.isPlayerOne) {
            if (Main.game.ballHandler != null && !this.onField && Main.game.ballHandler.getPosY() < -30720 && this.slot == 2) {
                this.assistBonus[0] = 0;
                this.assistBonus[1] = -43008;
                this.contestShot(Main.game.ballHandler);
            }
            return;
        }

        if (this.lives == 0 && targetY * this.side > 0) {
            this.setRetreatTarget();
            return;
        }

        this.coverPosition(targetX, targetY);
        if (this.opponent.attacking) {
            this.engageTarget(this.opponent);
        }

        if (!this.isPlayerOne) {
            if (this.opponent.getPosX() > -10240 && this.opponent.getPosX() < 10240) {
                if (Main.abs(this.opponent.getPosY()) > 28672) {
                    this.assistBonus[0] = this.opponent.getPosX();
                    this.assistBonus[1] = this.opponent.getPosY() + 1000;
                }
            } else {
                if (Main.abs(targetX) < 10240 && Main.abs(this.opponent.getPosX()) > 10240) {
                    this.assistBonus[0] = targetX < 0 ? -10240 : 10240;
                }

                if (Main.abs(targetY) > 28672 && Main.abs(this.opponent.getPosY()) > 28672) {
                    this.assistBonus[1] = this.opponent.getPosY();
                }
            }
        }
    }

    private static int directionIndex(int dx, int dy) {
        if (dx > 0) {
            if (dy > 0) {
                return Main.abs(dx) > 2 * Main.abs(dy) ? 4 : (Main.abs(dy) > 2 * Main.abs(dx) ? 2 : 3);
            } else {
                return Main.abs(dx) > 2 * Main.abs(dy) ? 4 : (Main.abs(dy) > 2 * Main.abs(dx) ? 6 : 5);
            }
        } else {
            if (dy > 0) {
                return Main.abs(dx) > 2 * Main.abs(dy) ? 0 : (Main.abs(dy) > 2 * Main.abs(dx) ? 2 : 1);
            } else {
                return Main.abs(dx) > 2 * Main.abs(dy) ? 0 : (Main.abs(dy) > 2 * Main.abs(dx) ? 6 : 7);
            }
        }
    }

    // Places the move target between the given point and the own basket
    private void coverPosition(int x, int y) {
        int dir = directionIndex(0 - x, 41984 * -this.side - y);
        int[] offset = new int[2];
        this.computeOffsetVector(dir, offset);
        this.assistBonus[0] = x + 3 * offset[0] / 8;
        this.assistBonus[1] = y + 3 * offset[1] / 8;
    }

    private boolean engageTarget(Player2 target) {
        int targetX = target.getPosX();
        int targetY = target.getPosY();
        int dx = Main.abs(targetX - this.pos[0] >> 10);
        int dy = Main.abs(targetY - this.pos[1] >> 10);
        int distSq = dx * dx + dy * dy;
        target.targeted = false;
        if (distSq < 80 && this.distance < target.distance) {
            int targetState;
            if ((targetState = target.state) != 3 && targetState != 8 && targetState != 10) {
                if (this.state != 5 && this.state != 6) {
                    target.targeted = true;
                    this.state = 5;
                }
            } else {
                this.startHit();
            }

            return true;
        } else {
            return false;
        }
    }

    private int pickDelay(int goalDistance) {
        if (goalDistance < 8) {
            if (this.tactic > goalDistance) {
                if (Main.randomNonNegative() % 10 < this.tactic) {
                    return 10;
                }
                return 8;
            }
            return 8;
        }
        return 3;
    }

    private boolean rollShotMiss() {
        int roll = Main.randomNonNegative() % 100;
        int minMakeValue = 0;
        int levelPenalty = 0;
        int levelGap;
        if ((levelGap = GameCanvas.getTeamScore(this.opponent.playerId) - GameCanvas.getTeamScore(this.playerId)) > 15) {
            levelPenalty = 15;
        } else if (levelGap > 10) {
            levelPenalty = 10;
        } else if (levelGap > 5) {
            levelPenalty = 5;
        }

        int pressure = 0;
        int rangeX = this.isPlayerOne ? 5 : 4;
        int rangeY = this.isPlayerOne ? 5 : 4;
        for (int k = 0; k < 3; ++k) {
            int dx = Main.abs(this.pos[0] - this.enemies[k].getPosX()) >> 10;
            int dy = Main.abs(this.pos[1] - this.enemies[k].getPosY()) >> 10;
            if (dx <= rangeX && dy <= rangeY && this.enemies[k].distance <= this.distance) {
                pressure += this.enemies[k].getDefense() * (this.isPlayerOne ? 4 : 4);
            }
        }

        int column = Main.abs(this.pos[0]) >> 10;
        if (column >= rowLimits.length) {
            column = rowLimits.length - 1;
        }
        int row = Main.abs(this.pos[1]) >> 10;
        int points = rowLimits[column] < row && this.enemyDist <= 27 ? 2 : 3;
        int handicap = this.isPlayerOne ? 0 : points == 3 ? 1 : 4;
        switch (this.state) {
            case 3:
                if (points == 3) {
                    minMakeValue = this.calcMakeValue(this.range - 2 - handicap, 22, pressure) - levelPenalty;
                    break;
                }
                minMakeValue = this.calcMakeValue(this.speed - handicap, 8, pressure) - levelPenalty;
                break;
            case 8:
                minMakeValue = (10 - this.speed - handicap) * 2 - levelPenalty;
                break;
            default:
                break;
        }

        System.out.println(new StringBuffer("Player::CalcShotMissAI: iRand=").append(roll).append("; iMinMakeVal=")
                .append(minMakeValue).append("; ShotAbility=").append(GameCanvas.rosterMatch).toString());
        switch (GameCanvas.rosterMatch) {
            case 1:
                if (Main.randomNonNegative() % 100 > 20) {
                    return true;
                }
                break;
            case 2:
                if (Main.randomNonNegative() % 100 < 10) {
                    return true;
                }
                break;
            default:
                if (roll > minMakeValue) {
                    return true;
                }
                break;
        }

        if (roll > minMakeValue) {
            return true;
        }
        return false;
    }

    private int calcMakeValue(int skill, int baseline, int pressure) {
        return (this.enemyDist > 30 ? 80 : 0) + (10 - skill) * 6 + pressure;
    }

    private boolean shouldDodge() {
        int roll = Main.randomNonNegative() % 100;
        this.computeDistanceToGoal();
        int pressure = 0;

        for (int k = 0; k < 3; ++k) {
            int dx = Main.abs(this.pos[0] - this.enemies[k].getPosX()) >> 10;
            int dy = Main.abs(this.pos[1] - this.enemies[k].getPosY()) >> 10;
            if (dx < 4 && dy < 4 && this.distance < this.enemies[k].distance) {
                pressure += this.enemies[k].getDefense() * 4;
            }
        }

        if (this.enemyDist > 27) {
            return false;
        }

        int makeValue;
        if (this.enemyDist > 22) {
            makeValue = this.calcMakeValue(this.range - 2, 22, pressure);
        } else if (this.enemyDist > 22) {
            makeValue = this.calcMakeValue(this.range - 2, 22, pressure);
        } else {
            makeValue = this.calcMakeValue(this.range - 2, 22, pressure);
        }

        return roll > makeValue + (this.slot == 0 ? 20 : 0);
    }

    private void computeTargetVector() {
        int goalY = 39984;
        int goalX = 0;
        if (this.pos[0] > 2000) {
            goalX = 1000;
        } else if (this.pos[0] < -2000) {
            goalX = -1000;
        }

        this.targetDx = goalX - this.pos[0];
        this.targetDy = goalY - this.pos[1];
        int cellX = this.targetDx >> 10;
        int cellY = this.targetDy >> 10;
        this.enemyDist = Main.sqrt(cellX * cellX + cellY * cellY);
    }

    private void computeDistanceToGoal() {
        this.targetDx = 0 - this.pos[0];
        this.targetDy = 41984 - this.pos[1];
        int cellX = this.targetDx >> 10;
        int cellY = this.targetDy >> 10;
        this.enemyDist = Main.sqrt(cellX * cellX + cellY * cellY);
    }

    private int distanceSqToSlot(int towardSide) {
        this.targetDx = 0 - this.pos[0];
        this.targetDy = towardSide * 41984 - this.pos[1];
        int cellX = this.targetDx >> 10;
        int cellY = this.targetDy >> 10;
        return cellX * cellX + cellY * cellY;
    }

    private int computeEdgeDistance() {
        int dx = Main.abs(0 - this.pos[0]) >> 10;
        int dy;
        if (this.onField) {
            dy = Main.abs(this.side * 41984 - this.pos[1]) >> 10;
        } else {
            dy = Main.abs(-this.side * 41984 - this.pos[1]) >> 10;
        }

        this.distance = dx + dy;
        return this.distance;
    }

    private int adjustSlot(int player) {
        int index = player;
        if (player > this.slot) {
            index--;
        }

        return index;
    }

    private void computeOffsetVector(int dir, int[] out) {
        switch (dir) {
            case 0:
                out[0] = -1 * this.walkSpeed;
                out[1] = 0 * this.walkSpeed;
                break;
            case 1:
                out[0] = -1 * this.runSpeed;
                out[1] = 1 * this.runSpeed;
                break;
            case 2:
                out[0] = 0 * this.walkSpeed;
                out[1] = 1 * this.walkSpeed;
                break;
            case 3:
                out[0] = 1 * this.runSpeed;
                out[1] = 1 * this.runSpeed;
                break;
            case 4:
                out[0] = 1 * this.walkSpeed;
                out[1] = 0 * this.walkSpeed;
                break;
            case 5:
                out[0] = 1 * this.runSpeed;
                out[1] = -1 * this.runSpeed;
                break;
            case 6:
                out[0] = 0 * this.walkSpeed;
                out[1] = -1 * this.walkSpeed;
                break;
            case 7:
                out[0] = -1 * this.runSpeed;
                out[1] = -1 * this.runSpeed;
                break;
            default:
                break;
        }
    }

    public final Player2 findClosestAlly(boolean byDirection, int direction, int fromX, int fromY) {
        int bestDistSq = 99999;
        int best = 0;
        boolean fallback = true;
        if (byDirection) {
            for (int k = 0; k < 2; ++k) {
                if (this.teammates[k].nextAction != 3) {
                    int dx = this.teammates[k].getPosX() - fromX >> 10;
                    int dy = this.teammates[k].getPosY() - fromY >> 10;
                    int turn;
                    int distSq;
                    if (((turn = directionIndex(dx, dy) - direction) < 2 && turn > -2 || turn > 6 || turn < -6) && (distSq = dx * dx + dy * dy) < bestDistSq) {
                        best = k;
                        bestDistSq = distSq;
                        fallback = false;
                    }
                }
            }
        }

        if (fallback) {
            for (int k = 0; k < 2; ++k) {
                if (this.teammates[k].nextAction != 3) {
                    int dx = this.teammates[k].getPosX() - fromX >> 10;
                    int dy = this.teammates[k].getPosY() - fromY >> 10;
                    int distSq;
                    if ((distSq = dx * dx + dy * dy) < bestDistSq) {
                        best = k;
                        bestDistSq = distSq;
                    }
                }
            }
        }

        return this.teammates[best];
    }

    private boolean isAllyOpen(int index) {
        return this.teammates[index].nextAction != 3 && (this.pos[1] * this.side < 0 || this.teammates[index].getPosY() * this.side > 0);
    }

    private Player2 pickTarget() {
        int[] order = new int[2];

        for (int k = 0; k < 2; ++k) {
            order[k] = k;
        }

        // Orders teammates by speed, fastest first
        for (int pass = 0; pass < 2; ++pass) {
            for (int k = 0; k < 1; ++k) {
                if (this.teammates[order[k]].speed < this.teammates[order[k + 1]].speed) {
                    order[k] = order[k + 1];
                    order[k + 1] = k;
                }
            }
        }

        int roll;
        if ((roll = Main.randomNonNegative() % 100) > 60 && this.isAllyOpen(order[0])) {
            return this.teammates[order[0]];
        } else if (roll > 30 && this.isAllyOpen(order[1])) {
            return this.teammates[order[1]];
        } else if (roll > 10 && this.isAllyOpen(order[1])) {
            return this.teammates[order[1]];
        } else {
            return roll > 0 && this.isAllyOpen(order[1]) ? this.teammates[order[1]] : null;
        }
    }

    private boolean chooseTaunt() {
        int roll = Main.randomNonNegative() % 10;
        if (GameCanvas.blockAttempted) {
            return false;
        }

        GameCanvas.blockAttempted = true;
        if (GameCanvas.getShotKind() == 3 && roll < 2) {
            this.holdBack();
            return true;
        }

        if (GameCanvas.getShotKind() == 3) {
            return false;
        }

        if (GameCanvas.getBallState() == 9) {
            int limit;
            if ((limit = 10 - this.minDefense) > 8) {
                limit = 8;
            }

            if (roll + 1 > limit) {
                this.retreatOffEdge();
                return true;
            }
            return false;
        }

        if (roll > 10 - this.minDefense) {
            this.retreatOffEdge();
            return true;
        }

        if (roll > 10 - this.minDefense - 1) {
            this.holdBack();
            return true;
        }
        return false;
    }

    public final boolean tryHitTarget(Player2 other) {
        int nextX = this.nextPos[0];
        int otherX = other.getNextX();
        this.incoming = other;
        if (other.playerId != this.playerId && !Main.game.isInboundPlay(this.playerId) && !Main.game.isInboundPlay(other.playerId)) {
            if (nextX + 3072 >= otherX && nextX - 3072 <= otherX) {
                int nextY = this.nextPos[1];
                int otherY = other.getNextY();
                int turn;
                if (nextY + 3072 >= otherY && nextY - 3072 <= otherY && ((turn = directionIndex(otherX - nextX, otherY - nextY) - this.facingDir) < 2 && turn > -2 || turn >= 6 || turn <= -6)) {
                    this.onEnemyHit(other);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public final boolean tryGrab() {
        int mode;
        if ((mode = GameCanvas.getBallState()) != 0 && mode != 6 && mode != 5 && mode != 8 && mode != 2 && mode != 9
                || this.state == 9 || this.state == 10 || this.state == 18 || this.state == 21 || this.state == 8 || this.state == 3) {
            return false;
        }

        if (mode == 5 && (this.slot != 1 || !Main.game.isInboundPlay(this.playerId) || !this.onField)) {
            return false;
        }

        if (mode == 6 && !this.guarding) {
            return false;
        }

        int ballX = GameCanvas.getBallX();
        int ballY = GameCanvas.getBallY();
        int ballZ = GameCanvas.getBallZ();
        if (this.pos[0] + 3072 > ballX - 512 && this.pos[0] - 3072 < ballX + 512 && this.pos[1] + 3072 > ballY - 512 && this.pos[1] - 3072 < ballY + 512) {
            if (this.state == 16) {
                if (this.pos[2] + 92160 > ballZ - 512 && GameCanvas.getBallVelocityZ() > 0) {
                    this.chooseTaunt();
                }
            } else if (this.pos[2] + 28672 > ballZ - 512 && this.pos[2] - 28672 < ballZ - 512) {
                this.comboCount = 12;
                this.startThrow();
                return true;
            }
        }
        return false;
    }

    private void clampPosition() {
        int limitX = 95256;
        int limitY = 51200;
        if (Main.game.isInboundPlay(this.playerId)) {
            limitX = 28672;
            limitY = 51200;
        }

        if (this.pos[2] < 0) {
            this.pos[2] = 0;
        }

        if (Main.abs(this.pos[0]) > limitX) {
            if (this.pos[0] > 0) {
                this.pos[0] = limitX;
            } else {
                this.pos[0] = -limitX;
            }
        }

        if (Main.abs(this.pos[1]) > limitY) {
            if (this.pos[1] > 0) {
                this.pos[1] = limitY;
                return;
            }
            this.pos[1] = -limitY;
        }
    }

    private static boolean rollRetreat(Player2 other) {
        if (Main.abs(Main.randomNonNegative() % 10) > 6) {
            other.tryCounterGrab();
            return true;
        } else {
            return false;
        }
    }

    public final boolean tryBlock() {
        int mode = GameCanvas.getBallState();
        if (!this.actionLocked && !this.isAirborne()) {
            if (this.attacking) {
                this.startAttackAction();
            } else {
                if (mode != 1 && mode != 0 && mode != 7) {
                    return false;
                }

                if (mode == 1 && !this.finishing) {
                    for (int k = 0; k < 2; ++k) {
                        if (this.teammates[k].finishing) {
                            this.teammates[k].startDashHit();
                        }
                    }
                    return true;
                }

                this.startDashHit();
            }

            return true;
        }
        return true;
    }

    public final void selectTarget() {
        if (this.actionLocked) {
            return;
        }

        if (this.isAirborne() && this.nextAction != 7) {
            return;
        }

        if (this.attacking) {
            int target = -999;

            for (int k = 0; k < 2; ++k) {
                if (this.teammates[k].waiting) {
                    this.teammates[k].staggerOpponent();
                    if (k >= this.slot) {
                        target = k + 1;
                    } else {
                        target = k;
                    }
                    break;
                }
            }

            if (target >= 0) {
                target %= 3;
            }

            this.selectTargetSlot(target);
        }
    }

    public final void tryAssist() {
        if (this.opponent != null && this.onField) {
            if (this.opponent.actor.hitting) {
                if (this.opponent.actor.hitting) {
                    this.opponent.tryCounterGrab();
                }

                this.opponent.actor.setMarker(-99);
                this.startRetreat();
            }
        }
    }

    public final void startDodge() {
        this.state = 20;
        this.frameStep = 0;
        this.actionLocked = true;
    }

    public final void startHookShot(int kind) {
        if (kind == 2) {
            this.state = 19;
        } else if (kind == 3) {
            this.state = 19;
        }

        this.startSlam();
        this.frameStep = 0;
        this.actionLocked = true;
    }

    public final void startSpecialShot(int kind) {
        if (kind == 4) {
            this.state = 18;
        } else if (kind == 5) {
            this.state = 21;
        }

        this.performSpin();
        this.frameStep = 0;
        this.actionLocked = true;
    }

    private void callAllies() {
        if (!this.isPlayerOne) {
            for (int k = 0; k < 2; ++k) {
                if (this.teammates[k].attacking) {
                    this.teammates[k].selectTargetSlot(this.slot);
                }
            }
        }

        this.setWaiting(true);
    }

    public final void setSupport(boolean guarding, Player2 target) {
        this.guarding = guarding;
        if (this.guarding) {
            this.guardTarget = target;

            for (int k = 0; k < 2; ++k) {
                this.teammates[k].setSupport(false, null);
            }

            for (int k = 0; k < 3; ++k) {
                this.enemies[k].setSupport(false, null);
            }
        }
    }

    private void startAssault() {
        this.pendingTarget.setSupport(true, this);
        this.state = 9;
        this.frameStep = 0;
        this.actionLocked = true;
        this.steerTo(this.pendingTarget.getPosX(), this.pendingTarget.getPosY(), true, true);
    }

    private void performLunge() {
        if (!this.attacking) {
            return;
        }

        int dx = this.pendingTarget.getPosX() - this.pos[0];
        int dy = this.pendingTarget.getPosY() - this.pos[1];
        int cellX = dx >> 10;
        int cellY = dy >> 10;
        int steps = 2 + Main.sqrt(cellX * cellX + cellY * cellY) / 7;
        int startX = this.pos[0];
        int startY = this.pos[1];
        GameCanvas.setBallVelocity(dx / steps * 8, dy / steps * 8, 0);
        GameCanvas.setBallPosition(startX, startY, 20480);
        Main.game.setBallCarrier((Player2) null);
        GameCanvas.setBallState(6);
        this.attacking = false;
        this.steerTo(this.pendingTarget.getPosX(), this.pendingTarget.getPosY(), true, true);
    }

    private void startAttackAction() {
        if (this.actionLocked) {
            return;
        }

        if (this.side == -1) {
            return;
        }

        this.startSpecial();
    }

    private void selectTargetSlot(int target) {
        if (this.actionLocked) {
            return;
        }

        if (!this.attacking) {
            return;
        }

        if (target == -99) {
            this.pendingTarget = this.pickTarget();
            if (this.pendingTarget == null) {
                return;
            }
        } else if (target == -999) {
            this.pendingTarget = this.findClosestAlly(true, this.currentDir, this.pos[0], this.pos[1]);
        } else {
            int index = this.adjustSlot(target);
            this.pendingTarget = this.teammates[index];
            if (this.pos[1] * this.side > 0 && this.pendingTarget.getPosY() * this.side < 0) {
                return;
            }
        }

        this.startAssault();
    }

    public final boolean tryCounterGrab() {
        if (!this.actionLocked && !Main.game.isInboundPlay(this.opponent.playerId)) {
            Player2 carrier;
            if ((carrier = Main.game.ballHandler) == null) {
                return false;
            }

            int carrierX = carrier.getPosX();
            int carrierY = carrier.getPosY();
            int dx = Main.abs(carrierX - this.pos[0] >> 10);
            int dy = Main.abs(carrierY - this.pos[1] >> 10);
            if (dx * dx + dy * dy > 80) {
                return false;
            }

            int roll = Main.randomNonNegative() % 10;
            byte carrierDefense = carrier.maxDefense;
            int threshold = 6 - this.getDefense() + carrierDefense;
            this.assistBonus[0] = this.pos[0];
            this.assistBonus[1] = this.pos[1];
            this.state = 13;
            this.frameStep = 0;
            this.actionLocked = true;
            int needed = threshold + (carrier.getPosY() * this.side > 0 ? 0 : 2);
            if (roll > needed + (carrier.distance < 20 ? -2 : 0)) {
                Main.game.addTurnovers(this.opponent.playerId, 1);
                Main.game.setTurnoverPending(this.opponent.playerId, true);
                Main.game.actionStep = 3;
                ++this.throwCount;
                GameCanvas.addEnergy(this.playerId, 10);
                this.startThrow();
                this.actionLocked = true;
            } else {
                this.pushTimer = carrierDefense;
            }

            return true;
        }
        return false;
    }

    private void startHit() {
        if (this.actionLocked) {
            return;
        }

        this.assistBonus[0] = this.pos[0];
        this.assistBonus[1] = this.pos[1];
        this.state = 16;
        this.frameStep = 0;
        this.actionLocked = true;
        this.setRecoil();
    }

    private void startDashHit() {
        if (this.actionLocked) {
            return;
        }

        int ballX = GameCanvas.getBallX();
        int ballY = GameCanvas.getBallY();
        int dx = Main.abs(this.pos[0] - ballX >> 10);
        int dy = Main.abs(this.pos[1] - ballY >> 10);
        if (dx * dx + dy * dy < 80 || this.engaged) {
            this.assistBonus[0] = this.pos[0];
            this.assistBonus[1] = this.pos[1];
            this.state = 7;
            this.frameStep = 0;
            this.actionLocked = true;
            this.setRecoil();
        }
    }

    private void startRetreat() {
        if (!this.attacking) {
            return;
        }

        int roll = Main.randomNonNegative() % 10;
        int incomingDefense = this.incoming != null ? this.incoming.getDefense() : 0;
        int threshold = 6 - this.maxDefense + incomingDefense;
        this.state = 12;
        this.frameStep = 0;
        Player2 receiver = this.incoming != null ? this.incoming : this.opponent;
        if (!this.isPlayerOne && Main.game.counterIndex > 0) {
            return;
        }

        if (!this.engaged) {
            Main.game.counterIndex = 600;
        }

        if (roll > threshold && !this.engaged || this.engaged) {
            this.actionLocked = true;
            this.mirrored = true;
            this.saveDirection();
            if (this.pos[1] * this.side > 0) {
                this.stopMoving();
            }

            if (this.engaged) {
                receiver.setAnimation(-99, 0);
            }
        } else {
            this.actionLocked = false;
            this.state = 4;
            this.frameStep = 0;
            this.mirrored = false;
            receiver.frameStep = 6;
        }
    }

    private void startSpecial() {
        this.computeDistanceToGoal();
        this.state = this.pickDelay(this.enemyDist);

        for (int axis = 0; axis < 2; ++axis) {
            this.assistBonus[axis] = this.pos[axis];
            this.nextPos[axis] = this.pos[axis];
        }

        if (GameCanvas.shotHintActive) {
            GameCanvas.shotHintActive = false;
            GameCanvas.timedShot = true;
            Main.slowMotionFlags &= ~1;
            int phase;
            GameCanvas.shotTimingGood = (phase = GameCanvas.shotMeterTime % 2000) >= 950 && phase <= 1350;
            if (GameCanvas.shotTimingGood) {
                this.state = 10;
            } else {
                this.state = 8;
            }
        }

        switch (this.state) {
            case 3:
                this.setRecoil();
                break;
            case 8:
                this.computeOffsetVector(this.facingDir, this.velocity);
                this.velocity[0] = 2 * this.velocity[0] / 3;
                this.velocity[1] = 2 * this.velocity[1] / 3;
                this.setRecoil();
                break;
            case 10:
                this.prepareLeap();
                break;
            default:
                break;
        }

        this.steerTo(0, 41984 * this.side, true, true);
        this.actionLocked = true;
        this.frameStep = 0;
    }

    private void performShot() {
        if (!this.attacking) {
            return;
        }

        int flightTime = 9 + this.enemyDist / 4;
        int startX = this.pos[0];
        int startY = this.pos[1];
        int startZ = this.pos[2] + 4000 + (this.offsetY << 10);
        int velX = this.targetDx / flightTime * 8;
        int velY = this.targetDy / flightTime * 8;
        int velZ = -10000 / flightTime * 8 + 12000 * flightTime / 2;
        boolean made = this.rollShotMiss();
        GameCanvas.setBallVelocity(velX, velY, velZ);
        GameCanvas.setBallPosition(startX, startY, startZ);
        Main.game.setBallCarrier((Player2) null);
        GameCanvas.setBallState(2);
        GameCanvas.setShotMade(made);
        GameCanvas.setPaused(this.enemyDist > 22);
        int column = Main.abs(startX) >> 10;
        if (column >= rowLimits.length) {
            column = rowLimits.length - 1;
        }
        int row = Main.abs(startY) >> 10;
        int points = rowLimits[column] < row && this.enemyDist <= 27 ? 2 : 3;
        if (made && this.comboCount > 0 && this.guardTarget != null) {
            this.guardTarget.recordBlock();
        }

        if (points >= 3) {
            GameCanvas.setShotKind(3);
            ++this.shotsHigh;
        } else {
            GameCanvas.setShotKind(2);
            ++this.shotsLow;
        }

        this.attacking = false;
        Main.game.queueAnimation(91);
    }

    private void recordBlock() {
        ++this.blockCount;
    }

    public final void recordDodge() {
        ++this.dodgeCount;
    }

    private void prepareLeap() {
        this.steerTo(0, 41984 * this.side, true, true);
        this.computeTargetVector();
        int velX = this.targetDx / 5 * 8;
        int velY = this.targetDy / 5 * 8;
        int velZ = 9824 + 27500;
        this.velocity[0] = velX;
        this.velocity[1] = velY;
        this.velocity[2] = velZ;
        if (this.pos[1] < 0) {
            if (this.pos[1] > -41984) {
                this.leapDirY = 1;
            } else {
                this.leapDirY = -1;
            }
        } else if (this.pos[1] < 41984) {
            this.leapDirY = 1;
        } else {
            this.leapDirY = -1;
        }

        if (this.pos[0] < 0) {
            this.leapDirX = 1;
        } else {
            this.leapDirX = -1;
        }

        this.leapStarted = true;
        Main.game.queueAnimation(92);
    }

    public final void startThrow() {
        int ballX = GameCanvas.getBallX();
        int ballY = GameCanvas.getBallY();
        this.state = 11;
        this.frameStep = 0;
        this.steerTo(ballX, ballY, true, true);
        Main.game.setBallCarrier(this);
        this.setOnField(true);
    }

    private void performJump() {
        if (!this.attacking) {
            return;
        }

        this.leapStarted = false;
        this.steerTo(0, this.side * 41984, true, true);
        this.state = 15;
        this.frameStep = 0;
        this.actionLocked = true;
        this.jumpUsed = false;
        ++this.shotsHigh;
        this.velocity[2] = 1;
        GameCanvas.setShotKind(3);
        Main.game.setBallCarrier((Player2) null);
        GameCanvas.setBallState(10);
        GameCanvas.setBallPosition(0, 41984, 409600);
        GameCanvas.setPaused(true);
        this.attacking = false;
        GameCanvas.timedShot = false;
        Main.game.queueAnimation(96);
    }

    private void performLowShot() {
        if (!this.attacking) {
            return;
        }

        this.computeDistanceToGoal();
        int flightTime = 8 + this.enemyDist / 4;
        int startX = this.pos[0];
        int startY = this.pos[1];
        int startZ = this.pos[2] + (this.offsetY << 10);
        int velX = this.targetDx / flightTime * 8;
        int velY = this.targetDy / flightTime * 8;
        int velZ = (72704 - startZ) / flightTime * 8 + 12000 * flightTime / 2;
        boolean made = this.rollShotMiss();
        if (GameCanvas.timedShot) {
            made = GameCanvas.shotTimingGood;
        }

        GameCanvas.setShotKind(2);
        GameCanvas.setBallVelocity(velX, velY, velZ);
        GameCanvas.setBallPosition(startX, startY, startZ);
        Main.game.setBallCarrier((Player2) null);
        GameCanvas.setBallState(2);
        GameCanvas.setShotMade(made);
        GameCanvas.setPaused(false);
        ++this.shotsLow;
        this.attacking = false;
        GameCanvas.timedShot = false;
    }

    private void setRetreatTarget() {
        this.assistBonus[0] = -this.side * Player2.retreatOffsets[this.slot][0] << 10;
        this.assistBonus[1] = Player2.retreatOffsets[this.slot][1] << 10;
    }

    private void startSlam() {
        this.computeDistanceToGoal();

        for (int axis = 0; axis < 2; ++axis) {
            this.assistBonus[axis] = this.pos[axis];
            this.nextPos[axis] = this.pos[axis];
        }

        switch (this.state) {
            case 19:
                this.setRecoil();
                break;
            default:
                break;
        }

        this.actionLocked = true;
        this.frameStep = 0;
    }

    private void performKick() {
        if (!this.attacking) {
            return;
        }

        int flightTime = 9 + this.enemyDist / 4;
        int startX = this.pos[0];
        int startY = this.pos[1];
        int startZ = this.pos[2] + 4000 + (this.offsetY << 10);
        GameCanvas.setBallVelocity(this.targetDx / flightTime * 8, this.targetDy / flightTime * 8, -10000 / flightTime * 8 + 12000 * flightTime / 2);
        GameCanvas.setBallPosition(startX, startY, startZ);
        Main.game.setBallCarrier((Player2) null);
        GameCanvas.setBallState(9);
        GameCanvas.setShotMade(true);
        GameCanvas.setPaused(this.enemyDist > 22);
        if (this.comboCount > 0 && this.guardTarget != null) {
            this.guardTarget.recordBlock();
        }

        GameCanvas.setShotKind(4);
        ++this.hookCount;
        this.attacking = false;
        Main.game.queueAnimation(93);
    }

    private void performSpin() {
        this.steerTo(0, 41984, true, true);
        this.computeTargetVector();
        int velX = this.targetDx / 9 * 8;
        int velY = this.targetDy / 9 * 8;
        int velZ = 5456 + 11000 * 9 / 2;
        this.velocity[0] = velX;
        this.velocity[1] = velY;
        this.velocity[2] = velZ;
        if (this.pos[1] < 0) {
            if (this.pos[1] > -41984) {
                this.leapDirY = 1;
            } else {
                this.leapDirY = -1;
            }
        } else if (this.pos[1] < 41984) {
            this.leapDirY = 1;
        } else {
            this.leapDirY = -1;
        }

        if (this.pos[0] < 0) {
            this.leapDirX = 1;
        } else {
            this.leapDirX = -1;
        }

        this.leapStarted = true;
        Main.game.queueAnimation(94);
    }

    private void performSpecialJump() {
        if (!this.attacking) {
            return;
        }

        this.leapStarted = false;
        this.steerTo(0, 41984, true, true);
        this.state = 15;
        this.frameStep = 0;
        this.actionLocked = true;
        this.jumpUsed = false;
        ++this.hookCount;
        this.velocity[2] = 1;
        GameCanvas.setShotKind(4);
        Main.game.setBallCarrier((Player2) null);
        GameCanvas.setBallState(12);
        GameCanvas.setBallPosition(0, 41984, 409600);
        GameCanvas.setPaused(true);
        this.attacking = false;
        GameCanvas.timedShot = false;
        Main.game.queueAnimation(97);
    }

    public final void steerTo(int x, int y, boolean force, boolean turnBoth) {
        int dir = Player2.directionIndex(x - this.pos[0], y - this.pos[1]);
        if (turnBoth) {
            this.setDirection(dir, dir, force);
            return;
        }
        this.setDirection(dir, this.currentDir, force);
    }

    private void setRecoil() {
        this.velocity[2] = 20000 + this.minDefense * 500;
    }

    private void retreatOffEdge() {
        GameCanvas.setShotMade(false);
        GameCanvas.setBallVelocity(-GameCanvas.getBallVelocityX(), -GameCanvas.getBallVelocityY(), GameCanvas.getBallVelocityZ() / 2);
        Main.game.lastTouchPlayer = this;
        GameCanvas.setBallState(1);
        ++this.grabCount;
        GameCanvas.addEnergy(this.playerId, 10);
    }

    private void holdBack() {
        GameCanvas.setShotMade(false);
        GameCanvas.setBallVelocity(GameCanvas.getBallVelocityX() / 2, GameCanvas.getBallVelocityY() / 2, GameCanvas.getBallVelocityZ());
        GameCanvas.setBallState(1);
        Main.game.lastTouchPlayer = this;
        ++this.grabCount;
    }

    private void saveDirection() {
        this.moveDirection = Player2.directionIndex(0 - this.pos[0], 41984 * this.side - this.pos[1]);
        this.facingDir = this.moveDirection;
        this.currentDir = this.moveDirection;
    }

    private void syncPositionAndLock() {
        for (int axis = 0; axis < 3; ++axis) {
            this.nextPos[axis] = this.pos[axis];
        }

        this.pushTimer = this.incoming != null ? this.incoming.getDefense() * 2 : 0;
    }

    private void onEnemyHit(Player2 enemy) {
        if (this.state != 18 && this.state != 21 && this.state != 10 && this.state != 8 && this.state != 16 && this.state != 7 && this.state != 3 && this.state != 12) {
            if (this.attacking) {
                if (!this.engaged && this.pushTimer == 0) {
                    if (this.slot == 0) {
                        this.selectTargetSlot(-99);
                        return;
                    }
                    this.startRetreat();
                    return;
                }
                if (!rollRetreat(enemy)) {
                    this.syncPositionAndLock();
                }
            } else if (this.onField) {
                if (this.nextAction == 3) {
                    enemy.syncPositionAndLock();
                    return;
                }
                this.nudgeForward();
            }
        }
    }

    private boolean tryCallAlly() {
        for (int k = 0; k < 2; ++k) {
            if (this.teammates[k].waiting) {
                int target = k >= this.slot ? k + 1 : k;
                if (target >= 0) {
                    target %= 3;
                }

                this.selectTargetSlot(target);
                return true;
            }
        }

        this.selectTargetSlot(-99);
        return false;
    }

    private void nudgeForward() {
        this.assistBonus[0] = this.assistBonus[0] > 0 ? this.assistBonus[0] - 5000 : this.assistBonus[0] + 5000;
        this.assistBonus[1] = this.assistBonus[1];
    }

    private void setSideStep() {
        this.assistBonus[0] = this.slot == 2 ? -4000 : 4000;
        this.assistBonus[1] = 38912;
    }

    private void stopMoving() {
        this.idle = false;
        this.assistBonus[0] = 0;
        this.assistBonus[1] = 41984;
    }

    private void staggerOpponent() {
        this.opponent.applyStagger();
    }

    private void applyStagger() {
        this.staggered = true;
        this.staggerTimer = 2000;
    }
}

/*
 * Runs one court player in a three-a-side basketball game: movement, scripted offensive plays,
 * defensive positioning, the shot, pass, steal, block and dunk actions, and per-player statistics.
 * Each frame the owner calls update, which chooses an action (chooseAction for AI and inbound
 * plays, scanForTargets for a controlled player), sets velocity and proposes nextPos. checkContact
 * compares the proposed positions of two players, and tick then commits nextPos, clamps it to the
 * court and advances the animation. The animation step decides when an action takes effect:
 * applyFrameEvent releases the shot, pass or dunk at a fixed step of that state's sequence.
 * Positions and velocities carry 10 fractional bits, so >>10 gives court cells. Shared game state
 * lives in GameCanvas and Main.game, and setHasBall, setControlled and setPassReceiver update the
 * linked teammates and enemies together so each flag stays with one player.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import main.Main;

public final class Player2 {
    /**
     * Starting cells per slot. resetPosition reads only the first two columns and mirrors x by
     * side, so slot 2 on side -1 turns (-10, 20) into (10240, 20480).
     */
    private static final int[][] startPos = new int[][]{{10, 10, 0, 0, 0}, {8, 12, 0, 0, 0}, {-10, 20, 0, 0, 0}, {-8, 25, 0, 0, 0}, {6, 30, 0, 0, 0}};
    /**
     * Fallback cells per slot for setRetreatTarget, which mirrors x with -side: slot 1 on side 1
     * goes to (-8192, 20480).
     */
    private static final int[][] retreatOffsets = new int[][]{{10, 10, 0, 0, 0}, {8, 20, 0, 0, 0}, {-8, 30, 0, 0, 0}, {3, 25, 0, 0, 0}, {-3, 35, 0, 0, 0}};
    // Formation rows: x, y, recover frames, scheduled action, action parameter, arrival radius
    private static final int[][][] play13Steps = new int[][][]{
            {{2, 14, 0, 4, 0, 0}, {16, 20, 0, 0, 0, 99999}, {-14, 20, 0, 0, 0, 99999}, {8, 30, 0, 0, 0, 99999}, {-8, 30, 0, 0, 0, 99999}},
            {{2, 10, 0, 0, 0, 0}, {16, 38, 0, 0, 0, 0}, {-16, 38, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}}
    };
    /**
     * Every play table is indexed [playStep][slot] by loadPlayStep and uses the row layout above
     * play13Steps. This play differs from play 13 only in the second step, where slots 1 and 2
     * take new spots.
     */
    private static final int[][][] play14Steps = new int[][][]{
            {{2, 14, 0, 4, 0, 0}, {16, 20, 0, 0, 0, 99999}, {-14, 20, 0, 0, 0, 99999}, {8, 30, 0, 0, 0, 99999}, {-8, 30, 0, 0, 0, 99999}},
            {{2, 10, 0, 0, 0, 0}, {16, 8, 0, 0, 0, 0}, {-16, 28, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}}
    };
    /**
     * Play 11 adds the ball's y to every target through adjustOffset. Slot 1 calls for the ball,
     * then waits 5 recover frames, then passes to team slot 0 (action 2, parameter 0), then holds.
     */
    private static final int[][][] play11Steps = new int[][][]{
            {{16, 15, 0, 0, 0, 0}, {8, -3, 0, 4, 0, 0}, {-14, 15, 0, 0, 0, 99999}, {8, 30, 0, 0, 0, 99999}, {-8, 30, 0, 0, 0, 99999}},
            {{16, 15, 0, 0, 0, 0}, {8, -3, 5, 0, 0, 0}, {-14, 15, 0, 0, 0, 99999}, {8, 30, 0, 0, 0, 99999}, {-8, 30, 0, 0, 0, 99999}},
            {{16, 15, 0, 0, 0, 0}, {8, -3, 0, 2, 0, 0}, {-14, 15, 0, 0, 0, 99999}, {8, 30, 0, 0, 0, 99999}, {-8, 30, 0, 0, 0, 99999}},
            {{16, 15, 0, 0, 0, 0}, {8, -3, 0, 0, 0, 0}, {-14, 15, 0, 0, 0, 99999}, {8, 30, 0, 0, 0, 99999}, {-8, 30, 0, 0, 0, 99999}}
    };
    /**
     * Play 15 is an inbound play (isInboundPlay). Its last step gives slot 1 action 7, which keeps
     * the holder out of position; passBall lets a user pass through during an inbound play only
     * while nextAction is 7.
     */
    private static final int[][][] play15Steps = new int[][][]{
            {{16, 15, 0, 0, 0, 0}, {8, -3, 0, 4, 0, 0}, {-14, 15, 0, 0, 0, 99999}, {8, 30, 0, 0, 0, 99999}, {-8, 30, 0, 0, 0, 99999}},
            {{16, 15, 0, 0, 0, 0}, {8, -3, 4, 0, 0, 0}, {-14, 15, 0, 0, 0, 99999}, {8, 30, 0, 0, 0, 99999}, {-8, 30, 0, 0, 0, 99999}},
            {{16, 15, 0, 0, 0, 0}, {8, -3, 0, 7, -99, 0}, {-14, 15, 0, 0, 0, 99999}, {8, 30, 0, 0, 0, 99999}, {-8, 30, 0, 0, 0, 99999}}
    };
    /**
     * Play 16 mirrors every x when the ball target's x is negative. Slot 1 calls for the ball with
     * 20 recover frames, then passes with -999, which picks the nearest teammate in its facing
     * direction.
     */
    private static final int[][][] play16Steps = new int[][][]{
            {{15, 8, 0, 0, 0, 0}, {27, 10, 20, 4, 0, 0}, {14, 20, 0, 0, 0, 99999}, {-8, 25, 0, 0, 0, 99999}, {8, 25, 0, 0, 0, 99999}},
            {{15, 8, 0, 0, 0, 0}, {27, 10, 0, 2, -999, 0}, {14, 20, 0, 0, 0, 99999}, {-8, 25, 0, 0, 0, 99999}, {8, 25, 0, 0, 0, 99999}},
            {{15, 8, 0, 0, 0, 0}, {22, 10, 0, 0, 0, 0}, {14, 20, 0, 0, 0, 99999}, {-8, 25, 0, 0, 0, 99999}, {8, 25, 0, 0, 0, 99999}}
    };
    /**
     * Inbound counterpart of play 16 (isInboundPlay lists 17); the pass comes in the last step
     * under action 7.
     */
    private static final int[][][] play17Steps = new int[][][]{
            {{15, 8, 0, 0, 0, 0}, {27, 10, 20, 4, 0, 0}, {14, 20, 0, 0, 0, 99999}, {-8, 25, 0, 0, 0, 99999}, {8, 25, 0, 0, 0, 99999}},
            {{15, 8, 0, 0, 0, 0}, {27, 10, 0, 0, 0, 0}, {14, 20, 0, 0, 0, 99999}, {-8, 25, 0, 0, 0, 99999}, {8, 25, 0, 0, 0, 99999}},
            {{15, 8, 0, 0, 0, 0}, {27, 10, 0, 7, -999, 0}, {14, 20, 0, 0, 0, 99999}, {-8, 25, 0, 0, 0, 99999}, {8, 25, 0, 0, 0, 99999}}
    };
    /**
     * Arrival radius 0 makes a slot count as in position only within one cell of its spot, while
     * 99999 marks it in position as soon as recoverFrames runs out. Step 4 gives slot 1 action 6:
     * shoot if shouldShoot agrees, otherwise pass to team slot 0.
     */
    private static final int[][][] play0Steps = new int[][][]{
            {{0, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{20, 40, 0, 0, 0, 0}, {5, 10, 0, 0, 0, 0}, {-15, 15, 0, 0, 0, 0}, {-20, 40, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{20, 40, 0, 0, 0, 0}, {5, 10, 10, 4, 0, 0}, {-15, 15, 0, 0, 0, 0}, {-20, 40, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{20, 30, 0, 0, 0, 0}, {-2, 40, 0, 0, 0, 0}, {-15, 25, 0, 0, 0, 0}, {-20, 40, 0, 0, 0, 0}, {-10, 15, 0, 0, 0, 99999}},
            {{20, 30, 0, 0, 0, 0}, {-2, 40, 0, 6, 0, 0}, {-15, 25, 0, 0, 0, 0}, {-20, 40, 0, 0, 0, 0}, {-10, 15, 0, 0, 0, 99999}}
    };
    /**
     * In step 3, slot 2 calls for the ball and slot 3 screens (action 3 sets state 5 once in
     * position); in step 4, slot 2 shoots (action 1).
     */
    private static final int[][][] play1Steps = new int[][][]{
            {{0, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{-15, 10, 0, 0, 0, 0}, {18, 24, 0, 4, 0, 0}, {-16, 10, 0, 0, 0, 0}, {0, 14, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{-15, 10, 0, 0, 0, 0}, {18, 24, 0, 0, 0, 0}, {8, 12, 0, 0, 0, 0}, {0, 14, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{-15, 10, 0, 0, 0, 0}, {18, 24, 0, 0, 0, 0}, {8, 12, 0, 4, 0, 0}, {0, 14, 0, 3, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{-15, 10, 0, 0, 0, 0}, {18, 24, 0, 0, 0, 0}, {8, 12, 0, 1, 0, 0}, {0, 14, 0, 3, 0, 0}, {-10, 35, 0, 0, 0, 99999}}
    };
    /**
     * No row here has radius 99999, so every slot must reach its spot. Slot 3 calls and then
     * shoots while slot 4 screens.
     */
    private static final int[][][] play2Steps = new int[][][]{
            {{0, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 0}},
            {{0, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 0}},
            {{5, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {-15, 40, 0, 4, 0, 0}, {-10, 35, 0, 3, 0, 0}},
            {{5, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {-15, 40, 0, 1, 0, 0}, {-10, 35, 0, 3, 0, 0}}
    };
    /**
     * Slot 3 moves to (5, 25), calls for the ball, then shoots.
     */
    private static final int[][][] play3Steps = new int[][][]{
            {{2, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{2, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {5, 25, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{2, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {5, 25, 0, 4, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{2, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {5, 25, 0, 1, 0, 0}, {-10, 35, 0, 0, 0, 99999}}
    };
    /**
     * Slot 2 calls from (-16, 20) and relocates; slot 4 then calls and shoots while keeping radius
     * 99999.
     */
    private static final int[][][] play4Steps = new int[][][]{
            {{2, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{2, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 4, 0, 0}, {10, 35, 0, 0, 0, 0}, {-8, 30, 0, 0, 0, 99999}},
            {{2, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-20, 25, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-8, 30, 0, 0, 0, 99999}},
            {{2, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-20, 25, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-8, 30, 0, 4, 0, 99999}},
            {{2, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-20, 25, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-8, 30, 0, 1, 0, 99999}}
    };
    /**
     * Slot 1 calls, slot 3 screens, slot 1 takes a shot only if shouldShoot agrees (action 5),
     * then slot 3 shoots from (12, 40).
     */
    private static final int[][][] play5Steps = new int[][][]{
            {{0, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{0, 10, 0, 0, 0, 0}, {16, 20, 0, 4, 0, 0}, {-16, 20, 0, 0, 0, 0}, {12, 25, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 0}},
            {{0, 10, 0, 0, 0, 0}, {2, 25, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {12, 25, 0, 3, 0, 0}, {-10, 35, 0, 0, 0, 0}},
            {{0, 10, 0, 0, 0, 0}, {2, 25, 0, 5, 0, 0}, {-16, 20, 0, 0, 0, 0}, {12, 25, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 0}},
            {{0, 10, 0, 0, 0, 0}, {2, 25, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {12, 40, 0, 1, 0, 0}, {-10, 35, 0, 0, 0, 0}}
    };
    /**
     * Slot 4 calls from (-20, 35), after which slot 1 keeps calling for the last two steps.
     */
    private static final int[][][] play6Steps = new int[][][]{
            {{0, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{0, 12, 0, 0, 0, 0}, {-5, 16, 0, 0, 0, 0}, {0, 20, 0, 0, 0, 0}, {0, 25, 0, 0, 0, 0}, {-20, 35, 0, 4, 0, 0}},
            {{0, 12, 0, 0, 0, 0}, {-5, 16, 0, 4, 0, 0}, {0, 20, 0, 0, 0, 0}, {0, 25, 0, 0, 0, 0}, {-20, 35, 0, 0, 0, 99999}},
            {{0, 12, 0, 0, 0, 0}, {-5, 16, 0, 4, 0, 0}, {0, 20, 0, 0, 0, 0}, {0, 25, 0, 0, 0, 0}, {-20, 35, 0, 0, 0, 99999}}
    };
    /**
     * Slot 1 calls, then slot 0 drops to (0, 30) and calls.
     */
    private static final int[][][] play7Steps = new int[][][]{
            {{0, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{0, 10, 0, 0, 0, 0}, {16, 20, 0, 4, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{0, 30, 0, 4, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}}
    };
    /**
     * Slots 0, 1 and 2 take turns calling for the ball across six steps; in step 3 slot 1 takes a
     * conditional shot.
     */
    private static final int[][][] play8Steps = new int[][][]{
            {{20, 10, 0, 0, 0, 0}, {16, 20, 0, 0, 0, 0}, {-16, 20, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{0, 10, 0, 4, 0, 0}, {12, 18, 0, 0, 0, 0}, {-22, 38, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{0, 10, 0, 0, 0, 0}, {22, 38, 0, 4, 0, 0}, {-22, 38, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{0, 10, 0, 0, 0, 0}, {22, 38, 0, 5, 0, 0}, {-12, 18, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{0, 10, 0, 4, 0, 0}, {22, 38, 0, 0, 0, 0}, {-12, 18, 0, 0, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}},
            {{0, 10, 0, 0, 0, 0}, {22, 38, 0, 0, 0, 0}, {-22, 38, 0, 4, 0, 0}, {10, 35, 0, 0, 0, 0}, {-10, 35, 0, 0, 0, 99999}}
    };
    /**
     * Used for any play number without its own table. In steps 1 and 3, slot 0 passes with -99
     * after two recover frames and the other slots shoot or pass with -99 (pickPassReceiver).
     */
    private static final int[][][] defaultPlaySteps = new int[][][]{
            {{2, 10, 0, 0, 0, 0}, {20, 20, 0, 0, 0, 0}, {-20, 20, 0, 0, 0, 0}, {15, 40, 0, 0, 0, 0}, {-15, 40, 0, 0, 0, 99999}},
            {{2, 10, 2, 2, -99, 0}, {20, 20, 0, 6, -99, 0}, {-20, 20, 0, 6, -99, 0}, {15, 40, 0, 6, -99, 0}, {-15, 40, 0, 6, -99, 0}},
            {{2, 10, 0, 0, 0, 0}, {20, 20, 0, 0, 0, 0}, {-20, 20, 0, 0, 0, 0}, {15, 40, 0, 0, 0, 0}, {-15, 40, 0, 0, 0, 0}},
            {{2, 10, 2, 2, -99, 0}, {20, 20, 0, 6, -99, 0}, {-20, 20, 0, 6, -99, 0}, {15, 40, 0, 6, -99, 0}, {-15, 40, 0, 6, -99, 0}}
    };
    /**
     * Sprite anchor per animation frame number; updateAnimation negates the pair into offsetX and
     * offsetY. Rebuilt by every initTables call.
     */
    private static int[][] frameOffsets;
    /**
     * Indexed by |x| in cells, capped at the last entry. A shot counts as value 2 when |y| in
     * cells is above this entry and shotDistance is at most 27. For example, column 5 gives 15, so
     * a shot from row 38 counts as 2.
     */
    private static final int[] arcRowByColumn = new int[]{14, 14, 14, 14, 15, 15, 15, 16, 16, 17, 18, 19, 20, 21, 22, 24, 27, 30, 34, 40, 99, 99, 99, 99, 99};
    /**
     * Cleared when a dunk starts the rim hang (state 15) and set when that sequence ends; while
     * clear, an airborne running player is switched into state 15.
     */
    private boolean rimHangDone;
    /**
     * Signs of the dunk leap toward x = 0 and toward the basket line; applyPhysics uses them to
     * stop the leap there.
     */
    private byte leapDirX;
    private byte leapDirY;
    /**
     * Court zone 0..7 from classifyRegion, set only for user-team players on offense.
     */
    public byte region;
    public byte power;
    public byte speed;
    public byte range;
    public byte tactic;
    public byte rating;
    /**
     * minDefense sets jump height and block odds, maxDefense opposes steals and breakthroughs, and
     * getDefense averages the two.
     */
    private byte minDefense;
    public byte maxDefense;
    public byte onePointShots;
    public byte twoPointShots;
    public byte clutchShotCount;
    public byte onePointBaskets;
    public byte twoPointBaskets;
    public byte stealCount;
    public byte assistCount;
    public byte dodgeCount;
    public byte blockedShotCount;
    public boolean controlled;
    public boolean onUserTeam;
    public boolean actionLocked;
    public boolean hasBall;
    public boolean onOffense;
    private boolean leapStarted;
    public boolean receivingPass;
    public boolean inPosition;
    private boolean callingForBall;
    public boolean finishing;
    /**
     * Set on a ball carrier when a defender within 80 squared cells engages it; scanForTargets
     * reads it to roll a breakthrough marker.
     */
    private boolean targeted;
    private boolean queued;
    private boolean staggered;
    /**
     * Counts down by delta while staggered; applyPhysics halves movement until it reaches 0.
     */
    private int staggerTimer;
    public int slot;
    public int lives;
    public int offensePlay;
    /**
     * Current step in the active play table; loadedPlayStep holds the step whose row is loaded,
     * and -99 forces a reload.
     */
    private int playStep;
    private int loadedPlayStep;
    /**
     * Frames the player must wait before counting as in position; playOffense decrements it and a
     * play row or a locked action sets it.
     */
    private int recoverFrames;
    /**
     * Scheduled play action from row column 3: 1 shoot, 2 pass, 3 screen, 4 call for ball, 5
     * conditional shot, 6 shoot or pass, 7 inbound hold. actionParam is the pass target.
     */
    private int nextAction;
    private int actionParam;
    /**
     * Euclidean distance to the basket in cells, refreshed by computeDistanceToGoal or
     * computeTargetVector. Those also set targetDx and targetDy, which the shot methods read.
     */
    private int shotDistance;
    private int targetDx;
    private int targetDy;
    public int side;
    /**
     * Manhattan cell distance to the attacked basket on offense or the defended basket on defense,
     * from computeBasketDistance.
     */
    private int basketDistance;
    public int offsetX;
    public int offsetY;
    /**
     * frame is the sprite frame number; frameStep is the index into the current sequence, which
     * ends at a -1 entry.
     */
    private int frame;
    private int frameStep;
    /**
     * Action state, also part of the animation sequence index. It is set to 1 when running, 3/8/10
     * by startShot, 5 when guarding or screening, 7 for a rebound jump, 9 for a pass, 11 on a
     * catch, 12 for a breakthrough, 13 for a steal, 15 during the rim hang, 16 for a block jump,
     * and 18 to 21 by the clutch starters.
     */
    public int state;
    /**
     * Animation ticks before currentDir snaps to facingDir.
     */
    private int turnDelay;
    private int markerCooldown;
    private boolean breakthroughWon;
    /**
     * Decremented by delta in tick; scanForTargets rolls a breakthrough marker only after it goes
     * negative, then sets it to 3000.
     */
    private int breakthroughCooldown;
    /**
     * Frames the player is held after contact or a failed steal; chooseAction counts it down and
     * only tries a pass meanwhile.
     */
    public int stuckFrames;
    private int breakthroughDir;
    private int facingDir;
    private int currentDir;
    /**
     * Per-axis speed for straight moves, set in setStats. diagonalSpeed is 10000/14000 of it,
     * about 1/sqrt(2), so diagonal moves cover similar ground.
     */
    private int straightSpeed;
    private int diagonalSpeed;
    /**
     * Squared cell distance under which chooseAction counts a running player as in position, from
     * play row column 5.
     */
    private int arrivalRadius;
    /**
     * Fixed-point coordinates (x, y, z). update writes nextPos and tick copies it into pos, so
     * other players read pos as last frame's position.
     */
    private int[] nextPos;
    private int[] pos;
    private int[] velocity;
    private int[] moveTarget;
    private Player2 passer;
    /**
     * Set to 12 on a catch and counted down each update while the ball is held; a made shot while
     * it is above 0 credits passer with an assist.
     */
    private int assistWindow;
    /**
     * Two teammates and three enemies, wired by setAlly and setEnemy; most methods index them
     * without null checks, so both arrays must be filled before play.
     */
    private Player2[] teammates;
    private Player2[] enemies;
    public Player2 opponent;
    private Player2 passTarget;
    /**
     * The other player of the latest checkContact; startBreakthrough and syncPositionAndLock use
     * its defense.
     */
    private Player2 lastContact;
    public int teamIndex;
    public Actor actor = new Actor();
    /**
     * Shared by every player; loaded once by initTables.
     */
    public static LogoLayer animationData;

    // Marked while this player is picked for a jump ball or a rebound.
    public boolean selected;

    // True on the frame a stagger has just worn off.
    public final boolean isActionOver() {
        return this.staggered && this.staggerTimer <= 0;
    }

    /**
     * Allocates the fixed-size link arrays and vectors. The -99 in loadedPlayStep matches no step,
     * so the first playOffense loads a play row.
     */
    public Player2(boolean onUserTeam) {
        this.frameStep = 0;
        this.frame = 0;
        this.stuckFrames = 0;
        this.onUserTeam = onUserTeam;
        this.hasBall = false;
        this.currentDir = 0;
        this.loadedPlayStep = -99;
        this.enemies = new Player2[3];
        this.teammates = new Player2[2];
        this.nextPos = new int[3];
        this.pos = new int[3];
        this.velocity = new int[3];
        this.moveTarget = new int[3];
    }

    /**
     * Loads the shared player animation once; any exception is swallowed and animationData keeps
     * whatever it had.
     */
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
        this.moveTarget[0] = x;
        this.moveTarget[1] = y;
        this.moveTarget[2] = z;
    }

    /**
     * Drops the actor and vectors; update and tick dereference these arrays, so a released player
     * must not be ticked again.
     */
    public final void release() {
        if (this.actor != null) {
            this.actor.release();
        }

        this.actor = null;
        this.nextPos = null;
        this.pos = null;
        this.velocity = null;
        this.moveTarget = null;
    }

    /**
     * Must run before the first tick, because updateAnimation reads animationData and
     * frameOffsets, which initTables sets up.
     */
    public final void setImages(Image spriteSheet, Image mask) {
        this.actor.setImages(spriteSheet, mask);
        initTables();
        this.actor.animation = animationData;
    }

    /**
     * Stores ratings and zeroes the match counters.
     */
    public final void setStats(byte power, byte speed, byte range, byte tactic, byte rating, byte minDefense, byte maxDefense) {
        this.power = power;
        this.speed = speed;
        this.range = range;
        this.tactic = tactic;
        this.rating = rating;
        this.minDefense = minDefense;
        this.maxDefense = maxDefense;
        this.onePointShots = 0;
        this.twoPointShots = 0;
        this.clutchShotCount = 0;
        this.onePointBaskets = 0;
        this.twoPointBaskets = 0;
        this.stealCount = 0;
        this.assistCount = 0;
        this.dodgeCount = 0;
        this.blockedShotCount = 0;
        // Speeds scale with power: power 5 gives 7*14000/12 = 8166 straight and 7*10000/12 = 5833
        // diagonal per axis.
        this.straightSpeed = (this.power + 2) * 14000 / 12;
        this.diagonalSpeed = (this.power + 2) * 10000 / 12;
    }

    /**
     * Taking control clears the flag on both teammates, so at most one player per team is
     * controlled.
     */
    public final void setControlled(boolean controlled) {
        this.controlled = controlled;
        if (controlled) {
            for (int k = 0; k < 2; ++k) {
                this.teammates[k].setControlled(false);
            }
        }
    }

    /**
     * Same one-per-team rule as setControlled, for the call-for-ball flag shown by marker 3.
     */
    private void setCallingForBall(boolean callingForBall) {
        this.callingForBall = callingForBall;
        if (this.callingForBall) {
            for (int k = 0; k < 2; ++k) {
                this.teammates[k].setCallingForBall(false);
            }
        }
    }

    /**
     * Restarts at step 0 of play 0, holding the current spot so chooseAction sees the player as
     * arrived.
     */
    public final void resetPlay() {
        this.playStep = 0;
        this.offensePlay = 0;
        this.recoverFrames = 0;
        this.inPosition = true;
        this.moveTarget[0] = this.pos[0];
        this.moveTarget[1] = this.pos[1];
        this.callingForBall = false;
    }

    public final void setAlly(int idx, Player2 ally) {
        this.teammates[idx] = ally;
    }

    public final void setEnemy(int idx, Player2 enemy) {
        this.enemies[idx] = enemy;
    }

    /**
     * Shot value 2 counts into onePointBaskets and 3 into twoPointBaskets; other values are
     * ignored.
     */
    public final void recordBasket(int shotValue) {
        if (shotValue == 2) {
            ++this.onePointBaskets;
            return;
        }
        if (shotValue == 3) {
            ++this.twoPointBaskets;
        }
    }

    /**
     * Gaining the ball makes this team the offense and clears the ball on all five other players.
     * The nested calls pass false, so they do not recurse further.
     */
    public final void setHasBall(boolean hasBall) {
        this.hasBall = hasBall;
        if (!this.onOffense) {
            this.callingForBall = false;
        }

        if (hasBall) {
            this.callingForBall = false;
            this.onOffense = hasBall;

            // onOffense is assigned before the nested call, so teammates keep their call-for-ball
            // flag while enemies lose theirs.
            for (int k = 0; k < 2; ++k) {
                this.teammates[k].onOffense = hasBall;
                this.teammates[k].setHasBall(!hasBall);
            }

            for (int k = 0; k < 3; ++k) {
                this.enemies[k].onOffense = !hasBall;
                this.enemies[k].setHasBall(!hasBall);
            }
        }
    }

    /**
     * Reset loadedPlayStep so the new play's row loads even if playStep already matches.
     */
    public final void setOffensePlay(int offensePlay) {
        this.offensePlay = offensePlay;
        this.loadedPlayStep = -99;
    }

    public final void setPlayStep(int playStep) {
        this.playStep = playStep;
        this.callingForBall = false;
    }

    /**
     * A controlled player outside an inbound play is always ready; everyone else must be in
     * position.
     */
    public final boolean isReady() {
        return this.controlled && !isInboundPlay() || this.inPosition;
    }

    public final boolean isInboundPlay() {
        switch (this.offensePlay) {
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
        // The multiply binds before the shift, so x is (side * cells) << 10; z is left unchanged.
        this.pos[0] = this.side * startPos[this.slot][0] << 10;
        this.pos[1] = startPos[this.slot][1] << 10;
        this.nextPos[0] = this.pos[0];
        this.nextPos[1] = this.pos[1];
        this.moveTarget[0] = this.pos[0];
        this.moveTarget[1] = this.pos[1];
    }

    public final void setPosition(int x, int y, int z) {
        this.pos[0] = x;
        this.pos[1] = y;
        this.pos[2] = z;
    }

    /**
     * Controlled or forced turns apply at once. AI turns change only facingDir while a dunk leap
     * is running, so the leap keeps its sprite direction.
     */
    public final void setDirection(int current, int facing, boolean force) {
        if (this.controlled || force) {
            this.currentDir = current;
            this.facingDir = facing;
            // Gives the animation 8 ticks before currentDir is resynced to facingDir.
            this.turnDelay = 8;
            this.leapStarted = false;
        } else {
            this.facingDir = facing;
            if (!this.leapStarted) {
                this.turnDelay = 8;
                this.currentDir = facing;
            }
        }
    }

    /**
     * Integer average, e.g. 7 and 4 give 5.
     */
    private int getDefense() {
        return (this.maxDefense + this.minDefense) / 2;
    }

    /**
     * Per-frame decision and physics step; tick must follow to commit nextPos.
     */
    public final void update(int delta) {
        // Decisions are skipped while a clutch cooldown runs; velocity and physics still advance.
        if (GameCanvas.clutchCooldown == 0) {
            this.computeBasketDistance();
            // Counts down only while holding the ball and drops to 0 otherwise, so an assist needs
            // a shot within 12 updates of the catch.
            this.assistWindow = this.hasBall && this.assistWindow > 0 ? this.assistWindow - 1 : 0;
            if (this.controlled && !this.isInboundPlay()) {
                this.scanForTargets();
            } else {
                this.chooseAction();
            }
        }

        // A player waiting for a pass stands still until it catches.
        if (this.receivingPass) {
            this.state = 0;
        }

        // Running and breakthrough move along facingDir; the leap states 8, 10, 18 and 21 keep the
        // velocity set at takeoff, and every other state stops horizontally.
        if (this.state == 1 || this.state == 12) {
            this.computeOffsetVector(this.facingDir, this.velocity);
        } else if (this.state != 10 && this.state != 8 && this.state != 18 && this.state != 21) {
            this.clearVelocity();
        }

        this.applyPhysics(delta);
    }

    /**
     * Commits the proposed position, then animates. Because of this order, update must run before
     * tick each frame.
     */
    public final void tick(int delta) {
        this.commitPos();
        this.breakthroughCooldown -= delta;
        // In slow motion the animation advances only every third canvas frame.
        if (Main.slowMotionFlags == 0 || GameCanvas.frameCount % 3 == 0) {
            this.updateAnimation();
        }

        // Running and idle last one frame: they fall back to 4 with the ball or 0 without, so
        // chooseAction must set state 1 again each frame to keep running.
        if (this.state == 1 || this.state == 0) {
            if (this.hasBall) {
                this.state = 4;
                return;
            }
            this.state = 0;
        }
    }

    /**
     * Plays the sequence for state and direction, fires frame events, places the sprite, and
     * handles the end of the sequence.
     */
    private void updateAnimation() {
        int sequence;
        // States below 18 have 8 directional sequences (state 4, direction 3 gives 35); later
        // states have one each from 144 (state 19 gives 145).
        if (this.state < 18) {
            sequence = (this.state << 3) + this.currentDir;
        } else {
            sequence = 144 + (this.state - 18);
        }

        try {
            short[] frames = animationData.sequences[sequence];
            this.actor.mirrored = false;
            this.updateRenderState();
            // A steal ends after 24 steps whatever the sequence length.
            if (this.state == 13 && this.frameStep > 23) {
                this.actionLocked = false;
                this.state = 0;
            }

            // Wraps on the -1 terminator or past step 23 before the frame event runs.
            if (frames[this.frameStep] == -1 || this.frameStep > 23) {
                this.frameStep = 0;
            }

            this.applyFrameEvent(this.frameStep);
            this.frame = frames[this.frameStep];
            // Running sprites that are mirrored shift 10 pixels to keep the body centred.
            this.offsetX = -frameOffsets[this.frame][0];
            if (this.state == 1 && this.actor.mirrored) {
                this.offsetX += 10;
            }

            this.offsetY = -frameOffsets[this.frame][1];
            this.actor.setFrame(this.frame);
            int cameraX = Main.game.cameraX;
            int cameraY = Main.game.cameraY;
            this.actor.place(this.pos[0], this.pos[1], this.pos[2], cameraX, cameraY);
            // A queued shot starts only after the catch frame has been shown.
            if (this.state == 11 && this.queued) {
                this.queued = false;
                this.shoot();
            }

            if (this.frameStep >= frames.length) {
                this.frameStep = 0;
            }

            // An index past the array throws and the catch restarts at step 0.
            if (frames[this.frameStep + 1] != -1) {
                ++this.frameStep;
            } else {
                // The end of the rim-hang sequence lets applyPhysics drop the player and tells the
                // game to move on.
                if (this.state == 15) {
                    this.rimHangDone = true;
                    Main.game.actionStep = 1;
                }

                // A rebound jump holds its last frame until the player is within 1000 of the
                // floor.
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

            // Each tick counts turnDelay down; at 0 the drawn direction takes the facing direction
            // and any leap flag is cleared.
            if (this.turnDelay <= 0) {
                this.leapStarted = false;
                this.currentDir = this.facingDir;
                return;
            }
            --this.turnDelay;
        } catch (Exception e) {
            this.frameStep = 0;
        }
    }

    /**
     * Picks the actor marker: 5 controlled with ball, 0 controlled, 3 calling for ball, 1 CPU
     * holder, -99 hidden.
     */
    private void updateRenderState() {
        if (this.controlled) {
            if (this.hasBall) {
                this.actor.setMarker(5);
            } else {
                this.actor.setMarker(0);
            }
        } else if (this.callingForBall && this.onUserTeam && this.onOffense) {
            this.actor.setMarker(3);
        } else if (!this.onUserTeam && this.hasBall) {
            this.actor.setMarker(1);
        } else if (!this.opponent.controlled) {
            this.actor.setMarker(-99);
        } else if (!this.controlled && !this.hasBall && this.onOffense) {
            this.actor.setMarker(-99);
        }

        // Keeps one user-team caller on offense: if no teammate is calling and this player has no
        // ball, it becomes the caller.
        if (!this.callingForBall && this.onUserTeam && this.onOffense) {
            boolean allyCalling = false;

            for (int k = 0; k < 2; ++k) {
                if (this.teammates[k].callingForBall) {
                    allyCalling = true;
                }
            }

            if (!allyCalling && !this.hasBall) {
                this.setCallingForBall(true);
                this.actor.setMarker(3);
            }
        }
    }

    private void clearVelocity() {
        this.velocity[0] = 0;
        this.velocity[1] = 0;
    }

    /**
     * Integrates velocity into nextPos over delta milliseconds with a >>10 scale, and applies
     * gravity and the dunk-leap limits.
     */
    private void applyPhysics(int delta) {
        // Staggered players move at half speed until staggerTimer runs out.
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

        // During the rim hang the player is pinned at height 14000 and velocity is ignored.
        if (this.state == 15) {
            this.nextPos[2] = 14000;
        }

        if (this.state != 15) {
            this.nextPos[2] = this.pos[2] + (this.velocity[2] * delta >> 10);
            // Leaps use gravity 11000, others 12000; the decrement is gravity*8*delta>>10 per step
            // while airborne.
            int gravity = this.state != 10 && this.state != 18 && this.state != 21 ? 12000 : 11000;
            if (this.pos[2] > 0) {
                // A running player found in the air is turned into a rim hang unless the hang has
                // already finished.
                if (this.state == 1 && !this.rimHangDone) {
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
            // Stops x on the basket axis once the leap would cross x = 0 from the side it started
            // on.
            if (this.nextPos[0] * this.leapDirX > 0) {
                this.nextPos[0] = 0;
            }

            // Caps y at the basket line for the half the player is in; once falling (velocity[2] <
            // 0) the player is snapped onto that line.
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

    /**
     * Copies the proposal into pos and then clamps it, so collisions read unclamped nextPos.
     */
    private void commitPos() {
        for (int axis = 0; axis < 3; ++axis) {
            this.pos[axis] = this.nextPos[axis];
        }

        this.clampPosition();
    }

    /**
     * True only for a side 1 offensive holder outside the clutch states whose offset from (0,
     * 41984) is under 3072 on both axes and within 8 cells.
     */
    public final boolean isNearBasketWithBall() {
        if (!this.onOffense || !this.hasBall || this.side != 1) {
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

    /**
     * Releases each action at a fixed animation step: jump shot step 2, layup and pass step 1,
     * dunk step 5, clutch dunk step 12, clutch shot step 10.
     */
    private void applyFrameEvent(int step) {
        switch (this.state) {
            case 3:
                if (step == 2) {
                    this.performShot();
                }
                return;
            case 8:
                if (step == 1) {
                    this.performLayup();
                }
                return;
            case 9:
                if (step == 1) {
                    this.releasePass();
                }
                return;
            case 10:
                if (step == 5) {
                    this.performDunk();
                }
                return;
            // On the first step of a breakthrough the winner faces its drive direction; the loser
            // keeps the drawn direction but faces the opposite way, e.g. 2 becomes 6.
            case 12:
                if (step == 1) {
                    if (this.breakthroughWon) {
                        this.currentDir = this.breakthroughDir;
                        this.facingDir = this.breakthroughDir;
                    } else {
                        this.currentDir = this.breakthroughDir;
                        this.facingDir = (this.breakthroughDir + 4) % 8;
                    }
                }
                break;
            case 18:
            case 21:
                if (step == 12) {
                    this.performClutchDunk();
                }
                return;
            case 19:
                break;
            default:
                return;
        }

        if (step == 10) {
            this.performClutchShot();
        }
    }

    /**
     * Logic for the player under user control. On offense it may mark the opponent for a
     * breakthrough; on defense it blocks shooters and pressures a carrier nearby.
     */
    private void scanForTargets() {
        if (this.onOffense) {
            // targeted is set by the defender engaging this carrier, and the 3000 cooldown limits
            // rolls to one per 3000 of delta.
            if (this.breakthroughCooldown < 0 && this.targeted) {
                this.breakthroughCooldown = 3000;
                this.computeDistanceToGoal();
                if (this.shotDistance > 6 && this.shotDistance < 25) {
                    int edge;
                    // The power edge is clamped to -5..4 and shifted to 0..9. For example, power 7
                    // against 3 gives 9, so the marker appears when the roll is at most 63 plus
                    // twice speed.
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

        // Jumps whenever the assigned opponent is in a shot, layup or dunk state.
        if (this.opponent.state == 3 || this.opponent.state == 8 || this.opponent.state == 10) {
            this.startBlockJump();
        }

        Player2 carrier;
        // Pressure applies only when this player is nearer the carrier's attacked basket than the
        // carrier. Both distance calls overwrite their player's targetDx and targetDy.
        if ((carrier = Main.game.ballHandler) != null && carrier.state != 3 && carrier.distanceSqToBasket(carrier.side) > this.distanceSqToBasket(carrier.side)) {
            int carrierX = carrier.getPosX();
            int carrierY = carrier.getPosY();
            int dx = Main.abs(carrierX - this.pos[0] >> 10);
            int dy = Main.abs(carrierY - this.pos[1] >> 10);
            int distSq = dx * dx + dy * dy;
            carrier.targeted = false;
            // Within 80 squared cells (about 8.9 cells) a running defender switches to state 6;
            // otherwise, unless locked, it turns toward the carrier in state 5.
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

    private void setActorMarker(int marker, int cooldown) {
        if (this.markerCooldown == 0 || marker != this.actor.marker) {
            this.actor.setMarker(marker);
            this.markerCooldown = cooldown;
        }
    }

    /**
     * AI turn: picks a target for the ball situation, then decides whether to run or count as in
     * position.
     */
    private void chooseAction() {
        // While an action animation plays, recoverFrames is pinned at 2 so the player cannot count
        // as in position during it.
        if (this.actionLocked) {
            this.recoverFrames = 2;
            return;
        }

        // Off-ball attackers shake off a hold at once; others wait it out, meanwhile only rolling
        // a pass.
        if (this.stuckFrames > 0) {
            if (this.onOffense && !this.hasBall) {
                this.stuckFrames = 0;
            } else {
                --this.stuckFrames;
            }

            this.tryPassWhileStuck();
            return;
        }

        // Ball states 0, 1/7, 2/9 and 3/5/8 select loose-ball, rebound, shot-in-flight and
        // set-play behaviour; other states only run the movement check below.
        switch (GameCanvas.getBallState()) {
            case 0:
                this.moveToBall();
                break;
            case 1:
            case 7:
                this.chaseRebound();
                break;
            case 2:
            case 9:
                // Only turns toward (0, -side*41984); moveTarget stays as it was.
                this.steerTo(0, 41984 * -this.side, false, true);
                break;
            case 3:
            case 5:
            case 8:
                if (this.onOffense) {
                    this.playOffense();
                    break;
                }
                this.playDefense();
                break;
            default:
                break;
        }

        // Arrival is within one cell on each axis; a locked action also counts as arrived.
        int dx = Main.abs(this.moveTarget[0] - this.pos[0]) >> 10;
        int dy = Main.abs(this.moveTarget[1] - this.pos[1]) >> 10;
        if (dx <= 1 && dy <= 1 || this.actionLocked) {
            if (this.recoverFrames <= 0) {
                this.inPosition = true;
            }
        } else {
            this.state = 1;
            this.steerTo(this.moveTarget[0], this.moveTarget[1], false, true);
            // Running players count as in position early when the squared cell distance is under
            // arrivalRadius; with 99999 this happens immediately, but never for the holder.
            if (dx * dx + dy * dy < this.arrivalRadius && this.recoverFrames <= 0 && !this.hasBall) {
                this.inPosition = true;
            }
        }
    }

    /**
     * Set-play offense: advance recovery, load the step row, run its scheduled action, then free
     * decisions.
     */
    private void playOffense() {
        // The row load runs after this decrement, so a row value of 10 keeps the player out of
        // position for the next 9 calls.
        --this.recoverFrames;
        if (this.recoverFrames > 0) {
            this.inPosition = false;
        }

        if (this.onUserTeam) {
            classifyRegion(this);
        }

        // Reloads only when playStep changed or setOffensePlay reset the marker, so recoverFrames
        // is not refilled every frame.
        if (this.loadedPlayStep != this.playStep) {
            this.loadPlayStep();
        }

        if (!this.actionLocked) {
            this.runScheduledAction();
            this.decideNext();
        }

        if (this.state == 0) {
            this.steerTo(GameCanvas.getBallX(), GameCanvas.getBallY(), false, true);
        }
    }

    /**
     * Buckets the player's cell position by the thresholds in GameCanvas.hitBoxes: one band for
     * region 0, three x-bands (1 to 3) in the middle y band, and four x-bands (4 to 7) beyond.
     */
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

    /**
     * nextAction stays set until the next row loads, so it runs every frame; the hasBall and
     * actionLocked guards in shoot and passTo stop repeats.
     */
    private void runScheduledAction() {
        switch (this.nextAction) {
            case 1:
                if (this.hasBall) {
                    this.shoot();
                }
                break;
            case 2:
                if (this.hasBall) {
                    this.passTo(this.actionParam);
                }
                break;
            // A screen (state 5) starts only after reaching the spot.
            case 3:
                if (this.inPosition) {
                    this.state = 5;
                }
                break;
            case 4:
                if (!this.hasBall) {
                    if (!this.onUserTeam) {
                        this.recoverFrames = 2;
                    }

                    this.callForBall();
                }
                break;
            case 5:
                if (this.hasBall && this.shouldShoot()) {
                    this.shoot();
                }
                break;
            case 6:
                if (this.hasBall) {
                    if (this.shouldShoot()) {
                        this.shoot();
                    } else {
                        this.passTo(this.actionParam);
                    }
                }
                break;
            // Action 7 keeps the holder from counting as in position and marks non-holders as
            // ready.
            case 7:
                if (this.hasBall) {
                    this.recoverFrames = 2;
                    this.inPosition = false;
                    return;
                }
                this.inPosition = true;
                break;
            default:
                break;
        }
    }

    /**
     * Free decisions: a holder outside an inbound play checks urgent shots, then attacks or rolls
     * a random action if no action is scheduled; a non-holder calls for the ball when open.
     */
    private void decideNext() {
        if (this.hasBall && !Main.game.isInboundPlay(this.teamIndex)) {
            if (this.tryUrgentShot()) {
                return;
            }

            if (this.nextAction == 0) {
                if (this.tryAttackBasket()) {
                    return;
                }

                if (this.inPosition && this.tryRandomAction()) {
                    return;
                }
            }
        } else if (this.isClearAhead()) {
            this.setCallingForBall(true);
        }
    }

    private boolean tryUrgentShot() {
        if (this.tryClockShot()) {
            return true;
        } else {
            return this.tryCloseShot();
        }
    }

    private boolean tryAttackBasket() {
        if (this.tryDrive()) {
            return true;
        } else {
            return this.tryOpenShot();
        }
    }

    /**
     * Out of 20 rolls, 5 drive, 4 shoot (slot 0 falls through to passing) and 11 pass.
     */
    private boolean tryRandomAction() {
        switch (Main.randomNonNegative() % 20) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                this.driveToBasket();
                return true;
            case 5:
            case 6:
            case 7:
            case 8:
                if (this.slot != 0) {
                    this.shoot();
                    return true;
                }
            default:
                return this.tryPass();
        }
    }

    /**
     * One in four frames tries a pass while held.
     */
    private boolean tryPassWhileStuck() {
        if (this.hasBall && this.stuckFrames > 0 && !Main.game.isInboundPlay(this.teamIndex) && (Main.randomNonNegative() & 3) == 0) {
            this.tryPass();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Drives when at most one enemy is deeper toward the basket than this player or past 35840 in
     * the attack direction.
     */
    private boolean tryDrive() {
        int ahead = 0;
        int ownDepth = this.pos[1] * this.side;

        for (int k = 0; k < 3; ++k) {
            int enemyDepth;
            if ((enemyDepth = this.enemies[k].getPosY() * this.side) > ownDepth || enemyDepth > 35840) {
                ++ahead;
            }
        }

        if (ahead <= 1) {
            this.driveToBasket();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Forces a shot when either the shot clock or the game clock is under 3000.
     */
    private boolean tryClockShot() {
        if (Main.game.shotClock >= 3000 && Main.game.gameClock >= 3000) {
            return false;
        } else {
            this.shoot();
            return true;
        }
    }

    private boolean tryCloseShot() {
        if (this.basketDistance < 8 && this.shouldShoot()) {
            this.shoot();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Open means at least 13000 deep on the attack side, with every enemy at least 9 cells away in
     * Manhattan distance.
     */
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

    /**
     * Shoots on 64 of 100 rolls (36..99). Otherwise it drives and returns false, and
     * driveToBasket's inPosition = false then stops decideNext from also rolling a random action.
     */
    private boolean tryOpenShot() {
        if (!this.isClearAhead()) {
            return false;
        } else {
            if (Main.randomNonNegative() % 100 > 35) {
                this.shoot();
                return true;
            } else {
                this.driveToBasket();
                return false;
            }
        }
    }

    /**
     * Copies the row for offensePlay, playStep and slot into moveTarget and the scheduling fields.
     * A step or slot past the table throws before any field is written, so the previous row stays
     * and the load is retried next frame.
     */
    private void loadPlayStep() {
        try {
            int targetX = 0;
            int targetY = 0;
            int[] row;
            switch (this.offensePlay) {
                case 0:
                    row = play0Steps[this.playStep][this.slot];
                    break;
                case 1:
                    row = play1Steps[this.playStep][this.slot];
                    break;
                case 2:
                    row = play2Steps[this.playStep][this.slot];
                    break;
                case 3:
                    row = play3Steps[this.playStep][this.slot];
                    break;
                case 4:
                    row = play4Steps[this.playStep][this.slot];
                    break;
                case 5:
                    row = play5Steps[this.playStep][this.slot];
                    break;
                case 6:
                    row = play6Steps[this.playStep][this.slot];
                    break;
                case 7:
                    row = play7Steps[this.playStep][this.slot];
                    break;
                case 8:
                    row = play8Steps[this.playStep][this.slot];
                    break;
                case 11:
                    row = play11Steps[this.playStep][this.slot];
                    targetY = GameCanvas.getBallY();
                    break;
                case 13:
                    row = play13Steps[this.playStep][this.slot];
                    break;
                case 14:
                    row = play14Steps[this.playStep][this.slot];
                    break;
                case 15:
                    row = play15Steps[this.playStep][this.slot];
                    targetY = GameCanvas.getBallY();
                    break;
                case 16:
                    row = play16Steps[this.playStep][this.slot];
                    targetX = GameCanvas.getBallTargetAxis(0);
                    targetY = GameCanvas.getBallTargetAxis(1);
                    break;
                case 17:
                    row = play17Steps[this.playStep][this.slot];
                    targetX = GameCanvas.getBallTargetAxis(0);
                    targetY = GameCanvas.getBallTargetAxis(1);
                    break;
                default:
                    row = defaultPlaySteps[this.playStep][this.slot];
                    break;
            }

            // Only plays 16 and 17 set targetX, so only they mirror x; x 27 with a negative ball
            // target becomes -27648.
            int sign = 1;
            if (targetX < 0) {
                sign = -1;
            }

            this.moveTarget[0] = sign * (row[0] << 10);
            this.moveTarget[1] = 1 * (row[1] << 10);
            // Example: a row y of 15 (15360) with ball y -20000 would drop below 0, so half the
            // size, +10000, is added instead.
            this.moveTarget[1] += targetY != 0 ? this.adjustOffset(targetY) : 0;
            this.recoverFrames = row[2];
            this.nextAction = row[3];
            this.actionParam = row[4];
            this.arrivalRadius = row[5];
            this.loadedPlayStep = this.playStep;
            // During a clutch cooldown, slots 2 and up are sent to y = -20480 unless the ball
            // state is 5.
            if (GameCanvas.clutchCooldown <= 0 || this.slot <= 1 || GameCanvas.getBallState() == 5) {
                return;
            }

            this.moveTarget[1] = -20480;
        } catch (Exception ignored) {
        }
    }

    /**
     * Keeps the shifted y in range: a result below 0 adds half the offset's size as a positive
     * value, a result past 51200 adds half the offset, and anything else adds it unchanged.
     */
    private int adjustOffset(int offset) {
        int shifted;
        if ((shifted = this.moveTarget[1] + offset) < 0) {
            return offset < 0 ? -(offset >> 1) : offset >> 1;
        } else {
            return shifted > 51200 ? offset >> 1 : offset;
        }
    }

    /**
     * Defense: a slot 2 chase comes first; otherwise user-team players and all players outside
     * clutch/bonus time mark their opponent, while in clutch/bonus time only slot 0 of the CPU
     * team repositions.
     */
    private void playDefense() {
        if (this.tryChase()) {
            return;
        }

        if (GameCanvas.clutchCooldown <= 0 && !GameCanvas.bonusFlag || this.onUserTeam) {
            this.guardOpponent();
            this.steerTo(this.opponent.getPosX(), this.opponent.getPosY(), false, true);
            return;
        }

        if (this.slot != 0) {
            return;
        }

        Player2 carrier = Main.game.ballHandler;
        if (carrier != null) {
            // With the ball at y > 0, slot 0 stands at the midpoint of the carrier and the other
            // attacker of slots 0/1; e.g. x 4096 and -2048 give half gap 3072 from -2048, so x =
            // 1024.
            if (GameCanvas.getBallY() > 0) {
                Player2 other = carrier.slot == 0
                        ? Main.game.getTeamPlayer(Main.game.getAttackingTeam(), 1)
                        : Main.game.getTeamPlayer(Main.game.getAttackingTeam(), 0);

                int xa = carrier.getPosX();
                int ya = carrier.getPosY();
                int xb = other.getPosX();
                int yb = other.getPosY();

                int dy = Main.abs(ya - yb) >> 1;
                int dx = Main.abs(xa - xb) >> 1;

                int xm = (xb > xa) ? xa : xb;
                int ym = (yb > ya) ? ya : yb;

                this.moveTarget[1] = ym + dy;
                this.moveTarget[0] = xm + dx;
                return;
            }

            // If the carrier is slot 0, this defender switches its opponent to the attacker in
            // slot 1.
            if (carrier.slot == 0) {
                this.opponent = Main.game.getTeamPlayer(Main.game.getAttackingTeam(), 1);
                this.guardOpponent();
                return;
            }

            this.guardOpponent();
            return;
        }

        this.guardOpponent();
    }

    /**
     * Only the slot 2 defender chases a carrier that is not its own man, and only when that
     * carrier is within 8 cells of the basket or its defender is stuck.
     */
    private boolean tryChase() {
        Player2 carrier;
        if ((this.slot == 2 || this.slot == 2) && (carrier = Main.game.ballHandler) != null && carrier != this.opponent
                && (carrier.basketDistance < 8 || carrier.opponent.stuckFrames > 0)) {
            // The stuck-defender case sends the chaser to a fixed side spot and engages; the close
            // case only sets a covering target and returns false, so playDefense continues and may
            // replace it.
            if (carrier.basketDistance >= 8) {
                this.setSideStep();
                this.engageTarget(carrier);
                this.steerTo(carrier.getPosX(), carrier.getPosY(), false, true);
                return true;
            }

            this.coverPosition(carrier.getPosX(), carrier.getPosY());
        }
        return false;
    }

    /**
     * Only players marked finishing chase rebounds; others keep their previous target.
     */
    private void chaseRebound() {
        if (!this.finishing) {
            return;
        }

        // While the ball is above 33792 and falling, the player heads for the predicted landing
        // spot and jumps once within 6 squared cells of it.
        if (GameCanvas.getBallZ() > 33792 && GameCanvas.getBallVelocityZ() < 0) {
            int landingX = GameCanvas.getLandingX();
            int landingY = GameCanvas.getLandingY();
            int dx = Main.abs(landingX - this.pos[0] >> 10);
            int dy = Main.abs(landingY - this.pos[1] >> 10);
            if (dx * dx + dy * dy < 6) {
                this.startReboundJump();
            } else {
                this.moveTarget[0] = landingX;
                this.moveTarget[1] = landingY;
            }
        } else {
            this.moveTarget[0] = GameCanvas.getBallX();
            this.moveTarget[1] = GameCanvas.getBallY();
        }

        this.steerTo(GameCanvas.getBallX(), GameCanvas.getBallY(), false, true);
    }

    private void moveToBall() {
        this.moveTarget[0] = GameCanvas.getBallX();
        this.moveTarget[1] = GameCanvas.getBallY();
    }

    /**
     * Jumps to block a shooter within 80 squared cells when this player is nearer its basket and
     * the shooter is in a shot, layup or dunk state.
     */
    private void contestShot(Player2 shooter) {
        int shooterX = shooter.getPosX();
        int shooterY = shooter.getPosY();
        int dx = Main.abs(shooterX - this.pos[0] >> 10);
        int dy = Main.abs(shooterY - this.pos[1] >> 10);
        int shooterState;
        if (dx * dx + dy * dy < 80 && this.basketDistance < shooter.basketDistance && ((shooterState = shooter.state) == 3 || shooterState == 8 || shooterState == 10)) {
            this.startBlockJump();
        }
    }

    /**
     * Places the defender 5 cells from the opponent, split between the axes by the opponent's
     * offset from (0, 21504).
     */
    private void guardOpponent() {
        int dx = Main.abs(this.opponent.getPosX() - 0);
        int dy = Main.abs(this.opponent.getPosY() - 21504);
        // A zero offset becomes 1 so the ratio below never divides by zero.
        if (dx == 0) {
            dx = 1;
        }

        if (dy == 0) {
            dy = 1;
        }

        int stepY;
        int stepX;
        // The longer axis gets the full 5120; for an offset of 10240 by 20480, y gets 5120 and x
        // gets 2560.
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

        // The target is clamped to 45 cells in y.
        if (targetY > 46080) {
            targetY = 46080;
        } else if (targetY < -46080) {
            targetY = -46080;
        }

        this.moveTarget[0] = targetX;
        this.moveTarget[1] = targetY;
        // The user-team slot 2 defender drops under its basket when the carrier is past -30720 and
        // contests from there.
        if (this.onUserTeam) {
            if (Main.game.ballHandler != null && !this.onOffense && Main.game.ballHandler.getPosY() < -30720 && this.slot == 2) {
                this.moveTarget[0] = 0;
                this.moveTarget[1] = -43008;
                this.contestShot(Main.game.ballHandler);
            }
            return;
        }

        // A CPU player with no lives left whose target lies in its attack half retreats to its
        // fallback spot.
        if (this.lives == 0 && targetY * this.side > 0) {
            this.setRetreatTarget();
            return;
        }

        this.coverPosition(targetX, targetY);
        if (this.opponent.hasBall) {
            this.engageTarget(this.opponent);
        }

        // CPU lane rules: in the centre lane past 28 cells the defender stands on the opponent;
        // outside it, the defender stays at the lane edge and matches deep y.
        if (!this.onUserTeam) {
            if (this.opponent.getPosX() > -10240 && this.opponent.getPosX() < 10240) {
                if (Main.abs(this.opponent.getPosY()) > 28672) {
                    this.moveTarget[0] = this.opponent.getPosX();
                    this.moveTarget[1] = this.opponent.getPosY() + 1000;
                }
            } else {
                if (Main.abs(targetX) < 10240 && Main.abs(this.opponent.getPosX()) > 10240) {
                    this.moveTarget[0] = targetX < 0 ? -10240 : 10240;
                }

                if (Main.abs(targetY) > 28672 && Main.abs(this.opponent.getPosY()) > 28672) {
                    this.moveTarget[1] = this.opponent.getPosY();
                }
            }
        }
    }

    /**
     * Maps a vector to 8 directions: 0 -x, 2 +y, 4 +x, 6 -y, with diagonals between. An axis wins
     * when it is more than double the other, so (3, 2) gives 3 and (10, 1) gives 4; (0, 0) gives
     * 7.
     */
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
        // The offset is 3/8 of the speed vector toward the defended basket, so faster players
        // stand farther off; straight speed 8166 gives about 3 cells.
        int dir = directionIndex(0 - x, 41984 * -this.side - y);
        int[] offset = new int[2];
        this.computeOffsetVector(dir, offset);
        this.moveTarget[0] = x + 3 * offset[0] / 8;
        this.moveTarget[1] = y + 3 * offset[1] / 8;
    }

    /**
     * Returns true when the target is within 80 squared cells and farther from its basket than
     * this player: shooters trigger a block jump, other targets are flagged and guarded in state
     * 5.
     */
    private boolean engageTarget(Player2 target) {
        int targetX = target.getPosX();
        int targetY = target.getPosY();
        int dx = Main.abs(targetX - this.pos[0] >> 10);
        int dy = Main.abs(targetY - this.pos[1] >> 10);
        int distSq = dx * dx + dy * dy;
        target.targeted = false;
        if (distSq < 80 && this.basketDistance < target.basketDistance) {
            int targetState;
            if ((targetState = target.state) != 3 && targetState != 8 && targetState != 10) {
                if (this.state != 5 && this.state != 6) {
                    target.targeted = true;
                    this.state = 5;
                }
            } else {
                this.startBlockJump();
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Under 8 cells a dunk (10) is possible when tactic exceeds the distance, with chance
     * tactic/10, e.g. tactic 6 at 4 cells gives 60%; otherwise a layup (8). At 8 cells and beyond
     * it is a jump shot (3).
     */
    private int pickShotType(int goalDistance) {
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

    /**
     * Decides a make by beating a threshold built from skill, defensive pressure, a comeback bonus
     * and a CPU handicap.
     */
    private boolean rollShotMade() {
        int roll = Main.randomNonNegative() % 100;
        int minMakeValue = 0;
        int comebackBonus = 0;
        int scoreGap;
        // A team trailing by more than 5, 10 or 15 points gets 5, 10 or 15 taken off the
        // threshold.
        if ((scoreGap = GameCanvas.getTeamScore(this.opponent.teamIndex) - GameCanvas.getTeamScore(this.teamIndex)) > 15) {
            comebackBonus = 15;
        } else if (scoreGap > 10) {
            comebackBonus = 10;
        } else if (scoreGap > 5) {
            comebackBonus = 5;
        }

        // Each enemy within 5 cells (4 for CPU shooters) on both axes and no farther from its
        // basket adds four times its defense.
        int pressure = 0;
        int rangeX = this.onUserTeam ? 5 : 4;
        int rangeY = this.onUserTeam ? 5 : 4;
        for (int k = 0; k < 3; ++k) {
            int dx = Main.abs(this.pos[0] - this.enemies[k].getPosX()) >> 10;
            int dy = Main.abs(this.pos[1] - this.enemies[k].getPosY()) >> 10;
            if (dx <= rangeX && dy <= rangeY && this.enemies[k].basketDistance <= this.basketDistance) {
                pressure += this.enemies[k].getDefense() * (this.onUserTeam ? 4 : 4);
            }
        }

        int column = Main.abs(this.pos[0]) >> 10;
        if (column >= arcRowByColumn.length) {
            column = arcRowByColumn.length - 1;
        }
        int row = Main.abs(this.pos[1]) >> 10;
        int shotValue = arcRowByColumn[column] < row && this.shotDistance <= 27 ? 2 : 3;
        // CPU shooters lose 1 skill on value-3 shots and 4 on value-2 shots.
        int handicap = this.onUserTeam ? 0 : shotValue == 3 ? 1 : 4;
        // Example: user jump shot of value 3 with range 7 gives skill 5, so 30 plus one defender
        // of defense 5 (20) makes 50, and rolls 51..99 make it. A layup with speed 6 needs a roll
        // above 8. Other states need a roll above 0.
        switch (this.state) {
            case 3:
                if (shotValue == 3) {
                    minMakeValue = this.calcMakeValue(this.range - 2 - handicap, 22, pressure) - comebackBonus;
                    break;
                }
                minMakeValue = this.calcMakeValue(this.speed - handicap, 8, pressure) - comebackBonus;
                break;
            case 8:
                minMakeValue = (10 - this.speed - handicap) * 2 - comebackBonus;
                break;
            default:
                break;
        }

        System.out.println(new StringBuffer("Player::CalcShotMissAI: iRand=").append(roll).append("; iMinMakeVal=")
                .append(minMakeValue).append("; ShotAbility=").append(GameCanvas.rosterMatch).toString());
        // rosterMatch 1 makes 79 rolls in 100 a make and 2 makes 10 in 100; when these miss, the
        // ordinary roll still decides.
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

    /**
     * Result is 6 per point of skill below 10, plus pressure, plus 80 beyond 30 cells; range 7
     * less 2 at 20 cells with no pressure gives 30.
     */
    private int calcMakeValue(int skill, int baseline, int pressure) {
        return (this.shotDistance > 30 ? 80 : 0) + (10 - skill) * 6 + pressure;
    }

    /**
     * AI test before shooting, counting only enemies within 4 cells that are farther from their
     * basket than the shooter.
     */
    private boolean shouldShoot() {
        int roll = Main.randomNonNegative() % 100;
        this.computeDistanceToGoal();
        int pressure = 0;

        for (int k = 0; k < 3; ++k) {
            int dx = Main.abs(this.pos[0] - this.enemies[k].getPosX()) >> 10;
            int dy = Main.abs(this.pos[1] - this.enemies[k].getPosY()) >> 10;
            if (dx < 4 && dy < 4 && this.basketDistance < this.enemies[k].basketDistance) {
                pressure += this.enemies[k].getDefense() * 4;
            }
        }

        // Never shoots from beyond 27 cells.
        if (this.shotDistance > 27) {
            return false;
        }

        int makeValue;
        if (this.shotDistance > 22) {
            makeValue = this.calcMakeValue(this.range - 2, 22, pressure);
        } else if (this.shotDistance > 22) {
            makeValue = this.calcMakeValue(this.range - 2, 22, pressure);
        } else {
            makeValue = this.calcMakeValue(this.range - 2, 22, pressure);
        }

        // Slot 0 needs 20 more: range 7 with no pressure needs a roll above 50 in slot 0 and above
        // 30 elsewhere.
        return roll > makeValue + (this.slot == 0 ? 20 : 0);
    }

    /**
     * Aims a dunk leap at y 39984, nudged 1000 toward the player's side of x once it is more than
     * 2000 off centre.
     */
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
        this.shotDistance = Main.sqrt(cellX * cellX + cellY * cellY);
    }

    /**
     * Measures from the basket at (0, 41984) whatever the side; shoot refuses side -1, so the shot
     * code runs only for side 1.
     */
    private void computeDistanceToGoal() {
        this.targetDx = 0 - this.pos[0];
        this.targetDy = 41984 - this.pos[1];
        int cellX = this.targetDx >> 10;
        int cellY = this.targetDy >> 10;
        this.shotDistance = Main.sqrt(cellX * cellX + cellY * cellY);
    }

    /**
     * Squared cell distance to the basket of the given side; it also overwrites targetDx and
     * targetDy.
     */
    private int distanceSqToBasket(int towardSide) {
        this.targetDx = 0 - this.pos[0];
        this.targetDy = towardSide * 41984 - this.pos[1];
        int cellX = this.targetDx >> 10;
        int cellY = this.targetDy >> 10;
        return cellX * cellX + cellY * cellY;
    }

    /**
     * Example: offense at (3072, 30720) on side 1 gives 3 + 11 = 14.
     */
    private int computeBasketDistance() {
        int dx = Main.abs(0 - this.pos[0]) >> 10;
        int dy;
        if (this.onOffense) {
            dy = Main.abs(this.side * 41984 - this.pos[1]) >> 10;
        } else {
            dy = Main.abs(-this.side * 41984 - this.pos[1]) >> 10;
        }

        this.basketDistance = dx + dy;
        return this.basketDistance;
    }

    /**
     * Converts a team slot to a teammates index by skipping own slot: for slot 1, team slot 0
     * gives 0 and team slot 2 gives 1.
     */
    private int teammateIndex(int teamSlot) {
        int index = teamSlot;
        if (teamSlot > this.slot) {
            index--;
        }

        return index;
    }

    /**
     * Writes the per-axis speed for a direction into out, leaving it unchanged for an unknown
     * direction.
     */
    private void computeOffsetVector(int dir, int[] out) {
        switch (dir) {
            case 0:
                out[0] = -1 * this.straightSpeed;
                out[1] = 0 * this.straightSpeed;
                break;
            case 1:
                out[0] = -1 * this.diagonalSpeed;
                out[1] = 1 * this.diagonalSpeed;
                break;
            case 2:
                out[0] = 0 * this.straightSpeed;
                out[1] = 1 * this.straightSpeed;
                break;
            case 3:
                out[0] = 1 * this.diagonalSpeed;
                out[1] = 1 * this.diagonalSpeed;
                break;
            case 4:
                out[0] = 1 * this.straightSpeed;
                out[1] = 0 * this.straightSpeed;
                break;
            case 5:
                out[0] = 1 * this.diagonalSpeed;
                out[1] = -1 * this.diagonalSpeed;
                break;
            case 6:
                out[0] = 0 * this.straightSpeed;
                out[1] = -1 * this.straightSpeed;
                break;
            case 7:
                out[0] = -1 * this.diagonalSpeed;
                out[1] = -1 * this.diagonalSpeed;
                break;
            default:
                break;
        }
    }

    /**
     * Returns the nearest teammate not screening (nextAction 3), preferring those within one
     * direction step of the given direction.
     */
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
                    // Counts the wrap between 7 and 0, so facing 0 accepts directions 7, 0 and 1.
                    if (((turn = directionIndex(dx, dy) - direction) < 2 && turn > -2 || turn > 6 || turn < -6) && (distSq = dx * dx + dy * dy) < bestDistSq) {
                        best = k;
                        bestDistSq = distSq;
                        fallback = false;
                    }
                }
            }
        }

        // With no teammate in the cone, any non-screening teammate is taken by distance; if both
        // screen, teammates[0] is returned.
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

    /**
     * Open means not screening, and either the passer is in its own half or the receiver is
     * already in the attack half.
     */
    private boolean isAllyOpen(int index) {
        return this.teammates[index].nextAction != 3 && (this.pos[1] * this.side < 0 || this.teammates[index].getPosY() * this.side > 0);
    }

    private Player2 pickPassReceiver() {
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

        // Roll 61..99 takes the first ordered teammate if open; other rolls and a closed first
        // choice take the second if open; roll 0 or no open receiver gives null, and passTo then
        // skips the pass.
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

    /**
     * Rolls 0..9 before the one-attempt check, so only the first block attempt counts until the
     * blockAttempted flag is cleared.
     */
    private boolean tryBlockShot() {
        int roll = Main.randomNonNegative() % 10;
        if (GameCanvas.blockAttempted) {
            return false;
        }

        GameCanvas.blockAttempted = true;
        // Against a shot of kind 3 the only chance is a tip on rolls 0 and 1.
        if (GameCanvas.getShotKind() == 3 && roll < 2) {
            this.tipShot();
            return true;
        }

        if (GameCanvas.getShotKind() == 3) {
            return false;
        }

        // During a clutch shot the limit is 10 - minDefense capped at 8; minDefense 4 gives limit
        // 6, so rolls 6..9 block.
        if (GameCanvas.getBallState() == 9) {
            int limit;
            if ((limit = 10 - this.minDefense) > 8) {
                limit = 8;
            }

            if (roll + 1 > limit) {
                this.blockShot();
                return true;
            }
            return false;
        }

        // Otherwise minDefense 4 blocks on rolls 7..9 and tips on 6.
        if (roll > 10 - this.minDefense) {
            this.blockShot();
            return true;
        }

        if (roll > 10 - this.minDefense - 1) {
            this.tipShot();
            return true;
        }
        return false;
    }

    /**
     * Tests proposed positions, so it must run after both players' update and before tick.
     */
    public final boolean checkContact(Player2 other) {
        int nextX = this.nextPos[0];
        int otherX = other.getNextX();
        // lastContact is recorded before any test, even when there is no contact.
        this.lastContact = other;
        if (other.teamIndex != this.teamIndex && !Main.game.isInboundPlay(this.teamIndex) && !Main.game.isInboundPlay(other.teamIndex)) {
            if (nextX + 3072 >= otherX && nextX - 3072 <= otherX) {
                int nextY = this.nextPos[1];
                int otherY = other.getNextY();
                int turn;
                // Contact needs both proposed positions within 3 cells on each axis and the other
                // player within one direction step of facingDir, wrap included.
                if (nextY + 3072 >= otherY && nextY - 3072 <= otherY && ((turn = directionIndex(otherX - nextX, otherY - nextY) - this.facingDir) < 2 && turn > -2 || turn >= 6 || turn <= -6)) {
                    this.onContact(other);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Catches the ball or attempts a block when the player's box meets the ball.
     */
    public final boolean tryCatchBall() {
        int mode;
        // Only ball states 0, 2, 5, 6, 8 and 9 can be touched, and never while passing, shooting
        // or dunking.
        if ((mode = GameCanvas.getBallState()) != 0 && mode != 6 && mode != 5 && mode != 8 && mode != 2 && mode != 9
                || this.state == 9 || this.state == 10 || this.state == 18 || this.state == 21 || this.state == 8 || this.state == 3) {
            return false;
        }

        // Ball state 5 is reserved for the slot 1 attacker during its team's inbound play, and 6
        // for the chosen pass receiver.
        if (mode == 5 && (this.slot != 1 || !Main.game.isInboundPlay(this.teamIndex) || !this.onOffense)) {
            return false;
        }

        if (mode == 6 && !this.receivingPass) {
            return false;
        }

        int ballX = GameCanvas.getBallX();
        int ballY = GameCanvas.getBallY();
        int ballZ = GameCanvas.getBallZ();
        // Horizontal reach is 3 cells around the player plus half a cell around the ball.
        if (this.pos[0] + 3072 > ballX - 512 && this.pos[0] - 3072 < ballX + 512 && this.pos[1] + 3072 > ballY - 512 && this.pos[1] - 3072 < ballY + 512) {
            // A block jumper stays in reach up to 90 cells above its feet but only touches a
            // rising ball, and blocks instead of catching.
            if (this.state == 16) {
                if (this.pos[2] + 92160 > ballZ - 512 && GameCanvas.getBallVelocityZ() > 0) {
                    this.tryBlockShot();
                }
            } else if (this.pos[2] + 28672 > ballZ - 512 && this.pos[2] - 28672 < ballZ - 512) {
                this.assistWindow = 12;
                this.catchBall();
                return true;
            }
        }
        return false;
    }

    private void clampPosition() {
        int limitX = 95256;
        int limitY = 51200;
        // During an inbound play x is limited to 28 cells; y always to 50 cells; z never goes
        // below 0.
        if (Main.game.isInboundPlay(this.teamIndex)) {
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

    /**
     * Gives the other player a steal attempt on 3 rolls in 10.
     */
    private static boolean rollStealAttempt(Player2 other) {
        if (Main.abs(Main.randomNonNegative() % 10) > 6) {
            other.trySteal();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Button action: shoot with the ball, otherwise jump for a rebound in ball states 0, 1 and 7.
     * In state 1 a non-finishing player triggers its finishing teammates instead. It returns false
     * only for other ball states.
     */
    public final boolean tryShootOrRebound() {
        int mode = GameCanvas.getBallState();
        if (!this.actionLocked && !this.isInboundPlay()) {
            if (this.hasBall) {
                this.shoot();
            } else {
                if (mode != 1 && mode != 0 && mode != 7) {
                    return false;
                }

                if (mode == 1 && !this.finishing) {
                    for (int k = 0; k < 2; ++k) {
                        if (this.teammates[k].finishing) {
                            this.teammates[k].startReboundJump();
                        }
                    }
                    return true;
                }

                this.startReboundJump();
            }

            return true;
        }
        return true;
    }

    /**
     * User pass to whichever teammate is calling, or to the nearest teammate in the facing
     * direction.
     */
    public final void passBall() {
        if (this.actionLocked) {
            return;
        }

        if (this.isInboundPlay() && this.nextAction != 7) {
            return;
        }

        if (this.hasBall) {
            int target = -999;

            // Converts teammate index to team slot: for slot 1, index 0 is slot 0 and index 1 is
            // slot 2. The receiver's own defender is also staggered for 2000.
            for (int k = 0; k < 2; ++k) {
                if (this.teammates[k].callingForBall) {
                    this.teammates[k].staggerOpponent();
                    if (k >= this.slot) {
                        target = k + 1;
                    } else {
                        target = k;
                    }
                    break;
                }
            }

            // The modulo leaves 0..2 unchanged; -999 stays negative and selects the directional
            // pick.
            if (target >= 0) {
                target %= 3;
            }

            this.passTo(target);
        }
    }

    /**
     * When the opponent's actor reports hitting, the opponent attempts a steal and this player
     * then attempts a breakthrough.
     */
    public final void tryBreakthrough() {
        if (this.opponent != null && this.onOffense) {
            if (this.opponent.actor.hitting) {
                if (this.opponent.actor.hitting) {
                    this.opponent.trySteal();
                }

                this.opponent.actor.setMarker(-99);
                this.startBreakthrough();
            }
        }
    }

    public final void startClutchSteal() {
        this.state = 20;
        this.frameStep = 0;
        this.actionLocked = true;
    }

    /**
     * Both shot kinds 2 and 3 use state 19; other kinds keep the current state.
     */
    public final void startClutchShot(int kind) {
        if (kind == 2) {
            this.state = 19;
        } else if (kind == 3) {
            this.state = 19;
        }

        this.prepareClutchShot();
        this.frameStep = 0;
        this.actionLocked = true;
    }

    /**
     * Kind 4 uses state 18 and kind 5 state 21, with the same leap.
     */
    public final void startClutchDunk(int kind) {
        if (kind == 4) {
            this.state = 18;
        } else if (kind == 5) {
            this.state = 21;
        }

        this.leapForClutchDunk();
        this.frameStep = 0;
        this.actionLocked = true;
    }

    /**
     * A CPU teammate holding the ball passes to this slot at once; the user passes through
     * passBall instead.
     */
    private void callForBall() {
        if (!this.onUserTeam) {
            for (int k = 0; k < 2; ++k) {
                if (this.teammates[k].hasBall) {
                    this.teammates[k].passTo(this.slot);
                }
            }
        }

        this.setCallingForBall(true);
    }

    /**
     * Only one player in all six can await a pass; the others are cleared.
     */
    public final void setPassReceiver(boolean receivingPass, Player2 passer) {
        this.receivingPass = receivingPass;
        if (this.receivingPass) {
            this.passer = passer;

            for (int k = 0; k < 2; ++k) {
                this.teammates[k].setPassReceiver(false, null);
            }

            for (int k = 0; k < 3; ++k) {
                this.enemies[k].setPassReceiver(false, null);
            }
        }
    }

    /**
     * Locks the passer in state 9; the ball leaves at step 1 through releasePass.
     */
    private void startPass() {
        this.passTarget.setPassReceiver(true, this);
        this.state = 9;
        this.frameStep = 0;
        this.actionLocked = true;
        this.steerTo(this.passTarget.getPosX(), this.passTarget.getPosY(), true, true);
    }

    /**
     * Sends the ball at the receiver as a pass (ball state 6), from height 20480.
     */
    private void releasePass() {
        if (!this.hasBall) {
            return;
        }

        int dx = this.passTarget.getPosX() - this.pos[0];
        int dy = this.passTarget.getPosY() - this.pos[1];
        int cellX = dx >> 10;
        int cellY = dy >> 10;
        // Flight steps grow by one per 7 cells: 14 cells gives 4, so velocity is dx/4*8.
        int steps = 2 + Main.sqrt(cellX * cellX + cellY * cellY) / 7;
        int startX = this.pos[0];
        int startY = this.pos[1];
        GameCanvas.setBallVelocity(dx / steps * 8, dy / steps * 8, 0);
        GameCanvas.setBallPosition(startX, startY, 20480);
        Main.game.setBallCarrier(null);
        GameCanvas.setBallState(6);
        this.hasBall = false;
        this.steerTo(this.passTarget.getPosX(), this.passTarget.getPosY(), true, true);
    }

    /**
     * Side -1 players never shoot.
     */
    private void shoot() {
        if (this.actionLocked) {
            return;
        }

        if (this.side == -1) {
            return;
        }

        this.startShot();
    }

    /**
     * Target -99 uses pickPassReceiver, -999 the nearest teammate in the facing direction, and
     * 0..2 a team slot.
     */
    private void passTo(int target) {
        if (this.actionLocked) {
            return;
        }

        if (!this.hasBall) {
            return;
        }

        if (target == -99) {
            this.passTarget = this.pickPassReceiver();
            if (this.passTarget == null) {
                return;
            }
        } else if (target == -999) {
            this.passTarget = this.findClosestAlly(true, this.currentDir, this.pos[0], this.pos[1]);
        } else {
            int index = this.teammateIndex(target);
            this.passTarget = this.teammates[index];
            // A pass back from the attack half into the other half is refused.
            if (this.pos[1] * this.side > 0 && this.passTarget.getPosY() * this.side < 0) {
                return;
            }
        }

        this.startPass();
    }

    /**
     * Returns false when locked, during the opponent team's inbound play, with no carrier, or with
     * the carrier beyond 80 squared cells; otherwise it plays the steal and returns true.
     */
    public final boolean trySteal() {
        if (!this.actionLocked && !Main.game.isInboundPlay(this.opponent.teamIndex)) {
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
            // Example: own defense 5 and carrier maxDefense 4 give 5; no half penalty and a
            // carrier within 20 of its basket take 2, so rolls 4..9 steal.
            int threshold = 6 - this.getDefense() + carrierDefense;
            this.moveTarget[0] = this.pos[0];
            this.moveTarget[1] = this.pos[1];
            this.state = 13;
            this.frameStep = 0;
            this.actionLocked = true;
            // A carrier with y on the opposite side of this player's side adds 2 to the roll
            // needed.
            int needed = threshold + (carrier.getPosY() * this.side > 0 ? 0 : 2);
            if (roll > needed + (carrier.basketDistance < 20 ? -2 : 0)) {
                Main.game.addTurnovers(this.opponent.teamIndex, 1);
                Main.game.setTurnoverPending(this.opponent.teamIndex, true);
                Main.game.actionStep = 3;
                ++this.stealCount;
                GameCanvas.addEnergy(this.teamIndex, 10);
                this.catchBall();
                this.actionLocked = true;
            } else {
                // A failed steal freezes the stealer for as many frames as the carrier's
                // maxDefense.
                this.stuckFrames = carrierDefense;
            }

            return true;
        }
        return false;
    }

    /**
     * Stops on the spot and jumps; tryCatchBall handles the block while state 16 lasts.
     */
    private void startBlockJump() {
        if (this.actionLocked) {
            return;
        }

        this.moveTarget[0] = this.pos[0];
        this.moveTarget[1] = this.pos[1];
        this.state = 16;
        this.frameStep = 0;
        this.actionLocked = true;
        this.setJumpVelocity();
    }

    /**
     * Jumps only near the ball (under 80 squared cells), except the controlled player, who always
     * jumps.
     */
    private void startReboundJump() {
        if (this.actionLocked) {
            return;
        }

        int ballX = GameCanvas.getBallX();
        int ballY = GameCanvas.getBallY();
        int dx = Main.abs(this.pos[0] - ballX >> 10);
        int dy = Main.abs(this.pos[1] - ballY >> 10);
        if (dx * dx + dy * dy < 80 || this.controlled) {
            this.moveTarget[0] = this.pos[0];
            this.moveTarget[1] = this.pos[1];
            this.state = 7;
            this.frameStep = 0;
            this.actionLocked = true;
            this.setJumpVelocity();
        }
    }

    /**
     * Rolls a breakthrough against lastContact's defense; the controlled player always wins.
     */
    private void startBreakthrough() {
        if (!this.hasBall) {
            return;
        }

        int roll = Main.randomNonNegative() % 10;
        int contactDefense = this.lastContact != null ? this.lastContact.getDefense() : 0;
        // Example: maxDefense 6 against contact defense 4 gives 4, so AI wins on rolls 5..9.
        int threshold = 6 - this.maxDefense + contactDefense;
        this.state = 12;
        this.frameStep = 0;
        Player2 defender = this.lastContact != null ? this.lastContact : this.opponent;
        // The game counter limits CPU breakthroughs: a CPU try returns while it is above 0, and
        // any AI try sets it to 600.
        if (!this.onUserTeam && Main.game.counterIndex > 0) {
            return;
        }

        if (!this.controlled) {
            Main.game.counterIndex = 600;
        }

        if (roll > threshold && !this.controlled || this.controlled) {
            this.actionLocked = true;
            this.breakthroughWon = true;
            this.faceBasket();
            if (this.pos[1] * this.side > 0) {
                this.driveToBasket();
            }

            if (this.controlled) {
                defender.setActorMarker(-99, 0);
            }
        } else {
            // A lost breakthrough unlocks the holder in state 4 and jumps the defender's animation
            // to step 6.
            this.actionLocked = false;
            this.state = 4;
            this.frameStep = 0;
            this.breakthroughWon = false;
            defender.frameStep = 6;
        }
    }

    /**
     * Picks the shot state, stops the player, sets takeoff velocity and faces the basket; the ball
     * leaves at the state's release step.
     */
    private void startShot() {
        this.computeDistanceToGoal();
        this.state = this.pickShotType(this.shotDistance);

        for (int axis = 0; axis < 2; ++axis) {
            this.moveTarget[axis] = this.pos[axis];
            this.nextPos[axis] = this.pos[axis];
        }

        if (GameCanvas.shotHintActive) {
            GameCanvas.shotHintActive = false;
            GameCanvas.timedShot = true;
            Main.slowMotionFlags &= ~1;
            int phase;
            // A timed shot counts as good when the meter phase is 950..1350 of 2000, e.g. 3100
            // gives 1100. A good one becomes a dunk leap, any other a layup.
            GameCanvas.shotTimingGood = (phase = GameCanvas.shotMeterTime % 2000) >= 950 && phase <= 1350;
            if (GameCanvas.shotTimingGood) {
                this.state = 10;
            } else {
                this.state = 8;
            }
        }

        // Layups carry 2/3 of running speed forward; jump shots only rise.
        switch (this.state) {
            case 3:
                this.setJumpVelocity();
                break;
            case 8:
                this.computeOffsetVector(this.facingDir, this.velocity);
                this.velocity[0] = 2 * this.velocity[0] / 3;
                this.velocity[1] = 2 * this.velocity[1] / 3;
                this.setJumpVelocity();
                break;
            case 10:
                this.leapForDunk();
                break;
            default:
                break;
        }

        this.steerTo(0, 41984 * this.side, true, true);
        this.actionLocked = true;
        this.frameStep = 0;
    }

    /**
     * Launches a jump shot at the basket, rolls its outcome and records the attempt.
     */
    private void performShot() {
        if (!this.hasBall) {
            return;
        }

        // Example: 20 cells gives 14 steps, so velX = targetDx/14*8 and velZ = -714*8 + 84000 =
        // 78288 with integer division.
        int flightTime = 9 + this.shotDistance / 4;
        int startX = this.pos[0];
        int startY = this.pos[1];
        int startZ = this.pos[2] + 4000 + (this.offsetY << 10);
        int velX = this.targetDx / flightTime * 8;
        int velY = this.targetDy / flightTime * 8;
        int velZ = -10000 / flightTime * 8 + 12000 * flightTime / 2;
        boolean made = this.rollShotMade();
        GameCanvas.setBallVelocity(velX, velY, velZ);
        GameCanvas.setBallPosition(startX, startY, startZ);
        Main.game.setBallCarrier(null);
        GameCanvas.setBallState(2);
        GameCanvas.setShotMade(made);
        // Shots over 22 cells pause the canvas.
        GameCanvas.setPaused(this.shotDistance > 22);
        int column = Main.abs(startX) >> 10;
        if (column >= arcRowByColumn.length) {
            column = arcRowByColumn.length - 1;
        }
        int row = Main.abs(startY) >> 10;
        int shotValue = arcRowByColumn[column] < row && this.shotDistance <= 27 ? 2 : 3;
        // Only a made shot within the catch window credits the passer.
        if (made && this.assistWindow > 0 && this.passer != null) {
            this.passer.recordAssist();
        }

        if (shotValue >= 3) {
            GameCanvas.setShotKind(3);
            ++this.twoPointShots;
        } else {
            GameCanvas.setShotKind(2);
            ++this.onePointShots;
        }

        this.hasBall = false;
        Main.game.queueAnimation(91);
    }

    private void recordAssist() {
        ++this.assistCount;
    }

    public final void recordDodge() {
        ++this.dodgeCount;
    }

    /**
     * Launches toward the dunk aim point covering the distance in about 5 steps; applyPhysics
     * stops it at x = 0 and the basket line using leapDirX and leapDirY.
     */
    private void leapForDunk() {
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

    /**
     * Takes the ball and gives this team offense; the state 11 animation plays before a queued
     * shot.
     */
    public final void catchBall() {
        int ballX = GameCanvas.getBallX();
        int ballY = GameCanvas.getBallY();
        this.state = 11;
        this.frameStep = 0;
        this.steerTo(ballX, ballY, true, true);
        Main.game.setBallCarrier(this);
        this.setHasBall(true);
    }

    /**
     * Ends the dunk leap in a rim hang: the ball is placed at the rim and the player is pinned
     * until the hang sequence ends.
     */
    private void performDunk() {
        if (!this.hasBall) {
            return;
        }

        this.leapStarted = false;
        this.steerTo(0, this.side * 41984, true, true);
        this.state = 15;
        this.frameStep = 0;
        this.actionLocked = true;
        this.rimHangDone = false;
        ++this.twoPointShots;
        this.velocity[2] = 1;
        GameCanvas.setShotKind(3);
        Main.game.setBallCarrier(null);
        GameCanvas.setBallState(10);
        GameCanvas.setBallPosition(0, 41984, 409600);
        GameCanvas.setPaused(true);
        this.hasBall = false;
        GameCanvas.timedShot = false;
        Main.game.queueAnimation(96);
    }

    /**
     * Launches a layup and records the attempt; flightTime is 8 + distance/4.
     */
    private void performLayup() {
        if (!this.hasBall) {
            return;
        }

        this.computeDistanceToGoal();
        int flightTime = 8 + this.shotDistance / 4;
        int startX = this.pos[0];
        int startY = this.pos[1];
        int startZ = this.pos[2] + (this.offsetY << 10);
        int velX = this.targetDx / flightTime * 8;
        int velY = this.targetDy / flightTime * 8;
        // The vertical term aims from the release height to 72704: 4 cells with start 30720 gives
        // 41984/9*8 + 54000 = 91312.
        int velZ = (72704 - startZ) / flightTime * 8 + 12000 * flightTime / 2;
        boolean made = this.rollShotMade();
        // A timed layup is decided by the meter result alone.
        if (GameCanvas.timedShot) {
            made = GameCanvas.shotTimingGood;
        }

        GameCanvas.setShotKind(2);
        GameCanvas.setBallVelocity(velX, velY, velZ);
        GameCanvas.setBallPosition(startX, startY, startZ);
        Main.game.setBallCarrier(null);
        GameCanvas.setBallState(2);
        GameCanvas.setShotMade(made);
        GameCanvas.setPaused(false);
        ++this.onePointShots;
        this.hasBall = false;
        GameCanvas.timedShot = false;
    }

    private void setRetreatTarget() {
        this.moveTarget[0] = -this.side * Player2.retreatOffsets[this.slot][0] << 10;
        this.moveTarget[1] = Player2.retreatOffsets[this.slot][1] << 10;
    }

    /**
     * Stops the player for a clutch shot; only state 19 gets jump velocity.
     */
    private void prepareClutchShot() {
        this.computeDistanceToGoal();

        for (int axis = 0; axis < 2; ++axis) {
            this.moveTarget[axis] = this.pos[axis];
            this.nextPos[axis] = this.pos[axis];
        }

        switch (this.state) {
            case 19:
                this.setJumpVelocity();
                break;
            default:
                break;
        }

        this.actionLocked = true;
        this.frameStep = 0;
    }

    /**
     * Same launch as performShot with ball state 9 and a guaranteed make.
     */
    private void performClutchShot() {
        if (!this.hasBall) {
            return;
        }

        int flightTime = 9 + this.shotDistance / 4;
        int startX = this.pos[0];
        int startY = this.pos[1];
        int startZ = this.pos[2] + 4000 + (this.offsetY << 10);
        GameCanvas.setBallVelocity(this.targetDx / flightTime * 8, this.targetDy / flightTime * 8, -10000 / flightTime * 8 + 12000 * flightTime / 2);
        GameCanvas.setBallPosition(startX, startY, startZ);
        Main.game.setBallCarrier(null);
        GameCanvas.setBallState(9);
        GameCanvas.setShotMade(true);
        GameCanvas.setPaused(this.shotDistance > 22);
        if (this.assistWindow > 0 && this.passer != null) {
            this.passer.recordAssist();
        }

        GameCanvas.setShotKind(4);
        ++this.clutchShotCount;
        this.hasBall = false;
        Main.game.queueAnimation(93);
    }

    /**
     * Like leapForDunk, but aimed at side 1's basket over about 9 steps with a higher rise.
     */
    private void leapForClutchDunk() {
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

    /**
     * Rim-hang ending of the clutch dunk, using ball state 12 and shot kind 4.
     */
    private void performClutchDunk() {
        if (!this.hasBall) {
            return;
        }

        this.leapStarted = false;
        this.steerTo(0, 41984, true, true);
        this.state = 15;
        this.frameStep = 0;
        this.actionLocked = true;
        this.rimHangDone = false;
        ++this.clutchShotCount;
        this.velocity[2] = 1;
        GameCanvas.setShotKind(4);
        Main.game.setBallCarrier(null);
        GameCanvas.setBallState(12);
        GameCanvas.setBallPosition(0, 41984, 409600);
        GameCanvas.setPaused(true);
        this.hasBall = false;
        GameCanvas.timedShot = false;
        Main.game.queueAnimation(97);
    }

    /**
     * With turnBoth both directions take the new heading; otherwise the old currentDir is passed
     * as the facing direction.
     */
    public final void steerTo(int x, int y, boolean force, boolean turnBoth) {
        int dir = Player2.directionIndex(x - this.pos[0], y - this.pos[1]);
        if (turnBoth) {
            this.setDirection(dir, dir, force);
            return;
        }
        this.setDirection(dir, this.currentDir, force);
    }

    /**
     * minDefense 4 gives a takeoff of 22000.
     */
    private void setJumpVelocity() {
        this.velocity[2] = 20000 + this.minDefense * 500;
    }

    /**
     * Reflects the ball horizontally, halves its rise and makes it loose (ball state 1).
     */
    private void blockShot() {
        GameCanvas.setShotMade(false);
        GameCanvas.setBallVelocity(-GameCanvas.getBallVelocityX(), -GameCanvas.getBallVelocityY(), GameCanvas.getBallVelocityZ() / 2);
        Main.game.lastTouchPlayer = this;
        GameCanvas.setBallState(1);
        ++this.blockedShotCount;
        GameCanvas.addEnergy(this.teamIndex, 10);
    }

    /**
     * Halves horizontal speed and keeps the rise, making the ball loose without reflecting it.
     */
    private void tipShot() {
        GameCanvas.setShotMade(false);
        GameCanvas.setBallVelocity(GameCanvas.getBallVelocityX() / 2, GameCanvas.getBallVelocityY() / 2, GameCanvas.getBallVelocityZ());
        GameCanvas.setBallState(1);
        Main.game.lastTouchPlayer = this;
        ++this.blockedShotCount;
    }

    /**
     * Also stores the heading in breakthroughDir for applyFrameEvent.
     */
    private void faceBasket() {
        this.breakthroughDir = Player2.directionIndex(0 - this.pos[0], 41984 * this.side - this.pos[1]);
        this.facingDir = this.breakthroughDir;
        this.currentDir = this.breakthroughDir;
    }

    /**
     * Cancels this frame's movement and holds the player for twice lastContact's defense.
     */
    private void syncPositionAndLock() {
        for (int axis = 0; axis < 3; ++axis) {
            this.nextPos[axis] = this.pos[axis];
        }

        this.stuckFrames = this.lastContact != null ? this.lastContact.getDefense() * 2 : 0;
    }

    /**
     * Resolves contact with an enemy; airborne, shooting and breakthrough states ignore it.
     */
    private void onContact(Player2 enemy) {
        if (this.state != 18 && this.state != 21 && this.state != 10 && this.state != 8 && this.state != 16 && this.state != 7 && this.state != 3 && this.state != 12) {
            if (this.hasBall) {
                // A free AI holder in slot 0 passes, and other slots try a breakthrough.
                if (!this.controlled && this.stuckFrames == 0) {
                    if (this.slot == 0) {
                        this.passTo(-99);
                        return;
                    }
                    this.startBreakthrough();
                    return;
                }
                // A controlled or held holder gives the enemy a 3-in-10 steal chance and otherwise
                // stops for a while.
                if (!rollStealAttempt(enemy)) {
                    this.syncPositionAndLock();
                }
            } else if (this.onOffense) {
                // A screener freezes the defender it hits; other attackers shift their target 5000
                // toward x = 0.
                if (this.nextAction == 3) {
                    enemy.syncPositionAndLock();
                    return;
                }
                this.nudgeForward();
            }
        }
    }

    /**
     * Passes to a calling teammate and returns true; otherwise it tries a pickPassReceiver pass
     * and returns false even if that pass starts.
     */
    private boolean tryPass() {
        for (int k = 0; k < 2; ++k) {
            if (this.teammates[k].callingForBall) {
                int target = k >= this.slot ? k + 1 : k;
                if (target >= 0) {
                    target %= 3;
                }

                this.passTo(target);
                return true;
            }
        }

        this.passTo(-99);
        return false;
    }

    private void nudgeForward() {
        this.moveTarget[0] = this.moveTarget[0] > 0 ? this.moveTarget[0] - 5000 : this.moveTarget[0] + 5000;
        this.moveTarget[1] = this.moveTarget[1];
    }

    /**
     * Sends slot 2 to x -4000 and others to x 4000, at y 38912.
     */
    private void setSideStep() {
        this.moveTarget[0] = this.slot == 2 ? -4000 : 4000;
        this.moveTarget[1] = 38912;
    }

    /**
     * Clearing inPosition keeps the driver from taking a random action until it counts as arrived
     * again.
     */
    private void driveToBasket() {
        this.inPosition = false;
        this.moveTarget[0] = 0;
        this.moveTarget[1] = 41984;
    }

    /**
     * Slows the player guarding this one through applyStagger.
     */
    private void staggerOpponent() {
        this.opponent.applyStagger();
    }

    /**
     * applyPhysics halves movement until 2000 of delta has passed.
     */
    private void applyStagger() {
        this.staggered = true;
        this.staggerTimer = 2000;
    }
}

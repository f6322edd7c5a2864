package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import main.Main;

public final class GameCanvas extends Canvas {
    private static int popupType;
    private static int popupChoice;
    private static String message;
    private static int frameCount = 0;
    private static long lastTick = 0L;
    public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 8);
    public static final byte cjkCharWidth = (byte) GameCanvas.font.charWidth('\u56fd');
    public static final byte fontHeight = (byte) GameCanvas.font.getHeight();
    private static Image backgroundImage;
    private static Image courtImage;
    private static Image hoopImage;
    private static Image ballImage;
    private static Image shadowImage;
    private static Image arrowImage;
    private static Image cursorImage;
    private static Image digitsImage;
    private static Image scoreboardImage;
    private static Image clockImage;
    private static Image titleImage;
    private static Image logoImage;
    private static Image panelImage;
    private static Image frameImage;
    private static Image buttonImage;
    private static Image iconImage;
    private static Image barImage;
    private static Image starImage;
    private static Image markerImage;
    private static Image effectImage;
    private static Image dialogImage;
    private static Image arrowUpImage;
    private static Image arrowDownImage;
    private static Image[] animationFrames;
    private static SoundPlayer sound;
    public static byte clockMode;
    public static byte levelFile;
    public static byte homeTeamId;
    public static byte awayTeamId;
    public static byte difficulty;
    public static byte[] homeRoster;
    public static byte[] selectedRoster;
    public static boolean passHintShown;
    public static boolean passHintDisabled;
    public static boolean soundEnabled;
    private static int hintPlayer;
    public static int hintTime;
    public static int rosterMatch;
    private static int inputIndex;
    private static int sequenceLength;
    private static int altHits;
    private static int altHitLimit;
    private static int timingGrade;
    private static int goodCount;
    private static int greatCount;
    private static int perfectCount;
    public static int bonusScore;
    private static boolean sequenceActive;
    private static boolean sequenceComplete;
    private static byte[] sequence;
    private static byte[] altSequence;
    private static byte[] inputMarks;
    private static long pressTime;
    private static long beatStartTime;
    private static int beatInterval;
    public static int viewWidth;
    public static int viewHeight;
    public static int[] homeScores;
    public static int[] awayScores;
    public static int[][] playerStats;
    public static int season;
    public static int week;
    public static int[] standings;
    public static int matchCount;
    public static MIDlet midlet;
    public static final int[][] COURT_SPOTS;
    public int actionState;
    private int waitTime;
    private int effectType;
    private int effectValue;
    private boolean effectReturning;
    private boolean started = false;
    private boolean ballLost;
    public static boolean reboundStarted;
    private int clockHold;
    private int stepCount;
    private int animFrame;
    private int animType;
    public int timeLeft;
    private int phaseTime;
    private int stateTime;
    public int gameClock;
    public int clockSeconds;
    public int shotClock;
    public int backcourtClock;
    public int laneClock;
    public int holdClock;
    private int attackDirection;
    private Actor[] actors;
    private Player controlledPlayer;
    public Player[] players;
    public static int homeTeam;
    public static int awayTeam;
    public static int userTeam;
    public static int possession;
    public static boolean looseBall;
    public static int quarter;
    public static boolean overtime;
    private static boolean ballInPlay;
    private static int ballState;
    private static int[] ballTarget;
    private static int[] ballPrev;
    private static int[] ballPos;
    private static int[] ballVel;
    private Actor ballActor;
    public Player jumpPlayer;
    public Player ballHandler;
    private int ballTeam;
    private int cameraOffsetX;
    private int cameraOffsetY;
    private int cameraSide;
    private int cameraMode = 0;
    public int cameraX;
    public int cameraY;
    private Actor cameraTarget;
    public int[] reboundSlots;
    private Player[][] reboundCandidates;

    // Advances the game clock and the violation clocks; returns true once the game is over.
    private boolean updateClock(int elapsed) {
        switch (clockMode) {
            case 1:
                if (clockRunning()) {
                    gameClock += elapsed;
                    clockHold -= clockHold > 0 ? elapsed : 0;
                    if (clockHold < 0) {
                        clockHold = 0;
                    }
                }
                break;
            case 2:
                {
                    int seconds = 0;
                    if (clockRunning()) {
                        gameClock -= elapsed;
                        clockHold -= clockHold > 0 ? elapsed : 0;
                        if (clockHold < 0) {
                            clockHold = 0;
                        }
                    }
                    break;
                }
            default:
                break;
        }
        phaseTime -= elapsed;
        int seconds = gameClock % 60000 / 1000;
        if (clockSeconds != 0 && clockSeconds != seconds) {
            clockSeconds = seconds;
            addPlayingTime(homeTeam, 1);
            addPlayingTime(awayTeam, 1);
        }
        shotClock -= shotClockRunning() ? elapsed : 0;
        backcourtClock -= backcourtClockRunning() ? elapsed : 0;
        laneClock -= laneClockRunning() ? elapsed : 0;
        holdClock -= elapsed;
        checkShotClock();
        checkBackcourt();
        checkLane();
        if (isGameOver()) {
            return true;
        }
        return false;
    }

    private void updateTimeout(int elapsed) {
        stateTime -= elapsed;
        int[] secondsLeft;
        (secondsLeft = new int[1])[0] = stateTime / 1000;
        updateScene();
        updateCamera(elapsed);
        tickState(elapsed);
        if (!started) {
            started = true;
        }
        for (int index = 0; index < 6; index++) {
            players[index].update(elapsed);
            players[index].move(0, 0, true, true);
            players[index].selected = false;
        }
        players[2].selected = true;
        players[5].selected = true;
        updateDepth();
    }

    // Keeps the ball with its handler and places the ball sprite beside him.
    private void followBallHandler() {
        ballPos[0] = ballHandler.getX() + 1;
        ballPos[1] = ballHandler.getY() + 1;
        ballPos[2] = ballHandler.getZ();
        if (ballHandler.side < 0) {
            int x = ballPos[0];
            int y = ballPos[1];
            int outsideLine = 0;
            if (y <= 22528) {
                outsideLine = 1;
            } else if (y >= 35840) {
                if (Main.abs(x) >= 18432) {
                    outsideLine = 1;
                }
            } else if (Main.abs(x) >= 18 * (y - 22528) / 13) {
                outsideLine = 1;
            }
            if (outsideLine != 0) {
                setShotZone(false, true);
            }
        }
        Actor actor;
        int offsetX = !(actor = ballHandler.actor).flipped ? ballHandler.x + 3 : -ballHandler.x;
        int offsetY = ballHandler.y;
        ballActor.setFrame(54, 0, 7, 7, offsetX, offsetY);
    }

    private void updateCamera(int elapsed) {
        switch (getPhase()) {
            case 3:
                cameraTarget = ballHandler.actor;
                break;
            default:
                cameraTarget = ballActor;
                cameraMode = 2;
                break;
        }
        moveCamera();
    }

    private void updatePossession(int elapsed) {
        updateInput(elapsed);
        ballLost = false;
        if (ballInPlay) {
            if (getBallY() * attackDirection < 0) {
                if (!reboundStarted) {
                    callBackcourt();
                }
            } else if (getPhase() == 3 && possession != -99 && !isCpuTeam(possession)) {
                reboundStarted = false;
            }
        }
        if (!ballInPlay) {
            loseBall();
            ballLost = true;
            if (possession == -99 || !isCpuTeam(possession)) {
                resetPlay();
                return;
            }
        }
        checkShot();
        if (getPhase() == 1 || getPhase() == 7) {
            reboundStarted = true;
            assignRebounders();
            pickLooseBallWinner();
        }
        possession = ballTeam;
        setPossession(possession);
    }

    private void updatePlayers(int elapsed) {
        if (possession != -99) {
            updateTeamAi(possession);
        }
        for (int index = 0; index < 6; index++) {
            players[index].think(elapsed);
        }
        for (int index = 0; index < 6; index++) {
            if (players[index].checksContact) {
                for (int other = 0; other < 6; other++) {
                    if (other != index && (players[index].home && !players[other].home || !players[index].home && players[other].home)) {
                        players[index].collide(players[other]);
                    }
                }
            }
            if (players[index].isActionOver()) {
                if (!players[index].resting) {
                    if (possession != -99 && !isCpuTeam(possession) && players[index].team != possession) {
                        turnover();
                    }
                } else {
                    players[index].setAction(false, null);
                }
            }
            players[index].update(elapsed);
        }
        if (possession != userTeam) {
            if (passHintShown) {
                Main.indicatorFlags &= ~1;
            }
            passHintShown = false;
            return;
        }
        if (!passHintDisabled) {
            int roll;
            if (Main.playCount < 10 && (roll = Main.random() % 100) >= 40) {
                return;
            }
            boolean free = false;
            int candidate = 0;
            while (candidate < 3) {
                if (!(free = players[candidate].isFree())) {
                    candidate++;
                    continue;
                }
                if (!passHintShown) {
                    hintTime = 0;
                    hintPlayer = candidate;
                }
                break;
            }
            passHintShown = free;
            if (passHintShown) {
                Main.indicatorFlags |= 1;
                return;
            }
            Main.indicatorFlags &= ~1;
            return;
        }
    }

    private void moveCamera() {
        int targetX = cameraTarget.posX;
        int targetY = cameraTarget.posY;
        int dx = cameraSide * 90 - targetX;
        int dy = cameraSide * 25 - targetY;
        int goalX = targetX + (Main.abs(dx) < 40 ? dx : dx > 0 ? 40 : -40);
        int goalY = targetY - (Main.abs(dy) < 60 ? dy : dy > 0 ? 60 : -60);
        if (cameraMode == 0) {
            cameraOffsetX = goalX;
            cameraOffsetY = goalY - cameraOffsetX / 5 * cameraSide;
        } else if (cameraMode == 2) {
            int distance;
            if ((distance = cameraOffsetX * cameraOffsetX + cameraOffsetY * cameraOffsetY) < 500) {
                cameraMode = 0;
            }
            cameraOffsetX = (3 * cameraOffsetX + goalX) / 4;
            cameraOffsetY = (3 * cameraOffsetY + goalY) / 4;
        }
        cameraX = 89 + cameraOffsetX;
        cameraY = -67 + cameraOffsetY;
        if (cameraX < 178) {
            cameraX = 178;
        }
        if (cameraX > 178) {
            cameraX = 178;
        }
        if (cameraY > -211) {
            cameraY = -211;
        }
        if (cameraY < -20) {
            cameraY = -20;
        }
    }

    private void animateActor() {
        if (getPhase() != 4 && getPhase() != 11) {
            if (getPhase() == 10 || getPhase() == 12) {
                animType = 2;
            }
        } else {
            animType = 1;
        }
        if (animType == 1 || animType == 2) {
            int last = actors.length - 1;
            if (animFrame < 13) {
                if (animFrame == 5 && popupType == 6) {
                    if (popupChoice == 1) {
                        confirmPopup();
                    } else if (popupChoice == 4) {
                        setBallState(5);
                    }
                }
                animFrame++;
            } else {
                animFrame = 0;
                animType = 0;
            }
            short frame;
            if ((frame = actors[last].animation.sequences[animType][animFrame]) == -1) {
                animFrame = 0;
                animType = 0;
                frame = 0;
            }
            actors[last].showFrame(frame);
        }
    }

    private void updateBallFlight(int elapsed) {
        for (int axis = 0; axis < 3; axis++) {
            ballPrev[axis] = ballPos[axis];
            ballPos[axis] += ballVel[axis] * elapsed >> 10;
        }
        if (ballState != 6) {
            applyBallGravity(elapsed);
        }
        checkBallBounds();
        ballActor.setFrame(54, 0, 7, 7, 3, 3);
    }

    private void switchControl() {
        if (ballTeam == userTeam && getPhase() == 3) {
            controlledPlayer.setControlled(false);
            controlledPlayer = ballHandler;
            controlledPlayer.setControlled(true);
        }
    }

    private void updateEffect(int elapsed) {
        switch (effectType) {
            case 3:
                if (effectValue != 0) {
                    int step;
                    if ((step = 300 * elapsed) >= effectValue) {
                        effectValue = 0;
                        break;
                    }
                    effectValue -= step;
                    return;
                }
                break;
            case 4:
            case 8:
                if (effectValue != 0) {
                    int step;
                    if ((step = 250 * elapsed) >= effectValue) {
                        effectValue = 0;
                        break;
                    }
                    effectValue -= step;
                    return;
                }
                break;
            case 9:
                if (effectValue >= 0) {
                    int step = 200 * elapsed;
                    if (!effectReturning) {
                        if (step >= effectValue) {
                            effectValue = -2;
                            break;
                        }
                        effectValue -= step;
                        return;
                    }
                    if (step >= effectValue) {
                        effectValue = 0;
                        break;
                    }
                    effectValue -= step;
                    return;
                }
                if (!effectReturning) {
                    if (effectValue < -500) {
                        effectValue = -1;
                        break;
                    }
                    if (effectValue < -1) {
                        effectValue -= elapsed;
                        break;
                    }
                    if (effectValue == -1) {
                        effectReturning = true;
                        effectValue = 245760;
                    }
                }
                break;
            default:
                break;
        }
        if (waitTime > elapsed) {
            waitTime -= elapsed;
            return;
        }
        waitTime = 0;
    }

    private void tickState(int elapsed) {
        actionState = 0;
        timeLeft -= elapsed;
        stepCount--;
    }

    private static void tickPassHint(int elapsed) {
        if (!passHintShown) {
            return;
        }
        hintTime += elapsed;
    }

    // Picks one rebounder per side: the one whose number matches, else the nearest to the landing point.
    private void assignRebounders() {
        try {
            int bestDistance = 9999999;
            int nearest = -1;
            if (reboundSlots[0] == -1) {
                for (int index = 0; index < 3; index++) {
                    Player candidate;
                    if ((candidate = reboundCandidates[0][index]).number == getBallOwnerNumber()) {
                        reboundSlots[0] = index;
                        candidate.selected = true;
                        candidate.setPosition(getLandingX(), getLandingY(), 0);
                        break;
                    }
                    int candidateX = candidate.getX();
                    int candidateY = candidate.getY();
                    int dx = getLandingX() - candidateX >> 10;
                    int dy = getLandingY() - candidateY >> 10;
                    int distance;
                    if ((distance = dx * dx + dy * dy) < bestDistance) {
                        nearest = index;
                        bestDistance = distance;
                    }
                }
            }
            if (reboundSlots[0] == -1) {
                reboundSlots[0] = nearest;
                reboundCandidates[0][nearest].selected = true;
                reboundCandidates[0][nearest].setPosition(getLandingX(), getLandingY(), 0);
            }
            int otherBestDistance = 9999999;
            int otherNearest = -1;
            if (reboundSlots[1] == -1) {
                for (int index = 0; index < 3; index++) {
                    Player candidate;
                    if ((candidate = reboundCandidates[1][index]).number == getBallOwnerNumber() && reboundSlots[1] == -1) {
                        reboundSlots[1] = index;
                        candidate.selected = true;
                        candidate.setPosition(getLandingX(), getLandingY(), 0);
                        break;
                    }
                    int candidateX = candidate.getX();
                    int candidateY = candidate.getY();
                    int dx = getLandingX() - candidateX >> 10;
                    int dy = getLandingY() - candidateY >> 10;
                    int distance;
                    if ((distance = dx * dx + dy * dy) < otherBestDistance) {
                        otherNearest = index;
                        otherBestDistance = distance;
                    }
                }
            }
            if (reboundSlots[1] != -1) {
                return;
            }
            reboundSlots[1] = otherNearest;
            reboundCandidates[1][otherNearest].selected = true;
            reboundCandidates[1][otherNearest].setPosition(getLandingX(), getLandingY(), 0);
            return;
        } catch (Exception ignored) {
            return;
        }
    }

    // Chooses, weighted at random, which nearby player gets the loose ball.
    private void pickLooseBallWinner() {
        Player[] nearby = new Player[3];
        int count = 0;
        int ballX = getBallX();
        int ballY = getBallY();
        for (int index = 0; index < 6 && count < 3; index++) {
            if (players[index].role == 7) {
                int playerX = players[index].getX();
                int playerY = players[index].getY();
                int dx = ballX - playerX >> 10;
                int dy = ballY - playerY >> 10;
                int distance;
                if ((distance = dx * dx + dy * dy) < 16) {
                    nearby[count] = players[index];
                    count++;
                }
            }
        }
        if (count > 0) {
            int jump = 0;
            if (getPhase() == 7) {
                jump = 1;
            }
            int total = 0;
            int[] weights = new int[3];
            for (int n = 0; n < count; n++) {
                weights[n] += n > 0 ? weights[n - 1] : 0;
                weights[n] += nearby[n].weight;
                total += weights[n];
            }
            int roll = Main.random() % total;
            int lower = 0;
            int winner = 0;
            for (int n = 0; n < count; n++) {
                if (roll < weights[n] && roll > lower) {
                    winner = n;
                }
                lower += weights[n];
            }
            if (jump != 0) {
                setBallState(0);
                jumpPlayer = nearby[winner];
                launchBall(nearby[winner].side * -3000, nearby[winner].side * -18000, 3000);
                return;
            }
            actionState = 2;
            nearby[winner].setHasBall(true);
            nearby[winner].startAction();
            giveBall(nearby[winner]);
            if (nearby[winner].team != possession) {
                turnover();
                return;
            }
            looseBall = false;
            return;
        }
    }

    private boolean isScored(int x, int y, int z) {
        if (ballState == 9 && passedRim()) {
            return true;
        }
        if (x > -2048 && x < 2048 && y > 38912 && y < 45056 && passedRim()) {
            return true;
        }
        return false;
    }

    // True when the ball has just dropped through the rim height.
    private static boolean passedRim() {
        if (ballPrev[2] > 72704 && ballPos[2] <= 72704) {
            return true;
        }
        return false;
    }

    private static boolean isInZone(int x, int y, int z) {
        if (x > -10240 && x < 10240 && y > 43520 && z > 60416 && z < 101376) {
            return true;
        }
        return false;
    }

    private static void predictLanding() {
        int steps = Main.random(6);
        ballTarget[0] = ballPos[0] + 3 * ballVel[0] * steps / 4;
        ballTarget[1] = ballPos[1] + 3 * ballVel[1] * steps / 4;
    }

    // Looks up the selected roster in the level's two lists of triples; sets rosterMatch to 1 or 2 on a match.
    private static void loadRosterMatch() {
        Object first = null;
        Object second = null;
        DataInputStream stream = null;
        byte[] wanted = new byte[3];
        int index = 0;
        while (true) {
            if (index >= 3) {
                Vector vector = new Vector<>();
                rosterMatch = 0;
                done: {
                    matched: {
                        try {
                            try {
                                int count;
                                byte[][] firstSet = new byte[count = (stream = new DataInputStream("".getClass()
                                        .getResourceAsStream(new StringBuffer("/").append(levelFile).append(".zh").toString())))
                                        .read()][3];
                                int row = 0;
                                while (true) {
                                    if (row >= count) {
                                        int entry = 0;
                                        firstLoop: while (true) {
                                            if (entry < firstSet.length) {
                                                vector.removeAllElements();
                                                int column = 0;
                                                while (true) {
                                                    if (column >= firstSet[entry].length) {
                                                        int slot = 0;
                                                        while (true) {
                                                            if (slot >= 3) {
                                                                if (vector.size() <= 0) {
                                                                    rosterMatch = 1;
                                                                    break;
                                                                }
                                                                entry++;
                                                                continue firstLoop;
                                                            }
                                                            int position = vector.size() - 1;
                                                            while (true) {
                                                                if (position >= 0) {
                                                                    int value = (Integer) vector.elementAt(position);
                                                                    if (wanted[slot] != value) {
                                                                        position--;
                                                                        continue;
                                                                    }
                                                                    vector.removeElementAt(position);
                                                                }
                                                                slot++;
                                                                break;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    vector.addElement(new Integer(firstSet[entry][column]));
                                                    column++;
                                                }
                                            }
                                            if (rosterMatch != 0) {
                                                break matched;
                                            }
                                            int secondCount;
                                            byte[][] secondSet = new byte[secondCount = stream.read()][3];
                                            int secondRow = 0;
                                            while (true) {
                                                if (secondRow >= secondCount) {
                                                    int secondEntry = 0;
                                                    secondLoop: while (true) {
                                                        if (secondEntry >= secondSet.length) {
                                                            break done;
                                                        }
                                                        vector.removeAllElements();
                                                        int column = 0;
                                                        while (true) {
                                                            if (column >= secondSet[secondEntry].length) {
                                                                int slot = 0;
                                                                while (true) {
                                                                    if (slot >= 3) {
                                                                        if (vector.size() <= 0) {
                                                                            rosterMatch = 2;
                                                                            break done;
                                                                        }
                                                                        secondEntry++;
                                                                        continue secondLoop;
                                                                    }
                                                                    int position = vector.size() - 1;
                                                                    while (true) {
                                                                        if (position >= 0) {
                                                                            int value = (Integer) vector.elementAt(position);
                                                                            if (wanted[slot] != value) {
                                                                                position--;
                                                                                continue;
                                                                            }
                                                                            vector.removeElementAt(position);
                                                                        }
                                                                        slot++;
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            vector.addElement(new Integer(secondSet[secondEntry][column]));
                                                            column++;
                                                        }
                                                    }
                                                }
                                                int column = 0;
                                                while (true) {
                                                    if (column >= 3) {
                                                        secondRow++;
                                                        break;
                                                    }
                                                    secondSet[secondRow][column] = stream.readByte();
                                                    column++;
                                                }
                                            }
                                        }
                                    }
                                    int column = 0;
                                    while (true) {
                                        if (column >= 3) {
                                            row++;
                                            break;
                                        }
                                        firstSet[row][column] = stream.readByte();
                                        column++;
                                    }
                                }
                            } catch (Exception ignored) {
                                break done;
                            }
                        } catch (Throwable error) {
                            try {
                                if (stream != null) {
                                    stream.close();
                                }
                            } catch (Exception ignored) {}
                            throw error;
                        }
                    }
                    try {
                        stream.close();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                try {
                    if (stream == null) {
                        return;
                    }
                    stream.close();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            wanted[index] = (byte) (selectedRoster[index] + 1);
            index++;
        }
    }

    // Pulls the ball down and lets it bounce off the floor with damping.
    private static void applyBallGravity(int elapsed) {
        int gravity = 96000;
        if (ballPos[2] > 0) {
            ballVel[2] -= gravity * elapsed >> 10;
        }
        if (ballPos[2] < 0) {
            if (ballVel[2] >= -(gravity / 2)) {
                ballVel[2] = 0;
                ballVel[0] = 0;
                ballVel[1] = 0;
            } else {
                ballVel[2] = -(3 * ballVel[2] / 5);
                ballVel[0] = ballVel[0] * 3 / 5;
                ballVel[1] = ballVel[1] * 3 / 5;
            }
            if (ballState != 5) {
                ballState = 0;
            }
            ballPos[2] = 0;
        }
    }

    // Checks a key press against the current input sequence and grades the timing of the final press.
    private void handleRhythmKey(int key) {
        int expected = -1;
        int alternate = -1;
        switch (key) {
            case 8192:
                expected = 0;
                alternate = 1;
                break;
            case 16384:
                expected = 1;
                alternate = 0;
                break;
            case 32768:
                expected = 2;
                alternate = 3;
                break;
            case 65536:
                expected = 3;
                alternate = 2;
                break;
            case 131072:
                if (sequenceActive) {
                    if (!sequenceComplete) {
                        missBeat();
                        sequenceLength = 0;
                    } else {
                        long target = beatStartTime + beatInterval;
                        if (pressTime >= target - 100L && pressTime <= target + 100L) {
                            timingGrade = 2;
                            perfectCount++;
                            bonusScore += 50 * sequenceLength;
                            showEffect(0);
                            sound.play(1, false);
                        } else if (pressTime >= target - 200L && pressTime <= target + 200L) {
                            timingGrade = 1;
                            greatCount++;
                            bonusScore += 20 * sequenceLength;
                            showEffect(0);
                            sound.play(1, false);
                        } else if (pressTime >= target - 300L && pressTime <= target + 400L) {
                            timingGrade = 0;
                            goodCount++;
                            bonusScore += 10 * sequenceLength;
                            showEffect(0);
                            sound.play(1, false);
                        } else {
                            missBeat();
                        }
                    }
                    nextBeat();
                }
                break;
            default:
                break;
        }
        if (expected >= 0 && alternate >= 0 && inputIndex < sequenceLength) {
            if (altHits < altHitLimit && altSequence[inputIndex] >= 0) {
                if (altSequence[inputIndex] == expected || altSequence[inputIndex] == alternate) {
                    inputMarks[inputIndex] = 0;
                    if (altSequence[inputIndex] == expected) {
                        altHits++;
                    }
                    inputIndex++;
                    if (inputIndex >= sequenceLength) {
                        sequenceComplete = true;
                    }
                    return;
                }
            } else if (sequence[inputIndex] == expected) {
                inputMarks[inputIndex] = 0;
                inputIndex++;
                if (inputIndex >= sequenceLength) {
                    sequenceComplete = true;
                }
                return;
            }
            failBeat();
        }
    }
}

package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import main.Main;

public final class GameCanvas extends Canvas {
    private static int nextState;
    private static int nextPhase;
    private static Vector objectList;
    private static Graphics bufferGraphics;
    private static DirectGraphics directGraphics;
    private static String currentText;
    private static int frameCounter = 0;
    private static int frameRate = 0;
    private static long lastTime = 0L;
    public static final Font font = Font.getFont(0, 0, 8);
    public static final byte charWidth = (byte) GameCanvas.font.charWidth('\u56fd');
    public static final byte fontHeight = (byte) GameCanvas.font.getHeight();

    private static final String[] levelNames;
    private static Image ballImage;
    private static Image backgroundImage;
    private static Image courtBackground;
    private static Image bottomBar;
    private static Image arrowImage;
    private static Image bgImage;
    private static Image arrowImage2;
    private static Image bgSideImage;
    private static Image buttonImage;
    private static Image iconImage3;
    private static Image iconImage4;
    private static Image iconImage5;
    private static Image iconImage6;
    private static Image iconImage;
    private static Image barFrame;
    private static Image barIcon;
    private static Image iconImage10;
    private static Image crowdImage;
    private static Image fontImage;
    private static Image backboardImage;
    private static Image iconImage14;
    private static Image colonImg;
    private static Image bannerImage;
    private static Image dialogImage;
    private static Image cloudBack;
    private static Image buttonImage2;
    private static Image duiyuanImage;
    private static Image cursorImage;
    private static Image arrowDownImage;
    private static Image dotImage;
    private static Image aboardImg;
    private static Image barImage;
    private static Image bannerImage2;
    private static Image defenImg;
    private static Image bannerDigits;
    private static Image courtBackImage;

    public static byte accessFlag;
    private static byte courtIndex;
    public static byte awayTeam;
    public static byte[] codes;
    public static String[] codeStrings;
    public static byte homeScore2;
    public static byte awayScore2;
    public static byte clutchType;
    public static byte[] levelData;

    public static byte[] ballData;
    public static int activeIndex;
    public static int cameraX2;
    public static int awayScore3;
    public static int clutchCooldown;
    public static int clutchShotType;
    public static int ballX3;
    public static int viewY;
    public static int[] energyCap;
    public static int[] clearTimes;
    public static int[][] courtZones;
    public static int ballX;
    public static int ballY;
    public static int[] ballVelocity;
    public static int ballSpin;
    public static MIDlet midlet;

    private static final int[] playDurations;

    public int actionStep;
    private int homeScoreDisplay;
    private boolean needsRedraw;
    private int animTick;
    private boolean hasTimeout;
    private boolean hasFoul;
    private boolean hasBlock;
    public static boolean isInitialised;
    private boolean clutchArmed;
    private boolean isFreeThrow;
    private int eventX;
    public int activePlayerIndex;
    private int frameTicks;
    public int homeActive;
    public int attack;
    public int defense;
    public int awayBench;
    public int cursorY;
    public int awayCaptain;
    private int ballX2;
    private Player2 ballSprite;
    public Player2[] players;
    public static int homeTeamIndex;
    public static int awayTeamIndex;
    public static int userTeamIndex;
    public static int activeTeamIndex;
    public static boolean bonusFlag;
    public static boolean debugFlag;
    private static boolean isLoaded;
    private static boolean ballInBounds;
    private static boolean ballReleased;
    private static byte netState;
    private static int ballState2;
    private static int[] ballTarget;
    private static int[] ballPosition;
    private static int[] ballVelocity2;
    private Actor backdrop;
    public Player2 currentPlayer;
    public Player2 ballCarrier;
    private int arrowX;
    public int cameraX;
    public int cameraY;
    public int[] counters;
    private boolean[] keyDown;
    private int[] keyTicks;
    private int[] keyRepeat;
    private int[] keyDelay;
    private int[] keyStep;
    private int[] keyLimit;

    private int[][] comboTable;
    private int comboIndex;

    private Player2[][] teamPlayers;

    private void startGame() {
        System.out.println("StartGame Begin BallState=" + ballState2);
        hasFoul = false;

        homeActive = 1;
        ballX2 = 1;
        activeTeamIndex = 0;
        if (activeTeamIndex == userTeamIndex) {
            keyDelay[activeTeamIndex] = 15;
        } else {
            keyDelay[activeTeamIndex] = 11;
        }

        resetPossession();
        comboIndex = homeActive;
        if (hasTimeout) {
            ballSprite = players[2];
        } else {
            ballSprite = players[5];
        }
        ballSprite.setEngaged(true);
        ballY += Main.randomNonNegative() % 3 + 2;
        ballVelocity[0] += Main.randomNonNegative() % 1000 > 800 ? 2 : 0;
        System.out.println("StartGame End:  BallState=" + ballState2);
    }

    private void resetPossession() {
        bonusFlag = false;
        activePlayerIndex = 0;
        homeScoreDisplay = 0;
        eventX = 1;

        for (int i = 0; i < 6; i++) {
            players[i].resetAttack();
            players[i].onField = false;
            players[i].setOnField(false);
            players[i].resetPosition();
        }
        if (activeTeamIndex == 0 || activeTeamIndex == 1) {
        } else {
            activeTeamIndex = 0;
        }
        int start = getUnitIndex(activeTeamIndex);
        for (int i = start; i < start + 3; i++) {
            players[i].onField = true;
        }
        ballX2 = getUnitWeight(activeTeamIndex);
        setBallVelocity(0, 0, 0);
        setBallPosition(8192, -3072, 0);
        setBallCarrier((Player2) null);
        setBallState(5);
        isInitialised = true;
        arrowX = activeTeamIndex;
        if (activeTeamIndex == userTeamIndex) {
            setOffensePlay(activeTeamIndex, 15);
        } else {
            setOffensePlay(activeTeamIndex, 11);
        }

        setPlayStep(activeTeamIndex, 1);
        comboIndex = homeActive;

        resetPlayTimer();
        resetInboundsTimer();
        resetPossessionTimer();
        applyGameMode();
        loadLevelData();
        playMusic(6 + (courtIndex - 1), -1);
    }

    private void clearPauseRequest() {
        if (!this.isFreeThrow) {
            return;
        }
        this.isFreeThrow = false;
    }

    private void applyGameMode() {
        switch (accessFlag) {
            case (byte) 1:
                attack = 0;
                return;
            case (byte) 2:
                attack = 180000;
                break;
            default:
                break;
        }
    }

    public static void setBallVelocity(int i, int j, int k) {
        ballVelocity2[0] = i;
        ballVelocity2[1] = j;
        ballVelocity2[2] = k;
    }

    public static void setBallPosition(int i, int j, int k) {
        ballPosition[0] = i;
        ballPosition[1] = j;
        ballPosition[2] = k;
    }

    public final void setBallCarrier(Player2 player2) {
        if (player2 != null) {
            ballState2 = 3;
            arrowX = player2.playerId;
        }
        ballCarrier = player2;
        if (ballCarrier != null) {
            currentPlayer = ballCarrier;
            ballReleased = false;
        }
    }

    private static void setBallTarget(int i, int j) {
        ballTarget[0] = i;
        ballTarget[1] = j;
    }

    public static int getBallTargetAxis(int i) {
        return ballTarget[i];
    }

    public static void setBallState(int i) {
        ballState2 = i;
        debugFlag = false;
    }

    public static void setShotMade(boolean shotMade) {
        isLoaded = shotMade;
    }

    public static void addEnergy(int i, int j) {
        if (clearTimes[i] >= energyCap[i]) {
            return;
        }
        clearTimes[i] += j;
    }

    private void addFoulCount(int i, int j) {
        comboTable[i][comboIndex] += j - 1;
        codes[i] += j - 1;
        codeStrings[i] = new StringBuffer().append(String.valueOf(codes[i] / 10)).append(codes[i] % 10).toString();
    }

    public final void addTeamPoints(int team, int i) {
        keyRepeat[team] += i;
    }

    private int getAttackDirection(int i) {
        if (i == homeTeamIndex) {
            if (homeActive < 3) {
                return 1;
            }
            return -1;
        }
        if (homeActive < 3) {
            return -1;
        }
        return 1;
    }

    private void handleOutbound() {
        System.out.println("DoAfterOB Begin BallState=" + ballState2 + "; Outbound: " + getBallTargetAxis(0) + "," + getBallTargetAxis(1));
        setBallVelocity(0, 0, 0);
        setBallCarrier((Player2) null);
        setBallState(5);
        activeTeamIndex = currentPlayer.playerId;
        addTeamPoints(activeTeamIndex, 1);
        ballX2 = getAttackDirection(activeTeamIndex);
        switchOffenseTeam();
        arrowX = activeTeamIndex;
        bonusFlag = false;
        setBallVelocity(0, 0, 0);
        setBallPosition(8192, -3072, 0);
        setBallCarrier((Player2) null);
        setBallState(5);

        for (int i = 0; i < 6; i++) {
            if (players[i].state == 4) {
                players[i].state = 0;
            }
        }

        if (activeTeamIndex == userTeamIndex) {
            setOffensePlay(homeTeamIndex, 15);
        } else {
            setOffensePlay(awayTeamIndex, 11);
        }

        isInitialised = true;
        resetPlayTimer();
        resetInboundsTimer();
        resetPossessionTimer();
        eventX = 1;
        resetButtons();
        System.out.println("DoAfterOB End:  BallState=" + ballState2);
    }

    private void handleInboundViolation() {
        System.out.println("DoAfterInbndViolation Begin BallState=" + ballState2);
        resetButtons();
        setBallTarget(8192, -3072);
        handleOutbound();
        System.out.println("DoAfterInbndViolation End:  BallState=" + ballState2);
    }

    private void handleBackCourtViolation() {
        System.out.println("DoAfterBackCourtViolation Begin BallState=" + ballState2);
        for (int i = 0; i < 6; i++) {
            if (players[i].state == 4) {
                players[i].state = 0;
            }
        }
        resetButtons();
        setBallTarget(8192, -3072);
        handleOutbound();
        System.out.println("DoAfterBackCourtViolation End:  BallState=" + ballState2);
    }

    private void handleHalfCourtViolation() {
        System.out.println("DoAfterHalfCourtViolation Begin BallState=" + ballState2);
        for (int i = 0; i < 6; i++) {
            if (players[i].state == 4) {
                players[i].state = 0;
            }
        }
        resetButtons();
        setBallTarget(8192, -3072);
        handleOutbound();
        System.out.println("DoAfterHalfCourtViolation End:  BallState=" + ballState2);
    }

    private void handleShotClockViolation() {
        System.out.println("DoShotClockViolation Begin BallState=" + ballState2);
        resetButtons();
        setBallTarget(8192, -3072);
        handleOutbound();
        for (int i = 0; i < 6; i++) {
            if (players[i].state == 4) {
                players[i].state = 0;
            }
        }
        System.out.println("DoShotClockViolation End:  BallState=" + ballState2);
    }

    // Remembers where the ball left the court when it goes out of bounds.
    private static boolean updateBallInBounds() {
        if (Main.abs(ballPosition[0]) + 512 > 25600) {
            if (ballInBounds) {
                ballTarget[0] = ballPosition[0];
                ballTarget[1] = ballPosition[1];
            }
            ballInBounds = false;
        } else if (ballPosition[1] >= 0 && ballPosition[1] <= 48129) {
            ballInBounds = true;
        } else {
            if (ballInBounds) {
                ballTarget[0] = ballPosition[0];
                ballTarget[1] = ballPosition[1];
            }
            ballInBounds = false;
        }
        return ballInBounds;
    }

    private boolean isClutchShotAllowed() {
        if (getTeamCount() == 5 && activeTeamIndex == awayTeamIndex && clutchArmed) {
            int levelDiff = Main.abs(getLevel(homeTeamIndex) - getLevel(awayTeamIndex));
            if (accessFlag == 2 && attack > 120000) {
                levelDiff += 15;
            }
            if (isPaused() || levelDiff <= 3) {
                return true;
            }
        }
        clutchArmed = false;
        return false;
    }

    private boolean isTransitionActive() {
        if (hasBlock && getTeamCount() == 3) {
            return true;
        }
        return false;
    }

    private boolean isPlayReady() {
        if (isInitialised && !hasBlock && getTeamCount() == 3 && !isDefensivePlay(activeTeamIndex)) {
            return true;
        }
        return false;
    }

    private boolean hasOffense() {
        if (activeTeamIndex != -99 && !isDefensivePlay(activeTeamIndex)) {
            return true;
        }
        return false;
    }

    private boolean isFreeDefense() {
        if (activeTeamIndex == -99 || !isDefensivePlay(activeTeamIndex)) {
            return true;
        }
        if (eventX == 1 || accessFlag == 2 && attack < 120000) {
            return false;
        }
        return true;
    }

    private void checkInboundsTimeout() {
        if (hasBlock && activeTeamIndex != -99 && isDefensivePlay(activeTeamIndex) && awayCaptain <= 0) {
            handleInboundViolation();
        }
    }

    private void checkPlayClockExpired() {
        if (isInitialised && cursorY <= 0) {
            handleHalfCourtViolation();
        }
    }

    private boolean checkEndOfPeriod() {
        int leftLevel;
        int rightLevel;
        if (accessFlag == 1) {
            leftLevel = getLevel(homeTeamIndex);
            rightLevel = getLevel(awayTeamIndex);
            if (homeActive == 1 && (leftLevel >= 6 || rightLevel >= 6)) {
                resetGameClock();
            }
            if (leftLevel >= 20 || rightLevel >= 20) {
                if (!hasFoul) {
                    scoreBasket();
                }
                return true;
            }
            if (leftLevel >= 12 || rightLevel >= 12) {
                int j3;
                if ((j3 = leftLevel - rightLevel) < -1 || j3 > 1) {
                    if (!hasFoul) {
                        scoreBasket();
                    }
                    return true;
                }
            }
        } else if (accessFlag == 2 && attack <= 700) {
            switch (getTeamCount()) {
                case 2:
                case 4:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    break;
                default:
                    if (getStatTotalC() <= 2048) {
                        if (homeActive != 1 && homeActive != 3) {
                            if (!hasFoul) {
                                scoreBasket();
                            }
                            return true;
                        }
                        resetGameClock();
                    }
                    break;
            }
        }
        return false;
    }

    private void updateShotClock() {
        if (awayBench <= 750) {
            resetPossessionTimer();
            switch (getTeamCount()) {
                case 2:
                case 4:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    break;

                default:
                    handleShotClockViolation();
                    break;
            }
        } else if (ballReleased) {
            resetPossessionTimer();
        }
    }

    private void clearPlayerVelocities() {
        int index = 3;
        if (awayTeamIndex == activeTeamIndex) {
            index = 0;
        }
        if (players[index].getPosY() * -ballX2 > 0) {
            players[index].setPosition(0, 0, 0);
        }
        if (players[index + 1].getPosY() * -ballX2 > 0) {
            players[index + 1].setPosition(0, 0, 0);
        }
    }

    public final boolean isDefensivePlay(int play) {
        switch (keyDelay[play]) {
            case 11:
            case 15:
            case 16:
            case 17:
                return true;
            case 12:
            case 13:
            case 14:
            default:
                return false;
        }
    }

    private void checkTurnover() {
        if (activeTeamIndex == -99 || !isFlagged(activeTeamIndex)) {
            return;
        }
        executeTurnover();
    }

    private void handleBallCollisions() {
        int j = Main.abs(ballPosition[0]);
        int k = Main.abs(ballPosition[1]);
        int i1 = Main.abs(ballPosition[2]);
        if (isNearGoal(j, k, i1)) {
            if (isLoaded) {
                bonusFlag = false;
                if (ballState2 == 9) {
                    ballState2 = 11;
                } else {
                    ballState2 = 4;
                }
                ballPosition[2] = 409600;
                addSelectedId(95);
                actionStep = 5;
            } else {
                int j1;
                if ((j1 = Main.randomNonNegative() % 100) < 50) {
                    applyPassVelocity(5);
                } else {
                    applyPassVelocity(6);
                }
                counters[0] = -1;
                counters[1] = -1;
                if ((j1 = Main.randomNonNegative() % 100) > 75) {
                    bonusFlag = true;
                }
                ballState2 = 1;
                computeSpawnPoint();
            }
            ballReleased = true;
        }
        if (inScoringZone(j, k, i1)) {
            int k1 = 1;
            if (ballPosition[1] < 0) {
                k1 = -1;
            }
            ballVelocity2[1] = -(3 * ballVelocity2[1] / 5);
            ballPosition[1] = k1 * 43520;
            computeSpawnPoint();
        }
    }

    /**
     * Randomly triggers a clutch shot for the away team once its meter is full.
     */
    private boolean tryCpuClutchShot() {
        int h_away = awayTeamIndex;
        int r = (Main.randomNonNegative() % 1000);
        if (clearTimes[h_away] >= energyCap[h_away] && r > 800) {
            int selectedCutchShot = courtZones[h_away][Main.randomNonNegative() % courtZones[h_away].length];
            switch (selectedCutchShot) {
                case 1:
                    if (arrowX != h_away) {
                        return enableClutchShot(h_away, selectedCutchShot);
                    }
                    break;

                case 2:
                case 3:
                case 4:
                case 5:
                    if (arrowX == h_away) {
                        return enableClutchShot(h_away, selectedCutchShot);
                    }
                    break;

                default:
                    break;
            }
        }
        return false;
    }

    private boolean enableClutchShot(int team, int selectedClutchShot) {
        if (clearTimes[team] >= energyCap[team] && getTeamCount() == 3 && clutchCooldown <= 0 && !isDefensivePlay(homeTeamIndex) && !isDefensivePlay(awayTeamIndex) && ballCarrier != null
                && ballCarrier.state != 10 && ballCarrier.state != 8 && ballCarrier.state != 3) {
            clutchCooldown = 1;
            ballX3 = 0;

            clutchShotType = selectedClutchShot;
            if (selectedClutchShot == 2 || selectedClutchShot == 3
                    || selectedClutchShot == 4 || selectedClutchShot == 5) {
                if (getUnitWeight(team) != 1) {
                    changeTeam(false, true);
                }
            }
            System.out.println("EnableClutchShot: w_iClutchShotType=" + clutchShotType);
            clearTimes[team] = 0;
            viewY = team;
            Main.flag |= 2;
        }
        return true;
    }

    private void resetPlayerFlags() {
        for (int i2 = 0; i2 < 6; i2++) {
            players[i2].pushTimer = 0;
        }
    }

    private void changeTeam(boolean changeActiveTeam, boolean changeOffenseDir) {
        System.out.println("TeamChange Begin BallState=" + ballState2 + "; ActiveTeamIndex=" + activeTeamIndex + "; UserTeamIndex=" + userTeamIndex + "; OffenseDir=" + ballX2 + "; " + changeActiveTeam + "," + changeOffenseDir);
        if (changeOffenseDir) {
            changeOffenseDirection();
        }
        if (changeActiveTeam) {
            toggleActiveTeam();
        }
        ballX2 = getUnitWeight(activeTeamIndex);
        System.out.println("TeamChange End OffenseDir=" + ballX2 + "; ActiveTeamIndex=" + activeTeamIndex + "; HomeTeamIndex=" + homeTeamIndex);
    }

    private void changeOffenseDirection() {
        int h_offenseTeam = findTeamFor(1);
        System.out.println("ChangeOffenseDir: OffenseTeam=" + h_offenseTeam);

        for (int i1 = 0; i1 < 3; i1++) {
            players[i1 + 3 * h_offenseTeam].side = -1;
            players[((i1 + 3 * h_offenseTeam + 3) % 6)].side = 1;
        }

    }

    private static void toggleActiveTeam() {
        activeTeamIndex = (activeTeamIndex == 1 ? 0 : 1);
    }

    private void applyPassVelocity(int passType) {
        netState = (byte) passType;
        int h_velZ = 0;
        int h_velY = 0;
        switch (passType) {
            case 4:
            case 5:
                h_velZ = -4;
                h_velY = 55;
                break;

            case 6:
            case 7:
                h_velZ = 4;
                h_velY = 55;
                break;

            default:
                break;
        }
        if (ballVelocity2[1] > 0) {
            setBallVelocity(h_velZ << 10, 0, h_velY << 10);
            return;
        } else {
            setBallVelocity(-h_velZ << 10, 0, h_velY << 10);
            return;
        }
    }

    private void switchPossessionInbound() {
        int h_offenseTeam = findTeamFor(ballX2);
        if ((h_offenseTeam == userTeamIndex && ballX2 == 1) || (h_offenseTeam != userTeamIndex && ballX2 == -1)) {
            activeTeamIndex = userTeamIndex;
        } else {
            activeTeamIndex = userTeamIndex == 1 ? 0 : 1;
        }
        notifyAi();
        bonusFlag = false;
        clearPlayerVelocities();
        addFoulCount(h_offenseTeam, getModeValue());
        addEnergy(h_offenseTeam, 15);
        setBallVelocity(0, 0, 0);
        setBallPosition(8192, -3072, 0);
        setBallCarrier((Player2) null);
        setBallState(5);
        switchOffenseTeam();
        resetPlayerFlags();
        arrowX = activeTeamIndex;
        if (activeTeamIndex == userTeamIndex) {
            setOffensePlay(activeTeamIndex, 15);
        } else {
            setOffensePlay(activeTeamIndex, 11);
        }

        resetPlayTimer();
        resetInboundsTimer();
        resetPossessionTimer();
        clutchArmed = true;
        eventX = 0;
    }

    private void resetInboundsTimer() {
        awayCaptain = 7000;
    }

    private void resetPlayTimer() {
        cursorY = 10000;
    }

    private void resetPossessionTimer() {
        awayBench = 24200;
    }

    private void executeTurnover() {
        System.out.println("DoTurnOver Begin BallState=" + ballState2);
        resetButtons();

        changeTeam(true, false);

        activeTeamIndex = arrowX;
        setCurrentTeam(activeTeamIndex);
        setFlag(homeTeamIndex, false);
        setFlag(awayTeamIndex, false);

        if (getStatTotalB() * ballX2 > -5) {
            setOffensePlay(activeTeamIndex, 13);
        } else {
            setOffensePlay(activeTeamIndex, 14);
        }
        isInitialised = true;

        resetPossessionTimer();
        resetPlayTimer();
        System.out.println("DoTurnOver End:  BallState=" + ballState2);
    }

    private void resetGameClock() {
        attack = 0;
        resetButtons();
        nextState = -1;
        nextPhase = (2);
    }

    private void scoreBasket() {
        if (getLevel(1) > getLevel(0) && !hasTimeout
                || getLevel(0) > getLevel(1) && hasTimeout) {
            Main.tickCounter++;
            Main.stageIndex += 3;
        } else {
            Main.levelIndex++;
        }

        attack = 0;
        hasFoul = true;
        boolean playerTeamByTheLead;
        if (playerTeamByTheLead = isTeamLeading(userTeamIndex)) {
            addSelectedId(2);
        } else {
            addSelectedId(5);
        }
        nextState = -1;
        nextPhase = (3);
    }

    private boolean isTeamLeading(int playerTeamByTheLead) {
        if (getLevel(playerTeamByTheLead) > getLevel((playerTeamByTheLead + 1) % 2)) {
            return true;
        }
        return false;
    }

    private Player2 findClosestPlayer(int offset, Player2 sourcePlayer) {
        int k = 0;
        Player2[] playerCandidates = new Player2[2];
        int posX = getStatTotalA();
        int posY = getStatTotalB();
        for (int i1 = 0; i1 < 3; i1++) {
            if (players[offset + i1] != sourcePlayer && players[offset + i1].getPosY() * ballX2 > posY * ballX2) {
                playerCandidates[k] = players[offset + i1];
                k++;
            }
        }

        Player2 closestPlayer = sourcePlayer.findClosestAlly(false, 0, posX, posY);
        int minDistance = 100000;
        for (int j = 0; j < k; j++) {
            int distX = playerCandidates[j].getPosX() - posX >> 10;
            int distY = playerCandidates[j].getPosY() - posY >> 10;
            int dist;
            if ((dist = distX * distX + distY * distY) < minDistance) {
                closestPlayer = playerCandidates[j];
                minDistance = dist;
            }
        }

        return closestPlayer;
    }

    private void reassignDefender() {
        ballSprite.setEngaged(false);
        ballSprite = findClosestPlayer(getUnitIndex(userTeamIndex), ballSprite);
        ballSprite.setEngaged(true);
    }

    private void switchOffenseTeam() {
        System.out.println("SwitchOffenseTeam Begin BallState=" + ballState2 + "; ActiveTeamIndex=" + activeTeamIndex + "; OffenseDir=" + ballX2);
        int h_activeTeamIndex;
        if (getTeamCount() != 6) {
            for (int i = 0; i < 6; i++) {
                players[i].setSupport(false, null);
            }
        }

        if (activeTeamIndex != -99) {
            int start = getUnitIndex(activeTeamIndex);
            for (int l = start; l < start + 3; l++) {
                players[l].resetAttack();
                players[l].onField = false;
                players[l].setOnField(false);
            }

            changeTeam(true, true);
            ballX2 = getUnitWeight(activeTeamIndex);
            setCurrentTeam(activeTeamIndex);

        } else {
            activeTeamIndex = arrowX;
            if (activeTeamIndex == -99) {
                return;
            }
            h_activeTeamIndex = findTeamFor(ballX2);
            if ((h_activeTeamIndex == userTeamIndex && ballX2 == 1) || (h_activeTeamIndex != userTeamIndex && ballX2 == -1)) {
                activeTeamIndex = userTeamIndex;
            } else {
                activeTeamIndex = userTeamIndex == 1 ? 0 : 1;
            }
        }
        arrowX = activeTeamIndex;
        isInitialised = true;
        int first = getUnitIndex(activeTeamIndex);
        for (int i1 = first; i1 < first + 3; i1++) {
            players[i1].resetAttack();
            players[i1].onField = true;
        }

        System.out.println("SwitchOffenseTeam End:  BallState=" + ballState2 + "; ActiveTeamIndex=" + activeTeamIndex + "; OffenseDir=" + ballX2);
    }

    /**
     * Sets the team's current play step
     */
    private void setPlayStep(int team, int step) {
        keyStep[team] = step;
        for (int i = 0; i < 3; i++) {
            teamPlayers[team][i].setAttackIndex(keyStep[team]);
        }
    }

    // Moves to the next step once all three players are ready, or picks a new play after the last one.
    private void advancePlayStep(int team) {
        boolean bedera = true;
        for (int i = 0; i < 3; i++) {
            if (!teamPlayers[team][i].isReady()) {
                bedera = false;
                break;
            }
        }
        if (!bedera) {
            return;
        }
        if (keyStep[team] < keyLimit[team] - 1) {
            keyStep[team]++;
        } else {
            chooseNextPlay(team);
        }
        for (int i = 0; i < 3; i++) {
            teamPlayers[team][i].setAttackIndex(keyStep[team]);
            teamPlayers[team][i].idle = false;
        }
    }

    private void chooseNextPlay(int team) {
        if (keyDown[team]) {
            setOffensePlay(team, keyTicks[team]);
            return;
        }
        setOffensePlay(team, (Main.randomNonNegative() % 10));
    }

    /**
     * Sets the offense play to be run
     */
    private void setOffensePlay(int team, int play) {
        System.out.println("SetNextOffensePlay Begin BallState=" + ballState2 + "; m_iPlay[" + team + "]=" + keyDelay[team] + "; iPlay=" + play);
        if ((keyDelay[team] == 15 || keyDelay[team] == 11) && getTeamCount() == 5) {
            play = keyDelay[team];
        }
        keyDelay[team] = play;
        keyLimit[team] = playDurations[play];
        keyStep[team] = 0;
        for (int i = 0; i < 3; i++) {
            teamPlayers[team][i].resetAttack();
            teamPlayers[team][i].setMoveType(play);
            teamPlayers[team][i].idle = false;
        }

        System.out.println("SetNextOffensePlay End:  BallState=" + ballState2 + "; iPlay=" + play);
    }

    private void updateTick(int delta) {
        int step = delta;
        if (step > 125) {
            step = 125;
        }
        if (Main.flag > 0) {
            step = 30;
        }
        if (needsRedraw) {
            animTick += delta;
        }

        if (frameTicks > 0) {
            beginRound(step);
            if (homeScoreDisplay > 0) {
                updateSpeedEffect(step);
            }

        } else {
            updateUnits(step);
            checkTurnover();
            tryCpuClutchShot();
            updateTurn(step);
            selectFocus(step);
            advanceAnimation();
            if (advanceTime(step)) {
                return;
            }
            switchActivePlayer();
            resetTick(step);
            if (homeScoreDisplay > 0) {
                updateSpeedEffect(step);
            }
        }
        updateButtons();
    }

    private void updateBallPhysics(int iTimeStep) {
        updateBallInBounds();
        switch (ballState2) {
            case 0:
            case 1:
            case 2:
            case 13:
            case 14:
            default:
                stepPhysics(iTimeStep);
                backdrop.setState(-99);
                break;

            case 3:
                drawCursor();
                backdrop.setState(-99);
                break;

            case 4:
            case 10:
            case 11:
            case 12:
                backdrop.setState(2);
                break;
        }

        int camX = cameraX;
        int camY = cameraY;

        backdrop.place(
                ballPosition[0],
                ballPosition[1],
                ballPosition[2],
                camX,
                camY
        );
    }

}

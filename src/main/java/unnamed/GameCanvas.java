package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas {
    private static int viewState;
    private static int lastViewState;
    private static int selectedRow;
    private static int selectedColumn;
    private static int menuIndex;
    private static boolean menuActive;
    private static boolean dialogActive;
    private static boolean loadingActive;
    private static int scrollOffset;
    private static int scrollLimit;
    private static Vector pendingEvents;
    private static Graphics screenGraphics;
    private static DirectGraphics directGraphics;
    private static String statusText;
    private static int frameCount = 0;
    private static int idleTick = 0;
    private static long startTime = 0L;
    public static final Font font = Font.getFont(0, 0, 8);
    public static final byte cjkCharWidth = (byte) font.charWidth('\u56fd');
    public static final byte fontHeight = (byte) font.getHeight();
    private static final String[] levelNames;
    private static Image coverMarkImage;
    private static Image coverImage;
    private static Image translucentImage;
    private static Image bottomBar;
    private static Image arrowImage;
    private static Image bgImage;
    private static Image bgCenterImage;
    private static Image bgSideImage;
    private static Image buttonImage;
    private static Image smallIconImage;
    private static Image statusIconImage;
    private static Image teamIconImage;
    private static Image itemIconImage;
    private static Image iconImage;
    private static Image barFrame;
    private static Image barIcon;
    private static Image markerImage;
    private static Image crowdImage;
    private static Image fontImage;
    private static Image backboardImage;
    private static Image rimImage;
    private static Image colonImg;
    private static Image bannerImage;
    private static Image dialogImage;
    private static Image cloudBack;
    private static Image softKeyImage;
    private static Image duiyuanImage;
    private static Image cursorImage;
    private static Image arrowUpImage;
    private static Image arrowDownImage;
    private static Image dotImage;
    private static Image hudFrame;
    private static Image medalImage;
    private static Image trophyImage;
    private static Image aboardImg;
    private static Image barImage;
    private static Image resultBannerImage;
    private static Image defenImg;
    private static Image rankBannerImage;
    private static Image bannerDigits;
    private static Image courtBackImage;
    private static Image[] digitImages;
    private static Image[] logoImages;
    private static Image[] arrowImages;
    private static Image[] effectImages;
    private static Image[] iconImages;
    private static Image[] badgeImages;
    private static Animation menuPanel;
    private static Animation logoAnim;
    private static Animation dropMenu;
    private static Animation ballAnim;
    private static Animation mainMenu;
    private static Animation courtSpriteAux;
    private static Animation buttonSet;
    private static Animation buttonAnim;
    private static Animation[] animations;
    private static LogoLayer currentScene;
    private static int[][] courtData;
    private static int[] slotStates;
    private static String[] cityNames;
    private static byte menuCursor;
    private static boolean confirmed;
    private static boolean completed;
    private static boolean cancelled;
    private static boolean hasSave;
    private static byte difficulty;
    public static byte courtIndex;
    private static byte awayTeam;
    public static byte homeTeam;
    public static byte matchLength;
    public static byte[] teamLevels;
    public static String[] playerNames;
    public static byte stageIndex;
    public static byte roundIndex;
    public static byte gameIndex;
    public static byte[] itemFlags;
    public static byte[] itemCounts;
    private static String[] helpLines;
    private static Vector availableCards;
    private static Vector deckPool;
    private static Vector discardPool;
    public static boolean musicOn;
    public static boolean soundOn;
    public static boolean vibrationOn;
    public static boolean demoMode;
    private static int highScore;
    public static int totalScore;
    public static int points;
    private static byte menuSelection;
    private static byte subSelection;
    private static int[] teamScores;
    private static int homeTotal;
    private static int awayTotal;
    private static int matchCount;
    private static int timeLeft;
    private static String titleText;
    private static int scrollX;
    private static int scrollY;
    private static int maxPlayers;
    private static int itemIndex;
    private static int itemCount;
    private static int listTop;
    private static int listBottom;
    private static int popupX;
    private static int popupY;
    private static int popupWidth;
    private static int popupHeight;
    private static int blinkTick;
    private static int fadeLevel;
    private static int shakeX;
    private static int shakeY;
    private static int bonusPoints;
    private static int comboCount;
    private static int maxCombo;
    public static int homePoints;
    public static int awayPoints;
    private static String messageTitle;
    private static String messageBody;
    private static boolean messageShown;
    private static boolean waitingInput;
    private static boolean networkBusy;
    private static boolean uploadDone;
    private static boolean loadingDone;
    private static byte[] arrowDirs;
    private static byte[] arrowColors;
    private static byte[] arrowHits;
    private static int[] danceScores;
    private static int[] danceBest;
    private static long danceStart;
    private static long beatTime;
    private static long lastBeat;
    private static int beatIndex;
    private static int beatTotal;
    private static int arrowTotal;
    private static int arrowPos;
    private static int meterPos;
    private static int meterSpeed;
    private static int danceGrade;
    private static byte danceLevel;
    private static byte danceState;
    private static byte reverseCount;
    private static byte hitCount;
    private static byte missCount;
    private static byte perfectCount;
    public static int courtX;
    public static int courtY;
    public static int courtWidth;
    public static int courtHeight;
    public static int[] rankScores;
    public static int[] rankLevels;
    public static int[][] rankTable;
    private static Loader callback;
    private static String[] cellNumbers;
    private static String[] cellScores;
    public static int rankCount;
    public static int rewardCount;
    public static int[] rewards;
    private static final Random random;
    public static int lastRoll;
    private static int loadStep;
    private static int loadTotal;
    private static int netStep;
    private static int netResult;
    private static String netMessage;
    public static MIDlet midlet;
    private static final int[] playDurations;
    // Hit boxes as {x, y, width, height} offsets
    public static final int[][] hitBoxes;
    public int state;
    private int homeScoreDisplay;
    private int awayScoreDisplay;
    private int clockDisplay;
    private boolean ballVisible;
    private boolean showHud = false;
    private boolean needsRedraw;
    private int animTick;
    private boolean hasTimeout;
    private boolean hasFoul;
    private boolean hasBlock;
    public static boolean autoPlay;
    private boolean clutchArmed;
    private boolean isThreePointer;
    private boolean isFreeThrow;
    private long eventTime;
    private int eventX;
    private int eventY;
    private int targetX;
    private int homeScore;
    private int awayScore;
    public int activePlayerIndex;
    private int passTarget;
    private int shotType;
    private int shotPower;
    private int shotTimer;
    private int dribbleTick;
    private int stealTick;
    private int blockChance;
    private int jumpHeight;
    private int jumpTick;
    private int actionState;
    private int actionKey;
    private int actionTimer;
    private int frameTicks;
    private int flashTicks;
    public int homeActive;
    public int attack;
    public int defense;
    public int awayBench;
    public int cursorY;
    public int awayCaptain;
    public int reserveIndex;
    private int ballHolder;
    private int[] drawOrder;
    private Actor[] actors;
    private PlayerSprite ballSprite;
    public PlayerSprite[] players;
    public static int homeTeamIndex;
    public static int awayTeamIndex;
    public static int userTeamIndex;
    public static int activeTeamIndex;
    private Image shadowImage;
    private Image courtImage;
    private Image netImage;
    public static boolean replayMode;
    public static int clutchCooldown;
    public static boolean debugFlag;
    private static boolean isLoaded;
    private static boolean ballInBounds;
    private static boolean isConnected;
    private static boolean ballReleased;
    private static byte netState;
    private static int gameMode;
    private static int ballState;
    private static int[] ballTarget;
    private static int[] ballStart;
    private static int[] pointTotals;
    private static int[] ballPosition;
    private static int[] ballVelocity;
    private Actor backdrop;
    public PlayerSprite homeCarrier;
    public PlayerSprite awayCarrier;
    private int arrowX;
    private int arrowY;
    private int arrowDir;
    private int arrowFrame;
    private int arrowCount = 0;
    public int cameraX;
    public int cameraY;
    private Actor courtLayer;
    private Image arrowSheet;
    public int[] counters;
    private int[] hitCounts;
    public int counterIndex;
    private boolean[] keyDown;
    private boolean[] clearedFlags;
    private int[] keyCodes;
    private int[] keyTicks;
    private int[] keyRepeat;
    private int[] keyDelay;
    private int[] keyStep;
    private int[] keyLimit;
    private int[][] courtZones;
    private int comboIndex;
    private String[] teamNames;
    private PlayerSprite[][] teamPlayers;
    public static boolean isInitialised;
    public static boolean busy;
    public static boolean isFocused;
    public static int levelCount;
    public static int stageCount;
    private static long frameStart;
    private static int[] keyHeld;
    private static int bufferIndex;
    private static int bufferCount;
    private static int bufferLimit;
    private static boolean exiting;
    public static int loadProgress;
    public static int loadMax;
    public Image overlayImage;
    public Image popupImage;
    public int overlayX;
    public int overlayY;
    private static int musicId;
    private static byte musicVolume;
    private static Player bgMusic;
    private static String musicName;
    public static boolean proxyEnabled;

    static {
        String[] titleNames = {"\u5999\u624b\u7a7a\u7a7a", "\u98de\u706b\u6d41\u661f", "\u5929\u5916\u98de\u4ed9",
                "\u91cd\u78c5\u70b8\u5f39", "\u6781\u5ea6\u6df1\u5bd2"};
        levelNames = new String[]{"\u66fc\u98de", "\u9ad8\u660e", "\u5929\u6587", "\u5929\u6b66", "\u6d77\u9f99",
                "\u8ff7\u4eba"};//MANFEI, GAOMING, TIANWEN, TIANWU, HAILONG, MIREN
        maxPlayers = 7;
        arrowDirs = new byte[10];
        arrowColors = new byte[10];
        arrowHits = new byte[10];
        danceScores = new int[2];
        danceBest = new int[2];
        callback = null;
        random = new Random();
        playDurations = new int[]{
            5, 5, 4, 4, 5, 5,
            4, 3, 6, 4, 1, 4,
            1, 2, 2, 3, 3, 3
        };
        hitBoxes = new int[][]{
            {-25, 0, 50, 14},
            {-25, 14, 12, 19},
            {-13, 14, 26, 14},
            {13, 14, 12, 19},
            {-25, 33, 12, 14},
            {-13, 33, 13, 19},
            {0, 33, 13, 19},
            {13, 33, 12, 14}
        };
        int[][] frameRects = new int[][]{
            {0, 0, 8, 12},
            {8, 0, 10, 10},
            {18, 0, 12, 9},
            {30, 0, 10, 10},
            {0, 12, 8, 12},
            {8, 12, 10, 11},
            {18, 12, 12, 8},
            {30, 12, 10, 10}
        };
        pointTotals = new int[3];
        isInitialised = true;
        frameStart = 0L;
        keyHeld = new int[4];
        bufferIndex = 0;
        bufferCount = 0;
        bufferLimit = 0;
        String[] messages = {"CMD", "\u786e\u5b9a", "\u53d6\u6d88", "\u914d\u5408", "\u653e\u5f03", "FAIL",
                "\u4f20\u8f93\u6570\u636e\u9519\u8bef\uff01", "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff01",
                "\u5b9d\u7269\u4e0a\u4f20\u5931\u8d25\uff01", "SUC", "\u5b9d\u7269\u4e0a\u4f20\u6210\u529f\uff01",
                "ERROR", "QUERY", "\u662f\u5426\u5f00\u542f\u97f3\u4e50\uff1f",
                "\u662f\u5426\u9000\u51fa\u6e38\u620f\uff1f", "\u662f\u5426\u8986\u76d6\u539f\u8fdb\u5ea6\uff1f",
                "INFO", "\u6bcf\u4e2a\u961f\u4f0d\u90fd\u6709\u5fc5\u6740\u6280",
                "\u6bd4\u8d5b\u6709\u673a\u4f1a\u5f97\u5b9d\u7269", "\u5566\u5566\u961f\u5f71\u54cd\u6012\u6c14\u503c",
                "\u6bd4\u8d5b\u8d8a\u591a\u79ef\u5206\u8d8a\u591a",
                "\u821e\u8e48\u6a21\u5f0f\u53ef\u79ef\u7d2f\u79ef\u5206",
                "\u770b\u661f\u5149\u4e09\u4eba\u7bee\u7403\u8d5b\u4e8b\u65b0\u95fb\uff0c\u66f4\u6709\u673a\u4f1a\u62bd\u53d6\u624b\u673a\u3001\u6253\u6298\u5238\u7b49\u5956\u54c1",
                "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u76ee\u524d\u6ca1\u6709\u79ef\u5206",
                "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u76ee\u524d\u6ca1\u6709\u5b9d\u7269",
                "\u5b9d\u7269\u662f\u7528\u4e8e\u4e09\u5bf9\u4e09\u7bee\u7403\u7cfb\u5217\u4ea7\u54c1\u53ca\u6d3b\u52a8\u7684\u8ba4\u8bc1\uff0c\u83b7\u5f97\u4e0d\u540c\u5b9d\u7269\u5c06\u6709\u4e30\u5bcc\u5956\u54c1\u7b49\u7740\u4f60\u5466!",
                "\u821e\u8e48/\u5566\u5566\u961f\u6a21\u5f0f\u4e2d\uff0c\u9700\u8981\u6309\u7167\u51fa\u73b0\u7684\u7bad\u5934\uff0c\u4f9d\u6b21\u6309\u65b9\u5411\u952e\u6216\u8005\u6570\u5b57\u952e\uff1a\u4e0a\u5bf92\uff1b\u4e0b\u5bf98\uff1b\u5de6\u5bf94\uff1b\u53f3\u5bf96\u3002\u7bad\u5934\u5168\u90e8\u6309\u5bf9\u540e\uff0c\u5c4f\u5e55\u4e0b\u90e8\u65f6\u95f4\u68d2\u4e0a\u7684\u5706\u7403\u8d70\u5230\u84dd\u8272\u533a\u57df\u65f6\uff0c\u6309\u4e0b\u201c5\u201d\uff0c\u5b8c\u6210\u4e00\u7ec4\u7bad\u5934\u3002\u6bcf\u7ec4\u7bad\u5934\u4f1a\u9010\u6e10\u589e\u52a0\uff0c\u6700\u591a10\u4e2a\u3002|\u7ea2\u8272\u7684\u7bad\u5934\uff0c\u79f0\u4e3a\u201c\u53cd\u5411\u7bad\u5934\u201d\uff0c\u5982\u6309\u8be5\u7bad\u5934\u7684\u53cd\u65b9\u5411\u6309\u4e0b\uff0c\u5219\u5b8c\u6210\u53cd\u5411\u7bad\u5934\u7ec4\u5408\uff0c\u83b7\u5f97\u989d\u5916\u5956\u52b1\u5206\u3002\u821e\u66f2\u7ed3\u675f\uff0c\u6709\u4e0d\u5408\u683c\uff0c\u5408\u683c\uff0c\u826f\u597d\uff0c\u4f18\u79c0\uff0c\u56db\u4e2a\u6863\u6b21\u3002\u6210\u7ee9\u8d8a\u597d\uff0c\u6240\u52a0\u6cb9\u7684\u961f\u4f0d\uff0c\u53d1\u52a8\u5fc5\u6740\u8d8a\u5bb9\u6613\uff0c\u6210\u7ee9\u4e5f\u5c31\u8d8a\u597d\u3002",
                "\u6301\u7403\u961f\u5458\u4f1a\u81ea\u52a8\u62cd\u7403",
                "\u7403\u5728\u754c\u5916\u65f6\uff0c5\u952e\u53d1\u7403",
                "4\u952e\u63a7\u5236\u961f\u5458\u5411\u5de6\u79fb\u52a8",
                "6\u952e\u63a7\u5236\u961f\u5458\u5411\u53f3\u79fb\u52a8",
                "8\u952e\u63a7\u5236\u961f\u5458\u5411\u4e0b\u79fb\u52a8",
                "2\u952e\u63a7\u5236\u961f\u5458\u5411\u4e0a\u79fb\u52a8",
                "0\u952e\u63a7\u7403\u961f\u5458\u6295\u7bee", "0\u952e\u63a7\u7403\u961f\u5458\u6263\u7bee",
                "\u65e0\u7403\u6743\u65f6\uff0c0\u952e\u62e6\u622a\u5bf9\u65b9\u5bf9\u5458", "OTHER",
                "\u6b63\u5728\u8054\u7f51\u4e2d..", "\u7bee\u738b\u4e89\u9738\u6392\u884c\u699c"};
        if (!readProxySetting()) {
            proxyEnabled = false;
        }
    }

    public GameCanvas(MIDlet dlet) {
        midlet = dlet;
        setFullScreenMode(true);
        switchView(0);
        initFields();
    }

    private void initFields() {
        selectedRow = -1;
        selectedColumn = -1;
        menuSelection = -1;
        teamScores = new int[4];
        for (int i = 0; i < teamScores.length; i++) {
            teamScores[i] = 0;
        }
        homeTotal = 0;
        awayTotal = 0;
        rewardCount = 0;
        rewards = new int[4];
        matchCount = 0;
        itemCounts = new byte[6];
        deckPool = new Vector();
        discardPool = new Vector();
        pendingEvents = new Vector();
        loadSave();
    }

    private void playIntro() {
        clearKeys();
        playMusic(1, -1);
        Animation sponsorAnim = new Animation("cgkfc");
        while (sponsorAnim.advanceFrame()) {
            startFrameTimer();
            if (isKeyDown(524288)) {
                break;
            }
            screenGraphics.setColor(0);
            screenGraphics.fillRect(0, 0, 240, 320);
            sponsorAnim.draw(screenGraphics, 120, 120, directGraphics);
            repaintNow();
            waitFrame();
        }
        Animation backAnim;
        (backAnim = new Animation("cgback1")).setSequence(0, true);
        while (backAnim.advanceFrame()) {
            startFrameTimer();
            if (isKeyDown(524288)) {
                break;
            }
            screenGraphics.setColor(0);
            screenGraphics.fillRect(0, 0, 240, 320);
            backAnim.draw(screenGraphics, 120, 120, directGraphics);
            sponsorAnim.draw(screenGraphics, 120, 120, directGraphics);
            repaintNow();
            waitFrame();
        }
        int featureNo = 1;
        Image featureImage = null;
        for (int frame = 0; frame < 8; frame++) {
            startFrameTimer();
            if (isKeyDown(524288)) {
                break;
            }
            screenGraphics.setColor(16777215);
            screenGraphics.fillRect(0, 0, 240, 320);
            if (frame >= 1 && frame < 6) {
                screenGraphics.setColor(0);
                screenGraphics.fillRect(0, 109, 240, 51);
                screenGraphics.fillRect(0, 160, 240, 51);
                screenGraphics.drawImage(featureImage, 0, 160, 6);
            }
            repaintNow();
            if (frame == 0) {
                featureImage = loadImage(new StringBuffer("cgfeature").append(featureNo).toString());
                featureNo++;
            }
            waitFrame();
        }
        Image featureImage1 = null;
        backAnim.setSequence(1, true);
        while (backAnim.advanceFrame()) {
            startFrameTimer();
            if (isKeyDown(524288)) {
                break;
            }
            screenGraphics.setColor(0);
            screenGraphics.fillRect(0, 0, 240, 320);
            backAnim.draw(screenGraphics, 120, 120, directGraphics);
            sponsorAnim.draw(screenGraphics, 120, 120, directGraphics);
            repaintNow();
            waitFrame();
        }
        for (int frame = 0; frame < 8; frame++) {
            startFrameTimer();
            if (isKeyDown(524288)) {
                break;
            }
            screenGraphics.setColor(16777215);
            screenGraphics.fillRect(0, 0, 240, 320);
            if (frame >= 1 && frame < 6) {
                screenGraphics.setColor(0);
                screenGraphics.fillRect(0, 109, 240, 51);
                screenGraphics.fillRect(0, 160, 240, 51);
                screenGraphics.drawImage(featureImage1, 0, 160, 6);
            }
            repaintNow();
            if (frame == 0) {
                featureImage1 = loadImage(new StringBuffer("cgfeature").append(featureNo).toString());
                featureNo++;
            }
            waitFrame();
        }
        Image featureImage2 = null;
        backAnim.setSequence(2, true);
        Animation backAnim2;
        (backAnim2 = new Animation("cgback2")).setSequence(0, true);
        for (int frame = 0; frame < 9; frame++) {
            startFrameTimer();
            if (isKeyDown(524288)) {
                break;
            }
            screenGraphics.setColor(0);
            screenGraphics.fillRect(0, 0, 240, 320);
            backAnim.draw(screenGraphics, 120, 120, directGraphics);
            backAnim.advanceFrame();
            if (frame >= 7) {
                backAnim2.draw(screenGraphics, 120, 120, directGraphics);
                backAnim2.advanceFrame();
            }
            sponsorAnim.draw(screenGraphics, 120, 120, directGraphics);
            repaintNow();
            waitFrame();
        }
        for (int frame = 0; frame < 8; frame++) {
            startFrameTimer();
            if (isKeyDown(524288)) {
                break;
            }
            screenGraphics.setColor(16777215);
            screenGraphics.fillRect(0, 0, 240, 320);
            if (frame >= 1 && frame < 6) {
                screenGraphics.setColor(0);
                screenGraphics.fillRect(0, 109, 240, 51);
                screenGraphics.fillRect(0, 160, 240, 51);
                screenGraphics.drawImage(featureImage2, 0, 160, 6);
            }
            repaintNow();
            if (frame == 0) {
                featureImage2 = loadImage(new StringBuffer("cgfeature").append(featureNo).toString());
                featureNo++;
            }
            waitFrame();
        }
        Image featureImage3 = null;
        backAnim.setSequence(3, true);
        backAnim2.setSequence(1, true);
        while (backAnim2.advanceFrame()) {
            startFrameTimer();
            if (isKeyDown(524288)) {
                break;
            }
            screenGraphics.setColor(0);
            screenGraphics.fillRect(0, 0, 240, 320);
            backAnim.draw(screenGraphics, 120, 120, directGraphics);
            backAnim2.draw(screenGraphics, 120, 120, directGraphics);
            sponsorAnim.draw(screenGraphics, 120, 120, directGraphics);
            backAnim.advanceFrame();
            repaintNow();
            waitFrame();
        }
        backAnim.release();
        for (int frame = 0; frame < 8; frame++) {
            startFrameTimer();
            if (isKeyDown(524288)) {
                break;
            }
            screenGraphics.setColor(16777215);
            screenGraphics.fillRect(0, 0, 240, 320);
            if (frame >= 1 && frame < 6) {
                screenGraphics.setColor(0);
                screenGraphics.fillRect(0, 109, 240, 51);
                screenGraphics.fillRect(0, 160, 240, 51);
                screenGraphics.drawImage(featureImage3, 0, 160, 6);
            }
            repaintNow();
            if (frame == 0) {
                featureImage3 = loadImage(new StringBuffer("cgfeature").append(featureNo).toString());
                featureNo++;
            }
            waitFrame();
        }
        backAnim2.setSequence(2, true);
        Animation logoSeq;
        (logoSeq = new Animation("cglogo")).setSequence(0, true);
        for (int frame = 0; frame < 11; frame++) {
            startFrameTimer();
            if (isKeyDown(524288)) {
                break;
            }
            screenGraphics.setColor(0);
            screenGraphics.fillRect(0, 0, 240, 320);
            backAnim2.draw(screenGraphics, 120, 120, directGraphics);
            sponsorAnim.draw(screenGraphics, 120, 120, directGraphics);
            backAnim2.advanceFrame();
            if (frame >= 8) {
                logoSeq.draw(screenGraphics, 120, 120, directGraphics);
                logoSeq.advanceFrame();
            }
            repaintNow();
            waitFrame();
        }
        startFrameTimer();
        screenGraphics.setColor(16777215);
        screenGraphics.fillRect(0, 0, 240, 320);
        repaintNow();
        waitFrame();
        backAnim2.setSequence(3, true);
        logoSeq.setSequence(1, true);
        Animation playerAnim = new Animation("cgplayer");
        Animation titleAnim = new Animation("cgtitle");
        for (int frame = 0; frame < 16; frame++) {
            startFrameTimer();
            if (isKeyDown(524288)) {
                break;
            }
            screenGraphics.setColor(0);
            screenGraphics.fillRect(0, 0, 240, 320);
            backAnim2.draw(screenGraphics, 120, 120, directGraphics);
            sponsorAnim.draw(screenGraphics, 120, 120, directGraphics);
            logoSeq.draw(screenGraphics, 120, 120, directGraphics);
            if (frame >= 1) {
                playerAnim.draw(screenGraphics, 120, 120, directGraphics);
                playerAnim.advanceFrame();
            }
            if (frame >= 9) {
                titleAnim.draw(screenGraphics, 120, 120, directGraphics);
                titleAnim.advanceFrame();
            }
            repaintNow();
            waitFrame();
        }
        sponsorAnim.release();
        backAnim2.release();
        logoSeq.release();
        playerAnim.release();
        titleAnim.release();
        Animation.clearCache();
        System.gc();
        coverImage = loadImage("cover");
    }

    private void initCover() {
        bottomBar = null;
        if (coverImage == null) {
            coverImage = loadImage("cover");
        }
        translucentImage = loadImage("touming");
        coverMarkImage = loadImage("v");
        mainMenu = new Animation("cc");
        playMusic(2, -1);
        addSelectedId(22);
    }

    private static void unloadCover() {
        coverImage = null;
        coverMarkImage = null;
        if (mainMenu != null) {
            mainMenu.release();
        }
        mainMenu = null;
        if (bottomBar == null) {
            bottomBar = loadImage("bottm");
        }
    }

    private static void loadTitleLayout() {
        bgImage = loadImage("bg");
        bgCenterImage = loadImage("bcenter");
        bgSideImage = loadImage("bbian");
        menuPanel = new Animation("title");
        menuPanel.setOffset(120, 0);
        // Twelve slots in two columns, staggered per row pair
        courtData = new int[12][2];
        for (int i = 0; i < courtData.length; i++) {
            courtData[i][0] = 10 + -82 * (i / 2 % 2) + 148 * (i % 2);
            courtData[i][1] = -8 + 62 * (i / 2);
        }
    }
}

/*
 * Runs a 240 × 320 basketball game as a set of views selected by viewState and subViewId, which
 * decide what is loaded, how keys are handled and what paint draws. Each updateFrame call plays
 * any queued blocking animations, runs an open dialog, applies a view change requested through
 * nextViewId/nextSubViewId, and then steps the current view. changeView frees the old view's
 * images and loads the new view's. The match simulates three players per side with fixed-point
 * ball physics, clocks and clutch moves, driven from paint by elapsed milliseconds. The dance is a
 * rhythm game timed by the system clock. Most state is static and shared, and progress is stored
 * in record stores as big-endian byte layouts.
 */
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
import main.Main;
import com.nokia.mid.ui.DirectUtils;
import java.io.DataInputStream;
import java.io.InputStream;
import javax.microedition.rms.RecordStore;
import javax.microedition.media.Manager;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class GameCanvas extends Canvas {
    /**
     * The active view. Values used: 0 splash logos, 1 opening yes/no question, 2 intro cutscene, 3
     * main menu, 4 a choice drawn by its own animation, 5 dance, 6 match, 7, 10 and 16 yes/no
     * questions, 8 help, 9 about, 11 loading, 12 score upload, 13 treasures, 15 team choice, 17
     * bracket, 18 and 20 member choice, 19 career record, 21 the question after the last stage.
     * Only changeView assigns it; paint, updateFrame and handleKeyPress all dispatch on it.
     */
    private static int viewState;
    /**
     * The step inside the view; -1 means none. In the dance and the match, 1 is play, 2 a break or
     * result, 3 help or statistics, and 4 the tutorial. In loading (view 11) it is the id of the
     * view being loaded.
     */
    private static int subViewId;
    /**
     * A view change asked for by a key handler or by game logic. updateFrame applies it on its
     * next pass, after queued animations and dialogs are done, and then resets both fields to -1.
     * A handler can therefore finish its work before changeView frees the resources it was using.
     */
    private static int nextViewId;
    private static int nextSubViewId;
    /**
     * While this is above zero, updateFrame only counts frames and held keys.
     */
    private static int waitFrames;
    /**
     * True while a blocking loop draws straight to screenGraphics. paint then skips the view's own
     * drawing so the two do not overwrite each other, and the play key handlers ignore input.
     */
    private static boolean inAnimation;
    private static boolean guideActive;
    /**
     * animationQueued is true while animationQueue holds ids. animationCount is 1 right after
     * queueAnimation; paint skips that frame and counts on from there. currentAnimationId is the
     * id now playing, and paint methods read it to hide parts of a screen during a transition.
     */
    private static boolean animationQueued;
    private static int animationCount;
    private static int currentAnimationId;
    private static Vector animationQueue;
    /**
     * Captured on each paint call so that the blocking loops in updateFrame, playIntro and
     * playScreenWipe can draw between paints. directGraphics wraps it for mirrored and flipped
     * drawing.
     */
    private static Graphics screenGraphics;
    private static DirectGraphics directGraphics;
    /**
     * Paging state of drawScrollingText. pageStart is the first character of the page on screen,
     * pageEnd the first character that did not fit (as returned by drawRichText), and pageTime
     * when the page appeared. changeView resets both indexes on every change.
     */
    private static String pageText;
    private static int pageStart = 0;
    private static int pageEnd = 0;
    private static long pageTime = 0L;
    public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Width of one wide CJK glyph in the small system font. drawRichText uses it to fit a whole
     * number of such glyphs across a box.
     */
    public static final byte cjkCharWidth = (byte) font.charWidth('\u56fd');
    public static final byte fontHeight = (byte) font.getHeight();
    private static final String[] memberNames;
    /**
     * Reused by several views: the splash's first logo, the ball on the menu cover, and the
     * statistics board after a match. The view that loads it is the one changeView frees it for.
     */
    private static Image ballImage;
    private static Image coverImage;
    private static Image boxFillTile;
    private static Image bottomBar;
    private static Image ballImageB;
    private static Image shadowImageB;
    private static Image arrowImage;
    private static Image bgImage;
    private static Image bgCenterImage;
    private static Image bgSideImage;
    private static Image buttonImage;
    private static Image iconImage3;
    private static Image iconImage4;
    private static Image iconImage5;
    private static Image iconImage6;
    private static Image faceFocusImage;
    private static Image scrollbarImage;
    private static Image barFrame;
    private static Image barIcon;
    private static Image iconImage10;
    private static Image statLabelsImage;
    private static Image statDigits;
    private static Image scoreDigits;
    private static Image timeDigits;
    private static Image colonImg;
    private static Image halfLabelImage;
    private static Image energyBarImage;
    private static Image shotMeterBar;
    private static Image shotMeterMarker;
    private static Image duiyuanImage;
    private static Image cursorImage;
    private static Image arrowUpImage;
    private static Image arrowDownImage;
    private static Image starImage;
    private static Image timeBarImage;
    private static Image blueZoneImage;
    private static Image timeBarBall;
    private static Image arrowBoardImage;
    private static Image arrowFlashImage;
    private static Image danceScoreboardImage;
    private static Image scoreLabelImage;
    private static Image comboLabelImage;
    private static Image comboDigits;
    private static Image courtBackImage;
    private static Image[] hitGradeImages;
    /**
     * Sound effect player; handleRhythmKey plays sound 1 on every graded hit.
     */
    private static SoundPlayer sound;
    private static Image[] logoImages;
    private static Image[] faceImages;
    private static Image[] ballFrames;
	private static Image[] treasureImages;
    private static Image[] animFrames5;
    private static Image[] danceArrowImages;
    /**
     * menuAnimation is the title overlay loaded with the starfield layout. viewAnimation is the
     * current view's main animation (menu cover, bracket, court, half-time, team screen), and each
     * view that uses it releases and replaces it.
     */
    private static Animation menuAnimation;
    private static Animation scoreboardAnim;
    private static Animation dropMenu;
	private static Animation effectAnimation;
    private static Animation sceneAnimation;
    private static Animation viewAnimation;
   private static Animation slotAnim;
	private static Animation hintAnimation;
    private static Animation courtSpriteAux;
    private static Animation dancersAnim;
    private static Animation lightsAnim;
    private static Animation[] energyFullAnims;
    private static LogoLayer hoopAnimation;
    /**
     * Positions of the twelve drifting background tiles, x and y for each, moved by drawStarfield.
     */
    private static int[][] bgTilePositions;
    /**
     * A buffer that several screens reuse with different layouts: member stats (5 ints for each of
     * 7 members, 35 in all), the match statistics rows (27 ints: 9 offsets, 9 speeds, 9 frame
     * counts), and the clutch stripes (4 ints for each of 30 stripes, 120 in all).
     */
    private static int[] slideState;
	private static int ballPhysics[];
    private static String[] labels;
    /**
     * The main menu item, 0..7, wrapped by moveMenuSelection. settleRound and rollReward read it
     * later, so it still holds the item that started the current mode.
     */
    private static byte menuSelection;
    private static boolean danceHelpSeen;
    private static boolean tutorialDone;
    private static boolean tutorialSkipped;
    private static boolean hasSave;
    /**
     * 1 for the dance played from the menu, 2 for a career. It decides where results lead, whether
     * shouldSave allows saving, and which roster file loadRosterMatch reads.
     */
    private static byte entryMode;
    /**
     * Court art number 1..4; loadCourt moves it on for each new match.
     */
    public static byte courtIndex;
    /**
     * Matches won in the current career. At 5 the career is cleared: the bracket shows its final
     * sequence and the menu's continue item leads to view 21.
     */
    public static byte careerStage;
	/**
	 * 1 means a match played to a score with the clock counting up; 2 means a clock counting down
	 * from three minutes (180000 ms). Loading a match sets it to 2.
	 */
	public static byte clockMode;
   public static byte matchStage;
    private static byte awayTeam;
    public static byte homeTeam;
    public static byte cursorRow;
    /**
     * Points of each team in a match, indexed by homeTeamIndex and awayTeamIndex; member choice
     * reuses it as three entries of -1. teamScoreTexts holds the two-digit strings that drawScores
     * draws.
     */
    public static byte[] teamScores;
    public static String[] teamScoreTexts;
    /**
     * Member choice: how many of the three picks are made, the highlighted row (0..2), and the
     * first member listed. The member under the cursor is pickListTop + pickCursorRow.
     */
    public static byte pickedCount;
    public static byte pickCursorRow;
    public static byte pickListTop;
    /**
     * pickedMembers holds the chosen member indexes (0..6). rosterIds holds the player ids of the
     * six players on court: the user's picks first, then the away team's three, which initTeams
     * fills.
     */
    public static byte[] pickedMembers;
    public static byte[] rosterIds;
    private static String[] allTeamNames;
    /**
     * takenMembers lists members already picked this round, so none is picked twice. opponentPool
     * holds the teams still to meet in the career and beatenOpponents those already beaten;
     * saveProgress stores both.
     */
    private static Vector takenMembers;
    private static Vector opponentPool;
    private static Vector beatenOpponents;
    /**
     * pauseMenuOpen shows the drop menu over the dance or the match. shotHintActive shows the shot
     * meter and a red ring under the player who can shoot; shotHintDisabled turns the hint off.
     */
    public static boolean pauseMenuOpen;
	public static boolean optionFlag;
    public static boolean shotHintActive;
    public static boolean shotHintDisabled;
    public static boolean timedShot;
    public static boolean shotTimingGood;
    private static int hintPlayer;
    public static boolean vibrationOn;
    public static boolean demoMode;
    /**
     * Milliseconds the shot meter has run since the hint appeared; drawShotMeter turns this into
     * the marker position.
     */
    public static int shotMeterTime;
    /**
     * 0 when the picked trio matches no entry, 1 or 2 when it matches an entry in the first or
     * second list of the roster file (see loadRosterMatch).
     */
    public static int rosterMatch;
    /**
     * The next arrow of the current dance group to be entered; arrows below this index are done.
     */
    public static int inputIndex;
    private static byte userTeamId;
    private static byte musicIndex;
    /**
     * For each of the four songs, the count of best-grade (3) results. The career record shows
     * them and they are saved.
     */
    private static int[] excellentCounts;
    private static int danceCount;
   /**
    * Number of red arrows in the next group, which is also the number of reverse presses
    * checkBonus needs. nextRound sets it to combo / 3 on every third combo and to 0 otherwise.
    */
   private static int bonusTarget;
    private static int championCount;
	private static int arrowScrollSpeed;
    private static int dancePoints;
    private static int timingGrade;
    private static String playerName;
    /**
     * x of the arrow board's first slot, centred by shuffleSlots. arrowScrollX shifts the board
     * left by up to one 23 px slot.
     */
    private static int boardX;
    private static int arrowScrollX;
    /**
     * First slot drawn on the arrow board. setupTeam also reads it to choose the home team's
     * energy cap.
     */
    private static int firstVisible;
    private static int lastHit;
    /**
     * Arrows in the current group, at most 10 after shuffleSlots. It also multiplies the points of
     * a graded hit.
     */
    private static int slotCount;
	private static int beatsPlayed;
    /**
     * reversedCount is the red arrows entered so far in this group; reverseArrowCount is how many
     * red arrows the group has.
     */
    private static int reversedCount;
    private static int reverseArrowCount;
    /**
     * Beats in the song; resetDance computes it together with beatInterval. beatsPlayed counts the
     * beats passed.
     */
    private static int beatsPerSong;
	private static boolean introDone;
	private static boolean songOver;
    /**
     * Grade of the last 5 press: 0, 1 or 2 for the three timing windows in handleRhythmKey, 3 for
     * a miss, and -1 before the first press. drawBadgeBanner shows hitGradeImages[hitGrade].
     */
    private static int hitGrade;
    /**
     * Hits in each timing window this song.
     */
    private static int perfectHits;
    private static int goodHits;
    private static int okHits;
    /**
     * Current combo of graded hits; registerMiss sets it back to 0.
     */
    private static int danceCombo;
    /**
     * In the dance, the best combo of the song. The slide animation (id 71) reuses it as a
     * vertical offset.
     */
    private static int slideOffset;
    /**
     * In the dance, misses in a row; every third one grants a reward. The slide animation reuses
     * it as a speed.
     */
    private static int slideSpeed;
    private static int totalMisses;
    /**
     * score is the dance points this song; grade is the song's result 0..3 from rollReward.
     */
    private static int score;
    private static int grade;
    public static int homePoints;
    public static int awayPoints;
    /**
     * Strings drawn with digit sheets, rebuilt whenever their numbers change.
     */
    private static String comboText;
    private static String scoreText;
    /**
     * beatPending is set when a beat passes and lets one 5 press be graded. sequenceComplete is
     * set once every arrow of the group has been entered.
     */
    private static boolean beatPending;
    private static boolean sequenceComplete;
    private static boolean goalFlash;
    private static boolean slotsCleared;
    private static boolean loadingDone;
    /**
     * Ten dance slots, indexed by position on the board. slotKeys holds the direction to press (0
     * up, 1 down, 2 left, 3 right), or -1 for an empty slot. reverseArrows holds a red arrow's
     * direction, or -1. slotStates is -1 when idle, 0..3 during the flash after a correct press,
     * and 4..5 while a locked group counts down to a new deal.
     */
    private static byte[] slotKeys;
    private static byte[] reverseArrows;
    private static byte[] slotStates;
    /**
     * Reward bits waiting to be shown, and the reward type on screen, one entry per side;
     * popRewardType moves a bit from the first array into the second.
     */
    private static int[] rewardFlags;
    private static int[] rewardTypes;
    /**
     * lastTickTime is the time of the last dance tick and also the moment a pause began.
     * beatStartTime is the start of the current beat and songEndTime the end of the song. Resuming
     * from a pause shifts the last two by the time spent paused.
     */
    private static long lastTickTime;
    private static long beatStartTime;
    private static long songEndTime;
    private static int beatInterval;
    // the match's clutch-shot sequence (0 none, 1 armed, 2 playing, 3 ending); the dance keeps its beat interval in beatInterval
    private static int clutchState;
    /**
     * In a match, the clutch move in use: 1 a steal by the defence, 2 and 3 shots, 4 and 5 dunks.
     * resetDance also stores five sixths of a beat here.
     */
    private static int clutchShotType;
    /**
     * In the dance, the song length in units of 10 ms. In a match, drawField reuses it as the
     * frame counter of the clutch sequence.
     */
    private static int musicTime;
	/**
	 * Frames the hit grade badge has been shown. drawBadgeBanner draws the badge while this is
	 * above zero, and updateDance clears it after 20.
	 */
	private static int gradeBadgeTicks;
    /**
     * In the dance, frames the combo has been shown, cleared after 40. In a match, the index of
     * the team that set off the clutch move.
     */
    private static int viewY;
    /**
     * rewardTicks clears the reward on screen after 40 frames; goalFlashTicks ends goalFlash after
     * 3.
     */
    private static int rewardTicks;
    private static int goalFlashTicks;
    private static int danceGrade;
    /**
     * Drop menu entry: 0 the yes/no question, 1 resume, 2 back to the main menu. resetState makes
     * 1 the default.
     */
    private static byte pauseChoice;
    /**
     * The tutorial page (0..8) in the match, and the help page in the dance.
     */
    private static byte tutorialPage;
    /**
     * Size, in percent, of the framed box drawn by drawPauseMenu and drawMatchStats; animation ids
     * 41 and 42 change it.
     */
    private static byte boxOpenPercent;
    private static byte hitCount;
    private static byte missCount;
    private static byte perfectCount;
    public static int playTick;
    public static int courtY;
    public static int actionStep;
    public static int matchIndex;
    /**
     * energy fills toward energyCap. A full bar lets the team make a clutch move, and
     * enableClutchShot then empties it.
     */
    public static int[] energyCap;
    public static int[] energy;
    /**
     * For each team, the clutch moves it can draw from, set by setupTeam.
     */
    public static int[][] clutchShotTypes;
    public static int ballX;
    /**
     * The network request in flight for a score or treasure upload. The update methods poll
     * getOutcome() and drop the request once it reports.
     */
    private static Loader pendingRequest;
    /**
     * Phone numbers and scores of the ranking entries parsed by parseRanking; paintRanking shows
     * the first three.
     */
    private static String[] cellNumbers;
    private static String[] cellScores;
	/**
	 * Points won by the last dance grade. totalPoints is the point total saved with the profile
	 * and uploaded by the ranking screen.
	 */
	public static int gradeBonusPoints;
    public static int totalPoints;
    public static int rewardCount;
    /**
     * Counts of the four treasures, saved with the profile and uploaded by the treasure screen.
     */
    public static int[] itemCounts;
    private static final Random random;
    /**
     * Calls of updateFrame since the last view change; changeView resets it. The loading steps,
     * the progress bars and the dance lead-in time themselves by it.
     */
    public static int frameCount;
    /**
     * Message box over any view: 0 none, 1 a notice, 2 an error that returns to the menu when
     * closed, 3 and 4 upload results, 5 the match intro, which opens 6 when it closes. dialogTimer
     * counts frames, dialogTextStart is the first character on screen, and dialogTextPos the first
     * character that did not fit.
     */
    private static int dialogType;
  private static int dialogTimer;
    private static int dialogTextStart;
    private static int dialogTextPos;
    private static int netResult;
    private static String dialogText;
    /**
     * The MIDlet that owns the canvas; it is passed to the input forms.
     */
    public static MIDlet midlet;
    /**
     * Steps in each of the 18 offense plays, indexed by play number; setOffensePlay copies the
     * entry into playStepCount.
     */
    private static final int[] playDurations;
    // Hit boxes as {x, y, width, height} offsets
    public static final int[][] hitBoxes;
    /**
     * Marks an event for one tick (2 a loose ball taken, 5 a basket); tickState clears it on every
     * tick.
     */
    public int actionState;
    /**
     * How long the screen effect of type effectType still runs. effectValue is its decaying
     * amount, and effectReturning marks the second half of a type 9 effect.
     */
    private int effectTimeLeft;
    private int effectType;
    private int effectValue;
   public static boolean effectReturning;
    private boolean started = false;
    /**
     * True while fire or key 0 is down, with shootKeyTime counting how long in ms. Held past 350
     * ms, applyHeldKeys turns it into a shot or steal; released sooner, the release handler passes
     * or shoots.
     */
    private boolean shootKeyHeld;
    private int shootKeyTime;
    /**
     * userIsHome means the user plays the home side. matchOver stops endMatch from running twice.
     * ballOut means the ball left the court this tick.
     */
    private boolean userIsHome;
    private boolean matchOver;
    private boolean ballOut;
    /**
     * True while the attacking team may still bring the ball back over the centre line.
     * updatePossession clears it once the user's team holds the ball in the front half; going back
     * to the back half after that is a violation.
     */
    public static boolean backcourtAllowed;
    /**
     * clutchArmed lets isClutchShotAllowed consider the away team's clutch move after a basket.
     * isThreePointer marks a shot taken from beyond the arc.
     */
    private boolean clutchArmed;
    private boolean isThreePointer;
    private boolean isFreeThrow;
    /**
     * A time stamp in ms: the start of the splash in view 0, and the last simulated paint in a
     * match.
     */
    private long eventTime;
    /**
     * 1 right after a possession was reset or the ball went out, 0 after a basket. While it is 1,
     * isGameClockRunning keeps the clock stopped during an inbound play.
     */
    private int eventX;
    /**
     * Counts down while the game clock runs; initTeams sets it to six seconds.
     */
    private int clockHold;
    private int stepCount;
    private int animFrame;
    private int animType;
    public int bottomStripTime;
    /**
     * Last pad direction pressed: 0 right, 1 down-right, 2 down, 3 down-left, 4 left, 5 up-left, 6
     * up, 7 up-right. handleMatchKeyPress uses it to turn up and down presses into diagonals.
     */
    private int lastPadDirection;
    /**
     * One flag per pad direction. A press sets 3: bit value 2 means held and bit value 1 a pending
     * step. applyHeldKeys moves the player while the flag is non-zero and clears bit value 1; a
     * release clears bit value 2. A quick tap therefore still yields one step.
     */
    private int moveUp;
    private int moveUpRight;
    private int moveRight;
    private int moveDownRight;
    private int moveDown;
    private int moveDownLeft;
    private int moveLeft;
    private int moveUpLeft;
    /**
     * Double-tap tracking: state 1 after a first press, 2 after its release, and 3 on a second
     * press of the same key while doubleTapTimer (500 ms) runs.
     */
    private int doubleTapState;
    private int doubleTapKey;
    private int doubleTapTimer;
    /**
     * While positive, updateTick runs the timeout path (updateTimeout) instead of play and counts
     * this down in ms. Key handlers ignore input while it is above 512.
     */
    private int frameTicks;
    /**
     * Ticks the player keeps walking after a direction key is released; set to 4.
     */
    private int walkTicks;
    /**
     * Period number, 1 at kick-off and raised at each break. getAttackDirection swaps the ends
     * from period 3 on.
     */
    public int period;
    /**
     * Game clock in ms, counting up in mode 1 and down in mode 2. Each change of its seconds value
     * (clockSeconds) adds one energy to both teams.
     */
    public int gameClock;
    public int clockSeconds;
    /**
     * Violation clocks in ms, reset to 24.2 s, 10 s and 7 s; updateClock runs each one only while
     * its rule applies.
     */
    public int shotClock;
    public int backcourtClock;
    public int inboundClock;
    public int holdClock;
    /**
     * +1 or -1: the direction along y the attacking team moves toward.
     */
    private int attackDirection;
    /**
     * Indexes into actors in draw order; sortDrawOrder sorts them so that deeper actors are drawn
     * first.
     */
    private int[] drawOrder;
    /**
     * Eight sprites: 0..2 home players, 3..5 away players, 6 the ball, and 7 the hoop, which is
     * the last index and is animated by animateHoop.
     */
    private Actor[] actors;
    /**
     * The user's player, driven by key input; switchControl hands control to whichever user player
     * takes the ball.
     */
    private Player2 controlledPlayer;
    public Player2[] players;
    /**
     * Team indexes: initTeams makes home 0 and away 1. userTeamIndex is the user's side and
     * activeTeamIndex the team on offense, with -99 checked as "none".
     */
    public static int homeTeamIndex;
    public static int awayTeamIndex;
    public static int userTeamIndex;
    public static int activeTeamIndex;
    /**
     * The two recoloured player sheets and the shared court props sheet.
     */
    private Image homePlayerImage;
    private Image awayPlayerImage;
    private Image courtStuffImage;
    /**
     * Set by chance on a missed shot and cleared when a possession changes.
     */
    public static boolean bonusFlag;
    /**
     * Cleared by every setBallState call.
     */
    public static int clutchCooldown;
    public static boolean blockAttempted;
    /**
     * shotGoesIn decides at the rim whether the shot scores. ballInBounds is kept by
     * updateBallInBounds, and isConnected is the flag behind isPaused/setPaused.
     */
    private static boolean shotGoesIn;
    private static boolean ballInBounds;
    private static boolean isConnected;
    private static boolean shotReachedRim;
    /**
     * The last rim bounce type.
     */
    private static byte netState;
    /**
     * The ball's state. Values used include 0 settled on the floor, 1 off the rim, 3 held, 4 and
     * 11 scored, 5 dead before an inbound, 7 a contested ball, 9 a shot that scores on crossing
     * the rim, and 10 and 12 hoop animations.
     */
    private static int ballPhase;
    /**
     * Shot value from setShotKind: 2 inside the arc, 3 outside. addScore adds shotKind - 1 points.
     */
    private static int shotKind;
    /**
     * Where a loose ball is expected to land, or where the ball went out.
     */
    private static int[] ballTarget;
    private static int[] awayScoreDelta;
    /**
     * Ball position one tick earlier, compared by passedRim.
     */
    private static int[] ballPrev;
    /**
     * Ball position and velocity in fixed point, with z as height. updateBallFlight adds velocity
     * × ms >> 10 per tick, so a velocity of 1024 moves about one unit per ms.
     */
    private static int[] ballPosition;
    private static int[] ballVelocity;
    /**
     * The ball sprite. lastTouchPlayer is the last player to hold the ball; ballHandler is the
     * current holder or null.
     */
    private Actor ballActor;
    public Player2 lastTouchPlayer;
    public Player2 ballHandler;
    /**
     * Team that holds, or last won, the ball; updatePossession copies it into activeTeamIndex on
     * every tick.
     */
    private int possessionTeam;
    /**
     * Camera offsets that moveCamera eases toward the target actor. Mode 0 follows at once and
     * mode 2 eases in. Actors are placed against cameraX and cameraY.
     */
    private int cameraOffsetX;
    private int cameraOffsetY;
    private int cameraSide;
    private int cameraMode = 0;
    public int cameraX;
    public int cameraY;
    private Actor cameraTarget;
    private Image courtFloorImage;
    /**
     * For each team, the index in reboundCandidates of the player sent to the rebound; -1 while
     * none is chosen.
     */
    public int[] rebounderIndex;
    private Player2[][] reboundCandidates;
    /**
     * Index in players of each team's first player, 0 or 3.
     */
    private int[] firstPlayerIndex;
    public int counterIndex;
    /**
     * Per-team play state: playQueued and queuedPlay hold a play chosen for later, currentPlay is
     * the running play, and playStep with playStepCount is its progress.
     */
    private boolean[] playQueued;
    private boolean[] turnoverPending;
    private int[] keyCodes;
    private int[] queuedPlay;
    private int[] turnoverCounts;
    private int[] currentPlay;
    private int[] playStep;
    private int[] playStepCount;
    /**
     * Points per team and per period index, saved with the match state.
     */
    private int[][] periodScores;
    private int periodIndex;
    private String[] teamNames;
    private Player2[][] teamPlayers;
    /**
     * Set while handleKeyPress runs; updateFrame returns at once while it is true. Class setup
     * sets it true, so updateFrame stays idle until the first key is handled.
     */
    public static boolean handlingKey;
    /**
     * When false, the view is hidden under a closing wipe. wipeActive, wipeCovers, wipeStyle and
     * wipeStep drive the wipe drawn at the end of paint.
     */
    public static boolean paintView = true;
    public static boolean wipeActive;
    public static boolean wipeCovers;
   public static boolean optionEnabled;
    public static int wipeStyle;
    public static int wipeStep;
    /**
     * Target time of the current blocking frame; see waitFrame.
     */
    private static long frameStart;
    /**
     * Frames each direction (up, down, left, right) has been held; 0 while it is up.
     */
    private static int[] keyHeld;
    /**
     * heldKeyMask is the keys down now. pressedKeyMask is the keys that went down, set by
     * keyPressed and by updateKeyEdges. lastHeldKeyMask is the held keys at the last
     * updateKeyEdges call.
     */
    private static int heldKeyMask;
    private static int pressedKeyMask;
   public Image ballImage2B;
    private static int lastHeldKeyMask;
    private static boolean exiting;
    /**
     * showNotify calls not yet handled by paint, and the count paint saw last; see paint.
     */
    public static int showNotifyCount;
    public static int showNotifySeen;
    /**
     * Soft key icons and values, drawn by paintSoftKeys.
     */
    public Image leftKeyIcon;
    public Image rightKeyIcon;
    public int leftSoftKey;
    public int rightSoftKey;
    /**
     * The track playing, or the one to play once sound is on.
     */
    private static int musicId;
    /**
     * 0 is off and 2 is on; the volume is soundLevel × 100 / 3.
     */
    private static byte soundLevel;
    private static Player bgMusic;
    private static String lastPlayerEvent;
    /**
     * Read from the NETPROXY record store when the class loads.
     */
    public static boolean useProxy;


    static {
        String[] titleNames = {"\u5999\u624b\u7a7a\u7a7a", "\u98de\u706b\u6d41\u661f", "\u5929\u5916\u98de\u4ed9",
                "\u91cd\u78c5\u70b8\u5f39", "\u6781\u5ea6\u6df1\u5bd2"};
        memberNames = new String[]{"\u66fc\u98de", "\u9ad8\u660e", "\u5929\u6587", "\u5929\u6b66", "\u6d77\u9f99",
                "\u8ff7\u4eba"};//MANFEI, GAOMING, TIANWEN, TIANWU, HAILONG, MIREN
        firstVisible = 7;
        slotKeys = new byte[10];
        reverseArrows = new byte[10];
        slotStates = new byte[10];
        rewardFlags = new int[2];
        rewardTypes = new int[2];
        pendingRequest = null;
        random = new Random();
        // Indexed by play number; inbound plays 11 and 15 have 4 and 3 steps.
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
        ballPrev = new int[3];
        // Holding updateFrame idle until a key handler has run once.
        handlingKey = true;
        frameStart = 0L;
        keyHeld = new int[4];
        heldKeyMask = 0;
        pressedKeyMask = 0;
        lastHeldKeyMask = 0;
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
        // readProxySetting returns false when the store is empty or cannot be read, and the proxy
        // is then off.
        if (!readProxySetting()) {
            useProxy = false;
        }
    }

    /**
     * Enters the splash (view 0) before initFields. View 0 only loads one image and stamps
     * eventTime, so it needs none of the arrays created below.
     */
    public GameCanvas(MIDlet dlet) {
        midlet = dlet;
        setFullScreenMode(true);
        switchView(0);
        initFields();
    }

    /**
     * Sets up the profile and career counters; loadSave then overwrites them from record store 0.
     * itemCounts must exist before that call, because loadSave fills it.
     */
    private void initFields() {
        nextViewId = -1;
        nextSubViewId = -1;
        userTeamId = -1;
        excellentCounts = new int[4];
        for (int i = 0; i < excellentCounts.length; i++) {
            excellentCounts[i] = 0;
        }
        danceCount = 0;
        championCount = 0;
        rewardCount = 0;
        itemCounts = new int[4];
        dancePoints = 0;
        rosterIds = new byte[6];
        opponentPool = new Vector();
        beatenOpponents = new Vector();
        animationQueue = new Vector();
        loadSave();
    }

    /**
     * Blocking intro cutscene. Each stage loops startFrameTimer, draw, repaintNow and waitFrame at
     * 100 ms per frame, until its animation ends or its frame count runs out. The back key
     * (524288) ends only the stage it is pressed in; the next stage still plays.
     */
    private void playIntro() {
        clearKeys();
        playMusic(1, -1);
        Animation sponsorAnim = new Animation("cgkfc");
        while (sponsorAnim.advanceFrame()) {
            startFrameTimer();
            // wasKeyPressed reads pressedKeyMask, which keyPressed sets, so a press during the
            // cutscene is seen here without updateKeyEdges.
            if (wasKeyPressed(524288)) {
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
            if (wasKeyPressed(524288)) {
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
        // Feature card stage. Frame 0 paints white and only then loads the card, so the load
        // happens behind a blank screen. Frames 1..5 show the card between two black bars, and
        // frames 6 and 7 are white again.
        for (int frame = 0; frame < 8; frame++) {
            startFrameTimer();
            if (wasKeyPressed(524288)) {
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
            if (wasKeyPressed(524288)) {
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
            if (wasKeyPressed(524288)) {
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
        // The second background joins for the last two of the nine frames while the first keeps
        // playing.
        for (int frame = 0; frame < 9; frame++) {
            startFrameTimer();
            if (wasKeyPressed(524288)) {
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
            if (wasKeyPressed(524288)) {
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
            if (wasKeyPressed(524288)) {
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
        // The first background is finished, so its frames are freed before the last card loads.
        backAnim.release();
        for (int frame = 0; frame < 8; frame++) {
            startFrameTimer();
            if (wasKeyPressed(524288)) {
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
            if (wasKeyPressed(524288)) {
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
        // One white frame separates the logo reveal from the title stage.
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
            if (wasKeyPressed(524288)) {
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
        // Releases every cutscene animation and the animation cache, then preloads the cover so
        // the main menu can draw at once.
        sponsorAnim.release();
        backAnim2.release();
        logoSeq.release();
        playerAnim.release();
        titleAnim.release();
        Animation.clearCache();
        System.gc();
        coverImage = loadImage("cover");
    }

    /**
     * Main menu resources. queueAnimation(22) plays the cover animation's opening sequence before
     * any key is taken.
     */
    private void initCover() {
        bottomBar = null;
        if (coverImage == null) {
            coverImage = loadImage("cover");
        }
        boxFillTile = loadImage("touming");
        ballImage = loadImage("v");
        viewAnimation = new Animation("cc");
        playMusic(2, -1);
        queueAnimation(22);
    }

    /**
     * Leaving the menu frees the cover but loads the bottom bar, which drawStarfield and the match
     * banners draw.
     */
    private static void unloadCover() {
        coverImage = null;
        ballImage = null;
        if (viewAnimation != null) {
            viewAnimation.release();
        }
        viewAnimation = null;
        if (bottomBar == null) {
            bottomBar = loadImage("bottm");
        }
    }

    /**
     * Starfield background used by menus, with the title overlay centred at x 120.
     */
    private static void loadTitleLayout() {
        bgImage = loadImage("bg");
        bgCenterImage = loadImage("bcenter");
        bgSideImage = loadImage("bbian");
        menuAnimation = new Animation("title");
        menuAnimation.setOffset(120, 0);
        // Twelve slots in two columns, staggered per row pair
        bgTilePositions = new int[12][2];
        for (int i = 0; i < bgTilePositions.length; i++) {
            // Example: tile 0 is at (10, -8), tile 1 at (158, -8), tile 2 at (-72, 54) and tile 3
            // at (76, 54). Each second row pair is shifted 82 px to the left.
            bgTilePositions[i][0] = 10 + -82 * (i / 2 % 2) + 148 * (i % 2);
            bgTilePositions[i][1] = -8 + 62 * (i / 2);
        }
    }


	/**
	 * Frees what loadTitleLayout loaded; every screen that loaded the layout calls this when it
	 * leaves.
	 */
	private static void freeCommonImages() {
		bgImage = null;
		bgCenterImage = null;
		bgSideImage = null;
		if (menuAnimation != null) {
			menuAnimation.release();
		}
		menuAnimation = null;
		bgTilePositions = null;
	}

	/**
	 * Member choice (views 18 and 20): seven faces, the focus frame and the scrollbar art.
	 * initMemberSelect fills slideState with stats, and the box-open animation (41) plays first.
	 */
	private void loadMemberSelect() {
		loadTitleLayout();
		faceImages = new Image[7];
		for (int i = faceImages.length - 1; i >= 0; --i)
			faceImages[i] = loadImage(new StringBuffer("face").append(i).toString());
		iconImage6 = loadImage("duiyuan");
		faceFocusImage = loadImage("facefocus");
		scrollbarImage = loadImage("scrollbar");
		barFrame = loadImage("scrollslide");
		iconImage3 = loadImage("propboard");
		iconImage4 = loadImage("prop");
		initMemberSelect();
		queueAnimation(41);
		playMusic(3, -1);
	}

	/**
	 * takenMembers exists here, because initMemberSelect created it when the view was entered.
	 */
	private void unloadMemberSelect() {
		freeCommonImages();
		if (faceImages != null)
			for (int i = faceImages.length - 1; i >= 0; --i)
				faceImages[i] = null;
		faceImages = null;
		iconImage6 = null;
		faceFocusImage = null;
		scrollbarImage = null;
		barFrame = null;
		iconImage3 = null;
		iconImage4 = null;
		slideState = null;
		teamScores = null;
		takenMembers.removeAllElements();
		takenMembers = null;
	}

	/**
	 * Ranking upload: id 28 plays the title transition and then asks for the phone number.
	 */
	private void loadRankingScreen() {
		loadTitleLayout();
		loadBallImages();
		queueAnimation(28);
	}

	private void unloadRankingScreen() {
		cellNumbers = null;
		cellScores = null;
		unloadBallImages();
		freeCommonImages();
	}

	/**
	 * Treasure screen: four treasure icons, numbered 1..4 in the file names.
	 */
	private void loadTreasureImages() {
		loadTitleLayout();
		loadBallImages();
		treasureImages = new Image[4];
		for (int i = treasureImages.length - 1; i >= 0; --i)
			treasureImages[i] = loadImage(new StringBuffer("treasure").append(i + 1).toString());
		queueAnimation(30);
	}

	private void unloadTreasureImages() {
		freeCommonImages();
		unloadBallImages();
		if (treasureImages != null)
			for (int i = treasureImages.length - 1; i >= 0; --i)
				treasureImages[i] = null;
		treasureImages = null;
	}

	/**
	 * Called when the drop menu opens; resume (1) becomes the highlighted entry.
	 */
	private static void resetState() {
		ballImage = null;
		pauseChoice = 1;
		frameCount = 0;
	}

	/**
	 * The drop menu's sequence number is the highlighted entry; queueAnimation(41) opens its box.
	 */
	private void openDropMenu() {
		resetState();
		dropMenu = new Animation("diaochucaidan");
		dropMenu.setSequence(pauseChoice, false);
		queueAnimation(41);
	}

	private static void closeDropMenu() {
		if (dropMenu != null) {
			dropMenu.release();
		}
		dropMenu = null;
	}

	/**
	 * Picks one of five tips (strings 17..21) for the loading and waiting screens. ballFrames[0]
	 * is the empty bar and ballFrames[1] the full one, drawn through a clip.
	 */
	private static void loadBallImages() {
		pageText = loadString(17 + Main.randomNonNegative() % 5);
		ballFrames = new Image[2];
		for (int i = 0; i < ballFrames.length; ++i)
			ballFrames[i] = loadImage(new StringBuffer("ball").append(i).toString());
	}

	private static void unloadBallImages() {
		pageText = null;
		for (int i = 0; i < ballFrames.length; ++i)
			ballFrames[i] = null;
		ballFrames = null;
	}

	/**
	 * Team choice and career record: ten large team logos, seven faces, digits and arrow art.
	 */
	private void loadTeamScreen() {
		loadTitleLayout();
		logoImages = new Image[10];
		for (int i = logoImages.length - 1; i >= 0; --i)
			logoImages[i] = loadImage(new StringBuffer("logob").append(i + 1).toString());
		faceImages = new Image[7];
		for (int i = faceImages.length - 1; i >= 0; --i)
			faceImages[i] = loadImage(new StringBuffer("face").append(i).toString());
		viewAnimation = new Animation("teamzi");
		arrowImage = loadImage("arrow");
		iconImage5 = loadImage("teamstatnum");
		barIcon = loadImage("cbas");
	}

	private void unloadTeamScreen() {
		freeCommonImages();
		if (logoImages != null) {
			for (int i = logoImages.length - 1; i >= 0; --i)
				logoImages[i] = null;
		}
		logoImages = null;
		if (faceImages != null) {
			for (int i = faceImages.length - 1; i >= 0; --i)
				faceImages[i] = null;
		}
		faceImages = null;
		arrowImage = null;
		if (viewAnimation != null) {
			viewAnimation.release();
		}
		viewAnimation = null;
		iconImage5 = null;
	}

	/**
	 * Bracket screen; queueAnimation(76) plays the sequence for the current career stage.
	 */
	private void loadMatchTree() {
		loadTitleLayout();
		viewAnimation = new Animation("matchtree");
		buttonImage = loadImage("pentagonlogo");
		queueAnimation(76);
	}

	private void unloadMatchTree() {
		freeCommonImages();
		if (viewAnimation != null) {
			viewAnimation.release();
		}
		viewAnimation = null;
		buttonImage = null;
	}

	// Keys 131072 and 262144 confirm, 524288 goes back
	private void handleKeyPress(int key, int keyCode) {
		// Keys are ignored while an animation is queued or a dialog is up; those loops read keys
		// themselves through wasKeyPressed.
		if (!animationQueued && dialogType <= 0) {
			handlingKey = true;
			switch (viewState) {
			// Opening question: the confirm keys turn sound on (level 2) and back turns it off.
			// Either way the intro follows.
			case 1:
				switch (key) {
				case 131072:
				case 262144:
					soundLevel = 2;
					nextViewId = 2;
					nextSubViewId = -1;
					break;
				case 524288:
					soundLevel = 0;
					nextViewId = 2;
					nextSubViewId = -1;
					break;
				}
				break;
			case 3:
				onMainMenuKey(key);
				break;
			case 5:
				onDanceKey(key, keyCode);
				break;
			case 6:
				onMatchKey(key, keyCode);
				break;
			// Sound question asked from the drop menu: yes restarts the current track and no stops
			// it.
			case 7:
				switch (key) {
				case 131072:
				case 262144:
					soundLevel = 2;
					playMusic(musicId, -1);
					nextViewId = 3;
					nextSubViewId = -1;
					break;
				case 524288:
					soundLevel = 0;
					stopMusic();
					nextViewId = 3;
					nextSubViewId = -1;
					break;
				}
				break;
			case 8:
			case 9:
				switch (key) {
				case 262144:
				case 524288:
					nextViewId = 3;
					nextSubViewId = -1;
					break;
				}
				break;
			// Exit question: the right soft key (262144) sets Main.exiting; back returns to the
			// menu.
			case 10:
				switch (key) {
				case 262144:
					Main.exiting = true;
					break;
				case 524288:
					nextViewId = 3;
					nextSubViewId = -1;
					break;
				}
				break;
			case 12:
				onRankingKey(key);
				break;
			case 13:
				onTreasureKey(key);
				break;
			case 15:
				onTeamSelectKey(key);
				break;
			// Yes/no before a new career (16) or after the last stage (21): yes starts over at
			// team choice.
			case 16:
			case 21:
				switch (key) {
				case 262144:
					resetCareer();
					entryMode = 2;
					nextViewId = 15;
					nextSubViewId = -1;
					break;
				case 524288:
					nextViewId = 3;
					nextSubViewId = -1;
					break;
				}
				break;
			case 17:
				onMatchTreeKey(key);
				break;
			case 18:
			case 20:
				onMemberSelectKey(key);
				break;
			// Career record after a dance: confirm goes on to member choice.
			case 19:
				switch (key) {
				case 131072:
				case 262144:
					nextViewId = 18;
					nextSubViewId = -1;
					break;
				case 524288:
					nextViewId = 3;
					nextSubViewId = -1;
					break;
				}
				break;
			default:
				break;
			}
			handlingKey = false;
		}
	}

	/**
	 * Touches count only in match play, with no pause menu and no guide showing.
	 */
	private void handlePointerPress(int x, int y) {
		switch (viewState) {
		case 6:
			if (subViewId == 1 && !pauseMenuOpen) {
				if (guideActive)
					return;
				handleMatchPointer(x, y);
			}
			break;
		}
	}

	/**
	 * Steps one frame. First every queued animation plays, blocking, in queue order. Then an open
	 * dialog runs, and nothing else does that frame. Then a pending view change is applied, and
	 * last the current view's own update runs.
	 */
	public final void updateFrame() {
		if (handlingKey) {
			return;
		}
		if (waitFrames <= 0) {
			if (animationQueued) {
				// Each id runs its own blocking loop of frames and is removed only when done, so
				// queueAnimation still sees a running id as queued and will not add it twice.
				while (animationQueue.size() > 0) {
					currentAnimationId = ((Integer) animationQueue.elementAt(0)).intValue();
					System.out.println(new StringBuffer("AnimationID==========").append(currentAnimationId).toString());
					// Result banners and notices: 1..3 the win animation (61 frames), 4..6 the
					// loss animation (11 frames), 7 the points won, 8 the match intro, 9 saved, 77
					// all stages cleared. The banners redraw the whole match scene every frame,
					// because paint skips the view while inAnimation is set.
					if (currentAnimationId >= 1 && currentAnimationId <= 9 || currentAnimationId == 77) {
						animationCount++;
						String message = null;
						switch (currentAnimationId) {
						case 1:
						case 2:
						case 3: {
							playMusic(4, 1);
							inAnimation = true;
							Animation winAnimation = new Animation("shengli");
							for (int i = 0; i < 61; ++i) {
								startFrameTimer();
								drawCourt(screenGraphics);
								drawField(screenGraphics);
								drawPanels(screenGraphics);
								drawScores(screenGraphics);
								drawClock(screenGraphics);
								winAnimation.draw(screenGraphics, 120, 120, directGraphics);
								winAnimation.advanceFrame();
								drawBottomBar(screenGraphics);
								repaintNow();
								waitFrame();
							}
							winAnimation.release();
							inAnimation = false;
							break;
						}
						case 4:
						case 5:
						case 6: {
							inAnimation = true;
							stopMusic();
							Animation loseAnimation = new Animation("shibai");
							for (int i = 0; i < 11; ++i) {
								startFrameTimer();
								drawCourt(screenGraphics);
								drawField(screenGraphics);
								drawPanels(screenGraphics);
								drawScores(screenGraphics);
								drawClock(screenGraphics);
								loseAnimation.draw(screenGraphics, 120, 120, directGraphics);
								loseAnimation.advanceFrame();
								drawBottomBar(screenGraphics);
								repaintNow();
								waitFrame();
							}
							loseAnimation.release();
							inAnimation = false;
							break;
						}
						case 7:
							message = new StringBuffer("获得").append(gradeBonusPoints).append("积分").toString();
							break;
						case 8:
							animationCount++;
							setDialog(5, new StringBuffer(String.valueOf(teamNames[getTeamOne()])).append(" VS ")
									.append(teamNames[getTeamTwo()]).toString());
							break;
						case 9:
							message = "保存成功";
							break;
						case 77:
							message = "全部通关";
							break;
						}
						boxOpenPercent = 0;
						if (message != null) {
							setDialog(1, message);
						}
					} else if (currentAnimationId == 51) {
						switchView(3);
					} else if (currentAnimationId >= 52 && currentAnimationId <= 53) {
						switch (currentAnimationId) {
						case 52:
							moveMenuSelection(-1);
							break;
						case 53:
							moveMenuSelection(1);
							break;
						}
					} else if (currentAnimationId == 54) {
						// Menu items: 0 new career (asking first in view 16 when a team already
						// exists), 1 continue career, 2 dance, 3 help, 4 about, 5 ranking upload
						// (needs points), 6 treasures (needs at least one), 7 exit.
						switch (menuSelection) {
						case 0:
							if (userTeamId >= 0) {
								switchView(16);
								break;
							}
							resetCareer();
							entryMode = 2;
							switchView(15);
							break;
						case 1:
							entryMode = 2;
							if (userTeamId >= 0) {
								// loadProgress returns false only when store 1 has no record; the
								// career then starts over.
								if (!loadProgress()) {
									resetCareer();
								}
								if (careerStage >= 5) {
									switchView(21);
									break;
								}
								switchView(17);
								break;
							}
							resetCareer();
							switchView(15);
							break;
						case 2:
							entryMode = 1;
							danceCount++;
							// The 200th dance from the menu grants two of treasure 1, once, since
							// the count only passes 200 once.
							if (danceCount == 200) {
								itemCounts[1] += 2;
							}
							// Goes to loading (view 11) with sub 5, which loads the dance.
							changeView(11, 5);
							break;
						case 3:
							switchView(8);
							break;
						case 4:
							switchView(9);
							break;
						case 5:
							if (totalPoints <= 0) {
								setDialog(1, loadString(23));
								break;
							}
							switchView(12);
							break;
						case 6: {
							boolean hasItem = false;
							for (int i = 0; i < itemCounts.length; ++i) {
								if (itemCounts[i] > 0) {
									hasItem = true;
									break;
								}
							}
							if (!hasItem) {
								setDialog(1, loadString(24));
								break;
							}
							changeView(13, 2);
							break;
						}
						case 7:
							switchView(10);
							break;
						}
					} else if (currentAnimationId >= 91 && currentAnimationId <= 97) {
						Image effectImage = null;
						Image backImage = loadImage("texiaoback");
						switch (currentAnimationId) {
						case 91:
							effectImage = loadImage(new StringBuffer("shot").append(Main.randomNonNegative() % 2).toString());
							break;
						case 93:
							effectImage = loadImage("bsshot0");
							break;
						case 94:
							effectImage = loadImage(new StringBuffer("bsdunk").append(Main.randomNonNegative() % 3).toString());
							break;
						case 95:
							effectImage = loadImage(new StringBuffer("jinqiu").append(Main.randomNonNegative() % 3).toString());
							break;
						case 96:
							effectImage = loadImage(new StringBuffer("guanlan").append(Main.randomNonNegative() % 2).toString());
							break;
						case 97:
							effectImage = loadImage(new StringBuffer("guanlan").append(Main.randomNonNegative() % 2).toString());
							break;
						}
						if (effectImage != null) {
							inAnimation = true;
							for (int i = 0; i < 10; ++i) {
								startFrameTimer();
								screenGraphics.drawImage(backImage, 120, 130, 3);
								screenGraphics.drawImage(effectImage, 120, 130, 3);
								repaintNow();
								waitFrame();
							}
							inAnimation = false;
						}
					} else if (currentAnimationId >= 22 && currentAnimationId <= 23) {
						int sequence = 0;
						switch (currentAnimationId) {
						case 22:
							sequence = 0;
							break;
						case 23:
							sequence = 1;
							break;
						}
						do {
							startFrameTimer();
							viewAnimation.setSequence(sequence, false);
							repaintNow();
							if (!viewAnimation.advanceFrame()) {
								moveMenuSelection(0);
								switch (currentAnimationId) {
								case 23:
									queueAnimation(54);
									break;
								}
								break;
							}
							waitFrame();
						} while (true);
					} else if (currentAnimationId >= 21 && currentAnimationId <= 32) {
						int sequence = 0;
						switch (currentAnimationId) {
						case 21:
						case 24:
							sequence = 15;
							break;
						case 25:
						case 32:
							sequence = 16;
							break;
						case 28:
							sequence = 9;
							break;
						case 29:
							sequence = 10;
							break;
						case 30:
							sequence = 12;
							break;
						case 31:
							sequence = 13;
							break;
						}
						for (int i = 0; i < 10; ++i) {
							startFrameTimer();
							menuAnimation.setSequence(sequence, false);
							menuAnimation.advanceFrame();
							repaintNow();
							waitFrame();
						}
						switch (currentAnimationId) {
						case 21:
						case 24:
						case 25:
							sequence = 17;
							break;
						case 28:
						case 29:
							sequence = 11;
							break;
						case 30:
						case 31:
							sequence = 14;
							break;
						}
						menuAnimation.setSequence(sequence, false);
						switch (currentAnimationId) {
						case 25:
							settleRound();
							break;
						case 28: {
							// awaitInput blocks until the form closes. An empty or missing number
							// returns to the menu with its music.
							InputForm cellnumForm = new InputForm("积分上传", "请输入您的手机号", "13", 11, 1, midlet, true);
							String scoreCellNum = cellnumForm.awaitInput();
							if (scoreCellNum != null && scoreCellNum.length() > 0) {
								pendingRequest = new Loader(this,
										new StringBuffer("http://scores.example/game/score.jsp?cellnum=").append(scoreCellNum)
												.append("&&productid=").append(49).append("&&score=").append(totalPoints).toString());
								pendingRequest.startRequest(1);
								// Stays in view 12 but shows sub 1, where updateRanking waits for
								// the reply.
								changeView(-1, 1);
								break;
							}
							playMusic(musicId, -1);
							switchView(3);
							break;
						}
						case 29:
						case 31:
							nextViewId = 3;
							nextSubViewId = -1;
							break;
						}
					} else if (currentAnimationId == 41 || currentAnimationId == 42) {
						boxOpenPercent = (byte) (currentAnimationId == 41 ? 4 : 100);
						animationCount++;
						for (int i = 0; i < 3; ++i) {
							startFrameTimer();
							repaintNow();
							waitFrame();
							boxOpenPercent += (currentAnimationId == 41 ? 30 : -30);
						}
						boxOpenPercent = (byte) (currentAnimationId == 41 ? 100 : 4);
					} else if (currentAnimationId >= 71 && currentAnimationId <= 71) {
						switch (currentAnimationId) {
						case 71:
						case 73:
							slideOffset = 100;
							slideSpeed = -30;
							break;
						case 72:
						case 74:
							slideOffset = 0;
							slideSpeed = 30;
							break;
						}
						for (int i = 0; i < 5; ++i) {
							startFrameTimer();
							repaintNow();
							slideOffset += slideSpeed;
							switch (currentAnimationId) {
							case 71:
							case 73:
								slideSpeed += 6;
								break;
							case 72:
							case 74:
								slideSpeed -= 6;
								break;
							}
							waitFrame();
						}
						switch (currentAnimationId) {
						case 71:
						case 73:
							slideOffset = 0;
							break;
						case 72:
						case 74:
							slideOffset = 100;
							break;
						}
					} else if (currentAnimationId == 58) {
						int poolIndex = Main.randomNonNegative() % opponentPool.size();
						awayTeam = (byte) ((Integer) opponentPool.elementAt(poolIndex)).intValue();
						for (int i = 0; i < 10; ++i) {
							startFrameTimer();
							repaintNow();
							waitFrame();
						}
						changeView(11, 6);
					} else if (currentAnimationId == 60) {
						do {
							startFrameTimer();
							repaintNow();
							waitFrame();
						} while (dropMenu.advanceFrame());
						switch (pauseChoice) {
						case 0:
							// Entry 0 asks the sound question in a blocking loop: confirm turns
							// sound on and back turns it off. The pause menu stays open
							// afterwards.
							pageText = loadString(13);
							clearSoftKeys();
							clearKeys(); // the keys that paused and chose the entry do not answer the question
							inAnimation = true;
							for (;;) {
								startFrameTimer();
								drawConfirmDialog(screenGraphics);
								if (wasKeyPressed(262144)) {
									soundLevel = 2;
									break;
								}
								if (wasKeyPressed(524288)) {
									soundLevel = 0;
									break;
								}
								repaintNow();
								waitFrame();
							}
							setRightKey(-1, 4);
							inAnimation = false;
							break;
						// Resume: stopMusic freed the player on pause, so playMusic starts the
						// track again from its beginning.
						case 1: {
							playMusic(musicId, -1);
							// Shift the match clocks forward by the time spent paused
							long pausedFor = System.currentTimeMillis() - lastTickTime;
							lastTickTime = System.currentTimeMillis();
							beatStartTime += pausedFor;
							songEndTime += pausedFor;
							closeDropMenu();
							pauseMenuOpen = false;
							break;
						}
						// Back to the menu; the match or dance in progress is dropped.
						case 2:
							switchView(3);
							closeDropMenu();
							pauseMenuOpen = false;
							break;
						}
					} else if (currentAnimationId == 81 || currentAnimationId == 82) {
						switch (currentAnimationId) {
						case 81:
							for (int i = 0; i < 9; ++i) {
								slideState[i] = 220;
								slideState[9 + i] = -45;
								slideState[18 + i] = 0;
							}
							break;
						case 82:
							for (int i = 0; i < 9; ++i) {
								slideState[i] = 0;
								slideState[9 + i] = 4;
								slideState[18 + i] = 0;
							}
							break;
						}
						for (int i = 0; i < 20; ++i) {
							startFrameTimer();
							repaintNow();
							for (int t = 0; t < 9; ++t) {
								if (t == 0 || slideState[18 + (t - 1)] >= 2) {
									slideState[18 + t]++;
									slideState[t] += slideState[9 + t];
								}
							}
							switch (currentAnimationId) {
							case 81:
								// Sliding in: each row starts at 220 px with speed -45, gaining 4
								// per frame but kept at -1 or less, until it reaches 0. Row 0
								// moves 220, 175, 134, 97, and so on.
								for (int t = 0; t < 9; ++t) {
									if (t == 0 || slideState[18 + (t - 1)] >= 2)
										slideState[9 + t] += 4;
									if (slideState[9 + t] >= 0)
										slideState[9 + t] = -1;
									if (slideState[t] < 0) {
										slideState[t] = 0;
										slideState[9 + t] = 0;
									}
								}
								break;
							// Sliding out: the speed starts at 4, grows by 4 per frame and is kept
							// at 1 or more, until the row reaches 220.
							case 82:
								for (int t = 0; t < 9; ++t) {
									if (t == 0 || slideState[18 + (t - 1)] >= 2)
										slideState[9 + t] += 4;
									if (slideState[9 + t] <= 0)
										slideState[9 + t] = 1;
									if (slideState[t] > 220) {
										slideState[t] = 220;
										slideState[9 + t] = 0;
									}
								}
								break;
							}
							waitFrame();
						}
						switch (currentAnimationId) {
						case 81:
							for (int i = 0; i < 9; ++i)
								slideState[i] = 0;
							break;
						case 82:
							for (int i = 0; i < 9; ++i)
								slideState[i] = 220;
							break;
						}
					} else if (currentAnimationId == 76) {
						int sequence = 0;
						switch (careerStage) {
						case 0:
							sequence = 1;
							break;
						case 5:
							break;
						default:
							sequence = careerStage * 2;
						}
						viewAnimation.setSequence(sequence, true);
						do {
							startFrameTimer();
							repaintNow();
							waitFrame();
						} while (viewAnimation.advanceFrame());
						viewAnimation.setSequence(careerStage * 2 + 1, true);
					}
					// With more ids waiting, animationCount is set to 1 so that paint skips one
					// frame before the next id.
					animationQueue.removeElementAt(0);
					if (animationQueue.size() > 0) {
						animationCount = 1;
					} else {
						animationQueued = false;
						currentAnimationId = 0;
						animationCount = 0;
					}
					System.gc();
				}
			}
			// Dialog handling replaces the view's update for this frame. While the text does not
			// fit, confirm or 30 frames turn the page. Once the last page is shown, confirm, the
			// right soft key, back, or 40 frames close it.
			if (dialogType > 0) {
				boolean close = false;
				// Key edges are computed only here, so wasKeyPressed below sees keys that went
				// down since the previous dialog frame.
				updateKeyEdges();
				if (dialogTextPos < dialogText.length()) {
					if (wasKeyPressed(131072)) {
						dialogTextStart = dialogTextPos;
						dialogTimer = 0;
					}
					if (dialogTimer > 0) {
						if (dialogTimer > 30) {
							dialogTextStart = dialogTextPos;
							dialogTimer = 0;
						}
					} else {
						dialogTimer = 1;
					}
				} else if (!wasKeyPressed(262144) && !wasKeyPressed(131072)) {
					if (wasKeyPressed(524288)) {
						close = true;
					} else if (dialogTimer > 40) {
						close = true;
					}
				} else {
					close = true;
				}
				dialogTimer++;
				if (close) {
					int closedType = dialogType;
					dialogType = 0;
					dialogText = null;
					dialogTimer = 0;
					switch (closedType) {
					case 2:
						switchView(3);
						return;
					case 5:
						// The match intro (5) is followed by a second notice (6).
						repaintNow();
						setDialog(6, "上下半场各10分钟，对应现实时间3分钟");
						break;
					}
				}
				return;
			}
			// A requested view change is applied only after the queue and any dialog are done.
			if (nextViewId >= 0 || nextSubViewId >= 0) {
				System.out.println(
					new StringBuffer("View_New_ID=").append(nextViewId).append("; Sub_View_New_ID=").append(nextSubViewId).toString());
				changeView(nextViewId, nextSubViewId);
				nextViewId = -1;
				nextSubViewId = -1;
			}
			switch (viewState) {
			case 2:
				// The intro plays once, blocking, and then the menu opens.
				playIntro();
				switchView(3);
				break;
			case 5:
				updateDance();
				break;
			case 6:
				animateMatch();
				break;
			case 11:
				updateLoading();
				break;
			case 12:
				updateRanking();
				break;
			case 13:
				updateTreasures();
				break;
			case 17:
				animateMatchTree();
				break;
			}
		}
		// Counted on every call where handlingKey is false, whether or not anything else ran.
		frameCount++;
		tickKeyHeld();
	}


	/**
	 * Yes/no page: pageText centred, with the two soft key labels at the bottom corners.
	 */
	private static void drawConfirmDialog(Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, 240, 320);
		graphics.setColor(16777215);
		graphics.drawString(pageText, 120, 160, 17);
		graphics.drawString("\u662f", 1, 318, 36);
		graphics.drawString("\u5426", 239, 318, 40);
	}

	/**
	 * 64 is key 5. Up and left (8192, 32768) go to the previous item, down and right (16384,
	 * 65536) to the next, both through animations so the change plays first.
	 */
	private void onMainMenuKey(int key) {
		switch (key) {
		case 64:
		case 131072:
		case 262144:
			queueAnimation(23);
			break;

		case 8192:
		case 32768:
			queueAnimation(52);
			break;

		case 16384:
		case 65536:
			queueAnimation(53);
			break;
		}
	}

	/**
	 * dir -1 and 1 move with wrap-around over the 8 items, so 0 wraps to 7; 0 only shows the
	 * current item again.
	 */
	private static void moveMenuSelection(int dir) {
		if (dir == -1) {
			menuSelection--;
			if (menuSelection < 0)
				menuSelection = 7;
		} else if (dir == 1) {
			menuSelection++;
			if (menuSelection > 7)
				menuSelection = 0;
		}
		viewAnimation.setSequence(menuSelection, true);
	}

	/**
	 * The cover, the ball in the top right corner, and the menu animation at y 272.
	 */
	private static void drawMainMenu(Graphics graphics) {
		graphics.drawImage(coverImage, 120, 160, 3);
		graphics.drawImage(ballImage, 238, 2, 24);
		viewAnimation.draw(graphics, 120, 272, directGraphics);
	}

	private void onMemberSelectKey(int key) {
		handleMemberSelectKey(key);
	}

	/**
	 * Only a career (entryMode 2) shows the list: three rows of members starting at pickListTop.
	 * Rows not under the cursor get a second framed box on top, which dims them. The faces of
	 * chosen members fill the three slots at the top.
	 */
	private void paintMemberSelect(Graphics graphics) {
		drawStarfield(graphics, true);
		if (animationQueued && currentAnimationId >= 21 && currentAnimationId <= 32) {
			return;
		}
		if (entryMode == 2) {
			drawFramedBox(graphics, 11, 11, 218, 61, 100);
			drawFramedBox(graphics, 11, 79, 218, 213, 100);
			for (int row = 0; row < 3; row++) {
				drawFramedBox(graphics, 19 + 70 * row, 36, 58, 30, 100);
				int member = pickListTop + row;
				drawMemberCard(graphics, 19, 88 + 68 * row, slideState,
						member, member == 0);
				if (pickCursorRow != row) {
					drawFramedBox(graphics, 15, 85 + 68 * row, 196, 66, 100);
				}
			}
			for (int picked = 0; picked < pickedCount; picked++) {
				graphics.setClip(19 + 70 * picked + 2, 38, 54, 26);
				graphics.drawImage(faceImages[pickedMembers[picked]],
						48 + 70 * picked, 51, 3);
			}
			graphics.setClip(0, 0, 240, 320);
			graphics.drawImage(iconImage6, 22, 13, 20);
			graphics.drawImage(faceFocusImage, 48, 118 + 68 * pickCursorRow, 3);
			graphics.drawImage(scrollbarImage, 214, 96, 20);
			// The knob follows the member under the cursor: member 5 puts it at 97 + 5 × 150 / 6 =
			// 222.
			graphics.drawImage(barFrame, 215,
					97 + (pickListTop + pickCursorRow) * 150 / 6, 20);
		}
	}

	/**
	 * Sub 1 is play and sub 3 the help page.
	 */
	private void onDanceKey(int key, int keyCode) {
		switch (subViewId) {
		case 1:
			if (pauseMenuOpen) {
				if (inAnimation) {
					return;
				}
				onPauseMenuKey(key);
			} else {
				if (inAnimation) {
					return;
				}

				// Back pauses the dance with the drop menu; any other key is handled as a rhythm
				// key.
				if (key == 524288) {
					showPauseMenu();
					return;
				}

				handleRhythmKey(key);
			}
			break;

		// Back leaves the help page. Once danceHelpSeen is saved, the page is not shown again.
		case 3:
			switch (key) {
			case 524288:
				nextViewId = -1;
				nextSubViewId = 1;
				danceHelpSeen = true;
				if (shouldSave()) {
					saveProgress();
				}
				break;
			}
			break;
		}
	}

	/**
	 * Sub 1: a six-frame lead-in, then the song and the beat clock start, and each frame runs the
	 * timers. Sub 2: the result shows for 40 frames.
	 */
	private void updateDance() {
		switch (subViewId) {
		case 1:
			// A pause from hideNotify sets inAnimation; the drop menu is opened here on the next
			// frame.
			if (pauseMenuOpen) {
				if (inAnimation) {
					pauseAndOpenMenu();
					inAnimation = false;
				}
			} else if (!introDone) {
				frameCount += 1;
				if (frameCount > 6) {
					introDone = true;
					frameCount = 0;
					playMusic(11 + musicIndex, 2);

					lastTickTime = System.currentTimeMillis();
					beatStartTime = lastTickTime;
					// The song lasts musicTime × 10 ms, so 6000 gives 60 seconds.
					songEndTime = lastTickTime + 10 * musicTime;
				}
			} else {
				long ts;
				if (!songOver) {
					lightsAnim.nextFrame();
					dancersAnim.nextFrame();
					// The board scrolls left one 23 px slot at a time once the player is past the
					// sixth arrow of a group longer than ten.
					if ((slotCount > 10) && (inputIndex > 5)
							&& (firstVisible < slotCount - 10)) {
						arrowScrollX -= arrowScrollSpeed;
						if (-arrowScrollX >= 23) {
							arrowScrollX = 0;
							firstVisible += 1;
						}
					}
					// the dance clock advances one step per beatInterval milliseconds
					ts = System.currentTimeMillis();
					// A beat ends when the clock passes its end. beatStartTime moves by exactly
					// one beat, so the beats stay on the song's grid even when frames are late.
					// beatPending lets the next 5 press be graded.
					if (ts > beatInterval + beatStartTime) {
						beatStartTime += beatInterval;
						beatsPlayed += 1;
						beatPending = true;
						if (ts > songEndTime) {
							songOver = true;
						}
					}
					lastTickTime = ts;

					// Badge, combo, reward and flash timers, each counted in frames and reset at
					// its limit.
					if ((gradeBadgeTicks > 0) && (hitGrade >= 0)) {
						gradeBadgeTicks += 1;
						if (gradeBadgeTicks > 20) {
							gradeBadgeTicks = 0;
						}
					}
					if (viewY > 0) {
						viewY += 1;
						if (viewY > 40) {
							viewY = 0;
						}
					}
					rewardTicks += 1;
					if (rewardTicks > 40) {
						rewardTicks = 0;
						rewardTypes[0] = 0;
						rewardFlags[0] = 0;
					}

					if (goalFlash) {
						goalFlashTicks += 1;
						if (goalFlashTicks > 3) {
							goalFlash = false;
							goalFlashTicks = 0;
						}
					}
					// Advances the arrow flashes and deals a new group after a locked one.
					advanceSlots();
				} else {
					// The song is over; the result screen (sub 2) grades it.
					changeView(5, 2);
				}
			}
			break;

		case 2:
			// After 40 frames, the dance from the menu returns to it and a career dance goes on to
			// the career record.
			if (frameCount > 40)
				if (entryMode == 1)
					switchView(3);
				else if (entryMode == 2) {
					switchView(19);
				}
			break;
		}
	}

	/**
	 * Sub 1: court, score bar, dancers, team name, and either the pause menu or the arrow board.
	 * Sub 2: the grade image. Sub 3: the scene under the help page.
	 */
	private void paintDance(Graphics graphics) {
		switch (subViewId) {
		case 1:
			if (pauseMenuOpen) {
				if (inAnimation) {
					return;
				}
				drawDanceCourt(graphics);
				drawScoreBar(graphics);
				drawDancers(graphics);
				paintTeamNames(graphics);
				drawPauseMenu(graphics);
			} else {
				if (inAnimation) {
					return;
				}

				drawDanceCourt(graphics);
				drawScoreBar(graphics);
				drawDancers(graphics);
				paintTeamNames(graphics);
				drawHud(graphics);
				drawBadgeBanner(graphics);
			}
			break;

		case 2:
			if (courtBackImage != null)
				graphics.drawImage(courtBackImage, 120, 160, 3);
			break;

		case 3:
			drawDanceCourt(graphics);
			drawScoreBar(graphics);
			drawDancers(graphics);
			paintTeamNames(graphics);
			drawBadgeBanner(graphics);
			drawFramedBox(graphics, 3, 50, 234, 160, 100);
			drawScrollingText(graphics, pageText, 120, 130, 220, 150,
					2697271, 15793920, false, false);
		}
	}

	/**
	 * Sub 1 play, 2 half-time, 3 statistics, 4 tutorial.
	 */
	private void onMatchKey(int key, int keyCode) {
		switch (subViewId) {
		case 1:
			if (pauseMenuOpen) {
				if (inAnimation) {
					return;
				}
				onPauseMenuKey(key);
			} else {
				if (inAnimation) {
					return;
				}
				if (key == 524288) {
					showPauseMenu();
					return;
				}
				handleMatchKeyPress(key, keyCode);
			}
			break;

		case 2:
			switch (key) {
			// Half-time, right soft key: saves the match and opens member choice (view 20) to
			// change players. Loading then restores the match from that save.
			case 262144:
				period += 1;
				hasSave = true;
				saveMatchState();
				nextViewId = 20;
				nextSubViewId = -1;
				break;

			// Half-time, back: the next period starts at once from the centre with the court
			// music.
			case 524288:
				period += 1;
				resetPossession();
				periodIndex = period;
				nextViewId = -1;
				nextSubViewId = 1;
				playMusic(6 + (courtIndex - 1), -1);
			}
			break;

		// Statistics: any key slides the rows out (82) and then settles the match (25).
		case 3:
			queueAnimation(82);
			queueAnimation(25);
			break;

		case 4:
			switch (key) {
			case 262144:
				// Next tutorial page. After page 8 the tutorial is marked done, saved, and play
				// starts.
				tutorialPage += 1;

				if (tutorialPage > 8) {
					tutorialDone = true;

					saveProgress();

					nextViewId = -1;
					nextSubViewId = 1;

					return;
				}

				setPaused(true);
				sceneAnimation.setSequence(tutorialPage, true);

				pageText = loadString(27 + tutorialPage);
				pageStart = 0;
				pageEnd = 0;
				pageTime = System.currentTimeMillis();

				break;
			case 524288:
				nextViewId = -1;
				nextSubViewId = 1;
				tutorialDone = true;
				tutorialSkipped = true;
				saveProgress();
				break;
			}
			break;
		}
	}

	/**
	 * Sub 1 only advances the court animations; the simulation itself runs in paintMatch.
	 */
	private void animateMatch() {
		switch (subViewId) {
		case 1:
			if (pauseMenuOpen) {
				if (inAnimation) {
					pauseAndOpenMenu();
					inAnimation = false;
				}
			} else {
				viewAnimation.nextFrame();
				if (courtSpriteAux != null)
					courtSpriteAux.nextFrame();
			}
			break;

		case 2:
			viewAnimation.nextFrame();

			break;

		// Tutorial pages 6 and 7 set a ball state at frame 11 of their scene so that animateHoop
		// plays a net sequence (4 scored, 10 the other one). Other pages hold the hoop at frame 0.
		case 4:
			sceneAnimation.nextFrame();
			switch (tutorialPage) {
			case 6:
				if (sceneAnimation.frameStep == 11) {
					setBallState(4);

					animFrame = 0;
				}
				break;

			case 7:
				if (sceneAnimation.frameStep == 11) {
					setBallState(10);

					animFrame = 0;
				}
				break;

			default:
				animFrame = animType = 0;

				setBallState(5);

				this.actors[(this.actors.length - 1)].setFrame(0);
			}

			break;
		}
	}

	/**
	 * Sub 1 also runs the simulation: the ms since the last paint drive the shot meter and
	 * updateTick, but only while no dialog is up.
	 */
	private void paintMatch(Graphics graphics) {
		switch (subViewId) {
		case 1:
			if (pauseMenuOpen) {
				if (inAnimation) {
					return;
				}
				drawCourt(graphics);
				paintCourtDetail(graphics);

				graphics.setClip(0, 0, 240, 320);
				drawPanels(graphics);
				drawField(graphics);
				drawScores(graphics);
				drawClock(graphics);
				drawPauseMenu(graphics);
			} else {
				if (inAnimation) {
					return;
				}
				long ts = System.currentTimeMillis();
				long deltaTime = ts - this.eventTime;
				this.eventTime = ts;
				if (dialogType == 0) {
					tickShotMeter((int) deltaTime);
					updateTick((int) deltaTime);
				}
				try {
					drawCourt(graphics);
					paintCourtDetail(graphics);

					graphics.setClip(0, 0, 240, 320);
					drawPanels(graphics);
					drawTimer(graphics);
					drawField(graphics);
					drawScores(graphics);
					drawClock(graphics);
					drawShotMeter(graphics);
					graphics.setClip(0, 0, 240, 320);
				} catch (Exception e) {
				}
			}
			break;

		case 2:
			drawCourt(graphics);
			drawPanels(graphics);
			drawField(graphics);
			drawScores(graphics);
			drawClock(graphics);
			viewAnimation.drawAtOffset(graphics, directGraphics);
			graphics.setColor(16777215);
			graphics.drawString("\u4e2d\u573a\u4f11\u606f", 120, 160, 17);
			break;

		case 3:
			drawMatchStats(graphics);
			break;

		// Tutorial: court, scoreboard, the hoop, the scene animation drawn with the home player
		// sheet, and the page text box.
		case 4:
			int eventId = 0;
			int offset = 0;
			animateHoop();
			drawCourt(graphics);
			graphics.setClip(0, 0, 240, 320);
			drawPanels(graphics);
			drawField(graphics);
			drawScores(graphics);
			drawClock(graphics);

			this.actors[(this.actors.length - 1)].draw(graphics,
					directGraphics);

			sceneAnimation.drawWithImage(graphics, homePlayerImage, directGraphics);

			drawFramedBox(graphics, 3, 241, 234, 57, 100);
			drawScrollingText(graphics, pageText, 120, 269, 220, 46,
					2697271, 15793920, false, false);
			break;

		}
	}

	/**
	 * Up and down move over the three entries with wrap-around. Confirm shows the pressed entry
	 * (sequence + 3) and queues 60. Back closes the menu and resumes.
	 */
	private void onPauseMenuKey(int key) {
		switch (key) {
		case 8192:
			pauseChoice = (byte) ((pauseChoice - 1 + 3) % 3);
			dropMenu.setSequence(pauseChoice, false);
			break;

		case 16384:
			pauseChoice = (byte) ((pauseChoice + 1) % 3);
			dropMenu.setSequence(pauseChoice, false);
			break;

		case 131072:
		case 262144:
			dropMenu.setSequence(pauseChoice + 3, false);
			queueAnimation(60);
			break;

		case 524288:
			closeDropMenu();

			playMusic(musicId, -1);
			pauseMenuOpen = false;

			// shift the clock marks by the time spent paused
			long elapsed = System.currentTimeMillis() - lastTickTime;
			lastTickTime = System.currentTimeMillis();
			beatStartTime += elapsed;
			songEndTime += elapsed;
			break;
		}
	}

	/**
	 * The menu entries are hidden while the box is still opening (id 41).
	 */
	private static void drawPauseMenu(Graphics graphics) {
		drawFramedBox(graphics, 60, 107, 120, 86, boxOpenPercent);

		graphics.setClip(0, 0, 240, 320);

		if (animationQueued && currentAnimationId == 41) {
			return;
		}
		dropMenu.draw(graphics, 120, 150, directGraphics);
	}

	/**
	 * In sub 0, confirm returns to the menu; back plays transition 29, which also returns.
	 */
	private void onRankingKey(int key) {
		switch (key) {
		case 131072:
		case 262144:
			switch (subViewId) {
			case 0:
				nextViewId = 3;
				nextSubViewId = -1;
			}
			break;

		case 524288:
			queueAnimation(29);
		}
	}

	/**
	 * Sub 1 waits for the upload; getOutcome() is 0 while it runs. A missing reply, or one that
	 * does not parse, opens an error dialog (type 2) that returns to the menu. Otherwise sub 2
	 * shows the ranking.
	 */
	private void updateRanking() {
		switch (subViewId) {
		case 0:
			break;
		case 1:
			if (pendingRequest.getOutcome() != 0) {
				String response = pendingRequest.response;

				pendingRequest = null;
				if (response == null) {
					setDialog(2, loadString(7));
					return;
				}
				try {
					parseRanking(response);
				} catch (Exception ex) {
					setDialog(2, loadString(7));

					return;
				}
				changeView(-1, 2);
			}
			break;
		}
	}

	private void paintRanking(Graphics graphics) {
		drawStarfield(graphics, true);

		if (animationQueued && currentAnimationId >= 21 && currentAnimationId <= 32) {
			return;
		}
		switch (subViewId) {
		case 0:
			return;

		case 1:
			graphics.setColor(0);
			graphics.fillRect(0, 0, 240, 320);
			graphics.setColor(16777215);

			// barX is the left edge of the bar, which is drawn centred at x 120 with anchor 17.
			int barX = 240 - ballFrames[0].getWidth() >> 1;

			graphics.drawString(pageText, 120, 54, 17);
			for (int line = 0; line < labels.length; line++)
				graphics.drawString(labels[line], 120, 188 + 30 * line,
						17);
			graphics.drawImage(ballFrames[0], 120, 109 - 17, 17);
			// The full bar shows through a clip that widens with frameCount in eight steps and
			// then starts again; for a 160 px bar, frame 3 shows 60 px.
			graphics.setClip(barX, 92, (frameCount % 8)
					* ballFrames[0].getWidth() / 8,
					ballFrames[0].getHeight());
			graphics.drawImage(ballFrames[1], 120, 109 - 17, 17);
			break;

		// The player's score and rank lines come from labels, built by parseRanking; the three
		// rows come from cellNumbers and cellScores.
		case 2:
			int xb = 0;
			int dotCount = 0;
			drawFramedBox(graphics, 14, 54, 212, 225, 100);
			graphics.setClip(0, 0, 240, 320);
			drawOutlinedText(graphics, pageText, 120, 70, 17);
			for (int rank = 0; rank < 3; rank++) {
				drawOutlinedText(graphics, rank + 1 + "", 28,
						100 + 28 * rank, 17);
				drawOutlinedText(graphics, cellNumbers[rank], 108,
						100 + 28 * rank, 17);
				drawOutlinedText(graphics, cellScores[rank], 198,
						100 + 28 * rank, 17);
			}
			for (int line = 0; line < labels.length; line++) {
				drawOutlinedText(graphics, labels[line], 120,
						200 + 30 * line, 17);
			}
		}
	}

	/**
	 * Confirm in sub 2 asks for a phone number to upload the treasures (sub 3); back plays
	 * transition 31 to the menu.
	 */
	private void onTreasureKey(int key) {
		switch (key) {
		case 262144:
			switch (subViewId) {
			case 2:
				nextViewId = -1;
				nextSubViewId = 3;
			}
			break;

		case 524288:
			queueAnimation(31);
		}
	}

	/**
	 * Like updateRanking, except that the reply's <ret> value picks the dialog: 0 shows success
	 * (type 3), and any other value, or no reply, shows failure (type 4). The treasure list (sub
	 * 2) stays on screen either way.
	 */
	private void updateTreasures() {
		switch (subViewId) {
		case 0:
			break;

		case 1:
			if (pendingRequest.getOutcome() != 0) {
				String response = pendingRequest.response;

				pendingRequest = null;
				int result = -1;
				if (response != null) {
					result = parseResult(response);
				}
				changeView(-1, 2);
				pageText = loadString(25);

				setLeftKey(-1, 6);
				setRightKey(-1, 2);
				if (result == 0) {
					setDialog(3, loadString(10));
				} else {
					setDialog(4, loadString(8));
				}
			}
			break;
		}
	}

	private void paintTreasures(Graphics graphics) {
		drawStarfield(graphics, true);
		if (animationQueued && currentAnimationId >= 21 && currentAnimationId <= 32) {
			return;
		}
		switch (subViewId) {
		case 0:
			return;

		case 1:
			graphics.setColor(0);
			graphics.fillRect(0, 0, 240, 320);
			graphics.setColor(16777215);

			int barX = 240 - ballFrames[0].getWidth() >> 1;

			graphics.drawString(pageText, 120, 54, 17);
			for (int line = 0; line < labels.length; line++) {
				graphics.drawString(labels[line], 120, 188 + 30 * line,
						17);
			}

			graphics.drawImage(ballFrames[0], 120, 109 - 17, 17);
			graphics.setClip(barX, 92, (frameCount % 8)
					* ballFrames[0].getWidth() / 8,
					ballFrames[0].getHeight());
			graphics.drawImage(ballFrames[1], 120, 109 - 17, 17);
			break;

		case 2:
			int dotCount = 0;
			int xb = 0;

			// unlocked entries get the lit frame and their own icon
			for (int treasure = 0; treasure < itemCounts.length; treasure++) {
				// Owned treasures show the lit frame with their own icon. Example: treasure 3 sits
				// at (180, 184), the bottom right of the 2 × 2 grid.
				int imageIdx = itemCounts[treasure] <= 0 ? 0 : 1;
				graphics.drawImage(ballFrames[imageIdx], 60 + 120 * (treasure % 2), 86 + 98 * (treasure / 2), 3);
				if (imageIdx == 1) {
					graphics.drawImage(treasureImages[treasure], 60 + 120 * (treasure % 2), 86 - 8 + 98 * (treasure / 2), 3);
				}
			}
			drawScrollingText(graphics, pageText, 120, 261, 224, 75, 2697271, 15793920, true, false);
		}
	}

	private void updateLoading() {
		// loading runs in steps keyed to the frame counter
		switch (subViewId) {
		// The loading view's sub is the id of the view being loaded, so changeView(subViewId, …)
		// enters it: 5 is the dance and 6 the match.
		case 5:
			switch (frameCount) {
			case 1:
				resetDance();
				break;

			case 4:
				loadDScoreRes();
				break;

			case 7:
				loadUiImages();
				break;

			case 10:
				loadLightSprites();
				break;

			case 12:
				// The help page (sub 3) comes first until it has been seen or the tutorial has
				// been skipped.
				if ((!danceHelpSeen) && (!tutorialSkipped)) {
					changeView(subViewId, 3);
				} else {
					changeView(subViewId, 1);
				}
				return;

			}

			break;

		case 6:
			switch (frameCount) {
			case 1:
				// Frame 1: a new match with the user at home and the countdown clock. Without a
				// half-time save, the teams are the user's team and the drawn opponent.
				initGame(true);
				clockMode = 2;
				if (!hasSave) {
					Main.homeTeamId = userTeamId;
					Main.awayTeamId = awayTeam;
				}
				System.out.println("logic_load HomeTeam=" + Main.homeTeamId
						+ "; AwayTeam=" + Main.awayTeamId);
				break;

			case 3:
				loadCourt();
				break;

			case 5:
				loadPlayerArt();
				break;

			case 7:
				// 30 stripes of 4 ints each for the clutch stripe effect.
				int stripeDataSize = 30 * 4;
				slideState = null;
				slideState = new int[stripeDataSize];
				loadTeams();
				if (!hasSave) {
					loadTeamStats();
				}
				break;

			case 9:
				initTeams();
				break;

			case 12:
				finishGameLoad();
				// The tutorial (sub 4) runs before the match until it is done or skipped.
				if ((!tutorialDone) && (!tutorialSkipped)) {
					changeView(subViewId, 4);
					return;
				}
				// Returning from the half-time member change: the saved match state is loaded,
				// play restarts from the centre, and the user again controls the third player of
				// the user's team.
				if (hasSave) {
					hasSave = false;
					loadMatchState();
					resetPossession();
					periodIndex = period;
					if (this.userIsHome)
						this.controlledPlayer = this.players[2];
					else {
						this.controlledPlayer = this.players[5];
					}

					this.controlledPlayer.setControlled(true);
					changeView(subViewId, 1);

				} else {
					// A new match: the intro dialog (8) shows over play.
					queueAnimation(8);
					changeView(subViewId, 1);
				}
				break;
			}

			break;
		}

		// changeView resets frameCount to 0, so this fires only when step 12 above did not change
		// the view.
		if (frameCount == 12) {
			changeView(subViewId, -1);
		}
	}

	/**
	 * The full bar shows through a clip that grows over 12 frames (frameCount × width / 12), with
	 * the tip text below it.
	 */
	private static void drawLoadingBar(Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, 240, 320);
		graphics.setColor(16777215);

		int barX = 240 - ballFrames[0].getWidth() >> 1;

		graphics.drawImage(ballFrames[0], 120, 150, 17);
		graphics.setClip(barX, 150, frameCount * ballFrames[0].getWidth() / 12, ballFrames[0].getHeight());
		graphics.drawImage(ballFrames[1], 120, 150, 17);
		graphics.setClip(0, 0, 240, 320);
		graphics.drawString(pageText, 120, 239 + 17, 17);
	}

	/**
	 * Left and right cycle the ten teams with wrap-around, so 0 goes back to 9. Confirm starts the
	 * career at the bracket.
	 */
	private void onTeamSelectKey(int key) {
		switch (key) {
		case 32768:
			userTeamId = (byte) ((userTeamId - 1 + 10) % 10);
			break;

		case 65536:
			userTeamId = (byte) ((userTeamId + 1) % 10);
			break;

		case 131072:
		case 262144:
			nextViewId = 17;
			nextSubViewId = -1;
			applyTeamSelection();
			break;

		case 524288:
			nextViewId = 3;
			nextSubViewId = -1;
		}
	}

	/**
	 * Confirm loads the dance (loading sub 5) before the next match; back returns to the menu.
	 */
	private static void onMatchTreeKey(int key) {
		switch (key) {
		case 131072:
		case 262144:
			nextViewId = 11;
			nextSubViewId = 5;
			break;

		case 524288:
			nextViewId = 3;
			nextSubViewId = -1;
		}
	}

	private static void animateMatchTree() {
		viewAnimation.nextFrame();
	}

	private void paintMatchTree(Graphics graphics) {
		drawStarfield(graphics, false);
		drawFramedBox(graphics, 11, 12, 218, 278, 100);

		graphics.drawImage(buttonImage, 120, 150, 3);

		viewAnimation.draw(graphics, 120, 160, directGraphics);
	}


	/**
	 * The only place views are drawn. Blocking loops call repaintNow and draw through the
	 * screenGraphics set here.
	 */
	public final void paint(Graphics graphics)
	{
		screenGraphics = graphics;
		directGraphics = DirectUtils.getDirectGraphics(graphics);
		graphics.setFont(font);
		// Resume detection: showNotify raises showNotifyCount. A paint that finds it one ahead
		// only records it. The next paint, with the two counts equal, resumes the game (unless the
		// count reached 2) and clears both. Any larger gap clears them without resuming.
		if(showNotifyCount != showNotifySeen)
		{
			if(showNotifyCount - showNotifySeen == 1)
			{
				showNotifySeen = showNotifyCount;
			} else
			{
				showNotifyCount = 0;
				showNotifySeen = 0;
			}
		} else
		if(showNotifyCount != 0)
		{
			if(showNotifyCount != 2)
				resumeGame();
			showNotifyCount = 0;
			showNotifySeen = 0;
		} else
		{
			showNotifyCount = 0;
			showNotifySeen = 0;
		}
		if(exiting)
			return;
		// The paint where animationCount is 1 draws nothing; later paints count on while an
		// animation is queued.
		if(animationQueued)
		{
			if(animationCount == 1)
			{
				animationCount++;
				return;
			}
			if(animationCount > 0)
				animationCount++;
		}
		// While inAnimation is set, a blocking loop owns the screen, so the view is not drawn;
		// soft keys, dialogs and wipes still are.
		if(!inAnimation && paintView)
			switch(viewState)
			{
			case 0: // '\0'
				// Splash sequence: logos are shown in stages and loaded just before they are needed
				long l;
				long elapsed = (l = System.currentTimeMillis()) - eventTime;
				graphics.setColor(0xffffff);
				graphics.fillRect(0, 0, 240, 320);
				// Before 1.9 s only the first logo shows, and the next three load from 0.2 s. From
				// 1.9 to 3.9 s three logos show, and the last two load from 2.9 s. From 3.9 to 5.9
				// s the last two show, and then view 1 opens.
				if(elapsed >= 5900L)
				{
					switchView(1);
					break;
				}
				if(elapsed >= 3900L)
				{
					graphics.drawImage(iconImage5, 120, 40, 17);
					graphics.drawImage(iconImage6, 120, 270, 17);
					break;
				}
				if(elapsed >= 1900L)
				{
					graphics.drawImage(buttonImage, 20, 20, 20);
					graphics.drawImage(iconImage3, 120, 115, 17);
					graphics.drawImage(iconImage4, 210, 300, 40);
					if(elapsed >= 2900L)
					{
						if(iconImage5 == null)
							iconImage5 = loadImage("lg3v3");
						if(iconImage6 == null)
							iconImage6 = loadImage("lgkfc");
					}
					break;
				}
				graphics.drawImage(ballImage, 120, 160, 3);
				if(elapsed >= 200L)
				{
					if(buttonImage == null)
						buttonImage = loadImage("lgbbx");
					if(iconImage3 == null)
						iconImage3 = loadImage("lgsuiqu");
					if(iconImage4 == null)
						iconImage4 = loadImage("lgcp");
				}
				break;

			case 1: // '\001'
				drawConfirmDialog(graphics);
				break;

			case 3: // '\003'
				drawMainMenu(graphics);
				break;

			case 5: // '\005'
				paintDance(graphics);
				break;

			case 6: // '\006'
				paintMatch(graphics);
				break;

			case 11: // '\013'
				drawLoadingBar(graphics);
				break;

			case 8: // '\b'
			case 9: // '\t'
				drawStarfield(graphics, true);
				drawScrollingText(graphics, pageText, 120, 154, 236, 290, 0x292837, 0xf0ff00, true, false);
				break;

			case 17: // '\021'
				paintMatchTree(graphics);
				break;

			case 15: // '\017'
				drawTeamScreen(graphics, true);
				break;

			case 12: // '\f'
				paintRanking(graphics);
				break;

			case 13: // '\r'
				paintTreasures(graphics);
				break;

			case 18: // '\022'
			case 20: // '\024'
				paintMemberSelect(graphics);
				break;

			case 19: // '\023'
				drawTeamScreen(graphics, false);
				break;

			case 14: // '\016'
				drawStarfield(graphics, false);
				break;

			case 21: // '\025'
				graphics.setColor(0);
				graphics.fillRect(0, 0, 240, 320);
				graphics.setColor(0xffffff);
				graphics.drawString("您已全部通关，", 120, 159, 33);
				graphics.drawString("是否重新开始游戏？", 120, 161, 17);
				graphics.drawString("是", 1, 318, 36);
				graphics.drawString("否", 239, 318, 40);
				break;

			case 2: // '\002'
			case 4: // '\004'
			default:
				break;

			case 7: // '\007'
			case 10: // '\n'
			case 16: // '\020'
				drawConfirmDialog(graphics);
				break;
			}
		// Soft keys, an open dialog and any wipe are drawn over every view.
		graphics.setClip(0, 0, 240, 320);
		paintSoftKeys(graphics);
		if(dialogType > 0)
		{
			int i = 0;
			int j = 0;
			// The index drawRichText returns tells updateFrame whether the dialog text fits
			// (dialogTextPos).
			dialogTextPos = drawRichText(graphics, dialogText, 120, 141, 210, 96, 0xf0ff00, dialogTextStart, true, true);
		}
		graphics.setColor(0);
		if(!wipeActive)
			return;
		// Screen transition wipe, growing with wipeStep or shrinking with 8 - awayCount
		if(wipeCovers)
		{
			// Covering. Style 0 widens 15 stripes set 16 px apart by 2 px per step, so at step 8
			// they are 16 px wide and fill the 240 px screen. Style 1 widens a centre band by 30
			// px per step. Style 2 grows stripes out from their centres. Style 3 sweeps four arcs
			// by 23 degrees per step.
			switch(wipeStyle)
			{
			case 0: // '\0'
				for(int stripe = 14; stripe >= 0; stripe--)
					graphics.fillRect(16 * stripe, 0, 2 * wipeStep, 320);

				break;

			case 1: // '\001'
				graphics.fillRect(120 - 15 * wipeStep, 0, 30 * wipeStep, 320);
				break;

			case 2: // '\002'
				for(int l = 0; l < 15; l++)
					graphics.fillRect((8 + 16 * l) - wipeStep, 0, 2 * wipeStep, 320);

				break;

			case 3: // '\003'
				graphics.fillArc(0, -160, 240, 320, 180, 23 * wipeStep);
				graphics.fillArc(0, 160, 240, 320, 0, 23 * wipeStep);
				graphics.fillArc(-120, 0, 240, 320, 270, 23 * wipeStep);
				graphics.fillArc(120, 0, 240, 320, 90, 23 * wipeStep);
				break;
			}
			return;
		}
		// Uncovering draws the same shapes with 8 - wipeStep, so they shrink away.
		switch(wipeStyle)
		{
		case 0: // '\0'
			for(int stripe = 14; stripe >= 0; stripe--)
				graphics.fillRect(16 * stripe, 0, 2 * (8 - wipeStep), 320);

			break;

		case 1: // '\001'
			graphics.fillRect(120 - 15 * (8 - wipeStep), 0, 30 * (8 - wipeStep), 320);
			break;

		case 2: // '\002'
			for(int stripe = 0; stripe < 15; stripe++)
				graphics.fillRect((8 + 16 * stripe) - (8 - wipeStep), 0, 2 * (8 - wipeStep), 320);

			break;

		case 3: // '\003'
			graphics.fillArc(0, -160, 240, 320, 180, 23 * (8 - wipeStep));
			graphics.fillArc(0, 160, 240, 320, 0, 23 * (8 - wipeStep));
			graphics.fillArc(-120, 0, 240, 320, 270, 23 * (8 - wipeStep));
			graphics.fillArc(120, 0, 240, 320, 90, 23 * (8 - wipeStep));
			break;
		}
	}

	/**
	 * Draws and moves the starfield. Every call shifts each tile 2 px right and 2 px down, so the
	 * drift speed follows the paint rate.
	 */
	private static void drawStarfield(Graphics graphics, boolean showTitle)
	{
		for(int i = 0; i < 8; i++)
		{
			graphics.drawImage(bgSideImage, 30 * i, 0, 20);
			// The bottom strip is the top strip flipped vertically (0x4000 in DirectGraphics).
			directGraphics.drawImage(bgSideImage, 30 * i, 224, 20, 0x4000);
		}

		for(int tile = 0; tile < bgTilePositions.length; tile++)
		{
			graphics.drawImage(bgImage, bgTilePositions[tile][0], bgTilePositions[tile][1], 20);
			bgTilePositions[tile][0] += 2;
			// A tile leaving the right or bottom edge wraps to -82 or -70, just outside the left
			// or top edge.
			if(bgTilePositions[tile][0] >= 240)
				bgTilePositions[tile][0] = -82;
			bgTilePositions[tile][1] += 2;
			if(bgTilePositions[tile][1] >= 320)
				bgTilePositions[tile][1] = -70;
		}

		graphics.drawImage(bgCenterImage, 120, 80, 17);
		drawBottomBar(graphics);
		if(!showTitle)
		{
			return;
		} else
		{
			menuAnimation.drawAtOffset(graphics, directGraphics);
			return;
		}
	}

	/**
	 * One member card: the face (hidden once picked), the name drawn top to bottom one character
	 * per line, and four stat bars read from memberStats at member × 5 + 1..4.
	 */
	private static void drawMemberCard(Graphics graphics, int x, int y, int memberStats[], int member, boolean isHero)
	{
		int iconX = x + 84;
		int iconY = y + 4;
		int barX = iconX + 28;
		int barY = iconY + 1;
		int fillX = barX + 3;
		int fillY = barY + 1;
		int nameX = x + 58 + 5;
		int nameY = y + 30;
		drawFramedBox(graphics, x, y, 58, 60, 100);
		graphics.setClip(x, y, 100, 60);
		boolean picked = false;
		for(int pickIndex = 0; pickIndex < takenMembers.size(); pickIndex++)
		{
			int pickedMember;
			if((pickedMember = ((Integer)takenMembers.elementAt(pickIndex)).intValue()) != member)
				continue;
			picked = true;
			break;
		}

		if(!picked)
			graphics.drawImage(faceImages[member], x + 29, y + 30, 3);
		graphics.setColor(0xffffff);
		// Members 1..6 take their names from memberNames[member - 1].
		String name = isHero ? playerName : memberNames[member - 1];
		for(int charIndex = 0; charIndex < name.length(); charIndex++)
			graphics.drawChar(name.charAt(charIndex), nameX, nameY + font.getHeight() * charIndex, 36);

		for(int stat = 0; stat < 4; stat++)
		{
			graphics.setClip(barX, barY + 13 * stat, barFrame.getWidth(), barFrame.getHeight());
			// A stat of 10 fills 63 px; a stat of 5 fills 31 px.
			int fillWidth = memberStats[member * 5 + stat + 1] * 63 / 10;
			int statFillY = fillY + 13 * stat;
			graphics.drawImage(barFrame, barX, barY + 13 * stat, 20);
			graphics.setColor(0xf502);
			graphics.fillRect(fillX, statFillY, fillWidth, 8);
			// The icon sheet is drawn at the same y for every stat while the clip moves down 13
			// px, so row k shows the sheet's k-th 13 px band.
			graphics.setClip(iconX, iconY + 13 * stat, 24, 13);
			graphics.drawImage(barIcon, iconX, iconY + 0 * stat, 20);
		}

	}

	/**
	 * Match statistics: the board, home and away values for nine rows sliding in by slideState's
	 * offsets, the two team logos once the rows are in, and a prompt at the bottom.
	 */
	private void drawMatchStats(Graphics graphics)
	{
		drawStarfield(graphics, true);
		if(animationQueued && currentAnimationId >= 21 && currentAnimationId <= 32)
			return;
		drawFramedBox(graphics, 10, 60, 218, 218, boxOpenPercent);
		if(animationQueued && currentAnimationId == 41)
			return;
		for(int i = 0; i < 9; i++)
		{
			graphics.setClip(24 + slideState[i], 98 + 19 * i, 192, 18);
			graphics.drawImage(ballImage, 120 + slideState[i], 98 + 19 * i, 17);
			// labels[i] is the home value and labels[9 + i] the away value, both filled by
			// fillSummary.
			drawNumberString(graphics, 55 + slideState[i], 101 + 19 * i, labels[0 + i], statDigits, 9, 12, 1, 1);
			drawNumberString(graphics, 185 + slideState[i], 101 + 19 * i, labels[9 + i], statDigits, 9, 12, 1, 1);
			// Row i shows frame i of a sheet of 15 px high frames
			graphics.setClip(94 + slideState[i], 101 + 19 * i, 52, 15);
			graphics.drawImage(statLabelsImage, 120 + slideState[i], 101 + 4 * i, 17);
		}

		graphics.setClip(0, 0, 240, 320);
		if(animationQueued && currentAnimationId == 81)
			return;
		for(int team = 0; team < logoImages.length; team++)
		{
			int logoOffsetX = 65;
			if(team == 0)
				logoOffsetX = -65;
			graphics.drawImage(logoImages[team], 120 + logoOffsetX, 70, 3);
		}

		graphics.setColor(0xffffff);
		graphics.drawString("按任意键继续", 120, 318, 33);
	}

	/**
	 * Career record: framed boxes, numbers right-aligned at x 196, the team logo, the hero's face
	 * and name, and team arrows while choosing (showArrows).
	 */
	private void drawTeamScreen(Graphics graphics, boolean showArrows)
	{
		drawStarfield(graphics, false);
		drawFramedBox(graphics, 11, 10, 218, 74, 100);
		drawFramedBox(graphics, 11, 87, 218, 98, 100);
		drawFramedBox(graphics, 11, 192, 218, 100, 100);
		drawFramedBox(graphics, 16, 18, 58, 60, 100);
		drawFramedBox(graphics, 120, 16, 64, 26, 100);
		// Rows from the top: excellent counts for the four songs, dances, reverse arrows, total
		// points, dance points, championships, and treasures owned.
		for(int i = 0; i < excellentCounts.length; i++)
			drawNumberString(graphics, 196, 105 + 16 * i, (new StringBuffer()).append(excellentCounts[i]).toString(), iconImage5, 9, 12, 8, 1);

		drawNumberString(graphics, 196, 105 + 16 * excellentCounts.length, (new StringBuffer()).append(danceCount).toString(), iconImage5, 9, 12, 8, 1);
		drawNumberString(graphics, 196, 210, (new StringBuffer()).append(reverseArrowCount).toString(), courtBackImage, 9, 12, 8, 1);
		drawNumberString(graphics, 196, 226, (new StringBuffer()).append(totalPoints).toString(), iconImage5, 9, 12, 8, 1);
		drawNumberString(graphics, 196, 242, (new StringBuffer()).append(dancePoints).toString(), iconImage5, 9, 12, 8, 1);
		drawNumberString(graphics, 196, 258, (new StringBuffer()).append(championCount).toString(), iconImage5, 9, 12, 8, 1);
		int treasureCount = 0;
		for(int treasure = 0; treasure < itemCounts.length; treasure++)
			if(itemCounts[treasure] > 0)
				treasureCount++;

		drawNumberString(graphics, 196, 274, (new StringBuffer()).append(treasureCount).toString(), iconImage5, 9, 12, 8, 1);
		graphics.setClip(0, 0, 240, 320);
		graphics.drawImage(logoImages[userTeamId], 125, 42, 20);
		if(showArrows)
		{
			// The arrows bob 0..3 px with frameCount; the right arrow is the left one mirrored
			// (0x2000).
			graphics.drawImage(arrowImage, 125 - frameCount % 4, 63, 24);
			directGraphics.drawImage(arrowImage, 208 + frameCount % 4, 63, 20, 0x2000);
		}
		graphics.drawImage(faceImages[0], 45, 48, 3);
		graphics.setColor(0xffffff);
		if(playerName != null)
			graphics.drawString(playerName, 152, 21, 17);
		graphics.setColor(0xd7d7d7);
		graphics.fillRect(12, 87, 216, 13);
		graphics.fillRect(12, 192, 216, 13);
		graphics.setColor(0x828282);
		graphics.fillRect(12, 100, 216, 1);
		graphics.fillRect(12, 205, 216, 1);
		viewAnimation.draw(graphics, 120, 160, directGraphics);
	}

	private static void drawShotMeter(Graphics graphics)
	{
		if(!shotHintActive)
			return;
		int firstHalf;
		int sliderOffset;
		// Slides right during the first half of each 4 second cycle, back during the second
		if((firstHalf = shotMeterTime % 4000 < 2000 ? 1 : 0) != 0)
		{
			// Examples: at 1000 ms the marker is 26 px in; at 3000 ms it is 56 - 26 = 30 px in, on
			// its way back.
			sliderOffset = 53 * (shotMeterTime % 2000) / 2000;
		} else
		{
			sliderOffset = 56 - 53 * (shotMeterTime % 2000) / 2000;
		}
		graphics.drawImage(shotMeterBar, 160, 142, 20);
		graphics.drawImage(shotMeterMarker, 160 + sliderOffset, 140, 17);
	}

	private void drawDanceCourt(Graphics graphics)
	{
		// The dance floor, bottom-anchored at y 298.
		graphics.drawImage(courtFloorImage, 0, 298, 36);
	}

	/**
	 * Dance HUD: the arrow board in two passes (arrows first, then hit flashes over entered ones),
	 * then the beat bar with its ball.
	 */
	private static void drawHud(Graphics graphics)
	{
		byte frameX = 2;
		byte frameLeftWidth = 3;
		// The board frame is built by drawTiledImage from a 3 px left cap, six 38 px pieces and a
		// right cap.
		drawTiledImage(graphics, arrowBoardImage, frameX, 268, frameLeftWidth, 38, 27, 6);
		int visibleEnd = firstVisible + 10;
		if(visibleEnd >= slotCount)
			visibleEnd = slotCount;
		// Each slot shows one 23 px frame of an arrow sheet picked by direction: sheet 0 for
		// arrows still to press, 2 for red arrows, and 1 for entered ones.
		for(int slot = visibleEnd - 1; slot >= firstVisible; slot--)
		{
			int slotX = boardX + arrowScrollX;
			slotX += 23 * (slot - firstVisible);
			graphics.setClip(slotX, 270, 23, 23);
			if(slotKeys[slot] >= 0)
				if(slot >= inputIndex)
				{
					if(reverseArrows[slot] >= 0)
						graphics.drawImage(danceArrowImages[2], slotX - 23 * reverseArrows[slot], 270, 20);
					else
						graphics.drawImage(danceArrowImages[0], slotX - 23 * slotKeys[slot], 270, 20);
				} else
				{
					graphics.drawImage(danceArrowImages[1], slotX - 23 * slotKeys[slot], 270, 20);
				}
		}

		visibleEnd = firstVisible + 10;
		if(visibleEnd >= slotCount)
			visibleEnd = slotCount;
		for(int slot = visibleEnd - 1; slot >= firstVisible; slot--)
		{
			if(slotKeys[slot] < 0)
				continue;
			if(slot < inputIndex)
			{
				if(slotStates[slot] < 0 || slotStates[slot] > 3)
					continue;
				int markSize = 29;
				int markX = boardX + arrowScrollX;
				markX += 23 * (slot - firstVisible);
				markX -= 3;
				graphics.setClip(markX, 267, markSize, markSize);
				// The flash frame is slotStates - 1 in a 29 px sheet. State 0 puts the sheet below
				// the clip, so a correct press shows one blank frame and then three flash frames.
				graphics.drawImage(arrowFlashImage, markX, 267 - markSize * (slotStates[slot] - 1), 20);
			}
		}

		drawTiledImage(graphics, timeBarImage, 38, 257, 2, 16, 6, 10);
		graphics.setClip(0, 0, 240, 320);
		graphics.drawImage(blueZoneImage, 173, 258, 17);
		// The ball crosses 160 px over one beat, so halfway through it is at x 120. The blue zone
		// at x 173 sits at five sixths of the beat (40 + 160 × 5 / 6 ≈ 173).
		graphics.drawImage(timeBarBall, 40 + (int)((160L * (lastTickTime - beatStartTime)) / beatInterval), 255, 17);
	}

	private static void drawBadgeBanner(Graphics graphics)
	{
		graphics.setClip(0, 0, 240, 320);
		// The badge of the last grade shows while gradeBadgeTicks runs, and the combo number shows
		// while there is a combo.
		if(gradeBadgeTicks > 0 && hitGrade >= 0)
			graphics.drawImage(hitGradeImages[hitGrade], 173, 255, 33);
		if(danceCombo > 0)
		{
			graphics.drawImage(comboLabelImage, 58, 103, 24);
			drawNumberString(graphics, 58, 103, comboText, comboDigits, 20, 21, 4, 0);
		}
	}

	private static void drawDancers(Graphics graphics)
	{
		lightsAnim.draw(graphics, 120, 160, directGraphics);
		// Three dancers 72 px apart, with the middle one raised 5 px.
		for(int i = 0; i < 3; i++)
			dancersAnim.draw(graphics, 120 + (i - 1) * 72, 235 - i % 2 * 5, directGraphics);

	}

	/**
	 * Draws digits from a sheet of digitWidth-wide frames, one clip per digit. Anchor 8
	 * right-aligns at x, 1 centres, and any other value left-aligns. Example: "12" with width 9
	 * and spacing 1 is 19 px wide, so right-aligned at 196 it starts at 177.
	 */
	private static void drawNumberString(Graphics graphics, int x, int y, String digits, Image image, int digitWidth, int digitHeight, int anchor, int spacing)
	{
		if(image == null)
			return;
		if(digits == null || digits.length() <= 0)
			return;
		int step;
		int totalWidth = (step = digitWidth + spacing) * digits.length() - spacing;
		int penX = x;
		if(anchor == 8)
			penX -= totalWidth;
		else
		if(anchor == 1)
			penX -= totalWidth >> 1;
		for(int charIndex = 0; charIndex < digits.length(); charIndex++)
		{
			// A digit character maps to its frame number by its offset from '0'.
			int digit = digits.charAt(charIndex) - 48;
			graphics.setClip(penX, y, digitWidth, digitHeight);
			graphics.drawImage(image, penX - digit * digitWidth, y, 20);
			penX += step;
		}

	}

	/**
	 * Framed box scaled about its centre: as sizePercent goes from 0 to 100, the width grows from
	 * half to full and the height from nothing to full. Example: width 218 at 4% gives 109 + 4 =
	 * 113 px.
	 */
	private static void drawFramedBox(Graphics graphics, int x, int y, int width, int height, int sizePercent)
	{
		int boxWidth = (width >> 1) + ((width >> 1) * sizePercent) / 100;
		int boxHeight = (height * sizePercent) / 100;
		int boxX = x + (width - boxWidth >> 1);
		int boxY = y + (height - boxHeight >> 1);
		int tileWidth = boxFillTile.getWidth();
		int tileHeight = boxFillTile.getHeight();
		// Fill tiles cover the box and are cut off by the clip; the gray border leaves out the
		// corner pixels.
		int lastColumn = (boxWidth - 2) / tileWidth;
		int lastRow = (boxHeight - 2) / tileHeight;
		graphics.setClip(boxX, boxY, boxWidth, boxHeight);
		for(int row = 0; row <= lastRow; row++)
		{
			for(int column = 0; column <= lastColumn; column++)
				graphics.drawImage(boxFillTile, boxX + 1 + tileWidth * column, boxY + 1 + tileHeight * row, 20);

		}

		graphics.setColor(0xd7d7d7);
		graphics.drawLine(boxX + 1, boxY, (boxX + boxWidth) - 2, boxY);
		graphics.drawLine(boxX + 1, (boxY + boxHeight) - 1, (boxX + boxWidth) - 2, (boxY + boxHeight) - 1);
		graphics.drawLine(boxX, boxY + 1, boxX, (boxY + boxHeight) - 2);
		graphics.drawLine((boxX + boxWidth) - 1, boxY + 1, (boxX + boxWidth) - 1, (boxY + boxHeight) - 2);
	}

	/**
	 * White text drawn at four 1 px offsets, then black on top, which gives an outline.
	 */
	private static void drawOutlinedText(Graphics graphics, String text, int x, int y, int anchor)
	{
		graphics.setColor(0xffffff);
		graphics.drawString(text, x - 1, y, anchor);
		graphics.drawString(text, x + 1, y, anchor);
		graphics.drawString(text, x, y - 1, anchor);
		graphics.drawString(text, x, y + 1, anchor);
		graphics.setColor(0);
		graphics.drawString(text, x, y, anchor);
	}

	/**
	 * Draws a stretchable bar from one image: the left cap, pieceCount copies of the piece after
	 * the cap, and the piece after that as the right cap. Each part is a clip window over the
	 * image, shifted so the wanted part falls inside it.
	 */
	private static void drawTiledImage(Graphics graphics, Image image, int x, int y, int leftWidth, int pieceWidth, int height, int pieceCount)
	{
		graphics.setClip(x, y, leftWidth, height);
		graphics.drawImage(image, x, y, 20);
		for(int piece = 0; piece < pieceCount; piece++)
		{
			graphics.setClip(x + leftWidth + piece * pieceWidth, y, pieceWidth, height);
			graphics.drawImage(image, x + piece * pieceWidth, y, 20);
		}

		graphics.setClip(x + leftWidth + pieceCount * pieceWidth, y, pieceWidth, height);
		graphics.drawImage(image, (x - pieceWidth) + pieceCount * pieceWidth, y, 20);
	}

	/**
	 * The bar's left half and its mirror image meet at x 120.
	 */
	private static void drawBottomBar(Graphics graphics)
	{
		graphics.drawImage(bottomBar, 120, 320, 40);
		directGraphics.drawImage(bottomBar, 120, 320, 36, 0x2000);
	}


   /**
    * Draws marked-up text inside a box centred on (centerX, centerY) and returns the index of the first
    * character that did not fit. Markup: '|' breaks the line, '<' returns to the left margin, '>' aligns
    * the rest to the right, '{R', '{G', '{B', '{Y', '{W' switch the colour and '}' restores it.
    */
   private static final int drawRichText(Graphics graphics, String text, int centerX, int centerY, int width,
         int height, int color, int startIndex, boolean drawBackground, boolean centerContent) {
      if (text == null) {
         return 0;
      }
      // marginX centres a whole number of wide glyphs. For width 210 and 12 px glyphs, 17 fit (204
      // px), leaving 3 px on each side. Lines are 22 px apart, and lineCount is how many fit.
      int left = centerX - (width >> 1);
      int top = centerY - (height >> 1);
      int marginX = width - (width - 4) / cjkCharWidth * cjkCharWidth >> 1;
      int index = startIndex;
      int lineCount = (height - (drawBackground ? 4 : 0)) / 22;
      int marginY = height - lineCount * 22 >> 1;
      if (drawBackground) {
         drawFramedBox(graphics, left, top, width, height, 100);
      }
      if (index < text.length()) {
         int currentColor = color;
         int lastLineY = top + height - marginY - 22;
         // Centred text: text shorter than one line is centred across the box, and fewer lines
         // than the box holds are centred vertically.
         if (centerContent) {
            int textWidth = font.stringWidth(text.substring(startIndex));
            int fullLines = textWidth / (width - (marginX << 1));
            if (fullLines < 1) {
               marginX = width - textWidth - 2 >> 1;
            }
            if (fullLines < lineCount) {
               marginY = height - fullLines * 22 >> 1;
            }
         }
         int firstLineY = top + marginY;
         if (firstLineY > lastLineY) {
            lastLineY = firstLineY + 1;
         }
         for (int lineY = firstLineY; lineY <= lastLineY; lineY += 22) {
            int penX = left + marginX;
            while (index < text.length()) {
               char ch = text.charAt(index);
               // '|' moves to the next line and, while lines remain, keeps reading.
               if (ch == '|') {
                  penX = left + marginX;
                  lineY += 22;
                  index++;
                  if (lineY <= lastLineY) {
                     continue;
                  }
               } else {
                  if (ch == '<') {
                     penX = left + marginX;
                     index++;
                  } else if (ch == '>') {
                     penX = width - marginX - font.charWidth(ch);
                     for (int rest = index + 1; rest < text.length(); rest++) {
                        penX -= font.charWidth(text.charAt(rest));
                     }
                     index++;
                  } else if (ch == '{') {
                     index++;
                     if ((ch = text.charAt(index)) == 'R') {
                        currentColor = 16711680;
                        index++;
                     } else if (ch == 'G') {
                        currentColor = 65280;
                        index++;
                     } else if (ch == 'B') {
                        currentColor = 255;
                        index++;
                     } else if (ch == 'Y') {
                        currentColor = 16764928;
                        index++;
                     } else if (ch == 'W') {
                        currentColor = 16777215;
                        index++;
                     }
                  }
                  if (index < text.length()) {
                     if (ch == '}') {
                        currentColor = color;
                        index++;
                        continue;
                     }
                     char glyph = text.charAt(index);
                     // A glyph that would cross the right edge ends the line; the outer loop
                     // starts the next line at the same index.
                     if (penX < left + width - font.charWidth(glyph)) {
                        // shadowed glyph
                        graphics.setColor(5133618);
                        graphics.drawChar(glyph, penX + 1, lineY, 0);
                        graphics.drawChar(glyph, penX, lineY + 1, 0);
                        graphics.setColor(currentColor);
                        graphics.drawChar(glyph, penX, lineY, 0);
                        penX += font.charWidth(glyph);
                        index++;
                        continue;
                     }
                  }
               }
               break;
            }
         }
         return index;
      }
      return index;
   }

   /**
    * Draws the current page of text; the next page follows after 3.5 seconds and the text restarts
    * from the beginning 8 seconds after the last page.
    */
   private static final void drawScrollingText(Graphics graphics, String text, int centerX, int centerY, int width,
         int height, int defaultColor, int color, boolean drawBackground, boolean centerContent) {
      // Paging uses the static pageStart, pageEnd and pageTime, which changeView resets, so only
      // one scrolling text can be paged at a time. The page end comes from the previous draw.
      if (pageEnd < pageText.length()) {
         if (System.currentTimeMillis() - pageTime > 3500L) {
            pageStart = pageEnd;
            pageTime = System.currentTimeMillis();
         }
      } else {
         if (System.currentTimeMillis() - pageTime > 8000L) {
            pageStart = 0;
            pageEnd = pageStart;
            pageTime = System.currentTimeMillis();
         }
      }
      pageEnd = drawRichText(graphics, text, centerX, centerY, width, height, color, pageStart, drawBackground,
            centerContent);
   }

   /**
    * Frees what the old view loaded, then loads what the new one needs. viewId -1 keeps the view
    * and changes only the sub; for the match, ranking and treasure views it also keeps their
    * resources.
    */
   private void changeView(int viewId, int subId) {
      // Keys pressed on the old view do not carry over.
      clearKeys();
      int oldView = viewState;
      int oldSubView = subViewId;
      System.out.println(new StringBuffer("change_view: id=").append(viewId).append(", subid=").append(subId)
            .append("; memo=").append(Runtime.getRuntime().freeMemory()).append("; old_id=").append(oldView).toString());
      try {
         // release the resources of the view being left
         switch (oldView) {
            case 0:
               ballImage = null;
               buttonImage = null;
               iconImage3 = null;
               iconImage4 = null;
               iconImage5 = null;
               iconImage6 = null;
               break;
            case 1:
            case 7:
            case 10:
            case 16:
               pageText = null;
               break;
            case 3:
               unloadCover();
               break;
            case 4:
               if (viewAnimation != null) {
                  viewAnimation.release();
               }
               viewAnimation = null;
               freeCommonImages();
               break;
            // Leaving the dance frees the play art loaded for sub 1, or the grade image loaded for
            // sub 2.
            case 5:
               switch (subViewId) {
                  case 1:
                     unloadUiImages();
                     unloadLightSprites();
                     unloadDScoreRes();
                     break;
                  case 2:
                     barIcon = null;
                     break;
                  default:
                     break;
               }
               break;
            // The match art is freed only when leaving view 6; a sub change keeps it.
            case 6:
               if (viewId != -1) {
                  releaseGameArt();
                  unloadScoreboardRes();
                  unloadCourtStuff();
                  releaseSprites();
               }
               switch (subViewId) {
                  case 2:
                     releaseStory();
                     break;
                  case 3:
                     unloadStatRes();
                     break;
                  case 4:
                     sceneAnimation.release();
                     sceneAnimation = null;
                     break;
                  default:
                     break;
               }
               break;
            case 8:
            case 9:
               freeCommonImages();
               break;
            case 11:
               unloadBallImages();
               break;
            case 12:
               if (viewId != -1) {
                  unloadRankingScreen();
               }
               break;
            case 13:
               if (viewId != -1) {
                  unloadTreasureImages();
               }
               break;
            case 15:
            case 19:
               unloadTeamScreen();
               break;
            case 17:
               unloadMatchTree();
               break;
            case 18:
            case 20:
               unloadMemberSelect();
               break;
            default:
               break;
         }
         // Clears the freed images before the new ones load.
         System.gc();
         System.out.println(new StringBuffer("change_view: gc memo=").append(Runtime.getRuntime().freeMemory())
               .toString());
         subViewId = subId;
         if (viewId != -1) {
            viewState = viewId;
         }
         // frameCount restarts on every change, even of the sub view alone, so the loading steps
         // and timed screens count from here.
         frameCount = 0;
         pageStart = 0;
         pageEnd = 0;
         // load the resources of the new view
         switch (viewState) {
            case 0:
               ballImage = loadImage("lgydhl");
               eventTime = System.currentTimeMillis();
               break;
            case 1:
               pageText = loadString(13);
               break;
            case 3:
               initCover();
               break;
            case 4:
               viewAnimation = new Animation("jixuxuanze");
               viewAnimation.setSequence(pauseChoice, true);
               loadTitleLayout();
               setLeftKey(-1, 1);
               setRightKey(-1, 2);
               queueAnimation(41);
               break;
            case 5:
               switch (subViewId) {
                  case 1:
                     setRightKey(-1, 4);
                     break;
                  case 2:
                     rollReward();
                     barIcon = loadImage(new StringBuffer("dgrade").append(grade).toString());
                     break;
                  case 3:
                     tutorialPage = 0;
                     pageText = loadString(26 + tutorialPage);
                     pageStart = 0;
                     pageEnd = 0;
                     pageTime = System.currentTimeMillis();
                     setRightKey(-1, 5);
                     break;
                  default:
                     break;
               }
               break;
            case 6:
               switch (subViewId) {
                  // Play starts or resumes: court, scoreboard and props load (loadScoreboardRes
                  // skips this when already loaded), the simulation clock starts from now, and a
                  // return from half-time opens with a wipe.
                  case 1:
                     {
                        loadCourt();
                        loadScoreboardRes();
                        loadCourtStuff();
                        eventTime = System.currentTimeMillis();
                        playTick = 0;
                        actionStep = 0;
                        matchIndex = -1;
                        shotHintActive = false;
                        timedShot = false;
                        Main.slowMotionFlags = 0;
                        if (oldSubView == 2) {
                           playScreenWipe(false);
                        }
                        setRightKey(-1, 4);
                        break;
                     }
                  case 2:
                     // With entryMode 1 there is no half-time screen: the next period starts and
                     // play resumes at once.
                     if (entryMode == 1) {
                        startNextPeriod();
                        eventX++;
                        shotKind = eventX;
                        changeView(-1, 1);
                        break;
                     }
                     if (viewAnimation != null) {
                        viewAnimation.release();
                     }
                     viewAnimation = null;
                     viewAnimation = new Animation("guniang");
                     viewAnimation.setOffset(120, 183);
                     // A closing wipe over the match before the half-time animation.
                     playScreenWipe(true);
                     setLeftKey(-1, 9);
                     setRightKey(-1, 5);
                     playMusic(10, -1);
                     break;
                  case 3:
                     {
                        loadStatRes();
                        playMusic(5, -1);
                        break;
                     }
                  case 4:
                     tutorialPage = 0;
                     pageText = loadString(27 + tutorialPage);
                     sceneAnimation = new Animation("player2", "dh2");
                     sceneAnimation.setOffset(120, 183);
                     loadCourt();
                     pageStart = 0;
                     pageEnd = 0;
                     pageTime = System.currentTimeMillis();
                     setLeftKey(-1, 7);
                     setRightKey(-1, 5);
                     break;
                  default:
                     break;
               }
               break;
            case 7:
               pageText = loadString(13);
               break;
            case 8:
               loadTitleLayout();
               pageText = Main.readResourceText("/help.txt");
               pageStart = 0;
               pageEnd = 0;
               pageTime = System.currentTimeMillis();
               setRightKey(-1, 2);
               break;
            case 9:
               loadTitleLayout();
               pageText = Main.readResourceText("/about.txt");
               pageStart = 0;
               pageEnd = 0;
               pageTime = System.currentTimeMillis();
               setRightKey(-1, 2);
               break;
            case 10:
               pageText = loadString(14);
               break;
            case 11:
               loadBallImages();
               break;
            // Ranking resources load only on entering the view. Sub 1 is the waiting screen and
            // sub 2 the results.
            case 12:
               if (viewId != -1) {
                  loadRankingScreen();
               }
               switch (subViewId) {
                  case 1:
                     {
                        pageText = loadString(37);
                        int i = 0;
                        labels = wrapText(loadString(22), 210);
                        setRightKey(-1, 3);
                        break;
                     }
                  case 2:
                     pageText = loadString(38);
                     setRightKey(-1, 2);
                     break;
                  default:
                     break;
               }
               break;
            case 13:
               if (viewId != -1) {
                  loadTreasureImages();
               }
               switch (subViewId) {
                  case 1:
                     setRightKey(-1, 3);
                     break;
                  case 2:
                     pageText = loadString(25);
                     pageStart = 0;
                     pageEnd = 0;
                     pageTime = System.currentTimeMillis();
                     setLeftKey(-1, 6);
                     setRightKey(-1, 2);
                     break;
                  case 3:
                     {
                        // The upload is sent as a POST body built by buildRequest. subViewId is
                        // set directly, without changeView, so the screen's resources stay loaded
                        // while the request runs.
                        InputForm dialog = new InputForm("宝物上传", "请输入您的手机号", "13", 11, 1, midlet, true);
                        String input = dialog.awaitInput();
                        if (input != null && input.length() > 0) {
                           pendingRequest = new Loader(this, "http://treasure.example/upload.jsp");
                           pendingRequest.postData = buildRequest(input, itemCounts, "49");
                           pendingRequest.startRequest(1);
                           subViewId = 1;
                           pageText = loadString(37);
                           labels = wrapText(loadString(22), 210);
                           break;
                        }
                        changeView(-1, 2);
                        break;
                     }
                  default:
                     break;
               }
               break;
            // Team choice starts by asking for the hero's name. Cancelling reloads the saved
            // profile (or clears the team when there is none) and returns to the menu.
            case 15:
               {
                  loadTeamScreen();
                  InputForm dialog = new InputForm("创建档案", "为主角起个响亮的名字", "梦幻", 2, 0, midlet, true);
                  String input = dialog.awaitInput();
                  if (input != null && input.length() > 0) {
                     playerName = input;
                     setLeftKey(-1, 1);
                     setRightKey(-1, 2);
                     break;
                  }
                  if (!loadSave()) {
                     userTeamId = -1;
                  }
                  playMusic(musicId, -1);
                  changeView(3, -1);
                  return;
               }
            case 16:
               pageText = loadString(15);
               break;
            case 17:
               loadMatchTree();
               setLeftKey(-1, 8);
               setRightKey(-1, 2);
               break;
            case 18:
            case 20:
               loadMemberSelect();
               setLeftKey(-1, 1);
               setRightKey(-1, 2);
               break;
            case 19:
               loadTeamScreen();
               playMusic(0, -1);
               setLeftKey(-1, 1);
               setRightKey(-1, 2);
               break;
            default:
               break;
         }
      } catch (Exception e1) {}
      // Set again after the try, so the view changes even when loading threw part way through.
      if (viewId != -1) {
         viewState = viewId;
      }
   }

   private void switchView(int viewId) {
      changeView(viewId, -1);
   }

   /**
    * Starts a dance: picks one of four songs and derives its beat. Example, song 1: musicTime 8000
    * and tempo 70 give 70 × 8000 / 240 / 100 = 23 beats, and a beat of 80000 / 23 = 3478 ms over
    * an 80 s song.
    */
   private void resetDance() {
      beatPending = false;
      sequenceComplete = false;
      introDone = false;
      songOver = false;
      hitGrade = -1;
      slotCount = 1;
      reverseArrowCount = 0;
      musicIndex = (byte) (Main.randomNonNegative() % 4);
      int tempo = 70;
      switch (musicIndex) {
         case 0:
            musicTime = 6000;
            tempo = 60;
            break;
         case 1:
            musicTime = 8000;
            tempo = 70;
            break;
         case 2:
            musicTime = 6500;
            tempo = 84;
            break;
         case 3:
            musicTime = 8000;
            tempo = 100;
            break;
         default:
            break;
      }
      beatsPerSong = tempo * musicTime / 240 / 100;
      // At least one beat, so the beatInterval division below cannot divide by zero.
      if (beatsPerSong <= 0) {
         beatsPerSong = 1;
      }
      beatInterval = musicTime * 10 / beatsPerSong;
      clutchShotType = beatInterval * 5 / 6;
      shuffleSlots();
      goalFlash = true;
      score = 0;
      scoreText = new StringBuffer().append(score).toString();
      perfectHits = 0;
      goodHits = 0;
      okHits = 0;
      danceCombo = 0;
      slideOffset = 0;
      slideSpeed = 0;
      totalMisses = 0;
      comboText = new StringBuffer().append(danceCombo).toString();
      System.out.println(new StringBuffer("musicTime=").append(musicTime).append("; teamNum=").append(beatsPerSong)
            .append("; teamTime=").append(beatInterval).toString());
   }

   /**
    * A new career with team 9, where every other team is left to meet.
    */
   private void resetCareer() {
      userTeamId = 9;
      careerStage = 0;
      resetOpponentPool();
   }

   /**
    * Member choice: no picks, the 35-int stats buffer, and team scores of -1.
    */
   private void initMemberSelect() {
      resetMemberSelection();
      teamScores = new byte[3];
      for (int i = 0; i < teamScores.length; i++) {
         teamScores[i] = -1;
      }
      slideState = new int[35];
      initMemberStats(slideState);
      awayTeam = 0;
      homeTeam = 0;
      matchStage = 0;
      takenMembers = new Vector();
   }

   // five values per member: id, average value, power, rating, speed
   private static void initMemberStats(int[] memberStats) {
      System.out.println("initProp");
      int[] memberIds = {1, 5, 9, 14, 15, 19, 29};
      for (int i = 0; i < memberIds.length; i++) {
         memberStats[5 * i + 0] = memberIds[i];
         // The first value is the mean of range and tactic; the card draws values 1..4.
         memberStats[5 * i + 1] = (Main.playerRange[memberIds[i]] + Main.playerTactic[memberIds[i]]) / 2;
         memberStats[5 * i + 2] = Main.playerPower[memberIds[i]];
         memberStats[5 * i + 3] = Main.playerRating[memberIds[i]];
         memberStats[5 * i + 4] = Main.playerSpeed[memberIds[i]];
      }
   }

   /**
    * Every team except the user's, which is nine entries when userTeamId is 0..9.
    */
   private static void resetOpponentPool() {
      opponentPool.removeAllElements();
      for (int i = 0; i < 10; i++) {
         if (i != userTeamId) {
            opponentPool.addElement(new Integer(i));
         }
      }
   }

   // nine summary values per team: level, two totals, five stat sums and a trailing zero
   private void fillSummary(String[] dest) {
      // Team t's entries start at t × 9: 0 its score, 1 power + range + tactic, 2 max defence +
      // speed + tactic, 3 range, 4 speed, 5 steals, 6 assists, 7 clutch shots, 8 "0".
      // drawMatchStats draws labels[i] beside labels[9 + i].
      for (int team = 0; team < 2; team++) {
         dest[team * 9 + 0] = new StringBuffer().append(getTeamScore(team)).toString();
         int total = 0;
         for (int member = 0; member < 3; member++) {
            int index = team * 3 + member;
            total = total + players[index].power + players[index].range + players[index].tactic;
         }
         dest[team * 9 + 1] = new StringBuffer().append(total).toString();
         total = 0;
         for (int member = 0; member < 3; member++) {
            int index = team * 3 + member;
            total = total + players[index].maxDefense + players[index].speed + players[index].tactic;
         }
         dest[team * 9 + 2] = new StringBuffer().append(total).toString();
         total = 0;
         for (int member = 0; member < 3; member++) {
            total += players[team * 3 + member].range;
         }
         dest[team * 9 + 3] = new StringBuffer().append(total).toString();
         total = 0;
         for (int member = 0; member < 3; member++) {
            total += players[team * 3 + member].speed;
         }
         dest[team * 9 + 4] = new StringBuffer().append(total).toString();
         total = 0;
         for (int member = 0; member < 3; member++) {
            total += players[team * 3 + member].stealCount;
         }
         dest[team * 9 + 5] = new StringBuffer().append(total).toString();
         total = 0;
         for (int member = 0; member < 3; member++) {
            total += players[team * 3 + member].assistCount;
         }
         dest[team * 9 + 6] = new StringBuffer().append(total).toString();
         total = 0;
         for (int member = 0; member < 3; member++) {
            total += players[team * 3 + member].clutchShotCount;
         }
         dest[team * 9 + 7] = new StringBuffer().append(total).toString();
         dest[team * 9 + 8] = "0";
      }
   }

   /**
    * Result of a career match. A win earns 30..40 points plus the strength gap times 1..3 (a
    * negative gap takes points away) and moves the career on; a loss returns to the menu.
    */
   private void settleRound() {
      boolean won = isTeamLeading(userTeamIndex);
      if (won) {
         totalPoints += Main.randomNonNegative() % 11 + 30;
         int[] strength = new int[2];
         for (int team = 0; team < 2; team++) {
            for (int member = 0; member < 3; member++) {
               int index = team * 3 + member;
               strength[team] += players[index].maxDefense;
               strength[team] += players[index].speed;
               strength[team] += players[index].tactic;
            }
         }
         // Example: strengths 60 and 54 with a multiplier of 2 add 12 points.
         totalPoints += (strength[0] - strength[1]) * (Main.randomNonNegative() % 3 + 1);
      }
      System.out.println(new StringBuffer("胜利：").append(won).append("; GameMode=").append(menuSelection)
            .append("; CounterState=").append(careerStage).toString());
      if (won) {
         careerStage++;
         // The fifth win clears the career: 500..800 more points, two of treasure 2 for team 9, a
         // save, and the cleared notice (77).
         if (careerStage >= 5) {
            championCount++;
            totalPoints += Main.randomNonNegative() % 301 + 500;
            if (userTeamId == 9) {
               itemCounts[2] += 2;
            }
            saveProgress();
            queueAnimation(77);
            nextViewId = 3;
            nextSubViewId = -1;
            return;
         }
         nextViewId = 17;
         nextSubViewId = -1;
         // move the beaten opponent from the remaining pool to the defeated list
         for (int i = 0; i < opponentPool.size(); i++) {
            int opponent;
            if ((opponent = ((Integer) opponentPool.elementAt(i)).intValue()) == Main.awayTeamId) {
               opponentPool.removeElementAt(i);
               beatenOpponents.addElement(new Integer(opponent));
               break;
            }
         }
         saveProgress();
         return;
      }
      nextViewId = 3;
      nextSubViewId = -1;
   }

   /**
    * Grades the song against its thresholds; song 0 with 2700 points is grade 2, between 2600 and
    * 3000. A career (menu item 1) earns dance points and bonus points; the dance item (2) counts
    * dances and excellent results.
    */
   private void rollReward() {
      grade = -1;
      // score thresholds of grades 1 to 3 for each song
      int[][] thresholds = {{1800, 2600, 3000}, {4500, 6200, 7000}, {8000, 9000, 11000}, {11000, 14600, 15000}};
      if (score < thresholds[musicIndex][0]) {
         grade = 0;
      } else if (score < thresholds[musicIndex][1]) {
         grade = 1;
      } else if (score < thresholds[musicIndex][2]) {
         grade = 2;
      } else {
         grade = 3;
      }
      if (menuSelection == 1) {
         gradeBonusPoints = 0;
         switch (grade) {
            case 0:
               dancePoints++;
               break;
            case 1:
               dancePoints += 5;
               gradeBonusPoints = Main.randomNonNegative() % 5 + 50;
               break;
            case 2:
               dancePoints += 10;
               gradeBonusPoints = Main.randomNonNegative() % 10 + 55;
               break;
            case 3:
               dancePoints += 20;
               gradeBonusPoints = Main.randomNonNegative() % 11 + 60;
               break;
            default:
               break;
         }
         if (gradeBonusPoints > 0) {
            queueAnimation(7);
         }
         totalPoints += gradeBonusPoints;
         return;
      }
      if (menuSelection == 2) {
         if (grade > 0) {
            danceCount++;
         }
         if (grade == 3) {
            excellentCounts[musicIndex]++;
         }
      }
   }

   private static void shuffleSlots() {
      // Clears all ten slots, caps the group at ten arrows and the red arrows at the group size,
      // then deals.
      for (int i = 0; i < 10; i++) {
         slotKeys[i] = -1;
         reverseArrows[i] = -1;
         slotStates[i] = -1;
      }
      if (slotCount > 10) {
         slotCount = 10;
      }
      if (reverseArrowCount > slotCount) {
         reverseArrowCount = slotCount;
      }
      int placed;
      // marked slots first, then the remaining slots, each at a random free position
      for (placed = 0; placed < reverseArrowCount; placed++) {
         int slot;
         do {
            slot = Math.abs(random.nextInt()) % slotCount;
         } while (reverseArrows[slot] != -1);
         slotKeys[slot] = reverseArrows[slot] = (byte) (Math.abs(random.nextInt()) % 4);
      }
      for (; placed < slotCount; placed++) {
         int slot;
         do {
            slot = Math.abs(random.nextInt()) % slotCount;
         } while (slotKeys[slot] != -1);
         slotKeys[slot] = (byte) (Math.abs(random.nextInt()) % 4);
      }
      slotsCleared = false;
      inputIndex = 0;
      reversedCount = 0;
      firstVisible = 0;
      arrowScrollX = 0;
      // boardX centres the visible slots: four arrows give (240 - 92) / 2 = 74.
      boardX = 240 - 23 * (10 >= slotCount ? slotCount : 10) >> 1;
   }

   /**
    * Walks the visible slots from the right. Flash states 0..3 count up and end at -1. A locked
    * slot counts from 4 to 5, and at 5 a new group is dealt.
    */
   private void advanceSlots() {
      for (int i = (firstVisible + 10 >= slotCount ? slotCount : firstVisible + 10) - 1; i >= firstVisible; i--) {
         if (slotKeys[i] >= 0) {
            if (slotStates[i] >= 0 && slotStates[i] <= 3) {
               slotStates[i]++;
               if (slotStates[i] > 3) {
                  slotStates[i] = -1;
               }
            } else if (slotStates[i] > 3 && slotStates[i] < 5) {
               slotStates[i]++;
            } else if (slotStates[i] >= 5) {
               shuffleSlots();
               viewY = 0;
               return;
            }
         }
      }
   }

   /**
    * Locks every entered slot and the current one (state 4), so advanceSlots deals a new group two
    * frames later.
    */
   private static void lockSlots() {
      for (int index = inputIndex; index >= 0; index--) {
         slotStates[index] = 4;
      }
   }

   /**
    * A miss shows grade 3, ends the combo and the red arrows, and counts one more miss in a row;
    * every third miss in a row grants reward bit 0x20. slotCount 0 becomes one arrow when
    * nextRound deals.
    */
   private void registerMiss() {
      hitGrade = 3;
      viewY = 0;
      danceCombo = 0;
      reversedCount = 0;
      reverseArrowCount = 0;
      slideSpeed++;
      totalMisses++;
      // every third deal grants a bonus
      if (slideSpeed % 3 == 0) {
         rewardFlags[0] |= 0x20;
         rewardTicks = 0;
         rewardTypes[0] = popRewardType(0);
      }
      slotCount = 0;
      dancersAnim.setSequence(0, false);
   }


   // Takes the highest-priority pending reward bit out of rewardFlags[index] and returns its reward type.
   private static int popRewardType(int index) {
      // Priority order: bit 2 gives type 4, bit 4 type 3, bit 8 type 1, bit 0x10 type 0, and bit
      // 0x20 type 2. With nothing pending it returns 2.
      if ((rewardFlags[index] & 2) != 0) {
         rewardFlags[index] ^= 2;
         return 4;
      }

      if ((rewardFlags[index] & 4) != 0) {
         rewardFlags[index] ^= 4;
         return 3;
      }

      if ((rewardFlags[index] & 8) != 0) {
         rewardFlags[index] ^= 8;
         return 1;
      }

      if ((rewardFlags[index] & 0x10) != 0) {
         rewardFlags[index] ^= 0x10;
         return 0;
      }

      if ((rewardFlags[index] & 0x20) != 0) {
         rewardFlags[index] ^= 0x20;
         return 2;
      }

      return 2;
   }

   /**
    * Team 0 gets the bonus once enough red arrows were entered: 50 × bonusTarget × slotCount.
    * Example: 2 red arrows in a group of 6 add 600.
    */
   private void checkBonus(int team) {
      if (team == 0 && bonusTarget > 0 && reversedCount >= bonusTarget) {
         goalFlash = true;
         rewardFlags[0] |= 2;
         rewardTicks = 0;
         rewardTypes[0] = popRewardType(0);
         if (bonusTarget > 0 && reversedCount >= bonusTarget) {
            score += 50 * bonusTarget * slotCount;
         }
      }
   }

   /**
    * After each graded 5 press: counts the combo, adds combo bonuses, sets the next group's red
    * arrows, and deals a group one arrow longer.
    */
   private void nextRound() {
      beatPending = false;
      sequenceComplete = false;
      gradeBadgeTicks = 1;
      if (hitGrade >= 0 && hitGrade != 3) {
         danceCombo++;
         if (danceCombo > slideOffset) {
            slideOffset = danceCombo;
         }

         comboText = new StringBuffer().append(danceCombo).toString();
         viewY = 1;
         slideSpeed = 0;
         if (danceCombo % 2 == 1) {
            if (rewardTypes[0] == 0) {
               rewardFlags[0] |= 0x10;
            } else if (rewardTypes[0] < 5) {
               rewardFlags[0] |= 1 << rewardTypes[0] - 1;
            }

            int reward;
            if ((reward = popRewardType(0)) != rewardTypes[0]) {
               rewardTicks = 0;
               rewardTypes[0] = reward;
            }
         }

         if (danceCombo % 10 == 0) {
            // Every tenth combo adds 50 × (n - 1) + 100 × n, where n = combo / 10; the 20th combo
            // adds 250.
            score += 50 * (danceCombo / 10 - 1) + 100 * (danceCombo / 10);
            rewardFlags[0] |= 0x10;
            rewardTicks = 0;
            rewardTypes[0] = popRewardType(0);
         }
      }

      scoreText = new StringBuffer().append(score).toString();
      bonusTarget = 0;
      if (danceCombo > 0 && danceCombo % 3 == 0) {
         bonusTarget = danceCombo / 3;
      }

      slotCount++;
      dealNextGroup();
   }

   /**
    * Upload body: the product id, the phone number and the treasure counts (comma-separated) in
    * simple tags, prefixed with "request=" and ended by a newline.
    */
   private static byte[] buildRequest(String cellNumber, int[] treasures, String productId) {
      StringBuffer buffer = new StringBuffer();
      buffer.append("request=");
      buffer.append("<pid>");
      buffer.append(productId);
      buffer.append("</pid>");
      buffer.append("<m>");
      buffer.append(cellNumber);
      buffer.append("</m>");
      buffer.append("<treasure>");

      for (int i = 0; i < treasures.length; i++) {
         buffer.append(new StringBuffer(String.valueOf(treasures[i])).append(",").toString());
      }

      buffer.append("</treasure>");
      buffer.append('\n');
      return buffer.toString().getBytes();
   }

   /**
    * The number inside <ret>; parseInt throws when it is missing or not a number, and
    * updateTreasures catches nothing here, so the caller's reply must hold it.
    */
   private static int parseResult(String response) {
      return Integer.parseInt(TagParser.valueBetween(response, "<ret>", "</ret>"));
   }

   /**
    * Builds the two summary lines (joined with '|' and wrapped at 220 px), then reads count
    * entries. After each entry the search string is cut past its </score>, so the next lookup
    * finds the next entry.
    */
   private static void parseRanking(String response) {
      StringBuffer buffer = new StringBuffer();
      buffer.append("\u60a8\u5f53\u524d\u79ef\u5206\uff1a");
      buffer.append(TagParser.valueBetween(response, "<iscore>", "</iscore>"));
      buffer.append("|");
      buffer.append("\u60a8\u5f53\u524d\u6392\u540d\uff1a");
      buffer.append(TagParser.valueBetween(response, "<rank>", "</rank>"));
      labels = wrapText(buffer.toString(), 220);
      int count = Integer.parseInt(TagParser.valueBetween(response, "<cnt>", "</cnt>"));
      cellNumbers = new String[count];
      cellScores = new String[count];
      String rest = response;

      for (int k = 0; k < count; k++) {
         cellNumbers[k] = TagParser.valueBetween(rest, "<cellnum>", "</cellnum>");
         cellScores[k] = TagParser.valueBetween(rest, "<score>", "</score>");
         rest = rest.substring(rest.indexOf("</score>") + "</score>".length());
      }
   }

   /**
    * Adds an animation unless it is already queued, then repaints at once so paint sees
    * animationCount 1 and skips that frame.
    */
   public final void queueAnimation(int id) {
      animationQueued = true;
      int found = 0;

      for (int idx = 0; idx < animationQueue.size(); idx++) {
         int intValue;
         if ((intValue = ((Integer)animationQueue.elementAt(idx)).intValue()) == id) {
            found = 1;
            break;
         }
      }

      if (found == 0) {
         animationCount = 1;
         animationQueue.addElement(new Integer(id));
      }

      this.requestRepaint();
      flushRepaints();
   }

   /**
    * Two-team arrays, created per match and dropped by freeTeamArrays.
    */
   private void allocTeamArrays() {
      System.out.println("AllocStaticTeamArrays");
      this.firstPlayerIndex = new int[2];
      this.playQueued = new boolean[2];
      this.turnoverPending = new boolean[2];
      this.keyCodes = new int[2];
      this.queuedPlay = new int[2];
      this.turnoverCounts = new int[2];
      this.currentPlay = new int[2];
      this.playStep = new int[2];
      this.playStepCount = new int[2];
      this.periodScores = new int[2][3];
      teamScores = new byte[2];
      teamScoreTexts = new String[2];
      this.teamNames = new String[2];
      this.teamPlayers = new Player2[2][3];
      this.rebounderIndex = new int[2];
      energy = new int[2];
      energyCap = new int[2];
      clutchShotTypes = new int[2][];
   }

   private void freeTeamArrays() {
      this.firstPlayerIndex = null;
      this.playQueued = null;
      this.turnoverPending = null;
      this.keyCodes = null;
      this.queuedPlay = null;
      this.turnoverCounts = null;
      this.currentPlay = null;
      this.playStep = null;
      this.playStepCount = null;
      if (this.periodScores != null) {
         for (int i = 0; i < this.periodScores.length; i++) {
            this.periodScores[i] = null;
         }
      }

      this.periodScores = null;
      teamScores = null;
      if (teamScoreTexts != null) {
         for (int i = 0; i < teamScoreTexts.length; i++) {
            teamScoreTexts[i] = null;
         }
      }

      teamScoreTexts = null;
      if (this.teamNames != null) {
         for (int i = 0; i < this.teamNames.length; i++) {
            this.teamNames[i] = null;
         }
      }

      this.teamNames = null;
      if (this.teamPlayers != null) {
         for (int i = 0; i < this.teamPlayers.length; i++) {
            if (this.teamPlayers[i] != null) {
               for (int slot = 0; slot < this.teamPlayers[i].length; slot++) {
                  if (this.teamPlayers[i][slot] != null) {
                     this.teamPlayers[i][slot].release();
                  }

                  this.teamPlayers[i][slot] = null;
               }
            }

            this.teamPlayers[i] = null;
         }
      }

      this.teamPlayers = null;
      this.rebounderIndex = null;
      energy = null;
      energyCap = null;
      if (clutchShotTypes != null) {
         for (int i = 0; i < clutchShotTypes.length; i++) {
            clutchShotTypes[i] = null;
         }
      }

   }

   /**
    * Moves to the next court (4 wraps to 1) unless a saved match is being restored, which keeps
    * its court.
    */
   private boolean loadCourt() {
      if (!hasSave) {
         courtIndex = (byte)(courtIndex % 4 + 1);
      }

      this.courtFloorImage = loadImage(new StringBuffer("changdi").append(courtIndex).toString());
      return true;
   }

   private void unloadCourt() {
      this.courtFloorImage = null;
   }

   /**
    * The court's animation and the half label, which depends on period: period 2 gets the
    * second-half label.
    */
   private boolean loadCourtRes() {
      if (viewAnimation != null) {
         viewAnimation.release();
      }

      viewAnimation = null;
      halfLabelImage = null;
      System.gc();
      viewAnimation = new Animation(new StringBuffer("qc").append(courtIndex).append("dh").toString());
      viewAnimation.setOffset(120, 183);
      if (halfLabelImage == null) {
         halfLabelImage = loadImage(this.period == 2 ? "xia" : "shang");
      }

      System.out.println(new StringBuffer("LoadCourtResSmall: m_iQtrNum=").append(this.period).toString());
      return true;
   }

   private static void unloadCourtSprites() {
      if (viewAnimation != null) {
         viewAnimation.release();
      }

      viewAnimation = null;
      if (courtSpriteAux != null) {
         courtSpriteAux.release();
      }

      courtSpriteAux = null;
   }

   /**
    * Six players: 0..2 on the user's side (userIsHome) and 3..5 on the other. The away roster ids
    * are the away team's three players; team 4 gives 12, 13 and 14.
    */
   private boolean initTeams() {
      for (int i = 0; i < 6; i++) {
         if (i < 3) {
            this.players[i] = new Player2(this.userIsHome);
         } else {
            this.players[i] = new Player2(!this.userIsHome);
         }

         if (this.players[i] == null) {
            return false;
         }

         this.actors[i] = this.players[i].actor;
      }

      homeTeamIndex = 0;
      awayTeamIndex = 1;

      for (int i = 0; i < 3; i++) {
         rosterIds[3 + i] = (byte)(Main.awayTeamId * 3 + i);
      }

      this.allocTeamArrays();
      this.setupTeam(homeTeamIndex, 0, Main.homeTeamId, rosterIds, this.players);
      this.setupTeam(awayTeamIndex, 3, Main.awayTeamId, rosterIds, this.players);
      if (this.userIsHome) {
         userTeamIndex = homeTeamIndex;
      } else {
         userTeamIndex = awayTeamIndex;
      }

      System.out.println(new StringBuffer("m_bUserHome=").append(this.userIsHome).append("; m_iUserTeamIndex=").append(userTeamIndex).toString());
      this.initBall();
      int camX = this.cameraX;
      int camY = this.cameraY;
      this.actors[6] = this.ballActor;
      this.actors[7] = new Actor();
      // The last actor (index 7) is the hoop, placed at a fixed court spot; setCourtImages gives
      // it the hoop animation.
      this.actors[7].place(0, 43032, 60416, camX, camY);

      // Each player gets the other two of its team as allies and the three of the other team as
      // enemies. Home attacks toward +1 and away toward -1.
      for (int i = 0; i < 3; i++) {
         int ally = 0;
         int enemy = 0;

         for (int k = 0; k < 3; k++) {
            if (k != i) {
               this.players[i + 0].setAlly(ally, this.players[k + 0]);
               this.players[i + 3].setAlly(ally, this.players[k + 3]);
               ally++;
            }
         }

         for (int k = 0; k < 3; k++) {
            this.players[i + 0].setEnemy(enemy, this.players[k + 3]);
            this.players[i + 3].setEnemy(enemy, this.players[k + 0]);
            enemy++;
         }

         this.players[i + 0].side = 1;
         this.players[i + 3].side = -1;
      }

      for (int i = 0; i < this.drawOrder.length; i++) {
         this.drawOrder[i] = i;
      }

      this.isThreePointer = false;
      this.clockHold = 6000;
      return true;
   }

   /**
    * Frees the props, the player sheets and the floor, in that order.
    */
   private void releaseGameArt() {
      this.unloadCourtStuff();
      this.releasePlayerArt();
      this.unloadCourt();
      System.gc();
   }

   /**
    * Frees sprites, players and the two-team arrays; the players and actors arrays themselves stay
    * allocated.
    */
   private void releaseSprites() {
      for (int i = 7; i < this.actors.length; i++) {
         if (this.actors[i] != null) {
            this.actors[i].release();
         }

         this.actors[i] = null;
      }

      if (this.ballActor != null) {
         this.ballActor.release();
      }

      this.cameraTarget = null;
      if (this.controlledPlayer != null) {
         this.controlledPlayer.release();
      }

      this.controlledPlayer = null;

      for (int i = 0; i < 6; i++) {
         if (this.players[i] != null) {
            this.players[i].release();
         }

         this.players[i] = null;
      }

      if (this.lastTouchPlayer != null) {
         this.lastTouchPlayer.release();
      }

      this.lastTouchPlayer = null;
      if (this.ballHandler != null) {
         this.ballHandler.release();
      }

      this.ballHandler = null;
      if (this.controlledPlayer != null) {
         this.controlledPlayer.release();
      }

      this.controlledPlayer = null;
      this.freeTeamArrays();
      slideState = null;
      allTeamNames = null;
   }

   private void releasePlayerArt() {
      this.awayPlayerImage = null;
      this.homePlayerImage = null;
      unloadActorAnimations();
   }

   /**
    * Returns at once when the scoreboard art is already loaded (scoreDigits set). Otherwise
    * replaces the large logos with the small ones of the two teams playing.
    */
   private boolean loadScoreboardRes() {
      if (scoreDigits != null) {
         return true;
      } else {
         if (logoImages != null) {
            for (int i = logoImages.length - 1; i >= 0; i--) {
               logoImages[i] = null;
            }
         }

         logoImages = null;
         scoreDigits = loadImage("score");
         timeDigits = loadImage("time-num");
         colonImg = loadImage("colon");
         if (halfLabelImage == null) {
            halfLabelImage = loadImage(this.period == 2 ? "xia" : "shang");
         }

         System.out.println(new StringBuffer("LoadScoreBoardRes: m_iQtrNum=").append(this.period).toString());
         energyBarImage = loadImage("slot");
         logoImages = new Image[2];
         logoImages[0] = loadImage(new StringBuffer("logos").append(Main.homeTeamId + 1).toString());
         logoImages[1] = loadImage(new StringBuffer("logos").append(Main.awayTeamId + 1).toString());
         scoreboardAnim = new Animation("scoreboard");
         scoreboardAnim.setOffset(120, 0);
         Animation nuqiAnim = new Animation("nuqi");
         energyFullAnims = new Animation[2];

         for (int i = 0; i < energyFullAnims.length; i++) {
            // One energy animation per team, copied from a single load: home uses sequence 1 and
            // away sequence 0.
            energyFullAnims[i] = nuqiAnim.copy();
            energyFullAnims[i].setSequence(1 - i, true);
            energyFullAnims[i].setOffset(120, 120);
         }

         return true;
      }
   }

   /**
    * Frees the scoreboard art and both energy animations.
    */
   private static void unloadScoreboardRes() {
      scoreDigits = null;
      timeDigits = null;
      energyBarImage = null;
      if (logoImages != null) {
         for (int i = logoImages.length - 1; i >= 0; i--) {
            logoImages[i] = null;
         }
      }

      logoImages = null;
      if (scoreboardAnim != null) {
         scoreboardAnim.release();
      }

      scoreboardAnim = null;
      if (energyFullAnims != null) {
         for (int i = energyFullAnims.length - 1; i >= 0; i--) {
            if (energyFullAnims[i] != null) {
               energyFullAnims[i].release();
            }
         }
      }

      energyFullAnims = null;
      System.gc();
   }

   private boolean loadCourtStuff() {
      this.loadCourtRes();
      this.courtStuffImage = loadImage("courtstuff2");
      shotMeterBar = loadImage("slumbar");
      shotMeterMarker = loadImage("slumbrick");
      return true;
   }

   private void unloadCourtStuff() {
      this.courtStuffImage = null;
      shotMeterBar = null;
      shotMeterMarker = null;
      unloadCourtSprites();
      System.gc();
   }

   /**
    * Frees the match art before loading the statistics screen. The three queued ids play the title
    * entry, open the box and slide the rows in.
    */
   private boolean loadStatRes() {
      this.releaseGameArt();
      unloadScoreboardRes();
      slideState = null;
      labels = null;
      System.gc();
      loadTitleLayout();
      labels = new String[18];
      slideState = new int[27];
      fillSummary(labels);
      logoImages = new Image[2];
      logoImages[0] = loadImage(new StringBuffer("logob").append(Main.homeTeamId + 1).toString());
      logoImages[1] = loadImage(new StringBuffer("logob").append(Main.awayTeamId + 1).toString());
      statDigits = loadImage("stat-num");
      ballImage = loadImage("statboard");
      statLabelsImage = loadImage("statprop");
      this.queueAnimation(24);
      this.queueAnimation(41);
      this.queueAnimation(81);
      return true;
   }

   private void unloadStatRes() {
      if (logoImages != null) {
         for (int i = logoImages.length - 1; i >= 0; i--) {
            logoImages[i] = null;
         }
      }

      logoImages = null;
      statDigits = null;
      ballImage = null;
      statLabelsImage = null;
      freeCommonImages();
      slideState = null;
      labels = null;
   }

   /**
    * Dance floor, score bar and digit sheets.
    */
   private void loadDScoreRes() {
      this.courtFloorImage = loadImage("dchangdi");
      danceScoreboardImage = loadImage("dscoreboard");
      scoreDigits = loadImage("dscore");
      comboDigits = loadImage("hitnum");
   }

   private void unloadDScoreRes() {
      this.courtFloorImage = null;
      danceScoreboardImage = null;
      scoreDigits = null;
      comboDigits = null;
   }

   /**
    * Arrow sheets (normal, entered, red), beat bar pieces, labels and the four grade badges.
    */
   private static void loadUiImages() {
      danceArrowImages = new Image[3];

      for (int i = 0; i < danceArrowImages.length; i++) {
         danceArrowImages[i] = loadImage(new StringBuffer("arrow0").append(i).toString());
      }

      starImage = loadImage("xing");
      timeBarImage = loadImage("sbar");
      blueZoneImage = loadImage("sbkp");
      timeBarBall = loadImage("slide");
      arrowBoardImage = loadImage("aboard");
      arrowFlashImage = loadImage("har");
      scoreLabelImage = loadImage("defen");
      comboLabelImage = loadImage("hit");
      hitGradeImages = new Image[4];

      for (int i = 0; i < hitGradeImages.length; i++) {
         hitGradeImages[i] = loadImage(new StringBuffer("r").append(i).toString());
      }

   }

   private static void unloadUiImages() {
      if (danceArrowImages != null) {
         for (int i = 0; i < danceArrowImages.length; i++) {
            danceArrowImages[i] = null;
         }
      }

      danceArrowImages = null;
      timeBarImage = null;
      blueZoneImage = null;
      timeBarBall = null;
      arrowBoardImage = null;
      arrowFlashImage = null;
      scoreLabelImage = null;
      comboLabelImage = null;
      if (hitGradeImages != null) {
         for (int i = 0; i < hitGradeImages.length; i++) {
            hitGradeImages[i] = null;
         }
      }

      hitGradeImages = null;
   }

   private static void loadLightSprites() {
      lightsAnim = new Animation("light");
      dancersAnim = new Animation("dancer");
   }

   private static void unloadLightSprites() {
      lightsAnim.release();
      lightsAnim = null;
      dancersAnim.release();
      dancersAnim = null;
   }

   /**
    * Random stripes down the screen from the top, each 4..23 px tall in a random blue-white shade.
    * Entries after y 320 start below the screen. Example: heights 10 and 5 put stripes at y 0 and
    * 10.
    */
   private static void randomizeStripes() {
      int stripeTop = 0;

      for (int k = 0; k < slideState.length; k += 4) {
         slideState[k] = 0 + stripeTop;
         if (stripeTop < 320) {
            int stripeHeight = Main.randomNonNegative() % 20 + 4;
            slideState[k + 1] = stripeHeight;
            int shade = Main.randomNonNegative() % 255;
            slideState[k + 2] = shade;
            slideState[k + 3] = shade;
            stripeTop += stripeHeight;
         }
      }

   }

   private static void unloadActorAnimations() {
      if (Player2.animationData != null) {
         Player2.animationData.release();
      }

      Player2.animationData = null;
      if (hoopAnimation != null) {
         hoopAnimation.release();
      }

      hoopAnimation = null;
      System.gc();
   }

   private void setBallImages(Image first, Image second) {
      this.ballActor.setImages(first, second);
   }

   /**
    * Gives every actor its sheet: the players their recoloured sheets, the ball and props the
    * court props, and the hoop its animation layer.
    */
   private void setCourtImages() {
      for (int i = 0; i < 3; i++) {
         this.players[i + 0].setImages(this.homePlayerImage, this.courtStuffImage);
         this.players[i + 3].setImages(this.awayPlayerImage, this.courtStuffImage);
      }

      this.setBallImages(this.courtStuffImage, this.courtStuffImage);

      for (int i = 7; i < this.actors.length - 1; i++) {
         this.actors[i].setImages(this.courtStuffImage, this.courtStuffImage);
      }

      try {
         if (hoopAnimation == null) {
            hoopAnimation = new LogoLayer();
            hoopAnimation.load(new StringBuffer("lk").append(2).toString(), new StringBuffer("lk").append(2).toString());
         }
      } catch (Exception ignored) {
      }

      this.actors[this.actors.length - 1].animation = hoopAnimation;
   }

   /**
    * Makes the home and away sheets from one player sheet, recoloured with two 96-byte palettes.
    */
   private boolean loadPlayerArt() {
      System.out.println(new StringBuffer("LoadPlayerArt Begin HomeTeam=").append(Main.homeTeamId).append("; AwayTeam=").append(Main.awayTeamId).toString());

      try {
         byte[] palette = new byte[96];
         Main.readResourceBytes(new StringBuffer("/").append(9).append(".plte").toString(), palette, 0, 96);
         PaletteImageLoader loader = new PaletteImageLoader("/player.png", palette, 96);
         this.homePlayerImage = loader.createImage();
         if (this.homePlayerImage == null) {
            return false;
         }

         loader.release();
         System.gc();
         Main.readResourceBytes(new StringBuffer("/").append(4).append(".plte").toString(), palette, 0, 96);
         this.awayPlayerImage = new PaletteImageLoader("/player.png", palette, 96).createImage();
         if (this.awayPlayerImage == null) {
            return false;
         }

         System.gc();
      } catch (Exception ignored) {
      }

      System.out.println(new StringBuffer("LoadPlayerArt End:   HomeTeam=").append(9).append("; AwayTeam=").append(4).toString());
      return true;
   }

   /**
    * Up and down move the cursor over three rows and scroll the seven-member list (top 0..4).
    * Confirm picks the member under the cursor unless already taken, and the third pick draws an
    * opponent (58).
    */
   private void handleMemberSelectKey(int code) {
      switch(code) {
      case 8192:
         pickCursorRow--;
         if (pickCursorRow < 0) {
            if (pickListTop > 0) {
               pickListTop--;
            }

            pickCursorRow = 0;
            return;
         }
         break;
      case 16384:
         pickCursorRow++;
         if (pickCursorRow > 2) {
            if (pickListTop < 4) {
               pickListTop++;
            }

            pickCursorRow = 2;
            return;
         }
         break;
      default:
         return;
      case 131072:
      case 262144:
         int candidate = pickListTop + pickCursorRow;
         int found = 0;

         for (int idx = 0; idx < takenMembers.size(); idx++) {
            int intValue;
            if ((intValue = ((Integer)takenMembers.elementAt(idx)).intValue()) == candidate) {
               found = 1;
               break;
            }
         }

         if (found != 0) {
            return;
         }

         pickedMembers[pickedCount] = (byte)candidate;
         // The member's player id is the first stat in slideState, at member × 5.
         rosterIds[pickedCount] = (byte)slideState[pickedMembers[pickedCount] * 5];
         takenMembers.addElement(new Integer(pickedMembers[pickedCount]));
         pickedCount++;
         if (pickedCount < 3) {
            this.queueAnimation(59);
            return;
         }

         this.queueAnimation(58);
         return;
      case 524288:
         // Back during the half-time change returns to loading the match, which restores it.
         if (hasSave) {
            nextViewId = 11;
            nextSubViewId = 6;
            return;
         }

         nextViewId = 3;
         nextSubViewId = -1;
         return;
      }

   }

   /**
    * Ball sprite and state arrays; the ball starts at the origin, in bounds and untouched.
    */
   private void initBall() {
      this.ballActor = new Actor();
      this.ballActor.setRegion(54, 0, 7, 7, 3, 3);
      ballTarget = new int[2];
      awayScoreDelta = new int[2];
      ballPosition = new int[3];
      ballVelocity = new int[3];
      ballPosition[0] = 0;
      ballPosition[1] = 0;
      ballPosition[2] = 0;
      ballPhase = 0;
      ballInBounds = true;
      isConnected = false;
      shotReachedRim = false;
   }

   /**
    * Arrays for a new match; the camera starts at its clamp limits.
    */
   private void initGame(boolean userHome) {
      this.animFrame = 0;
      this.animType = 0;
      this.userIsHome = userHome;
      this.actors = new Actor[8];
      this.drawOrder = new int[8];
      this.players = new Player2[6];
      this.cameraX = 178;
      this.cameraY = -20;
   }

   /**
    * Fills in a team: energy cap, clutch moves, name, and the three players' stats from the
    * roster. With no half-time save, scores and energy start at zero.
    */
   private void setupTeam(int teamIndex, int startIndex, byte teamId, byte[] roster, Player2[] players) {
      System.out.println(new StringBuffer("Team Begin iTeamIndex=").append(teamIndex).append("; iTeamID=").append(teamId).append("; ").append(roster[0]).append(",").append(roster[1]).append(",").append(roster[2]).toString());
      this.firstPlayerIndex[teamIndex] = startIndex;
      int opponentStart = 0;
      if (startIndex == 0) {
         opponentStart = 3;
      }

      // The home cap depends on firstVisible: 0 gives 120 and 3 gives 60.
      if (teamIndex == 0) {
         switch(firstVisible) {
         case 0:
            energyCap[teamIndex] = 120;
            break;
         case 1:
            energyCap[teamIndex] = 100;
            break;
         case 2:
            energyCap[teamIndex] = 80;
            break;
         case 3:
            energyCap[teamIndex] = 60;
         }
      } else {
         energyCap[teamIndex] = Main.opponentEnergyCap[teamId];
      }

      if (!hasSave) {
         energy[teamIndex] = 0;
      }

      // Team 9 and above get all five clutch moves; other teams get one per group of three: teams
      // 0..2 get 1, 3..5 get 3, and 6..8 get 5.
      if (teamId >= 9) {
         clutchShotTypes[teamIndex] = new int[5];

         for (int k = 0; k < 5; k++) {
            clutchShotTypes[teamIndex][k] = k + 1;
         }
      } else {
         clutchShotTypes[teamIndex] = new int[1];
         clutchShotTypes[teamIndex][0] = teamId / 3 * 2 + 1;
      }

      this.teamNames[teamIndex] = allTeamNames[teamId];

      for (int slot = 0; slot < 3; slot++) {
         this.teamPlayers[teamIndex][slot] = players[slot + startIndex];
         this.teamPlayers[teamIndex][slot].setStats(Main.playerPower[roster[teamIndex * 3 + slot]], Main.playerSpeed[roster[teamIndex * 3 + slot]], Main.playerRange[roster[teamIndex * 3 + slot]], Main.playerTactic[roster[teamIndex * 3 + slot]], Main.playerRating[roster[teamIndex * 3 + slot]], Main.playerMinDefense[roster[teamIndex * 3 + slot]], Main.playerMaxDefense[roster[teamIndex * 3 + slot]]);
         this.teamPlayers[teamIndex][slot].slot = slot;
         this.teamPlayers[teamIndex][slot].opponent = players[slot + opponentStart];
         this.teamPlayers[teamIndex][slot].setOffensePlay(0);
         this.teamPlayers[teamIndex][slot].lives = 0;
         this.teamPlayers[teamIndex][slot].teamIndex = teamIndex;
      }

      if (!hasSave) {
         for (int k = 0; k < this.periodScores[teamIndex].length; k++) {
            this.periodScores[teamIndex][k] = 0;
         }
      }

      if (!hasSave) {
         teamScores[teamIndex] = 0;
      }

      // Two digits, so 7 becomes "07".
      teamScoreTexts[teamIndex] = new StringBuffer(String.valueOf(teamScores[teamIndex] / 10)).append(teamScores[teamIndex] % 10).toString();
      this.turnoverPending[teamIndex] = false;
      this.turnoverCounts[teamIndex] = 0;
      this.playQueued[teamIndex] = false;
      System.out.println(new StringBuffer("Team End:  BallState=").append(ballPhase).toString());
   }


    /**
     * Kick-off: period 1, home on offense, the user controls the third player of the user's team,
     * and a few points (and perhaps two of treasure 0) are awarded.
     */
    private void startGame() {
        System.out.println("StartGame Begin BallState=" + ballPhase);
        matchOver = false;

        period = 1;
        attackDirection = 1;
        activeTeamIndex = 0;
        if (activeTeamIndex == userTeamIndex) {
            currentPlay[activeTeamIndex] = 15;
        } else {
            currentPlay[activeTeamIndex] = 11;
        }

        resetPossession();
        periodIndex = period;
        if (userIsHome) {
            controlledPlayer = players[2];
        } else {
            controlledPlayer = players[5];
        }
        controlledPlayer.setControlled(true);
        totalPoints += Main.randomNonNegative() % 3 + 2;
        // Values 801..999 out of 1000 grant two, a 199 in 1000 chance.
        itemCounts[0] += Main.randomNonNegative() % 1000 > 800 ? 2 : 0;
        System.out.println("StartGame End:  BallState=" + ballPhase);
    }

    /**
     * Resets every player and gives the ball to the active team for an inbound from (8192, -3072).
     * Also resets the plays and clocks, reapplies the clock mode, looks up the roster and starts
     * the court music.
     */
    private void resetPossession() {
        bonusFlag = false;
        bottomStripTime = 0;
        effectTimeLeft = 0;
        eventX = 1;

        for (int i = 0; i < 6; i++) {
            players[i].resetPlay();
            players[i].onOffense = false;
            players[i].setHasBall(false);
            players[i].resetPosition();
        }
        if (activeTeamIndex == 0 || activeTeamIndex == 1) {
        } else {
            activeTeamIndex = 0;
        }
        int start = getFirstPlayerIndex(activeTeamIndex);
        for (int i = start; i < start + 3; i++) {
            players[i].onOffense = true;
        }
        attackDirection = getTeamSide(activeTeamIndex);
        setBallVelocity(0, 0, 0);
        setBallPosition(8192, -3072, 0);
        setBallCarrier(null);
        setBallState(5);
        backcourtAllowed = true;
        possessionTeam = activeTeamIndex;
        if (activeTeamIndex == userTeamIndex) {
            setOffensePlay(activeTeamIndex, 15);
        } else {
            setOffensePlay(activeTeamIndex, 11);
        }

        setPlayStep(activeTeamIndex, 1);
        periodIndex = period;

        resetBackcourtClock();
        resetInboundsTimer();
        resetPossessionTimer();
        applyGameMode();
        loadRosterMatch();
        playMusic(6 + (courtIndex - 1), -1);
    }

    private void clearPauseRequest() {
        if (!this.isFreeThrow) {
            return;
        }
        this.isFreeThrow = false;
    }

    /**
     * Mode 1 counts up from 0; mode 2 counts down from three minutes.
     */
    private void applyGameMode() {
        switch (clockMode) {
            case 1:
                gameClock = 0;
                return;
            case 2:
                gameClock = 180000;
                break;
            default:
                break;
        }
    }

    public static void setBallVelocity(int x, int y, int z) {
        ballVelocity[0] = x;
        ballVelocity[1] = y;
        ballVelocity[2] = z;
    }

    public static void setBallPosition(int x, int y, int z) {
        ballPosition[0] = x;
        ballPosition[1] = y;
        ballPosition[2] = z;
    }

    /**
     * A holder takes possession for its team. null leaves the ball loose but keeps
     * lastTouchPlayer.
     */
    public final void setBallCarrier(Player2 player2) {
        if (player2 != null) {
            ballPhase = 3;
            possessionTeam = player2.teamIndex;
        }
        ballHandler = player2;
        if (ballHandler != null) {
            lastTouchPlayer = ballHandler;
            shotReachedRim = false;
        }
    }

    private static void setBallTarget(int x, int y) {
        ballTarget[0] = x;
        ballTarget[1] = y;
    }

    public static int getBallTargetAxis(int axis) {
        return ballTarget[axis];
    }

    public static void setBallState(int state) {
        ballPhase = state;
        blockAttempted = false;
    }

    public static void setShotMade(boolean shotMade) {
        shotGoesIn = shotMade;
    }

    /**
     * Adds only while below the cap, so the last add can overshoot: 95 of 100 plus 15 gives 110.
     */
    public static void addEnergy(int team, int amount) {
        if (energy[team] >= energyCap[team]) {
            return;
        }
        energy[team] += amount;
    }

    /**
     * A basket is worth shotKind - 1: 1 inside the arc and 2 outside.
     */
    private void addScore(int team, int shotKind) {
        periodScores[team][periodIndex] += shotKind - 1;
        teamScores[team] += shotKind - 1;
        teamScoreTexts[team] = new StringBuffer().append(String.valueOf(teamScores[team] / 10)).append(teamScores[team] % 10).toString();
    }

    public final void addTurnovers(int team, int count) {
        turnoverCounts[team] += count;
    }

    /**
     * The home team attacks toward +1 in periods 1 and 2 and the away team toward -1; from period
     * 3 they swap.
     */
    private int getAttackDirection(int team) {
        if (team == homeTeamIndex) {
            if (period < 3) {
                return 1;
            }
            return -1;
        }
        if (period < 3) {
            return -1;
        }
        return 1;
    }

    /**
     * The team that touched the ball last is charged a turnover, and the other team inbounds from
     * (8192, -3072) with a fresh play, clocks and keys.
     */
    private void handleOutbound() {
        System.out.println("DoAfterOB Begin BallState=" + ballPhase + "; Outbound: " + getBallTargetAxis(0) + "," + getBallTargetAxis(1));
        setBallVelocity(0, 0, 0);
        setBallCarrier(null);
        setBallState(5);
        activeTeamIndex = lastTouchPlayer.teamIndex;
        addTurnovers(activeTeamIndex, 1);
        attackDirection = getAttackDirection(activeTeamIndex);
        switchOffenseTeam();
        possessionTeam = activeTeamIndex;
        bonusFlag = false;
        setBallVelocity(0, 0, 0);
        setBallPosition(8192, -3072, 0);
        setBallCarrier(null);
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

        backcourtAllowed = true;
        resetBackcourtClock();
        resetInboundsTimer();
        resetPossessionTimer();
        eventX = 1;
        resetButtons();
        System.out.println("DoAfterOB End:  BallState=" + ballPhase);
    }

    // The ball is out of the court: a loose ball (not dead (5), not held (3)) that flies out in a team's play is an
    // out-of-bounds; the ball waiting for the inbound and the inbounder holding it are not.
    private void loseBall() {
        if (getBallState() != 5 && getBallState() != 3 && hasOffense()) {
            handleOutbound();
        }
    }

    /**
     * Every violation below places the ball at the inbound spot and continues as an out-of-bounds.
     */
    private void handleInboundViolation() {
        System.out.println("DoAfterInbndViolation Begin BallState=" + ballPhase);
        resetButtons();
        setBallTarget(8192, -3072);
        handleOutbound();
        System.out.println("DoAfterInbndViolation End:  BallState=" + ballPhase);
    }

    private void handleBackCourtViolation() {
        System.out.println("DoAfterBackCourtViolation Begin BallState=" + ballPhase);
        for (int i = 0; i < 6; i++) {
            if (players[i].state == 4) {
                players[i].state = 0;
            }
        }
        resetButtons();
        setBallTarget(8192, -3072);
        handleOutbound();
        System.out.println("DoAfterBackCourtViolation End:  BallState=" + ballPhase);
    }

    private void handleHalfCourtViolation() {
        System.out.println("DoAfterHalfCourtViolation Begin BallState=" + ballPhase);
        for (int i = 0; i < 6; i++) {
            if (players[i].state == 4) {
                players[i].state = 0;
            }
        }
        resetButtons();
        setBallTarget(8192, -3072);
        handleOutbound();
        System.out.println("DoAfterHalfCourtViolation End:  BallState=" + ballPhase);
    }

    private void handleShotClockViolation() {
        System.out.println("DoShotClockViolation Begin BallState=" + ballPhase);
        resetButtons();
        setBallTarget(8192, -3072);
        handleOutbound();
        for (int i = 0; i < 6; i++) {
            if (players[i].state == 4) {
                players[i].state = 0;
            }
        }
        System.out.println("DoShotClockViolation End:  BallState=" + ballPhase);
    }

    // Remembers where the ball left the court when it goes out of bounds.
    private static boolean updateBallInBounds() {
        // In bounds means |x| + 512 ≤ 25600 and 0 ≤ y ≤ 48129. The exit point is stored only on
        // the tick the ball leaves.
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

    /**
     * Considered after a basket (clutchArmed), with a dead ball and the away team to inbound.
     * Allowed while setPaused's flag is on or the score gap is 3 or less; in the first minute of a
     * countdown the gap counts 15 more. Otherwise the chance is disarmed.
     */
    private boolean isClutchShotAllowed() {
        if (getBallState() == 5 && activeTeamIndex == awayTeamIndex && clutchArmed) {
            int scoreGap = Main.abs(getTeamScore(homeTeamIndex) - getTeamScore(awayTeamIndex));
            if (clockMode == 2 && gameClock > 120000) {
                scoreGap += 15;
            }
            if (isPaused() || scoreGap <= 3) {
                return true;
            }
        }
        clutchArmed = false;
        return false;
    }

    /**
     * The inbound clock runs while the ball was out and is now held.
     */
    private boolean isInboundClockRunning() {
        if (ballOut && getBallState() == 3) {
            return true;
        }
        return false;
    }

    /**
     * The backcourt clock runs only while the ball is held in play, the team may still cross back,
     * and no inbound play is running.
     */
    private boolean isBackcourtClockRunning() {
        if (backcourtAllowed && !ballOut && getBallState() == 3 && !isInboundPlay(activeTeamIndex)) {
            return true;
        }
        return false;
    }

    /**
     * A team is on real offense once its inbound play is over.
     */
    private boolean hasOffense() {
        if (activeTeamIndex != -99 && !isInboundPlay(activeTeamIndex)) {
            return true;
        }
        return false;
    }

    /**
     * The clock runs unless an inbound play is on. During one it stops right after a reset (eventX
     * 1) and in the last two minutes of a countdown.
     */
    private boolean isGameClockRunning() {
        if (activeTeamIndex == -99 || !isInboundPlay(activeTeamIndex)) {
            return true;
        }
        if (eventX == 1 || clockMode == 2 && gameClock < 120000) {
            return false;
        }
        return true;
    }

    private void checkInboundsTimeout() {
        if (ballOut && activeTeamIndex != -99 && isInboundPlay(activeTeamIndex) && inboundClock <= 0) {
            handleInboundViolation();
        }
    }

    private void checkBackcourtClockExpired() {
        if (backcourtAllowed && backcourtClock <= 0) {
            handleHalfCourtViolation();
        }
    }

    /**
     * Mode 1: half-time when a team reaches 6 in period 1; the match ends at 20, or from 12 with a
     * lead of 2 or more (12-10 ends it, 12-11 does not). Mode 2: with 0.7 s left and the ball
     * neither in flight nor high, periods 1 and 3 go to half-time and others end the match.
     */
    private boolean checkEndOfPeriod() {
        int homeScore;
        int awayScore;
        if (clockMode == 1) {
            homeScore = getTeamScore(homeTeamIndex);
            awayScore = getTeamScore(awayTeamIndex);
            if (period == 1 && (homeScore >= 6 || awayScore >= 6)) {
                startHalfTime();
            }
            if (homeScore >= 20 || awayScore >= 20) {
                if (!matchOver) {
                    endMatch();
                }
                return true;
            }
            if (homeScore >= 12 || awayScore >= 12) {
                int scoreDiff;
                if ((scoreDiff = homeScore - awayScore) < -1 || scoreDiff > 1) {
                    if (!matchOver) {
                        endMatch();
                    }
                    return true;
                }
            }
        } else if (clockMode == 2 && gameClock <= 700) {
            switch (getBallState()) {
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
                    if (getBallZ() <= 2048) {
                        if (period != 1 && period != 3) {
                            if (!matchOver) {
                                endMatch();
                            }
                            return true;
                        }
                        startHalfTime();
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * The shot clock expires at 0.75 s, which is a violation unless a shot is in flight. The clock
     * restarts whenever a shot reaches the rim.
     */
    private void updateShotClock() {
        if (shotClock <= 750) {
            resetPossessionTimer();
            switch (getBallState()) {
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
        } else if (shotReachedRim) {
            resetPossessionTimer();
        }
    }

    /**
     * Moves the defending team's first two players to the centre when they stand in the half the
     * attack moves away from.
     */
    private void recenterBackcourtPlayers() {
        int index = 3;
        if (awayTeamIndex == activeTeamIndex) {
            index = 0;
        }
        if (players[index].getPosY() * -attackDirection > 0) {
            players[index].setPosition(0, 0, 0);
        }
        if (players[index + 1].getPosY() * -attackDirection > 0) {
            players[index + 1].setPosition(0, 0, 0);
        }
    }

    /**
     * Plays 11, 15, 16 and 17 are inbound plays, which the clocks and turnover rules treat
     * separately.
     */
    public final boolean isInboundPlay(int team) {
        switch (currentPlay[team]) {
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

    /**
     * A turnover flagged by setTurnoverPending is carried out on the next tick.
     */
    private void checkTurnover() {
        if (activeTeamIndex == -99 || !isTurnoverPending(activeTeamIndex)) {
            return;
        }
        executeTurnover();
    }

    /**
     * At the rim, a made shot marks a basket and starts the net effect (95). A miss bounces left
     * or right at random, clears the rebounders and may set bonusFlag (rolls 76..99 of 100). A
     * ball in the backboard region reflects at 3/5 speed.
     */
    private void handleBallCollisions() {
        int absX = Main.abs(ballPosition[0]);
        int absY = Main.abs(ballPosition[1]);
        int absZ = Main.abs(ballPosition[2]);
        if (isScored(absX, absY, absZ)) {
            if (shotGoesIn) {
                bonusFlag = false;
                if (ballPhase == 9) {
                    ballPhase = 11;
                } else {
                    ballPhase = 4;
                }
                ballPosition[2] = 409600;
                queueAnimation(95);
                actionState = 5;
            } else {
                int roll;
                if ((roll = Main.randomNonNegative() % 100) < 50) {
                    bounceOffRim(5);
                } else {
                    bounceOffRim(6);
                }
                rebounderIndex[0] = -1;
                rebounderIndex[1] = -1;
                if ((roll = Main.randomNonNegative() % 100) > 75) {
                    bonusFlag = true;
                }
                ballPhase = 1;
                predictLanding();
            }
            shotReachedRim = true;
        }
        if (isInZone(absX, absY, absZ)) {
            int side = 1;
            if (ballPosition[1] < 0) {
                side = -1;
            }
            ballVelocity[1] = -(3 * ballVelocity[1] / 5);
            ballPosition[1] = side * 43520;
            predictLanding();
        }
    }

    /**
     * Randomly triggers a clutch shot for the away team once its meter is full.
     */
    private boolean tryCpuClutchShot() {
        int h_away = awayTeamIndex;
        int roll = (Main.randomNonNegative() % 1000);
        // Each tick with a full bar has a 199 in 1000 chance. A steal (1) needs the other team to
        // hold the ball; shots and dunks (2..5) need the team itself to hold it.
        if (energy[h_away] >= energyCap[h_away] && roll > 800) {
            int selectedCutchShot = clutchShotTypes[h_away][Main.randomNonNegative() % clutchShotTypes[h_away].length];
            switch (selectedCutchShot) {
                case 1:
                    if (possessionTeam != h_away) {
                        return enableClutchShot(h_away, selectedCutchShot);
                    }
                    break;

                case 2:
                case 3:
                case 4:
                case 5:
                    if (possessionTeam == h_away) {
                        return enableClutchShot(h_away, selectedCutchShot);
                    }
                    break;

                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Starts a clutch move only with a full bar, a held ball, no clutch running, no inbound play,
     * and a handler not busy (states 3, 8, 10). Shots and dunks first turn the ends so the team
     * attacks toward +1. The bar empties and slow motion starts (bit 2 of Main.slowMotionFlags).
     */
    private boolean enableClutchShot(int team, int selectedClutchShot) {
        if (energy[team] >= energyCap[team] && getBallState() == 3 && clutchState <= 0 && !isInboundPlay(homeTeamIndex) && !isInboundPlay(awayTeamIndex) && ballHandler != null
                && ballHandler.state != 10 && ballHandler.state != 8 && ballHandler.state != 3) {
            clutchState = 1;
            musicTime = 0;

            clutchShotType = selectedClutchShot;
            if (selectedClutchShot == 2 || selectedClutchShot == 3
                    || selectedClutchShot == 4 || selectedClutchShot == 5) {
                if (getTeamSide(team) != 1) {
                    changeTeam(false, true);
                }
            }
            System.out.println("EnableClutchShot: w_iClutchShotType=" + clutchShotType);
            energy[team] = 0;
            viewY = team;
            Main.slowMotionFlags |= 2;
        }
        return true;
    }

    /**
     * Clears every player's stuck counter after a basket.
     */
    private void resetPushTimers() {
        for (int i = 0; i < 6; i++) {
            players[i].stuckFrames = 0;
        }
    }

    /**
     * Optionally swaps the ends and the active team, then takes the attack direction from the
     * active team's side.
     */
    private void changeTeam(boolean changeActiveTeam, boolean changeOffenseDir) {
        System.out.println("TeamChange Begin BallState=" + ballPhase + "; ActiveTeamIndex=" + activeTeamIndex + "; UserTeamIndex=" + userTeamIndex + "; OffenseDir=" + attackDirection + "; " + changeActiveTeam + "," + changeOffenseDir);
        if (changeOffenseDir) {
            changeOffenseDirection();
        }
        if (changeActiveTeam) {
            toggleActiveTeam();
        }
        attackDirection = getTeamSide(activeTeamIndex);
        System.out.println("TeamChange End OffenseDir=" + attackDirection + "; ActiveTeamIndex=" + activeTeamIndex + "; HomeTeamIndex=" + homeTeamIndex);
    }

    /**
     * Swaps the ends of all six players: the team on +1 goes to -1 and the other to +1.
     */
    private void changeOffenseDirection() {
        int h_offenseTeam = findTeamOnSide(1);
        System.out.println("ChangeOffenseDir: OffenseTeam=" + h_offenseTeam);

        for (int slot = 0; slot < 3; slot++) {
            players[slot + 3 * h_offenseTeam].side = -1;
            players[((slot + 3 * h_offenseTeam + 3) % 6)].side = 1;
        }

    }

    /**
     * Flips between team 0 and team 1; -99 also becomes 0.
     */
    private static void toggleActiveTeam() {
        activeTeamIndex = (activeTeamIndex == 1 ? 0 : 1);
    }

    /**
     * Types 4 and 5 bounce to one side and 6 and 7 to the other; the x direction flips when the
     * ball travels toward -y. Values are shifted left by 10 into fixed point.
     */
    private void bounceOffRim(int bounceType) {
        netState = (byte) bounceType;
        int velX = 0;
        int velZ = 0;
        switch (bounceType) {
            case 4:
            case 5:
                velX = -4;
                velZ = 55;
                break;

            case 6:
            case 7:
                velX = 4;
                velZ = 55;
                break;

            default:
                break;
        }
        if (ballVelocity[1] > 0) {
            setBallVelocity(velX << 10, 0, velZ << 10);
            return;
        } else {
            setBallVelocity(-velX << 10, 0, velZ << 10);
            return;
        }
    }

    /**
     * After a basket: credits the scorer, adds the points and 15 energy to the scoring team, and
     * gives the other team an inbound. clutchArmed lets the away team's clutch be checked, and
     * eventX 0 lets the clock run during this inbound.
     */
    private void switchPossessionInbound() {
        int h_offenseTeam = findTeamOnSide(attackDirection);
        if ((h_offenseTeam == userTeamIndex && attackDirection == 1) || (h_offenseTeam != userTeamIndex && attackDirection == -1)) {
            activeTeamIndex = userTeamIndex;
        } else {
            activeTeamIndex = userTeamIndex == 1 ? 0 : 1;
        }
        creditScorer();
        bonusFlag = false;
        recenterBackcourtPlayers();
        addScore(h_offenseTeam, getShotKind());
        addEnergy(h_offenseTeam, 15);
        setBallVelocity(0, 0, 0);
        setBallPosition(8192, -3072, 0);
        setBallCarrier(null);
        setBallState(5);
        switchOffenseTeam();
        resetPushTimers();
        possessionTeam = activeTeamIndex;
        if (activeTeamIndex == userTeamIndex) {
            setOffensePlay(activeTeamIndex, 15);
        } else {
            setOffensePlay(activeTeamIndex, 11);
        }

        resetBackcourtClock();
        resetInboundsTimer();
        resetPossessionTimer();
        clutchArmed = true;
        eventX = 0;
    }

    /**
     * Clock lengths in ms: inbound 7 s, backcourt 10 s, shot clock 24.2 s.
     */
    private void resetInboundsTimer() {
        inboundClock = 7000;
    }

    private void resetBackcourtClock() {
        backcourtClock = 10000;
    }

    private void resetPossessionTimer() {
        shotClock = 24200;
    }

    /**
     * The team that won the ball goes on offense with play 13 when the ball is in its front half,
     * else play 14.
     */
    private void executeTurnover() {
        System.out.println("DoTurnOver Begin BallState=" + ballPhase);
        resetButtons();

        changeTeam(true, false);

        activeTeamIndex = possessionTeam;
        setCurrentTeam(activeTeamIndex);
        setTurnoverPending(homeTeamIndex, false);
        setTurnoverPending(awayTeamIndex, false);

        if (getBallY() * attackDirection > -5) {
            setOffensePlay(activeTeamIndex, 13);
        } else {
            setOffensePlay(activeTeamIndex, 14);
        }
        backcourtAllowed = true;

        resetPossessionTimer();
        resetBackcourtClock();
        System.out.println("DoTurnOver End:  BallState=" + ballPhase);
    }

    /**
     * Half-time: the clock stops and the break (sub 2) opens on the next frame.
     */
    private void startHalfTime() {
        gameClock = 0;
        resetButtons();
        nextViewId = -1;
        nextSubViewId = (2);
    }

    /**
     * Counts the result in Main's tallies (a win is worth 3), plays the win (2) or loss (5) banner
     * and moves to the statistics (sub 3).
     */
    private void endMatch() {
        if (getTeamScore(1) > getTeamScore(0) && !userIsHome
                || getTeamScore(0) > getTeamScore(1) && userIsHome) {
            Main.wins++;
            Main.winPoints += 3;
        } else {
            Main.losses++;
        }

        gameClock = 0;
        matchOver = true;
        boolean userLeads;
        if (userLeads = isTeamLeading(userTeamIndex)) {
            queueAnimation(2);
        } else {
            queueAnimation(5);
        }
        nextViewId = -1;
        nextSubViewId = (3);
    }

    /**
     * A tie is not a lead.
     */
    private boolean isTeamLeading(int team) {
        if (getTeamScore(team) > getTeamScore((team + 1) % 2)) {
            return true;
        }
        return false;
    }

    /**
     * Among the team's players ahead of the ball (other than sourcePlayer), picks the one nearest
     * to it, measuring in units of 1024. With none ahead, sourcePlayer's own nearest ally is kept.
     */
    private Player2 findClosestPlayer(int teamStart, Player2 sourcePlayer) {
        int candidateCount = 0;
        Player2[] playerCandidates = new Player2[2];
        int posX = getBallX();
        int posY = getBallY();
        for (int i = 0; i < 3; i++) {
            if (players[teamStart + i] != sourcePlayer && players[teamStart + i].getPosY() * attackDirection > posY * attackDirection) {
                playerCandidates[candidateCount] = players[teamStart + i];
                candidateCount++;
            }
        }

        Player2 closestPlayer = sourcePlayer.findClosestAlly(false, 0, posX, posY);
        int minDistance = 100000;
        for (int j = 0; j < candidateCount; j++) {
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

    /**
     * When a press finds nothing to do on defence, control moves to the best-placed team-mate.
     */
    private void reassignDefender() {
        controlledPlayer.setControlled(false);
        controlledPlayer = findClosestPlayer(getFirstPlayerIndex(userTeamIndex), controlledPlayer);
        controlledPlayer.setControlled(true);
    }

    /**
     * Hands over the offence: the old team's players drop the ball and their play, the ends and
     * activeTeamIndex swap, and the new team's players reset their plays on offense. With no
     * active team (-99), possessionTeam decides.
     */
    private void switchOffenseTeam() {
        System.out.println("SwitchOffenseTeam Begin BallState=" + ballPhase + "; ActiveTeamIndex=" + activeTeamIndex + "; OffenseDir=" + attackDirection);
        int h_activeTeamIndex;
        if (getBallState() != 6) {
            for (int i = 0; i < 6; i++) {
                players[i].setPassReceiver(false, null);
            }
        }

        if (activeTeamIndex != -99) {
            int start = getFirstPlayerIndex(activeTeamIndex);
            for (int oldIndex = start; oldIndex < start + 3; oldIndex++) {
                players[oldIndex].resetPlay();
                players[oldIndex].onOffense = false;
                players[oldIndex].setHasBall(false);
            }

            changeTeam(true, true);
            attackDirection = getTeamSide(activeTeamIndex);
            setCurrentTeam(activeTeamIndex);

        } else {
            activeTeamIndex = possessionTeam;
            if (activeTeamIndex == -99) {
                return;
            }
            h_activeTeamIndex = findTeamOnSide(attackDirection);
            if ((h_activeTeamIndex == userTeamIndex && attackDirection == 1) || (h_activeTeamIndex != userTeamIndex && attackDirection == -1)) {
                activeTeamIndex = userTeamIndex;
            } else {
                activeTeamIndex = userTeamIndex == 1 ? 0 : 1;
            }
        }
        possessionTeam = activeTeamIndex;
        backcourtAllowed = true;
        int first = getFirstPlayerIndex(activeTeamIndex);
        for (int newIndex = first; newIndex < first + 3; newIndex++) {
            players[newIndex].resetPlay();
            players[newIndex].onOffense = true;
        }

        System.out.println("SwitchOffenseTeam End:  BallState=" + ballPhase + "; ActiveTeamIndex=" + activeTeamIndex + "; OffenseDir=" + attackDirection);
    }

    /**
     * Sets the team's current play step
     */
    private void setPlayStep(int team, int step) {
        playStep[team] = step;
        for (int i = 0; i < 3; i++) {
            teamPlayers[team][i].setPlayStep(playStep[team]);
        }
    }

    // Moves to the next step once all three players are ready, or picks a new play after the last one.
    private void advancePlayStep(int team) {
        boolean allReady = true;
        for (int i = 0; i < 3; i++) {
            if (!teamPlayers[team][i].isReady()) {
                allReady = false;
                break;
            }
        }
        if (!allReady) {
            return;
        }
        // Example: a 4-step play runs steps 0, 1, 2 and 3, and then a new play is chosen.
        if (playStep[team] < playStepCount[team] - 1) {
            playStep[team]++;
        } else {
            chooseNextPlay(team);
        }
        for (int i = 0; i < 3; i++) {
            teamPlayers[team][i].setPlayStep(playStep[team]);
            teamPlayers[team][i].inPosition = false;
        }
    }

    /**
     * A queued play goes first; otherwise one of plays 0..9 is picked at random.
     */
    private void chooseNextPlay(int team) {
        if (playQueued[team]) {
            setOffensePlay(team, queuedPlay[team]);
            return;
        }
        setOffensePlay(team, (Main.randomNonNegative() % 10));
    }

    /**
     * Sets the offense play to be run
     */
    private void setOffensePlay(int team, int play) {
        System.out.println("SetNextOffensePlay Begin BallState=" + ballPhase + "; m_iPlay[" + team + "]=" + currentPlay[team] + "; iPlay=" + play);
        // A dead ball waiting for an inbound keeps its inbound play (15 or 11).
        if ((currentPlay[team] == 15 || currentPlay[team] == 11) && getBallState() == 5) {
            play = currentPlay[team];
        }
        currentPlay[team] = play;
        playStepCount[team] = playDurations[play];
        playStep[team] = 0;
        for (int i = 0; i < 3; i++) {
            teamPlayers[team][i].resetPlay();
            teamPlayers[team][i].setOffensePlay(play);
            teamPlayers[team][i].inPosition = false;
        }

        System.out.println("SetNextOffensePlay End:  BallState=" + ballPhase + "; iPlay=" + play);
    }

    /**
     * One simulation tick from the ms since the last paint, capped at 125 ms (fixed at 30 ms in
     * slow motion). During a timeout only the scene moves. In play the order is players, turnover,
     * cpu clutch, ball and possession, camera, hoop, clocks (which may end the game), control,
     * state. Held keys apply last.
     */
    private void updateTick(int delta) {
        int step = delta;
        if (step > 125) {
            step = 125;
        }
        if (Main.slowMotionFlags > 0) {
            step = 30;
        }
        if (shootKeyHeld) {
            shootKeyTime += delta;
        }

        if (frameTicks > 0) {
            updateTimeout(step);
            if (effectTimeLeft > 0) {
                updateEffect(step);
            }

        } else {
            updatePlayers(step);
            checkTurnover();
            tryCpuClutchShot();
            updatePossession(step);
            updateCamera(step);
            animateHoop();
            if (updateClock(step)) {
                return;
            }
            switchControl();
            tickState(step);
            if (effectTimeLeft > 0) {
                updateEffect(step);
            }
        }
        applyHeldKeys();
    }

    /**
     * Loose states fly under physics, a held ball follows its handler, and scored states mark the
     * ball (marker 2).
     */
    private void updateBallPhysics(int iTimeStep) {
        updateBallInBounds();
        switch (ballPhase) {
            case 0:
            case 1:
            case 2:
            case 13:
            case 14:
            default:
                updateBallFlight(iTimeStep);
                ballActor.setMarker(-99);
                break;

            case 3:
                followBallHandler();
                ballActor.setMarker(-99);
                break;

            case 4:
            case 10:
            case 11:
            case 12:
                ballActor.setMarker(2);
                break;
        }

        int camX = cameraX;
        int camY = cameraY;

        ballActor.place(
                ballPosition[0],
                ballPosition[1],
                ballPosition[2],
                camX,
                camY
        );
    }


    // Advances the game clock and the violation clocks; returns true once the game is over.
    private boolean updateClock(int elapsed) {
        switch (clockMode) {
            case 1:
                if (isGameClockRunning()) {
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
                    if (isGameClockRunning()) {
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
        doubleTapTimer -= elapsed;
        // A change in the clock's seconds adds one energy to each team, so about one per second of
        // play.
        int seconds = gameClock % 60000 / 1000;
        if (clockSeconds != seconds) {
            clockSeconds = seconds;
            addEnergy(homeTeamIndex, 1);
            addEnergy(awayTeamIndex, 1);
        }
        shotClock -= hasOffense() ? elapsed : 0;
        backcourtClock -= isBackcourtClockRunning() ? elapsed : 0;
        inboundClock -= isInboundClockRunning() ? elapsed : 0;
        holdClock -= elapsed;
        updateShotClock();
        checkBackcourtClockExpired();
        checkInboundsTimeout();
        if (checkEndOfPeriod()) {
            return true;
        }
        return false;
    }

    /**
     * Timeout: the players walk to the centre, and only the third player of each team is marked.
     */
    private void updateTimeout(int elapsed) {
        frameTicks -= elapsed;
        int[] secondsLeft;
        (secondsLeft = new int[1])[0] = frameTicks / 1000;
        updateScene();
        updateCamera(elapsed);
        tickState(elapsed);
        if (!started) {
            started = true;
        }
        for (int index = 0; index < 6; index++) {
            players[index].update(elapsed);
            players[index].steerTo(0, 0, true, true);
            players[index].selected = false;
        }
        players[2].selected = true;
        players[5].selected = true;
        sortDrawOrder();
    }

    // Keeps the ball with its handler and places the ball sprite beside him.
    private void followBallHandler() {
        ballPosition[0] = ballHandler.getPosX() + 1;
        ballPosition[1] = ballHandler.getPosY() + 1;
        ballPosition[2] = ballHandler.getPosZ();
        if (ballHandler.side < 0) {
            int x = ballPosition[0];
            int y = ballPosition[1];
            int outsideLine = 0;
            // Beyond the arc means y ≤ 22528, or y ≥ 35840 with |x| ≥ 18432, or in between |x| ≥
            // 18 × (y - 22528) / 13. At y 29184 the line is at |x| 9216.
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
        // The ball sprite sits at the handler's hand, on the side given by the sprite's mirroring.
        int offsetX = !ballHandler.actor.mirrored ? ballHandler.offsetX + 3 : -ballHandler.offsetX;
        ballActor.setRegion(54, 0, 7, 7, offsetX, ballHandler.offsetY);
    }

    /**
     * The camera follows the holder while the ball is held, otherwise the ball, easing in.
     */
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

    /**
     * Ball physics first, then the backcourt rule: once the user's team holds the ball in the
     * front half, a return to the back half is a violation. An out ball ends the tick for the
     * user's team; otherwise shot value, rebounds and loose balls are checked.
     */
    private void updatePossession(int elapsed) {
        updateBallPhysics(elapsed);
        ballOut = false;
        if (ballInBounds) {
            if (getBallY() * attackDirection < 0) {
                if (!backcourtAllowed) {
                    handleBackCourtViolation();
                }
            } else if (getPhase() == 3 && activeTeamIndex != -99 && !isCpuTeam(activeTeamIndex)) {
                backcourtAllowed = false;
            }
        }
        if (!ballInBounds) {
            loseBall();
            ballOut = true;
            if (activeTeamIndex == -99 || !isCpuTeam(activeTeamIndex)) {
                resetButtons();
                return;
            }
        }
        checkShot();
        if (getPhase() == 1 || getPhase() == 7) {
            backcourtAllowed = true;
            assignRebounders();
            pickLooseBallWinner();
        }
        activeTeamIndex = possessionTeam;
        setCurrentTeam(activeTeamIndex);
    }

    /**
     * Advances the offence's play and moves everyone. Then checks contact between attackers and
     * defenders and checks catches (a catch by the wrong team on the user's possession is a
     * turnover). Last, decides the shot hint.
     */
    private void updatePlayers(int elapsed) {
        if (activeTeamIndex != -99) {
            advancePlayStep(activeTeamIndex);
        }
        for (int index = 0; index < 6; index++) {
            players[index].update(elapsed);
        }
        for (int index = 0; index < 6; index++) {
            if (players[index].onOffense) {
                for (int other = 0; other < 6; other++) {
                    if (other != index && (players[index].onUserTeam && !players[other].onUserTeam || !players[index].onUserTeam && players[other].onUserTeam)) {
                        players[index].checkContact(players[other]);
                    }
                }
            }
            if (players[index].tryCatchBall()) {
                if (!players[index].receivingPass) {
                    if (activeTeamIndex != -99 && !isCpuTeam(activeTeamIndex) && players[index].teamIndex != activeTeamIndex) {
                        executeTurnover();
                    }
                } else {
                    players[index].setPassReceiver(false, null);
                }
            }
            players[index].tick(elapsed);
        }
        if (activeTeamIndex != userTeamIndex) {
            if (shotHintActive) {
                Main.indicatorFlags &= ~1;
            }
            shotHintActive = false;
            return;
        }
        if (!shotHintDisabled) {
            int roll;
            // In the first ten plays the hint is checked on 40 of 100 ticks; after that, on every
            // tick.
            if (Main.playCount < 10 && (roll = Main.randomNonNegative() % 100) >= 40) {
                return;
            }
            boolean free = false;
            int candidate = 0;
            while (candidate < 3) {
                if (!(free = players[candidate].isNearBasketWithBall())) {
                    candidate++;
                    continue;
                }
                if (!shotHintActive) {
                    shotMeterTime = 0;
                    hintPlayer = candidate;
                }
                break;
            }
            shotHintActive = free;
            if (shotHintActive) {
                Main.indicatorFlags |= 1;
                return;
            }
            Main.indicatorFlags &= ~1;
            return;
        }
    }

    /**
     * Eases the camera toward the target actor, leading it by up to 40 px across and 60 px down. x
     * is held at 178 and y kept within -211..-20.
     */
    private void moveCamera() {
        int targetX = cameraTarget.screenX;
        int targetY = cameraTarget.screenY;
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
        if (cameraY < -211) {
            cameraY = -211;
        }
        if (cameraY > -20) {
            cameraY = -20;
        }
    }

    /**
     * Net animation: type 1 for a basket, 2 for the other net sequence. Frame 5 awards the basket
     * in play (or ends the tutorial's shot), and the animation ends at frame 13 or at a -1 in its
     * sequence.
     */
    private void animateHoop() {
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
                if (animFrame == 5 && viewState == 6) {
                    if (subViewId == 1) {
                        switchPossessionInbound();
                    } else if (subViewId == 4) {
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
            actors[last].setFrame(frame);
        }
    }

    /**
     * Moves the ball by velocity × ms >> 10; a velocity of 20480 covers 2000 units in 100 ms.
     * Phase 6 is not pulled down by gravity.
     */
    private void updateBallFlight(int elapsed) {
        for (int axis = 0; axis < 3; axis++) {
            ballPrev[axis] = ballPosition[axis];
            ballPosition[axis] += ballVelocity[axis] * elapsed >> 10;
        }
        if (ballPhase != 6) {
            applyBallGravity(elapsed);
        }
        handleBallCollisions();
        ballActor.setRegion(54, 0, 7, 7, 3, 3);
    }

    /**
     * When the user's team holds the ball, the user controls the holder.
     */
    private void switchControl() {
        if (possessionTeam == userTeamIndex && getPhase() == 3) {
            controlledPlayer.setControlled(false);
            controlledPlayer = ballHandler;
            controlledPlayer.setControlled(true);
        }
    }

    /**
     * Counts an effect down. Types 3, 4 and 8 drain effectValue at 300 or 250 per ms. Type 9
     * drains, waits about 500 ms below zero, then refills to 245760 and drains back
     * (effectReturning).
     */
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
        if (effectTimeLeft > elapsed) {
            effectTimeLeft -= elapsed;
            return;
        }
        effectTimeLeft = 0;
    }

    /**
     * Clears the per-tick event and counts down the bottom strip timer.
     */
    private void tickState(int elapsed) {
        actionState = 0;
        bottomStripTime -= elapsed;
        stepCount--;
    }

    private static void tickShotMeter(int elapsed) {
        if (!shotHintActive) {
            return;
        }
        shotMeterTime += elapsed;
    }

    // Picks one rebounder per side: the one whose number matches, else the nearest to the landing point.
    private void assignRebounders() {
        try {
            int bestDistance = 9999999;
            int nearest = -1;
            if (rebounderIndex[0] == -1) {
                for (int index = 0; index < 3; index++) {
                    Player2 candidate;
                    if ((candidate = reboundCandidates[0][index]).slot == getBallOwnerNumber()) {
                        rebounderIndex[0] = index;
                        candidate.selected = true;
                        candidate.setMoveTarget(getLandingX(), getLandingY(), 0);
                        break;
                    }
                    int candidateX = candidate.getPosX();
                    int candidateY = candidate.getPosY();
                    int dx = getLandingX() - candidateX >> 10;
                    int dy = getLandingY() - candidateY >> 10;
                    int distance;
                    if ((distance = dx * dx + dy * dy) < bestDistance) {
                        nearest = index;
                        bestDistance = distance;
                    }
                }
            }
            if (rebounderIndex[0] == -1) {
                rebounderIndex[0] = nearest;
                reboundCandidates[0][nearest].selected = true;
                reboundCandidates[0][nearest].setMoveTarget(getLandingX(), getLandingY(), 0);
            }
            int otherBestDistance = 9999999;
            int otherNearest = -1;
            if (rebounderIndex[1] == -1) {
                for (int index = 0; index < 3; index++) {
                    Player2 candidate;
                    if ((candidate = reboundCandidates[1][index]).slot == getBallOwnerNumber() && rebounderIndex[1] == -1) {
                        rebounderIndex[1] = index;
                        candidate.selected = true;
                        candidate.setMoveTarget(getLandingX(), getLandingY(), 0);
                        break;
                    }
                    int candidateX = candidate.getPosX();
                    int candidateY = candidate.getPosY();
                    int dx = getLandingX() - candidateX >> 10;
                    int dy = getLandingY() - candidateY >> 10;
                    int distance;
                    if ((distance = dx * dx + dy * dy) < otherBestDistance) {
                        otherNearest = index;
                        otherBestDistance = distance;
                    }
                }
            }
            if (rebounderIndex[1] != -1) {
                return;
            }
            rebounderIndex[1] = otherNearest;
            reboundCandidates[1][otherNearest].selected = true;
            reboundCandidates[1][otherNearest].setMoveTarget(getLandingX(), getLandingY(), 0);
            return;
        } catch (Exception ignored) {
            return;
        }
    }

    // Chooses, weighted at random, which nearby player gets the loose ball.
    private void pickLooseBallWinner() {
        Player2[] nearby = new Player2[3];
        int count = 0;
        int ballX = getBallX();
        int ballY = getBallY();
        for (int index = 0; index < 6 && count < 3; index++) {
            if (players[index].state == 7) {
                int playerX = players[index].getPosX();
                int playerY = players[index].getPosY();
                int dx = ballX - playerX >> 10;
                int dy = ballY - playerY >> 10;
                int distance;
                // Within 4 units: 16 is 4 squared after the >> 10.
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
            // Ratings become running weights: ratings 5 and 3 give 5 and 8, so a roll of 0..4
            // picks the first player and 5..7 the second.
            for (int n = 0; n < count; n++) {
                weights[n] += n > 0 ? weights[n - 1] : 0;
                weights[n] += nearby[n].rating;
                total = weights[n];
            }
            int roll = Main.randomNonNegative() % total;
            int lower = 0;
            int winner = 0;
            for (int n = 0; n < count; n++) {
                if (roll < weights[n] && roll >= lower) {
                    winner = n;
                }
                lower = weights[n];
            }
            // For a contested ball (phase 7) the winner tips it forward. Otherwise the winner
            // holds it, and a win by the defence is a turnover.
            if (jump != 0) {
                setBallState(0);
                lastTouchPlayer = nearby[winner];
                setBallVelocity(nearby[winner].side * -3000, nearby[winner].side * -18000, 3000);
                return;
            }
            actionState = 2;
            nearby[winner].setHasBall(true);
            nearby[winner].resetPlay();
            setBallCarrier(nearby[winner]);
            if (nearby[winner].teamIndex != activeTeamIndex) {
                executeTurnover();
                return;
            }
            bonusFlag = false;
            return;
        }
    }

    /**
     * A shot scores when the ball drops through the rim height inside the box |x| < 2048, 38912 <
     * y < 45056, or anywhere in phase 9.
     */
    private boolean isScored(int x, int y, int z) {
        if (ballPhase == 9 && passedRim()) {
            return true;
        }
        if (x > -2048 && x < 2048 && y > 38912 && y < 45056 && passedRim()) {
            return true;
        }
        return false;
    }

    // True when the ball has just dropped through the rim height.
    private static boolean passedRim() {
        if (ballPrev[2] > 72704 && ballPosition[2] <= 72704) {
            return true;
        }
        return false;
    }

    /**
     * The backboard region, where handleBallCollisions reflects the ball.
     */
    private static boolean isInZone(int x, int y, int z) {
        if (x > -10240 && x < 10240 && y > 43520 && z > 60416 && z < 101376) {
            return true;
        }
        return false;
    }

    /**
     * Guesses the landing point from the current velocity, 0 to 5 random steps of three quarters
     * of it ahead.
     */
    private static void predictLanding() {
        int steps = Main.randomNonNegative() % 6;
        ballTarget[0] = ballPosition[0] + 3 * ballVelocity[0] * steps / 4;
        ballTarget[1] = ballPosition[1] + 3 * ballVelocity[1] * steps / 4;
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
                // The file /<entryMode>.zh holds a count byte and that many triples, then a second
                // count and list. A triple matches when each wanted id removes one equal value
                // from a copy of it and nothing is left, so order does not matter: 2, 5, 7 matches
                // 7, 2, 5.
                done: {
                    matched: {
                        try {
                            try {
                                int count;
                                byte[][] firstSet = new byte[count = (stream = new DataInputStream("".getClass()
                                        .getResourceAsStream(new StringBuffer("/").append(entryMode).append(".zh").toString())))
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
            // Wanted ids are the picked member indexes plus 1.
            wanted[index] = (byte) (pickedMembers[index] + 1);
            index++;
        }
    }

    // Pulls the ball down and lets it bounce off the floor with damping.
    private static void applyBallGravity(int elapsed) {
        int gravity = 96000;
        if (ballPosition[2] > 0) {
            ballVelocity[2] -= gravity * elapsed >> 10;
        }
        if (ballPosition[2] < 0) {
            // A slow fall (downward speed of 48000 or less) stops the ball; a faster one bounces
            // back at 3/5 of its speed.
            if (ballVelocity[2] >= -(gravity / 2)) {
                ballVelocity[2] = 0;
                ballVelocity[0] = 0;
                ballVelocity[1] = 0;
            } else {
                ballVelocity[2] = -(3 * ballVelocity[2] / 5);
                ballVelocity[0] = ballVelocity[0] * 3 / 5;
                ballVelocity[1] = ballVelocity[1] * 3 / 5;
            }
            if (ballPhase != 5) {
                ballPhase = 0;
            }
            ballPosition[2] = 0;
        }
    }

    // Checks a key press against the current input sequence and grades the timing of the final press.
    private void handleRhythmKey(int key) {
        int expected = -1;
        int alternate = -1;
        // Direction codes: 0 up, 1 down, 2 left, 3 right; alternate is the opposite direction.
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
                // 5 grades the press against the end of the current beat. Within 100 ms is grade 2
                // (50 × arrows), within 200 ms grade 1 (20 ×), and from 300 ms early to 400 ms
                // late grade 0 (10 ×); anything else is a miss. Example: a perfect press with 5
                // arrows adds 250.
                if (beatPending) {
                    if (!sequenceComplete) {
                        // Pressing 5 before the group is complete is a miss, and the next group
                        // has one arrow.
                        missBeat();
                        slotCount = 0;
                    } else {
                        long target = beatStartTime + beatInterval;
                        if (lastTickTime >= target - 100L && lastTickTime <= target + 100L) {
                            hitGrade = 2;
                            perfectHits++;
                            score += 50 * slotCount;
                            checkGroupBonus(0);
                            sound.play(1, false);
                        } else if (lastTickTime >= target - 200L && lastTickTime <= target + 200L) {
                            hitGrade = 1;
                            goodHits++;
                            score += 20 * slotCount;
                            checkGroupBonus(0);
                            sound.play(1, false);
                        } else if (lastTickTime >= target - 300L && lastTickTime <= target + 400L) {
                            hitGrade = 0;
                            okHits++;
                            score += 10 * slotCount;
                            checkGroupBonus(0);
                            sound.play(1, false);
                        } else {
                            missBeat();
                        }
                    }
                    nextRound();
                }
                break;
            default:
                break;
        }
        if (expected >= 0 && alternate >= 0 && inputIndex < slotCount) {
            // A red arrow accepts both its own direction and the opposite one; only a press equal
            // to its stored value counts toward reversedCount.
            if (reversedCount < reverseArrowCount && reverseArrows[inputIndex] >= 0) {
                if (reverseArrows[inputIndex] == expected || reverseArrows[inputIndex] == alternate) {
                    slotStates[inputIndex] = 0;
                    if (reverseArrows[inputIndex] == expected) {
                        reversedCount++;
                    }
                    inputIndex++;
                    if (inputIndex >= slotCount) {
                        sequenceComplete = true;
                    }
                    return;
                }
            } else if (slotKeys[inputIndex] == expected) {
                slotStates[inputIndex] = 0;
                inputIndex++;
                if (inputIndex >= slotCount) {
                    sequenceComplete = true;
                }
                return;
            }
            // A wrong key restarts the group.
            failBeat();
        }
    }


    /**
     * Turns a key press into movement, clutch and shoot input; nothing happens during a long
     * timeout or a clutch move.
     */
    private int handleMatchKeyPress(int mask, int rawKeyCode)
    {
        if(this.frameTicks > 512)
        {
            return 1;
        }
        if(this.clutchState != 0)
        {
            return 1;
        }
        switch(mask)
        {
        case 8192:
            // Up gives straight up after an upward direction (5..7), up-left after left or
            // down-left (3, 4), and up-right otherwise. Nothing changes while up is already held.
            switch(this.lastPadDirection)
            {
            default:
                if(this.lastPadDirection <= 5 && this.lastPadDirection >= 3 || this.moveUp != 0)
                {
                    if(this.lastPadDirection <= 1 && this.lastPadDirection >= 7 || this.moveUp != 0)
                    {
                        break;
                    }
                    this.moveUpLeft = 3;
                    this.lastPadDirection = 5;
                } else
                {
                    this.moveUpRight = 3;
                    this.lastPadDirection = 7;
                }
                break;

            case 7:
            case 5:
            case 6:
                this.moveUp = 3;
                this.moveUpRight = 0;
                this.moveUpLeft = 0;
                this.lastPadDirection = 6;
                break;
            }
            break;

        case 16384:
            // Down mirrors this: straight down after 1..3, down-left after 4 or 5, down-right
            // otherwise.
            switch(this.lastPadDirection)
            {
            default:
                if(this.lastPadDirection <= 5 && this.lastPadDirection >= 3 || this.moveDown != 0)
                {
                    if(this.lastPadDirection <= 1 && this.lastPadDirection >= 7 || this.moveDown != 0)
                    {
                        break;
                    }
                    this.moveDownLeft = 3;
                    this.lastPadDirection = 3;
                } else
                {
                    this.moveDownRight = 3;
                    this.lastPadDirection = 1;
                }
                break;

            case 1:
            case 3:
            case 2:
                this.moveDown = 3;
                this.moveDownRight = 0;
                this.moveDownLeft = 0;
                this.lastPadDirection = 2;
                break;
            }
            break;

        case 32768:
            this.moveLeft = 3;
            this.lastPadDirection = 4;
            break;

        case 65536:
            this.moveRight = 3;
            this.lastPadDirection = 0;
            break;

        case 131072:
            if(!this.shootKeyHeld)
            {
                this.shootKeyTime = 0;
            }
            break;

        default:
            break;
        }
        switch(rawKeyCode)
        {
        // Key 1 spends a full bar on a random move of the team's: a steal when defending, or a
        // shot or dunk when attacking.
        case Canvas.KEY_NUM1:
            int team = userTeamIndex;
            if(GameCanvas.energy[team] >= GameCanvas.energyCap[team])
            {
                int zone = Main.randomNonNegative() % GameCanvas.clutchShotTypes[team].length;
                int shotType;
                switch(shotType = GameCanvas.clutchShotTypes[team][zone])
                {
                case 1:
                    if(this.possessionTeam != team)
                    {
                        enableClutchShot(team, shotType);
                    }
                    break;

                case 2:
                case 3:
                case 4:
                case 5:
                    if(this.possessionTeam == team)
                    {
                        enableClutchShot(team, shotType);
                    }
                    break;

                default:
                    break;
                }
            }
            break;

        case Canvas.KEY_NUM0:
            if(!this.shootKeyHeld)
            {
                this.shootKeyHeld = true;
                // Key 0 starts as a long hold at once (400 ms is past the 350 ms limit), so
                // applyHeldKeys shoots or steals on the next tick.
                this.shootKeyTime = 400;
            }
            break;

        default:
            break;
        }
        if(!handleAction(mask))
        {
            handleAction(rawKeyCode);
        }
        return 1;
    }

    /**
     * Releases end movement, with walking kept up for 4 ticks. A short press of fire or a soft key
     * passes when holding the ball; otherwise it tries a shot or rebound, and failing that hands
     * control to another team-mate.
     */
    private int handleMatchKeyRelease(int mask, int rawKeyCode)
    {
        if(this.frameTicks > 512)
        {
            return 1;
        }
        switch(mask)
        {
        case 8192:
            this.moveUp &= -3;
            this.moveUpRight &= -3;
            this.moveUpLeft &= -3;
            this.walkTicks = 4;
            break;

        case 16384:
            this.moveDown &= -3;
            this.moveDownRight &= -3;
            this.moveDownLeft &= -3;
            this.walkTicks = 4;
            break;

        case 32768:
            this.moveLeft &= -3;
            this.moveUpLeft &= -3;
            this.moveDownLeft &= -3;
            this.walkTicks = 4;
            this.doubleTapKey = mask;
            break;

        case 65536:
            this.moveRight &= -3;
            this.moveDownRight &= -3;
            this.moveUpRight &= -3;
            this.walkTicks = 4;
            this.doubleTapKey = mask;
            break;

        case 131072:
            this.shootKeyHeld = false;
            if(this.clutchState != 0 || this.shootKeyTime > 350)
            {
                break;
            }
            if(this.controlledPlayer.hasBall)
            {
                if(this.controlledPlayer.state != 18 && this.controlledPlayer.state != 21 && this.controlledPlayer.state != 10)
                {
                    this.controlledPlayer.passBall();
                }
                break;
            }
            if(!this.controlledPlayer.tryShootOrRebound())
            {
                reassignDefender();
            }
            break;
        }
        switch(rawKeyCode)
        {
        case -22:
        case -11:
        case -7:
        case 22:
            this.shootKeyHeld = false;
            if(this.clutchState != 0 || this.shootKeyTime > 350)
            {
                break;
            }
            if(this.controlledPlayer.hasBall)
            {
                if(this.controlledPlayer.state != 10)
                {
                    this.controlledPlayer.passBall();
                }
                break;
            }
            if(!this.controlledPlayer.tryShootOrRebound())
            {
                reassignDefender();
            }
            break;

        case Canvas.KEY_NUM0:
            this.shootKeyHeld = false;
            break;

        case -203: 
            this.shootKeyHeld = false;
            if(this.clutchState != 0 || this.shootKeyTime > 350)
            {
                break;
            }
            if(this.controlledPlayer.hasBall)
            {
                if(this.controlledPlayer.state != 10)
                {
                    this.controlledPlayer.passBall();
                }
                break;
            }
            if(!this.controlledPlayer.tryShootOrRebound())
            {
                reassignDefender();
            }
            break;
        }
        resetCombo(mask, rawKeyCode);
        return 1;
    }

    /**
     * Double tap: a second press of the same key within 500 ms of the first, with a release
     * between, reaches state 3. Returns false for keys it does not track, so the caller tries the
     * raw key code next.
     */
    private boolean handleAction(int key)
    {
        if(this.doubleTapTimer > 0 && this.doubleTapKey == key && this.doubleTapState == 2)
        {
            this.doubleTapState = 3;
        } else
        {
            switch(key)
            {
            default:
                return false;

            case 4:
            case 8:
            case 16:
            case 32:
            case 128:
            case 256:
            case 512:
            case 1024:
            case 8192:
            case 16384:
            case 32768:
            case 65536:
                this.doubleTapState = 1;
                this.doubleTapTimer = 500;
                this.doubleTapKey = key;
                break;
            }
        }
        return true;
    }

    /**
     * After a release, state 1 becomes 2 when the released key is the one pressed; otherwise
     * tracking resets.
     */
    private void resetCombo(int mask, int rawKeyCode)
    {
        if(this.doubleTapTimer > 0 && this.doubleTapState == 1 && (this.doubleTapKey == mask || this.doubleTapKey == rawKeyCode))
        {
            this.doubleTapState = 2;
        } else
        {
            this.doubleTapState = 0;
            this.doubleTapTimer = 0;
            this.doubleTapKey = 0;
        }
    }

    /**
     * Each tick, moves the controlled player in every flagged direction (later directions win),
     * tries a breakthrough except on plain left or right, keeps the player walking, and handles a
     * long hold of fire.
     */
    private void applyHeldKeys()
    {
        if(this.controlledPlayer.actionLocked)
        {
            return;
        }
        boolean moved = false;
        if(this.moveUp > 0)
        {
            this.controlledPlayer.setDirection(0, 0, true);
            this.controlledPlayer.tryBreakthrough();
            this.moveUp &= -2;
            moved = true;
        }
        if(this.moveUpRight > 0)
        {
            this.controlledPlayer.setDirection(1, 1, true);
            this.controlledPlayer.tryBreakthrough();
            this.moveUpRight &= -2;
            moved = true;
        }
        if(this.moveRight > 0)
        {
            this.controlledPlayer.setDirection(2, 2, true);
            this.moveRight &= -2;
            moved = true;
        }
        if(this.moveDownRight > 0)
        {
            this.controlledPlayer.setDirection(3, 3, true);
            this.controlledPlayer.tryBreakthrough();
            this.moveDownRight &= -2;
            moved = true;
        }
        if(this.moveDown > 0)
        {
            this.controlledPlayer.setDirection(4, 4, true);
            this.controlledPlayer.tryBreakthrough();
            this.moveDown &= -2;
            moved = true;
        }
        if(this.moveDownLeft > 0)
        {
            this.controlledPlayer.setDirection(5, 5, true);
            this.controlledPlayer.tryBreakthrough();
            this.moveDownLeft &= -2;
            moved = true;
        }
        if(this.moveLeft > 0)
        {
            this.controlledPlayer.setDirection(6, 6, true);
            this.moveLeft &= -2;
            moved = true;
        }
        if(this.moveUpLeft > 0)
        {
            this.controlledPlayer.setDirection(7, 7, true);
            this.controlledPlayer.tryBreakthrough();
            this.moveUpLeft &= -2;
            moved = true;
        }
        if((this.walkTicks > 0 || moved) && !this.controlledPlayer.isInboundPlay() && !this.controlledPlayer.actionLocked)
        {
            this.controlledPlayer.state = 1;
        }
        this.walkTicks = this.walkTicks > 0 ? this.walkTicks - 1 : 0;
        if(this.clutchState != 0)
        {
            return;
        }
        // A long hold shoots when holding the ball; otherwise it tries a shot or rebound and then
        // a steal.
        if(this.shootKeyHeld && this.shootKeyTime > 350)
        {
            if(this.controlledPlayer.hasBall)
            {
                this.controlledPlayer.tryShootOrRebound();
            } else
            if(!this.controlledPlayer.tryShootOrRebound())
            {
                this.controlledPlayer.trySteal();
            }
        }
    }

    private void resetButtons()
    {
        this.moveUp = 0;
        this.moveUpRight = 0;
        this.moveRight = 0;
        this.moveDownRight = 0;
        this.moveDown = 0;
        this.moveDownLeft = 0;
        this.moveLeft = 0;
        this.moveUpLeft = 0;
        this.doubleTapTimer = 0;
        this.doubleTapKey = 0;
        this.doubleTapState = 0;
        this.walkTicks = 0;
    }

    /**
     * Insertion sort, deepest first, so nearer actors are drawn over farther ones.
     */
    private void sortDrawOrder()
    {
        for(int i = 1; i < this.drawOrder.length; i++)
        {
            int actorIndex = this.drawOrder[i];
            int insertAt;
            for(insertAt = i; insertAt > 0 && this.actors[this.drawOrder[insertAt - 1]].getDepth() < this.actors[actorIndex].getDepth(); insertAt--)
            {
                this.drawOrder[insertAt] = this.drawOrder[insertAt - 1];
            }

            this.drawOrder[insertAt] = actorIndex;
        }
    }

    /**
     * The red countdown shows the most pressing clock: the shot clock under 11 s (when the game
     * clock is longer), the inbound clock under 3 s, the backcourt clock under 4 s, or the last 10
     * s of a countdown game.
     */
    private void drawTimer(Graphics g)
    {
        if(hasOffense() && this.shotClock < 11000 && this.gameClock > this.shotClock)
        {
            drawCountdown(g, this.shotClock / 1000);
            return;
        }
        if(isInboundClockRunning() && this.inboundClock < 3000)
        {
            drawCountdown(g, this.inboundClock / 1000);
            return;
        }
        if(isBackcourtClockRunning() && this.backcourtClock < 4000)
        {
            drawCountdown(g, this.backcourtClock / 1000);
            return;
        }
        if(GameCanvas.clockMode == 2 && isGameClockRunning() && this.gameClock < 10000)
        {
            int seconds;
            drawCountdown(g, (seconds = this.gameClock / 1000) > 0 ? seconds : 0);
        }
    }

    private void drawClock(Graphics g)
    {
        // The clock shows game time scaled by 20 / 6, so three real minutes read as 10:00 and
        // 90000 ms shows 05:00.
        int displayTime = this.gameClock * 20 / 6;
        int minuteOnes;
        int minuteTens = (minuteOnes = displayTime / 60000) / 10;
        minuteOnes %= 10;
        int secondOnes;
        int secondTens = (secondOnes = displayTime % 60000 / 1000) / 10;
        secondOnes %= 10;
        if(secondTens < 0)
        {
            secondTens = 0;
        }
        if(secondOnes < 0)
        {
            secondOnes = 0;
        }
        g.setClip(0, 0, 240, 320);
        g.drawImage(GameCanvas.halfLabelImage, 5, 64, 20);
        if(GameCanvas.clockMode == 1)
        {
            g.drawImage(GameCanvas.timeDigits, 43, 62, 17);
            return;
        }
        if(GameCanvas.clockMode == 2)
        {
            g.drawImage(GameCanvas.colonImg, 43, 65, 17);
            drawNumberString(g, 22, 62, (new StringBuffer()).append(minuteTens).append(minuteOnes).toString(), GameCanvas.timeDigits, 9, 15, 4, 1);
            drawNumberString(g, 65, 62, (new StringBuffer()).append(secondTens).append(secondOnes).toString(), GameCanvas.timeDigits, 9, 15, 8, 1);
        }
    }

    /**
     * Seconds in white on a red square at the top centre.
     */
    private static void drawCountdown(Graphics g, int seconds)
    {
        g.setColor(16711680);
        g.setClip(0, 0, 240, 320);
        g.fillRect(111, 45, 18, 17);
        String text;
        text = (new StringBuffer()).append(seconds).toString();
        g.setColor(16777215);
        g.drawString(text, 119, 45, 17);
    }

    private static void drawScores(Graphics g)
    {
        drawNumberString(g, 85, 10, teamScoreTexts[homeTeamIndex], GameCanvas.scoreDigits, 22, 23, 1, 0);
        drawNumberString(g, 155, 10, teamScoreTexts[awayTeamIndex], GameCanvas.scoreDigits, 22, 23, 1, 0);
    }

    /**
     * Dance score bar: mirrored left and right halves, one star per song level (musicIndex + 1),
     * and a number in the score digits.
     */
    private static void drawScoreBar(Graphics g)
    {
        g.drawImage(GameCanvas.danceScoreboardImage, 120, 0, 24);
        GameCanvas.directGraphics.drawImage(GameCanvas.danceScoreboardImage, 120, 0, 20, 8192);
        for(int i = 0; i <= musicIndex; i++)
        {
            g.drawImage(GameCanvas.starImage, 6 + 29 * i, 10, 20);
        }

        g.drawImage(GameCanvas.scoreLabelImage, 160, 16, 24);
        drawNumberString(g, 161, 12, GameCanvas.comboText, GameCanvas.scoreDigits, 14, 22, 4, 0);
    }

    /**
     * Runs the clutch sequence, then draws the players and props. Phase 1 flashes stripes for 21
     * frames. Phase 2 starts the move and waits 12 (steal), 15 (shot) or 16 (dunk) frames. Phase 3
     * turns a steal into a turnover. Then actors are placed for the camera and drawn in depth
     * order.
     */
    private void drawField(Graphics g)
    {
        switch(this.clutchState)
        {
        case 1:
            g.setClip(0, 0, 240, 320);
            for(int i = 0; i < GameCanvas.slideState.length; i += 4)
            {
                g.setColor(GameCanvas.slideState[i + 2], GameCanvas.slideState[i + 3], 255);
                g.fillRect(0, GameCanvas.slideState[i], 240, GameCanvas.slideState[i + 1]);
            }

            randomizeStripes();
            if(++GameCanvas.musicTime > 20)
            {
                GameCanvas.musicTime = 0;
                this.clutchState = 2;
            }
            break;

        case 2:
            switch(GameCanvas.clutchShotType)
            {
            case 1:
                if(GameCanvas.musicTime == 0)
                {
                    // A steal: one of the clutch team's players other than the user's starts the
                    // steal move.
                    if(possessionTeam != viewY)
                    {
                        for(int dodgeSlot = 0; dodgeSlot < 3; dodgeSlot++)
                        {
                            Player2 dodger;
                            if((dodger = players[viewY * 3 + dodgeSlot]) != controlledPlayer)
                            {
                                dodger.startClutchSteal();
                                break;
                            }
                        }

                    }
                } else
                if(GameCanvas.musicTime >= 12)
                {
                    GameCanvas.musicTime = 0;
                    this.clutchState = 3;
                }
                break;

            case 2:
            case 3:
                if(GameCanvas.musicTime == 0)
                {
                    this.ballHandler.startClutchShot(GameCanvas.clutchShotType);
                } else
                if(GameCanvas.musicTime >= 15)
                {
                    GameCanvas.musicTime = 0;
                    this.clutchState = 3;
                }
                break;

            case 4:
            case 5:
                if(GameCanvas.musicTime == 0)
                {
                    this.ballHandler.startClutchDunk(GameCanvas.clutchShotType);
                } else
                if(GameCanvas.musicTime >= 16)
                {
                    GameCanvas.musicTime = 0;
                    this.clutchState = 3;
                }
                break;
            }
            GameCanvas.musicTime++;
            Main.slowMotionFlags &= -3;
            break;

        case 3:
            switch(GameCanvas.clutchShotType)
            {
            case 1:
                if(possessionTeam != viewY)
                {
                    for(int throwSlot = 0; throwSlot < 3; throwSlot++)
                    {
                        Player2 thrower;
                        if((thrower = players[viewY * 3 + throwSlot]) != controlledPlayer)
                        {
                            thrower.catchBall();
                            executeTurnover();
                            break;
                        }
                    }

                }
                break;
            }
            this.clutchState = 0;
            break;
        }
        sortDrawOrder();
        int camX = this.cameraX;
        int camY = this.cameraY;
        for(int playerIndex = 0; playerIndex < 6; playerIndex++)
        {
            this.actors[playerIndex].place(this.players[playerIndex].getPosX(), this.players[playerIndex].getPosY(), this.players[playerIndex].getPosZ(), camX, camY);
            if(GameCanvas.shotHintActive && GameCanvas.hintPlayer == playerIndex)
            {
                g.setColor(16711680);
                g.drawArc(this.actors[playerIndex].screenX - 15, this.actors[playerIndex].screenY - 8, 30, 16, 0, 360);
            }
        }

        for(int actorIndex = 6; actorIndex < this.actors.length; actorIndex++)
        {
            this.actors[actorIndex].setScreenPos(camX, camY);
        }

        for(int orderIndex = 0; orderIndex < this.drawOrder.length; orderIndex++)
        {
            Player2 ball = this.ballHandler;
            // The ball sprite is not drawn while its holder is in states 8, 10, 12, 18 or 21, or
            // while the net animation runs.
            if(this.drawOrder[orderIndex] != 6 || ball == null || ball.state != 18 && ball.state != 21 && ball.state != 10 && ball.state != 8 && ball.state != 12 && animType == 0)
            {
                this.actors[this.drawOrder[orderIndex]].draw(g, GameCanvas.directGraphics);
                this.actors[this.drawOrder[orderIndex]].drawMarker(g);
            }
        }

    }

    /**
     * The court floor scrolls with cameraY; the court animation draws at its own offset.
     */
    private void drawCourt(Graphics g)
    {
        g.drawImage(this.courtFloorImage, 0, 278 - this.cameraY, 36);
        GameCanvas.viewAnimation.drawAtOffset(g, GameCanvas.directGraphics);
    }

    /**
     * Energy bars: home fills rightward from x 40 and away leftward from x 200, each energy × 74 /
     * cap wide, so 50 of 100 gives 37 px. A full bar plays its animation.
     */
    private static void drawPanels(Graphics g)
    {
        GameCanvas.scoreboardAnim.drawAtOffset(g, GameCanvas.directGraphics);
        for(int i = 0; i < GameCanvas.logoImages.length; i++)
        {
            g.drawImage(GameCanvas.logoImages[i], 120 + (i == 0 ? -99 : 99), 22, 3);
        }

        g.setClip(40, 28, GameCanvas.energy[homeTeamIndex] * 74 / GameCanvas.energyCap[homeTeamIndex], 24);
        g.drawImage(GameCanvas.energyBarImage, 114, 28, 24);
        if(GameCanvas.energy[homeTeamIndex] >= GameCanvas.energyCap[homeTeamIndex])
        {
            GameCanvas.energyFullAnims[homeTeamIndex].drawAtOffset(g, GameCanvas.directGraphics);
            GameCanvas.energyFullAnims[homeTeamIndex].nextFrame();
        }
        int awayBarWidth;
        g.setClip(200 - (awayBarWidth = GameCanvas.energy[awayTeamIndex] * 74 / GameCanvas.energyCap[awayTeamIndex]), 28, awayBarWidth, 24);
        int awayBarX = 126;
        GameCanvas.directGraphics.drawImage(GameCanvas.energyBarImage, awayBarX, 28, 20, 8192);
        if(GameCanvas.energy[awayTeamIndex] >= GameCanvas.energyCap[awayTeamIndex])
        {
            GameCanvas.energyFullAnims[awayTeamIndex].drawAtOffset(g, GameCanvas.directGraphics);
            GameCanvas.energyFullAnims[awayTeamIndex].nextFrame();
        }
    }

    public static int getBallState()
    {
        return GameCanvas.ballPhase;
    }

    private int getFirstPlayerIndex(int team)
    {
        return this.firstPlayerIndex[team];
    }

    /**
     * A team's end is the side of its first player; all three share it.
     */
    private int getTeamSide(int team)
    {
        return this.teamPlayers[team][0].side;
    }

    private int findTeamOnSide(int side)
    {
        if(getTeamSide(homeTeamIndex) == side)
        {
            return homeTeamIndex;
        } else
        {
            return awayTeamIndex;
        }
    }

    public static int getTeamScore(int team)
    {
        return GameCanvas.teamScores[team];
    }

    public static void setShotKind(int shotKind)
    {
        GameCanvas.shotKind = shotKind;
    }

    public static int getShotKind()
    {
        return GameCanvas.shotKind;
    }

    private void creditScorer()
    {
        if(this.lastTouchPlayer != null)
        {
            this.lastTouchPlayer.recordBasket(GameCanvas.shotKind);
        }
    }

    /**
     * isPaused reads isConnected, which setPaused sets.
     */
    private static boolean isPaused()
    {
        return GameCanvas.isConnected;
    }

    public static void setPaused(boolean flag)
    {
        GameCanvas.isConnected = flag;
    }

    private boolean isTurnoverPending(int team)
    {
        return this.turnoverPending[team];
    }

    public final void setTurnoverPending(int team, boolean pending)
    {
        this.turnoverPending[team] = pending;
    }

    public final int getAttackingTeam()
    {
        int team;
        return team = findTeamOnSide(this.attackDirection);
    }

    public final Player2 getTeamPlayer(int team, int slot)
    {
        return this.teamPlayers[team][slot];
    }

    /**
     * A new value restarts the camera easing (mode 2).
     */
    private void setCurrentTeam(int i)
    {
        if(this.cameraOffsetX != i)
        {
            this.cameraOffsetX = i;
            this.cameraMode = 2;
        }
    }

    private static int getPhase()
    {
        return ballPhase;
    }

    public static int getBallX()
    {
        return GameCanvas.ballPosition[0];
    }

    public static int getBallY()
    {
        return ballPosition[1];
    }

    public static int getBallZ()
    {
        return ballPosition[2];
    }

    public static int getBallVelocityZ()
    {
        return GameCanvas.ballVelocity[2];
    }

    public static int getBallVelocityX()
    {
        return GameCanvas.ballVelocity[0];
    }

    public static int getBallVelocityY()
    {
        return GameCanvas.ballVelocity[1];
    }

    public static int getMaxA()
    {
        return GameCanvas.awayScoreDelta[0];
    }

    public static int getMaxB()
    {
        return GameCanvas.awayScoreDelta[1];
    }

    private static int getTeamOne()
    {
        return homeTeamIndex;
    }

    private static int getTeamTwo()
    {
        return awayTeamIndex;
    }

    /**
     * Blocking wipe over nine frames (wipeStep 1..9) in one of four random styles. A closing wipe
     * hides the view while it runs, and wipeCovers is flipped afterwards.
     */
    private void playScreenWipe(boolean closing)
    {
        if(closing)
        {
            GameCanvas.paintView = false;
        }
        GameCanvas.wipeActive = true;
        GameCanvas.wipeCovers = closing;
        GameCanvas.wipeStyle = randomRange(0, 3);
        GameCanvas.wipeStep = 0;
        while(GameCanvas.wipeStep <= 8)
        {
            startFrameTimer();
            GameCanvas.wipeStep++;
            repaintNow();
            waitFrame();
        }
        GameCanvas.paintView = true;
        GameCanvas.wipeActive = false;
        GameCanvas.wipeCovers = !GameCanvas.wipeCovers;
        GameCanvas.wipeStep = 0;
    }

    private static void startFrameTimer()
    {
        GameCanvas.frameStart = System.currentTimeMillis();
    }

    // Waits until 100 ms after the previous frame start, and for as long as the game is paused
    private static void waitFrame()
    {
        GameCanvas.frameStart += 100L;
        while(GameCanvas.frameStart > System.currentTimeMillis() || Main.paused) 
        {
            Thread.yield();
        }
    }

    private void repaintNow()
    {
        repaint();
        serviceRepaints();
    }

    /**
     * Inclusive at both ends: randomRange(0, 3) returns 0, 1, 2 or 3. The bounds may come in
     * either order.
     */
    private static int randomRange(int min, int max)
    {
        if(max == min)
        {
            return min;
        }
        if(max < min)
        {
            int swap = min;
            min = max;
            max = swap;
        }
        int randomValue;
        int offset;
        int result;
        return result = (offset = (randomValue = Math.abs(GameCanvas.random.nextInt())) % (max - min + 1)) + min;
    }

    /**
     * Store 0 holds the profile, 1 the career and 2 the half-time match. Each is named by a fixed
     * prefix and its number, and is created when missing.
     */
    private static final RecordStore openRecordStore(int storeNumber)
        throws Exception
    {
        return RecordStore.openRecordStore((new StringBuffer()).append("KFC3").append(storeNumber).toString(), true);
    }

    private static final void closeRecordStore(RecordStore recordstore)
        throws Exception
    {
        if(recordstore != null)
        {
            recordstore.closeRecordStore();
        }
    }

    /**
     * Team names in team id order, then 7 bytes for each of 30 players (id = team × 3 + slot):
     * power, speed, range, tactic, rating, min and max defence. A read error leaves the tables as
     * they were.
     */
    private static void loadTeamStats()
    {
        System.out.println("LoadTeamStats");
        GameCanvas.allTeamNames = (new String[] {
            "\u5929\u5802\u706b", "\u795e\u5947", "\u8d85\u7ea7\u65cb\u8f6c", "\u5927\u98d3\u98ce", "\u7266\u725b", "\u5927\u84dd\u9ca8", "\u591c\u72fc", "\u4e07\u80fd\u80f6", "\u70c8\u9633", "\u68a6\u5e7b\u7ec4\u5408"
        });
        DataInputStream datainputstream = null;
        try
        {
            datainputstream = new DataInputStream("/players.stats".getClass().getResourceAsStream("/players.stats"));
            for(int i = 0; i < 30; i++)
            {
                Main.playerPower[i] = datainputstream.readByte();
                Main.playerSpeed[i] = datainputstream.readByte();
                Main.playerRange[i] = datainputstream.readByte();
                Main.playerTactic[i] = datainputstream.readByte();
                Main.playerRating[i] = datainputstream.readByte();
                Main.playerMinDefense[i] = datainputstream.readByte();
                Main.playerMaxDefense[i] = datainputstream.readByte();
            }

            datainputstream.close();
            return;
        }
        catch(Exception _ex)
        {
            return;
        }
    }

    /**
     * Profile record: 0 sound level, 1 team, 2 dance help seen, 3 tutorial done, 4 total points, 8
     * dance points, 12 timing grade, 16..31 four treasure counts, 32..35 two name characters.
     * Returns false only when the store has no record.
     */
    private static boolean loadSave()
    {
        RecordStore recordstore = null;
        try
        {
            if((recordstore = openRecordStore(0)).getNumRecords() >= 1)
            {
                byte data[];
                GameCanvas.userTeamId = (data = recordstore.getRecord(1))[1];
                System.out.println((new StringBuffer()).append("w_iLogoIndex=").append(GameCanvas.userTeamId).toString());
                GameCanvas.danceHelpSeen = data[2] > 0;
                GameCanvas.tutorialDone = data[3] > 0;
                GameCanvas.totalPoints = readInt(data, 4);
                GameCanvas.dancePoints = readInt(data, 8);
                GameCanvas.timingGrade = readInt(data, 12);
                for(int i = 0; i < GameCanvas.itemCounts.length; i++)
                {
                    GameCanvas.itemCounts[i] = readInt(data, 16 + i * 4);
                }

                // Up to two characters, stopping at the first zero
                StringBuffer nameBuffer = new StringBuffer();
                char c;
                for(int charIndex = 0; charIndex < 2 && (c = (char)readShort(data, 32 + charIndex * 2)) > 0; charIndex++)
                {
                    nameBuffer.append(c);
                }

                GameCanvas.playerName = nameBuffer.toString();
                return true;
            }
        }
        catch(Exception _ex)
        {
            return true;
        }
        finally
        {
            try
            {
                closeRecordStore(recordstore);
            }
            catch(Exception _ex) { }
        }
        return false;
    }

    private static void writeSave()
    {
        try
        {
            RecordStore recordstore;
            if((recordstore = openRecordStore(0)).getNumRecords() < 1)
            {
                // A placeholder record comes first, so record 1 exists for setRecord.
                recordstore.addRecord(new byte[1], 0, 1);
            }
            int recordSize = 36;
            byte data[] = new byte[recordSize];
            data[0] = GameCanvas.soundLevel;
            data[1] = GameCanvas.userTeamId;
            data[2] = (byte)(GameCanvas.danceHelpSeen ? 1 : 0);
            data[3] = (byte)(GameCanvas.tutorialDone ? 1 : 0);
            writeInt(GameCanvas.totalPoints, data, 4);
            writeInt(GameCanvas.dancePoints, data, 8);
            writeInt(GameCanvas.timingGrade, data, 12);
            for(int itemIndex = 0; itemIndex < GameCanvas.itemCounts.length; itemIndex++)
            {
                writeInt(GameCanvas.itemCounts[itemIndex], data, 16 + itemIndex * 4);
            }

            for(int charIndex = 0; charIndex < 2; charIndex++)
            {
                // playerName must be set here; only its first two characters are kept.
                if(charIndex < GameCanvas.playerName.length())
                {
                    char c;
                    writeShort(c = GameCanvas.playerName.charAt(charIndex), data, 32 + charIndex * 2);
                }
            }

            recordstore.setRecord(1, data, 0, data.length);
            closeRecordStore(recordstore);
            return;
        }
        catch(Exception _ex)
        {
            return;
        }
    }

    /**
     * Career record: 1 stage, 2..17 the four excellent counts, 18 dance count, 22 championships,
     * 26..35 a flag for each team still to meet, 36..45 a flag for each beaten team. Returns false
     * only when the store has no record.
     */
    private static boolean loadProgress()
    {
        RecordStore recordstore = null;
        try
        {
            recordstore = openRecordStore(1);
            System.out.println((new StringBuffer()).append("getNumRecords=").append(recordstore.getNumRecords()).toString());
            if(recordstore.getNumRecords() >= 1)
            {
                byte data[];
                GameCanvas.careerStage = (data = recordstore.getRecord(1))[1];
                System.out.println((new StringBuffer()).append("w_iCounterMatchState=").append(GameCanvas.careerStage).toString());
                for(int i = 0; i < GameCanvas.excellentCounts.length; i++)
                {
                    GameCanvas.excellentCounts[i] = readInt(data, 2 + i * 4);
                }

                GameCanvas.danceCount = readInt(data, 18);
                GameCanvas.championCount = readInt(data, 22);
                GameCanvas.opponentPool.removeAllElements();
                GameCanvas.beatenOpponents.removeAllElements();
                for(int poolTeam = 0; poolTeam < 10; poolTeam++)
                {
                    if(data[26 + poolTeam] != 0)
                    {
                        GameCanvas.opponentPool.addElement(new Integer(poolTeam));
                    }
                }

                for(int flaggedTeam = 0; flaggedTeam < 10; flaggedTeam++)
                {
                    if(data[36 + flaggedTeam] != 0)
                    {
                        GameCanvas.beatenOpponents.addElement(new Integer(flaggedTeam));
                    }
                }

                return true;
            }
        }
        catch(Exception _ex)
        {
            return true;
        }
        finally
        {
            try
            {
                closeRecordStore(recordstore);
            }
            catch(Exception _ex) { }
        }
        return false;
    }


  /**
   * Writes the profile and the career (46 bytes), and queues the saved notice (9).
   */
  private void saveProgress() {
    writeSave();
    RecordStore store = null;

    try {
      store = openRecordStore(1);
      System.out.println("getNumRecords=" + store.getNumRecords());
      if (store.getNumRecords() < 1) {
        store.addRecord(new byte[1], 0, 1);
      }

      byte[] data = new byte[46];
      data[1] = careerStage;
      System.out.println("w_iCounterMatchState=" + careerStage);

      for (int i = 0; i < excellentCounts.length; ++i) {
        writeInt(excellentCounts[i], data, 2 + i * 4);
      }

      writeInt(danceCount, data, 18);
      writeInt(championCount, data, 22);

      for (int i = 0; i < opponentPool.size(); ++i) {
        data[26 + ((Integer) opponentPool.elementAt(i)).intValue()] = 1;
      }

      for (int i = 0; i < beatenOpponents.size(); ++i) {
        data[36 + ((Integer) beatenOpponents.elementAt(i)).intValue()] = 1;
      }

      store.setRecord(1, data, 0, data.length);
      queueAnimation(9);
      closeRecordStore(store);
    } catch (Exception e) {
    } finally {
      try {
        closeRecordStore(store);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Half-time match record, 102 bytes: play flags at 0 and 2; ints from 4 (key codes, queued
   * plays, turnovers, plays, steps, step counts); period scores from 52; team scores as bytes at
   * 76 and 77; rebounders from 78; energy from 86; caps from 94.
   */
  private boolean loadMatchState() {
    RecordStore store = null;

    try {
      store = openRecordStore(2);
      if (store.getNumRecords() < 1) {
        return false;
      }

      byte[] data = store.getRecord(1);

      for (int i = 0; i < playQueued.length; ++i) {
        playQueued[i] = data[0 + i] > 0;
      }

      for (int i = 0; i < turnoverPending.length; ++i) {
        turnoverPending[i] = data[2 + i] > 0;
      }

      for (int i = 0; i < keyCodes.length; ++i) {
        keyCodes[i] = readInt(data, 4 + i * 4);
      }

      for (int i = 0; i < queuedPlay.length; ++i) {
        queuedPlay[i] = readInt(data, 12 + i * 4);
      }

      for (int i = 0; i < turnoverCounts.length; ++i) {
        turnoverCounts[i] = readInt(data, 20 + i * 4);
      }

      for (int i = 0; i < currentPlay.length; ++i) {
        currentPlay[i] = readInt(data, 28 + i * 4);
      }

      for (int i = 0; i < playStep.length; ++i) {
        playStep[i] = readInt(data, 36 + i * 4);
      }

      for (int i = 0; i < playStepCount.length; ++i) {
        playStepCount[i] = readInt(data, 44 + i * 4);
      }

      for (int i = 0; i < playStepCount.length; ++i) {
        for (int j = 0; j < playStepCount.length; ++j) {
          periodScores[i][j] = readInt(data, 52 + i * 12 + j * 4);
        }
      }

      for (int i = 0; i < teamScores.length; ++i) {
        teamScores[i] = data[76 + i];
      }

      for (int i = 0; i < teamScoreTexts.length; ++i) {
        teamScoreTexts[i] = (teamScores[i] / 10) + "" + (teamScores[i] % 10);
      }

      for (int i = 0; i < rebounderIndex.length; ++i) {
        rebounderIndex[i] = readInt(data, 78 + i * 4);
      }

      for (int i = 0; i < energy.length; ++i) {
        energy[i] = readInt(data, 86 + i * 4);
      }

      for (int i = 0; i < energyCap.length; ++i) {
        energyCap[i] = readInt(data, 94 + i * 4);
      }

      return true;
    } catch (Exception e) {
      return true;
    } finally {
      try {
        closeRecordStore(store);
      } catch (Exception e) {
      }
    }
  }

  /**
   * The mirror of loadMatchState, with the profile written first.
   */
  private void saveMatchState() {
    writeSave();
    RecordStore store = null;

    try {
      store = openRecordStore(2);
      if (store.getNumRecords() < 1) {
        store.addRecord(new byte[1], 0, 1);
      }

      byte[] data = new byte[102];

      int i;
      for (i = 0; i < playQueued.length; ++i) {
        data[0 + i] = (byte) (playQueued[i] ? 1 : 0);
      }

      for (i = 0; i < turnoverPending.length; ++i) {
        data[2 + i] = (byte) (turnoverPending[i] ? 1 : 0);
      }

      for (i = 0; i < keyCodes.length; ++i) {
        writeInt(keyCodes[i], data, 4 + i * 4);
      }

      for (i = 0; i < queuedPlay.length; ++i) {
        writeInt(queuedPlay[i], data, 12 + i * 4);
      }

      for (i = 0; i < turnoverCounts.length; ++i) {
        writeInt(turnoverCounts[i], data, 20 + i * 4);
      }

      for (i = 0; i < currentPlay.length; ++i) {
        writeInt(currentPlay[i], data, 28 + i * 4);
      }

      for (i = 0; i < playStep.length; ++i) {
        writeInt(playStep[i], data, 36 + i * 4);
      }

      for (i = 0; i < playStepCount.length; ++i) {
        writeInt(playStepCount[i], data, 44 + i * 4);
      }

      for (i = 0; i < playStepCount.length; ++i) {
        for (int j = 0; j < playStepCount.length; ++j) {
          writeInt(periodScores[i][j], data, 52 + i * 12 + j * 4);
        }
      }

      for (i = 0; i < teamScores.length; ++i) {
        data[76 + i] = teamScores[i];
      }

      for (i = 0; i < rebounderIndex.length; ++i) {
        writeInt(rebounderIndex[i], data, 78 + i * 4);
      }

      for (i = 0; i < energy.length; ++i) {
        writeInt(energy[i], data, 86 + i * 4);
      }

      for (i = 0; i < energyCap.length; ++i) {
        writeInt(energyCap[i], data, 94 + i * 4);
      }

      store.setRecord(1, data, 0, data.length);
      closeRecordStore(store);
    } catch (Exception e) {
    } finally {
      try {
        closeRecordStore(store);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Opens a message box; updateFrame runs it and closes it.
   */
  private static void setDialog(int id, String text) {
    dialogType = id;
    dialogText = text;
    dialogTextStart = 0;
    dialogTextPos = 0;
    dialogTimer = 0;
  }

  /**
   * Loads /<name>.png, returning null when the file is missing or unreadable.
   */
  private static Image loadImage(String filename) {
    try {
      return Image.createImage('/' + filename + ".png");
    } catch (Exception e) {
      return null;
    }
  }

  // Splits text into lines at '|' and wherever a line would grow wider than maxWidth.
  private static String[] wrapText(String text, int maxWidth) {
    Vector lines = new Vector();
    int pos = 0;
    StringBuffer lineBuffer = new StringBuffer();
    int nlIdx = 0;

    // Text that fits on one line is split only at '|', and the loop below then finds nothing left.
    if (font.stringWidth(text) <= maxWidth) {
      do {
        if ((nlIdx = text.indexOf('|', pos)) == -1) {
          lines.addElement(text.substring(pos, text.length()));
          pos = text.length();
        } else {
          lines.addElement(text.substring(pos, nlIdx));
          pos = nlIdx + 1;
        }
      } while (nlIdx != -1);
    }

    while (pos < text.length()) {
      if (text.charAt(pos) == '|') {
        lines.addElement(lineBuffer.toString());
        lineBuffer = new StringBuffer();
        ++pos;
        continue;
      }

      lineBuffer.append(text.charAt(pos));

      // A character that makes the line too wide is taken back and starts the next line.
      if (font.stringWidth(lineBuffer.toString()) > maxWidth) {
        lineBuffer.setLength(lineBuffer.length() - 1);
        --pos;
        lines.addElement(lineBuffer.toString());
        lineBuffer = new StringBuffer();
      }

      ++pos;
      if (pos == text.length() && lineBuffer.length() > 0) {
        lines.addElement(lineBuffer.toString());
      }
    }

    String[] result = new String[lines.size()];

    for (int i = 0; i < lines.size(); ++i) {
      result[i] = (String) lines.elementAt(i);
    }

    return result;
  }

  /**
   * Big-endian 16 bits at offset.
   */
  private static byte[] writeShort(int value, byte[] buffer, int offset) {
    buffer[offset] = (byte) ((value & '\uff00') >> 8);
    ++offset;
    buffer[offset] = (byte) (value & 255);
    return buffer;
  }

  private static short readShort(byte[] buffer, int offset) {
    int val = buffer[offset] << 8 & '\uff00';
    ++offset;
    val |= buffer[offset] & 255;
    return (short) val;
  }

  private static byte[] writeInt(int value, byte[] buffer, int offset) {
    buffer[offset] = (byte) ((value & -16777216) >> 24);
    ++offset;
    buffer[offset] = (byte) ((value & 16711680) >> 16);
    ++offset;
    buffer[offset] = (byte) ((value & '\uff00') >> 8);
    ++offset;
    buffer[offset] = (byte) (value & 255);
    return buffer;
  }

  /**
   * Big-endian 32 bits: bytes 0, 0, 1, 44 give 300.
   */
  private static int readInt(byte[] buffer, int offset) {
    int val = buffer[offset] << 24 & -16777216;
    ++offset;
    val |= buffer[offset] << 16 & 16711680;
    ++offset;
    val |= buffer[offset] << 8 & '\uff00';
    ++offset;
    val |= buffer[offset] & 255;
    return val;
  }

  // Maps a device key code to the game's key bit mask.
  private int keyMask(int keyCode) {
    switch (keyCode) {
      // Right soft key codes give 524288 (back) and left soft key codes 262144. Other keys go
      // through the game action first, then the digit keys.
      case -203:
      case -22:
      case -11:
      case -7:
        return 524288;
      case -202:
      case -21:
      case -6:
        return 262144;
      default: {
        int action = 0;
        try {
          action = getGameAction(keyCode);
        } catch (Exception e) {
        }

        switch (action) {
          case Canvas.UP:
            return 8192;
          case Canvas.LEFT:
            return 32768;
          case Canvas.RIGHT:
            return 65536;
          case Canvas.DOWN:
            return 16384;
          case Canvas.FIRE:
            return 131072;
          default:
            switch (keyCode) {
              case Canvas.KEY_POUND:
                return 2048;
              case Canvas.KEY_STAR:
                return 4096;
              case Canvas.KEY_NUM0:
                return 2;
              case Canvas.KEY_NUM1:
                return 4;
              case Canvas.KEY_NUM2:
                return 8;
              case Canvas.KEY_NUM3:
                return 16;
              case Canvas.KEY_NUM4:
                return 32;
              case Canvas.KEY_NUM5:
                return 64;
              case Canvas.KEY_NUM6:
                return 128;
              case Canvas.KEY_NUM7:
                return 256;
              case Canvas.KEY_NUM8:
                return 512;
              case Canvas.KEY_NUM9:
                return 1024;
              default:
                return 0;
            }
        }
      }
    }
  }

  /**
   * A key counts as pressed when it is held now and was not held at the last call.
   */
  private static void updateKeyEdges() {
    pressedKeyMask = ~lastHeldKeyMask & heldKeyMask;
    lastHeldKeyMask = heldKeyMask;
  }

  /**
   * The key handler runs before the masks are updated.
   */
  public final void keyPressed(int keyCode) {
    int mask = this.keyMask(keyCode);
    this.handleKeyPress(mask, keyCode);
    heldKeyMask |= mask;
    pressedKeyMask |= mask;

    if (mask == 8192) {
      keyHeld[0] = 1;
    } else if (mask == 16384) {
      keyHeld[1] = 1;
    } else if (mask == 32768) {
      keyHeld[2] = 1;
    } else if (mask == 65536) {
      keyHeld[3] = 1;
    }
  }

  /**
   * In a match, releases drive passing and shooting.
   */
  public final void keyReleased(int keyCode) {
    int mask = this.keyMask(keyCode);
    if (viewState == 6)
      this.handleMatchKeyRelease(mask, keyCode);
    heldKeyMask &= ~mask;

    if (mask == 8192) {
      keyHeld[0] = 0;
    } else if (mask == 16384) {
      keyHeld[1] = 0;
    } else if (mask == 32768) {
      keyHeld[2] = 0;
    } else if (mask == 65536) {
      keyHeld[3] = 0;
    }
  }

  /**
   * Held directions count up one frame at a time.
   */
  private static final void tickKeyHeld() {
    for (int i = keyHeld.length - 1; i >= 0; --i) {
      if (keyHeld[i] > 0) {
        ++keyHeld[i];
      }
    }
  }

  private static final void clearKeys() {
    pressedKeyMask = heldKeyMask = 0;
  }

  /**
   * True when any bit of keyMask went down since pressedKeyMask was last cleared or recomputed.
   */
  private static boolean wasKeyPressed(int keyMask) {
    return (pressedKeyMask & keyMask) != 0;
  }

  /**
   * Losing the screen pauses the game.
   */
  public final void hideNotify() {
    pauseGame();
  }

  /**
   * paint sees the raised count and resumes on a following paint.
   */
  public final void showNotify() {
    ++showNotifyCount;
    Main.paused = false;
  }

  /**
   * In dance or match play the pause menu opens instead, and updateFrame opens it on its next
   * frame. Elsewhere Main.paused holds the game, which waitFrame also honours.
   */
  private static void pauseGame() {
    for (int i = keyHeld.length - 1; i >= 0; --i) {
      keyHeld[i] = 0;
    }

    clearKeys();
    stopMusic();
    if (viewState == 6 && subViewId == 1 || viewState == 5 && subViewId == 1) {
      inAnimation = true;
      pauseMenuOpen = true;
    } else {
      Main.paused = true;
    }
  }

  /**
   * Play views resume through their pause menu, so their music waits until the menu closes.
   */
  private static void resumeGame() {
    try {
      Thread.sleep(100L);
    } catch (Exception e) {
    }

    if (viewState != 6 || subViewId != 1) {
      if (viewState != 5 || subViewId != 1) {
        playMusic(musicId, -1);
      }
    }

    Main.paused = false;
  }

  // Reads string number index from the /string.res table; null if it cannot be read.
  private static String loadString(int index) {
    StringBuffer text = new StringBuffer();
    DataInputStream in = null;

    try {
      in = new DataInputStream("".getClass().getResourceAsStream("/string.res"));
      in.skip(index << 1);
      in.skip(in.readUnsignedShort());

      for (int count = in.readUnsignedShort() / 2 - 1; count >= 0; --count) {
        text.append((char) in.readUnsignedShort());
      }
    } catch (Exception e) {
      return null;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
      } catch (Exception e) {
      }
    }

    return text.toString();
  }

  /**
   * A soft key value and its icon; paintSoftKeys draws the icons at the bottom corners.
   */
  private void setLeftKey(int leftSoftKey, int iconId) {
    this.leftSoftKey = leftSoftKey;
    this.leftKeyIcon = loadKeyIcon(iconId);
  }

  private void setRightKey(int rightSoftKey, int iconId) {
    this.rightSoftKey = rightSoftKey;
    this.rightKeyIcon = loadKeyIcon(iconId);
  }

  /**
   * Icon files for soft key ids 1..9; any other id gives no icon.
   */
  private static Image loadKeyIcon(int index) {
    String name = null;
    switch (index) {
      case 1:
        name = "ok";
        break;
      case 2:
        name = "back";
        break;
      case 3:
        name = "cancel";
        break;
      case 4:
        name = "pause";
        break;
      case 5:
        name = "skip";
        break;
      case 6:
        name = "up";
        break;
      case 7:
        name = "next";
        break;
      case 9:
        name = "change";
        break;
      case 8:
        name = "start";
    }

    return name != null ? loadImage(name) : null;
  }

  private void clearSoftKeys() {
    this.leftSoftKey = 0;
    this.leftKeyIcon = null;
    this.rightSoftKey = 0;
    this.rightKeyIcon = null;
  }

  /**
   * Nothing is drawn when both soft key values are 0.
   */
  private void paintSoftKeys(Graphics g) {
    if (leftSoftKey == 0 && rightSoftKey == 0) {
      return;
    }

    g.setColor(16777215);
    if (leftKeyIcon != null) {
      g.drawImage(leftKeyIcon, 20, 317, 33);
    }

    if (rightKeyIcon != null) {
      g.drawImage(rightKeyIcon, 220, 317, 33);
    }
  }

  /**
   * With sound off, only the track is remembered, so turning sound on later can play it. A
   * different track, or no player loaded, creates a new MIDI player; tracks 11 and 13 share one
   * file, 12 and 14 another. The volume is soundLevel × 100 / 3, so level 2 gives 66.
   */
  private static final void playMusic(int trackId, int loopCount) {
    if (soundLevel <= 0) {
      stopMusic();
      musicId = trackId;
    } else if (musicId != 0 || trackId != 0) {
      InputStream in = null;

      try {
        try {
          if (musicId != trackId || bgMusic == null) {
            stopMusic();
            switch (trackId) {
              case 11:
              case 13:
                bgMusic = Manager.createPlayer(in = "".getClass().getResourceAsStream("/music1.mid"), "audio/midi");
                break;
              case 12:
              case 14:
                bgMusic = Manager.createPlayer(in = "".getClass().getResourceAsStream("/music2.mid"), "audio/midi");
                break;
              default:
                bgMusic = Manager.createPlayer(in =
                  "".getClass().getResourceAsStream("/s" + trackId + ".mid"), "audio/midi");
            }

            bgMusic.realize();
            bgMusic.prefetch();
            musicId = trackId;
            bgMusic.setLoopCount(loopCount);
            bgMusic.addPlayerListener(new PlayerListener() {
              public final void playerUpdate(Player player, String event, Object eventData) {
                try {
                  // Restart the music once the audio device is given back.
                  if (GameCanvas.getLastMusicEvent() != null && GameCanvas.getMusicPlayer() == player && GameCanvas.showNotifyCount == 0 && GameCanvas.showNotifySeen == 0 && event != null && event.equals(PlayerListener.DEVICE_AVAILABLE)) {
                    // Waits a second before restarting the track.
                    Thread.sleep(1000L);
                    GameCanvas.getMusicPlayer().prefetch();
                    GameCanvas.getMusicPlayer().start();
                  }

                  GameCanvas.setLastMusicEvent(event);
                } catch (Exception e) {
                }
              }
            });
          }

          VolumeControl control;
          if ((control = (VolumeControl) bgMusic.getControl("VolumeControl")) != null) {
            control.setLevel(soundLevel * 100 / 3);
          }

          bgMusic.start();
        } catch (Exception e) {
          bgMusic = null;
        }
      } finally {
        try {
          if (in != null) {
            in.close();
          }
        } catch (Exception e) {
        }
      }
    }
  }

  /**
   * Stops, frees and closes the player; any failure still clears the field.
   */
  private static final void stopMusic() {
    if (bgMusic != null) {
      try {
        if (bgMusic.getState() == Player.STARTED) {
          bgMusic.stop();
        }

        if (bgMusic.getState() == Player.PREFETCHED) {
          bgMusic.deallocate();
        }

        bgMusic.close();
        bgMusic = null;
      } catch (Exception e) {
        bgMusic = null;
      }
    }
  }

  /**
   * One byte, where 1 means the proxy is on.
   */
  private static final boolean readProxySetting() {
    RecordStore store = null;
    try {
      store = RecordStore.openRecordStore("NETPROXY", true);
      if (store.getNumRecords() < 1) {
        return false;
      }

      useProxy = store.getRecord(1)[0] == 1;
      return true;
    } catch (Exception e) {
      return false;
    } finally {
      try {
        closeRecordStore(store);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Creates the single record or replaces it.
   */
  private static final void writeProxySetting() {
    RecordStore store = null;
    try {
      store = RecordStore.openRecordStore("NETPROXY", true);
      byte[] data = new byte[1];
      data[0] = (byte) (useProxy ? 1 : 0);
      if (store.getNumRecords() < 1) {
        store.addRecord(data, 0, data.length);
      } else {
        store.setRecord(1, data, 0, data.length);
      }
    } catch (Exception e) {
    } finally {
      try {
        closeRecordStore(store);
      } catch (Exception e) {
      }
    }
  }

  public static void flushProxySetting() {
    writeProxySetting();
  }

  public static String getLastMusicEvent() {
    return lastPlayerEvent;
  }

  public static Player getMusicPlayer() {
    return bgMusic;
  }

  public static void setLastMusicEvent(String event) {
    lastPlayerEvent = event;
  }

    // the touch screen: a press is handed on to the view (the match takes it in handlePointerPress)
    protected void pointerPressed(int x, int y) {
        handlePointerPress(x, y);
    }

    // match (view 6 sub 1): a touch on the court works as a short press of fire (pass / shoot)
    private void handleMatchPointer(int x, int y) {
        handleMatchKeyPress(131072, 0);
        handleMatchKeyRelease(131072, 0);
    }

    // right soft key in the dance (view 5 sub 1) or the match (view 6 sub 1): pause, then the drop menu
    private void showPauseMenu() {
        stopMusic();
        pauseMenuOpen = true;
        pauseAndOpenMenu();
    }

    // paused (by the right soft key or by hideNotify): the drop menu opens; the time of the pause is
    // kept so that the clocks are shifted by it when the game goes on
    private void pauseAndOpenMenu() {
        lastTickTime = System.currentTimeMillis();
        openDropMenu();
    }

    // team select (view 15), confirmed: the chosen team starts its career at the first match of the
    // bracket, with every other team left to play; the career is saved
    private void applyTeamSelection() {
        careerStage = 0;
        resetOpponentPool();
        beatenOpponents.removeAllElements();
        saveProgress();
    }

    // quick match break (view 6 sub 2 with entryMode 1): the next period starts from the centre
    private void startNextPeriod() {
        period += 1;
        resetPossession();
        periodIndex = period;
    }

    // the three members picked before a match (view 18/20): none yet, cursor and list at the top
    private void resetMemberSelection() {
        pickedMembers = new byte[3];
        pickedCount = 0;
        pickCursorRow = 0;
        pickListTop = 0;
    }


    // Where the loose ball is expected to come down (set when it leaves the rim or goes out).
    public static int getLandingX() {
        return ballTarget[0];
    }

    public static int getLandingY() {
        return ballTarget[1];
    }

    // Slot (0..2) of the player who last held the ball, -1 when nobody did.
    private int getBallOwnerNumber() {
        if (lastTouchPlayer == null) {
            return -1;
        }
        return lastTouchPlayer.slot;
    }

    private boolean isCpuTeam(int team) {
        // The computer plays every team except the user's.
        return team != userTeamIndex;
    }

    // Shot value follows the handler: outside the arc a basket counts 2 points, inside 1.
    private void setShotZone(boolean inside, boolean outside) {
        isThreePointer = outside && !inside;
        setShotKind(isThreePointer ? 3 : 2);
    }

    // While the ball is carried, a handler back inside the arc makes the next shot a 1-pointer again.
    private void checkShot() {
        if (getBallState() != 3 || ballHandler == null || !isThreePointer) {
            return;
        }
        int x = Main.abs(ballPosition[0]);
        int y = ballPosition[1];
        boolean outside;
        if (y <= 22528) {
            outside = true;
        } else if (y >= 35840) {
            outside = x >= 18432;
        } else {
            outside = x >= 18 * (y - 22528) / 13;
        }
        if (!outside) {
            setShotZone(true, false);
        }
    }

    // Places the ball sprite and the players' sprites for the current camera.
    private void updateScene() {
        ballActor.place(ballPosition[0], ballPosition[1], ballPosition[2], cameraX, cameraY);
        for (int i = 0; i < 6; i++) {
            if (players[i] != null && players[i].actor != null) {
                players[i].actor.place(players[i].getPosX(), players[i].getPosY(), players[i].getPosZ(), cameraX, cameraY);
            }
        }
    }


    // match: the court's second animation layer (advanced in animateMatch, released in unloadCourtSprites)
    private void paintCourtDetail(Graphics g) {
        if (courtSpriteAux != null) {
            courtSpriteAux.drawAtOffset(g, directGraphics);
        }
    }

    // dance: the name of the cheered team under the score bar
    private void paintTeamNames(Graphics g) {
        if (teamNames == null || teamNames[homeTeamIndex] == null) {
            return;
        }
        g.setClip(0, 0, 240, 320);
        drawOutlinedText(g, teamNames[homeTeamIndex], 120, 40, 17);
    }

    // dance: a group done with 5 in the blue zone (its grade is in hitGrade, shown by drawBadgeBanner
    // while nextRound's gradeBadgeTicks runs): all its red arrows pressed the reverse way earn checkBonus's bonus
    private void checkGroupBonus(int type) {
        if (type == 0) {
            checkBonus(0);
        }
    }

    // dance: 5 pressed too early, too late or before all arrows were right: registerMiss shows the miss grade (3),
    // ends the combo and counts the miss; nextRound then deals a group of one arrow
    private void missBeat() {
        registerMiss();
    }

    // dance: a wrong arrow key: the group is entered again from its first arrow
    private void failBeat() {
        for (int i = 0; i < inputIndex && i < slotStates.length; i++) {
            slotStates[i] = -1;
        }
        inputIndex = 0;
        sequenceComplete = false;
    }

    // dance: after each beat, deal the next group of arrows (red ones as counted by nextRound)
    private void dealNextGroup() {
        reverseArrowCount = bonusTarget;
        shuffleSlots();
        inputIndex = 0;
    }



    // queueAnimation: a queued animation asks for a frame at once, so that paint() counts it in
    // (paint skips the frame in which animationCount is still 1)
    private void requestRepaint() {
        repaint();
    }

    private void flushRepaints() {
        serviceRepaints();
    }

    // updateFrame, while a dialog is up: paint measures how far the page reaches (drawRichText's
    // return value) before the page end is read
    private void updateDialog() {
        repaintNow();
    }

    // Leaving the story before a career match (view 6 sub 2): its "guniang" animation
    private static void releaseStory() {
        if (sceneAnimation != null) {
            sceneAnimation.release();
        }
        sceneAnimation = null;
    }

    // Match loading (view 11 sub 6), step 7: the team names and player stats that setupTeam reads
    private static void loadTeams() {
        if (allTeamNames == null) {
            loadTeamStats();
        }
    }

    // Match loading, last step: the players' and the court's images on the actors; a new match starts
    // unless the saved one (the member change at half-time) is being restored
    private void finishGameLoad() {
        loadScoreboardRes();
        if (courtStuffImage == null) {
            loadCourtStuff();
        }
        setCourtImages();
        if (!hasSave) {
            startGame();
        }
    }

    // The career is saved, a quick match is not
    private static boolean shouldSave() {
        return entryMode == 2;
    }

}

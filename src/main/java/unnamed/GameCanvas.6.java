package unnamed;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import main.Main;

public final class GameCanvas extends Canvas {
   private static int cursorX;
   private static int cursorX2;
   private static int nextState;
   private static int nextPhase;
   private static int frameCount2;
   private static boolean inAnimation;
   private static boolean exitPending;
   private static boolean idQueueActive;
   private static int idQueueChanged;
   private static int currentAnimationId;
   private static Vector animationQueue;
   public static final Font font = Font.getFont(0, 0, 8);
   public static final byte cjkCharWidth = (byte)font.charWidth('\u56fd');
   public static final byte fontHeight = (byte)font.getHeight();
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
   private static Image dotImage;
   private static Image hudFrame;
   private static Image iconImage26;
   private static Image iconImage27;
   private static Image aboardImg;
   private static Image barImage;
   private static Image bannerImage2;
   private static Image defenImg;
   private static Image bannerImage3;
   private static Image bannerDigits;
   private static Image[] animFrames1;
   private static Image[] logoImages;
   private static Image[] animFrames6;
   private static Animation logoAnim;
   private static Animation mainMenu;
   private static Animation courtSpriteAux;
   private static Animation buttonSet;
   private static Animation buttonAnim;
   private static Animation[] animations;
   private static LogoLayer currentScene;
   private static int[] ballPhysics;
   private static String[] labels;
   private static boolean hasSave;
   private static byte courtIndex;
   public static byte gameMode;
   public static byte[] codes;
   public static String[] codeStrings;
   public static byte homeScore2;
   public static byte awayScore2;
   public static byte clutchType;
   public static byte[] levelData;
   public static byte[] ballData;
   private static String[] cityNames;
   private static Vector availableCards;
   public static boolean isPaused;
   public static boolean isStarted;
   public static int animClock;
   private static int roundCount;
   private static int bonusHits;
   private static int bonusTarget;
   private static int shotResult;
   private static int streak;
   private static int bestStreak;
   private static int streakTimer;
   public static int totalScore;
   public static int awayScore3;
   private static String streakText;
   private static String scoreText;
   private static boolean isDefending;
   private static boolean isDunking;
   private static boolean goalFlash;
   private static int[] flags;
   private static int[] rewardTypes;
   private static int roundPhase;
   private static int streakBannerTimer;
   private static int rewardTimer;
   public static int[] energyCap;
   public static int[] clearTimes;
   public static int[][] courtZones;
   private static String[] cellNumbers;
   private static String[] cellScores;
   private boolean hasTimeout;
   private boolean isThreePointer;
   private int eventY;
   private int homeScore;
   private int awayScore;
   public int homeActive;
   private int[] drawOrder;
   private Actor[] athletes;
   private Player2 ballSprite;
   public Player2[] players;
   public static int homeTeamIndex;
   public static int awayTeamIndex;
   public static int userTeamIndex;
   public static int activeTeamIndex;
   private Image shadowImage;
   private Image awayArt;
   private Image courtArt;
   private static boolean ballInBounds;
   private static boolean isConnected;
   private static boolean ballReleased;
   private static int ballState2;
   private static int[] ballTarget;
   private static int[] awayScoreDelta;
   private static int[] ballPosition;
   private static int[] ballVelocity2;
   private Actor backdrop;
   public Player2 currentPlayer;
   public Player2 ballCarrier;
   public int cameraX;
   public int cameraY;
   private Actor courtLayer;
   private Image arrowImage3;
   public int[] counters;
   private int[] hitCounts;
   public int hitTotal;
   private boolean[] keyDown;
   private boolean[] clearedFlags;
   private int[] keyCodes;
   private int[] keyTicks;
   private int[] keyRepeat;
   private int[] keyDelay;
   private int[] keyStep;
   private int[] keyLimit;
   private int[][] comboTable;
   private String[] teamNames;
   private Player2[][] teamPlayers;
   public static boolean busy;
   public static boolean inputLocked;
   public static boolean optionEnabled;
   public static int regionX;
   public static int regionY;
   public static int regionWidth;
   public static int regionHeight;
   public Image ballImage2;
   public Image overlayImage;
   public int overlayX;
   public int overlayY;
   public static boolean repaintPending;

   // Takes the highest-priority pending reward bit out of flags[index] and returns its reward type.
   private static int popRewardType(int index) {
      if ((flags[index] & 2) != 0) {
         flags[index] ^= 2;
         return 4;
      }

      if ((flags[index] & 4) != 0) {
         flags[index] ^= 4;
         return 3;
      }

      if ((flags[index] & 8) != 0) {
         flags[index] ^= 8;
         return 1;
      }

      if ((flags[index] & 0x10) != 0) {
         flags[index] ^= 0x10;
         return 0;
      }

      if ((flags[index] & 0x20) != 0) {
         flags[index] ^= 0x20;
         return 2;
      }

      return 2;
   }

   private void checkBonus(int team) {
      if (team == 0 && bonusTarget > 0 && bonusHits >= bonusTarget) {
         goalFlash = true;
         flags[0] |= 2;
         rewardTimer = 0;
         rewardTypes[0] = popRewardType(0);
         if (bonusTarget > 0 && bonusHits >= bonusTarget) {
            totalScore += 50 * bonusTarget * roundCount;
         }
      }
   }

   private void nextRound() {
      isDefending = false;
      isDunking = false;
      roundPhase = 1;
      if (shotResult >= 0 && shotResult != 3) {
         streak++;
         if (streak > bestStreak) {
            bestStreak = streak;
         }

         streakText = new StringBuffer().append(streak).toString();
         streakBannerTimer = 1;
         streakTimer = 0;
         if (streak % 2 == 1) {
            if (rewardTypes[0] == 0) {
               flags[0] |= 0x10;
            } else if (rewardTypes[0] < 5) {
               flags[0] |= 1 << rewardTypes[0] - 1;
            }

            int reward;
            if ((reward = popRewardType(0)) != rewardTypes[0]) {
               rewardTimer = 0;
               rewardTypes[0] = reward;
            }
         }

         if (streak % 10 == 0) {
            totalScore += 50 * (streak / 10 - 1) + 100 * (streak / 10);
            flags[0] |= 0x10;
            rewardTimer = 0;
            rewardTypes[0] = popRewardType(0);
         }
      }

      scoreText = new StringBuffer().append(totalScore).toString();
      bonusTarget = 0;
      if (streak > 0 && streak % 3 == 0) {
         bonusTarget = streak / 3;
      }

      roundCount++;
      refreshStreakDisplay();
   }

   private static byte[] buildRequest(String message, int[] treasures, String productId) {
      StringBuffer buffer = new StringBuffer();
      buffer.append("request=");
      buffer.append("<pid>");
      buffer.append(productId);
      buffer.append("</pid>");
      buffer.append("<m>");
      buffer.append(message);
      buffer.append("</m>");
      buffer.append("<treasure>");

      for (int i = 0; i < treasures.length; i++) {
         buffer.append(new StringBuffer(String.valueOf(treasures[i])).append(",").toString());
      }

      buffer.append("</treasure>");
      buffer.append('\n');
      return buffer.toString().getBytes();
   }

   private static int parseResult(String response) {
      return Integer.parseInt(TagParser.valueBetween(response, "<ret>", "</ret>"));
   }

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
         rest = rest.substring(rest.indexOf(cellScores[k]) + cellScores[k].length());
      }
   }

   public final void addSelectedId(int id) {
      idQueueActive = true;
      int found = 0;

      for (int idx = 0; idx < animationQueue.size(); idx++) {
         int intValue;
         if ((intValue = ((Integer)animationQueue.elementAt(idx)).intValue()) == id) {
            found = 1;
            break;
         }
      }

      if (found == 0) {
         idQueueChanged = 1;
         animationQueue.addElement(new Integer(id));
      }

      this.saveSelections();
      commitRecords();
   }

   private void allocTeamArrays() {
      System.out.println("AllocStaticTeamArrays");
      this.hitCounts = new int[2];
      this.keyDown = new boolean[2];
      this.clearedFlags = new boolean[2];
      this.keyCodes = new int[2];
      this.keyTicks = new int[2];
      this.keyRepeat = new int[2];
      this.keyDelay = new int[2];
      this.keyStep = new int[2];
      this.keyLimit = new int[2];
      this.comboTable = new int[2][3];
      codes = new byte[2];
      codeStrings = new String[2];
      this.teamNames = new String[2];
      this.teamPlayers = new Player2[2][3];
      this.counters = new int[2];
      clearTimes = new int[2];
      energyCap = new int[2];
      courtZones = new int[2][];
   }

   private void freeTeamArrays() {
      this.hitCounts = null;
      this.keyDown = null;
      this.clearedFlags = null;
      this.keyCodes = null;
      this.keyTicks = null;
      this.keyRepeat = null;
      this.keyDelay = null;
      this.keyStep = null;
      this.keyLimit = null;
      if (this.comboTable != null) {
         for (int i = 0; i < this.comboTable.length; i++) {
            this.comboTable[i] = null;
         }
      }

      this.comboTable = null;
      codes = null;
      if (codeStrings != null) {
         for (int i = 0; i < codeStrings.length; i++) {
            codeStrings[i] = null;
         }
      }

      codeStrings = null;
      if (this.teamNames != null) {
         for (int i = 0; i < this.teamNames.length; i++) {
            this.teamNames[i] = null;
         }
      }

      this.teamNames = null;
      if (this.teamPlayers != null) {
         for (int i = 0; i < this.teamPlayers.length; i++) {
            if (this.teamPlayers[i] != null) {
               for (int i1 = 0; i1 < this.teamPlayers[i].length; i1++) {
                  if (this.teamPlayers[i][i1] != null) {
                     this.teamPlayers[i][i1].release();
                  }

                  this.teamPlayers[i][i1] = null;
               }
            }

            this.teamPlayers[i] = null;
         }
      }

      this.teamPlayers = null;
      this.counters = null;
      clearTimes = null;
      energyCap = null;
      if (courtZones != null) {
         for (int i = 0; i < courtZones.length; i++) {
            courtZones[i] = null;
         }
      }

   }

   private boolean loadCourt() {
      if (!hasSave) {
         courtIndex = (byte)(courtIndex % 4 + 1);
      }

      this.arrowImage3 = loadImage(new StringBuffer("changdi").append(courtIndex).toString());
      return true;
   }

   private void unloadCourt() {
      this.arrowImage3 = null;
   }

   private boolean loadCourtRes() {
      if (mainMenu != null) {
         mainMenu.release();
      }

      mainMenu = null;
      bannerImage = null;
      System.gc();
      mainMenu = new Animation(new StringBuffer("qc").append(courtIndex).append("dh").toString());
      mainMenu.setOffset(120, 183);
      if (bannerImage == null) {
         bannerImage = loadImage(this.homeActive == 2 ? "xia" : "shang");
      }

      System.out.println(new StringBuffer("LoadCourtResSmall: m_iQtrNum=").append(this.homeActive).toString());
      return true;
   }

   private static void unloadCourtSprites() {
      if (mainMenu != null) {
         mainMenu.release();
      }

      mainMenu = null;
      if (courtSpriteAux != null) {
         courtSpriteAux.release();
      }

      courtSpriteAux = null;
   }

   private boolean initTeams() {
      for (int i = 0; i < 6; i++) {
         if (i < 3) {
            this.players[i] = new Player2(this.hasTimeout);
         } else {
            this.players[i] = new Player2(!this.hasTimeout);
         }

         if (this.players[i] == null) {
            return false;
         }

         this.athletes[i] = this.players[i].actor;
      }

      homeTeamIndex = 0;
      awayTeamIndex = 1;

      for (int i = 0; i < 3; i++) {
         ballData[3 + i] = (byte)(Main.level * 3 + i);
      }

      this.allocTeamArrays();
      this.setupTeam(homeTeamIndex, 0, Main.state, ballData, this.players);
      this.setupTeam(awayTeamIndex, 3, Main.level, ballData, this.players);
      if (this.hasTimeout) {
         userTeamIndex = homeTeamIndex;
      } else {
         userTeamIndex = awayTeamIndex;
      }

      System.out.println(new StringBuffer("m_bUserHome=").append(this.hasTimeout).append("; m_iUserTeamIndex=").append(userTeamIndex).toString());
      this.initCourtSprites();
      int camX = this.cameraX;
      int camY = this.cameraY;
      this.athletes[6] = this.backdrop;
      this.athletes[7] = new Actor();
      this.athletes[7].place(0, 43032, 60416, camX, camY);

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
      this.eventY = 6000;
      return true;
   }

   private void releaseGameArt() {
      this.unloadCourtStuff();
      this.releasePlayerArt();
      this.unloadCourt();
      System.gc();
   }

   private void releaseSprites() {
      for (int i = 7; i < this.athletes.length; i++) {
         if (this.athletes[i] != null) {
            this.athletes[i].release();
         }

         this.athletes[i] = null;
      }

      if (this.backdrop != null) {
         this.backdrop.release();
      }

      this.courtLayer = null;
      if (this.ballSprite != null) {
         this.ballSprite.release();
      }

      this.ballSprite = null;

      for (int i = 0; i < 6; i++) {
         if (this.players[i] != null) {
            this.players[i].release();
         }

         this.players[i] = null;
      }

      if (this.currentPlayer != null) {
         this.currentPlayer.release();
      }

      this.currentPlayer = null;
      if (this.ballCarrier != null) {
         this.ballCarrier.release();
      }

      this.ballCarrier = null;
      if (this.ballSprite != null) {
         this.ballSprite.release();
      }

      this.ballSprite = null;
      this.freeTeamArrays();
      ballPhysics = null;
      cityNames = null;
   }

   private void releasePlayerArt() {
      this.awayArt = null;
      this.shadowImage = null;
      unloadEffectSprites();
   }

   private boolean loadScoreboardRes() {
      if (backboardImage != null) {
         return true;
      } else {
         if (logoImages != null) {
            for (int i = logoImages.length - 1; i >= 0; i--) {
               logoImages[i] = null;
            }
         }

         logoImages = null;
         backboardImage = loadImage("score");
         iconImage14 = loadImage("time-num");
         colonImg = loadImage("colon");
         if (bannerImage == null) {
            bannerImage = loadImage(this.homeActive == 2 ? "xia" : "shang");
         }

         System.out.println(new StringBuffer("LoadScoreBoardRes: m_iQtrNum=").append(this.homeActive).toString());
         dialogImage = loadImage("slot");
         logoImages = new Image[2];
         logoImages[0] = loadImage(new StringBuffer("logos").append(Main.state + 1).toString());
         logoImages[1] = loadImage(new StringBuffer("logos").append(Main.level + 1).toString());
         logoAnim = new Animation("scoreboard");
         logoAnim.setOffset(120, 0);
         Animation nuqiAnim = new Animation("nuqi");
         animations = new Animation[2];

         for (int i = 0; i < animations.length; i++) {
            animations[i] = nuqiAnim.copy();
            animations[i].setSequence(1 - i, true);
            animations[i].setOffset(120, 120);
         }

         return true;
      }
   }

   private static void unloadScoreboardRes() {
      backboardImage = null;
      iconImage14 = null;
      dialogImage = null;
      if (logoImages != null) {
         for (int i = logoImages.length - 1; i >= 0; i--) {
            logoImages[i] = null;
         }
      }

      logoImages = null;
      if (logoAnim != null) {
         logoAnim.release();
      }

      logoAnim = null;
      if (animations != null) {
         for (int i = animations.length - 1; i >= 0; i--) {
            if (animations[i] != null) {
               animations[i].release();
            }
         }
      }

      animations = null;
      System.gc();
   }

   private boolean loadCourtStuff() {
      this.loadCourtRes();
      this.courtArt = loadImage("courtstuff2");
      cloudBack = loadImage("slumbar");
      buttonImage2 = loadImage("slumbrick");
      return true;
   }

   private void unloadCourtStuff() {
      this.courtArt = null;
      cloudBack = null;
      buttonImage2 = null;
      unloadCourtSprites();
      System.gc();
   }

   private boolean loadStatRes() {
      this.releaseGameArt();
      unloadScoreboardRes();
      ballPhysics = null;
      labels = null;
      System.gc();
      releaseTitleArt();
      labels = new String[18];
      ballPhysics = new int[27];
      fillSummary(labels);
      logoImages = new Image[2];
      logoImages[0] = loadImage(new StringBuffer("logob").append(Main.state + 1).toString());
      logoImages[1] = loadImage(new StringBuffer("logob").append(Main.level + 1).toString());
      fontImage = loadImage("stat-num");
      iconImage10 = loadImage("statboard");
      crowdImage = loadImage("statprop");
      this.addSelectedId(24);
      this.addSelectedId(41);
      this.addSelectedId(81);
      return true;
   }

   private void unloadStatRes() {
      if (logoImages != null) {
         for (int i = logoImages.length - 1; i >= 0; i--) {
            logoImages[i] = null;
         }
      }

      logoImages = null;
      fontImage = null;
      iconImage10 = null;
      crowdImage = null;
      restoreTitleArt();
      ballPhysics = null;
      labels = null;
   }

   private void loadDScoreRes() {
      this.arrowImage3 = loadImage("dchangdi");
      bannerImage2 = loadImage("dscoreboard");
      backboardImage = loadImage("dscore");
      bannerDigits = loadImage("hitnum");
   }

   private void unloadDScoreRes() {
      this.arrowImage3 = null;
      bannerImage2 = null;
      backboardImage = null;
      bannerDigits = null;
   }

   private static void loadUiImages() {
      animFrames6 = new Image[3];

      for (int i = 0; i < animFrames6.length; i++) {
         animFrames6[i] = loadImage(new StringBuffer("arrow0").append(i).toString());
      }

      dotImage = loadImage("xing");
      hudFrame = loadImage("sbar");
      iconImage26 = loadImage("sbkp");
      iconImage27 = loadImage("slide");
      aboardImg = loadImage("aboard");
      barImage = loadImage("har");
      defenImg = loadImage("defen");
      bannerImage3 = loadImage("hit");
      animFrames1 = new Image[4];

      for (int i = 0; i < animFrames1.length; i++) {
         animFrames1[i] = loadImage(new StringBuffer("r").append(i).toString());
      }

   }

   private static void unloadUiImages() {
      if (animFrames6 != null) {
         for (int i = 0; i < animFrames6.length; i++) {
            animFrames6[i] = null;
         }
      }

      animFrames6 = null;
      hudFrame = null;
      iconImage26 = null;
      iconImage27 = null;
      aboardImg = null;
      barImage = null;
      defenImg = null;
      bannerImage3 = null;
      if (animFrames1 != null) {
         for (int i = 0; i < animFrames1.length; i++) {
            animFrames1[i] = null;
         }
      }

      animFrames1 = null;
   }

   private static void loadLightSprites() {
      buttonAnim = new Animation("light");
      buttonSet = new Animation("dancer");
   }

   private static void unloadLightSprites() {
      buttonAnim.release();
      buttonAnim = null;
      buttonSet.release();
      buttonSet = null;
   }

   private static void initParticles() {
      int total = 0;

      for (int k = 0; k < ballPhysics.length; k += 4) {
         ballPhysics[k] = 0 + total;
         if (total < 320) {
            int speed = Main.randomNonNegative() % 20 + 4;
            ballPhysics[k + 1] = speed;
            int shade = Main.randomNonNegative() % 255;
            ballPhysics[k + 2] = shade;
            ballPhysics[k + 3] = shade;
            total += speed;
         }
      }

   }

   private static void unloadEffectSprites() {
      if (Player2.assets != null) {
         Player2.assets.release();
      }

      Player2.assets = null;
      if (currentScene != null) {
         currentScene.release();
      }

      currentScene = null;
      System.gc();
   }

   private void setBackgroundImages(Image first, Image second) {
      this.backdrop.setImages(first, second);
   }

   private void setCourtImages() {
      for (int i = 0; i < 3; i++) {
         this.players[i + 0].loadImages(this.shadowImage, this.courtArt);
         this.players[i + 3].loadImages(this.awayArt, this.courtArt);
      }

      this.setBackgroundImages(this.courtArt, this.courtArt);

      for (int i = 7; i < this.athletes.length - 1; i++) {
         this.athletes[i].setImages(this.courtArt, this.courtArt);
      }

      try {
         if (currentScene == null) {
            currentScene = new LogoLayer();
            currentScene.load(new StringBuffer("lk").append(2).toString(), new StringBuffer("lk").append(2).toString());
         }
      } catch (Exception ignored) {
      }

      this.athletes[this.athletes.length - 1].animation = currentScene;
   }

   private boolean loadPlayerArt() {
      System.out.println(new StringBuffer("LoadPlayerArt Begin HomeTeam=").append(Main.state).append("; AwayTeam=").append(Main.level).toString());

      try {
         byte[] palette = new byte[96];
         Main.readResourceBytes(new StringBuffer("/").append(9).append(".plte").toString(), palette, 0, 96);
         PaletteImageLoader loader = new PaletteImageLoader("/player.png", palette, 96);
         this.shadowImage = loader.createImage();
         if (this.shadowImage == null) {
            return false;
         }

         loader.release();
         System.gc();
         Main.readResourceBytes(new StringBuffer("/").append(4).append(".plte").toString(), palette, 0, 96);
         this.awayArt = new PaletteImageLoader("/player.png", palette, 96).createImage();
         if (this.awayArt == null) {
            return false;
         }

         System.gc();
      } catch (Exception ignored) {
      }

      System.out.println(new StringBuffer("LoadPlayerArt End:   HomeTeam=").append(9).append("; AwayTeam=").append(4).toString());
      return true;
   }

   private void handleKey(int code) {
      switch(code) {
      case 8192:
         awayScore2--;
         if (awayScore2 < 0) {
            if (clutchType > 0) {
               clutchType--;
            }

            awayScore2 = 0;
            return;
         }
         break;
      case 16384:
         awayScore2++;
         if (awayScore2 > 2) {
            if (clutchType < 4) {
               clutchType++;
            }

            awayScore2 = 2;
            return;
         }
         break;
      default:
         return;
      case 131072:
      case 262144:
         int candidate = clutchType + awayScore2;
         int found = 0;

         for (int idx = 0; idx < availableCards.size(); idx++) {
            int intValue;
            if ((intValue = ((Integer)availableCards.elementAt(idx)).intValue()) == candidate) {
               found = 1;
               break;
            }
         }

         if (found != 0) {
            return;
         }

         levelData[homeScore2] = (byte)candidate;
         ballData[homeScore2] = (byte)ballPhysics[levelData[homeScore2] * 5];
         availableCards.addElement(new Integer(levelData[homeScore2]));
         homeScore2++;
         if (homeScore2 < 3) {
            this.addSelectedId(59);
            return;
         }

         this.addSelectedId(58);
         return;
      case 524288:
         if (hasSave) {
            nextState = 11;
            nextPhase = 6;
            return;
         }

         nextState = 3;
         nextPhase = -1;
         return;
      }

   }

   private void initCourtSprites() {
      this.backdrop = new Actor();
      this.backdrop.setRegion(54, 0, 7, 7, 3, 3);
      ballTarget = new int[2];
      awayScoreDelta = new int[2];
      ballPosition = new int[3];
      ballVelocity2 = new int[3];
      ballPosition[0] = 0;
      ballPosition[1] = 0;
      ballPosition[2] = 0;
      ballState2 = 0;
      ballInBounds = true;
      isConnected = false;
      ballReleased = false;
   }

   private void initGame(boolean userHome) {
      this.homeScore = 0;
      this.awayScore = 0;
      this.hasTimeout = userHome;
      this.athletes = new Actor[8];
      this.drawOrder = new int[8];
      this.players = new Player2[6];
      this.cameraX = 178;
      this.cameraY = -20;
   }

   private void setupTeam(int teamIndex, int startIndex, byte teamId, byte[] roster, Player2[] players) {
      System.out.println(new StringBuffer("Team Begin iTeamIndex=").append(teamIndex).append("; iTeamID=").append(teamId).append("; ").append(roster[0]).append(",").append(roster[1]).append(",").append(roster[2]).toString());
      this.hitCounts[teamIndex] = startIndex;
      int benchOffset = 0;
      if (startIndex == 0) {
         benchOffset = 3;
      }

      if (teamIndex == 0) {
         switch(awayScore3) {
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
         energyCap[teamIndex] = Main.enemyHealth[teamId];
      }

      if (!hasSave) {
         clearTimes[teamIndex] = 0;
      }

      if (teamId >= 9) {
         courtZones[teamIndex] = new int[5];

         for (int k = 0; k < 5; k++) {
            courtZones[teamIndex][k] = k + 1;
         }
      } else {
         courtZones[teamIndex] = new int[1];
         courtZones[teamIndex][0] = teamId / 3 * 2 + 1;
      }

      this.teamNames[teamIndex] = cityNames[teamId];

      for (int slot = 0; slot < 3; slot++) {
         this.teamPlayers[teamIndex][slot] = players[slot + startIndex];
         this.teamPlayers[teamIndex][slot].setStats(Main.bufferL[roster[teamIndex * 3 + slot]], Main.bufferM[roster[teamIndex * 3 + slot]], Main.bufferN[roster[teamIndex * 3 + slot]], Main.bufferO[roster[teamIndex * 3 + slot]], Main.bufferP[roster[teamIndex * 3 + slot]], Main.bufferQ[roster[teamIndex * 3 + slot]], Main.bufferR[roster[teamIndex * 3 + slot]]);
         this.teamPlayers[teamIndex][slot].slot = slot;
         this.teamPlayers[teamIndex][slot].opponent = players[slot + benchOffset];
         this.teamPlayers[teamIndex][slot].setMoveType(0);
         this.teamPlayers[teamIndex][slot].lives = 0;
         this.teamPlayers[teamIndex][slot].playerId = teamIndex;
      }

      if (!hasSave) {
         for (int k = 0; k < this.comboTable[teamIndex].length; k++) {
            this.comboTable[teamIndex][k] = 0;
         }
      }

      if (!hasSave) {
         codes[teamIndex] = 0;
      }

      codeStrings[teamIndex] = new StringBuffer(String.valueOf(codes[teamIndex] / 10)).append(codes[teamIndex] % 10).toString();
      this.clearedFlags[teamIndex] = false;
      this.keyRepeat[teamIndex] = 0;
      this.keyDown[teamIndex] = false;
      System.out.println(new StringBuffer("Team End:  BallState=").append(ballState2).toString());
   }
}

package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import main.Main;

public final class GameCanvas extends Canvas {
   private static int currentView;
   private static int currentSubView;
   private static int nextView;
   private static int nextSubView;
   private static int menuCursor;
   private static boolean soundOn;
   private static Graphics bufferGraphics;
   private static DirectGraphics directGraphics;
   private static String pageText;
   private static int pageStart = 0;
   private static int pageEnd = 0;
   private static long pageTime = 0L;
   public static final Font font = Font.getFont(0, 0, 8);
   public static final byte cjkCharWidth = (byte) GameCanvas.font.charWidth('国');
   private static Image logoImage;
   private static Image splashBackground;
   private static Image splashTitle;
   private static Image splashMenu;
   private static Image splashCursor;
   private static Image splashFrame;
   private static Image gradeImage;
   private static Animation homeAnim;
   private static Animation awayAnim;
   private static Animation endingAnim;
   private static Animation menuAnim;
   private static Animation slotAnim;
   private static int[] propTable;
   private static String[] wrappedLines;
   private static byte gameMode;
   public static byte replayFlag;
   public static byte counterState;
   public static byte shopCursor;
   public static byte shopPage;
   public static byte shopTab;
   public static byte[] equippedProps;
   private static Vector ownedProps;
   private static Vector remainingOpponents;
   private static Vector defeatedOpponents;
   public static boolean animating;
   public static boolean isPaused;
   public static int cursorX;
   public static int cursorY;
   private static byte playerTeam;
   private static byte musicIndex;
   private static int[] perfectCounts;
   private static int passCount;
   private static int championships;
   private static int rewardPoints;
   private static String playerName;
   private static int slotStartX;
   private static int slotOffset;
   private static int firstVisible;
   private static int lastHit;
   private static int slotCount;
   private static int slotProgress;
   private static int markedCount;
   private static int teamNum;
   private static int comboState;
   private static int perfectHits;
   private static int goodHits;
   private static int missHits;
   private static int combo;
   private static int maxCombo;
   private static int dealCount;
   private static int totalDeals;
   public static int score;
   public static int grade;
   private static String comboText;
   private static String scoreText;
   private static boolean rhythmStarted;
   private static boolean rhythmEnded;
   private static boolean slotsActive;
   private static boolean slotsCleared;
   private static byte[] slotKeys;
   private static byte[] slotMarks;
   private static byte[] slotStates;
   private static int[] bonusFlags;
   private static int[] bonusValues;
   private static int teamTime;
   private static int warnTime;
   private static int musicTime;
   private static int slotTimer;
   private static int bonusTimer;
   private static byte menuIndex;
   private static byte storyPage;
   public static int playTick;
   public static int playPhase;
   public static int actionStep;
   public static int matchIndex;
   public static int[] homeScores;
   public static int[] awayScores;
   private static Loader uploader;
   public static int bonusMoney;
   public static int money;
   public static int[] treasures;
   private static final Random random;
   public static int frameCount;
   public static MIDlet midlet;
   public static final int[][] frameTable;
   public int lastKey;
   public static boolean initialised;
   private long viewStartTime;
   public int round;
   public int homePoints;
   public int awayPoints;
   public Player[] players;
   public static int opponentId;
   public static int stageId;
   public static int playerSide;
   public static int roundTime;
   public static boolean matchOver;
   public static int overtime;
   public static boolean demoMode;
   public int menuSelection;
   private int savedRound;
   public static boolean vibrationOn;
   public static int touchX;
   public static int touchY;
   public static int touchState;
   public int leftKey;
   public int rightKey;
   private static int musicId;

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
      int left = centerX - (width >> 1);
      int top = centerY - (height >> 1);
      int marginX = width - (width - 4) / cjkCharWidth * cjkCharWidth >> 1;
      int index = startIndex;
      int lineCount = (height - (drawBackground ? 4 : 0)) / 22;
      int marginY = height - lineCount * 22 >> 1;
      if (drawBackground) {
         drawPanel(graphics, left, top, width, height, 100);
      }
      if (index < text.length()) {
         int currentColor = color;
         int lastLineY = top + height - marginY - 22;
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

   private void changeView(int viewId, int subId) {
      clearKeyState();
      int oldView = currentView;
      int oldSubView = currentSubView;
      System.out.println(new StringBuffer("change_view: id=").append(viewId).append(", subid=").append(subId)
            .append("; memo=").append(Runtime.getRuntime().freeMemory()).append("; old_id=").append(oldView).toString());
      try {
         // release the resources of the view being left
         switch (oldView) {
            case 0:
               logoImage = null;
               splashBackground = null;
               splashTitle = null;
               splashMenu = null;
               splashCursor = null;
               splashFrame = null;
               break;
            case 1:
            case 7:
            case 10:
            case 16:
               pageText = null;
               break;
            case 3:
               unloadTitleScreen();
               break;
            case 4:
               if (menuAnim != null) {
                  menuAnim.release();
               }
               menuAnim = null;
               unloadPanel();
               break;
            case 5:
               switch (currentSubView) {
                  case 1:
                     unloadResultImages();
                     unloadResultBars();
                     unloadResultDigits();
                     break;
                  case 2:
                     gradeImage = null;
                     break;
                  default:
                     break;
               }
               break;
            case 6:
               if (viewId != -1) {
                  releaseCourt();
                  releaseScoreboard();
                  releaseHud();
                  releasePlayerSprites();
               }
               switch (currentSubView) {
                  case 2:
                     releaseStory();
                     break;
                  case 3:
                     releaseStats();
                     break;
                  case 4:
                     endingAnim.release();
                     endingAnim = null;
                     break;
                  default:
                     break;
               }
               break;
            case 8:
            case 9:
               unloadPanel();
               break;
            case 11:
               unloadShop();
               break;
            case 12:
               if (viewId != -1) {
                  unloadRewardView();
               }
               break;
            case 13:
               if (viewId != -1) {
                  unloadTreasureView();
               }
               break;
            case 15:
            case 19:
               unloadTeamSelect();
               break;
            case 17:
               unloadBracket();
               break;
            case 18:
            case 20:
               unloadRecords();
               break;
            default:
               break;
         }
         System.gc();
         System.out.println(new StringBuffer("change_view: gc memo=").append(Runtime.getRuntime().freeMemory())
               .toString());
         currentSubView = subId;
         if (viewId != -1) {
            currentView = viewId;
         }
         frameCount = 0;
         pageStart = 0;
         pageEnd = 0;
         // load the resources of the new view
         switch (currentView) {
            case 0:
               logoImage = loadImage("lgydhl");
               viewStartTime = System.currentTimeMillis();
               break;
            case 1:
               pageText = getText(13);
               break;
            case 3:
               loadTitleScreen();
               break;
            case 4:
               menuAnim = new Animation("jixuxuanze");
               menuAnim.setAction(menuIndex, true);
               loadPanel();
               setLeftKey(-1, 1);
               setRightKey(-1, 2);
               triggerEvent(41);
               break;
            case 5:
               switch (currentSubView) {
                  case 1:
                     setRightKey(-1, 4);
                     break;
                  case 2:
                     rollReward();
                     gradeImage = loadImage(new StringBuffer("dgrade").append(grade).toString());
                     break;
                  case 3:
                     storyPage = 0;
                     pageText = getText(26 + storyPage);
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
               switch (currentSubView) {
                  case 1:
                     {
                        loadCourt();
                        loadScoreboard();
                        loadHud();
                        viewStartTime = System.currentTimeMillis();
                        playTick = 0;
                        actionStep = 0;
                        matchIndex = -1;
                        animating = false;
                        isPaused = false;
                        Main.flag = 0;
                        if (oldSubView == 2) {
                           startMatch(false);
                        }
                        setRightKey(-1, 4);
                        break;
                     }
                  case 2:
                     if (replayFlag == 1) {
                        resetMatch();
                        round++;
                        savedRound = round;
                        changeView(-1, 1);
                        break;
                     }
                     if (menuAnim != null) {
                        menuAnim.release();
                     }
                     menuAnim = null;
                     menuAnim = new Animation("guniang");
                     menuAnim.setPosition(120, 183);
                     startMatch(true);
                     setLeftKey(-1, 9);
                     setRightKey(-1, 5);
                     playMusic(10, -1);
                     break;
                  case 3:
                     {
                        loadStats();
                        playMusic(5, -1);
                        break;
                     }
                  case 4:
                     storyPage = 0;
                     pageText = getText(27 + storyPage);
                     endingAnim = new Animation("player2", "dh2");
                     endingAnim.setPosition(120, 183);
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
               pageText = getText(13);
               break;
            case 8:
               loadPanel();
               pageText = Main.readResourceText("/help.txt");
               pageStart = 0;
               pageEnd = 0;
               pageTime = System.currentTimeMillis();
               setRightKey(-1, 2);
               break;
            case 9:
               loadPanel();
               pageText = Main.readResourceText("/about.txt");
               pageStart = 0;
               pageEnd = 0;
               pageTime = System.currentTimeMillis();
               setRightKey(-1, 2);
               break;
            case 10:
               pageText = getText(14);
               break;
            case 11:
               loadShop();
               break;
            case 12:
               if (viewId != -1) {
                  loadRewardView();
               }
               switch (currentSubView) {
                  case 1:
                     {
                        pageText = getText(37);
                        int i = 0;
                        wrappedLines = wrapText(getText(22), 210);
                        setRightKey(-1, 3);
                        break;
                     }
                  case 2:
                     pageText = getText(38);
                     setRightKey(-1, 2);
                     break;
                  default:
                     break;
               }
               break;
            case 13:
               if (viewId != -1) {
                  loadTreasureView();
               }
               switch (currentSubView) {
                  case 1:
                     setRightKey(-1, 3);
                     break;
                  case 2:
                     pageText = getText(25);
                     pageStart = 0;
                     pageEnd = 0;
                     pageTime = System.currentTimeMillis();
                     setLeftKey(-1, 6);
                     setRightKey(-1, 2);
                     break;
                  case 3:
                     {
                        InputDialog dialog = new InputDialog("宝物上传", "请输入您的手机号", "13", 11, 1, midlet, true);
                        String input = dialog.getInput();
                        if (input != null && input.length() > 0) {
                           uploader = new Loader(this, "http://treasure.example/upload.jsp");
                           uploader.postData = buildRequest(input, treasures, "49");
                           uploader.send(1);
                           currentSubView = 1;
                           pageText = getText(37);
                           wrappedLines = wrapText(getText(22), 210);
                           break;
                        }
                        changeView(-1, 2);
                        break;
                     }
                  default:
                     break;
               }
               break;
            case 15:
               {
                  loadTeamSelect();
                  InputDialog dialog = new InputDialog("创建档案", "为主角起个响亮的名字", "梦幻", 2, 0, midlet, true);
                  String input = dialog.getInput();
                  if (input != null && input.length() > 0) {
                     playerName = input;
                     setLeftKey(-1, 1);
                     setRightKey(-1, 2);
                     break;
                  }
                  if (!loadSave()) {
                     playerTeam = -1;
                  }
                  playMusic(musicId, -1);
                  changeView(3, -1);
                  return;
               }
            case 16:
               pageText = getText(15);
               break;
            case 17:
               loadBracket();
               setLeftKey(-1, 8);
               setRightKey(-1, 2);
               break;
            case 18:
            case 20:
               loadRecords();
               setLeftKey(-1, 1);
               setRightKey(-1, 2);
               break;
            case 19:
               loadTeamSelect();
               playMusic(0, -1);
               setLeftKey(-1, 1);
               setRightKey(-1, 2);
               break;
            default:
               break;
         }
      } catch (Exception e1) {}
      if (viewId != -1) {
         currentView = viewId;
      }
   }

   private void switchView(int viewId) {
      changeView(viewId, -1);
   }

   private void resetRound() {
      rhythmStarted = false;
      rhythmEnded = false;
      comboState = -1;
      slotCount = 1;
      markedCount = 0;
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
      teamNum = tempo * musicTime / 240 / 100;
      if (teamNum <= 0) {
         teamNum = 1;
      }
      teamTime = musicTime * 10 / teamNum;
      warnTime = teamTime * 5 / 6;
      shuffleSlots();
      slotsActive = true;
      score = 0;
      scoreText = new StringBuffer().append(score).toString();
      perfectHits = 0;
      goodHits = 0;
      missHits = 0;
      combo = 0;
      maxCombo = 0;
      dealCount = 0;
      totalDeals = 0;
      comboText = new StringBuffer().append(combo).toString();
      System.out.println(new StringBuffer("musicTime=").append(musicTime).append("; teamNum=").append(teamNum)
            .append("; teamTime=").append(teamTime).toString());
   }

   private void resetBallAndCounter() {
      playerTeam = 9;
      counterState = 0;
      clearDeckPool();
   }

   private void initState() {
      initPlayers();
      equippedProps = new byte[3];
      for (int i = 0; i < equippedProps.length; i++) {
         equippedProps[i] = -1;
      }
      propTable = new int[35];
      initProp(propTable);
      shopPage = 0;
      shopTab = 0;
      shopCursor = 0;
      ownedProps = new Vector();
   }

   // five values per prop: id, average value, type, duration, price
   private static void initProp(int[] table) {
      System.out.println("initProp");
      int[] propIds = {1, 5, 9, 14, 15, 19, 29};
      for (int i = 0; i < propIds.length; i++) {
         table[5 * i + 0] = propIds[i];
         table[5 * i + 1] = (Main.propMinValue[propIds[i]] + Main.propMaxValue[propIds[i]]) / 2;
         table[5 * i + 2] = Main.propType[propIds[i]];
         table[5 * i + 3] = Main.propDuration[propIds[i]];
         table[5 * i + 4] = Main.propPrice[propIds[i]];
      }
   }

   private static void clearDeckPool() {
      remainingOpponents.removeAllElements();
      for (int i = 0; i < 10; i++) {
         if (i != playerTeam) {
            remainingOpponents.addElement(new Integer(i));
         }
      }
   }

   // nine summary values per team: level, two totals, five stat sums and a trailing zero
   private void fillSummary(String[] dest) {
      for (int team = 0; team < 2; team++) {
         dest[team * 9 + 0] = new StringBuffer().append(getLevel(team)).toString();
         int total = 0;
         for (int member = 0; member < 3; member++) {
            int index = team * 3 + member;
            total = total + players[index].attack + players[index].shooting + players[index].teamwork;
         }
         dest[team * 9 + 1] = new StringBuffer().append(total).toString();
         total = 0;
         for (int member = 0; member < 3; member++) {
            int index = team * 3 + member;
            total = total + players[index].defense + players[index].rebound + players[index].teamwork;
         }
         dest[team * 9 + 2] = new StringBuffer().append(total).toString();
         total = 0;
         for (int member = 0; member < 3; member++) {
            total += players[team * 3 + member].shooting;
         }
         dest[team * 9 + 3] = new StringBuffer().append(total).toString();
         total = 0;
         for (int member = 0; member < 3; member++) {
            total += players[team * 3 + member].rebound;
         }
         dest[team * 9 + 4] = new StringBuffer().append(total).toString();
         total = 0;
         for (int member = 0; member < 3; member++) {
            total += players[team * 3 + member].steals;
         }
         dest[team * 9 + 5] = new StringBuffer().append(total).toString();
         total = 0;
         for (int member = 0; member < 3; member++) {
            total += players[team * 3 + member].blocks;
         }
         dest[team * 9 + 6] = new StringBuffer().append(total).toString();
         total = 0;
         for (int member = 0; member < 3; member++) {
            total += players[team * 3 + member].assists;
         }
         dest[team * 9 + 7] = new StringBuffer().append(total).toString();
         dest[team * 9 + 8] = "0";
      }
   }

   private void settleRound() {
      boolean won = isWinner(playerSide);
      if (won) {
         money += Main.randomNonNegative() % 11 + 30;
         int[] strength = new int[2];
         for (int team = 0; team < 2; team++) {
            for (int member = 0; member < 3; member++) {
               int index = team * 3 + member;
               strength[team] += players[index].defense;
               strength[team] += players[index].rebound;
               strength[team] += players[index].teamwork;
            }
         }
         money += (strength[0] - strength[1]) * (Main.randomNonNegative() % 3 + 1);
      }
      System.out.println(new StringBuffer("胜利：").append(won).append("; GameMode=").append(gameMode)
            .append("; CounterState=").append(counterState).toString());
      if (won) {
         counterState++;
         if (counterState >= 5) {
            championships++;
            money += Main.randomNonNegative() % 301 + 500;
            if (playerTeam == 9) {
               treasures[2] += 2;
            }
            saveProgress();
            triggerEvent(77);
            nextView = 3;
            nextSubView = -1;
            return;
         }
         nextView = 17;
         nextSubView = -1;
         // move the beaten opponent from the remaining pool to the defeated list
         for (int i = 0; i < remainingOpponents.size(); i++) {
            int opponent;
            if ((opponent = ((Integer) remainingOpponents.elementAt(i)).intValue()) == Main.level) {
               remainingOpponents.removeElementAt(i);
               defeatedOpponents.addElement(new Integer(opponent));
               break;
            }
         }
         saveProgress();
         return;
      }
      nextView = 3;
      nextSubView = -1;
   }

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
      if (gameMode == 1) {
         bonusMoney = 0;
         switch (grade) {
            case 0:
               rewardPoints++;
               break;
            case 1:
               rewardPoints += 5;
               bonusMoney = Main.randomNonNegative() % 5 + 50;
               break;
            case 2:
               rewardPoints += 10;
               bonusMoney = Main.randomNonNegative() % 10 + 55;
               break;
            case 3:
               rewardPoints += 20;
               bonusMoney = Main.randomNonNegative() % 11 + 60;
               break;
            default:
               break;
         }
         if (bonusMoney > 0) {
            triggerEvent(7);
         }
         money += bonusMoney;
         return;
      }
      if (gameMode == 2) {
         if (grade > 0) {
            passCount++;
         }
         if (grade == 3) {
            perfectCounts[musicIndex]++;
         }
      }
   }

   private static void shuffleSlots() {
      for (int i = 0; i < 10; i++) {
         slotKeys[i] = -1;
         slotMarks[i] = -1;
         slotStates[i] = -1;
      }
      if (slotCount > 10) {
         slotCount = 10;
      }
      if (markedCount > slotCount) {
         markedCount = slotCount;
      }
      int placed;
      // marked slots first, then the remaining slots, each at a random free position
      for (placed = 0; placed < markedCount; placed++) {
         int slot;
         do {
            slot = Math.abs(random.nextInt()) % slotCount;
         } while (slotMarks[slot] != -1);
         slotKeys[slot] = slotMarks[slot] = (byte) (Math.abs(random.nextInt()) % 4);
      }
      for (; placed < slotCount; placed++) {
         int slot;
         do {
            slot = Math.abs(random.nextInt()) % slotCount;
         } while (slotKeys[slot] != -1);
         slotKeys[slot] = (byte) (Math.abs(random.nextInt()) % 4);
      }
      slotsCleared = false;
      lastHit = 0;
      slotProgress = 0;
      firstVisible = 0;
      slotOffset = 0;
      slotStartX = 240 - 23 * (10 >= slotCount ? slotCount : 10) >> 1;
   }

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
               slotTimer = 0;
               return;
            }
         }
      }
   }

   private static void lockSlots() {
      for (int index = lastHit; index >= 0; index--) {
         slotStates[index] = 4;
      }
   }

   private void nextDeal() {
      comboState = 3;
      slotTimer = 0;
      combo = 0;
      slotProgress = 0;
      markedCount = 0;
      dealCount++;
      totalDeals++;
      // every third deal grants a bonus
      if (dealCount % 3 == 0) {
         bonusFlags[0] |= 0x20;
         bonusTimer = 0;
         bonusValues[0] = nextBonusValue(0);
      }
      slotCount = 0;
      slotAnim.setAction(0, false);
   }
}

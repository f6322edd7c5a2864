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
	private static int viewId;
	private static int subViewId;
	private static int nextViewId;
	private static int nextSubViewId;
	private static int waitFrames;
	private static boolean inAnimation;
	private static boolean touchLocked;
	private static boolean animationQueued;
	private static int animationCount;
	private static int currentAnimationId;
	private static Vector animationQueue;
	private static Graphics bufferGraphics;
	private static DirectGraphics directGraphics;
	private static String tipText;
	private static int dialogPagePos = 0;
	public static final Font myFont = Font.getFont(0, 0, 8);
	public static final byte mid_char_width = (byte) GameCanvas.myFont.charWidth('\u56fd');
	public static final byte mid_font_height = (byte) GameCanvas.myFont.getHeight();
	private static Image popupImage;
	private static Image arrowImage;
	private static Image menuBackImage;
	private static Image menuTopImage;
	private static Image menuBottomImage;
	private static Image pentagonLogoImage;
	private static Image propBoardImage;
	private static Image propImage;
	private static Image teamStatNumImage;
	private static Image memberImage;
	private static Image faceFocusImage;
	private static Image scrollBarImage;
	private static Image scrollSlideImage;
	private static Image cbasImage;
	private static Image[] logoImages;
	private static Image[] faceImages;
	private static Image[] ballImages;
	private static Image[] treasureImages;
	private static Image[] iconImages;
	private static Animation menuAnimation;
	private static Animation popupMenuAnimation;
	private static Animation effectAnimation;
	private static Animation sceneAnimation;
	private static Animation hintAnimation;
	private static Animation[] animations;
	private static int[][] menuRects;
	// Nine slide-in entries: [0..8] positions, [9..17] speeds, [18..26] step counters
	private static int[] slideState;
	private static String[] menuLabels;
	private static byte menuIndex;
	private static byte entryMode;
	public static byte roundIndex;
	public static byte awayTeam;
	public static byte homeTeam;
	public static byte gameMode;
	public static byte[] itemData;
	public static byte[] teamData;
	private static Vector itemList;
	private static Vector teamPool;
	public static boolean paused;
	public static boolean gameStarted;
	public static boolean gameFinished;
	public static int matchScore;
	private static byte savedTeamIndex;
	private static int quickMatchCount;
	public static int homeScore;
	public static int awayScore;
	private static long pauseStartTime;
	private static long matchStartTime;
	private static long periodStartTime;
	private static byte popupIndex;
	private static byte fadeLevel;
	private static byte slideOffset;
	private static byte slideSpeed;
	public static int viewX;
	public static int viewY;
	public static int viewWidth;
	public static int viewHeight;
	public static int[] homeStats;
	public static int[] awayStats;
	public static int[][] leagueTable;
	private static Loader loader;
	private static String[] messageLines;
	private static String[] messageTitles;
	public static int pointsEarned;
	public static int totalPoints;
	public static int[] itemCounts;
	public static int frameCount;
	private static int dialogType;
	private static int dialogTimer;
	private static int dialogSkipPos;
	private static int dialogTextPos;
	private static String dialogText;
	public static MIDlet midlet;
	public static final int[][] colorTable;
	public int lastKeyCode;
	public static boolean showMainMenu;
	public int touchStartX;
	public int touchStartY;
	public int touchX;
	public int touchY;
	public int dragX;
	public int dragY;
	public int touchCount;
	public Player2[] players;
	public static int seasonIndex;
	public static int seasonRound;
	private String[] teamNames;
	// Set while a key is being handled so that the frame update skips that tick
	private static boolean handlingKey;
	private static int musicId;
	private static byte soundLevel;

	private static void freeCommonImages() {
		menuBackImage = null;
		menuTopImage = null;
		menuBottomImage = null;
		if (menuAnimation != null) {
			menuAnimation.release();
		}
		menuAnimation = null;
		menuRects = null;
	}

	private void loadMenuImages() {
		loadCommonImages();
		faceImages = new Image[7];
		for (int i = faceImages.length - 1; i >= 0; --i)
			faceImages[i] = loadImage(new StringBuffer("face").append(i).toString());
		memberImage = loadImage("duiyuan");
		faceFocusImage = loadImage("facefocus");
		scrollBarImage = loadImage("scrollbar");
		scrollSlideImage = loadImage("scrollslide");
		propBoardImage = loadImage("propboard");
		propImage = loadImage("prop");
		initState();
		queueAnimation(41);
		playMusic(3, -1);
	}

	private void unloadMenuImages() {
		freeCommonImages();
		if (faceImages != null)
			for (int i = faceImages.length - 1; i >= 0; --i)
				faceImages[i] = null;
		faceImages = null;
		memberImage = null;
		faceFocusImage = null;
		scrollBarImage = null;
		scrollSlideImage = null;
		propBoardImage = null;
		propImage = null;
		slideState = null;
		itemData = null;
		itemList.removeAllElements();
		itemList = null;
	}

	private void startBallScene() {
		loadCommonImages();
		loadBallImages();
		queueAnimation(28);
	}

	private void freeTextAndBall() {
		messageLines = null;
		messageTitles = null;
		unloadBallImages();
		freeCommonImages();
	}

	private void loadTreasureImages() {
		loadCommonImages();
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

	private static void resetState() {
		popupImage = null;
		popupIndex = 1;
		frameCount = 0;
	}

	private void openDropMenu() {
		resetState();
		popupMenuAnimation = new Animation("diaochucaidan");
		popupMenuAnimation.setSequence(popupIndex, false);
		queueAnimation(41);
	}

	private static void closeDropMenu() {
		if (popupMenuAnimation != null) {
			popupMenuAnimation.release();
		}
		popupMenuAnimation = null;
	}

	private static void loadBallImages() {
		tipText = loadString(17 + Main.randomNonNegative() % 5);
		ballImages = new Image[2];
		for (int i = 0; i < ballImages.length; ++i)
			ballImages[i] = loadImage(new StringBuffer("ball").append(i).toString());
	}

	private static void unloadBallImages() {
		tipText = null;
		for (int i = 0; i < ballImages.length; ++i)
			ballImages[i] = null;
		ballImages = null;
	}

	private void loadTeamScreen() {
		loadCommonImages();
		logoImages = new Image[10];
		for (int i = logoImages.length - 1; i >= 0; --i)
			logoImages[i] = loadImage(new StringBuffer("logob").append(i + 1).toString());
		faceImages = new Image[7];
		for (int i = faceImages.length - 1; i >= 0; --i)
			faceImages[i] = loadImage(new StringBuffer("face").append(i).toString());
		sceneAnimation = new Animation("teamzi");
		arrowImage = loadImage("arrow");
		teamStatNumImage = loadImage("teamstatnum");
		cbasImage = loadImage("cbas");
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
		if (sceneAnimation != null) {
			sceneAnimation.release();
		}
		sceneAnimation = null;
		teamStatNumImage = null;
	}

	private void loadMatchTree() {
		loadCommonImages();
		sceneAnimation = new Animation("matchtree");
		pentagonLogoImage = loadImage("pentagonlogo");
		queueAnimation(76);
	}

	private void unloadMatchTree() {
		freeCommonImages();
		if (sceneAnimation != null) {
			sceneAnimation.release();
		}
		sceneAnimation = null;
		pentagonLogoImage = null;
	}

	// Keys 131072 and 262144 confirm, 524288 goes back
	private void handleKeyPress(int key, int keyState) {
		if (!animationQueued && dialogType <= 0) {
			handlingKey = true;
			switch (viewId) {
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
				handleMainMenuKey(key);
				break;
			case 5:
				handlePrepareKey(key, keyState);
				break;
			case 6:
				handleMatchKey(key, keyState);
				break;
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
			case 10:
				switch (key) {
				case 262144:
					Main.exitRequested = true;
					break;
				case 524288:
					nextViewId = 3;
					nextSubViewId = -1;
					break;
				}
				break;
			case 12:
				handleScoreKey(key);
				break;
			case 13:
				handleItemKey(key);
				break;
			case 15:
				handleTeamSelectKey(key);
				break;
			case 16:
			case 21:
				switch (key) {
				case 262144:
					resetSelection();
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
				handleScheduleKey(key);
				break;
			case 18:
			case 20:
				handleInfoKey(key);
				break;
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

	private void handlePointerPress(int x, int y) {
		switch (viewId) {
		case 6:
			if (subViewId == 1 && !paused) {
				if (touchLocked)
					return;
				handleMatchPointer(x, y);
			}
			break;
		}
	}

	public final void updateFrame() {
		if (handlingKey) {
			return;
		}
		if (waitFrames <= 0) {
			if (animationQueued) {
				while (animationQueue.size() > 0) {
					currentAnimationId = ((Integer) animationQueue.elementAt(0)).intValue();
					System.out.println(new StringBuffer("AnimationID==========").append(currentAnimationId).toString());
					if (currentAnimationId >= 1 && currentAnimationId <= 9) {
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
								drawBanner(bufferGraphics);
								drawField(bufferGraphics);
								drawPanels(bufferGraphics);
								drawTeamNames(bufferGraphics);
								drawClock(bufferGraphics);
								winAnimation.draw(bufferGraphics, 120, 120, directGraphics);
								winAnimation.advanceFrame();
								drawBottomBar(bufferGraphics);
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
								drawBanner(bufferGraphics);
								drawField(bufferGraphics);
								drawPanels(bufferGraphics);
								drawTeamNames(bufferGraphics);
								drawClock(bufferGraphics);
								loseAnimation.draw(bufferGraphics, 120, 120, directGraphics);
								loseAnimation.advanceFrame();
								drawBottomBar(bufferGraphics);
								repaintNow();
								waitFrame();
							}
							loseAnimation.release();
							inAnimation = false;
							break;
						}
						case 7:
							message = new StringBuffer("获得").append(pointsEarned).append("积分").toString();
							break;
						case 8:
							animationCount++;
							showDialog(5, new StringBuffer(String.valueOf(teamNames[getTeamOne()])).append(" VS ")
									.append(teamNames[getTeamTwo()]).toString());
							break;
						case 9:
							message = "保存成功";
							break;
						case 77:
							message = "全部通关";
							break;
						}
						fadeLevel = 0;
						if (message != null) {
							showDialog(1, message);
						}
					} else if (currentAnimationId == 51) {
						switchView(3);
					} else if (currentAnimationId >= 52 && currentAnimationId <= 53) {
						switch (currentAnimationId) {
						case 52:
							moveSelection(-1);
							break;
						case 53:
							moveSelection(1);
							break;
						}
					} else if (currentAnimationId == 54) {
						switch (menuIndex) {
						case 0:
							if (savedTeamIndex >= 0) {
								switchView(16);
								break;
							}
							resetSelection();
							entryMode = 2;
							switchView(15);
							break;
						case 1:
							entryMode = 2;
							if (savedTeamIndex >= 0) {
								if (!loadGame()) {
									resetSelection();
								}
								if (roundIndex >= 5) {
									switchView(21);
									break;
								}
								switchView(17);
								break;
							}
							resetSelection();
							switchView(15);
							break;
						case 2:
							entryMode = 1;
							quickMatchCount++;
							if (quickMatchCount == 200) {
								itemCounts[1] += 2;
							}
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
								showDialog(1, loadString(23));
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
								showDialog(1, loadString(24));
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
								bufferGraphics.drawImage(backImage, 120, 130, 3);
								bufferGraphics.drawImage(effectImage, 120, 130, 3);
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
							sceneAnimation.setSequence(sequence, false);
							repaintNow();
							if (!sceneAnimation.advanceFrame()) {
								moveSelection(0);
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
							InputForm cellnumForm = new InputForm("积分上传", "请输入您的手机号", "13", 11, 1, midlet, true);
							String scoreCellNum = cellnumForm.awaitInput();
							if (scoreCellNum != null && scoreCellNum.length() > 0) {
								loader = new Loader(this,
										new StringBuffer("http://scores.example/game/score.jsp?cellnum=").append(scoreCellNum)
												.append("&&productid=").append(49).append("&&score=").append(totalPoints).toString());
								loader.start(1);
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
						fadeLevel = (byte) (currentAnimationId == 41 ? 4 : 100);
						animationCount++;
						for (int i = 0; i < 3; ++i) {
							startFrameTimer();
							repaintNow();
							waitFrame();
							fadeLevel += (currentAnimationId == 41 ? 30 : -30);
						}
						fadeLevel = (byte) (currentAnimationId == 41 ? 100 : 4);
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
						int poolIndex = Main.randomNonNegative() % teamPool.size();
						awayTeam = (byte) ((Integer) teamPool.elementAt(poolIndex)).intValue();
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
						} while (popupMenuAnimation.advanceFrame());
						switch (popupIndex) {
						case 0:
							tipText = loadString(13);
							clearSoftKeys();
							inAnimation = true;
							for (;;) {
								startFrameTimer();
								drawConfirm(bufferGraphics);
								if (isKeyDown(262144)) {
									soundLevel = 2;
									break;
								}
								if (isKeyDown(524288)) {
									soundLevel = 0;
									break;
								}
								repaintNow();
								waitFrame();
							}
							setRightKey(-1, 4);
							inAnimation = false;
							break;
						case 1: {
							playMusic(musicId, -1);
							// Shift the match clocks forward by the time spent paused
							long pausedFor = System.currentTimeMillis() - pauseStartTime;
							pauseStartTime = System.currentTimeMillis();
							matchStartTime += pausedFor;
							periodStartTime += pausedFor;
							closeDropMenu();
							paused = false;
							break;
						}
						case 2:
							switchView(3);
							closeDropMenu();
							paused = false;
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
						switch (roundIndex) {
						case 0:
							sequence = 1;
							break;
						case 5:
							break;
						default:
							sequence = roundIndex * 2;
						}
						sceneAnimation.setSequence(sequence, true);
						do {
							startFrameTimer();
							repaintNow();
							waitFrame();
						} while (sceneAnimation.advanceFrame());
						sceneAnimation.setSequence(roundIndex * 2 + 1, true);
					}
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
			if (dialogType > 0) {
				boolean close = false;
				updateDialog();
				if (dialogTextPos < dialogText.length()) {
					if (isKeyDown(131072)) {
						dialogSkipPos = dialogTextPos;
						dialogTimer = 0;
					}
					if (dialogTimer > 0) {
						if (dialogTimer > 30) {
							dialogPagePos = dialogTextPos;
							dialogTimer = 0;
						}
					} else {
						dialogTimer = 1;
					}
				} else if (!isKeyDown(262144) && !isKeyDown(131072)) {
					if (isKeyDown(524288)) {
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
						repaintNow();
						showDialog(6, "上下半场各10分钟，对应现实时间3分钟");
						break;
					}
				}
				return;
			}
			if (nextViewId >= 0 || nextSubViewId >= 0) {
				System.out.println(
					new StringBuffer("View_New_ID=").append(nextViewId).append("; Sub_View_New_ID=").append(nextSubViewId).toString());
				changeView(nextViewId, nextSubViewId);
				nextViewId = -1;
				nextSubViewId = -1;
			}
			switch (viewId) {
			case 2:
				initGame();
				switchView(3);
				break;
			case 5:
				updatePrepare();
				break;
			case 6:
				updateMatch();
				break;
			case 11:
				updateMatchSetup();
				break;
			case 12:
				updateScoreView();
				break;
			case 13:
				updateItemView();
				break;
			case 17:
				updateSchedule();
				break;
			}
		}
		frameCount++;
		tickKeyHeld();
	}
}

package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Main;

public final class GameCanvas extends Canvas {

	private static int viewState;

	private static int pendingScreen;

	private static int pendingState;

	private static boolean matchCheck;

	private static boolean guideActive;

	private static int extraCounter;

	private static int guideStep;

	private static Vector pendingQueue;

	private static Graphics bufferGraphics;

	private static DirectGraphics directGraphics;

	private static String statusText;

	private static int scrollFrame = 0;

	private static int idleTick = 0;

	private static long startTime = 0L;

	public static final Font font = Font.getFont(0, 0, 8);

	public static final byte cjkCharWidth = (byte) font.charWidth('\u56fd');

	public static final byte fontHeight = (byte) font.getHeight();

	private static Image ballImage;

	private static Image backgroundImage;

	private static Image iconImage;

	private static Image duiyuanImage;

	private static Image cursorImage;

	private static Image arrowUpImage;

	private static Image arrowDownImage;

	private static Image courtBackImage;

	private static Image[] animFrames3;

	private static Image[] animFrames4;

	private static Image[] animFrames5;

	private static Animation logoAnim;

	private static Animation dropMenu;

	private static Animation ballAnim;

	private static Animation mainMenu;

	private static Animation courtSpriteAux;

	private static Animation buttonSet;

	private static Animation buttonAnim;

	private static int[][] courtData;

	private static int[] ballPhysics;

	private static String[] labels;

	private static byte menuSelection;

	private static boolean confirmed;

	private static boolean completed;

	private static boolean cancelled;

	private static boolean hasSave;

	private static byte difficulty;

	public static byte accessFlag;

	private static byte matchStage;

	public static byte awayTeam;

	public static byte selectedCount;

	public static byte cursorRow;

	public static byte listOffset;

	public static byte[] levelData;

	public static byte[] ballData;

	public static boolean inMatch;

	public static boolean optionFlag;

	public static boolean animating;

	public static boolean extraFlag;

	public static int animClock;

	public static int animStep;

	private static byte ballState;

	private static byte lastDirection;

	private static int awayRebounds;

	private static int activeCount;

	private static int firstVisible;

	private static int maxPlayers;

	private static int homeSteals;

	private static int homeTurnovers;

	private static int awayTurnovers;

	public static int offsetX;

	public static int offsetY;

	private static boolean introDone;

	private static boolean isReady;

	private static boolean isDefending;

	private static boolean goalFlash;

	private static int[] flags;

	private static int[] awayScores;

	private static long lastTickTime;

	private static long elapsedA;

	private static long elapsedB;

	private static int cellsPerRow;

	private static int homeStreak;

	private static int awayStreak;

	private static int bannerTimer;

	private static int awayMorale;

	private static int bonusPoints;

	private static byte awayTactic;

	private static byte homeFormation;

	private static byte awayFormation;

	public static int coordX;

	public static int coordY;

	public static int coordZ;

	private static Loader callback;

	private static String[] cellNumbers;

	private static String[] cellScores;

	public static int ballX;

	public static int ballY;

	public static int[] ballVelocity;

	public static int frameCount;

	private static int trigger;

	public static final int[][] colorTable;

	private boolean hasTimeout;

	public static boolean isInitialised;

	private long eventTime;

	private int homeScore;

	private int awayScore;

	public int activePlayerIndex;

	public int homeActive;

	public int attack;

	public int defense;

	public int awayBench;

	public int cursorY;

	public int awayCaptain;

	private Actor[] athletes;

	private Player2 ballSprite;

	public Player2[] players;

	public static int homeTeamIndex;

	private Image shadowImage;

	public static boolean bonusFlag;

	public int cameraY;

	private int comboIndex;

	public static boolean isHidden;

	public static int buttonState;

	public Image ballImage2;

	private static int musicId;

	public static boolean bannerVisible;

	private static void drawConfirmDialog(Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, 240, 320);
		graphics.setColor(16777215);
		graphics.drawString(statusText, 120, 160, 17);
		graphics.drawString("\u662f", 1, 318, 36);
		graphics.drawString("\u5426", 239, 318, 40);
	}

	private void onScrollKey(int key) {
		switch (key) {
		case 64:
		case 131072:
		case 262144:
			addSelectedId(23);
			break;

		case 8192:
		case 32768:
			addSelectedId(52);
			break;

		case 16384:
		case 65536:
			addSelectedId(53);
			break;
		}
	}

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
		mainMenu.setSequence(menuSelection, true);
	}

	private static void drawMainMenu(Graphics graphics) {
		graphics.drawImage(backgroundImage, 120, 160, 3);
		graphics.drawImage(ballImage, 238, 2, 24);
		mainMenu.drawAtOffset(graphics, 120, 272, directGraphics);
	}

	private void forwardKey(int key) {
		dispatchKey(key);
	}

	private void paintTeamList(Graphics graphics) {
		drawStarfield(graphics, true);
		if (guideActive && guideStep >= 21 && guideStep <= 32) {
			return;
		}
		if (difficulty == 2) {
			drawFramedBox(graphics, 11, 11, 218, 61, 100);
			drawFramedBox(graphics, 11, 79, 218, 213, 100);
			for (int iTeam = 0; iTeam < 3; iTeam++) {
				drawFramedBox(graphics, 19 + 70 * iTeam, 36, 58, 30, 100);
				int iCur = listOffset + iTeam;
				drawLevelEntry(graphics, 19, 88 + 68 * iTeam, ballPhysics,
						iCur, iCur == 0);
				if (cursorRow != iTeam) {
					drawFramedBox(graphics, 15, 85 + 68 * iTeam, 196, 66, 100);
				}
			}
			for (int iCusotm = 0; iCusotm < selectedCount; iCusotm++) {
				graphics.setClip(19 + 70 * iCusotm + 2, 38, 54, 26);
				graphics.drawImage(animFrames3[levelData[iCusotm]],
						48 + 70 * iCusotm, 51, 3);
			}
			graphics.setClip(0, 0, 240, 320);
			graphics.drawImage(duiyuanImage, 22, 13, 20);
			graphics.drawImage(cursorImage, 48, 118 + 68 * cursorRow, 3);
			graphics.drawImage(arrowUpImage, 214, 96, 20);
			graphics.drawImage(arrowDownImage, 215,
					97 + (listOffset + cursorRow) * 150 / 6, 20);
		}
	}

	private void handleSecondaryKey(int key, int action) {
		switch (viewState) {
		case 1:
			if (inMatch) {
				if (matchCheck) {
					return;
				}
				onPauseMenuKey(key);
			} else {
				if (matchCheck) {
					return;
				}

				if (key == 524288) {
					showPauseMenu();
					return;
				}

				steerPlayer(key);
			}
			break;

		case 3:
			switch (key) {
			case 524288:
				pendingScreen = -1;
				pendingState = 1;
				confirmed = true;
				if (shouldSave()) {
					saveProgress();
				}
				break;
			}
			break;
		}
	}

	private void updateMatch() {
		switch (viewState) {
		case 1:
			if (inMatch) {
				if (matchCheck) {
					applyPauseChoice();
					matchCheck = false;
				}
			} else if (!introDone) {
				frameCount += 1;
				if (frameCount > 6) {
					introDone = true;
					frameCount = 0;
					playMusic(11 + lastDirection, 2);

					lastTickTime = System.currentTimeMillis();
					elapsedA = lastTickTime;
					elapsedB = lastTickTime + 10 * homeStreak;
				}
			} else {
				long ts;
				if (!isReady) {
					buttonAnim.nextFrame();
					buttonSet.nextFrame();
					if ((homeSteals > 10) && (maxPlayers > 5)
							&& (firstVisible < homeSteals - 10)) {
						awayRebounds -= activeCount;
						if (-awayRebounds >= 23) {
							awayRebounds = 0;
							firstVisible += 1;
						}
					}
					// the match clock advances one step per cellsPerRow milliseconds
					ts = System.currentTimeMillis();
					if (ts > cellsPerRow + elapsedA) {
						elapsedA += (long) cellsPerRow;
						homeTurnovers += 1;
						isDefending = true;
						if (ts > elapsedB) {
							isReady = true;
						}
					}
					lastTickTime = ts;

					if ((awayStreak > 0) && (awayTurnovers >= 0)) {
						awayStreak += 1;
						if (awayStreak > 20) {
							awayStreak = 0;
						}
					}
					if (bannerTimer > 0) {
						bannerTimer += 1;
						if (bannerTimer > 40) {
							bannerTimer = 0;
						}
					}
					awayMorale += 1;
					if (awayMorale > 40) {
						awayMorale = 0;
						awayScores[0] = 0;
						flags[0] = 0;
					}

					if (goalFlash) {
						bonusPoints += 1;
						if (bonusPoints > 3) {
							goalFlash = false;
							bonusPoints = 0;
						}
					}
					refreshTimer();
				} else {
					jumpToView(5, 2);
				}
			}
			break;

		case 2:
			if (frameCount > 40)
				if (difficulty == 1)
					enterScreen(3);
				else if (difficulty == 2) {
					enterScreen(19);
				}
			break;
		}
	}

	private void paintOverlay(Graphics graphics) {
		switch (viewState) {
		case 1:
			if (inMatch) {
				if (matchCheck) {
					return;
				}
				paintHudFrame(graphics);
				paintScoreBar(graphics);
				paintClock(graphics);
				paintTeamNames(graphics);
				drawPauseMenu(graphics);
			} else {
				if (matchCheck) {
					return;
				}

				paintHudFrame(graphics);
				paintScoreBar(graphics);
				paintClock(graphics);
				paintTeamNames(graphics);
				paintRadar(graphics);
				paintHints(graphics);
			}
			break;

		case 2:
			if (courtBackImage != null)
				graphics.drawImage(courtBackImage, 120, 160, 3);
			break;

		case 3:
			paintHudFrame(graphics);
			paintScoreBar(graphics);
			paintClock(graphics);
			paintTeamNames(graphics);
			paintHints(graphics);
			drawFramedBox(graphics, 3, 50, 234, 160, 100);
			drawScrollingText(graphics, statusText, 120, 130, 220, 150,
					2697271, 15793920, false, false);
		}
	}

	private void handlePrimaryKey(int key, int action) {
		switch (viewState) {
		case 1:
			if (inMatch) {
				if (matchCheck) {
					return;
				}
				onPauseMenuKey(key);
			} else {
				if (matchCheck) {
					return;
				}
				if (key == 524288) {
					showPauseMenu();
					return;
				}
				commandPlayer(key, action);
			}
			break;

		case 2:
			switch (key) {
			case 262144:
				homeActive += 1;
				hasSave = true;
				saveMatchState();
				pendingScreen = 20;
				pendingState = -1;
				break;

			case 524288:
				homeActive += 1;
				startHalf();
				comboIndex = homeActive;
				pendingScreen = -1;
				pendingState = 1;
				playMusic(6 + (matchStage - 1), -1);
			}
			break;

		case 3:
			addSelectedId(82);
			addSelectedId(25);
			break;

		case 4:
			switch (key) {
			case 262144:
				homeFormation += 1;

				if (homeFormation > 8) {
					completed = true;

					saveProgress();

					pendingScreen = -1;
					pendingState = 1;

					return;
				}

				setAiEnabled(true);
				ballAnim.setSequence(homeFormation, true);

				statusText = getText(27 + homeFormation);
				scrollFrame = 0;
				idleTick = 0;
				startTime = System.currentTimeMillis();

				break;
			case 524288:
				pendingScreen = -1;
				pendingState = 1;
				completed = true;
				cancelled = true;
				saveProgress();
				break;
			}
			break;
		}
	}

	private void animateScreen() {
		switch (viewState) {
		case 1:
			if (inMatch) {
				if (matchCheck) {
					applyPauseChoice();
					matchCheck = false;
				}
			} else {
				mainMenu.nextFrame();
				if (courtSpriteAux != null)
					courtSpriteAux.nextFrame();
			}
			break;

		case 2:
			mainMenu.nextFrame();

			break;

		case 4:
			ballAnim.nextFrame();
			switch (homeFormation) {
			case 6:
				if (ballAnim.frameStep == 11) {
					triggerEvent(4);

					homeScore = 0;
				}
				break;

			case 7:
				if (ballAnim.frameStep == 11) {
					triggerEvent(10);

					homeScore = 0;
				}
				break;

			default:
				homeScore = awayScore = 0;

				triggerEvent(5);

				this.athletes[(this.athletes.length - 1)].setAction(0);
			}

			break;
		}
	}

	private void paintMatch(Graphics graphics) {
		switch (viewState) {
		case 1:
			if (inMatch) {
				if (matchCheck) {
					return;
				}
				paintCourt(graphics);
				paintCourtDetail(graphics);

				graphics.setClip(0, 0, 240, 320);
				paintScoreBar(graphics);
				paintActors(graphics);
				paintMarkers(graphics);
				paintSprites(graphics);
				drawPauseMenu(graphics);
			} else {
				if (matchCheck) {
					return;
				}
				long ts = System.currentTimeMillis();
				long deltaTime = ts - this.eventTime;
				this.eventTime = ts;
				if (trigger == 0) {
					addPendingScore((int) deltaTime);
					updateTick((int) deltaTime);
				}
				try {
					paintCourt(graphics);
					paintCourtDetail(graphics);

					graphics.setClip(0, 0, 240, 320);
					paintScoreBar(graphics);
					paintBall(graphics);
					paintActors(graphics);
					paintMarkers(graphics);
					paintSprites(graphics);
					paintEffects(graphics);
					graphics.setClip(0, 0, 240, 320);
				} catch (Exception e) {
				}
			}
			break;

		case 2:
			paintCourt(graphics);
			paintScoreBar(graphics);
			paintActors(graphics);
			paintMarkers(graphics);
			paintSprites(graphics);
			mainMenu.draw(graphics, directGraphics);
			graphics.setColor(16777215);
			graphics.drawString("\u4e2d\u573a\u4f11\u606f", 120, 160, 17);
			break;

		case 3:
			paintResult(graphics);
			break;

		case 4:
			int eventId = 0;
			int offset = 0;
			advanceAnimation();
			paintCourt(graphics);
			graphics.setClip(0, 0, 240, 320);
			paintScoreBar(graphics);
			paintActors(graphics);
			paintMarkers(graphics);
			paintSprites(graphics);

			this.athletes[(this.athletes.length - 1)].draw(graphics,
					directGraphics);

			ballAnim.drawWithImage(graphics, shadowImage, directGraphics);

			drawFramedBox(graphics, 3, 241, 234, 57, 100);
			drawScrollingText(graphics, statusText, 120, 269, 220, 46,
					2697271, 15793920, false, false);
			break;

		}
	}

	private void onPauseMenuKey(int key) {
		switch (key) {
		case 8192:
			awayTactic = (byte) ((awayTactic - 1 + 3) % 3);
			dropMenu.setSequence(awayTactic, false);
			break;

		case 16384:
			awayTactic = (byte) ((awayTactic + 1) % 3);
			dropMenu.setSequence(awayTactic, false);
			break;

		case 131072:
		case 262144:
			dropMenu.setSequence(awayTactic + 3, false);
			addSelectedId(60);
			break;

		case 524288:
			closePauseMenu();

			playMusic(musicId, -1);
			inMatch = false;

			// shift the clock marks by the time spent paused
			long elapsed = System.currentTimeMillis() - lastTickTime;
			lastTickTime = System.currentTimeMillis();
			elapsedA += elapsed;
			elapsedB += elapsed;
			break;
		}
	}

	private static void drawPauseMenu(Graphics graphics) {
		drawFramedBox(graphics, 60, 107, 120, 86, awayFormation);

		graphics.setClip(0, 0, 240, 320);

		if (guideActive && guideStep == 41) {
			return;
		}
		dropMenu.drawAtOffset(graphics, 120, 150, directGraphics);
	}

	private void onRankingKey(int key) {
		switch (key) {
		case 131072:
		case 262144:
			switch (viewState) {
			case 0:
				pendingScreen = 3;
				pendingState = -1;
			}
			break;

		case 524288:
			addSelectedId(29);
		}
	}

	private void updateRanking() {
		switch (viewState) {
		case 0:
			break;
		case 1:
			if (callback.getProgress() != 0) {
				String response = callback.response;

				callback = null;
				if (response == null) {
					setDialog(2, getText(7));
					return;
				}
				try {
					parseRankResponse(response);
				} catch (Exception ex) {
					setDialog(2, getText(7));

					return;
				}
				jumpToView(-1, 2);
			}
			break;
		}
	}

	private void paintRanking(Graphics graphics) {
		drawStarfield(graphics, true);

		if (guideActive && guideStep >= 21 && guideStep <= 32) {
			return;
		}
		switch (viewState) {
		case 0:
			return;

		case 1:
			graphics.setColor(0);
			graphics.fillRect(0, 0, 240, 320);
			graphics.setColor(16777215);

			int titleImageX = 240 - animFrames4[0].getWidth() >> 1;

			graphics.drawString(statusText, 120, 54, 17);
			for (int iTrig = 0; iTrig < labels.length; iTrig++)
				graphics.drawString(labels[iTrig], 120, 188 + 30 * iTrig,
						17);
			graphics.drawImage(animFrames4[0], 120, 109 - 17, 17);
			graphics.setClip(titleImageX, 92, (frameCount % 8)
					* animFrames4[0].getWidth() / 8,
					animFrames4[0].getHeight());
			graphics.drawImage(animFrames4[1], 120, 109 - 17, 17);
			break;

		case 2:
			int xb = 0;
			int dotCount = 0;
			drawFramedBox(graphics, 14, 54, 212, 225, 100);
			graphics.setClip(0, 0, 240, 320);
			drawOutlinedText(graphics, statusText, 120, 70, 17);
			for (int iCusotm2 = 0; iCusotm2 < 3; iCusotm2++) {
				drawOutlinedText(graphics, iCusotm2 + 1 + "", 28,
						100 + 28 * iCusotm2, 17);
				drawOutlinedText(graphics, cellNumbers[iCusotm2], 108,
						100 + 28 * iCusotm2, 17);
				drawOutlinedText(graphics, cellScores[iCusotm2], 198,
						100 + 28 * iCusotm2, 17);
			}
			for (int iCurCeil = 0; iCurCeil < labels.length; iCurCeil++) {
				drawOutlinedText(graphics, labels[iCurCeil], 120,
						200 + 30 * iCurCeil, 17);
			}
		}
	}

	private void onAchievementKey(int key) {
		switch (key) {
		case 262144:
			switch (viewState) {
			case 2:
				pendingScreen = -1;
				pendingState = 3;
			}
			break;

		case 524288:
			addSelectedId(31);
		}
	}

	private void updateAchievements() {
		switch (viewState) {
		case 0:
			break;

		case 1:
			if (callback.getProgress() != 0) {
				String response = callback.response;

				callback = null;
				int result = -1;
				if (response != null) {
					result = parseSubmitResponse(response);
				}
				jumpToView(-1, 2);
				statusText = getText(25);

				setLeftKey(-1, 6);
				setRightKey(-1, 2);
				if (result == 0) {
					setDialog(3, getText(10));
				} else {
					setDialog(4, getText(8));
				}
			}
			break;
		}
	}

	private void paintAchievements(Graphics graphics) {
		drawStarfield(graphics, true);
		if (guideActive && guideStep >= 21 && guideStep <= 32) {
			return;
		}
		switch (viewState) {
		case 0:
			return;

		case 1:
			graphics.setColor(0);
			graphics.fillRect(0, 0, 240, 320);
			graphics.setColor(16777215);

			int titleImageX = 240 - animFrames4[0].getWidth() >> 1;

			graphics.drawString(statusText, 120, 54, 17);
			for (int iTip = 0; iTip < labels.length; iTip++) {
				graphics.drawString(labels[iTip], 120, 188 + 30 * iTip,
						17);
			}

			graphics.drawImage(animFrames4[0], 120, 109 - 17, 17);
			graphics.setClip(titleImageX, 92, (frameCount % 8)
					* animFrames4[0].getWidth() / 8,
					animFrames4[0].getHeight());
			graphics.drawImage(animFrames4[1], 120, 109 - 17, 17);
			break;

		case 2:
			int dotCount = 0;
			int xb = 0;

			// unlocked entries get the lit frame and their own icon
			for (int iArg = 0; iArg < ballVelocity.length; iArg++) {
				int imageIdx = ballVelocity[iArg] <= 0 ? 0 : 1;
				graphics.drawImage(animFrames4[imageIdx], 60 + 120 * (iArg % 2), 86 + 98 * (iArg / 2), 3);
				if (imageIdx == 1) {
					graphics.drawImage(animFrames5[iArg], 60 + 120 * (iArg % 2), 86 - 8 + 98 * (iArg / 2), 3);
				}
			}
			drawScrollingText(graphics, statusText, 120, 261, 224, 75, 2697271, 15793920, true, false);
		}
	}

	private void updateLoading() {
		// loading runs in steps keyed to the frame counter
		switch (viewState) {
		case 5:
			switch (frameCount) {
			case 1:
				loadMenuImages();
				break;

			case 4:
				loadMenuData();
				break;

			case 7:
				loadMenuSounds();
				break;

			case 10:
				finishMenuLoad();
				break;

			case 12:
				if ((!confirmed) && (!cancelled)) {
					jumpToView(viewState, 3);
				} else {
					jumpToView(viewState, 1);
				}
				return;

			}

			break;

		case 6:
			switch (frameCount) {
			case 1:
				initGame(true);
				accessFlag = 2;
				if (!hasSave) {
					Main.homeTeam = ballState;
					Main.awayTeam = awayTeam;
				}
				System.out.println("logic_load HomeTeam=" + Main.homeTeam
						+ "; AwayTeam=" + Main.awayTeam);
				break;

			case 3:
				loadCourt();
				break;

			case 5:
				loadPlayers();
				break;

			case 7:
				int gc_Size = 30 * 4;
				ballPhysics = null;
				ballPhysics = new int[gc_Size];
				loadTeams();
				if (!hasSave) {
					loadTeamStats();
				}
				break;

			case 9:
				loadSprites();
				break;

			case 12:
				finishGameLoad();
				if ((!completed) && (!cancelled)) {
					jumpToView(viewState, 4);
					return;
				}
				if (hasSave) {
					hasSave = false;
					restoreMatch();
					startHalf();
					comboIndex = homeActive;
					if (this.hasTimeout)
						this.ballSprite = this.players[2];
					else {
						this.ballSprite = this.players[5];
					}

					this.ballSprite.setSelected(true);
					jumpToView(viewState, 1);

				} else {
					addSelectedId(8);
					jumpToView(viewState, 1);
				}
				break;
			}

			break;
		}

		if (frameCount == 12) {
			jumpToView(viewState, -1);
		}
	}

	private static void drawLoadingBar(Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, 240, 320);
		graphics.setColor(16777215);

		int titleImageX = 240 - animFrames4[0].getWidth() >> 1;

		graphics.drawImage(animFrames4[0], 120, 150, 17);
		graphics.setClip(titleImageX, 150, frameCount * animFrames4[0].getWidth() / 12, animFrames4[0].getHeight());
		graphics.drawImage(animFrames4[1], 120, 150, 17);
		graphics.setClip(0, 0, 240, 320);
		graphics.drawString(statusText, 120, 239 + 17, 17);
	}

	private void onTeamSelectKey(int key) {
		switch (key) {
		case 32768:
			ballState = (byte) ((ballState - 1 + 10) % 10);
			break;

		case 65536:
			ballState = (byte) ((ballState + 1) % 10);
			break;

		case 131072:
		case 262144:
			pendingScreen = 17;
			pendingState = -1;
			applyTeamSelection();
			break;

		case 524288:
			pendingScreen = 3;
			pendingState = -1;
		}
	}

	private static void onStartKey(int key) {
		switch (key) {
		case 131072:
		case 262144:
			pendingScreen = 11;
			pendingState = 5;
			break;

		case 524288:
			pendingScreen = 3;
			pendingState = -1;
		}
	}

	private static void animateMainMenu() {
		mainMenu.nextFrame();
	}

	private void paintMenuScreen(Graphics graphics) {
		drawStarfield(graphics, false);
		drawFramedBox(graphics, 11, 12, 218, 278, 100);

		graphics.drawImage(iconImage, 120, 150, 3);

		mainMenu.drawAtOffset(graphics, 120, 160, directGraphics);
	}
}

package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas
{

	private static final String[] levelNames;
	private static Image ballImage;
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
	private static Image barFrame;
	private static Image barIcon;
	private static Image iconImage10;
	private static Image crowdImage;
	private static Image fontImage;
	private static Image backboardImage;
	private static Image cloudBack;
	private static Image buttonImage2;
	private static Image hudFrame;
	private static Image iconImage26;
	private static Image iconImage27;
	private static Image aboardImg;
	private static Image barImage;
	private static Image bannerImage3;
	private static Image bannerDigits;
	private static Image courtBackImage;
	private static Image animFrames1[];
	private static Image logoImages[];
	private static Image animFrames3[];
	private static Image animFrames6[];
	private static Animation menuPanel;
	private static Animation mainMenu;
	private static Animation buttonSet;
	private static Animation buttonAnim;
	private static int courtData[][];
	private static int ballPhysics[];
	private static String labels[];
	private Image arrowImage3;
	private static int cursorX;
	private static boolean inAnimation;
	private static boolean animationQueued;
	private static int addedFlag;
	private static int currentAnimationId;
	private static Graphics screenGraphics;
	private static DirectGraphics directGraphics;
	private static String statusText;
	public static final Font font = Font.getFont(0, 0, 8);
	public static final byte cjkCharWidth = (byte)font.charWidth('\u56FD');
	public static final byte fontHeight = (byte)font.getHeight();
	public static boolean inMatch;
	public static boolean animating;
	public static boolean isPaused;
	public static boolean autoPlay;
	public static int animClock;
	private static byte ballState;
	public static byte homeScore2;
	public static byte awayScore2;
	public static byte clutchType;
	private static int counterMatch[];
	private static int ballOwner;
	private static int counterB;
	private static int bonusPoints2;
	private static String playerName;
	private static int boardX;
	private static int awayRebounds;
	private static int firstVisible;
	private static int activeCount;
	private static int homeSteals;
	private static int awayTurnovers;
	public static int awayScore3;
	private static int bannerTimer;
	private static String bannerText;
	public static byte levelData[];
	public static byte ballData[];
	private static Vector availableCards;
	private static byte cardRank[];
	private static byte awaySkill[];
	private static byte cardState[];
	private static long lastTickTime;
	private static long elapsedA;
	private static int cellsPerRow;
	private static int awayStreak;
	private static byte awayFormation;
	public static int viewY;
	public static int ballY;
	public static int ballVelocity[];
	public static int ballSpin;
	private static int dialogId;
	private static int charIndex;
	private static int defendTicks;
	private static String dialogText;
	private long eventTime;
	public static boolean busy;
	public static boolean isHidden;
	public static boolean isFocused;
	public static int focusX;
	public static int awayCount;
	private static boolean exiting;
	public static int buttonState;
	public static int buttonPressed;

	public final void paint(Graphics graphics)
	{
		screenGraphics = graphics;
		directGraphics = DirectUtils.getDirectGraphics(graphics);
		graphics.setFont(font);
		if(buttonState != buttonPressed)
		{
			if(buttonState - buttonPressed == 1)
			{
				buttonPressed = buttonState;
			} else
			{
				buttonState = 0;
				buttonPressed = 0;
			}
		} else
		if(buttonState != 0)
		{
			if(buttonState != 2)
				resumeGame();
			buttonState = 0;
			buttonPressed = 0;
		} else
		{
			buttonState = 0;
			buttonPressed = 0;
		}
		if(exiting)
			return;
		if(animationQueued)
		{
			if(addedFlag == 1)
			{
				addedFlag++;
				return;
			}
			if(addedFlag > 0)
				addedFlag++;
		}
		if(!inAnimation && busy)
			switch(cursorX)
			{
			case 0: // '\0'
				// Splash sequence: logos are shown in stages and loaded just before they are needed
				long l;
				long l1 = (l = System.currentTimeMillis()) - eventTime;
				graphics.setColor(0xffffff);
				graphics.fillRect(0, 0, 240, 320);
				if(l1 >= 5900L)
				{
					switchView(1);
					break;
				}
				if(l1 >= 3900L)
				{
					graphics.drawImage(iconImage5, 120, 40, 17);
					graphics.drawImage(iconImage6, 120, 270, 17);
					break;
				}
				if(l1 >= 1900L)
				{
					graphics.drawImage(buttonImage, 20, 20, 20);
					graphics.drawImage(iconImage3, 120, 115, 17);
					graphics.drawImage(iconImage4, 210, 300, 40);
					if(l1 >= 2900L)
					{
						if(iconImage5 == null)
							iconImage5 = loadImage("lg3v3");
						if(iconImage6 == null)
							iconImage6 = loadImage("lgkfc");
					}
					break;
				}
				graphics.drawImage(ballImage, 120, 160, 3);
				if(l1 >= 200L)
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
				drawConfirm(graphics);
				break;

			case 3: // '\003'
				drawMenuScreen(graphics);
				break;

			case 5: // '\005'
				drawScreen(graphics);
				break;

			case 6: // '\006'
				paintScreen(graphics);
				break;

			case 11: // '\013'
				drawProgressBar(graphics);
				break;

			case 8: // '\b'
			case 9: // '\t'
				drawStarfield(graphics, true);
				drawScrollingText(graphics, statusText, 120, 154, 236, 290, 0x292837, 0xf0ff00, true, false);
				break;

			case 17: // '\021'
				drawStartScreen(graphics);
				break;

			case 15: // '\017'
				drawScoreScreen(graphics, true);
				break;

			case 12: // '\f'
				drawLoadScreen(graphics);
				break;

			case 13: // '\r'
				drawSelectScreen(graphics);
				break;

			case 18: // '\022'
			case 20: // '\024'
				drawTeamSelect(graphics);
				break;

			case 19: // '\023'
				drawScoreScreen(graphics, false);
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
				drawConfirm(graphics);
				break;
			}
		graphics.setClip(0, 0, 240, 320);
		paintSoftKeys(graphics);
		if(dialogId > 0)
		{
			int i = 0;
			int j = 0;
			defendTicks = drawRichText(graphics, dialogText, 120, 141, 210, 96, 0xf0ff00, charIndex, true, true);
		}
		graphics.setColor(0);
		if(!isHidden)
			return;
		// Screen transition wipe, growing with awayCount or shrinking with 8 - awayCount
		if(isFocused)
		{
			switch(focusX)
			{
			case 0: // '\0'
				for(int k = 14; k >= 0; k--)
					graphics.fillRect(16 * k, 0, 2 * awayCount, 320);

				break;

			case 1: // '\001'
				graphics.fillRect(120 - 15 * awayCount, 0, 30 * awayCount, 320);
				break;

			case 2: // '\002'
				for(int l = 0; l < 15; l++)
					graphics.fillRect((8 + 16 * l) - awayCount, 0, 2 * awayCount, 320);

				break;

			case 3: // '\003'
				graphics.fillArc(0, -160, 240, 320, 180, 23 * awayCount);
				graphics.fillArc(0, 160, 240, 320, 0, 23 * awayCount);
				graphics.fillArc(-120, 0, 240, 320, 270, 23 * awayCount);
				graphics.fillArc(120, 0, 240, 320, 90, 23 * awayCount);
				break;
			}
			return;
		}
		switch(focusX)
		{
		case 0: // '\0'
			for(int i1 = 14; i1 >= 0; i1--)
				graphics.fillRect(16 * i1, 0, 2 * (8 - awayCount), 320);

			break;

		case 1: // '\001'
			graphics.fillRect(120 - 15 * (8 - awayCount), 0, 30 * (8 - awayCount), 320);
			break;

		case 2: // '\002'
			for(int j1 = 0; j1 < 15; j1++)
				graphics.fillRect((8 + 16 * j1) - (8 - awayCount), 0, 2 * (8 - awayCount), 320);

			break;

		case 3: // '\003'
			graphics.fillArc(0, -160, 240, 320, 180, 23 * (8 - awayCount));
			graphics.fillArc(0, 160, 240, 320, 0, 23 * (8 - awayCount));
			graphics.fillArc(-120, 0, 240, 320, 270, 23 * (8 - awayCount));
			graphics.fillArc(120, 0, 240, 320, 90, 23 * (8 - awayCount));
			break;
		}
	}

	private static void drawStarfield(Graphics graphics, boolean flag)
	{
		for(int i = 0; i < 8; i++)
		{
			graphics.drawImage(bgSideImage, 30 * i, 0, 20);
			directGraphics.drawImage(bgSideImage, 30 * i, 224, 20, 0x4000);
		}

		for(int j = 0; j < courtData.length; j++)
		{
			graphics.drawImage(bgImage, courtData[j][0], courtData[j][1], 20);
			courtData[j][0] += 2;
			if(courtData[j][0] >= 240)
				courtData[j][0] = -82;
			courtData[j][1] += 2;
			if(courtData[j][1] >= 320)
				courtData[j][1] = -70;
		}

		graphics.drawImage(arrowImage2, 120, 80, 17);
		drawBottomBar(graphics);
		if(!flag)
		{
			return;
		} else
		{
			menuPanel.drawAtOffset(graphics, directGraphics);
			return;
		}
	}

	private static void drawLevelEntry(Graphics graphics, int i, int j, int ai[], int k, boolean flag)
	{
		int l1 = i + 84;
		int i2 = j + 4;
		int j2 = l1 + 28;
		int k2 = i2 + 1;
		int l2 = j2 + 3;
		int i3 = k2 + 1;
		int j3 = i + 58 + 5;
		int k3 = j + 30;
		drawFramedBox(graphics, i, j, 58, 60, 100);
		graphics.setClip(i, j, 100, 60);
		boolean flag1 = false;
		for(int k1 = 0; k1 < availableCards.size(); k1++)
		{
			int l;
			if((l = ((Integer)availableCards.elementAt(k1)).intValue()) != k)
				continue;
			flag1 = true;
			break;
		}

		if(!flag1)
			graphics.drawImage(animFrames3[k], i + 29, j + 30, 3);
		graphics.setColor(0xffffff);
		String s = flag ? playerName : levelNames[k - 1];
		for(int i4 = 0; i4 < s.length(); i4++)
			graphics.drawChar(s.charAt(i4), j3, k3 + font.getHeight() * i4, 36);

		for(int j4 = 0; j4 < 4; j4++)
		{
			graphics.setClip(j2, k2 + 13 * j4, barFrame.getWidth(), barFrame.getHeight());
			int l3 = ai[k * 5 + j4 + 1] * 63 / 10;
			int i5 = i3 + 13 * j4;
			graphics.drawImage(barFrame, j2, k2 + 13 * j4, 20);
			graphics.setColor(0xf502);
			graphics.fillRect(l2, i5, l3, 8);
			graphics.setClip(l1, i2 + 13 * j4, 24, 13);
			graphics.drawImage(barIcon, l1, i2 + 0 * j4, 20);
		}

	}

	private void drawLevelSelect(Graphics graphics)
	{
		drawStarfield(graphics, true);
		if(animationQueued && currentAnimationId >= 21 && currentAnimationId <= 32)
			return;
		drawFramedBox(graphics, 10, 60, 218, 218, awayFormation);
		if(animationQueued && currentAnimationId == 41)
			return;
		for(int i = 0; i < 9; i++)
		{
			graphics.setClip(24 + ballPhysics[i], 98 + 19 * i, 192, 18);
			graphics.drawImage(iconImage10, 120 + ballPhysics[i], 98 + 19 * i, 17);
			drawNumberString(graphics, 55 + ballPhysics[i], 101 + 19 * i, labels[0 + i], fontImage, 9, 12, 1, 1);
			drawNumberString(graphics, 185 + ballPhysics[i], 101 + 19 * i, labels[9 + i], fontImage, 9, 12, 1, 1);
			// Row i shows frame i of a sheet of 15 px high frames
			graphics.setClip(94 + ballPhysics[i], 101 + 19 * i, 52, 15);
			graphics.drawImage(crowdImage, 120 + ballPhysics[i], 101 + 4 * i, 17);
		}

		graphics.setClip(0, 0, 240, 320);
		if(animationQueued && currentAnimationId == 81)
			return;
		for(int j = 0; j < logoImages.length; j++)
		{
			int k = 65;
			if(j == 0)
				k = -65;
			graphics.drawImage(logoImages[j], 120 + k, 70, 3);
		}

		graphics.setColor(0xffffff);
		graphics.drawString("按任意键继续", 120, 318, 33);
	}

	private void drawScoreScreen(Graphics graphics, boolean flag)
	{
		drawStarfield(graphics, false);
		drawFramedBox(graphics, 11, 10, 218, 74, 100);
		drawFramedBox(graphics, 11, 87, 218, 98, 100);
		drawFramedBox(graphics, 11, 192, 218, 100, 100);
		drawFramedBox(graphics, 16, 18, 58, 60, 100);
		drawFramedBox(graphics, 120, 16, 64, 26, 100);
		for(int i = 0; i < counterMatch.length; i++)
			drawNumberString(graphics, 196, 105 + 16 * i, (new StringBuffer()).append(counterMatch[i]).toString(), backboardImage, 9, 12, 8, 1);

		drawNumberString(graphics, 196, 105 + 16 * counterMatch.length, (new StringBuffer()).append(ballOwner).toString(), backboardImage, 9, 12, 8, 1);
		drawNumberString(graphics, 196, 210, (new StringBuffer()).append(awayScore3).toString(), courtBackImage, 9, 12, 8, 1);
		drawNumberString(graphics, 196, 226, (new StringBuffer()).append(ballY).toString(), backboardImage, 9, 12, 8, 1);
		drawNumberString(graphics, 196, 242, (new StringBuffer()).append(bonusPoints2).toString(), backboardImage, 9, 12, 8, 1);
		drawNumberString(graphics, 196, 258, (new StringBuffer()).append(counterB).toString(), backboardImage, 9, 12, 8, 1);
		int j = 0;
		for(int k = 0; k < ballVelocity.length; k++)
			if(ballVelocity[k] > 0)
				j++;

		drawNumberString(graphics, 196, 274, (new StringBuffer()).append(j).toString(), backboardImage, 9, 12, 8, 1);
		graphics.setClip(0, 0, 240, 320);
		graphics.drawImage(logoImages[ballState], 125, 42, 20);
		if(flag)
		{
			graphics.drawImage(arrowImage, 125 - ballSpin % 4, 63, 24);
			directGraphics.drawImage(arrowImage, 208 + ballSpin % 4, 63, 20, 0x2000);
		}
		graphics.drawImage(animFrames3[0], 45, 48, 3);
		graphics.setColor(0xffffff);
		if(playerName != null)
			graphics.drawString(playerName, 152, 21, 17);
		graphics.setColor(0xd7d7d7);
		graphics.fillRect(12, 87, 216, 13);
		graphics.fillRect(12, 192, 216, 13);
		graphics.setColor(0x828282);
		graphics.fillRect(12, 100, 216, 1);
		graphics.fillRect(12, 205, 216, 1);
		mainMenu.draw(graphics, 120, 160, directGraphics);
	}

	private static void drawCloud(Graphics graphics)
	{
		if(!animating)
			return;
		int i;
		int j;
		// Slides right during the first half of each 4 second cycle, back during the second
		if((i = animClock % 4000 < 2000 ? 1 : 0) != 0)
		{
			j = 53 * (animClock % 2000) / 2000;
		} else
		{
			j = 56 - 53 * (animClock % 2000) / 2000;
		}
		graphics.drawImage(cloudBack, 160, 142, 20);
		graphics.drawImage(buttonImage2, 160 + j, 140, 17);
	}

	private void drawFooter(Graphics graphics)
	{
		graphics.drawImage(arrowImage3, 0, 298, 36);
	}

	private static void drawHud(Graphics graphics)
	{
		byte byte0 = 2;
		byte byte1 = 3;
		drawTiledImage(graphics, aboardImg, byte0, 268, byte1, 38, 27, 6);
		int l = firstVisible + 10;
		if(l >= homeSteals)
			l = homeSteals;
		for(int i = l - 1; i >= firstVisible; i--)
		{
			int j = boardX + awayRebounds;
			j += 23 * (i - firstVisible);
			graphics.setClip(j, 270, 23, 23);
			if(cardRank[i] >= 0)
				if(i >= activeCount)
				{
					if(awaySkill[i] >= 0)
						graphics.drawImage(animFrames6[2], j - 23 * awaySkill[i], 270, 20);
					else
						graphics.drawImage(animFrames6[0], j - 23 * cardRank[i], 270, 20);
				} else
				{
					graphics.drawImage(animFrames6[1], j - 23 * cardRank[i], 270, 20);
				}
		}

		l = firstVisible + 10;
		if(l >= homeSteals)
			l = homeSteals;
		for(int k = l - 1; k >= firstVisible; k--)
		{
			if(cardRank[k] < 0)
				continue;
			if(k < activeCount)
			{
				if(cardState[k] < 0 || cardState[k] > 3)
					continue;
				int j1 = 29;
				int k1 = boardX + awayRebounds;
				k1 += 23 * (k - firstVisible);
				k1 -= 3;
				graphics.setClip(k1, 267, j1, j1);
				graphics.drawImage(barImage, k1, 267 - j1 * (cardState[k] - 1), 20);
			}
		}

		drawTiledImage(graphics, hudFrame, 38, 257, 2, 16, 6, 10);
		graphics.setClip(0, 0, 240, 320);
		graphics.drawImage(iconImage26, 173, 258, 17);
		graphics.drawImage(iconImage27, 40 + (int)((160L * (lastTickTime - elapsedA)) / cellsPerRow), 255, 17);
	}

	private static void drawBadgeBanner(Graphics graphics)
	{
		graphics.setClip(0, 0, 240, 320);
		if(awayStreak > 0 && awayTurnovers >= 0)
			graphics.drawImage(animFrames1[awayTurnovers], 173, 255, 33);
		if(bannerTimer > 0)
		{
			graphics.drawImage(bannerImage3, 58, 103, 24);
			drawNumberString(graphics, 58, 103, bannerText, bannerDigits, 20, 21, 4, 0);
		}
	}

	private static void drawTitlePanels(Graphics graphics)
	{
		buttonAnim.draw(graphics, 120, 160, directGraphics);
		for(int i = 0; i < 3; i++)
			buttonSet.draw(graphics, 120 + (i - 1) * 72, 235 - i % 2 * 5, directGraphics);

	}

	private static void drawNumberString(Graphics graphics, int i, int j, String s, Image image, int k, int l, int i1, int j1)
	{
		if(image == null)
			return;
		if(s == null || s.length() <= 0)
			return;
		int l1;
		int l3 = (l1 = k + j1) * s.length() - j1;
		int l2 = i;
		if(i1 == 8)
			l2 -= l3;
		else
		if(i1 == 1)
			l2 -= l3 >> 1;
		for(int i2 = 0; i2 < s.length(); i2++)
		{
			int k2 = s.charAt(i2) - 48;
			graphics.setClip(l2, j, k, l);
			graphics.drawImage(image, l2 - k2 * k, j, 20);
			l2 += l1;
		}

	}

	private static void drawFramedBox(Graphics graphics, int i, int j, int k, int l, int i1)
	{
		int j1 = (k >> 1) + ((k >> 1) * i1) / 100;
		int k1 = (l * i1) / 100;
		int l1 = i + (k - j1 >> 1);
		int i2 = j + (l - k1 >> 1);
		int j2 = courtBackground.getWidth();
		int k2 = courtBackground.getHeight();
		int l2 = (j1 - 2) / j2;
		int i3 = (k1 - 2) / k2;
		graphics.setClip(l1, i2, j1, k1);
		for(int j3 = 0; j3 <= i3; j3++)
		{
			for(int k3 = 0; k3 <= l2; k3++)
				graphics.drawImage(courtBackground, l1 + 1 + j2 * k3, i2 + 1 + k2 * j3, 20);

		}

		graphics.setColor(0xd7d7d7);
		graphics.drawLine(l1 + 1, i2, (l1 + j1) - 2, i2);
		graphics.drawLine(l1 + 1, (i2 + k1) - 1, (l1 + j1) - 2, (i2 + k1) - 1);
		graphics.drawLine(l1, i2 + 1, l1, (i2 + k1) - 2);
		graphics.drawLine((l1 + j1) - 1, i2 + 1, (l1 + j1) - 1, (i2 + k1) - 2);
	}

	private static void drawOutlinedText(Graphics graphics, String s, int i, int j, int k)
	{
		graphics.setColor(0xffffff);
		graphics.drawString(s, i - 1, j, k);
		graphics.drawString(s, i + 1, j, k);
		graphics.drawString(s, i, j - 1, k);
		graphics.drawString(s, i, j + 1, k);
		graphics.setColor(0);
		graphics.drawString(s, i, j, k);
	}

	private static void drawTiledImage(Graphics graphics, Image image, int i, int j, int k, int l, int i1, int j1)
	{
		graphics.setClip(i, j, k, i1);
		graphics.drawImage(image, i, j, 20);
		for(int k1 = 0; k1 < j1; k1++)
		{
			graphics.setClip(i + k + k1 * l, j, l, i1);
			graphics.drawImage(image, i + k1 * l, j, 20);
		}

		graphics.setClip(i + k + j1 * l, j, l, i1);
		graphics.drawImage(image, (i - l) + j1 * l, j, 20);
	}

	private static void drawBottomBar(Graphics graphics)
	{
		graphics.drawImage(bottomBar, 120, 320, 40);
		directGraphics.drawImage(bottomBar, 120, 320, 36, 0x2000);
	}
}

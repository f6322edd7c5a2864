package unnamed;

import com.nokia.mid.ui.DirectGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Main;

public final class Actor {

	public boolean hitting;
	public boolean flipped;
	private boolean visible = false;
	public int state = 0;
	private int speed;
	public int shadowY;
	public int screenX;
	public int screenY;
	public int anchorX;
	public LogoLayer animation;
	private int offsetY;
	private int frameWidth;
	private int frameHeight;
	private int regionX;
	private int regionY;
	private int drawX;
	private int drawY;
	private Image image;
	private Image shadowImage;
	private int alpha;
	// 每行：源X、源Y、宽、高、X偏移、Y偏移
	private static final int[][] frameBounds = {
			{ 37, 59, 9, 6, 8, 14 },
			{ 55, 59, 9, 6, 8, 14 },
			{ 40, 0, 7, 7, 3, 3 },
			{ 42, 47, 22, 12, 15, 21 },
			{ 0, 0, 2, 5, 4, 51 },
			{ 46, 59, 9, 6, 8, 14 },
			{ 30, 35, 34, 11, 21, 20 }
	};

	public final void release() {
		image = null;
		shadowImage = null;
		if (animation != null)
			animation.release();
		animation = null;
	}

	public final void setImages(Image img, Image shadowImg) {
		image = img;
		shadowImage = shadowImg;
	}

	public final int getSpeed() {
		return -speed;
	}

	public final void setState(int newState) {
		if (state == 6 && hitting) {
			hitting = true;
		} else {
			hitting = false;
		}

		if (newState == -99) {
			visible = false;
		} else {
			visible = true;
		}

		state = newState;
	}

	private void computeLayout(int speed1, int anchor, int shadow) {
		speed = speed1;
		int angle = -1 * (400 * speed1) >> 10;
		offsetY = 2 * (1110 * speed1 >> 10) * 75 / (600 * 128 + angle) - 6;
		anchorX = 2 * (50 * anchor) / (50 * 1024 + angle);
		offsetY = 80 * offsetY / 100;
		anchorX = 190 * anchorX / 100;
		shadowY = offsetY;
		offsetY -= shadow >> 10;
	}

	public final void place(int speed1, int anchor, int shadow, int screenAdjX, int screenAdjY) {
		computeLayout(speed1, anchor, shadow);
		screenX = 209 - (screenAdjX - anchorX);
		screenY = 205 - screenAdjY + offsetY;
	}

	public final void setScreenPos(int adjX, int adjY) {
		screenX = 209 - (adjX - anchorX);
		screenY = 205 - adjY + offsetY;
	}

	public final void drawShadow(Graphics g) {
		if (!visible)
			return;

		int srcX = frameBounds[state][0];
		int srcY = frameBounds[state][1];
		int regionW = frameBounds[state][2];
		int regionH = frameBounds[state][3];
		int offsetX = frameBounds[state][4];
		int offsetY1 = frameBounds[state][5];

		int clipX = screenX - offsetX;
		int clipY = screenY - offsetY1;

		if (state != 2) {
			clipY -= 40;
		}
		if (state == 6) {
			hitting = true;
		}
		g.setClip(0, 12, 240, 308 - (Main.game.activePlayerIndex > 0 ? 20 : 0));

		g.clipRect(clipX, clipY, regionW, regionH);
		if (g.getClipWidth() <= 0 || g.getClipHeight() <= 0)
			return;

		g.drawImage(shadowImage, clipX - srcX, clipY - srcY, 0);
	}

	public final void draw(Graphics g, DirectGraphics dg) {
		int absWidth = Main.abs(frameWidth);
		if (animation != null) {
			animation.drawWithImage(g, image, screenX, screenY, flipped, false, alpha, dg);
		} else {
			int deltaX;
			int deltaY;

			try {
				deltaX = screenX - drawX;
				deltaY = screenY - drawY;

				g.setClip(0, 12, 240, 308 - (Main.game.activePlayerIndex > 0 ? 20 : 0));

				g.clipRect(deltaX, deltaY, absWidth, frameHeight);
				if (g.getClipWidth() <= 0 || g.getClipHeight() <= 0)
					return;
				if (frameWidth < 0 || flipped) {
					g.drawRegion(image, regionX, regionY, absWidth, frameHeight, 2, deltaX, deltaY, 0);
				} else {
					g.drawImage(image, deltaX - regionX, deltaY - regionY, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void setAlpha(int alphaArg) {
		if (alphaArg < 0) {
			alphaArg = -alphaArg;
			flipped = true;
		}

		alpha = alphaArg;
	}

	public final void setRegion(int regionXArg, int regionYArg, int frameWidthArg, int frameHeightArg, int drawXArg,
			int drawYArg) {
		regionX = regionXArg;
		regionY = regionYArg;
		frameWidth = frameWidthArg;
		frameHeight = frameHeightArg;
		drawX = drawXArg;
		drawY = drawYArg;
	}
}

/*
 * Positions and draws one on-screen figure with an optional marker above it. computeLayout
 * projects world coordinates into screen offsets with integer fixed-point perspective; place or
 * setScreenPos then shift these by the camera. draw paints either through the attached LogoLayer
 * or by blitting a region of a sheet image given by setImages and setRegion. Both draw paths clip
 * to the area from y 12 down, 20 pixels shorter while the canvas bottom strip is showing.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.Main;

public final class Actor {

	public boolean hitting;
	public boolean mirrored;
	private boolean markerVisible = false;
	public int marker = 0;
	private int posX;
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
	private Image markerImage;
	private int frame;
	// 每行：源X、源Y、宽、高、X偏移、Y偏移
	private static final int[][] markerBounds = {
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
		markerImage = null;
		if (animation != null)
			animation.release();
		animation = null;
	}

	public final void setImages(Image img, Image markerImg) {
		image = img;
		markerImage = markerImg;
	}

	/**
	 * Depth falls as the world x stored by computeLayout grows.
	 */
	public final int getDepth() {
		return -posX;
	}

	public final void setMarker(int newMarker) {
		// hitting survives only when the current marker is already 6 and hitting was set; every
		// other call clears it. The value -99 hides the marker, so drawMarker never indexes
		// markerBounds with it.
		if (marker == 6 && hitting) {
			hitting = true;
		} else {
			hitting = false;
		}

		if (newMarker == -99) {
			markerVisible = false;
		} else {
			markerVisible = true;
		}

		marker = newMarker;
	}

	private void computeLayout(int x, int y, int z) {
		posX = x;
		// Shift binds looser than multiply, so this is (-400x)>>10, and a growing x shrinks both
		// divisors. Worked: x=0, y=1024, z=2048 gives offsetY -6 and anchorX 2, scaled to -4 and 3
		// (Java division truncates toward zero), so shadowY is -4 and the final offsetY is -6.
		int perspective = -1 * (400 * x) >> 10;
		offsetY = 2 * (1110 * x >> 10) * 75 / (600 * 128 + perspective) - 6;
		anchorX = 2 * (50 * y) / (50 * 1024 + perspective);
		offsetY = 80 * offsetY / 100;
		anchorX = 190 * anchorX / 100;
		// shadowY keeps the ground offset from before the height z lifts the figure.
		shadowY = offsetY;
		offsetY -= z >> 10;
	}

	public final void place(int x, int y, int z, int cameraX, int cameraY) {
		computeLayout(x, y, z);
		screenX = 209 - (cameraX - anchorX);
		screenY = 205 - cameraY + offsetY;
	}

	public final void setScreenPos(int cameraX, int cameraY) {
		screenX = 209 - (cameraX - anchorX);
		screenY = 205 - cameraY + offsetY;
	}

	public final void drawMarker(Graphics g) {
		if (!markerVisible)
			return;

		int srcX = markerBounds[marker][0];
		int srcY = markerBounds[marker][1];
		int regionW = markerBounds[marker][2];
		int regionH = markerBounds[marker][3];
		int offsetX = markerBounds[marker][4];
		int offsetY1 = markerBounds[marker][5];

		// The clip sits where the marker should appear and the whole sheet is drawn shifted by the
		// source corner, so only that row's sub-image shows. E.g. row 0 at screen (100,200) clips
		// 9x6 at (92,146) and draws the sheet at (55,87).
		int clipX = screenX - offsetX;
		int clipY = screenY - offsetY1;

		// Every marker except index 2 is raised 40 pixels.
		if (marker != 2) {
			clipY -= 40;
		}
		// Set before the clip test, so marker 6 sets hitting even when it is off screen.
		if (marker == 6) {
			hitting = true;
		}
		g.setClip(0, 12, 240, 308 - (Main.game.bottomStripTime > 0 ? 20 : 0));

		g.clipRect(clipX, clipY, regionW, regionH);
		if (g.getClipWidth() <= 0 || g.getClipHeight() <= 0)
			return;

		g.drawImage(markerImage, clipX - srcX, clipY - srcY, 0);
	}

	public final void draw(Graphics g, DirectGraphics dg) {
		int absWidth = Main.abs(frameWidth);
		if (animation != null) {
			animation.drawWithImage(g, image, screenX, screenY, mirrored, false, frame, dg);
		} else {
			int deltaX;
			int deltaY;

			try {
				deltaX = screenX - drawX;
				deltaY = screenY - drawY;

				g.setClip(0, 12, 240, 308 - (Main.game.bottomStripTime > 0 ? 20 : 0));

				g.clipRect(deltaX, deltaY, absWidth, frameHeight);
				if (g.getClipWidth() <= 0 || g.getClipHeight() <= 0)
					return;
				// A negative frameWidth or the mirrored flag draws through drawRegion with a
				// mirror transform; otherwise drawImage with clip and offset shows the same region
				// unflipped.
				if (frameWidth < 0 || mirrored) {
					g.drawRegion(image, regionX, regionY, absWidth, frameHeight, Sprite.TRANS_MIRROR, deltaX, deltaY, 0);
				} else {
					g.drawImage(image, deltaX - regionX, deltaY - regionY, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void setFrame(int frameArg) {
		// A negative frame sets mirrored and stores the magnitude; a non-negative one leaves
		// mirrored as it was.
		if (frameArg < 0) {
			frameArg = -frameArg;
			mirrored = true;
		}

		frame = frameArg;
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

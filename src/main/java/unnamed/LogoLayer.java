// Animation data: frames (regions of one image with their anchor offsets) and sequences of frames, read from /<name>.ani.
package unnamed;

import com.nokia.mid.ui.DirectGraphics;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/*
 * /<aniName>.ani, big-endian (DataInputStream):
 *   short frameCount; per frame: short x, y, width, height (its region in the image),
 *                                short dx, dy (where the region's top-left lies from the drawing point);
 *   short sequenceCount; per sequence: short length, then length shorts
 *                                (low 10 bits a frame index, upper 6 bits its duration; -1 ends).
 * The image is /<pngName>.png (none when pngName is null: the caller hands one in to drawWithImage).
 */
public final class LogoLayer {

	public short[][] sequences;
	private short[][] frames;
	private Image image;
	private String imageName;

	public final void load(String aniName, String pngName) throws Exception {
		// Resources are looked up by absolute path through String's class.
		InputStream in = "".getClass().getResourceAsStream("/" + aniName + ".ani");
		if (in == null)
			throw new IOException("/" + aniName + ".ani");
		DataInputStream data = new DataInputStream(in);
		try {
			// Counts are signed shorts, so a negative count throws while the arrays are being
			// made.
			int frameCount = data.readShort();
			frames = new short[frameCount][6];
			for (int i = 0; i < frameCount; i++) {
				for (int j = 0; j < 6; j++)
					frames[i][j] = data.readShort();
			}
			int sequenceCount = data.readShort();
			sequences = new short[sequenceCount][];
			for (int i = 0; i < sequenceCount; i++) {
				// Each sequence keeps all of its shorts, including a -1 end mark and the duration
				// bits.
				sequences[i] = new short[data.readShort()];
				for (int j = 0; j < sequences[i].length; j++)
					sequences[i][j] = data.readShort();
			}
		} finally {
			data.close();
		}
		imageName = pngName;
		loadImage();
	}

	/**
	 * A missing or unreadable image leaves image null. drawWithImage then retries the load on
	 * every draw until it succeeds.
	 */
	private void loadImage() {
		if (imageName == null)
			return;
		try {
			image = Image.createImage("/" + imageName + ".png");
		} catch (Exception e) {
			image = null;
		}
	}

	public final void draw(Graphics g, int x, int y, boolean mirrored, boolean flipped, int frame, DirectGraphics dg) {
		drawWithImage(g, image, x, y, mirrored, flipped, frame, dg);
	}

	// Draws frame (its low 10 bits) of img (or of the own image when img is null) at x, y;
	// mirrored turns it left-right and flipped upside down about that point.
	public final void drawWithImage(Graphics g, Image img, int x, int y, boolean mirrored, boolean flipped,
			int frame, DirectGraphics dg) {
		if (img == null) {
			if (image == null)
				loadImage();
			img = image;
		}
		// The duration bits are dropped. For example, 0x0C05 draws frame 5.
		frame &= 0x3FF;
		if (img == null || frames == null || frame >= frames.length)
			return;
		short[] f = frames[frame];
		int sx = f[0];
		int sy = f[1];
		int w = f[2];
		int h = f[3];
		// A region with a negative origin is never drawn.
		if (sx < 0 || sy < 0)
			return;
		// The region is clipped to the image. For example, sx 90 and width 20 in a 100-pixel image
		// draws 10 pixels.
		if (sx + w > img.getWidth())
			w = img.getWidth() - sx;
		if (sy + h > img.getHeight())
			h = img.getHeight() - sy;
		if (w <= 0 || h <= 0)
			return;
		// The offset is reflected about the drawing point. For example, dx 4 and w 10 mirrored
		// gives -14, so the region spans x-14..x-4 instead of x+4..x+14.
		int dx = mirrored ? -f[4] - w : f[4];
		int dy = flipped ? -f[5] - h : f[5];
		// Sprite's MIRROR_ROT180 is a top-to-bottom flip, so mirrored and flipped together make
		// ROT180.
		int transform = Sprite.TRANS_NONE;
		if (mirrored && flipped)
			transform = Sprite.TRANS_ROT180;
		else if (mirrored)
			transform = Sprite.TRANS_MIRROR;
		else if (flipped)
			transform = Sprite.TRANS_MIRROR_ROT180;
		g.drawRegion(img, sx, sy, w, h, transform, x + dx, y + dy, Graphics.TOP | Graphics.LEFT);
	}

	// Frees the image; the frames and sequences stay, since other holders (Actor, Player2, copies) share this layer,
	// and the image is loaded again when the layer is drawn after.
	public final void release() {
		image = null;
	}
}

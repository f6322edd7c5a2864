/*
 * Plays frame sequences from a LogoLayer shared through a static cache keyed by animation name.
 * setSequence picks a sequence, resets the counters and sums its duration. After that, nextFrame
 * steps through the sequence and wraps, while advanceFrame stops on the last frame; both set
 * finished at the end. An entry packs a frame index in its low 10 bits and a duration share in
 * bits 10 to 15, and -1 ends a list early.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Animation {

	public int count;
	public LogoLayer data;
	public int sequence;
	public boolean finished;
	public int frameStep;
	public int frame;
	public int duration;
	public int elapsed;
	public boolean mirrored;
	public boolean flipped;
	public boolean looping = true;
	public int prevSequence;
	public int offsetX;
	public int offsetY;
	private String key;
	private static Hashtable cache = new Hashtable();

	public Animation() {
	}

	public Animation(String name) {
		this(name, name);
	}

	/**
	 * Load errors are swallowed, so data may be null or may hold a LogoLayer whose load threw and
	 * which was never cached.
	 */
	public Animation(String aniName, String pngName) {
		count = 0;

		try {
			load(aniName, pngName);
		} catch (Exception e) {
		}
		sequence = 0;
	}

	/**
	 * Releases the LogoLayer even though copies or other Animations may share it, and drops the
	 * cache entry so the next load of that name builds a new one.
	 */
	public final void release() {
		if (data != null)
			data.release();
		data = null;
		if (key != null)
			cache.remove(key);
	}

	private void load(String aniName, String pngName) throws Exception {
		LogoLayer cached = (LogoLayer) cache.get(aniName);
		if (cached != null) {
			// On a cache miss with data already set, the existing data is kept and is not cached.
			data = cached;
		} else if (data == null) {
			data = new LogoLayer();
			data.load(aniName, pngName);
			cache.put(aniName, data);
		}
		key = aniName;
	}

	public final void setSequence(int seq, boolean force) {
		// Compares the signed id, so -3 matches sequence 3 playing mirrored; force restarts even
		// the same sequence.
		if (!force && (mirrored ? -sequence : sequence) == seq)
			return;

		if (seq < 0) {
			seq = -seq;
			mirrored = true;
		} else {
			mirrored = false;
		}
		prevSequence = sequence;
		sequence = seq;
		duration = elapsed = frame = frameStep = 0;
		finished = false;
		if (data == null || data.sequences == null || data.sequences[sequence] == null)
			return;
		frame = data.sequences[sequence][0];
		// Worked: an entry 0x0C05 gives frame 5 and adds 3 to duration.
		frame &= 0x3FF;
		for (int i = 0; i < data.sequences[sequence].length; i++) {

			int b = data.sequences[sequence][i];
			b &= 0xFFFF;
			b >>= 10;
			duration += b;
		}
	}

	public final void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	public final void nextFrame() {
		if (data == null || data.sequences == null || data.sequences[sequence] == null) {
			return;
		}
		frameStep++;
		// Past the end of the array or at a -1 entry, playback wraps to step 0.
		if (frameStep >= data.sequences[sequence].length || data.sequences[sequence][frameStep] == -1) {

			finished = true;
			frameStep = 0;
		}
		frame = data.sequences[sequence][frameStep];
	}

	public final boolean advanceFrame() {
		if (data == null || data.sequences == null || data.sequences[sequence] == null) {
			return false;
		}
		frameStep++;
		if (frameStep >= data.sequences[sequence].length || data.sequences[sequence][frameStep] == -1) {

			finished = true;
			// Steps back so frameStep stays on the last valid entry and the frame holds.
			frameStep--;
			return false;
		}
		frame = data.sequences[sequence][frameStep];
		elapsed = 0;
		return true;
	}

	public final void draw(Graphics g, int x, int y, DirectGraphics dg) {
		if (data != null) {
			data.draw(g, x, y, mirrored, flipped, frame, dg);

			// Resets the clip to the full 240x320 screen for later drawing.
			g.setClip(0, 0, 240, 320);

		}
	}

	public final void drawAtOffset(Graphics g, DirectGraphics dg) {
		draw(g, offsetX, offsetY, dg);
	}

	public final void drawWithImage(Graphics g, Image image, DirectGraphics dg) {
		if (data != null) {
			data.drawWithImage(g, image, offsetX, offsetY, mirrored, flipped, frame, dg);
		}
	}

	public final Animation copy() {
		Animation a = new Animation();
		a.count = count;
		// The copy shares the same LogoLayer and cache key.
		a.data = data;
		a.sequence = sequence;
		a.finished = finished;
		a.frameStep = frameStep;
		a.frame = frame;
		a.duration = duration;
		a.elapsed = elapsed;
		a.mirrored = mirrored;
		a.flipped = flipped;
		a.looping = looping;
		a.prevSequence = prevSequence;
		a.offsetX = offsetX;
		a.offsetY = offsetY;
		a.key = key;
		return a;
	}

	/**
	 * Releases every cached LogoLayer, including ones that Animations still reference, then
	 * empties the cache.
	 */
	public static void clearCache() {
		Enumeration en = cache.elements();
		while (en.hasMoreElements()) {
			((LogoLayer) en.nextElement()).release();
		}
		cache.clear();
		System.gc();
	}

}

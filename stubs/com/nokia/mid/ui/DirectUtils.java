/*
 * Stand-in for the Nokia UI API's DirectUtils (no registry serves it): getDirectGraphics
 * wraps a MIDP Graphics; flips are drawn for real with Graphics.drawRegion transforms.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {

	public static DirectGraphics getDirectGraphics(final Graphics g) {
		return new DirectGraphics() {
			public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
				// Rotation bits are ignored here, unlike Nokia's DirectGraphics, which also
				// rotates.
				int transform = Sprite.TRANS_NONE;
				boolean h = (manipulation & FLIP_HORIZONTAL) != 0;
				boolean v = (manipulation & FLIP_VERTICAL) != 0;
				if (h && v)
					transform = Sprite.TRANS_ROT180;
				else if (h)
					transform = Sprite.TRANS_MIRROR;
				else if (v)
					transform = Sprite.TRANS_MIRROR_ROT180;
				g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
			}
		};
	}
}

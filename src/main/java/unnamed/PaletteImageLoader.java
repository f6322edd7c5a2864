// Loads a PNG in other colours: its palette (PLTE) is replaced by the given RGB entries, as for each team's player art.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class PaletteImageLoader {

	private String path;
	private byte[] palette;
	private int count;
	private static int[] crcTable;

	// palette: count bytes, RGB triples in the order of the image's palette entries.
	public PaletteImageLoader(String path, byte[] palette, int count) {
		this.path = path;
		this.palette = palette;
		this.count = count;
	}

	// The image with its palette replaced; an image without a palette (a true-colour PNG) has its
	// colours, in the order they first appear, replaced by the palette entries. Null if it cannot be read.
	public final Image createImage() {
		try {
			byte[] png = readAll(path);
			if (png == null)
				return null;
			if (replacePalette(png))
				return Image.createImage(png, 0, png.length);
			return recolour(Image.createImage(png, 0, png.length));
		} catch (Exception e) {
			return null;
		}
	}

	public final void release() {
		palette = null;
	}

	private static byte[] readAll(String name) throws Exception {
		InputStream in = "".getClass().getResourceAsStream(name);
		if (in == null)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		try {
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
		} finally {
			in.close();
		}
		return out.toByteArray();
	}

	// Writes the palette into the PNG's PLTE chunk (as many entries as both hold) and fixes its CRC.
	private boolean replacePalette(byte[] png) {
		// The 8-byte PNG signature is skipped.
		int pos = 8;
		// Each chunk is laid out as length(4), type(4), data(length), CRC(4), so the next chunk
		// starts length + 12 bytes on.
		while (pos + 12 <= png.length) {
			int length = readInt(png, pos);
			if (png[pos + 4] == 'P' && png[pos + 5] == 'L' && png[pos + 6] == 'T' && png[pos + 7] == 'E') {
				// Only whole RGB triples are copied, up to what both palettes hold. For example, a
				// 48-byte PLTE with 30 given bytes replaces 10 entries, and the remaining 6
				// entries keep their colours.
				int n = Math.min(length, Math.min(count, palette.length)) / 3 * 3;
				System.arraycopy(palette, 0, png, pos + 8, n);
				// The CRC covers the type and data (length + 4 bytes) and is written directly
				// after the data.
				writeInt(png, pos + 8 + length, crc(png, pos + 4, length + 4));
				return true;
			}
			// PLTE must come before IDAT in a PNG, so reaching IDAT means the image has no
			// palette.
			if (png[pos + 4] == 'I' && png[pos + 5] == 'D' && png[pos + 6] == 'A' && png[pos + 7] == 'T')
				return false;
			pos += length + 12;
		}
		return false;
	}

	private Image recolour(Image source) {
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		source.getRGB(pixels, 0, w, 0, 0, w, h);
		int entries = Math.min(count, palette.length) / 3;
		int[] seen = new int[entries];
		int seenCount = 0;
		for (int i = 0; i < pixels.length; i++) {
			int alpha = pixels[i] & 0xFF000000;
			// Fully transparent pixels keep their value and do not use up a palette entry.
			if (alpha == 0)
				continue;
			int rgb = pixels[i] & 0xFFFFFF;
			int k = 0;
			while (k < seenCount && seen[k] != rgb)
				k++;
			if (k == seenCount) {
				// Once every entry has been given out, further new colours keep their original
				// value.
				if (seenCount == entries)
					continue;
				seen[seenCount++] = rgb;
			}
			// The pixel's alpha is kept and only the RGB is swapped.
			pixels[i] = alpha | (palette[k * 3] & 0xFF) << 16 | (palette[k * 3 + 1] & 0xFF) << 8
					| (palette[k * 3 + 2] & 0xFF);
		}
		return Image.createRGBImage(pixels, w, h, true);
	}

	private static int readInt(byte[] b, int pos) {
		return (b[pos] & 0xFF) << 24 | (b[pos + 1] & 0xFF) << 16 | (b[pos + 2] & 0xFF) << 8 | (b[pos + 3] & 0xFF);
	}

	private static void writeInt(byte[] b, int pos, int value) {
		b[pos] = (byte) (value >> 24);
		b[pos + 1] = (byte) (value >> 16);
		b[pos + 2] = (byte) (value >> 8);
		b[pos + 3] = (byte) value;
	}

	// CRC-32 of the PNG chunk type and data.
	private static int crc(byte[] b, int offset, int length) {
		// The table is built once, on first use, for the reflected polynomial 0xEDB88320 (the
		// CRC-32 that PNG uses).
		if (crcTable == null) {
			crcTable = new int[256];
			for (int n = 0; n < 256; n++) {
				int c = n;
				for (int k = 0; k < 8; k++)
					c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
				crcTable[n] = c;
			}
		}
		int c = 0xFFFFFFFF;
		for (int i = offset; i < offset + length; i++)
			c = crcTable[(c ^ b[i]) & 0xFF] ^ (c >>> 8);
		return c ^ 0xFFFFFFFF;
	}
}

/*
 * Boots the game as a MIDlet and drives it. startApp builds the GameCanvas once, shows it, seeds
 * the shared static state and starts a thread. That thread's run loop updates and repaints the
 * canvas about every 100 ms until exiting is set. The static fields are shared with the canvas, so
 * they are only meaningful after startApp has run. Small integer and resource-reading helpers live
 * here too.
 */
package main;

import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

public class Main extends MIDlet implements Runnable {

	// 游戏运行控制变量
	public static boolean exiting;
	public static boolean paused;
	public static Main instance;

	// 游戏画布对象
	public static GameCanvas game;
	// 随机数生成器
	public static Random random;
	public static short wins = 0;

	public static short winPoints = 0;
	public static short losses = 0;

	public static byte homeTeamId;
	public static byte awayTeamId;
	public static byte[] opponentEnergyCap;
	public static byte[] playerPower;
	public static byte[] playerSpeed;
	public static byte[] playerRange;
	public static byte[] playerTactic;
	public static byte[] playerRating;
	public static byte[] playerMinDefense;
	public static byte[] playerMaxDefense;
	public static byte slowMotionFlags;
	// bit 0: the pass hint is on screen
	public static int indicatorFlags;
	// matches played; the first ones show the pass hint more often
	public static int playCount;

	/**
	 * Allocates the 11-entry opponent table and seven 30-slot per-player tables; the shown code
	 * always returns true.
	 */
	private static boolean initArrays() {
		opponentEnergyCap = new byte[] { 100, 110, 90, 100, 80, 70, 110,
				80, 100, 60, 60 };

		playerPower = new byte[30];
		playerSpeed = new byte[30];
		playerRange = new byte[30];
		playerTactic = new byte[30];
		playerRating = new byte[30];
		playerMinDefense = new byte[30];
		playerMaxDefense = new byte[30];

		return true;
	}

	public final void startApp() {
		if (instance == null)
			instance = this;

		// Guarded so that a second startApp call creates neither a second canvas nor a second loop
		// thread.
		if (game == null) {
			game = new GameCanvas(this);

			Display.getDisplay(this).setCurrent(game);

			random = new Random();

			homeTeamId = 0;
			awayTeamId = 7;

			if (!initArrays())
				destroyApp(true);

			new Thread(this).start();
		}
	}

	public final void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	public final void pauseApp() {
	}

	// 牛顿迭代法求整数平方根
	public static int sqrt(int value) {
		int result = 1, prev = 0, prevPrev = 0;

		// Stops when the estimate repeats or returns to its value from two steps back, which ends
		// the two-value swing of integer Newton steps; e.g. 10 goes 1, 5, 3, 3 and returns 3,
		// while 3 goes 1, 2, 1 and returns 1.
		while (result != prev && result != prevPrev) {
			prevPrev = prev;
			prev = result;
			result = (value / result + result) / 2;
		}

		return result;
	}

	public static int abs(int value) {
		if (value < 0) {
			return -value;
		} else {
			return value;
		}
	}

	public static int randomNonNegative() {
		return abs(random.nextInt());
	}

	// 以大端双字节读取字符
	public static final String readResourceText(String path) {
		DataInputStream is = null;
		StringBuffer buffer;

		buffer = new StringBuffer();
		try {
			is = new DataInputStream("".getClass().getResourceAsStream(path));

			int b1, b2;

			// Each byte pair becomes one big-endian char, e.g. 0x00 then 0x41 gives 'A'; any
			// exception returns null instead of partial text.
			while ((b1 = is.read()) != -1) {
				b2 = is.read();

				b1 &= 0xFF;
				b1 <<= 8;
				b2 &= 0xFF;
				b1 |= b2;

				buffer.append((char) b1);
			}
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Exception e1) {
			}
			is = null;
		}

		return buffer.toString();
	}

	public static final int readResourceBytes(String path, byte[] data, int offset, int length) {
		DataInputStream is;
		int b;

		is = null;
		try {
			is = new DataInputStream("".getClass().getResourceAsStream(path));

			// Returns 0 when all length bytes arrive, 1 when the stream ends first (bytes already
			// copied stay in data), and -1 on any exception.
			for (int i = offset; i < offset + length; i++) {
				if ((b = is.read()) != -1)
					data[i] = (byte) b;
				else
					return 1;
			}
		} catch (Exception e) {
			return -1;
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Exception e1) {
			}
			is = null;
		}

		return 0;
	}

	public final void run() {
		long elapsed;

		// Any exception, including one from updateFrame, leaves the loop and closes the app just
		// as exiting does.
		try {
			while (!exiting) {
				elapsed = System.currentTimeMillis();

				if (!paused) {
					game.updateFrame();

					game.repaint();
					game.serviceRepaints();
				}

				elapsed = System.currentTimeMillis() - elapsed;

				// Pads each pass to 100 ms: a frame taking 30 ms sleeps 70, one over 100 ms starts
				// the next pass at once.
				if (elapsed < 100L)
					Thread.sleep(100L - elapsed);
			}
		} catch (Exception e) {
		}

		destroyApp(true);
	}

}

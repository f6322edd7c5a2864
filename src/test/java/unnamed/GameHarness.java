package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Starts main.Main in MicroEmulator's headless host (its own MIDlet class loader serving target/classes, as
 * the emulator runs it),
 * presses keys as a player does and reads the game's state back by reflection.
 */
public final class GameHarness {

	public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

	private static Class canvas;

	private GameHarness() {
	}

	/** Starts the game once per test JVM (surefire forks one JVM per test class). */
	public static synchronized void start() throws Exception {
		if (canvas != null)
			return;
		Thread host = new Thread(new Runnable() {
			public void run() {
				org.microemu.app.Headless.main(new String[] { "--appclasspath",
						new java.io.File("target/classes").getAbsolutePath(), "main.Main" });
			}
		});
		host.setDaemon(true);
		host.start();
		long end = System.currentTimeMillis() + 20000;
		while (MIDletBridge.getCurrentMIDlet() == null || gameField("game") == null) {
			if (System.currentTimeMillis() > end)
				throw new IllegalStateException("the MIDlet did not start");
			Thread.sleep(50);
		}
		canvas = midlet().getClass().getClassLoader().loadClass("unnamed.GameCanvas");
	}

	public static MIDlet midlet() {
		return MIDletBridge.getCurrentMIDlet();
	}

	private static Object gameField(String name) throws Exception {
		MIDlet m = midlet();
		if (m == null)
			return null;
		Field f = m.getClass().getField(name);
		return f.get(null);
	}

	/** A static field of main.Main. */
	public static Object main(String name) throws Exception {
		return gameField(name);
	}

	/** A field of GameCanvas (static or of the running instance). */
	public static Object get(String name) throws Exception {
		Field f = canvas.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(gameField("game"));
	}

	public static void set(String name, Object value) throws Exception {
		Field f = canvas.getDeclaredField(name);
		f.setAccessible(true);
		f.set(gameField("game"), value);
	}

	public static Object call(String name, Class[] types, Object[] args) throws Exception {
		Method m = canvas.getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m.invoke(gameField("game"), args);
	}

	public static int view() throws Exception {
		return ((Integer) get("viewState")).intValue();
	}

	public static int subView() throws Exception {
		return ((Integer) get("subViewId")).intValue();
	}

	/** Presses and releases a key the way the device sends it, then lets a few frames run. */
	public static void press(int keyCode) throws Exception {
		DisplayAccess d;
		while ((d = MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess()) == null)
			Thread.sleep(50);
		d.keyPressed(keyCode);
		Thread.sleep(150);
		d.keyReleased(keyCode);
		Thread.sleep(250);
	}

	/** Waits until the game shows the view, failing after the timeout. */
	public static void waitView(int view, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (view() != view) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("expected view " + view + " but the game shows " + view());
			Thread.sleep(50);
		}
	}

	/** From the start: logo, music question (answered "no"), intro, to the main menu. */
	public static void toMainMenu() throws Exception {
		start();
		waitView(1, 15000);
		press(RIGHT_SOFT);
		waitView(3, 30000);
		while (((Boolean) get("animationQueued")).booleanValue())
			Thread.sleep(50);
	}
}

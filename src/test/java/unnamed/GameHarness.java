package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.Predicate;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Starts main.Main in MicroEmulator's headless host (its own MIDlet class loader serving target/classes, as
 * the emulator runs it),
 * presses keys as a player does and reads the game's state back by reflection.
 */
public final class GameHarness {

	/**
	 * These are the key codes MicroEmulator sends for the soft keys, arrows and fire.
	 */
	public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

	/**
	 * This is GameCanvas as loaded by the MIDlet's class loader. The same name from the test's
	 * loader would be a different class, and its fields would not fit the running game.
	 */
	private static Class canvas;

	private GameHarness() {
	}

	/** Starts the game once per test JVM (surefire forks one JVM per test class). */
	public static synchronized void start() throws Exception {
		// Later calls in the same JVM return here, so the record store mode fixed by the first
		// start stays.
		if (canvas != null)
			return;
		Thread host = new Thread(new Runnable() {
			public void run() {
				// rms is read when the thread runs, after startWithStoreIn has set it.
				org.microemu.app.Headless.main(new String[] { "--rms", rms, "--appclasspath",
						new java.io.File("target/classes").getAbsolutePath(), "main.Main" });
			}
		});
		// A daemon thread lets the JVM end when the tests finish, even though the emulator keeps
		// running.
		host.setDaemon(true);
		host.start();
		long end = System.currentTimeMillis() + 20000;
		// The wait is for both the MIDlet and Main.game, since fields are read through game.
		while (MIDletBridge.getCurrentMIDlet() == null || gameField("game") == null) {
			if (System.currentTimeMillis() > end)
				throw new IllegalStateException("the MIDlet did not start");
			Thread.sleep(50);
		}
		canvas = midlet().getClass().getClassLoader().loadClass("unnamed.GameCanvas");
	}

	/**
	 * With "memory", the record stores last only as long as this JVM.
	 */
	private static String rms = "memory";

	/** Starts the game with its record stores in files under home/.microemulator, so that they outlive a restart. */
	public static void startWithStoreIn(java.io.File home) throws Exception {
		// user.home must be set before the emulator first starts. After a start() in the same JVM
		// this has no effect.
		System.setProperty("user.home", home.getAbsolutePath());
		rms = "file";
		start();
	}

	/** Waits for the game's InputForm, types text into it and confirms; returns what the display shows then. */
	public static Object enterText(String text) throws Exception {
		javax.microedition.lcdui.Display display = javax.microedition.lcdui.Display.getDisplay(midlet());
		long end = System.currentTimeMillis() + 15000;
		Object form;
		while ((form = display.getCurrent()) == null || !form.getClass().getName().equals("unnamed.InputForm")) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("no InputForm shows");
			// Dismissing the Alert brings the form back so the text can be entered again.
			if (form instanceof javax.microedition.lcdui.Alert) // the form's refusal: its OK closes it
				MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess().commandAction(
						javax.microedition.lcdui.Alert.DISMISS_COMMAND, (javax.microedition.lcdui.Displayable) form);
			Thread.sleep(50);
		}
		Class c = form.getClass();
		((javax.microedition.lcdui.TextField) c.getField("textField").get(form)).setString(text);
		c.getMethod("commandAction", new Class[] { javax.microedition.lcdui.Command.class,
				javax.microedition.lcdui.Displayable.class }).invoke(form, new Object[] { c.getField("okCommand").get(form), form });
		// The pause gives the game time to react before the display is read.
		Thread.sleep(300);
		return display.getCurrent();
	}

	public static MIDlet midlet() {
		return MIDletBridge.getCurrentMIDlet();
	}

	private static Object gameField(String name) throws Exception {
		MIDlet m = midlet();
		if (m == null)
			return null;
		// Only public static fields of Main are read, so the instance argument is null.
		Field f = m.getClass().getField(name);
		return f.get(null);
	}

	/** A static field of main.Main. */
	public static Object main(String name) throws Exception {
		return gameField(name);
	}

	/** A field of GameCanvas (static or of the running instance). */
	public static Object get(String name) throws Exception {
		// getDeclaredField finds only fields declared in GameCanvas itself, private ones included.
		// For static fields, the instance is ignored.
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

	/**
	 * Presses and releases a key the way the device sends it, waits until the display's event thread has handled
	 * both, then lets a few frames run.
	 */
	public static void press(int keyCode) throws Exception {
		DisplayAccess d;
		while ((d = MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess()) == null)
			Thread.sleep(50);
		d.keyPressed(keyCode);
		// The key is held for 150 ms, as a real press would be, between the down and up events.
		Thread.sleep(150);
		d.keyReleased(keyCode);
		keysHandled();
		Thread.sleep(250);
	}

	/** Waits until no queued animation runs and no message box is open. */
	public static void idle() throws Exception {
		Thread.sleep(200);
		// A dialogType above 0 means a message box is open.
		while (((Boolean) get("animationQueued")).booleanValue() || ((Integer) get("dialogType")).intValue() > 0)
			Thread.sleep(50);
	}

	/** Waits for the view, then until the game is idle. */
	public static void await(int view) throws Exception {
		waitView(view, 20000);
		idle();
	}

	/** Presses a key, then waits until the game is idle. */
	public static void pressIdle(int keyCode) throws Exception {
		press(keyCode);
		idle();
	}

	/** Waits until the game shows the view, failing after the timeout. */
	public static void waitView(int view, long millis) throws Exception {
		waitField("viewState", state -> ((Integer) state).intValue() == view, "expected view " + view, millis);
	}

	/** Waits until the game shows the sub-view (subViewId) of its view, failing after the timeout. */
	public static void waitSub(int sub, long millis) throws Exception {
		waitField("subViewId", id -> ((Integer) id).intValue() == sub, "expected sub-view " + sub, millis);
	}

	/**
	 * In the main menu: moves the cursor down to the entry and confirms it with the left soft key. Each key waits
	 * for the game: it is pressed once a whole frame has run idle (the menu refuses keys while an animation is
	 * queued or a message is up), and the next is chosen once the display has handled it (press).
	 */
	public static void chooseMenuEntry(int entry) throws Exception {
		int key;
		do {
			idleFrame();
			// The next key is chosen from the cursor read after the last press had its effect.
			press(key = ((Number) get("menuSelection")).intValue() != entry ? DOWN : LEFT_SOFT);
		} while (key == DOWN);
	}

	/** Waits until a frame of the game (frameCount) has ended with no queued animation and no message box. */
	private static void idleFrame() throws Exception {
		Object frame = null;
		for (;;) {
			Object now = get("frameCount");
			// An animation or message resets the wait, so the method returns only after frameCount
			// changes while the game stays idle.
			if (((Boolean) get("animationQueued")).booleanValue() || get("dialogText") != null)
				frame = null;
			else if (frame == null)
				frame = now;
			else if (!frame.equals(now))
				return;
			Thread.sleep(20);
		}
	}

	/** Waits until the display's event thread has handled the keys pressed so far (its serial calls follow them). */
	private static void keysHandled() throws Exception {
		final Object done = new Object();
		synchronized (done) {
			// callSerially runs after the key events already queued. The lock is held until wait()
			// releases it, so the notify cannot come before the wait.
			javax.microedition.lcdui.Display.getDisplay(midlet()).callSerially(() -> {
				synchronized (done) {
					done.notify();
				}
			});
			// After 20 s the wait returns without an error.
			done.wait(20000);
		}
	}

	/**
	 * Waits until the game's field holds a value that passes the check (changeView sets viewState first and the
	 * new view's fields after it), failing with the message after the timeout; returns the value.
	 */
	public static Object waitField(String name, Predicate<Object> check, String message, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		Object value;
		// The value is read before the check, so the failure message shows the last value seen.
		while (!check.test(value = get(name))) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError(message + ": " + name + " holds " + value);
			Thread.sleep(20);
		}
		return value;
	}

	/** Waits until the game's message box shows the text. */
	public static void waitDialog(String text, long millis) throws Exception {
		waitField("dialogText", text::equals, "expected the message \"" + text + "\"", millis);
	}

	/** From the start: logo, music question (answered "no"), intro, to the main menu, idle. */
	public static void toMainMenu() throws Exception {
		start();
		// View 1 is the music question, and the right soft key answers "no"; the intro may then
		// take up to 30 s.
		waitView(1, 15000);
		press(RIGHT_SOFT);
		waitView(3, 30000);
		idleFrame(); // the view is set before the menu has loaded and queued its opening animation
	}
}

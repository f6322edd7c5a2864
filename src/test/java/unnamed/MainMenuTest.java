package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 2: the main menu's eight entries: the cursor moves with up/down and wraps at both ends; an entry is confirmed
 * with '5', fire or the left soft key (the key codes keyMask maps to 64, 131072 and 262144), the right soft key goes
 * back to the menu.
 */
public class MainMenuTest {

	/**
	 * Waits until no animation is queued. The first 150 ms give a key press time to queue one, so
	 * a read does not see the state from before the press.
	 */
	static void idle() throws Exception {
		Thread.sleep(150);
		while (((Boolean) GameHarness.get("animationQueued")).booleanValue())
			Thread.sleep(50);
	}

	static int cursor() throws Exception {
		return ((Number) GameHarness.get("menuSelection")).intValue();
	}

	static void pressIdle(int key) throws Exception {
		GameHarness.press(key);
		idle();
	}

	@Test
	public void cursorWrapsAndEachConfirmKeyOpensItsEntry() throws Exception {
		GameHarness.toMainMenu();
		// The menu opens on entry 0.
		assertEquals(0, cursor());
		pressIdle(GameHarness.UP);
		assertEquals("up from the first entry wraps to exit", 7, cursor());
		pressIdle(GameHarness.DOWN);
		assertEquals("down from the last entry wraps to the first", 0, cursor());
		// Three downs from entry 0 reach entry 3, help.
		for (int i = 0; i < 3; i++)
			pressIdle(GameHarness.DOWN);
		assertEquals(3, cursor());

		pressIdle('5'); // help
		GameHarness.waitView(8, 5000);
		pressIdle(GameHarness.RIGHT_SOFT);
		GameHarness.waitView(3, 5000);
		idle();
		assertEquals("the cursor stays where it was", 3, cursor());

		// One down from entry 3 reaches entry 4, about.
		pressIdle(GameHarness.DOWN);
		pressIdle(GameHarness.FIRE); // about
		GameHarness.waitView(9, 5000);
		pressIdle(GameHarness.RIGHT_SOFT);
		GameHarness.waitView(3, 5000);
		idle();

		// Three downs from entry 4 reach entry 7, the last entry.
		pressIdle(GameHarness.DOWN);
		pressIdle(GameHarness.DOWN);
		pressIdle(GameHarness.DOWN);
		assertEquals(7, cursor());
		pressIdle(GameHarness.LEFT_SOFT); // exit question
		GameHarness.waitView(10, 5000);
		pressIdle(GameHarness.RIGHT_SOFT);
		GameHarness.waitView(3, 5000);
	}
}

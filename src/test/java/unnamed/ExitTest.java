/*
 * Checks both answers to the exit question: "no" returns to the menu with Main's exiting flag
 * still false, while "yes" sets that flag and the game then stops being the current MIDlet within
 * five seconds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 14: the exit entry asks (view 10); "no" (right soft) goes back to the menu, "yes" (left soft) ends the MIDlet. */
public class ExitTest {

	@Test
	public void noReturnsToTheMenuYesEndsTheMidlet() throws Exception {
		GameHarness.toMainMenu();
		GameHarness.chooseMenuEntry(7);
		GameHarness.waitView(10, 5000);
		// Polled, since changeView sets viewState before the new page's text.
		GameHarness.waitField("pageText", "是否退出游戏？"::equals, "the exit question", 5000);
		GameHarness.press(GameHarness.RIGHT_SOFT);
		GameHarness.waitView(3, 5000);
		assertEquals(Boolean.FALSE, GameHarness.main("exiting"));

		GameHarness.chooseMenuEntry(7);
		GameHarness.waitView(10, 5000);
		Object game = GameHarness.midlet();
		GameHarness.press(GameHarness.LEFT_SOFT);
		assertTrue("the game loop is told to end", game.getClass().getField("exiting").getBoolean(null));
		long end = System.currentTimeMillis() + 5000;
		// Waits up to 5000 ms; the next assertion fails if the game is still current.
		while (MIDletBridge.getCurrentMIDlet() == game && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertTrue("the loop ended and destroyApp called notifyDestroyed", MIDletBridge.getCurrentMIDlet() != game);
	}
}

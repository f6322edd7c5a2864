package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 1: the MIDlet starts, shows the logo, asks about music, plays the intro and opens the main menu. */
public class StartTest {

	@Test
	public void logoMusicQuestionIntroMainMenu() throws Exception {
		GameHarness.start();
		assertEquals(0, GameHarness.view());
		GameHarness.waitView(1, 15000);
		// View 0 is the logo; view 1 is waited for before the right soft key is pressed.
		GameHarness.press(GameHarness.RIGHT_SOFT);
		// The intro plays before the main menu (view 3), hence the longer wait.
		GameHarness.waitView(3, 30000);
	}
}

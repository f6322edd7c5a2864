package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

/**
 * Job 3: a new career from the main menu: the name (InputForm: a name of the wrong length is refused with an Alert),
 * team select (15), bracket (17), then the cheer dance (5), team info (19), picking three players (18) and the match
 * (11 sub 6 -> 6). With a save present, the overwrite question (16) comes first: "no" back to the menu, "yes" anew.
 */
public class CareerTest {

	@Test
	public void newCareerToTheMatchAndTheOverwriteQuestion() throws Exception {
		GameHarness.toMainMenu();
		GameHarness.idle();
		GameHarness.press(GameHarness.FIRE); // entry 0: new career (the name entry holds the game until it closes)
		GameHarness.waitView(15, 10000);
		// A one-letter name is refused and the view stays at team select.
		assertTrue("a one-letter name is refused", GameHarness.enterText("A") instanceof Alert);
		assertEquals(15, GameHarness.view());
		// The name is compared only if the game's canvas is shown again after confirming;
		// otherwise null is compared and the assert fails.
		assertEquals("AB", GameHarness.enterText("AB").getClass().getName().equals("unnamed.GameCanvas") ? GameHarness.get("playerName") : null);
		GameHarness.idle();
		// Team select starts at team 9, and RIGHT wraps it round to 0.
		GameHarness.pressIdle(GameHarness.RIGHT); // team 9 -> 0
		GameHarness.pressIdle(GameHarness.FIRE);
		GameHarness.await(17);
		assertEquals(0, ((Byte) GameHarness.get("userTeamId")).byteValue());

		// a save is present now: the overwrite question, "no" back to the menu
		GameHarness.pressIdle(GameHarness.RIGHT_SOFT);
		GameHarness.await(3);
		GameHarness.pressIdle(GameHarness.FIRE);
		GameHarness.await(16);
		GameHarness.pressIdle(GameHarness.RIGHT_SOFT);
		GameHarness.await(3);
		// "yes": a new career again
		GameHarness.pressIdle(GameHarness.FIRE);
		GameHarness.await(16);
		// Only press here, not pressIdle, because the name entry holds the game until it closes.
		GameHarness.press(GameHarness.LEFT_SOFT);
		GameHarness.waitView(15, 10000);
		GameHarness.enterText("CD");
		GameHarness.idle();
		GameHarness.pressIdle(GameHarness.FIRE);
		GameHarness.await(17);
		assertEquals("CD", GameHarness.get("playerName"));
		// Without RIGHT, the new career keeps the starting team 9.
		assertEquals(9, ((Byte) GameHarness.get("userTeamId")).byteValue());

		// the bracket starts the round: the cheer dance first (its tutorial, then the dance, cut short here)
		GameHarness.pressIdle(GameHarness.FIRE);
		GameHarness.await(5);
		GameHarness.idle();
		GameHarness.pressIdle(GameHarness.RIGHT_SOFT);
		// The song's end is set only after the intro, so the dance runs its normal close.
		while (!((Boolean) GameHarness.get("introDone")).booleanValue())
			Thread.sleep(50);
		// Setting the end time to now cuts the dance short.
		GameHarness.set("songEndTime", new Long(System.currentTimeMillis())); // the song ends now
		GameHarness.await(19);
		GameHarness.pressIdle(GameHarness.FIRE);
		GameHarness.await(18);
		GameHarness.idle();
		// Three players are picked: FIRE, DOWN, FIRE, DOWN, FIRE.
		GameHarness.pressIdle(GameHarness.FIRE);
		GameHarness.pressIdle(GameHarness.DOWN);
		GameHarness.pressIdle(GameHarness.FIRE);
		GameHarness.pressIdle(GameHarness.DOWN);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitView(11, 10000);
		assertEquals(6, GameHarness.subView());
		GameHarness.waitView(6, 20000);
	}
}

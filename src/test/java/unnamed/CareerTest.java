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

	private static void idle() throws Exception {
		Thread.sleep(200);
		while (((Boolean) GameHarness.get("animationQueued")).booleanValue()
				|| ((Integer) GameHarness.get("dialogType")).intValue() > 0) // a message closes by itself after 4 s
			Thread.sleep(50);
	}

	private static void await(int view) throws Exception {
		GameHarness.waitView(view, 20000);
		idle();
	}

	private static void pressIdle(int key) throws Exception {
		GameHarness.press(key);
		idle();
	}

	@Test
	public void newCareerToTheMatchAndTheOverwriteQuestion() throws Exception {
		GameHarness.toMainMenu();
		idle();
		GameHarness.press(GameHarness.FIRE); // entry 0: new career (the name entry holds the game until it closes)
		GameHarness.waitView(15, 10000);
		assertTrue("a one-letter name is refused", GameHarness.enterText("A") instanceof Alert);
		assertEquals(15, GameHarness.view());
		assertEquals("AB", GameHarness.enterText("AB").getClass().getName().equals("unnamed.GameCanvas") ? GameHarness.get("playerName") : null);
		idle();
		pressIdle(GameHarness.RIGHT); // team 9 -> 0
		pressIdle(GameHarness.FIRE);
		await(17);
		assertEquals(0, ((Byte) GameHarness.get("ballState")).byteValue());

		// a save is present now: the overwrite question, "no" back to the menu
		pressIdle(GameHarness.RIGHT_SOFT);
		await(3);
		pressIdle(GameHarness.FIRE);
		await(16);
		pressIdle(GameHarness.RIGHT_SOFT);
		await(3);
		// "yes": a new career again
		pressIdle(GameHarness.FIRE);
		await(16);
		GameHarness.press(GameHarness.LEFT_SOFT);
		GameHarness.waitView(15, 10000);
		GameHarness.enterText("CD");
		idle();
		pressIdle(GameHarness.FIRE);
		await(17);
		assertEquals("CD", GameHarness.get("playerName"));
		assertEquals(9, ((Byte) GameHarness.get("ballState")).byteValue());

		// the bracket starts the round: the cheer dance first (its tutorial, then the dance, cut short here)
		pressIdle(GameHarness.FIRE);
		await(5);
		idle();
		pressIdle(GameHarness.RIGHT_SOFT);
		while (!((Boolean) GameHarness.get("introDone")).booleanValue())
			Thread.sleep(50);
		GameHarness.set("elapsedB", new Long(System.currentTimeMillis())); // the song ends now
		await(19);
		pressIdle(GameHarness.FIRE);
		await(18);
		idle();
		pressIdle(GameHarness.FIRE);
		pressIdle(GameHarness.DOWN);
		pressIdle(GameHarness.FIRE);
		pressIdle(GameHarness.DOWN);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitView(11, 10000);
		assertEquals(6, GameHarness.subView());
		GameHarness.waitView(6, 20000);
	}
}

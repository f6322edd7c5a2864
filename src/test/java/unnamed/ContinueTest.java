package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 4: "continue" (menu entry 1) reads the career's counters back from the record store: to the bracket (17) while
 * rounds remain, to the all-cleared question (21) once five rounds are won; there "yes" starts a new career.
 */
public class ContinueTest {

	private static void continueFromMenu() throws Exception {
		// The cursor is read again before every press, so the loop stops exactly on entry 1.
		while (((Byte) GameHarness.get("menuSelection")).byteValue() != 1) // the cursor to entry 1
			GameHarness.pressIdle(GameHarness.DOWN);
		GameHarness.pressIdle(GameHarness.FIRE);
	}

	@Test
	public void continueToTheBracketOrToAllCleared() throws Exception {
		GameHarness.toMainMenu();
		GameHarness.idle();
		GameHarness.press(GameHarness.FIRE); // new career
		GameHarness.waitView(15, 10000);
		GameHarness.enterText("AB");
		GameHarness.idle();
		GameHarness.pressIdle(GameHarness.FIRE);
		GameHarness.await(17);
		GameHarness.pressIdle(GameHarness.RIGHT_SOFT);
		GameHarness.await(3);
		// Stage 4 is set only in memory, so reading 0 back shows that continue loads the stored
		// round.
		GameHarness.set("careerStage", new Byte((byte) 4));
		continueFromMenu();
		GameHarness.await(17);
		assertEquals("the saved round is read back", 0, ((Byte) GameHarness.get("careerStage")).byteValue());
		assertEquals("the opponents left are read back once", 9, ((java.util.Vector) GameHarness.get("opponentPool")).size());

		// five rounds won (set here), saved when the round's dance starts; back to the menu after the dance
		GameHarness.set("careerStage", new Byte((byte) 5));
		GameHarness.pressIdle(GameHarness.FIRE);
		GameHarness.await(5);
		GameHarness.pressIdle(GameHarness.RIGHT_SOFT);
		while (!((Boolean) GameHarness.get("introDone")).booleanValue())
			Thread.sleep(50);
		GameHarness.set("songEndTime", new Long(System.currentTimeMillis()));
		GameHarness.await(19);
		GameHarness.pressIdle(GameHarness.RIGHT_SOFT);
		GameHarness.await(3);
		// Clearing the stage in memory means that reaching view 21 can only come from the stored
		// 5.
		GameHarness.set("careerStage", new Byte((byte) 0));
		continueFromMenu();
		GameHarness.await(21);
		assertEquals(5, ((Byte) GameHarness.get("careerStage")).byteValue());
		GameHarness.press(GameHarness.LEFT_SOFT); // start again: a new career's name entry
		GameHarness.waitView(15, 10000);
	}
}

package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 4: "continue" (menu entry 1) reads the career's counters back from the record store: to the bracket (17) while
 * rounds remain, to the all-cleared question (21) once five rounds are won; there "yes" starts a new career.
 */
public class ContinueTest {

	private static void idle() throws Exception {
		Thread.sleep(200);
		while (((Boolean) GameHarness.get("animationQueued")).booleanValue()
				|| ((Integer) GameHarness.get("dialogType")).intValue() > 0)
			Thread.sleep(50);
	}

	private static void await(int view) throws Exception {
		GameHarness.waitView(view, 20000);
		idle();
	}

	private static void press(int key) throws Exception {
		GameHarness.press(key);
		idle();
	}

	private static void continueFromMenu() throws Exception {
		while (((Byte) GameHarness.get("menuSelection")).byteValue() != 1) // the cursor to entry 1
			press(GameHarness.DOWN);
		press(GameHarness.FIRE);
	}

	@Test
	public void continueToTheBracketOrToAllCleared() throws Exception {
		GameHarness.toMainMenu();
		idle();
		GameHarness.press(GameHarness.FIRE); // new career
		GameHarness.waitView(15, 10000);
		GameHarness.enterText("AB");
		idle();
		press(GameHarness.FIRE);
		await(17);
		press(GameHarness.RIGHT_SOFT);
		await(3);
		GameHarness.set("counterState", new Byte((byte) 4));
		continueFromMenu();
		await(17);
		assertEquals("the saved round is read back", 0, ((Byte) GameHarness.get("counterState")).byteValue());

		// five rounds won (set here), saved when the round's dance starts; back to the menu after the dance
		GameHarness.set("counterState", new Byte((byte) 5));
		press(GameHarness.FIRE);
		await(5);
		press(GameHarness.RIGHT_SOFT);
		while (!((Boolean) GameHarness.get("introDone")).booleanValue())
			Thread.sleep(50);
		GameHarness.set("elapsedB", new Long(System.currentTimeMillis()));
		await(19);
		press(GameHarness.RIGHT_SOFT);
		await(3);
		GameHarness.set("counterState", new Byte((byte) 0));
		continueFromMenu();
		await(21);
		assertEquals(5, ((Byte) GameHarness.get("counterState")).byteValue());
		GameHarness.press(GameHarness.LEFT_SOFT); // start again: a new career's name entry
		GameHarness.waitView(15, 10000);
	}
}

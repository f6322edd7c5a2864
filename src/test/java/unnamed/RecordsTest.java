package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 13: after the cheer dance of a career round the team info (view 19) shows the career's records; the left soft
 * key opens the pick of three players (view 18, shared with view 20): up/down move the cursor and scroll the list,
 * fire picks (a player picked already is refused), the right soft key goes back to the menu. Both views draw.
 */
public class RecordsTest {

	static int num(String field) throws Exception {
		return ((Number) GameHarness.get(field)).intValue();
	}

	/**
	 * Waits up to 20 s for the view, then for its animations to end.
	 */
	static void await(int view) throws Exception {
		GameHarness.waitView(view, 20000);
		MainMenuTest.idle();
	}

	@Test
	public void teamInfoThenPlayerPickDrawAndGoBack() throws Exception {
		GameHarness.toMainMenu();
		GameHarness.chooseMenuEntry(0);
		GameHarness.waitView(15, 10000);
		GameHarness.enterText("AB");
		MainMenuTest.idle();
		GameHarness.press(GameHarness.FIRE);
		await(17);
		GameHarness.press(GameHarness.FIRE);
		await(5);
		GameHarness.press(GameHarness.RIGHT_SOFT); // past the dance's tutorial
		while (!((Boolean) GameHarness.get("introDone")).booleanValue())
			Thread.sleep(50);
		// Setting songEndTime to now ends the song, and the game moves on to view 19.
		GameHarness.set("songEndTime", new Long(System.currentTimeMillis())); // the song ends now
		await(19);
		HelpAboutTest.paint();

		GameHarness.press(GameHarness.LEFT_SOFT);
		await(18);
		HelpAboutTest.paint();
		// The cursor stops at row 2, so the third press scrolls the list top from 0 to 1.
		for (int i = 0; i < 3; i++)
			GameHarness.press(GameHarness.DOWN);
		assertEquals("the cursor stops at the third row", 2, num("pickCursorRow"));
		assertEquals("and the list scrolls by one", 1, num("pickListTop"));
		// The second FIRE on the same player is refused, so the count stays 1.
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE);
		assertEquals("player 3 is picked once", 1, num("pickedCount"));
		// UP moves to row 1, a different player, so the pick counts.
		GameHarness.press(GameHarness.UP);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(2, num("pickedCount"));
		HelpAboutTest.paint(); // two faces in the picked slots, the cursor frame on row 1
		GameHarness.press(GameHarness.RIGHT_SOFT);
		await(3);
	}
}

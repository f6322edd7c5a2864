package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Job 10: main menu entry 5 (points). With no points its message; with points the phone number entry, the score
 * upload to the score server (the stand-in) and the ranking (view 12): the rank and the list in score order;
 * with the server gone the network failure message, and the game goes back to the menu and runs on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PointsTest {

	/**
	 * One server serves all three tests. The method order matters: a_ needs no points yet, and c_
	 * stops the server, so it runs last.
	 */
	private static StandInServer server;

	@BeforeClass
	public static void startServerAndGame() throws Exception {
		// The server starts before the game so its proxy properties are in place when the game
		// first connects.
		server = new StandInServer();
		GameHarness.toMainMenu();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	/** Uploads the points with the phone number and waits for the ranking view. */
	private static void upload(int points, String phone) throws Exception {
		// The points are set directly instead of being earned in a match.
		GameHarness.set("totalPoints", Integer.valueOf(points));
		GameHarness.chooseMenuEntry(5);
		GameHarness.waitView(12, 5000);
		GameHarness.enterText(phone);
	}

	private static void backToMenu() throws Exception {
		GameHarness.press(GameHarness.RIGHT_SOFT);
		GameHarness.waitView(3, 5000);
	}

	@Test
	public void a_withNoPointsTheMenuShowsItsMessage() throws Exception {
		GameHarness.chooseMenuEntry(5);
		GameHarness.waitDialog("对不起，您目前没有积分", 5000);
		Thread.sleep(1000);
		assertEquals("the message stays up to be read", "对不起，您目前没有积分", GameHarness.get("dialogText"));
		assertEquals(3, GameHarness.view());
	}

	@Test
	public void b_uploadShowsTheRankAndTheListInScoreOrder() throws Exception {
		upload(150, "13800000001");
		long end = System.currentTimeMillis() + 10000;
		// Sub view 2 is the ranking. The upload has up to 10 s.
		while (GameHarness.subView() != 2 && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertEquals(2, GameHarness.subView());
		assertArrayEquals(new String[] { "您当前积分：150", "您当前排名：1" }, (String[]) GameHarness.get("labels"));
		// The trailing space after the score keeps 150 from matching a longer number such as 1500.
		assertTrue(server.log(), server.log().indexOf("cellnum=13800000001&&productid=49&&score=150 ") >= 0);
		backToMenu();

		upload(320, "13900000002");
		end = System.currentTimeMillis() + 10000;
		while (GameHarness.subView() != 2 && System.currentTimeMillis() < end)
			Thread.sleep(50);
		// 320 outranks 150, so the new upload ranks 1 and the list runs in descending score, with
		// "-" in empty rows.
		assertArrayEquals(new String[] { "您当前积分：320", "您当前排名：1" }, (String[]) GameHarness.get("labels"));
		assertArrayEquals(new String[] { "13900000002", "13800000001", "-" }, (String[]) GameHarness.get("cellNumbers"));
		assertArrayEquals(new String[] { "320", "150", "-" }, (String[]) GameHarness.get("cellScores"));
		backToMenu();
	}

	@Test
	public void c_withTheServerGoneTheFailureShowsAndTheGameRunsOn() throws Exception {
		// With the server stopped the upload fails. Opening help afterwards shows the menu still
		// works.
		server.stop();
		upload(150, "13800000001");
		GameHarness.waitDialog("网络连接失败！", 10000);
		GameHarness.waitView(3, 10000);
		GameHarness.chooseMenuEntry(3);
		GameHarness.waitView(8, 5000);
	}
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Job 9: main menu entry 6 (treasures). With no treasure its message; with treasures the list (view 13) and the
 * upload of the treasure counts with a phone number to the treasure server (the stand-in): its success message,
 * and with the server gone the failure message.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TreasureTest {

	/**
	 * Shared by all tests: b uploads to it, and c stops it to make the upload fail; name order
	 * runs a, then b, then c.
	 */
	private static StandInServer server;

	@BeforeClass
	public static void startServerAndGame() throws Exception {
		server = new StandInServer();
		GameHarness.toMainMenu();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	private static void uploadWith(String phone) throws Exception {
		while (GameHarness.get("dialogText") != null)
			Thread.sleep(50);
		GameHarness.press(GameHarness.LEFT_SOFT);
		GameHarness.enterText(phone);
	}

	@Test
	public void a_withNoTreasureTheMenuShowsItsMessage() throws Exception {
		GameHarness.chooseMenuEntry(6);
		GameHarness.waitDialog("对不起，您目前没有宝物", 5000);
		assertEquals(3, GameHarness.view());
	}

	@Test
	public void b_theListShowsAndTheUploadSucceeds() throws Exception {
		int[] counts = (int[]) GameHarness.get("itemCounts");
		// Two of treasure 1 and one of treasure 3 make the counts in the request read 0,2,0,1, as
		// checked below.
		counts[1] = 2;
		counts[3] = 1;
		GameHarness.chooseMenuEntry(6);
		GameHarness.waitView(13, 5000);
		// Paint only once the list (sub-view 2) is up and no animation is queued.
		while (GameHarness.subView() != 2 || ((Boolean) GameHarness.get("animationQueued")).booleanValue())
			Thread.sleep(50);
		// the list draws a lit frame and the treasure's own picture for each treasure owned
		Graphics g = Image.createImage(240, 320).getGraphics();
		GameHarness.call("paint", new Class[] { Graphics.class }, new Object[] { g });

		uploadWith("13800000001");
		GameHarness.waitDialog("宝物上传成功！", 10000);
		assertTrue(server.log(), server.log().indexOf("<m>13800000001</m><treasure>0,2,0,1,</treasure>") >= 0);
		assertEquals(13, GameHarness.view());
	}

	@Test
	public void c_withTheServerGoneTheUploadFails() throws Exception {
		server.stop();
		uploadWith("13800000001");
		GameHarness.waitDialog("宝物上传失败！", 10000);
		assertEquals(13, GameHarness.view());
		assertEquals(2, GameHarness.subView());
		while (GameHarness.get("dialogText") != null)
			Thread.sleep(50);
		// From the list, the right soft key returns to the main menu, view 3.
		GameHarness.press(GameHarness.RIGHT_SOFT);
		GameHarness.waitView(3, 10000);
	}
}

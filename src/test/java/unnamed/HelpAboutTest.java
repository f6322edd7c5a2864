package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * Job 11: help (view 8) and about (view 9) show /help.txt and /about.txt through drawScrollingText/drawRichText: the
 * first page fills the box, the next page follows after 3.5 s; either soft key goes back to the menu.
 */
public class HelpAboutTest {

	/**
	 * Reads a game field as an int, whatever Number subtype the field holds.
	 */
	static int num(String field) throws Exception {
		return ((Number) GameHarness.get(field)).intValue();
	}

	/** Paints the game's current view once into an image of the screen's size (an exception fails the test). */
	static void paint() throws Exception {
		GameHarness.call("paint", new Class[] { Graphics.class }, new Object[] { Image.createImage(240, 320).getGraphics() });
	}

	@Test
	public void helpPagesOnAndAboutShowsItsText() throws Exception {
		GameHarness.toMainMenu();
		GameHarness.chooseMenuEntry(3);
		GameHarness.waitView(8, 5000);
		// Waits until pageText starts with "{Y", so the page bounds below belong to the loaded
		// help text and not to an earlier value.
		String help = (String) GameHarness.waitField("pageText", t -> t != null && ((String) t).startsWith("{Y"),
				"the help text is read from /help.txt", 5000);
		// The pause lets the view settle, so pageEnd is read after a real paint.
		Thread.sleep(500);
		paint();
		int firstEnd = num("pageEnd");
		assertEquals(0, num("pageStart"));
		assertTrue("the first page ends inside the text: " + firstEnd, firstEnd > 0 && firstEnd < help.length());
		// 3800 ms is 300 ms past the 3.5 s page interval, so the second page has begun.
		Thread.sleep(3800);
		assertEquals("the second page starts where the first ended", firstEnd, num("pageStart"));
		assertTrue(num("pageEnd") > firstEnd);
		GameHarness.press(GameHarness.LEFT_SOFT);
		GameHarness.waitView(3, 5000);

		GameHarness.chooseMenuEntry(4);
		GameHarness.waitView(9, 5000);
		String about = (String) GameHarness.waitField("pageText", t -> t != null && ((String) t).indexOf("3 on 3") > 0,
				"the about text is read from /about.txt", 5000);
		Thread.sleep(500);
		paint();
		// A pageEnd equal to the text length means the whole about text fit on the first page.
		assertEquals("the short about text fits one page", about.length(), num("pageEnd"));
		GameHarness.press(GameHarness.RIGHT_SOFT);
		GameHarness.waitView(3, 5000);
	}
}

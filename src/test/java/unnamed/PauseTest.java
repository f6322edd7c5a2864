/*
 * Drives a new career through the menu into a live match, then checks the pause drop menu there.
 * toMatch reaches match view 6 sub-view 1 through the career form, bracket, cut-short dance, team
 * info and member pick. The test then pauses and reads the game's fields after each key: the clock
 * and frame stamp stand still, the three-entry cursor wraps both ways, and continue resumes with
 * the paused time left out. The music entry asks its question inline and flips the sound level,
 * and quit leads to main menu view 3.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

/**
 * Job 7: the pause in a match (view 6 sub 1). The right soft key stops the match and opens the drop menu
 * (music on/off, continue, quit); up/down move its cursor, fire/left soft confirm: the music question,
 * back to play with the match clock where it stood, or the main menu.
 */
public class PauseTest {

	private static void toMatch() throws Exception {
		GameHarness.toMainMenu();
		GameHarness.press(GameHarness.LEFT_SOFT); // new career
		GameHarness.waitView(15, 10000);
		Thread.sleep(800);
		// The career name form is a Displayable shown on the Display, not a game view, so its
		// public okCommand is read by reflection and fired straight at its CommandListener.
		Displayable form = Display.getDisplay(GameHarness.midlet()).getCurrent();
		((CommandListener) form).commandAction((Command) form.getClass().getField("okCommand").get(form), form);
		Thread.sleep(1500);
		GameHarness.press(GameHarness.LEFT_SOFT);
		GameHarness.waitView(17, 10000);
		Thread.sleep(2500);
		GameHarness.press(GameHarness.LEFT_SOFT);
		GameHarness.waitView(5, 10000);
		Thread.sleep(1000);
		GameHarness.press(GameHarness.RIGHT_SOFT);
		while (GameHarness.subView() != 1 || !((Boolean) GameHarness.get("introDone")).booleanValue())
			Thread.sleep(100);
		GameHarness.set("songOver", Boolean.TRUE); // the dance is cut short
		GameHarness.waitView(19, 20000);
		Thread.sleep(1500);
		GameHarness.press(GameHarness.LEFT_SOFT);
		GameHarness.waitView(18, 10000);
		Thread.sleep(1500);
		// Rows 0, 1 and 2 are picked: the first press picks the starting row, and each later DOWN
		// moves one row before the next pick.
		for (int i = 0; i < 3; i++) {
			if (i > 0)
				GameHarness.press(GameHarness.DOWN);
			GameHarness.press(GameHarness.LEFT_SOFT);
			Thread.sleep(700);
		}
		GameHarness.waitView(6, 20000);
		GameHarness.waitSub(4, 15000);
		Thread.sleep(1500);
		GameHarness.press(GameHarness.RIGHT_SOFT); // past the tutorial
		GameHarness.waitSub(1, 15000);
		Thread.sleep(1000);
	}

	private static int clock() throws Exception {
		return ((Integer) GameHarness.get("gameClock")).intValue();
	}

	private static int cursor() throws Exception {
		return ((Number) GameHarness.get("pauseChoice")).intValue();
	}

	/**
	 * Unlike MainMenuTest.idle there is no 150 ms sleep before polling, so this returns at once if
	 * the key has not yet queued an animation.
	 */
	private static void waitIdle() throws Exception {
		while (((Boolean) GameHarness.get("animationQueued")).booleanValue())
			Thread.sleep(50);
	}

	@Test
	public void pauseMovesContinuesTogglesMusicAndQuits() throws Exception {
		toMatch();
		assertEquals(6, GameHarness.view());
		assertEquals(1, GameHarness.subView());

		GameHarness.press(GameHarness.RIGHT_SOFT); // pause
		waitIdle();
		assertTrue(((Boolean) GameHarness.get("pauseMenuOpen")).booleanValue());
		assertNotNull(GameHarness.get("dropMenu"));
		// The entries are 0 music, 1 continue and 2 quit.
		assertEquals(1, cursor()); // on "continue"
		assertEquals("the menu's box has opened", 100, ((Number) GameHarness.get("boxOpenPercent")).intValue());
		int stopped = clock();
		// eventTime stands for the last match frame, so an unchanged value after 1.5 s shows the
		// match loop did not run while paused.
		long mark = ((Long) GameHarness.get("eventTime")).longValue();
		Thread.sleep(1500);
		assertEquals("the match clock stands while paused", stopped, clock());
		assertEquals("no match frame runs while paused", mark, ((Long) GameHarness.get("eventTime")).longValue());

		// The cursor wraps over the three entries: 1 → 2, then 0, then 2 again, then back to 1.
		GameHarness.press(GameHarness.DOWN);
		assertEquals(2, cursor());
		GameHarness.press(GameHarness.DOWN); // wraps
		assertEquals(0, cursor());
		GameHarness.press(GameHarness.UP); // wraps back
		assertEquals(2, cursor());
		GameHarness.press(GameHarness.UP);
		assertEquals(1, cursor());

		GameHarness.press(GameHarness.FIRE); // continue
		waitIdle();
		assertFalse(((Boolean) GameHarness.get("pauseMenuOpen")).booleanValue());
		assertNull(GameHarness.get("dropMenu"));
		assertEquals(1, GameHarness.subView());
		// A frame run after the pause gives an eventTime past mark plus the 1.5 s slept, which is
		// what this loop waits for, for up to 5 s.
		long end = System.currentTimeMillis() + 5000; // the match's next frame is painted
		while (((Long) GameHarness.get("eventTime")).longValue() <= mark + 1500 && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertTrue("the match runs again", ((Long) GameHarness.get("eventTime")).longValue() > mark + 1500);
		// With stopped at 175000, a clock of 174400 passes; a clock that had kept running through
		// the 1.5 s pause would be off by more than 1000.
		assertTrue("the paused time is not counted: " + stopped + " -> " + clock(),
				Math.abs(stopped - clock()) < 1000);

		GameHarness.press(GameHarness.RIGHT_SOFT); // pause again: music entry
		waitIdle();
		GameHarness.press(GameHarness.UP);
		assertEquals(0, cursor());
		int sound = ((Number) GameHarness.get("soundLevel")).intValue();
		GameHarness.press(GameHarness.FIRE); // the music question
		end = System.currentTimeMillis() + 5000;
		// inAnimation turns true once the question is up. The later check shows that the FIRE
		// press which chose the entry did not also answer it.
		while (!((Boolean) GameHarness.get("inAnimation")).booleanValue()) {
			assertTrue("the music question waits for its answer", System.currentTimeMillis() < end);
			Thread.sleep(50); // the question is asked inline, the game waiting for its answer
		}
		Thread.sleep(500);
		assertTrue("the question is not answered by the keys that chose it", ((Boolean) GameHarness.get("inAnimation")).booleanValue());
		// Answers the opposite of the current level: at 0 the left soft key ("yes") gives 2,
		// otherwise the right soft key gives 0.
		GameHarness.press(sound == 0 ? GameHarness.LEFT_SOFT : GameHarness.RIGHT_SOFT);
		waitIdle();
		assertEquals(sound == 0 ? 2 : 0, ((Number) GameHarness.get("soundLevel")).intValue());
		assertTrue("still paused", ((Boolean) GameHarness.get("pauseMenuOpen")).booleanValue());

		// The cursor is still on the music entry after the question, so two DOWNs reach quit.
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.DOWN);
		assertEquals(2, cursor());
		GameHarness.press(GameHarness.LEFT_SOFT); // quit
		GameHarness.waitView(3, 15000);
		waitIdle();
		assertFalse(((Boolean) GameHarness.get("pauseMenuOpen")).booleanValue());
	}
}

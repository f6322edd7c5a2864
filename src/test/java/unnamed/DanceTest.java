package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 8, the cheerleader/dance mode (view 5), reached from the quick match: the help text (sub 3), then the dance
 * (sub 1): the arrows pressed in order and 5 in the blue zone complete a group and the next group has one arrow
 * more; a red arrow pressed its reverse way earns the bonus; a wrong arrow sends the input back to the group's
 * first arrow; 5 before the group is done is a miss; at the song's end the grade (sub 2) follows from the score.
 */
public class DanceTest {

	private static final int[] ARROW_KEYS = { GameHarness.UP, GameHarness.DOWN, GameHarness.LEFT, GameHarness.RIGHT };

	/**
	 * Fields are read through Number, so byte, short, int and long fields all read alike.
	 */
	private static int i(String field) throws Exception {
		return ((Number) GameHarness.get(field)).intValue();
	}

	private static long l(String field) throws Exception {
		return ((Number) GameHarness.get(field)).longValue();
	}

	private static boolean b(String field) throws Exception {
		return ((Boolean) GameHarness.get(field)).booleanValue();
	}

	/**
	 * The condition is polled every 10 ms, and the wait fails once millis have passed.
	 */
	private static void waitUntil(String what, long millis, java.util.concurrent.Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!cond.call().booleanValue()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(10);
		}
	}

	/** Presses 5 once the time bar's ball is in the blue zone (the last frame before the beat ends). */
	private static void fireInBlueZone() throws Exception {
		waitUntil("the blue zone", 10000, () -> {
			// The blue zone is the last 100 ms of a beat. For example, with an interval of 600 the
			// elapsed time must be 500..599.
			long t = l("lastTickTime") - l("beatStartTime");
			return b("beatPending") && t >= i("beatInterval") - 100 && t < i("beatInterval");
		});
		GameHarness.press(GameHarness.FIRE);
	}

	/** Enters the group's arrows (a red arrow the reverse way: the direction its stored value names). */
	private static void enterArrows(int from) throws Exception {
		byte[] keys = (byte[]) GameHarness.get("slotKeys");
		byte[] red = (byte[]) GameHarness.get("reverseArrows");
		for (int k = from; k < i("slotCount"); k++)
			GameHarness.press(ARROW_KEYS[red[k] >= 0 ? red[k] : keys[k]]);
	}

	@Test
	public void groupsBonusWrongArrowMissAndGrade() throws Exception {
		GameHarness.toMainMenu();
		// Both counts are kept so the end can check that the quick match's dance awards neither.
		int champions = i("championCount"), rewardPoints = i("dancePoints");
		// Two DOWN presses move the cursor to menu entry 2, the quick match.
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitView(5, 20000);
		waitUntil("the help text", 10000, () -> GameHarness.subView() == 3);
		GameHarness.press(GameHarness.RIGHT_SOFT);
		waitUntil("the dance", 10000, () -> GameHarness.subView() == 1 && b("introDone"));

		// four groups of 1, 2, 3, 4 arrows, each closed with 5 in the blue zone; the fourth has a red arrow
		for (int group = 1; group <= 4; group++) {
			assertEquals(group, i("slotCount"));
			assertEquals(group == 4 ? 1 : 0, i("reverseArrowCount"));
			enterArrows(0);
			assertTrue(b("sequenceComplete"));
			int before = i("score");
			fireInBlueZone();
			final int size = group;
			waitUntil("the next group", 8000, () -> i("slotCount") != size);
			int grade = i("hitGrade");
			assertTrue("hit grade " + grade, grade >= 0 && grade <= 2);
			// The bonus for the fourth group is 50 × 1 red arrow × 4 arrows = 200.
			int bonus = group == 4 ? 50 * 1 * 4 : 0;
			// Each arrow earns 10, 20 or 50 by hit grade. For example, grade 2 in group 3 gives
			// 150, plus any bonus.
			assertEquals(new int[] { 10, 20, 50 }[grade] * group + bonus, i("score") - before);
			assertEquals(group, i("danceCombo"));
		}

		// a wrong arrow: the input goes back to the group's first arrow
		assertEquals(5, i("slotCount"));
		waitUntil("the next beat", 8000, () -> b("beatPending"));
		byte[] keys = (byte[]) GameHarness.get("slotKeys");
		GameHarness.press(ARROW_KEYS[keys[0]]);
		assertEquals(1, i("inputIndex"));
		// XOR with 1 swaps up with down and left with right, so the key is always a wrong arrow.
		GameHarness.press(ARROW_KEYS[keys[1] ^ 1]);
		assertEquals(0, i("inputIndex"));
		// 5 before the group is done: a miss ends the combo and the next group has one arrow
		int before = i("score");
		GameHarness.press(GameHarness.FIRE);
		// Hit grade 3 is the miss.
		assertEquals(3, i("hitGrade"));
		assertEquals(0, i("danceCombo"));
		assertEquals(1, i("slotCount"));
		assertEquals(before, i("score"));

		// the song ends: the grade from the score and the song's thresholds, then back to the menu
		GameHarness.set("songEndTime", Long.valueOf(System.currentTimeMillis()));
		waitUntil("the grade", 15000, () -> GameHarness.subView() == 2);
		// There is one row per song. For example, score 5000 on song 1 is grade 1 (4500 ≤ 5000 <
		// 6200).
		int[][] thresholds = { { 1800, 2600, 3000 }, { 4500, 6200, 7000 }, { 8000, 9000, 11000 }, { 11000, 14600, 15000 } };
		int[] t = thresholds[((Number) GameHarness.get("musicIndex")).intValue()];
		int score = i("score");
		assertEquals(score < t[0] ? 0 : score < t[1] ? 1 : score < t[2] ? 2 : 3, i("grade"));
		GameHarness.waitView(3, 15000);
		assertEquals(champions, i("championCount"));
		assertEquals(rewardPoints, i("dancePoints"));
	}
}

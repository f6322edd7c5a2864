package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * Job 15: the career (record stores KFC30: name, team, points, treasures...; KFC31: round, counters, opponents) and
 * the network mode (NETPROXY) outlive a restart. A first run of the game (another JVM, {@link #main}) starts a career,
 * gives each saved field its own value and saves as the game does when a round's dance starts; the second run reads
 * them back at its start and on "continue".
 */
public class SaveTest {

	/**
	 * Vector.equals compares element by element, so the lists read back can be checked against
	 * these.
	 */
	private static Vector ints(int[] values) {
		Vector v = new Vector();
		for (int i = 0; i < values.length; i++)
			v.addElement(new Integer(values[i]));
		return v;
	}

	/** The first run: a career named "AB" with team 0, its fields set, saved; then the JVM ends. */
	public static void main(String[] args) throws Exception {
		// The store directory comes from the argument, so both runs share one record store on
		// disk.
		GameHarness.startWithStoreIn(new File(args[0]));
		GameHarness.toMainMenu();
		GameHarness.idle();
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitView(15, 10000);
		GameHarness.enterText("AB");
		GameHarness.idle();
		// The team choice starts at 9, and RIGHT wraps it to 0.
		GameHarness.pressIdle(GameHarness.RIGHT); // team 9 -> 0
		GameHarness.pressIdle(GameHarness.FIRE);
		GameHarness.await(17);
		GameHarness.set("totalPoints", new Integer(1234));
		GameHarness.set("dancePoints", new Integer(56));
		GameHarness.set("timingGrade", new Integer(78));
		GameHarness.set("itemCounts", new int[] { 1, 2, 3, 4 });
		GameHarness.set("tutorialDone", Boolean.TRUE);
		GameHarness.set("careerStage", new Byte((byte) 3));
		GameHarness.set("excellentCounts", new int[] { 5, 6, 7, 8 });
		GameHarness.set("danceCount", new Integer(9));
		GameHarness.set("championCount", new Integer(2));
		GameHarness.set("opponentPool", ints(new int[] { 1, 2, 3 }));
		GameHarness.set("beatenOpponents", ints(new int[] { 4, 7 }));
		GameHarness.set("useProxy", Boolean.TRUE);
		// The network mode is written separately from the career save.
		GameHarness.call("flushProxySetting", new Class[0], new Object[0]);
		GameHarness.pressIdle(GameHarness.FIRE); // the round starts: its dance tutorial
		GameHarness.await(5);
		// Seeing the tutorial triggers the save. danceHelpSeen is checked after the restart for
		// this.
		GameHarness.press(GameHarness.RIGHT_SOFT); // the tutorial is seen: saved
		// Gives the save time to be written. The exit status 0 is what the test checks.
		Thread.sleep(1000);
		System.exit(0);
	}

	@Test
	public void careerAndNetworkModeOutliveARestart() throws Exception {
		File home = new File("target/savetest-home").getAbsoluteFile();
		// Removes the previous run's home so no old save is read. This needs an rm command on the
		// path.
		if (home.exists())
			new ProcessBuilder(new String[] { "rm", "-rf", home.getPath() }).start().waitFor();
		home.mkdirs();
		// The first run is a separate JVM with the same class path, so the second run sees only
		// what reached the disk.
		Process first = new ProcessBuilder(new String[] { System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), SaveTest.class.getName(), home.getPath() }).inheritIO().start();
		// main exits with 0 only through System.exit(0). An exception thrown out of main ends the
		// JVM with a non-zero status.
		assertEquals("the first run ends", 0, first.waitFor());

		GameHarness.startWithStoreIn(home); // the second run: the career is read at the start
		assertEquals(0, ((Byte) GameHarness.get("userTeamId")).byteValue());
		assertEquals("AB", GameHarness.get("playerName"));
		assertEquals(Boolean.TRUE, GameHarness.get("danceHelpSeen"));
		assertEquals(Boolean.TRUE, GameHarness.get("tutorialDone"));
		assertEquals(1234, ((Integer) GameHarness.get("totalPoints")).intValue());
		assertEquals(56, ((Integer) GameHarness.get("dancePoints")).intValue());
		assertEquals(78, ((Integer) GameHarness.get("timingGrade")).intValue());
		assertTrue(Arrays.equals(new int[] { 1, 2, 3, 4 }, (int[]) GameHarness.get("itemCounts")));
		assertEquals(Boolean.TRUE, GameHarness.get("useProxy"));

		// The round counters are read only on "continue", not at start.
		GameHarness.toMainMenu(); // "continue" reads the counters
		GameHarness.idle();
		// Entry 1 is continue.
		GameHarness.pressIdle(GameHarness.DOWN);
		GameHarness.pressIdle(GameHarness.FIRE);
		GameHarness.await(17);
		assertEquals(3, ((Byte) GameHarness.get("careerStage")).byteValue());
		assertTrue(Arrays.equals(new int[] { 5, 6, 7, 8 }, (int[]) GameHarness.get("excellentCounts")));
		assertEquals(9, ((Integer) GameHarness.get("danceCount")).intValue());
		assertEquals(2, ((Integer) GameHarness.get("championCount")).intValue());
		assertEquals(ints(new int[] { 1, 2, 3 }), GameHarness.get("opponentPool"));
		assertEquals(ints(new int[] { 4, 7 }), GameHarness.get("beatenOpponents"));
	}
}

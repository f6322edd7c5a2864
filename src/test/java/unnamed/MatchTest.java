package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Job 6: a whole match in view 6. The way in is QuickMatchTest's (career, bracket, dance, members, opponent);
 * then the tutorial is skipped, the user's inbounder takes the ball and FIRE passes it into the court, the arrow
 * keys move the user's player, the game clock runs, the first half ends in the half-time view (6/2), the member
 * change (20) picks three players and the match reloads into the second half with the half-time score, the second
 * half ends with the win or lose animation and the stats (6/3). The halves are shortened here by setting gameClock,
 * never in the game.
 */
public class MatchTest {

	private static int intOf(String field) throws Exception {
		return ((Number) GameHarness.get(field)).intValue();
	}

	private static boolean boolOf(String field) throws Exception {
		return ((Boolean) GameHarness.get(field)).booleanValue();
	}

	/**
	 * Sleeps and returns true, so it can sit in a polling loop's assertTrue after the timeout
	 * check.
	 */
	private static boolean sleep() throws InterruptedException {
		Thread.sleep(50);
		return true;
	}

	/**
	 * Sends a press, waits, then sends the release, so a movement key acts for the whole period.
	 */
	private static void hold(int keyCode, long millis) throws Exception {
		DisplayAccess d = MIDletBridge.getMIDletAccess(GameHarness.midlet()).getDisplayAccess();
		d.keyPressed(keyCode);
		Thread.sleep(millis);
		d.keyReleased(keyCode);
	}

	/**
	 * Reads a position through the player's public getter by reflection.
	 */
	private static int posOf(Object player, String getter) throws Exception {
		return ((Integer) player.getClass().getMethod(getter).invoke(player)).intValue();
	}

	@Test
	public void matchFromTipOffToTheStats() throws Exception {
		new QuickMatchTest().membersPickedThenRandomOpponentThenMatch();
		GameHarness.waitSub(4, 5000);
		GameHarness.press(GameHarness.RIGHT_SOFT); // past the tutorial
		GameHarness.waitSub(1, 10000);
		assertEquals(intOf("userTeamIndex"), intOf("activeTeamIndex")); // the user's team inbounds first

		// the inbounder walks to the ball out of bounds and holds it; the game clock waits for the inbound
		long end = System.currentTimeMillis() + 10000;
		while (intOf("ballPhase") != 3)
			assertTrue("the inbounder never takes the ball", System.currentTimeMillis() < end && sleep());
		// 180000 ms is a full three-minute half; the clock has not started before the inbound.
		assertEquals(180000, intOf("gameClock"));
		assertTrue(boolOf("ballOut"));
		Thread.sleep(1500); // the pick-up move ends
		GameHarness.press(GameHarness.FIRE); // the inbound pass
		end = System.currentTimeMillis() + 3000;
		while (!boolOf("ballInBounds"))
			assertTrue("FIRE did not pass the ball in", System.currentTimeMillis() < end && sleep());
		Thread.sleep(1000);
		assertTrue("the game clock runs once the ball is in", intOf("gameClock") < 180000);

		// the arrow keys move the user's player; each second of play gives both teams a point of energy
		int[] energy = (int[]) GameHarness.get("energy");
		// Zeroing both energies means any positive value afterwards was earned during the play
		// below.
		energy[0] = energy[1] = 0;
		int clock = intOf("gameClock");
		Object me = GameHarness.get("controlledPlayer");
		int x = posOf(me, "getPosX"), y = posOf(me, "getPosY");
		hold(GameHarness.UP, 1000);
		assertTrue("UP did not move the user's player", x != posOf(me, "getPosX") || y != posOf(me, "getPosY"));
		end = System.currentTimeMillis() + 15000;
		// At least 2.5 s of game clock at one point per second gives each team two points or more.
		// This fails after 15 s of wall time.
		while (Math.abs(clock - intOf("gameClock")) < 2500)
			assertTrue("the game clock stopped", System.currentTimeMillis() < end && sleep());
		assertTrue("energy per second: " + energy[0] + ", " + energy[1], energy[0] > 0 && energy[1] > 0);

		// first half shortened: half-time, the member change (20), then the second half with the half-time score
		while (boolOf("ballOut"))
			sleep();
		// 1500 ms is left in the half.
		GameHarness.set("gameClock", Integer.valueOf(1500));
		GameHarness.waitSub(2, 60000);
		byte[] score = (byte[]) GameHarness.get("teamScores");
		score[0] = 7; // stands for the baskets of the first half
		// Kept to show that the second half adds no second match-start reward.
		int points = intOf("totalPoints");
		// Up to ten tries 2.5 s apart, about 25 s in all, for the half-time sequence to accept the
		// left soft key.
		for (int i = 0; i < 10 && GameHarness.view() != 20; i++) { // the cheerleaders, then the left soft key
			Thread.sleep(2500);
			GameHarness.press(GameHarness.LEFT_SOFT);
		}
		GameHarness.await(20);
		// Picks rows 0, 1 and 2: FIRE on the first row, then DOWN and FIRE twice.
		for (int i = 0; i < 3; i++) {
			if (i > 0)
				GameHarness.press(GameHarness.DOWN);
			GameHarness.pressIdle(GameHarness.FIRE);
		}
		GameHarness.waitView(6, 20000);
		GameHarness.waitSub(1, 20000);
		assertEquals("the second half follows the member change", 2, intOf("period"));
		// The second half keeps the half-time score: 7 for the first team and the other team's
		// score unchanged.
		assertEquals("[7, " + score[1] + "]", java.util.Arrays.toString((byte[]) GameHarness.get("teamScores")));
		assertEquals("no second match-start reward", points, intOf("totalPoints"));

		// second half shortened: the inbound, the win or lose animation, then the stats
		GameHarness.set("gameClock", Integer.valueOf(1500));
		end = System.currentTimeMillis() + 10000;
		while (intOf("ballPhase") != 3)
			assertTrue("the inbounder never takes the ball", System.currentTimeMillis() < end && sleep());
		Thread.sleep(1500);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitSub(3, 60000);
		// Gives the win or lose animation time to hand over to the stats.
		Thread.sleep(3000);
		assertEquals(6, GameHarness.view());
		assertEquals(3, GameHarness.subView());
		assertNotNull(GameHarness.get("slideState")); // the stats board's rows, loaded with their labels
		assertEquals(18, ((Object[]) GameHarness.get("labels")).length);

		// on the finished match's players: a player facing an opponent close beside him, far from the centre,
		// runs into him; a shot from 30 cells off the centre line (the court allows 93) is thrown
		Object[] players = (Object[]) GameHarness.get("players");
		int[] plays = (int[]) GameHarness.get("currentPlay");
		plays[0] = plays[1] = 0; // neither team in a defensive play
		// Positions are fixed point with 10 fraction bits. -31 << 10 is -31744, one cell to the
		// left of the opponent at -30 << 10.
		int[] at = (int[]) playerField(players[0], "nextPos").get(players[0]);
		int[] other = (int[]) playerField(players[3], "nextPos").get(players[3]);
		at[0] = -31 << 10;
		other[0] = -30 << 10;
		at[1] = other[1] = 10 << 10;
		playerField(players[0], "facingDir").setInt(players[0], 4); // towards +x
		assertEquals(Boolean.TRUE, players[0].getClass().getMethod("checkContact", players[0].getClass()).invoke(players[0], players[3]));
		((int[]) playerField(players[1], "pos").get(players[1]))[0] = 30 << 10;
		playerField(players[1], "hasBall").setBoolean(players[1], true);
		// performShot is private, so it is made accessible before the call.
		java.lang.reflect.Method shot = players[1].getClass().getDeclaredMethod("performShot");
		shot.setAccessible(true);
		shot.invoke(players[1]);
		assertEquals("the ball flies", 2, intOf("ballPhase"));
	}

	/**
	 * getDeclaredField looks only at the object's own class, so a field declared in a superclass
	 * is not found here.
	 */
	private static java.lang.reflect.Field playerField(Object player, String name) throws Exception {
		java.lang.reflect.Field f = player.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}

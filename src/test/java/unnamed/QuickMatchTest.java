package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

/**
 * Job 5: the way into a match. Main-menu entry 2 (entryMode 1) runs the dance only and comes back to the menu;
 * a match is played from the career: bracket, dance, team info (19), three members picked (18), a random
 * opponent, the match loading (11 sub 6) and the match view (6) with its clock set by startGame.
 */
public class QuickMatchTest {

	@Test
	public void membersPickedThenRandomOpponentThenMatch() throws Exception {
		GameHarness.toMainMenu();
		GameHarness.press(GameHarness.LEFT_SOFT); // entry 0: new career
		GameHarness.waitView(15, 10000);
		// Gives the name form time to become current before getCurrent reads it.
		Thread.sleep(800);
		Displayable form = Display.getDisplay(GameHarness.midlet()).getCurrent();
		((CommandListener) form).commandAction((Command) form.getClass().getField("okCommand").get(form), form);
		Thread.sleep(1500);
		GameHarness.press(GameHarness.LEFT_SOFT); // the team
		GameHarness.waitView(17, 10000);
		Thread.sleep(2500);
		GameHarness.press(GameHarness.LEFT_SOFT); // the bracket's next match
		GameHarness.waitView(5, 10000);
		Thread.sleep(1000);
		GameHarness.press(GameHarness.RIGHT_SOFT); // past the dance's help page
		// songOver is set only once sub view 1 is shown and the intro is done.
		while (GameHarness.subView() != 1 || !((Boolean) GameHarness.get("introDone")).booleanValue())
			Thread.sleep(100);
		GameHarness.set("songOver", Boolean.TRUE); // the dance (another job) is cut short: its grade, then 19
		GameHarness.waitView(19, 20000);
		Thread.sleep(1500);
		GameHarness.press(GameHarness.LEFT_SOFT);
		GameHarness.waitView(18, 10000);
		Thread.sleep(1500);
		// Picks rows 0, 1 and 2 with 700 ms between picks.
		GameHarness.press(GameHarness.LEFT_SOFT);
		Thread.sleep(700);
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.LEFT_SOFT);
		Thread.sleep(700);
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.LEFT_SOFT); // third member: animation 58 draws the opponent
		GameHarness.waitView(6, 20000);
		assertEquals("[0, 1, 2]", java.util.Arrays.toString((byte[]) GameHarness.get("pickedMembers")));
		int away = ((Byte) GameHarness.get("awayTeam")).intValue();
		// The opponent is one of teams 0 to 9 and never the user's own team.
		assertTrue("opponent " + away, away >= 0 && away < 10 && away != ((Byte) GameHarness.get("userTeamId")).intValue());
		// startGame ran at the end of the loading: timed mode, 3 minutes, first half
		assertEquals(2, ((Byte) GameHarness.get("clockMode")).intValue());
		assertEquals(180000, ((Integer) GameHarness.get("gameClock")).intValue());
		assertEquals(1, ((Integer) GameHarness.get("period")).intValue());
	}
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * Job 12: "yes" at the music question (view 1) sets the sound level 2; the intro and the menu then play their MIDI
 * tracks through MMAPI (playMusic keeps one Player), and the level is written with the career save (byte 0 of KFC30).
 */
public class MusicTest {

	@Test
	public void yesPlaysTheMenuMusicAndTheLevelIsSaved() throws Exception {
		GameHarness.start();
		GameHarness.waitView(1, 15000);
		// The question is recognised by its exact text in pageText.
		GameHarness.waitField("pageText", "是否开启音乐？"::equals, "the music question", 5000);
		// The left soft key answers yes.
		GameHarness.press(GameHarness.LEFT_SOFT);
		GameHarness.waitView(3, 30000);
		MainMenuTest.idle();
		assertEquals(2, ((Number) GameHarness.get("soundLevel")).intValue());
		GameHarness.waitField("musicId", id -> ((Number) id).intValue() == 2, "the menu's track", 5000);
		assertNotNull("a MIDI player plays it", GameHarness.get("bgMusic"));

		GameHarness.chooseMenuEntry(0); // a new career: its save holds the sound level
		GameHarness.waitView(15, 10000);
		GameHarness.enterText("AB");
		MainMenuTest.idle();
		GameHarness.press(GameHarness.FIRE);
		GameHarness.waitView(17, 10000);
		// Store 0 is the career save. Byte 0 of its record 1 holds the sound level.
		RecordStore save = (RecordStore) GameHarness.call("openRecordStore", new Class[] { int.class }, new Object[] { new Integer(0) });
		// getRecord returns bytes; the byte is widened to int for the comparison.
		assertEquals(2, save.getRecord(1)[0]);
	}
}

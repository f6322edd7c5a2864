// Plays a short sound effect (/se<id>.mid) through MMAPI, beside the music of playMusic.
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer {

	private static Player effect;

	// Static, so a call through a field that was never assigned still plays.
	public static void play(int id, boolean loop) {
		// Only one effect plays at a time, so the previous one is closed before the next starts.
		stop();
		InputStream in = null;
		try {
			in = "".getClass().getResourceAsStream("/se" + id + ".mid");
			if (in == null)
				return;
			effect = Manager.createPlayer(in, "audio/midi");
			effect.realize();
			effect.prefetch();
			// A loop count of -1 repeats until stop(), and 1 plays once.
			effect.setLoopCount(loop ? -1 : 1);
			effect.start();
		} catch (Exception e) {
			// a player that was made closes the stream with itself
			if (effect == null && in != null) {
				try {
					in.close();
				} catch (Exception closing) {
				}
			}
			// A player that failed part-way through setup is closed and cleared.
			stop();
		}
	}

	public static void stop() {
		if (effect != null) {
			try {
				effect.close();
			} catch (Exception e) {
			}
			effect = null;
		}
	}
}

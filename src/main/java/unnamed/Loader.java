/*
 * Runs one network request on a background thread through Connection. startRequest with a nonzero
 * mode starts the thread, and getOutcome returns 0 until run finishes, then mode on a non-null
 * response or -mode otherwise. Mode 0 starts nothing, so getOutcome stays 0.
 */
package unnamed;

public final class Loader implements Runnable {

	public int mode;
	public int outcome;
	private volatile boolean done;
	public String url;
	public byte[] postData;
	public String response;

	public Loader(GameCanvas gameCanvas, String urlArg) {
		url = null;
		postData = null;
		response = null;
		url = urlArg;
	}

	public final void startRequest(int modeArg) {
		mode = modeArg;
		done = false;
		outcome = 0;
		if (mode != 0)
			new Thread(this).start();
	}

	public final int getOutcome() {

		if (!done)
			return 0;

		return outcome;
	}

	private static String fetchWithRetry(Connection first) {
		Connection current = first;
		Connection next;
		String result = null;
		boolean useProxy = GameCanvas.useProxy;
		int attempt = 0;

		// Only exceptions count: each one restarts from the first connection with the proxy
		// setting flipped, so two failures end the loop. A success saves the proxy choice that
		// worked and follows the response to the next connection.
		while (attempt < 2 && current != null) {
			try {
				result = Connection.request(current, useProxy);
			} catch (Exception e) {
				attempt++;
				current = first;
				useProxy = !useProxy;
				continue;
			}

			if (result == null) {
				break;
			}
			if (useProxy != GameCanvas.useProxy) {
				GameCanvas.useProxy = useProxy;
				GameCanvas.flushProxySetting();
			}

			next = Connection.follow(current, result, -1, useProxy);
			if (next != null) {
				next.chain(first);
			}
			current = next;

			try {
				Thread.sleep(100L);
			} catch (Exception e) {
			}
			System.gc();
		}

		return result;
	}

	public final void run() {
		Connection c = null;
		if (postData != null) {
			c = new Connection(url, postData);
		} else {
			c = new Connection(url);
		}

		response = fetchWithRetry(c);

		outcome = response != null ? mode : -mode;
		// done is written last and is volatile, so a poller that sees it also sees outcome.
		done = true;
	}
}

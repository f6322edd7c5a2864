package unnamed;

public final class Loader implements Runnable {

	public int mode;
	public int progress;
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

	public final void start2(int modeArg) {
		mode = modeArg;
		done = false;
		progress = 0;
		if (mode != 0)
			new Thread(this).start();
	}

	public final int getProgress() {

		if (!done)
			return 0;

		return progress;
	}

	private static String fetchWithRetry(Connection proxy) {
		Connection topLevel = proxy;
		Connection sub;
		String result = null;
		boolean currentMode = GameCanvas.bannerVisible;
		int attempt = 0;

		while (attempt < 2 && topLevel != null) {
			try {
				result = Connection.request(topLevel, currentMode);
			} catch (Exception e) {
				attempt++;
				topLevel = proxy;
				currentMode = !currentMode;
				continue;
			}

			if (result == null) {
				break;
			}
			if (currentMode != GameCanvas.bannerVisible) {
				GameCanvas.bannerVisible = currentMode;
				GameCanvas.flushProxySetting();
			}

			sub = Connection.follow(topLevel, result, -1, currentMode);
			if (sub != null) {
				sub.chain(proxy);
			}
			topLevel = sub;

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

		progress = response != null ? mode : -mode;
		done = true;
	}
}

package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

/**
 * Runs the server stand-in (stubs/server/ScoreServer) in its own process on a free port and points this JVM's
 * HTTP (which MicroEmulator's Connector uses) at it; call before GameHarness.start(). Keeps the stand-in's log.
 */
final class StandInServer {

	private final Process process;
	/**
	 * A StringBuffer because the reader thread appends while the test thread reads.
	 */
	private final StringBuffer log = new StringBuffer();

	StandInServer() throws Exception {
		// Port 0 asks the system for a free port. The probe is closed so the child process can
		// bind that port.
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		process = new ProcessBuilder(java, "-cp", new File("target/classes").getAbsolutePath(), "server.ScoreServer",
				String.valueOf(port)).redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
		// Blocks until the first output line. That line is null if the process ended, and must
		// contain "listening" for the start to count.
		String first = out.readLine();
		if (first == null || first.indexOf("listening") < 0)
			throw new IllegalStateException("the stand-in did not start: " + first);
		// The rest of the output is drained into the log, so the child never blocks on a full
		// pipe. The thread is a daemon so it does not keep the JVM alive.
		Thread reader = new Thread(new Runnable() {
			public void run() {
				try {
					for (String line; (line = out.readLine()) != null;)
						log.append(line).append('\n');
				} catch (Exception e) {
				}
			}
		});
		reader.setDaemon(true);
		reader.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	String log() {
		return log.toString();
	}

	void stop() throws Exception {
		process.destroy();
		// Waits, so the process has ended by the time stop returns.
		process.waitFor();
	}
}

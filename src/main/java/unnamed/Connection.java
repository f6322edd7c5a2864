// One HTTP request (GET for a URL, POST for a URL and data) through Connector/HttpConnection, direct or through a gateway.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import main.Main;

/*
 * useProxy (the saved network-mode flag that Loader switches): false sends the request to its URL directly;
 * true sends it through the gateway named by the MIDlet's "Gateway" property (host[:port]), asking for
 * the URL's host in the X-Online-Host header; with no gateway configured both modes go direct.
 * A redirect answer (3xx with a Location) is followed by follow(), at most MAX_HOPS times per request.
 */
public final class Connection {

	private static final int MAX_HOPS = 5;

	private String url;
	private byte[] data;
	private int status;
	private String location;
	private Connection origin;
	private int hops;

	public Connection(String url) {
		this(url, null);
	}

	public Connection(String url, byte[] data) {
		this.url = url;
		this.data = data;
	}

	// Sends c's request and returns the answer's body; throws if it cannot be sent or the server refuses it.
	public static String request(Connection c, boolean useProxy) throws IOException {
		// A failure here reaches the caller as an IOException, and an answer below 200 or from 400
		// up is thrown as "HTTP <status>".
		HttpConnection http = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			String gateway = useProxy ? gateway() : null;
			if (gateway != null) {
				http = (HttpConnection) Connector.open("http://" + gateway + pathOf(c.url), Connector.READ_WRITE, true);
				http.setRequestProperty("X-Online-Host", hostOf(c.url));
			} else {
				http = (HttpConnection) Connector.open(c.url, Connector.READ_WRITE, true);
			}
			if (c.data != null) {
				http.setRequestMethod(HttpConnection.POST);
				http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				http.setRequestProperty("Content-Length", String.valueOf(c.data.length));
				out = http.openOutputStream();
				out.write(c.data);
				out.flush();
			} else {
				http.setRequestMethod(HttpConnection.GET);
			}
			// Status and Location are kept on c before the check so that follow() can read them. A
			// 3xx answer is not thrown, and its body is still read and returned.
			c.status = http.getResponseCode();
			c.location = http.getHeaderField("Location");
			if (c.status < 200 || c.status >= 400)
				throw new IOException("HTTP " + c.status);
			in = http.openInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int n;
			// The loop stops at end of stream (-1). It would also stop on a 0-byte read, which
			// this 512-byte buffer should not produce.
			while ((n = in.read(buffer)) > 0)
				body.write(buffer, 0, n);
			return new String(body.toByteArray(), "UTF-8");
		} finally {
			// Errors while closing are dropped so they do not replace the body or the exception
			// already leaving the try block.
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
				if (http != null)
					http.close();
			} catch (IOException e) {
			}
		}
	}

	// The request to send next after c's answer (body): the target of a redirect, or null when the answer is final.
	// maxHops limits the redirects of one request (negative: MAX_HOPS); the next request is sent in the same mode.
	public static Connection follow(Connection c, String body, int maxHops, boolean useProxy) {
		if (maxHops < 0)
			maxHops = MAX_HOPS;
		// Hops are counted on the first request of a chain, so maxHops limits the whole chain, not
		// each hop.
		Connection first = c.origin != null ? c.origin : c;
		// The count rises only through chain(). With maxHops 5, the sixth redirect of a chained
		// request returns null, and the last answer is treated as final.
		if (c.status < 300 || c.status >= 400 || c.location == null || first.hops >= maxHops)
			return null;
		String target = c.location;
		if (target.indexOf("://") < 0)
			target = "http://" + hostOf(c.url) + (target.startsWith("/") ? target : "/" + target);
		// 307 and 308 repeat the request with its data; the other redirects fetch the target.
		return new Connection(target, c.status == 307 || c.status == 308 ? c.data : null);
	}

	// Makes this request a hop of the first request, which counts it.
	public final void chain(Connection first) {
		origin = first;
		first.hops++;
	}

	private static String gateway() {
		String gateway = Main.instance != null ? Main.instance.getAppProperty("Gateway") : null;
		if (gateway == null || gateway.trim().length() == 0)
			return null;
		return gateway.trim();
	}

	private static String hostOf(String url) {
		int start = url.indexOf("://");
		start = start < 0 ? 0 : start + 3;
		int end = url.indexOf('/', start);
		return end < 0 ? url.substring(start) : url.substring(start, end);
	}

	private static String pathOf(String url) {
		int start = url.indexOf("://");
		start = start < 0 ? 0 : start + 3;
		int end = url.indexOf('/', start);
		return end < 0 ? "/" : url.substring(end);
	}
}

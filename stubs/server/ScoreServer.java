/*
 * ScoreServer - a local stand-in for the game's score/ranking server (scores.example) and
 * treasure server (treasure.example). It is not part of the game and not the real servers:
 * it only lets the game's network code run on a desktop. Plain JDK (com.sun.net.httpserver), Java 8.
 *
 * Usage: java -cp target/classes server.ScoreServer [port]      (default port 8099, listens on 127.0.0.1)
 * The emulator JVM is started with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>, so the game's
 * requests arrive here as proxy requests with absolute URIs; they are routed by path only.
 *
 * Score upload and ranking, GET (or POST) /game/score.jsp?cellnum=<phone>&&productid=<id>&&score=<n>
 *   (GameCanvas.updateFrame; empty parameters from the double "&&" are skipped). The server keeps, while it runs,
 *   the best score per phone number (the game uploads its running points total, so adding would count
 *   points twice). Answer, all values computed from the stored scores:
 *     <ret>0</ret><iscore>S</iscore><rank>R</rank><cnt>C</cnt>
 *     <cellnum>N1</cellnum><score>S1</score> ... (C entries, best first)
 *   S is the sender's stored (best) score, R its place in the list of all numbers (1 = best; equal scores
 *   keep the order in which they were reached), C the number of entries that follow: the best 10, and at
 *   least 3 (missing places are "-" / "-"), because the game's ranking view always draws three rows.
 *   A malformed request (missing or non-numeric cellnum, productid or score) is answered <ret>1</ret> only.
 *
 * Treasure upload, POST /upload.jsp with the body
 *   request=<pid>P</pid><m>PHONE</m><treasure>t1,t2,...,</treasure>      (GameCanvas.buildRequest)
 *   answered <ret>0</ret> when well formed (the game shows its success text for 0, see
 *   GameCanvas.updateTreasures) and <ret>1</ret> otherwise. The last upload per number is kept.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScoreServer {

    static final int RET_OK = 0;
    static final int RET_ERROR = 1;
    static final int LIST_MAX = 10;
    static final int LIST_MIN = 3;

    /** One phone number's best score; seq orders equal scores by when they were reached. */
    static final class Entry {
        final String cellnum;
        int score;
        long seq;

        Entry(String cellnum, int score, long seq) {
            this.cellnum = cellnum;
            this.score = score;
            this.seq = seq;
        }
    }

    private final Map<String, Entry> scores = new HashMap<String, Entry>();
    private final Map<String, String> treasures = new HashMap<String, String>();
    private long seq;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        final ScoreServer state = new ScoreServer();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                state.handle(ex);
            }
        });
        http.start();
        log("listening on 127.0.0.1:" + port);
    }

    static void log(String s) {
        System.out.println("[ScoreServer] " + s);
        System.out.flush();
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            String body = readBody(ex.getRequestBody());
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " Host=" + ex.getRequestHeaders().getFirst("Host")
                    + (body.length() > 0 ? " body=" + body.trim() : ""));
            String answer;
            if (path != null && path.endsWith("/score.jsp")) {
                String params = query != null ? query : "";
                if (body.length() > 0) {
                    params = params + "&" + body.trim();
                }
                answer = scoreRequest(parseParams(params));
            } else if (path != null && path.endsWith("/upload.jsp")) {
                String request = body.length() > 0 ? body : (query != null ? query : "");
                answer = treasureRequest(request);
            } else {
                send(ex, 404, "<ret>" + RET_ERROR + "</ret>");
                return;
            }
            send(ex, 200, answer);
        } catch (RuntimeException e) {
            log("error: " + e);
            send(ex, 500, "<ret>" + RET_ERROR + "</ret>");
        }
    }

    static void send(HttpExchange ex, int status, String answer) throws IOException {
        log("-> " + status + " " + answer);
        byte[] bytes = answer.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        in.close();
        return new String(buf.toByteArray(), "UTF-8");
    }

    /** name=value pairs split on '&'; the empty pieces left by "&&" are skipped. */
    static Map<String, String> parseParams(String s) {
        Map<String, String> params = new HashMap<String, String>();
        String[] parts = s.split("&");
        for (int i = 0; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            if (parts[i].length() == 0 || eq <= 0) {
                continue;
            }
            params.put(decode(parts[i].substring(0, eq)), decode(parts[i].substring(eq + 1)));
        }
        return params;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static boolean isDigits(String s, int maxLength) {
        if (s == null || s.length() == 0 || s.length() > maxLength) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < '0' || s.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    synchronized String scoreRequest(Map<String, String> params) {
        String cellnum = params.get("cellnum");
        String productid = params.get("productid");
        String scoreText = params.get("score");
        if (!isDigits(cellnum, 20) || !isDigits(productid, 9) || !isDigits(scoreText, 9)) {
            return "<ret>" + RET_ERROR + "</ret>";
        }
        int score = Integer.parseInt(scoreText);
        Entry mine = scores.get(cellnum);
        if (mine == null) {
            mine = new Entry(cellnum, score, seq++);
            scores.put(cellnum, mine);
        } else if (score > mine.score) {
            mine.score = score;
            mine.seq = seq++;
        }

        List<Entry> sorted = new ArrayList<Entry>(scores.values());
        Collections.sort(sorted, new Comparator<Entry>() {
            public int compare(Entry a, Entry b) {
                if (a.score != b.score) {
                    return a.score > b.score ? -1 : 1;
                }
                return a.seq < b.seq ? -1 : (a.seq > b.seq ? 1 : 0);
            }
        });
        int rank = sorted.indexOf(mine) + 1;
        int listed = Math.min(sorted.size(), LIST_MAX);
        int count = Math.max(listed, LIST_MIN);

        StringBuilder sb = new StringBuilder();
        sb.append("<ret>").append(RET_OK).append("</ret>");
        sb.append("<iscore>").append(mine.score).append("</iscore>");
        sb.append("<rank>").append(rank).append("</rank>");
        sb.append("<cnt>").append(count).append("</cnt>");
        for (int i = 0; i < count; i++) {
            if (i < listed) {
                Entry e = sorted.get(i);
                sb.append("<cellnum>").append(e.cellnum).append("</cellnum>");
                sb.append("<score>").append(e.score).append("</score>");
            } else {
                sb.append("<cellnum>-</cellnum><score>-</score>");
            }
        }
        return sb.toString();
    }

    static String between(String s, String open, String close) {
        int a = s.indexOf(open);
        if (a < 0) {
            return null;
        }
        a += open.length();
        int b = s.indexOf(close, a);
        return b < 0 ? null : s.substring(a, b);
    }

    synchronized String treasureRequest(String request) {
        String r = request.trim();
        if (r.startsWith("request=")) {
            r = r.substring("request=".length());
        }
        if (r.indexOf('<') < 0 && r.indexOf('%') >= 0) {
            r = decode(r);
        }
        String pid = between(r, "<pid>", "</pid>");
        String phone = between(r, "<m>", "</m>");
        String list = between(r, "<treasure>", "</treasure>");
        boolean ok = isDigits(pid, 9) && isDigits(phone, 20) && list != null;
        if (ok) {
            String[] items = list.split(",");
            for (int i = 0; i < items.length && ok; i++) {
                // buildRequest ends every item with ',' so only a trailing empty piece may occur
                ok = isDigits(items[i].trim(), 9) || (items[i].length() == 0 && i == items.length - 1);
            }
        }
        if (!ok) {
            return "<ret>" + RET_ERROR + "</ret>";
        }
        treasures.put(phone, list);
        log("treasures of " + phone + " (product " + pid + "): " + list + " (" + treasures.size() + " numbers stored)");
        return "<ret>" + RET_OK + "</ret>";
    }
}

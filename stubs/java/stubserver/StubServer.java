// Stand-in server for the video site and the GS API: not the real services.
// Plain HTTP on 127.0.0.1 (JDK com.sun.net.httpserver), answered from the classpath file
// stubserver/catalogue.txt. List pages are plain text for the NewPipe extractor stand-in:
// first line = next page's address ("" on the last page), then "url<TAB>name<TAB>thumbnail" rows
// (an empty thumbnail for a private video).
//   GET /playlist?list=<id>[&page=<n>]                       videos of a playlist
//   GET /channel?id=<id>&tab=videos|playlists[&page=<n>]     a channel's videos or playlists
//   GET /search?q=<text>&kind=videos,channels,playlists[&page=<n>]
//       rows whose title holds every word of q (case, spaces and ASCII punctuation ignored);
//       no row at all answers 404
//       (a channel's playlists come PLAYLIST_PAGE_SIZE to a page, more than one phone screen shows)
//   GET /thumb/<id>.png   small generated PNG      GET /media/<videoId>.wav  60 s generated tone
//   GET /gs/appinfo   {"app_ver":..,"notice":..}   GET /gs/push?id=<pushId>  the device uuid
//   GET /gs/videoinfo?id=<videoId>  the media URL, or 404 "존재하지 않는 영상입니다."
// Failures answer a non-200 status whose body is the message.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Imitates the video site and the GS API with a local HTTP server that answers every request from
 * a fixed catalogue, read once from the classpath, instead of live data. The constructor loads the
 * catalogue into insertion-ordered maps, then handle routes each request by path; list routes
 * build every row and let page cut out one slice, so list order follows catalogue order. Unlike
 * the real site, list pages are plain-text rows rather than web pages, thumbnails are generated
 * one-colour PNGs and media are generated WAV tones. appVer and notice are static and volatile, so
 * a test can change them while the server is running.
 */
public final class StubServer {
    /** GS app version and notice; set them before a run to try a forced update or a notice. */
    public static volatile String appVer = "50";
    public static volatile String notice = null;
    /** Push ids registered through /gs/push. */
    public static final List<String> pushIds = Collections.synchronizedList(new ArrayList<String>());

    /** Rows per list page. */
    public static final int PAGE_SIZE = 10;
    /** Playlists per page of a channel's playlists tab: a grid of them overflows a phone screen. */
    public static final int PLAYLIST_PAGE_SIZE = 20;

    private static final String WATCH = "https://www.youtube.com/watch?v=";
    private static final String PLAYLIST = "https://www.youtube.com/playlist?list=";
    private static final String CHANNEL = "https://www.youtube.com/channel/";
    private static final String TEXT = "text/plain; charset=utf-8";

    private final Map<String, String> videos = new LinkedHashMap<>();      // video id -> title
    private final Map<String, String[]> playlists = new LinkedHashMap<>(); // id -> {title, owner channel}
    private final Map<String, String> channels = new LinkedHashMap<>();    // id -> name
    private final Map<String, List<String>> entries = new HashMap<>();     // playlist/channel id -> video ids
    private final List<String> privateVideos = new ArrayList<>();           // listed without a thumbnail
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String address;

    private StubServer(int port) throws IOException {
        loadCatalogue();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        address = "127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.setExecutor(pool);
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts answering. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Port from stubserver.address, settings from stubserver.app_ver / stubserver.notice; runs until killed. */
    public static void main(String[] args) {
        String addr = System.getProperty("stubserver.address", "127.0.0.1:18765");
        appVer = System.getProperty("stubserver.app_ver", appVer);
        notice = System.getProperty("stubserver.notice", notice);
        StubServer s = start(Integer.parseInt(addr.substring(addr.lastIndexOf(':') + 1)));
        System.out.println("StubServer on http://" + s.address + " (app_ver " + appVer + ", notice " + notice + ")");
    }

    private void loadCatalogue() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/catalogue.txt");
        if (in == null) throw new IOException("stubserver/catalogue.txt is not on the class path");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            List<String> current = null;
            for (String line; (line = r.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t", -1);
                if (f[0].equals("=channel")) {
                    channels.put(f[1], f[2]);
                } else if (f[0].equals("=playlist")) {
                    playlists.put(f[1], new String[] {f[2], f.length > 3 ? f[3] : ""});
                } else {
                    if (f.length > 2 && f[2].equals("private")) privateVideos.add(f[0]);
                    if (f.length > 1) videos.put(f[0], f[1]);
                    else if (!videos.containsKey(f[0])) throw new IOException("Unknown video in catalogue: " + f[0]);
                    current.add(f[0]);
                    continue;
                }
                current = new ArrayList<>();
                entries.put(f[1], current);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String id = q.containsKey("id") ? q.get("id") : "";
            if (path.equals("/playlist")) {
                String list = q.containsKey("list") ? q.get("list") : "";
                if (!playlists.containsKey(list)) {
                    send(ex, 404, TEXT, "존재하지 않는 재생목록입니다.");
                    return;
                }
                page(ex, videoRows(entries.get(list)), "/playlist?list=" + enc(list), q.get("page"), PAGE_SIZE);
            } else if (path.equals("/channel")) {
                String tab = q.get("tab");
                if (!channels.containsKey(id)) {
                    send(ex, 404, TEXT, "존재하지 않는 채널입니다.");
                } else if ("videos".equals(tab) || "playlists".equals(tab)) {
                    List<String> rows = new ArrayList<>();
                    if (tab.equals("videos")) {
                        rows = videoRows(entries.get(id));
                    } else {
                        for (Map.Entry<String, String[]> p : playlists.entrySet()) {
                            if (p.getValue()[1].equals(id)) rows.add(playlistRow(p.getKey()));
                        }
                    }
                    page(ex, rows, "/channel?id=" + enc(id) + "&tab=" + tab, q.get("page"),
                            tab.equals("videos") ? PAGE_SIZE : PLAYLIST_PAGE_SIZE);
                } else {
                    send(ex, 404, TEXT, "지원하지 않는 탭입니다: " + tab);
                }
            } else if (path.equals("/search")) {
                search(ex, q);
            } else if (path.startsWith("/thumb/") && path.endsWith(".png")) {
                String key = path.substring(7, path.length() - 4);
                if (videos.containsKey(key) || playlists.containsKey(key) || channels.containsKey(key)) {
                    send(ex, 200, "image/png", png(key));
                } else {
                    send(ex, 404, TEXT, "존재하지 않는 이미지입니다.");
                }
            } else if (path.startsWith("/media/") && path.endsWith(".wav")) {
                String key = path.substring(7, path.length() - 4);
                if (videos.containsKey(key)) send(ex, 200, "audio/wav", wav(key));
                else send(ex, 404, TEXT, "존재하지 않는 영상입니다.");
            } else if (path.equals("/gs/appinfo")) {
                String n = notice;
                send(ex, 200, "application/json; charset=utf-8",
                        "{\"app_ver\":" + json(appVer) + ",\"notice\":" + json(n) + "}");
            } else if (path.equals("/gs/push")) {
                pushIds.add(id);
                send(ex, 200, TEXT, java.util.UUID.randomUUID().toString());
            } else if (path.equals("/gs/videoinfo")) {
                if (videos.containsKey(id)) send(ex, 200, TEXT, "http://" + address + "/media/" + id + ".wav");
                else send(ex, 404, TEXT, "존재하지 않는 영상입니다.");
            } else {
                send(ex, 404, TEXT, "Not found: " + path);
            }
        } catch (RuntimeException e) {
            send(ex, 500, TEXT, e.toString());
        } finally {
            ex.close();
        }
    }

    private void search(HttpExchange ex, Map<String, String> q) throws IOException {
        List<String> words = new ArrayList<>();
        for (String w : (q.containsKey("q") ? q.get("q") : "").trim().split("\\s+")) {
            if (!norm(w).isEmpty()) words.add(norm(w));
        }
        String kind = q.containsKey("kind") && !q.get("kind").isEmpty() ? q.get("kind") : "videos,channels,playlists";
        List<String> rows = new ArrayList<>();
        for (String k : kind.split(",")) {
            if (k.equals("videos")) {
                for (Map.Entry<String, String> v : videos.entrySet()) {
                    if (matches(v.getValue(), words)) rows.add(videoRow(v.getKey()));
                }
            } else if (k.equals("channels")) {
                for (Map.Entry<String, String> c : channels.entrySet()) {
                    if (matches(c.getValue(), words)) rows.add(CHANNEL + c.getKey() + "\t" + c.getValue() + "\t" + thumb(c.getKey()));
                }
            } else if (k.equals("playlists")) {
                for (Map.Entry<String, String[]> p : playlists.entrySet()) {
                    if (matches(p.getValue()[0], words)) rows.add(playlistRow(p.getKey()));
                }
            } else {
                send(ex, 400, TEXT, "지원하지 않는 검색 종류입니다: " + k);
                return;
            }
        }
        if (rows.isEmpty()) {
            send(ex, 404, TEXT, "검색 결과가 없습니다.");
            return;
        }
        page(ex, rows, "/search?q=" + enc(q.get("q")) + "&kind=" + enc(kind), q.get("page"), PAGE_SIZE);
    }

    private static boolean matches(String title, List<String> words) {
        String t = norm(title);
        for (String w : words) {
            if (!t.contains(w)) return false;
        }
        return !words.isEmpty();
    }

    private static String norm(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[\\s\\p{Punct}]", "");
    }

    /** One page of size rows; the next page's address carries the next page number as its token. */
    private void page(HttpExchange ex, List<String> rows, String base, String token, int size) throws IOException {
        int n;
        try {
            n = token == null ? 1 : Integer.parseInt(token);
        } catch (NumberFormatException e) {
            n = 0;
        }
        // The next-page token is a plain page number rather than the site's opaque continuation
        // token. Page 2 at size 10 starts at row 10, and a page below 1, an unreadable token or a
        // page past the end answers 400. Page 1 is accepted even when there are no rows.
        int from = (n - 1) * size;
        if (n < 1 || (n > 1 && from >= rows.size())) {
            send(ex, 400, TEXT, "잘못된 페이지입니다: " + token);
            return;
        }
        int to = Math.min(from + size, rows.size());
        StringBuilder body = new StringBuilder();
        if (to < rows.size()) body.append("http://").append(address).append(base).append("&page=").append(n + 1);
        for (String row : rows.subList(from, to)) body.append('\n').append(row);
        send(ex, 200, TEXT, body.toString());
    }

    private List<String> videoRows(List<String> ids) {
        List<String> rows = new ArrayList<>();
        for (String v : ids) rows.add(videoRow(v));
        return rows;
    }

    private String videoRow(String v) {
        return WATCH + v + "\t" + videos.get(v) + "\t" + (privateVideos.contains(v) ? "" : thumb(v));
    }

    private String playlistRow(String id) {
        List<String> list = entries.get(id);
        return PLAYLIST + id + "\t" + playlists.get(id)[0] + "\t" + thumb(list.isEmpty() ? id : list.get(0));
    }

    private String thumb(String id) {
        return "http://" + address + "/thumb/" + id + ".png";
    }

    /** 32x18 picture in a colour taken from the id. */
    private static byte[] png(String id) throws IOException {
        // Instead of a real thumbnail, each id gets a flat colour above a dark band in the bottom
        // four rows. The hue comes from the low eight bits of the id's hash (0..1 in 256 steps),
        // so the same id always gives the same picture.
        BufferedImage img = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        int c = Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
        for (int y = 0; y < 18; y++) {
            for (int x = 0; x < 32; x++) img.setRGB(x, y, y < 14 ? c : 0x202020);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** 60 s of 16-bit mono PCM at 8 kHz, long enough to sing a verse: a tone whose pitch follows the id. */
    private static byte[] wav(String id) {
        int rate = 8000;
        int samples = rate * 60;
        // Instead of real audio, the pitch is one of eight steps. (hash & 7) picks 0..7, giving
        // 220 to 605 Hz in 55 Hz steps; for example, a hash ending in binary 011 gives 220 + 3 *
        // 55 = 385 Hz.
        double hz = 220 + (id.hashCode() & 7) * 55;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        return b.array();
    }

    private static String json(String s) {
        if (s == null) return "null";
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            q.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static String enc(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

// Stand-in backend for the TV app (not the real service): JDK-only REST server over data.json, for runs and tests.
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Serves every endpoint the app calls at {@code http://127.0.0.1:<port>/<name>}, plus {@code ip?format=json},
 * {@code speedtest} and {@code files/<name>} (generated .wav/.png, subtitle .vtt, a trailer page).
 * Parameters come from request headers and a form body; every API answer is HTTP 200 with JSON.
 */
public final class BackendServer {
    private static final String VIDEO = "{base}files/video.wav";

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> tokens = new HashSet<>();
    private final Set<String> sessions = new HashSet<>();
    private final Map<String, Set<String>> devices = new HashMap<>();
    private Map<String, Object> data;
    private int nextLoginHistoryId, nextLogId, seq;

    private BackendServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Command line: {@code java standin.backend.BackendServer [port]} (default 8088); serves until killed. */
    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("Stand-in backend serving on http://127.0.0.1:" + s.port() + "/");
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Reloads data.json (viewers, favourites, purchases, watch logs) and forgets logins and devices; issued tokens stay valid. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/standin/backend/data.json")) {
            data = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        sessions.clear();
        devices.clear();
        nextLoginHistoryId = 5001;
        nextLogId = 9001;
        seq = 0;
        for (Map<String, Object> l : list("watch_logs")) l.put("seq", ++seq);
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring(6), base);
                return;
            }
            if (path.equals("speedtest")) {
                byte[] b = new byte[100 * 1024];
                for (int k = 0; k < b.length; k++) b[k] = (byte) k;
                send(ex, 200, "application/octet-stream", b);
                return;
            }
            Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                p.put(h.getKey(), h.getValue().get(0));
            }
            form(p, new String(body, StandardCharsets.UTF_8));
            Object out;
            if (path.equals("ip")) {
                out = m("ip", ex.getRemoteAddress().getAddress().getHostAddress());
            } else {
                synchronized (this) {
                    out = api(path, p);
                }
            }
            send(ex, 200, "application/json; charset=UTF-8", Json.write(out, base).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=UTF-8", Json.write(fail(500, "Server error: " + e), "").getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }

    /** Adds the fields of a form body; names are case-insensitive (the map's order) and keep their underscores. */
    private static void form(Map<String, String> p, String s) {
        if (s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- files

    private void serveFile(HttpExchange ex, String name, String base) throws IOException {
        int h = Math.abs(name.hashCode());
        Map<String, Object> sub = find("subtitles", "file", name);
        byte[] b;
        String type;
        if (name.endsWith(".wav")) {
            // The content video is long enough to leave it part-way and resume; ads and trailers are short.
            b = wav(300 + h % 500, name.startsWith("video") ? 10 : 1);
            type = "audio/wav";
        } else if (name.endsWith(".png")) {
            b = png(160, 90, 0x202020 | (h & 0xdfdfdf));
            type = "image/png";
        } else if (name.endsWith(".html")) {
            b = ("<!DOCTYPE html><html><body><h1>Stand-in third-party player</h1><audio controls autoplay src=\""
                    + base + "files/trailer.wav\"></audio></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=UTF-8";
        } else if (sub != null) {
            b = ("WEBVTT\n\n1\n00:00:00.000 --> 00:00:01.000\n" + str(sub, "text") + "\n").getBytes(StandardCharsets.UTF_8);
            type = "text/vtt; charset=UTF-8";
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, type, b);
    }

    /** Some seconds of a quiet sine tone, 8 kHz, 16-bit mono PCM. */
    private static byte[] wav(int hz, int seconds) {
        int rate = 8000, n = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * n);
        for (int k = 0; k < n; k++) b.putShort((short) (3000 * Math.sin(2 * Math.PI * hz * k / rate)));
        return b.array();
    }

    /** A plain RGB image of one colour. */
    private static byte[] png(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, k = 0; y < h; y++) {
            raw[k++] = 0;
            for (int x = 0; x < w; x++) {
                raw[k++] = (byte) (rgb >> 16);
                raw[k++] = (byte) (rgb >> 8);
                raw[k++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put(new byte[3]).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt(body.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- API

    private Map<String, Object> api(String name, Map<String, String> p) {
        String ep = name.toLowerCase();
        if (ep.equals("getstudioauthkey")) {
            Map<String, Object> st = obj("studio");
            if (!v(p, "email").equalsIgnoreCase(str(st, "email")) || !str(st, "password").equals(p.get("password"))) {
                return fail(401, "Invalid e-mail or password");
            }
            byte[] b = new byte[16];
            random.nextBytes(b);
            StringBuilder t = new StringBuilder();
            for (byte x : b) t.append(String.format("%02x", x));
            tokens.add(t.toString());
            return ok("Authentication successful", "authToken", t.toString());
        }
        if (!tokens.contains(v(p, "authToken"))) return fail(401, "Invalid authToken");
        Map<String, Object> user = userById(v(p, "user_id"));
        switch (ep) {
            case "isregistrationenabled": {
                Map<String, Object> r = ok("Features");
                r.putAll(obj("features"));
                return r;
            }
            case "getlanguagelist": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> lang : list("languages")) l.add(m("code", lang.get("code"), "language", lang.get("language")));
                return ok("Languages", "lang_list", l);
            }
            case "texttranslation": {
                String code = v(p, "lang_code");
                for (Map<String, Object> lang : list("languages")) {
                    if (code.equalsIgnoreCase(str(lang, "code"))) {
                        return ok("Translation", "translation", lang.get("translation"));
                    }
                }
                return fail(404, "Language not supported");
            }
            case "getuserprofile": {
                if (user == null) return fail(404, "User not found");
                return ok("Profile", "display_name", user.get("name"), "email", user.get("email"), "isSubscribed", subscribed(user) ? "1" : "0");
            }
            case "updateuserprofile": {
                if (user == null) return fail(404, "User not found");
                String pw = p.getOrDefault("password", "");
                if (!pw.isEmpty()) {
                    if (!str(user, "password").equals(p.get("current_password"))) return fail(403, "Current password is incorrect");
                    user.put("password", pw);
                }
                if (!v(p, "name").isEmpty()) user.put("name", v(p, "name"));
                return ok(pw.isEmpty() ? "Profile updated successfully" : "Password changed successfully");
            }
            case "login": {
                Map<String, Object> u = find("viewers", "email", v(p, "email"));
                if (u == null || !str(u, "password").equals(v(p, "password"))) return fail(406, "Incorrect e-mail or password");
                return loginAnswer(u, "Login successful");
            }
            case "registeruser": {
                String email = v(p, "email");
                if (v(p, "name").isEmpty() || email.isEmpty() || v(p, "password").isEmpty()) return fail(422, "Please fill in all fields");
                if (find("viewers", "email", email) != null) return fail(409, "This e-mail is already registered");
                int max = 0;
                for (Map<String, Object> u : list("viewers")) max = Math.max(max, Integer.parseInt(str(u, "id")));
                Map<String, Object> u = m("id", String.valueOf(max + 1), "name", v(p, "name"), "email", email, "password", v(p, "password"),
                        "isFree", "0", "plan_id", "", "profile_image", "");
                list("viewers").add(u);
                return loginAnswer(u, "Registration successful");
            }
            case "forgotpassword": {
                if (find("viewers", "email", v(p, "email")) == null) return fail(404, "This e-mail is not registered");
                return ok("A password reset link has been sent to " + v(p, "email"));
            }
            case "checkdevice": {
                if (user == null) return fail(404, "User not found");
                Set<String> ds = devices.computeIfAbsent(str(user, "id"), k -> new LinkedHashSet<>());
                if (!ds.contains(v(p, "device")) && ds.size() >= ((Number) data.get("device_limit")).intValue()) {
                    return fail(410, "You have reached the maximum number of devices for this account");
                }
                ds.add(v(p, "device"));
                return ok("Device registered");
            }
            case "logout": {
                if (!sessions.remove(v(p, "login_history_id"))) return fail(404, "Login session not found");
                return ok("Logged out successfully");
            }
            case "getapphomepage": {
                List<Object> banners = new ArrayList<>(), sections = new ArrayList<>();
                for (Object b : (List<?>) data.get("banners")) banners.add(m("image_path", b));
                for (Map<String, Object> s : list("sections")) {
                    sections.add(m("studio_id", obj("studio").get("id"), "language_id", "en",
                            "title", s.get("title"), "section_id", s.get("section_id"), "section_type", s.get("section_type")));
                }
                return ok("Home page", "BannerSectionList", banners, "SectionName", sections);
            }
            case "getappfeaturedcontent": {
                Map<String, Object> s = find("sections", "section_id", v(p, "section_id"));
                if (s == null) return fail(404, "Section not found");
                List<Object> items = items(s.get("contents"));
                return ok("Featured content", "item_count", String.valueOf(items.size()), "section", items);
            }
            case "getcategorylist": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> c : list("categories")) {
                    Map<String, Object> e = m("category_id", c.get("category_id"), "category_name", c.get("category_name"),
                            "category_img_url", c.get("category_img_url"), "permalink", c.get("permalink"));
                    List<?> ids = (List<?>) c.get("contents");
                    e.put("content_detail", ids.isEmpty() ? fail(404, "No content found")
                            : ok("", "movie", details(content(ids.get(0).toString()), user)));
                    l.add(e);
                }
                return ok("Categories", "category_list", l);
            }
            case "getcontentlist": {
                Map<String, Object> c = find("categories", "permalink", v(p, "permalink"));
                if (c == null) return fail(404, "Category not found");
                List<Object> items = items(c.get("contents"));
                return ok("Content list", "item_count", String.valueOf(items.size()), "movieList", page(items, p));
            }
            case "getcontentdetails": {
                Map<String, Object> c = find("contents", "permalink", v(p, "permalink"));
                if (c == null) return fail(404, "Content not found");
                return ok("Content details", "movie", details(c, user));
            }
            case "getepisodedetails": {
                Map<String, Object> c = find("contents", "permalink", v(p, "permalink"));
                if (c == null || !c.containsKey("seasons")) return fail(404, "Series not found");
                List<Object> eps = new ArrayList<>();
                for (Map<String, Object> s : seasons(c)) {
                    if (!v(p, "series_number").isEmpty() && !v(p, "series_number").equals(str(s, "series_number"))) continue;
                    for (Map<String, Object> e : episodes(s)) eps.add(episodeItem(c, s, e, user));
                }
                return ok("Episodes", "muvi_uniq_id", c.get("muvi_uniq_id"), "episode", page(eps, p));
            }
            case "episodewatchhistory": {
                if (user == null) return fail(404, "User not found");
                Map<String, Object> c = find("contents", "permalink", v(p, "permalink"));
                if (c == null || !c.containsKey("seasons")) return fail(404, "Series not found");
                List<Object> eps = new ArrayList<>();
                for (Map<String, Object> s : seasons(c)) {
                    if (!v(p, "series_number").isEmpty() && !v(p, "series_number").equals(str(s, "series_number"))) continue;
                    for (Map<String, Object> e : episodes(s)) {
                        if (watchLog(user, str(c, "muvi_uniq_id"), str(e, "movie_stream_uniq_id")) != null) eps.add(episodeItem(c, s, e, user));
                    }
                }
                return ok("Episode watch history", "item_count", String.valueOf(eps.size()),
                        "data", m("muvi_uniq_id", c.get("muvi_uniq_id"), "episode", eps));
            }
            case "iscontentauthorized": {
                if (user == null) return fail(404, "User not found");
                Map<String, Object> c = content(v(p, "movie_id"));
                if (c == null) return fail(404, "Content not found");
                return allowed(user, c) ? m("code", 429, "status", "OK", "msg", "OK") : m("code", 429, "status", "Unpaid", "msg", "Unpaid");
            }
            case "getmonetizationdetails": {
                if (user == null) return fail(404, "User not found");
                Map<String, Object> c = content(v(p, "movie_id"));
                if (c == null) return fail(404, "Content not found");
                boolean anyPlan = false;
                for (Map<String, Object> pl : list("plans")) anyPlan |= "1".equals(str(pl, "status"));
                return ok("Monetization details", "monetization_plans", m(
                        "ppv", num(c, "is_ppv") == 1 && !purchased(user, c) ? "1" : "0",
                        "voucher", "0",
                        "subscription_bundles", anyPlan && !subscribed(user) ? "1" : "0"));
            }
            case "getvideodetails": {
                Map<String, Object> c = content(v(p, "content_uniq_id"));
                if (c == null) return fail(404, "Content not found");
                String stream = v(p, "stream_uniq_id"), epKey;
                if (!stream.isEmpty() && stream.equals(str(c, "movie_stream_uniq_id"))) {
                    epKey = "0";
                } else if (episode(c, stream) != null) {
                    epKey = stream;
                } else {
                    return fail(404, "Video not found");
                }
                if (!allowed(user, c)) return fail(403, "Please subscribe or buy this content to watch it");
                Map<String, Object> log = user == null ? null : watchLog(user, str(c, "muvi_uniq_id"), epKey);
                // A title or episode with a third-party URL is played there only, without a video URL; a title whose
                // data has a "video_url" (e.g. "": no video yet) answers that instead of the generated one.
                String third = str(epKey.equals("0") ? c : episode(c, stream), "thirdparty_url");
                return ok("Video details", "videoUrl", c.containsKey("video_url") ? c.get("video_url") : third.isEmpty() ? VIDEO : "",
                        "thirdparty_url", third, "licenseUrl", "",
                        "played_length", String.valueOf(log == null ? 0 : num(log, "position")),
                        "streaming_restriction", 0, "no_streaming_device", 0, "subTitle", subtitles(c),
                        "adsDetails", c.containsKey("ads_details") ? c.get("ads_details") : ads(c),
                        "videoDetails", List.of(m("resolution", "720", "url", VIDEO), m("resolution", "BEST", "url", VIDEO)),
                        "videoResolution", "720");
            }
            case "gettrailerdetails": {
                Map<String, Object> c = content(v(p, "muvi_uniq_id"));
                if (c == null) return fail(404, "Content not found");
                if (str(c, "trailer_url").isEmpty() && str(c, "trailer_third_party_url").isEmpty()) return fail(404, "No trailer available");
                return ok("Trailer details", "data", m("trailer_details", List.of(m("trailer_url", c.get("trailer_url"),
                        "third_party_url", c.get("trailer_third_party_url"), "license_url", "", "subTitle", subtitles(c)))));
            }
            case "viewfavourite": {
                if (user == null) return fail(404, "User not found");
                List<Object> ids = new ArrayList<>();
                for (Map<String, Object> f : list("favourites")) if (str(f, "user_id").equals(str(user, "id"))) ids.add(f.get("muvi_uniq_id"));
                List<Object> items = items(ids);
                return ok("Favourites", "item_count", String.valueOf(items.size()), "movieList", page(items, p));
            }
            case "addtofavourite": {
                if (user == null) return fail(404, "User not found");
                Map<String, Object> c = content(v(p, "movie_uniq_id"));
                if (c == null) return fail(404, "Content not found");
                if (favourite(user, c) != null) return fail(448, "Already added to favourites");
                list("favourites").add(m("user_id", user.get("id"), "muvi_uniq_id", c.get("muvi_uniq_id")));
                return ok("Added to favourites");
            }
            case "deletefavourite": {
                if (user == null) return fail(404, "User not found");
                Map<String, Object> c = content(v(p, "movie_uniq_id"));
                Map<String, Object> f = c == null ? null : favourite(user, c);
                if (f == null) return fail(404, "Not in favourites");
                list("favourites").remove(f);
                return ok("Removed from favourites");
            }
            case "mylibrary": {
                if (user == null) return fail(404, "User not found");
                List<Object> ids = new ArrayList<>();
                for (Map<String, Object> b : list("purchases")) if (str(b, "user_id").equals(str(user, "id"))) ids.add(b.get("muvi_uniq_id"));
                List<Object> items = items(ids);
                return ok("My library", "item_count", String.valueOf(items.size()), "mylibrary", page(items, p));
            }
            case "watchhistory": {
                if (user == null) return fail(404, "User not found");
                List<Map<String, Object>> logs = new ArrayList<>();
                for (Map<String, Object> l : list("watch_logs")) if (str(l, "user_id").equals(str(user, "id"))) logs.add(l);
                logs.sort((a, b) -> num(b, "seq") - num(a, "seq"));
                Map<String, Map<String, Object>> byContent = new LinkedHashMap<>();
                for (Map<String, Object> l : logs) {
                    Map<String, Object> c = content(str(l, "movie_id"));
                    Map<String, Object> e = byContent.computeIfAbsent(str(c, "muvi_uniq_id"), k -> m("title", c.get("name"),
                            "content_banner", art("banner", c), "posterForTv", art("poster", c), "permalink", c.get("permalink"),
                            "content_types_id", c.get("content_types_id")));
                    if (!c.containsKey("seasons")) continue; // a film's entry has no season list
                    @SuppressWarnings("unchecked") List<Object> sl = (List<Object>) e.computeIfAbsent("seasonlist", k -> new ArrayList<>());
                    for (Map<String, Object> s : seasons(c)) {
                        if (episode(s, str(l, "episode_id")) != null && !sl.contains(s.get("series_number"))) sl.add(s.get("series_number"));
                    }
                }
                return ok("Watch history", "item_count", String.valueOf(byContent.size()), "list", new ArrayList<>(byContent.values()));
            }
            case "searchdata": {
                String q = v(p, "q").toLowerCase();
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> c : list("contents")) {
                    if (!q.isEmpty() && str(c, "name").toLowerCase().contains(q)) found.add(listItem(c));
                }
                return ok("Search results", "search", page(found, p));
            }
            case "getstudioplanlists": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> pl : list("plans")) {
                    Map<String, Object> e = new LinkedHashMap<>(pl);
                    e.put("studio_id", obj("studio").get("id"));
                    e.put("language_id", "en");
                    e.put("currency", obj("currency"));
                    l.add(e);
                }
                return ok("Plans", "plans", l);
            }
            case "myplans": {
                if (user == null) return fail(404, "User not found");
                Map<String, Object> pl = find("plans", "id", str(user, "plan_id"));
                if (pl == null) return fail(404, "No plan available");
                return ok("My plan", "Plan", List.of(m("name", pl.get("name"), "recurrence", pl.get("recurrence"),
                        "frequency", pl.get("frequency"), "price", pl.get("price"), "amount", pl.get("price"))));
            }
            case "videolognew": {
                Map<String, Object> c = content(v(p, "movie_id"));
                if (c == null) return fail(404, "Content not found");
                String epId = v(p, "episode_id").isEmpty() ? "0" : v(p, "episode_id");
                String logId = v(p, "log_id").isEmpty() || v(p, "log_id").equals("0") ? String.valueOf(nextLogId++) : v(p, "log_id");
                if (user != null && !"2".equals(v(p, "content_type"))) {
                    Map<String, Object> l = watchLog(user, str(c, "muvi_uniq_id"), epId);
                    if (l == null) {
                        l = m("user_id", user.get("id"), "movie_id", c.get("muvi_uniq_id"), "episode_id", epId, "position", 0);
                        list("watch_logs").add(l);
                    }
                    l.put("position", "complete".equals(v(p, "watch_status")) ? 0 : (int) Double.parseDouble(v(p, "resume_time")));
                    l.put("seq", ++seq);
                }
                return ok("Log saved", "log_id", logId);
            }
            case "getcastdetails": {
                Map<String, Object> cast = find("cast", "permalink", v(p, "permalink"));
                if (cast == null) return fail(404, "Cast member not found");
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> c : list("contents")) {
                    if (((List<?>) c.get("cast")).contains(cast.get("id"))) {
                        l.add(m("permalink", c.get("permalink"), "content_types_id", c.get("content_types_id"), "poster_url", art("poster", c)));
                    }
                }
                return ok("Cast details", "movieList", l);
            }
            default:
                return fail(404, "Unknown endpoint " + name);
        }
    }

    // ---------------------------------------------------------------- answers built from the data

    private Map<String, Object> loginAnswer(Map<String, Object> u, String msg) {
        String id = String.valueOf(nextLoginHistoryId++);
        sessions.add(id);
        return ok(msg, "id", u.get("id"), "email", u.get("email"), "isFree", u.get("isFree"),
                "isSubscribed", subscribed(u) ? "1" : "0", "login_history_id", id, "profile_image", u.get("profile_image"));
    }

    /** The login feature off means no user checks at all; otherwise free content, a free user, a plan or a purchase. */
    private boolean allowed(Map<String, Object> user, Map<String, Object> c) {
        if (num(obj("features"), "is_login") != 1 || "1".equals(str(c, "isFreeContent"))) return true;
        return user != null && ("1".equals(str(user, "isFree")) || subscribed(user) || purchased(user, c));
    }

    private boolean subscribed(Map<String, Object> user) {
        return find("plans", "id", str(user, "plan_id")) != null;
    }

    private boolean purchased(Map<String, Object> user, Map<String, Object> c) {
        for (Map<String, Object> b : list("purchases")) {
            if (str(b, "user_id").equals(str(user, "id")) && str(b, "muvi_uniq_id").equals(str(c, "muvi_uniq_id"))) return true;
        }
        return false;
    }

    private Map<String, Object> favourite(Map<String, Object> user, Map<String, Object> c) {
        for (Map<String, Object> f : list("favourites")) {
            if (str(f, "user_id").equals(str(user, "id")) && str(f, "muvi_uniq_id").equals(str(c, "muvi_uniq_id"))) return f;
        }
        return null;
    }

    private Map<String, Object> watchLog(Map<String, Object> user, String movieId, String episodeId) {
        for (Map<String, Object> l : list("watch_logs")) {
            if (str(l, "user_id").equals(str(user, "id")) && str(l, "movie_id").equals(movieId) && str(l, "episode_id").equals(episodeId)) return l;
        }
        return null;
    }

    private static String art(String kind, Map<String, Object> c) {
        return "{base}files/" + kind + "-" + str(c, "permalink") + ".png";
    }

    private List<Object> items(Object ids) {
        List<Object> l = new ArrayList<>();
        for (Object id : (List<?>) ids) l.add(listItem(content(id.toString())));
        return l;
    }

    private static Map<String, Object> listItem(Map<String, Object> c) {
        return m("name", c.get("name"), "permalink", c.get("permalink"), "muvi_uniq_id", c.get("muvi_uniq_id"),
                "content_types_id", c.get("content_types_id"), "posterForTv", art("poster", c), "poster", art("poster", c),
                "banner", art("banner", c), "genre", c.get("genre"), "story", c.get("story"), "release_date", c.get("release_date"),
                "video_duration", c.get("video_duration"), "rating", c.get("rating"));
    }

    private Map<String, Object> details(Map<String, Object> c, Map<String, Object> user) {
        Map<String, Object> d = listItem(c);
        List<Object> seasons = new ArrayList<>(), cast = new ArrayList<>();
        for (Map<String, Object> s : seasons(c)) seasons.add(s.get("series_number"));
        for (Object id : (List<?>) c.get("cast")) {
            Map<String, Object> a = find("cast", "id", id.toString());
            cast.add(m("celeb_name", a.get("name"), "permalink", a.get("permalink"), "celeb_image", a.get("image")));
        }
        d.putAll(m("movie_stream_uniq_id", c.get("movie_stream_uniq_id"), "thirdparty_url", "", "trailerUrl", c.get("trailer_url"),
                "isFreeContent", c.get("isFreeContent"), "is_ppv", c.get("is_ppv"),
                "is_advance", 0, "is_converted", 1, "is_favorite", user != null && favourite(user, c) != null ? 1 : 0,
                "isMediaPublished", "1", "isEpisode", "0", "censorRating", c.get("censorRating"), "season", seasons, "cast_detail", cast));
        return d;
    }

    private Map<String, Object> episodeItem(Map<String, Object> c, Map<String, Object> s, Map<String, Object> e, Map<String, Object> user) {
        Map<String, Object> log = user == null ? null : watchLog(user, str(c, "muvi_uniq_id"), str(e, "movie_stream_uniq_id"));
        int pos = log == null ? 0 : num(log, "position");
        return m("episode_title", e.get("episode_title"), "episode_story", e.get("episode_story"),
                "poster_url", "{base}files/episode-" + str(e, "movie_stream_uniq_id") + ".png", "series_number", s.get("series_number"),
                "episode_number", e.get("episode_number"), "movie_stream_uniq_id", e.get("movie_stream_uniq_id"), "thirdparty_url", "",
                "video_duration", e.get("video_duration"), "watch_duration", String.format("%02d:%02d:%02d", pos / 3600, pos / 60 % 60, pos % 60),
                "movieUrlForTv", "", "isMediaPublished", "1");
    }

    private List<Object> subtitles(Map<String, Object> c) {
        List<Object> l = new ArrayList<>();
        for (Object code : (List<?>) c.get("subtitles")) {
            Map<String, Object> s = find("subtitles", "code", code.toString());
            l.add(m("language", s.get("language"), "url", "{base}files/" + str(s, "file"), "code", s.get("code")));
        }
        return l;
    }

    private Map<String, Object> ads(Map<String, Object> c) {
        boolean on = !str(c, "preroll_ad").isEmpty();
        return m("adNetwork", List.of(m("ad_network_id", on ? "1" : "0", "channel_id", str(c, "preroll_ad"))),
                "adsTime", m("start", on ? "1" : "0", "mid", "0", "end", "0", "midroll_values", ""));
    }

    /** At most {@code limit} items (empty or 0 = all). */
    private static List<Object> page(List<Object> l, Map<String, String> p) {
        int lim = toInt(v(p, "limit"));
        return lim > 0 && lim < l.size() ? l.subList(0, lim) : l;
    }

    // ---------------------------------------------------------------- data access

    private Map<String, Object> content(String id) {
        return find("contents", "muvi_uniq_id", id);
    }

    private Map<String, Object> userById(String id) {
        return id.isEmpty() ? null : find("viewers", "id", id);
    }

    private List<Map<String, Object>> seasons(Map<String, Object> c) {
        return c.containsKey("seasons") ? eol(c.get("seasons")) : new ArrayList<>();
    }

    private static List<Map<String, Object>> episodes(Map<String, Object> s) {
        return eol(s.get("episodes"));
    }

    /** The episode with this stream id in a season, or in any season of a series. */
    private Map<String, Object> episode(Map<String, Object> seasonOrContent, String streamId) {
        List<Map<String, Object>> ss = seasonOrContent.containsKey("episodes") ? List.of(seasonOrContent) : seasons(seasonOrContent);
        for (Map<String, Object> s : ss) for (Map<String, Object> e : episodes(s)) if (str(e, "movie_stream_uniq_id").equals(streamId)) return e;
        return null;
    }

    private Map<String, Object> find(String listKey, String field, String value) {
        for (Map<String, Object> e : list(listKey)) if (str(e, field).equalsIgnoreCase(value)) return e;
        return null;
    }

    private List<Map<String, Object>> list(String key) {
        return eol(data.get(key));
    }

    private Map<String, Object> obj(String key) {
        return eo(data.get(key));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> eo(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> eol(Object o) {
        return (List<Map<String, Object>>) o;
    }

    private static String str(Map<String, Object> m, String k) {
        Object o = m.get(k);
        return o == null ? "" : o.toString();
    }

    private static int num(Map<String, Object> m, String k) {
        return toInt(str(m, k));
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String v(Map<String, String> p, String k) {
        String s = p.get(k);
        return s == null ? "" : s.trim();
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> r = fail(200, msg);
        r.putAll(m(kv));
        return r;
    }

    private static Map<String, Object> fail(int code, String msg) {
        return m("code", code, "status", code, "msg", msg);
    }
}

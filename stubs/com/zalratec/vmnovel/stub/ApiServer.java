// Stands in for the app's server: serves BookApi's calls from server-data.json on loopback.
package com.zalratec.vmnovel.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer {
    public static final int PORT = 8989;
    static final int SUCCESS = 10000, BAD_REQUEST = 40001, BAD_SIGN = 40003, NOT_FOUND = 40004;
    /** The data file, relative to the project folder. */
    public static final String DATA_FILE = "stubs/com/zalratec/vmnovel/stub/server-data.json";

    /** What is served; reloaded from the file by start(), tests may edit it. */
    public static JsonObject data;
    /** The body of the last DevInit call. */
    public static JsonObject lastDevInit;
    /** Invite codes received by user/invite. */
    public static final List<String> invites = new CopyOnWriteArrayList<>();
    /** Bodies received by video/read_time. */
    public static final List<JsonObject> readTimes = new CopyOnWriteArrayList<>();

    /** The bytes served as the upgrade APK. */
    public static final byte[] APK = "PK stand-in upgrade apk".getBytes(StandardCharsets.UTF_8);
    private static final Gson gson = new Gson();
    private static HttpServer server;

    public static void start() throws Exception {
        start(PORT);
    }

    public static synchronized void start(int port) throws Exception {
        stop();
        try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("apiserver.data", DATA_FILE)), StandardCharsets.UTF_8)) {
            data = gson.fromJson(r, JsonObject.class);
        }
        invites.clear();
        readTimes.clear();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** A non-success answer, thrown by the routes. */
    static class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static void handle(HttpExchange ex) throws java.io.IOException {
        if (ex.getRequestURI().getPath().startsWith("/media/")) { // media_base's paths: what they name, else 404
            byte[] media = media(ex.getRequestURI().getPath().substring("/media/".length()));
            ex.sendResponseHeaders(media == null ? 404 : 200, media == null ? -1 : media.length);
            try (OutputStream os = ex.getResponseBody()) { if (media != null) os.write(media); }
            return;
        }
        JsonObject env = new JsonObject();
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            env.add("result", route(ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), q, ex.getRequestBody()));
            env.addProperty("code", SUCCESS);
            env.addProperty("message", "ok");
        } catch (Fail f) {
            env.addProperty("code", f.code);
            env.addProperty("message", f.getMessage());
        } catch (Exception e) {
            env.addProperty("code", BAD_REQUEST);
            env.addProperty("message", "bad request: " + e);
        }
        byte[] out = env.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonElement route(String call, Map<String, String> q, InputStream body) throws Exception {
        switch (call) {
            case "POST /dev/init": return devInit(json(body));
            case "GET /video/filter_conf": return data.get("filter_conf");
            case "GET /video/filter": return filter(q);
            case "GET /video/detail": return video(q.get("id"));
            case "GET /video/path": return path(q);
            case "POST /user/invite": {
                String code = str(json(body), "invite_code");
                if (code.isEmpty()) throw new Fail(BAD_REQUEST, "invite_code missing");
                invites.add(code);
                return null;
            }
            case "POST /video/read_time": {
                JsonObject b = json(body);
                video(str(b, "video_id"));
                if (Integer.parseInt(str(b, "read_time")) < 0 || Integer.parseInt(str(b, "album_num")) < 1) throw new Fail(BAD_REQUEST, "bad read time");
                readTimes.add(b);
                return null;
            }
            case "GET /ad/info":
                if (!data.has("ad_info")) throw new Fail(NOT_FOUND, "no ad configuration");
                return data.get("ad_info");
            default: throw new Fail(NOT_FOUND, "no such call: " + call);
        }
    }

    /** h_sign is md5(mine_app_id + version name + product code + package + t), as FunUtils.h_sign makes it. */
    private static JsonElement devInit(JsonObject b) throws Exception {
        lastDevInit = b;
        String t = str(b, "t");
        if (!t.matches("\\d+")) throw new Fail(BAD_REQUEST, "t missing");
        JsonObject app = data.getAsJsonObject("app");
        String plain = str(app, "mine_app_id") + str(app, "version_name") + str(app, "product_code") + str(app, "package") + t;
        byte[] md5 = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
        if (!String.format("%032x", new BigInteger(1, md5)).equals(str(b, "h_sign"))) throw new Fail(BAD_SIGN, "sign error");
        return data.get("dev_init");
    }

    /** Keeps the videos matching every chosen filter value (an empty value is "all"), then gives one page. */
    private static JsonElement filter(Map<String, String> q) throws Fail {
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        if (page < 1) throw new Fail(BAD_REQUEST, "bad page");
        JsonArray matches = new JsonArray();
        for (JsonElement v : data.getAsJsonArray("videos")) matches.add(v);
        for (JsonElement g : data.getAsJsonObject("filter_conf").getAsJsonArray("list")) {
            String key = str(g.getAsJsonObject(), "key"), value = q.getOrDefault(key, "");
            boolean known = false;
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("items")) known |= str(c.getAsJsonObject(), "value").equals(value);
            if (!known) throw new Fail(BAD_REQUEST, "unknown " + key + ": " + value);
            if (value.isEmpty()) continue;
            JsonArray kept = new JsonArray();
            for (JsonElement v : matches) if (str(v.getAsJsonObject(), key).equals(value)) kept.add(v);
            matches = kept;
        }
        int size = data.get("page_size").getAsInt();
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, matches.size()); i++) list.add(matches.get(i));
        JsonObject r = new JsonObject();
        r.addProperty("page", page);
        r.addProperty("total", matches.size());
        r.add("data", list);
        return r;
    }

    private static JsonElement path(Map<String, String> q) throws Fail {
        JsonObject v = video(q.get("id"));
        int album = album(v, q.get("album"));
        Integer.parseInt(q.get("change"));
        Integer.parseInt(q.get("is_download"));
        JsonObject r = new JsonObject();
        r.add("video_id", v.get("video_id"));
        r.addProperty("album", album);
        r.addProperty("path", str(data, "media_base") + str(v, "video_id") + "/" + album + ".m3u8");
        return r;
    }

    /** The upgrade APK of dev_init, or the playlist of an album at the path that video/path gives; null for anything else. */
    private static byte[] media(String name) {
        if (name.equals("app.apk")) return APK;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)/(\\d+)\\.m3u8").matcher(name);
        try {
            if (!m.matches()) return null;
            JsonObject v = video(m.group(1));
            int album = album(v, m.group(2));
            return ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0," + str(v, "video_name") + " " + album + "\n"
                    + m.group(1) + "/" + album + ".ts\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8);
        } catch (Fail | NumberFormatException e) {
            return null;
        }
    }

    /** The video's album number, if it has that album. */
    private static int album(JsonObject v, String album) throws Fail {
        int n = Integer.parseInt(album);
        if (n < 1 || n > v.get("album_num").getAsInt()) throw new Fail(NOT_FOUND, "no such album");
        return n;
    }

    private static JsonObject video(String id) throws Fail {
        int n = Integer.parseInt(id);
        for (JsonElement v : data.getAsJsonArray("videos")) {
            if (v.getAsJsonObject().get("video_id").getAsInt() == n) return v.getAsJsonObject();
        }
        throw new Fail(NOT_FOUND, "no such video: " + id);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject json(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        JsonObject o = gson.fromJson(buf.toString("UTF-8"), JsonObject.class);
        if (o == null) throw new IllegalArgumentException("empty body");
        return o;
    }

    private static Map<String, String> query(String raw) throws java.io.UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }
}

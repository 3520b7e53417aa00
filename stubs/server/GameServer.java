import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the game's config server and resource CDN (plain HTTP on 127.0.0.1 only):
 *   GET /api/getjsconf          the init config (AppVars) of the newest version in the data folder
 *   GET /game/<v>/v.json        the version file of version v, sizes and MD5s computed from the files
 *   GET /game/<v>/<name>        a resource file, with Range support (206 + Content-Range)
 *   /backup/game/...            the same files, as the backup CDN
 *   POST /report                the app's funnel reports, each body printed after its request line
 * Data: <data folder>/<version>/<name>, each version folder holding the files changed in it.
 * Anything else answers 404. Prints one line per request, and a report's body under it.
 * Run: java stubs/server/GameServer.java <port> [data folder, default stubs/server/game]
 */
public class GameServer {
    // Locales the game needs before it starts; every other file is preloaded in the background.
    static final List<String> LOCALES = Arrays.asList("en", "zh");
    static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    static File data;
    static String host;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        data = new File(args.length > 1 ? args[1] : "stubs/server/game");
        host = "http://127.0.0.1:" + port;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", GameServer::handle);
        server.start();
        System.out.println("GameServer listening on " + host + ", data " + data.getAbsolutePath());
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String range = ex.getRequestHeaders().getFirst("Range");
        int status = 500;
        String report = null;
        try {
            if (path.startsWith("/backup/")) path = path.substring("/backup".length());
            byte[] body = null;
            String[] parts = path.split("/");
            if (path.equals("/api/getjsconf")) {
                body = initConfig().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/report") && ex.getRequestMethod().equals("POST")) {
                report = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = "ok".getBytes(StandardCharsets.UTF_8);
            } else if (parts.length == 4 && parts[1].equals("game") && parts[2].matches("\\d+")) {
                int version = Integer.parseInt(parts[2]);
                if (parts[3].equals("v.json")) {
                    String json = versionFile(version);
                    if (json != null) body = json.getBytes(StandardCharsets.UTF_8);
                } else {
                    File file = new File(data, version + "/" + parts[3]);
                    if (file.isFile()) body = Files.readAllBytes(file.toPath());
                }
            }
            status = send(ex, body, range);
        } finally {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + (range != null ? " Range:" + range : "") + " -> " + status
                    + (report != null ? "\n  " + report : ""));
            ex.close();
        }
    }

    static int send(HttpExchange ex, byte[] body, String range) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            return 404;
        }
        int status = 200;
        int from = 0, to = body.length - 1;
        Matcher m = range != null ? RANGE.matcher(range.trim()) : null;
        if (m != null && m.matches()) {
            from = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                ex.sendResponseHeaders(416, -1);
                return 416;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int length = to - from + 1;
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(status, -1);
            return status;
        }
        ex.sendResponseHeaders(status, length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body, from, length);
        }
        return status;
    }

    static int newestVersion() {
        int newest = 0;
        String[] names = data.list();
        for (String name : names != null ? names : new String[0]) {
            if (name.matches("\\d+")) newest = Math.max(newest, Integer.parseInt(name));
        }
        return newest;
    }

    static String initConfig() {
        return "{\"version\":" + newestVersion()
                + ",\"entry\":\"" + host + "/game/index.html\""
                + ",\"loginVideo\":null,\"downloadCheck\":true"
                + ",\"backupCDN\":\"" + host + "/backup/game/\""
                + ",\"updateFailedFormat\":null}";
    }

    /**
     * Each file gets the newest version folder, up to this version, that holds it.
     */
    static String versionFile(int version) throws IOException {
        if (!new File(data, String.valueOf(version)).isDirectory()) return null;
        Map<String, String> items = new TreeMap<>();
        for (int v = 1; v <= version; v++) {
            File[] files = new File(data, String.valueOf(v)).listFiles();
            if (files == null) continue;
            for (File file : files) {
                if (!file.isFile()) continue;
                String name = file.getName();
                items.put(name, "{\"version\":" + v + ",\"size\":" + file.length() + ",\"hash\":\"" + md5(file)
                        + "\",\"priority\":" + (LOCALES.contains(name) ? 10 : 0) + "}");
            }
        }
        StringBuilder locales = new StringBuilder();
        StringBuilder versions = new StringBuilder();
        for (Map.Entry<String, String> item : items.entrySet()) {
            if (LOCALES.contains(item.getKey())) locales.append(locales.length() > 0 ? "," : "").append('"').append(item.getKey()).append('"');
            versions.append(versions.length() > 0 ? "," : "").append('"').append(item.getKey()).append("\":").append(item.getValue());
        }
        return "{\"baseVersion\":" + version + ",\"locales\":[" + locales + "],\"versions\":{" + versions + "}}";
    }

    static String md5(File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}

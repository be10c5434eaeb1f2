/*
 * Stand-in for the app's content server (its real hosts are not reachable here): serves a data
 * folder at the paths the app builds (playlists, lyric files, the versions list) and answers the
 * lyric-match call. The start and the tests run it on 127.0.0.1.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ContentServer {
    public static final String MATCH_PATH = "/LRCProject/LRCSrv.asmx/getMatchLRCWithLang";
    private final HttpServer server;
    private final Path root;

    /** Starts on a free port of 127.0.0.1, serving the folder root. */
    public ContentServer(Path root) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serveFile);
        server.createContext(MATCH_PATH, this::matchLyric);
        server.start();
    }

    /** The address the app's URLs start with, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            answer(exchange, 404, "not found");
        } else {
            answer(exchange, 200, new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        }
    }

    /**
     * Form fields App, Lang and LRCs (a song's file name) name the lyric file
     * LRCProject/App/Lang/base-name.lrc; its text comes back as one quoted string with its line
     * breaks written as \n, or "" when there is none.
     */
    private void matchLyric(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String media = form.getOrDefault("LRCs", "");
        String base = media.contains(".") ? media.substring(0, media.lastIndexOf('.')) : media;
        Path file = root.resolve("LRCProject").resolve(form.getOrDefault("App", ""))
                .resolve(form.getOrDefault("Lang", "")).resolve(base + ".lrc").normalize();
        String text = "";
        if (file.startsWith(root) && !base.isEmpty() && Files.isRegularFile(file)) {
            text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8)
                    .replace("\r", "").replace("\n", "\\n");
        }
        answer(exchange, 200, "\"" + text + "\"");
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

/*
 * STAND-IN, not the real thing: a small replacement for the online game platform ("互动功能")
 * that the MIDlet's client (unnamed.AppMidlet) talks to. It keeps everything in memory.
 *
 *   java stubs/PlatformServer.java [port]        (default 8765, on 127.0.0.1)
 *
 * Every request is GET /<action>?name=value&...&sign=S, where S is the Base64 SHA-1 of the other
 * pairs sorted by name, then value, joined as name=value&... (values decoded, UTF-8). A request
 * whose signature does not match gets 403. Answers are UTF-8 text:
 *   login  (game, player)                 the player id; a new one when player is empty
 *   submit (game, player, key, score)     stores the score, answers its rank among the key's scores
 *   list   (game, player, keyword, page, size)
 *          the page (from 1) of all scores, highest first, whose player contains keyword,
 *          a line each: "position player score"
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class PlatformServer {

    private final List<String[]> scores = new ArrayList<>();
    private int lastPlayer = 1000;

    public static HttpServer start(int port) throws IOException {
        PlatformServer platform = new PlatformServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", platform::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("platform stand-in on http://127.0.0.1:" + port + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> params = new HashMap<>();
            TreeMap<String, List<String>> signed = new TreeMap<>();
            String sign = null;
            String query = exchange.getRequestURI().getRawQuery();
            for (String part : query == null ? new String[0] : query.split("&")) {
                int eq = part.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
                if (name.equals("sign")) {
                    sign = value;
                } else {
                    params.put(name, value);
                    signed.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
                }
            }
            if (sign == null || !sign.equals(signature(signed))) {
                status = 403;
                body = "bad signature";
            } else {
                body = answer(exchange.getRequestURI().getPath().substring(1), params);
            }
        } catch (RuntimeException e) {
            status = 400;
            body = "bad request: " + e.getMessage();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String signature(TreeMap<String, List<String>> pairs) {
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : pairs.entrySet()) {
            List<String> values = new ArrayList<>(entry.getValue());
            values.sort(null);
            for (String value : values) {
                joined.append(joined.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(value);
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(joined.toString().getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String answer(String action, Map<String, String> params) {
        switch (action) {
            case "login": {
                String player = params.getOrDefault("player", "");
                return player.isEmpty() ? "p" + (++lastPlayer) : player;
            }
            case "submit": {
                String key = required(params, "key");
                int score = Integer.parseInt(required(params, "score"));
                scores.add(new String[] {required(params, "player"), key, String.valueOf(score)});
                int rank = 1;
                for (String[] row : scores) {
                    if (row[1].equals(key) && Integer.parseInt(row[2]) > score) {
                        rank++;
                    }
                }
                return String.valueOf(rank);
            }
            case "list": {
                String keyword = params.getOrDefault("keyword", "");
                int page = Integer.parseInt(required(params, "page"));
                int size = Integer.parseInt(required(params, "size"));
                List<String[]> rows = new ArrayList<>();
                for (String[] row : scores) {
                    if (row[0].contains(keyword)) {
                        rows.add(row);
                    }
                }
                rows.sort(Comparator.comparingInt((String[] row) -> Integer.parseInt(row[2])).reversed());
                StringBuilder out = new StringBuilder();
                for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
                    out.append(i + 1).append(' ').append(rows.get(i)[0]).append(' ').append(rows.get(i)[2]).append('\n');
                }
                return out.toString();
            }
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
    }

    private static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }
}

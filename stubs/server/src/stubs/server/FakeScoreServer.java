/*
 * A stand-in for the app's web service (a stub, not the real service), on the JDK's HTTP server.
 * It listens on 127.0.0.1 and is set as the JVM's HTTP proxy, so every URL the app names, on any
 * host, reaches it unchanged. It answers by the operation name after ".svc/" and serves a small
 * placeholder PNG for every other path (logos, icons, thumbnails). Data: data.json beside this class.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class FakeScoreServer {
    /** deviceId, APP_ID, Android, app version, 0, signature: the tokens that end every GET argument list. */
    private static final int HEADER_TOKENS = 6;

    private final ScoreStore store;
    private final byte[] image;
    private final HttpServer http;
    private final ExecutorService pool;
    private volatile boolean offline;
    private volatile boolean verbose;

    private FakeScoreServer(int port) throws IOException {
        store = new ScoreStore(loadData());
        image = placeholderImage();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, task -> {
            Thread worker = new Thread(task, "fake-score-server");
            worker.setDaemon(true);
            return worker;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on a free port of 127.0.0.1 and makes it the JVM's HTTP proxy for every host. */
    public static FakeScoreServer start() throws IOException {
        return start(0);
    }

    private static FakeScoreServer start(int port) throws IOException {
        FakeScoreServer server = new FakeScoreServer(port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("http.nonProxyHosts", "");
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Stops the server and removes the proxy settings that point at it. */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
    }

    /** While offline every request gets 503 with no body, as if the service were unreachable. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /**
     * A copy of the in-memory state, by name: "predictions", "comments", "customers", "articles"
     * (lists of maps); "followedMatches", "deviceTokens", "notifySettings" (maps by customer id);
     * "deletedInbox" (message ids), "readSystemMessages" ("customerId:messageId"). Null for other names.
     */
    public Object state(String name) {
        return store.state(name);
    }

    /** Runs alone for a manual try; the optional argument is the port. */
    public static void main(String[] args) throws IOException {
        FakeScoreServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.verbose = true;
        System.out.println("FakeScoreServer (stand-in web service) on 127.0.0.1:" + server.port()
            + "; use it as the HTTP proxy, e.g. curl -x http://127.0.0.1:" + server.port()
            + " http://apps.scoreapp.example/webservices/ScoreApp_vs2.svc/getAllLeagues/d,APP_ID,Android,1,0,s");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (offline) {
                exchange.sendResponseHeaders(503, -1);
                return;
            }
            String path = exchange.getRequestURI().getPath();
            int svc = path.indexOf(".svc/");
            if (svc < 0) {
                send(exchange, 200, "image/png", image);
                return;
            }
            String[] parts = path.substring(svc + 5).split("/", 2);
            List<String> args = new ArrayList<>();
            if (parts.length > 1) {
                List<String> tokens = Arrays.asList(parts[1].split(",", -1));
                args.addAll(tokens.subList(0, Math.max(0, tokens.size() - HEADER_TOKENS)));
            }
            Map<String, Object> body = new LinkedHashMap<>();
            if (exchange.getRequestMethod().equalsIgnoreCase("POST")) {
                body = readBody(exchange.getRequestBody());
            }
            Object reply = store.answer(parts[0], args, body);
            if (verbose) {
                System.out.println(exchange.getRequestMethod() + " " + parts[0] + " " + args);
            }
            if (reply == null) {
                sendJson(exchange, 404, ScoreStore.result(0, "Unknown operation " + parts[0]));
            } else {
                sendJson(exchange, 200, reply);
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 500, ScoreStore.result(0, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> readBody(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        Object parsed = text.isEmpty() ? null : Json.parse(text);
        return parsed instanceof Map ? (Map<String, Object>) parsed : new LinkedHashMap<>();
    }

    private static void sendJson(HttpExchange exchange, int code, Object reply) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> loadData() throws IOException {
        try (InputStream in = FakeScoreServer.class.getResourceAsStream("data.json")) {
            if (in == null) {
                throw new IOException("data.json is not on the class path beside FakeScoreServer");
            }
            return (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** One small solid square, made once, for every logo, icon and thumbnail URL. */
    private static byte[] placeholderImage() throws IOException {
        BufferedImage square = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = square.createGraphics();
        g.setColor(new Color(0x2E7D32));
        g.fillRect(0, 0, 32, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(square, "png", out);
        return out.toByteArray();
    }
}

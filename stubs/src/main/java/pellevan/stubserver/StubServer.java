// Stand-in for the vendor servers the SDK talks to (events, config, migration, live server,
// localization, live ping, purchase check, attribution, catalogue). One HTTP server on this
// machine serves them all, routed by the original host (the Host header the app keeps) and the
// path. It records what it is sent and builds its answers from the files in its data folder:
// config.json, localization/<language>.json and ping.json.
package pellevan.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

    /** One request the server received, as the tests read it back. */
    public static final class Received {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final String body;

        Received(String method, String host, String path, Map<String, String> query, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private static HttpServer server;
    private static File dataDir;
    private static File eventsFile;
    private static final List<JsonObject> events = new ArrayList<>();
    private static final List<Received> requests = new ArrayList<>();
    private static final Map<String, String> dataOverrides = new HashMap<>();
    private static final Map<String, String> verifiedProducts = new HashMap<>();
    private static final Map<String, JsonObject> servedConfigs = new HashMap<>();
    private static int refusedEventPosts;
    private static long localizationDelayMillis;
    private static boolean truncateNextConfig;
    private static String lastAttribution;

    private StubServer() {
    }

    /**
     * Starts the server on the loopback address (port 0 picks a free port) with the data files in
     * dataDir; the events it receives go to a file in eventsDir named at the start. Returns the
     * bound port. A running server is stopped first, and all state starts empty.
     */
    public static synchronized int start(int port, File dataDir, File eventsDir) throws IOException {
        stop();
        events.clear();
        requests.clear();
        dataOverrides.clear();
        verifiedProducts.clear();
        servedConfigs.clear();
        refusedEventPosts = 0;
        localizationDelayMillis = 0;
        truncateNextConfig = false;
        lastAttribution = null;
        StubServer.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        int boundPort = server.getAddress().getPort();
        eventsDir.mkdirs();
        String startTime = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
        eventsFile = new File(eventsDir, "events-" + startTime + "-" + boundPort + ".jsonl");
        return boundPort;
    }

    /** Lets a request in hand finish; the lock is not held meanwhile, as its handler may need it. */
    public static void stop() {
        HttpServer running;
        synchronized (StubServer.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** The next count posts of events are refused (503) and not recorded. */
    public static synchronized void refuseNextEventPosts(int count) {
        refusedEventPosts = count;
    }

    /** Each localization answer from now on comes this many milliseconds late, as on a slow network. */
    public static synchronized void delayLocalization(long millis) {
        localizationDelayMillis = millis;
    }

    /** The next config answer breaks off halfway through its body, as a dropped connection does. */
    public static synchronized void truncateNextConfig() {
        truncateNextConfig = true;
    }

    /** The events received so far, in order. */
    public static synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    public static synchronized File eventsFile() {
        return eventsFile;
    }

    /** The requests received so far for the given host (events aside), in order. */
    public static synchronized List<Received> requests(String host) {
        List<Received> result = new ArrayList<>();
        for (Received received : requests) {
            if (received.host.equals(host)) {
                result.add(received);
            }
        }
        return result;
    }

    /**
     * Marks a product verified: from now on a purchase check of it succeeds, with the given Adjust
     * token (or none when null).
     */
    public static synchronized void verifyPurchase(String productId, String adjustIapToken) {
        verifiedProducts.put(productId, adjustIapToken);
    }

    /**
     * Serves content in place of the data file of that name (e.g. "config.json",
     * "localization/en.json") until the next start.
     */
    public static synchronized void setData(String fileName, String content) {
        dataOverrides.put(fileName, content);
    }

    static synchronized String readData(String fileName) throws IOException {
        String content = dataOverrides.get(fileName);
        if (content != null) {
            return content;
        }
        return new String(Files.readAllBytes(new File(dataDir, fileName).toPath()), StandardCharsets.UTF_8);
    }

    static synchronized List<String> languages() {
        List<String> languages = new ArrayList<>();
        String[] names = new File(dataDir, "localization").list();
        if (names != null) {
            for (String name : names) {
                if (name.endsWith(".json")) {
                    languages.add(name.substring(0, name.length() - ".json".length()));
                }
            }
        }
        for (String fileName : dataOverrides.keySet()) {
            if (fileName.startsWith("localization/") && fileName.endsWith(".json")) {
                String language = fileName.substring("localization/".length(), fileName.length() - ".json".length());
                if (!languages.contains(language)) {
                    languages.add(language);
                }
            }
        }
        languages.sort(null);
        return languages;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            String host = hostHeader == null ? "" : hostHeader.replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String[] segments = path.substring(1).split("/");
            boolean post = method.equals("POST");

            if (host.equals("track.events.example") && post && segments.length == 2 && segments[0].equals("events")) {
                receiveEvents(exchange, body);
                return;
            }
            synchronized (StubServer.class) {
                requests.add(new Received(method, host, path, query, body));
            }
            switch (host) {
                case "app.vendor.example":
                    if (post && segments.length == 2 && segments[0].equals("config")) {
                        JsonObject request = parseObject(body);
                        if (request == null) {
                            send(exchange, 400, "text/plain", "bad request");
                            return;
                        }
                        JsonElement hash = request.get("hash");
                        ConfigData.Answer answer;
                        boolean truncate;
                        synchronized (StubServer.class) {
                            answer = ConfigData.answer(hash == null || hash.isJsonNull() ? "" : hash.getAsString(), servedConfigs);
                            truncate = truncateNextConfig;
                            truncateNextConfig = false;
                        }
                        if (truncate) {
                            // The full length is announced, half the body written, then the
                            // connection is closed.
                            exchange.getResponseHeaders().set("Content-Type", answer.contentType);
                            exchange.sendResponseHeaders(200, answer.body.length);
                            exchange.getResponseBody().write(answer.body, 0, answer.body.length / 2);
                            exchange.getResponseBody().flush();
                            exchange.close();
                            return;
                        }
                        send(exchange, 200, answer.contentType, answer.body);
                        return;
                    }
                    break;
                case "live.vendor.example":
                    if (post && segments.length == 2 && segments[0].equals("live")) {
                        JsonElement request = parse(body);
                        if (request == null) {
                            send(exchange, 400, "text/plain", "bad request");
                        } else if (segments[1].equals("migrate")) {
                            JsonObject answer = new JsonObject();
                            answer.addProperty("reloadConfig", ConfigData.isCurrentVersion(query.get("config_version")) ? 0 : 1);
                            sendJson(exchange, 200, answer);
                        } else {
                            // A live server request: the answer names the request and carries
                            // what was sent, so the game sees its own data come back.
                            JsonObject answer = new JsonObject();
                            answer.addProperty("name", segments[1]);
                            answer.add("request", request);
                            sendJson(exchange, 200, answer);
                        }
                        return;
                    }
                    break;
                case "host.vendor.example":
                    if (post && segments.length == 2 && segments[0].equals("localization")) {
                        JsonObject held = parseObject(body);
                        if (held == null) {
                            send(exchange, 400, "text/plain", "bad request");
                            return;
                        }
                        long delay;
                        synchronized (StubServer.class) {
                            delay = localizationDelayMillis;
                        }
                        try {
                            Thread.sleep(delay);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                        send(exchange, 200, "application/octet-stream", LocalizationData.encode(held));
                        return;
                    }
                    break;
                case "live.analytics.example":
                    if (method.equals("GET") && path.equals("/live/ping")) {
                        if (query.get("appKey") == null || query.get("kind") == null) {
                            send(exchange, 400, "text/plain", "appKey and kind are required");
                            return;
                        }
                        send(exchange, 200, "application/json", readData("ping.json"));
                        return;
                    }
                    break;
                case "purchase-api.example":
                    if (post && segments.length == 3 && segments[0].equals("iap") && segments[1].equals("verify")) {
                        checkPurchase(exchange, body);
                        return;
                    }
                    break;
                case "events.example":
                    if (post && path.equals("/live/attribution")) {
                        receiveAttribution(exchange, body);
                        return;
                    }
                    break;
                case "catalogue.cdn.example":
                    if (method.equals("GET") && path.equals("/")) {
                        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Catalogue</title></head>"
                                + "<body><h1>Catalogue</h1><p>" + escapeHtml(query.get("appkey")) + " ("
                                + escapeHtml(query.get("lng")) + ")</p></body></html>";
                        send(exchange, 200, "text/html; charset=utf-8", html);
                        return;
                    }
                    break;
                case "catalog.api.example":
                    if (method.equals("GET") && path.equals("/api/v1/track")) {
                        boolean complete = query.get("appkey") != null && query.get("event") != null;
                        send(exchange, complete ? 200 : 400, "text/plain", "");
                        return;
                    }
                    break;
                default:
                    break;
            }
            send(exchange, 404, "text/plain", "no route for " + host + path);
        } catch (RuntimeException | IOException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** A JSON array of event objects: each is recorded, in memory and as one line of the file. */
    private static void receiveEvents(HttpExchange exchange, String body) throws IOException {
        synchronized (StubServer.class) {
            if (refusedEventPosts > 0) {
                refusedEventPosts--;
                send(exchange, 503, "text/plain", "refused");
                return;
            }
            JsonElement parsed = parse(body);
            List<JsonObject> received = new ArrayList<>();
            boolean valid = parsed != null && parsed.isJsonArray();
            if (valid) {
                for (JsonElement element : parsed.getAsJsonArray()) {
                    valid &= element.isJsonObject();
                    if (element.isJsonObject()) {
                        received.add(element.getAsJsonObject());
                    }
                }
            }
            if (!valid) {
                send(exchange, 400, "text/plain", "a JSON array of event objects is expected");
                return;
            }
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(eventsFile, true), StandardCharsets.UTF_8)) {
                for (JsonObject event : received) {
                    writer.write(event.toString());
                    writer.write('\n');
                }
            }
            events.addAll(received);
            JsonObject answer = new JsonObject();
            answer.addProperty("received", received.size());
            sendJson(exchange, 200, answer);
        }
    }

    /** Unverified (unpaid) unless a test has marked the product verified. */
    private static void checkPurchase(HttpExchange exchange, String body) throws IOException {
        JsonObject request = parseObject(body);
        if (request == null) {
            send(exchange, 400, "text/plain", "bad request");
            return;
        }
        JsonElement productId = request.get("productId");
        String product = productId == null || !productId.isJsonPrimitive() ? null : productId.getAsString();
        JsonObject answer = new JsonObject();
        synchronized (StubServer.class) {
            boolean verified = product != null && verifiedProducts.containsKey(product);
            answer.addProperty("success", verified);
            if (verified) {
                answer.addProperty("productId", product);
                String token = verifiedProducts.get(product);
                if (token != null) {
                    answer.addProperty("adjustIapToken", token);
                }
            }
        }
        sendJson(exchange, 200, answer);
    }

    /** An attribution new to the server asks the app to reload its config; a repeated one doesn't. */
    private static void receiveAttribution(HttpExchange exchange, String body) throws IOException {
        JsonObject answer = new JsonObject();
        JsonObject attribution = parseObject(body);
        if (attribution == null) {
            answer.addProperty("success", 0);
            answer.addProperty("error", "the attribution is not a JSON object");
            answer.addProperty("retry", 0);
            answer.addProperty("reloadConfig", 0);
            sendJson(exchange, 400, answer);
            return;
        }
        boolean changed;
        synchronized (StubServer.class) {
            changed = !attribution.toString().equals(lastAttribution);
            lastAttribution = attribution.toString();
        }
        answer.addProperty("success", 1);
        answer.addProperty("retry", 0);
        answer.addProperty("reloadConfig", changed ? 1 : 0);
        sendJson(exchange, 200, answer);
    }

    static JsonElement parse(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static JsonObject parseObject(String text) {
        JsonElement element = parse(text);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static String escapeHtml(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject json) throws IOException {
        send(exchange, status, "application/json", json.toString());
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        send(exchange, status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Arguments: [port (default 8080)] [data folder (default stubs/data)] [events folder (default stubs/target)]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/data");
        File eventsDir = new File(args.length > 2 ? args[2] : "stubs/target");
        int boundPort = start(port, data, eventsDir);
        System.out.println("Stand-in server on http://127.0.0.1:" + boundPort + "/ with data in " + data
                + "; events go to " + eventsFile());
    }
}

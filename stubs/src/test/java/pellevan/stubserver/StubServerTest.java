/*
 * Each test runs against a fresh StubServer started on a free loopback port with data from "data"
 * and events written under "target", and posts to it through OkHttp with the Host header set so
 * the server picks the route. The tests check that refused event posts are not recorded, that
 * config comes in full and then as a gzipped patch, that localization decodes and is not sent
 * again once held, and that a purchase succeeds only after verifyPurchase.
 */
package pellevan.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StubServerTest {
    private final OkHttpClient client = new OkHttpClient();
    private int port;

    @Before
    public void start() throws IOException {
        port = StubServer.start(0, new File("data"), new File("target"));
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /** Posts as the app does: to this machine, with the original host kept in the Host header. */
    private Response post(String host, String path, String json) throws IOException {
        Request request = new Request.Builder()
                .url("http://127.0.0.1:" + port + path)
                .header("Host", host)
                .post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8")))
                .build();
        return client.newCall(request).execute();
    }

    @Test
    public void eventsAreRecordedAndARefusedPostIsAcceptedWhenSentAgain() throws IOException {
        String batch = "[{\"event\":\"level_started\",\"param3\":4},{\"event\":\"soft_income\",\"param1\":50}]";
        StubServer.refuseNextEventPosts(1);
        try (Response refused = post("track.events.example", "/events/demo-app-key", batch)) {
            assertEquals(503, refused.code());
        }
        assertTrue(StubServer.events().isEmpty());

        try (Response accepted = post("track.events.example", "/events/demo-app-key", batch)) {
            assertTrue(accepted.isSuccessful());
        }
        assertEquals(2, StubServer.events().size());
        assertEquals(4, StubServer.events().get(0).get("param3").getAsInt());
        List<String> lines = Files.readAllLines(StubServer.eventsFile().toPath());
        assertEquals("soft_income", JsonParser.parseString(lines.get(1)).getAsJsonObject().get("event").getAsString());
    }

    @Test
    public void configIsServedInFullThenAsAPatchOfWhatChanged() throws IOException {
        JsonObject full;
        try (Response response = post("app.vendor.example", "/config/demo-app-key", "{\"hash\":\"\",\"v\":3}")) {
            full = JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
        String hash = full.getAsJsonObject("runtime").get("hash").getAsString();
        assertEquals(8, hash.length());
        assertEquals(1, full.getAsJsonObject("runtime").get("status").getAsInt());

        JsonObject changed = full.deepCopy();
        changed.getAsJsonObject("game_settings").addProperty("start_coins", 500);
        changed.getAsJsonArray("ads_places").get(0).getAsJsonObject().addProperty("status", "off");
        StubServer.setData("config.json", changed.toString());
        try (Response response = post("app.vendor.example", "/config/demo-app-key", "{\"hash\":\"" + hash + "\"}")) {
            assertEquals("application/octet-stream", response.header("Content-Type"));
            DataInputStream body = new DataInputStream(response.body().byteStream());
            assertEquals(1, body.readInt());
            JsonObject patch = JsonParser.parseString(new String(new GZIPInputStream(body).readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(500, patch.getAsJsonObject("game_settings").get("start_coins").getAsInt());
            assertEquals(1, patch.getAsJsonArray("ads_places").size());
            assertFalse(patch.has("ads_groups"));
            assertFalse(patch.getAsJsonObject("runtime").get("hash").getAsString().equals(hash));
        }

        String timestamp = full.getAsJsonObject("runtime").get("timestamp").getAsString();
        try (Response response = post("live.vendor.example", "/live/migrate?config_version=" + timestamp, "{\"source\":\"1.0\"}")) {
            assertEquals("{\"reloadConfig\":0}", response.body().string());
        }
        try (Response response = post("live.vendor.example", "/live/migrate?config_version=1", "{\"source\":\"1.0\"}")) {
            assertEquals("{\"reloadConfig\":1}", response.body().string());
        }
    }

    @Test
    public void localizationsAreEncodedAndNotSentAgainWhenHeld() throws IOException {
        JsonObject held = new JsonObject();
        String english = null;
        try (Response response = post("host.vendor.example", "/localization/demo-app-key", "{}")) {
            DataInputStream body = new DataInputStream(response.body().byteStream());
            assertEquals(1, body.readByte());
            assertEquals(1, body.readInt());
            List<String> keys = readBlock(body);
            int languages = 0;
            for (int length; (length = body.read()) > 0; languages++) {
                String language = new String(body.readNBytes(length), StandardCharsets.UTF_8);
                List<String> texts = readBlock(body);
                assertEquals(keys.size(), texts.size());
                held.addProperty(language, new String(body.readNBytes(8), StandardCharsets.UTF_8));
                if (language.equals("en")) {
                    english = texts.get(keys.indexOf("sk_app_update_btn"));
                }
            }
            assertEquals(2, languages);
        }
        assertEquals("Update", english);

        try (Response response = post("host.vendor.example", "/localization/demo-app-key", held.toString())) {
            assertEquals(1, response.body().bytes().length);
        }
    }

    private static List<String> readBlock(DataInputStream in) throws IOException {
        byte[] compressed = in.readNBytes(in.readInt());
        DataInputStream block = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(compressed)));
        List<String> items = new ArrayList<>();
        for (int length; (length = block.read()) >= 0; ) {
            length = length << 8 | block.read();
            items.add(new String(block.readNBytes(length), StandardCharsets.UTF_8));
        }
        return items;
    }

    @Test
    public void aPurchaseIsUnverifiedUntilTheTestMarksItVerified() throws IOException {
        String purchase = "{\"productId\":\"coins_100\",\"price\":1.99,\"currency\":\"USD\",\"transactionId\":\"t1\"}";
        try (Response response = post("purchase-api.example", "/iap/verify/demo-app-key?idfa=a&idfv=b", purchase)) {
            assertEquals("{\"success\":false}", response.body().string());
        }
        StubServer.verifyPurchase("coins_100", "adj-token");
        try (Response response = post("purchase-api.example", "/iap/verify/demo-app-key?idfa=a&idfv=b", purchase)) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertTrue(answer.get("success").getAsBoolean());
            assertEquals("adj-token", answer.get("adjustIapToken").getAsString());
        }
        assertEquals("b", StubServer.requests("purchase-api.example").get(0).query.get("idfv"));
    }
}

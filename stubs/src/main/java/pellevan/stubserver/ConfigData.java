// Stand-in for the vendor's config server, a part of StubServer: it answers the config kept in
// config.json, in full or, to an app that holds a config this server gave earlier, as a patch.
package pellevan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

final class ConfigData {

    /** Compression code of gzip in the binary answers (RemoteConfigManager, LocalizationManager). */
    static final int GZIP = 1;

    static final class Answer {
        final String contentType;
        final byte[] body;

        Answer(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    private ConfigData() {
    }

    /**
     * The config of config.json, with runtime.hash set to a hash of its content. To an app whose
     * hash names a config served earlier, the answer is a patch: the 4-byte code of its
     * compression, then the gzipped JSON of what changed (places and groups by name, settings by
     * field, runtime and game settings whole). Any other app gets the full config as JSON.
     */
    static Answer answer(String heldHash, Map<String, JsonObject> served) throws IOException {
        JsonObject config = current();
        String hash = config.getAsJsonObject("runtime").get("hash").getAsString();
        served.put(hash, config);
        JsonObject held = served.get(heldHash);
        if (held == null) {
            return new Answer("application/json", config.toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject patch = new JsonObject();
        addChangedEntries(patch, "ads_places", "place", held, config);
        addChangedEntries(patch, "ads_groups", "group", held, config);
        addChangedFields(patch, "ads_settings", held, config);
        addChangedFields(patch, "settings", held, config);
        addIfChanged(patch, "runtime", held, config);
        addIfChanged(patch, "game_settings", held, config);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeInt(GZIP);
        bytes.write(gzip(patch.toString().getBytes(StandardCharsets.UTF_8)));
        return new Answer("application/octet-stream", bytes.toByteArray());
    }

    /** True when the version an app names is the timestamp or the hash of the current config. */
    static boolean isCurrentVersion(String version) throws IOException {
        JsonObject runtime = current().getAsJsonObject("runtime");
        JsonElement timestamp = runtime.get("timestamp");
        return version != null && (version.equals(runtime.get("hash").getAsString())
                || timestamp != null && version.equals(timestamp.getAsString()));
    }

    private static JsonObject current() throws IOException {
        JsonObject config = StubServer.parseObject(StubServer.readData("config.json"));
        if (config == null) {
            throw new IOException("config.json holds no JSON object");
        }
        if (!config.has("runtime")) {
            config.add("runtime", new JsonObject());
        }
        JsonObject runtime = config.getAsJsonObject("runtime");
        runtime.remove("hash");
        runtime.addProperty("hash", hash(config.toString()));
        return config;
    }

    private static void addChangedEntries(JsonObject patch, String section, String key, JsonObject held, JsonObject config) {
        JsonArray entries = config.has(section) ? config.getAsJsonArray(section) : new JsonArray();
        JsonArray heldEntries = held.has(section) ? held.getAsJsonArray(section) : new JsonArray();
        JsonArray changed = new JsonArray();
        for (JsonElement entry : entries) {
            JsonElement name = entry.getAsJsonObject().get(key);
            JsonElement heldEntry = null;
            for (JsonElement candidate : heldEntries) {
                if (String.valueOf(name).equals(String.valueOf(candidate.getAsJsonObject().get(key)))) {
                    heldEntry = candidate;
                }
            }
            if (!entry.equals(heldEntry)) {
                changed.add(entry);
            }
        }
        if (changed.size() > 0) {
            patch.add(section, changed);
        }
    }

    private static void addChangedFields(JsonObject patch, String section, JsonObject held, JsonObject config) {
        if (!config.has(section)) {
            return;
        }
        JsonObject heldFields = held.has(section) ? held.getAsJsonObject(section) : new JsonObject();
        JsonObject changed = new JsonObject();
        for (Map.Entry<String, JsonElement> field : config.getAsJsonObject(section).entrySet()) {
            if (!field.getValue().equals(heldFields.get(field.getKey()))) {
                changed.add(field.getKey(), field.getValue());
            }
        }
        if (changed.size() > 0) {
            patch.add(section, changed);
        }
    }

    private static void addIfChanged(JsonObject patch, String section, JsonObject held, JsonObject config) {
        if (config.has(section) && !config.get(section).equals(held.get(section))) {
            patch.add(section, config.get(section));
        }
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(data);
        }
        return bytes.toByteArray();
    }

    /** The first 8 hex digits of the SHA-256 of the text. */
    static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                hex.append(String.format("%02x", digest[i]));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

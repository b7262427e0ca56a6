// Stand-in for the vendor's localization server, a part of StubServer: it encodes the languages
// kept in localization/<language>.json (a map of key to text) in the binary form that the SDK's
// LocalizationManager reads.
package pellevan.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LocalizationData {

    private LocalizationData() {
    }

    /**
     * held maps each language the app holds to its 8-character hash. Every language whose hash
     * differs (or that the app lacks) is sent: a flag byte 1, the compression code, the block of
     * keys, then per language its code, the block of its texts in key order ("" where it has no
     * text) and its hash. With nothing to send the answer is the single flag byte 0. A block is a
     * 4-byte length and the gzipped run of [2-byte length][UTF-8 bytes].
     */
    static byte[] encode(JsonObject held) throws IOException {
        Map<String, JsonObject> changed = new LinkedHashMap<>();
        Map<String, String> hashes = new LinkedHashMap<>();
        Set<String> keys = new LinkedHashSet<>();
        for (String language : StubServer.languages()) {
            JsonObject strings = StubServer.parseObject(StubServer.readData("localization/" + language + ".json"));
            if (strings == null) {
                throw new IOException("localization/" + language + ".json holds no JSON object");
            }
            String hash = ConfigData.hash(strings.toString());
            JsonElement heldHash = held.get(language);
            if (heldHash != null && heldHash.isJsonPrimitive() && heldHash.getAsString().equals(hash)) {
                continue;
            }
            changed.put(language, strings);
            hashes.put(language, hash);
            keys.addAll(strings.keySet());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        if (changed.isEmpty()) {
            out.writeByte(0);
            return bytes.toByteArray();
        }
        out.writeByte(1);
        out.writeInt(ConfigData.GZIP);
        writeBlock(out, new ArrayList<>(keys));
        for (Map.Entry<String, JsonObject> language : changed.entrySet()) {
            byte[] code = language.getKey().getBytes(StandardCharsets.UTF_8);
            out.writeByte(code.length);
            out.write(code);
            List<String> texts = new ArrayList<>();
            for (String key : keys) {
                JsonElement text = language.getValue().get(key);
                texts.add(text == null || text.isJsonNull() ? "" : text.getAsString());
            }
            writeBlock(out, texts);
            out.write(hashes.get(language.getKey()).getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static void writeBlock(DataOutputStream out, List<String> items) throws IOException {
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        DataOutputStream plainOut = new DataOutputStream(plain);
        for (String item : items) {
            byte[] utf8 = item.getBytes(StandardCharsets.UTF_8);
            plainOut.writeShort(utf8.length);
            plainOut.write(utf8);
        }
        byte[] compressed = ConfigData.gzip(plain.toByteArray());
        out.writeInt(compressed.length);
        out.write(compressed);
    }
}

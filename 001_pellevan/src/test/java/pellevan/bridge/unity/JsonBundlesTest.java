/*
 * Checks JsonBundles in two roles under Robolectric, which supplies a working Bundle. First, a
 * flat org.json object becomes a Bundle whose values keep their JSON types, and a nested object is
 * refused rather than flattened. Second, boolean flags are read from a Gson object, with three
 * outcomes: the value itself, false when the key is absent, or an exception when it is null.
 */
package pellevan.bridge.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonBundlesTest {
    @Test
    public void eventParamsKeepTheirTypes() throws Exception {
        Bundle bundle = JsonBundles.toBundle(new JSONObject(
                "{\"s\":\"gold\",\"b\":true,\"i\":7,\"l\":12345678901,\"d\":1.5}"));

        assertEquals("gold", bundle.getString("s"));
        assertTrue(bundle.getBoolean("b"));
        assertEquals(7, bundle.getInt("i"));
        // 12345678901 is above Int.MAX_VALUE (2147483647) and reads back with getLong, while 7
        // fits and reads back with getInt.
        assertEquals(12345678901L, bundle.getLong("l"));
        assertEquals(1.5, bundle.getDouble("d"), 0.0);
    }

    @Test
    public void eventParamsWithANestedValueAreRefused() throws Exception {
        JSONObject params = new JSONObject("{\"s\":\"gold\",\"nested\":{\"a\":1}}");

        assertThrows(IllegalArgumentException.class, () -> JsonBundles.toBundle(params));
    }

    @Test
    public void configFlagsReadAsInitIfNeededReadsThem() {
        JsonObject config = JsonParser.parseString(
                "{\"attributionConfigUpdate\":true,\"disableBanner\":null}").getAsJsonObject();

        assertTrue(JsonBundles.readProperty(config, "attributionConfigUpdate"));
        // An absent key falls back to false; a key given as null is an error, not false.
        assertFalse(JsonBundles.readProperty(config, "enableSmartInterstitials"));
        assertThrows(UnsupportedOperationException.class, () -> JsonBundles.readProperty(config, "disableBanner"));
    }
}

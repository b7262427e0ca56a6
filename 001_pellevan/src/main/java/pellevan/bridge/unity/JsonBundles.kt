package pellevan.bridge.unity

import android.os.Bundle
import com.google.gson.JsonObject
import org.json.JSONObject

object JsonBundles {
    /**
     * An absent key reads as false, and so does a text other than "true" (case aside), such as
     * "yes". A key given as JSON null, or as an object, throws.
     */
    @JvmStatic
    fun readProperty(json: JsonObject, key: String): Boolean {
        if (!json.has(key)) return false
        return json[key].asBoolean
    }

    /**
     * Copies each entry into a Bundle under its own type. Any other value type (nested objects,
     * arrays, null) throws IllegalArgumentException.
     */
    @JvmStatic
    fun toBundle(json: JSONObject): Bundle = Bundle().apply {
        json.keys().forEach { key ->
            when (val value = json.get(key)) {
                is String -> putString(key, value)
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Double -> putDouble(key, value)
                else -> throw IllegalArgumentException("Unsupported type for key $key: ${value.javaClass.name}")
            }
        }
    }
}

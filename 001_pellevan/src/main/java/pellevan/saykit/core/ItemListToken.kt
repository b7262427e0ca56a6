package pellevan.saykit.core

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps List<JsonObject> for Gson despite erasure.
 */
internal class ItemListToken : TypeToken<List<JsonObject>>() {
}

package pellevan.saykit.core

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps List<Item> for Gson despite erasure.
 */
internal class ItemListToken : TypeToken<List<Item>>() {
}

/** One entry of a JSON list, read as its object. */
internal typealias Item = JsonObject

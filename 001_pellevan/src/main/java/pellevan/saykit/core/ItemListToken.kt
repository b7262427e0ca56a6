package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps List<Item> for Gson despite erasure.
 */
internal class ItemListToken : TypeToken<List<Item>>() {
}

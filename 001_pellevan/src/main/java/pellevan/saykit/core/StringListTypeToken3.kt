/*
 * Gson type token for deserializing a List of String.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class StringListTypeToken3 internal constructor() : TypeToken<List<String>>() {
}

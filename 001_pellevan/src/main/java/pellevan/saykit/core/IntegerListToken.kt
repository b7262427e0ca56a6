/*
 * Gson type token that keeps the List<Int> element type despite erasure.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

internal class IntegerListToken : TypeToken<List<Int>>() {
}

/*
 * Gson type token that keeps the List<Float> element type despite erasure.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

internal class FloatListToken : TypeToken<List<Float>>() {
}

/*
 * Gson type token that keeps the List<Float?>? element type at runtime.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

internal class FloatListToken2 : TypeToken<List<Float?>?>()

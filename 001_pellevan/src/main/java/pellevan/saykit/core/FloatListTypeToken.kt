/*
 * Captures List<Float?>? as a Gson type token, keeping its generic type.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

internal class FloatListTypeToken : TypeToken<List<Float?>?>()

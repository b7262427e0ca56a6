/*
 * Gives Gson the full generic type List<Float> for JSON parsing.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

internal class FloatListTypeToken2 : TypeToken<List<Float>>()

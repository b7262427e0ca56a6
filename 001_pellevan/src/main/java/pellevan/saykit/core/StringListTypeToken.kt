/*
 * Gson type token for deserializing JSON into a list of strings.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()

/*
 * Gson type token for deserializing JSON into a string-keyed map.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<Map<String, Any?>>()

/*
 * Gson type token for deserializing a list of AdsGroup objects.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class AdListTypeToken: TypeToken<List<AdsGroup>>()

/*
 * Gson type token for deserializing a List of AdsGroup.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class AdsGroupListTypeToken internal constructor() : TypeToken<List<AdsGroup>>() {
}

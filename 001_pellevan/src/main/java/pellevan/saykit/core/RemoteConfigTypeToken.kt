/*
 * Subclassing TypeToken captures RemoteConfig as the target type for Gson.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

internal class RemoteConfigTypeToken : TypeToken<RemoteConfig>()

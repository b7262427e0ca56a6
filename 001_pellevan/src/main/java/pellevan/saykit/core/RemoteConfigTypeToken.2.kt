package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

/**
 * Subclassing captures the nullable generic type for Gson to read.
 */
internal class RemoteConfigTypeToken : TypeToken<RemoteConfig?>()

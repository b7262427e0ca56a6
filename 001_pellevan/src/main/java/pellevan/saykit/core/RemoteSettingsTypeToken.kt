package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

/**
 * The subclass keeps the RemoteSettings type argument, so Gson can build the generic type at
 * runtime.
 */
class RemoteSettingsTypeToken : TypeToken<RemoteSettings>()

package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

/**
 * Subclass captures StorageData as a Type for Gson calls.
 */
class SettingsTypeToken : TypeToken<StorageData>()

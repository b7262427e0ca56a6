package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

/**
 * Subclass keeps the StorageData type for Gson.
 */
class StorageDataTypeToken : TypeToken<StorageData>()

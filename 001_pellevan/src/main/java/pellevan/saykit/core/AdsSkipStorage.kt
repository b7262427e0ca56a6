package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

/**
 * The skip periods of the ad groups: per group, the end of its window (Clock seconds) and the
 * shows counted in it. Both maps are kept in the shared preferences as JSON, so a window outlives
 * a restart.
 */
internal object AdsSkipStorage {
    private const val skipUntilKey = "SAYKIT_ADS_SKIP_UNTIL"
    private const val skipCountsKey = "SAYKIT_ADS_SKIP_COUNTS"

    var skipUntilCache: Map<String, Int> = read(skipUntilKey)
        private set
    private var skipCountsCache: Map<String, Int> = read(skipCountsKey)

    @Synchronized
    fun getSkipUntil(): Map<String, Int> = skipUntilCache

    @Synchronized
    fun getSkipCounts(): Map<String, Int> = skipCountsCache

    @Synchronized
    fun setSkipUntil(map: Map<String, Int>) {
        skipUntilCache = map.toMap()
        SharedPrefsCache.instance.putString(skipUntilKey, JsonUtils.toJson(skipUntilCache, mapType))
    }

    @Synchronized
    fun setSkipCounts(map: Map<String, Int>) {
        skipCountsCache = map.toMap()
        SharedPrefsCache.instance.putString(skipCountsKey, JsonUtils.toJson(skipCountsCache, mapType))
    }

    private val mapType get() = object : TypeToken<Map<String, Int>>() {}.type

    private fun read(key: String): Map<String, Int> {
        val json = SharedPrefsCache.instance.getString(key)
        if (json.isNullOrEmpty()) return emptyMap()
        return try {
            ServiceLocator.gson.value.fromJson<Map<String, Int>>(json, mapType) ?: emptyMap()
        } catch (e: Exception) {
            emptyMap()
        }
    }
}

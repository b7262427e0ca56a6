package pellevan.saykit.core

/**
 * Keeps the config's debug switch in the preferences, so the next start restores it before any
 * config is loaded.
 */
internal object LogSettings {
    fun configure(key: String, debug: Int) {
        SharedPrefsCache.instance.putInt(key, debug)
    }
}

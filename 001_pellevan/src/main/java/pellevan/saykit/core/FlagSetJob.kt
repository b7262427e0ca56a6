package pellevan.saykit.core

class FlagSetJob(private val adType: String, private val test: Boolean) {
    suspend fun run() {
        // The store must be a SettingsStoreImpl, or the cast below throws.
        val settingsStore = MaxAds.getSettingsStore()
        (settingsStore as SettingsStoreImpl).setEnabled(adType, test)
    }
}

package pellevan.saykit.core

interface EdidProvider {
    val edid: String?
}

/**
 * The experiment device id the game sets, kept in the analytics state's experiment_device_id
 * preference.
 */
class EdidProviderImpl(private val storage: AnalyticsState) : EdidProvider {
    override val edid: String?
        get() = storage.experimentDeviceId

    fun set(value: String?) {
        storage.setExperimentDeviceId(value)
    }
}

package pellevan.saykit.core

interface EdidProvider {
    val edid: String?
}

/** The experiment device id under the name the support page reads it. */
interface Edid {
    val value: String?
}

/**
 * The experiment device id the game sets, kept in the analytics state's experiment_device_id
 * preference.
 */
class EdidProviderImpl(private val storage: AnalyticsState) : EdidProvider, Edid {
    override val edid: String?
        get() = storage.experimentDeviceId

    override val value: String?
        get() = edid

    fun set(value: String?) {
        storage.setExperimentDeviceId(value)
    }
}

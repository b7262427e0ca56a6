package pellevan.saykit.core

import com.google.gson.Gson
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import pellevan.shared.util.SharedModule
import java.io.File

/**
 * The values kept in the storage file, loaded from it once on first use. Writers change a field
 * and emit on changes while holding this object's lock; StorageWriter collects changes and writes
 * the file again.
 */
object StorageState {
    @JvmField
    val file: File = File(SharedModule.context.filesDir, "saykit/storage.json")

    /**
     * Emissions only signal that something changed, so a pending one can stand for several.
     */
    @JvmField
    val changes = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    @JvmStatic
    val lock: StorageState
        get() = this

    private val data: StorageData = load()

    @JvmField var adsGroupPeriodEnds: Map<String, Int> = data.adsGroupPeriodEnds ?: emptyMap()
    @JvmField var adsGroupPeriodImpressions: Map<String, Int> = data.adsGroupPeriodImpressions ?: emptyMap()
    @JvmField var consetWasGranted: Boolean = data.consetWasGranted
    /**
     * The device id, stored in the file as idfv.
     */
    @JvmField var cachedDeviceId: String? = data.idfv
    /**
     * The premium flag, stored in the file as isPremium.
     */
    @JvmField var isPremium: Boolean = data.isPremium
    @JvmField var isSmartUser: Boolean = data.isSmartUser
    @JvmField var overriddenSystemLanguage: Int? = data.overriddenSystemLanguage
    @JvmField var playerId: String? = data.playerId
    @JvmField var rateAppPopupWasShowed: Boolean = data.rateAppPopupWasShowed

    // Kept for this process only.
    @JvmField var cachedSessionId: String? = null
    @JvmField var consentRequired: Boolean = false
    @JvmField var trackingEnabled: Boolean = false
    @JvmField var adsEnabled: Boolean = false

    /**
     * A missing or unreadable file starts from the defaults.
     */
    private fun load(): StorageData = runCatching {
        FileTextUtils().readTextOrNull(file)?.let { Gson().fromJson<StorageData>(it, StorageDataTypeToken().type) }
    }.getOrNull() ?: StorageData()
}

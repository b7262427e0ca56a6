package pellevan.shared.util

import android.app.Activity
import android.content.Context
import pellevan.shared.manager.AdvertisingIdManager
import pellevan.shared.manager.DeviceIdManager

/**
 * Holds the application context for the shared module, and hands it on to the device and
 * advertising id managers.
 */
object SharedModule : DeviceIdManager.Dependencies, AdvertisingIdManager.Dependencies {
    @Volatile
    private var appContext: Context? = null

    override val context: Context
        get() = appContext ?: throw IllegalStateException("initSharedModule was not called")

    internal fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }
}

fun initSharedModule(activity: Activity) {
    SharedModule.init(activity)
}

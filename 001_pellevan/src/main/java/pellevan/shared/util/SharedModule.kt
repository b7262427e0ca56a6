package pellevan.shared.util

import android.app.Activity
import android.content.Context

/**
 * Holds the application context for the shared module. The service container reads it to build
 * the system info and the device and advertising id managers.
 */
object SharedModule {
    @Volatile
    private var appContext: Context? = null

    val context: Context
        get() = appContext ?: throw IllegalStateException("initSharedModule was not called")

    internal fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }
}

fun initSharedModule(activity: Activity) {
    SharedModule.init(activity)
}

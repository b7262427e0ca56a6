/*
 * Reports facts about the running device from the Context it is given. The device description is
 * built once, on first use, while memory and screen density are read afresh on each call.
 */
package pellevan.shared.platform

import android.app.ActivityManager
import android.content.Context
import pellevan.shared.model.DeviceType

/**
 * The device description, its memory and its screen.
 */
class SystemInfo(private val context: Context) {
    interface Device {
        val time: String
        val locale: String
        val timeZone: String
        val board: String?
        val brand: String?
        val manufacturer: String?
        val model: String?
        val os: String
        val type: DeviceType
        val headphonesPlugged: Boolean
    }

    /** Bytes. */
    class Ram(val free: Long, val total: Long)

    class Screen(val dpi: Int)

    /**
     * The lazy delegate builds DeviceInfo on the first read, and every later read returns that
     * same object.
     */
    val device: Device by lazy { DeviceInfo(AppEnvironment(context)) }

    fun calculateRam(): Ram {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return Ram(info.availMem, info.totalMem)
    }

    fun calculateScreen(): Screen = Screen(context.resources.displayMetrics.densityDpi)
}

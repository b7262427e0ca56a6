/*
 * Reports device facts for the shared system info. The time, locale, time zone and headphone state
 * are getters, so they are read fresh on each access, while the build fields, OS string and device
 * type are captured once when the object is built.
 */
package pellevan.shared.platform

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import pellevan.shared.model.DeviceType
import pellevan.shared.util.emptyString
import pellevan.shared.util.trimOrEmpty
import pellevan.shared.util.trimOrNullIfBlank
import java.util.Locale
import java.util.TimeZone

internal class DeviceInfo(
    private val platform: AppEnvironment
) : SystemInfo.Device {
    override val time: String
        get() = platform.dependencies.currentDateTime.value
    override val locale: String
        get() {
            val locale: Locale = Locale.getDefault()
            val language = locale.language.trimOrNullIfBlank() ?: emptyString()
            val country = locale.country.trimOrNullIfBlank() ?: emptyString()
            // A locale with language "en" and country "US" gives "en_us".
            return "${language}_${country}".lowercase()
        }
    override val timeZone: String
        get() = TimeZone.getDefault().id
    override val board: String? = Build.BOARD.trimOrEmpty()
    override val brand: String? = Build.BRAND.trimOrEmpty()
    override val manufacturer: String? = Build.MANUFACTURER.trimOrEmpty()
    override val model: String? = Build.MODEL.trimOrEmpty()
    override val os: String = "Android OS ${Build.VERSION.RELEASE} / API-${Build.VERSION.SDK_INT} (${Build.ID}/${Build.VERSION.INCREMENTAL})"

    private fun detectDeviceType(): DeviceType {
        val uiModeManager = platform.dependencies.context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // Any UI mode other than normal, such as TV, car or watch, yields Other before screen size
        // is checked.
        if (uiModeManager.currentModeType != Configuration.UI_MODE_TYPE_NORMAL) return DeviceType.Other
        // The infix and binds tighter than >=, so the masked size is compared, and large or xlarge
        // screens count as Tablet.
        return if (platform.dependencies.context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE) DeviceType.Tablet else DeviceType.Phone
    }

    override val type: DeviceType = detectDeviceType()

    override val headphonesPlugged: Boolean
        get() {
            val am = platform.dependencies.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Either a wired headset or Bluetooth A2DP output counts as plugged.
            return am.isWiredHeadsetOn || am.isBluetoothA2dpOn
        }
}

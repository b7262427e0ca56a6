/*
 * Reports the device's battery-saver state and thermal throttling level to listeners supplied by
 * the caller. addPowerSaveListener calls its listener at once with the current mode, then
 * registers a broadcast receiver for later mode changes. addThermalListener subscribes to thermal
 * status on API 29 and above, where notifyKeyValueTag maps each status code to a named
 * KeyValueTag. On older devices, or when registration throws, the listener instead gets a single
 * tag named unsupported or error.
 */
package pellevan.saykit.core

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.PowerManager

internal class PowerHandler(rootComponents: RootComponents): PowerHandlerDependencies by rootComponents, PowerMonitor, PowerStateSource {

    /**
     * Looked up once when the handler is built, so context must already be available at
     * construction.
     */
    @JvmField val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager

    fun addPowerSaveListener(listener: (Boolean) -> Unit) {
        // This immediate call gives the listener the current state before any change broadcast
        // arrives.
        listener(powerManager.isPowerSaveMode)
        val batteryReceiver = PowerSaveReceiver(listener, this)
        val filter = IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)
        // Each call registers a separate receiver for the power-save change broadcast.
        context.registerReceiver(batteryReceiver, filter)
    }

    fun addThermalListener(listener: (KeyValueTag) -> Unit) {
        // Thermal status listeners exist only from API 29 (Q); older devices get one tag named
        // unsupported with level 0.
        val state = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val thermalListener = PowerManager.OnThermalStatusChangedListener { status ->
                    notifyKeyValueTag(listener, status)
                }
                powerManager.addThermalStatusListener(thermalListener)
                // On success the method returns here, so it never calls the listener itself; the
                // listener hears only from the registered thermal callbacks.
                return
            } catch (e: Throwable) {
                // A failure is logged, sent as an sk_exception event and recorded in Crashlytics,
                // then reported as an error tag with level 0.
                logger.exception("[PowerHandler][initThermalState]", e)
                eventTracker.sendEvent(
                    "sk_exception",
                    extra = "[PowerHandler][initThermalState]",
                    extra2 = e.message
                )
                crashReporter.crashlytics.recordException(e)
                KeyValueTag("error", 0, "")
            }
        } else KeyValueTag("unsupported", 0, "")
        listener(state)
    }

    fun notifyKeyValueTag(listener: (KeyValueTag) -> Unit, status: Int) {
        // For example, THERMAL_STATUS_SEVERE yields a tag named severe that carries the same
        // status code, while any code outside the listed constants yields unknown.
        val state = when (status) {
            PowerManager.THERMAL_STATUS_NONE -> KeyValueTag("none", status, "Not under throttling")
            PowerManager.THERMAL_STATUS_LIGHT -> KeyValueTag(
                "light",
                status,
                "Light throttling where UX is not impacted"
            )
            PowerManager.THERMAL_STATUS_MODERATE -> KeyValueTag(
                "moderate",
                status,
                "Moderate throttling where UX is not largely impacted"
            )
            PowerManager.THERMAL_STATUS_SEVERE -> KeyValueTag(
                "severe",
                status,
                "Severe throttling where UX is largely impacted"
            )
            PowerManager.THERMAL_STATUS_CRITICAL -> KeyValueTag(
                "critical",
                status,
                "Platform has done everything to reduce power"
            )
            PowerManager.THERMAL_STATUS_EMERGENCY -> KeyValueTag(
                "emergency",
                status,
                "Key components in platform are shutting down due to thermal condition. Device functionalities will be limited."
            )
            PowerManager.THERMAL_STATUS_SHUTDOWN -> KeyValueTag(
                "shutdown",
                status,
                "Need shutdown immediately"
            )
            else -> KeyValueTag("unknown", status, "Unknown")
        }
        listener(state)
    }
}

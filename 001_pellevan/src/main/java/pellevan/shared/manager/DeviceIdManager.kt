package pellevan.shared.manager

import android.content.Context
import java.util.UUID

// Guards the cached device id shared with the manager implementation.
internal val lock: Any = Any()
/**
 * Null means no id is cached; clearDeviceId returns it to that state.
 */
internal var deviceId: String? = null

internal fun DeviceIdManager(dependencies: DeviceIdManager.Dependencies): DeviceIdManager =
    DeviceIdManagerImpl(dependencies)

internal fun clearDeviceId() {
    synchronized(lock) {
        deviceId = null
    }
}

interface DeviceIdManager {
    interface Dependencies {
        val context: Context
    }

    /**
     * A random UUID made on first read and kept in the preferences, so it stays the same across
     * restarts. Setting it replaces the stored id.
     */
    var value: String
}

internal class DeviceIdManagerImpl(
    private val dependencies: DeviceIdManager.Dependencies
) : DeviceIdManager {
    private val preferences
        get() = dependencies.context.getSharedPreferences("pellevan_shared", Context.MODE_PRIVATE)

    override var value: String
        get() = synchronized(lock) {
            deviceId ?: (preferences.getString("device_id", null)
                ?: UUID.randomUUID().toString().also { preferences.edit().putString("device_id", it).apply() })
                .also { deviceId = it }
        }
        set(value) = synchronized(lock) {
            preferences.edit().putString("device_id", value).apply()
            deviceId = value
        }
}

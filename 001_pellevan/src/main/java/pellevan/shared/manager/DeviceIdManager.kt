package pellevan.shared.manager

// Guards the cached device id shared with the manager implementation.
internal val lock: Any = Any()
/**
 * Null means no id is cached; clearDeviceId returns it to that state.
 */
internal var deviceId: String? = null

internal fun DeviceIdManager(dependencies: DeviceIdManager.Dependencies): DeviceIdManager =
    DeviceIdManagerImpl(dependencies)

internal fun clearDeviceId() {
    deviceId = null
}

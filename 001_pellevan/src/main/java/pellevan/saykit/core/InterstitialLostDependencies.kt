package pellevan.saykit.core

import pellevan.shared.platform.CurrentDuration

/**
 * What the writers of the lost tracker read through it: the logger, the remote config and the
 * clock.
 */
internal class InterstitialLostDependencies(components: RootComponents) {
    val logger: Logger = components.logger
    val currentDuration: CurrentDuration = components.currentDuration
    val remoteConfig get() = RemoteConfigManager
    val runtimeConfigManager get() = RemoteConfigManager
}

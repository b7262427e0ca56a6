package pellevan.saykit.core

/**
 * Stateless suspending entry point that only calls RemoteConfigManager.notifyUpdated.
 */
internal class NotifyConfigUpdatedLambda {
    suspend operator fun invoke() {
        RemoteConfigManager.notifyUpdated()
    }
}

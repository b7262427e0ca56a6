/*
 * Serializes a GameConfig to JSON and writes it to the given file through RemoteConfigManager. A
 * serialization failure is logged, tracked as "sk_exception" and recorded to crashlytics.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import java.io.File

internal class ConfigFileWriter(
    private val file: File,
    private val config: GameConfig,
) {

    suspend fun write() {
        val json = try {
            serializeConfig(config)
        } catch (e: Throwable) {
            ServiceLocator.logger.value.error("[RemoteConfigManager][serializeConfig]", e)
            ServiceLocator.eventTracker.value.trackEvent(
                "sk_exception",
                info = "[RemoteConfigManager][serializeConfig]",
                extra = e.message,
            )
            ServiceLocator.crashlytics.value.crashlytics.recordException(e)
            null
        }
        // A null json means serialization failed, so writeFileToStorage is skipped and the file is
        // not written.
        if (json != null) {
            RemoteConfigManager.writeFileToStorage(file, json)
        }
    }

    private fun serializeConfig(config: GameConfig): String = RemoteConfigCodec.toJson(config)
}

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
            // A serialization failure is logged, tracked and recorded, then the write is skipped,
            // so the file is not touched.
            RemoteConfigManager.logger.error("[RemoteConfigManager][serializeConfig]", e)
            RemoteConfigManager.analytics.trackEvent(
                "sk_exception",
                info = "[RemoteConfigManager][serializeConfig]",
                extra = e.message,
            )
            RemoteConfigManager.crashReporter.crashlytics.recordException(e)
            null
        }
        if (json != null) {
            RemoteConfigManager.writeFileToStorage(file, json)
        }
    }

    private fun serializeConfig(config: GameConfig): String = RemoteConfigCodec.toJson(config)
}

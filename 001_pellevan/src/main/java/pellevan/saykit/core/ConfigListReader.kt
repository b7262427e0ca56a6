/*
 * Reads a count-prefixed list of compressed config entries from a source and decompresses each
 * one. It then applies the entries in order to a GameConfig and returns how many were applied, or
 * null on any failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import okio.BufferedSource

internal class ConfigListReader(
    private val source: BufferedSource,
    private val config: GameConfig,
) {
    suspend fun read(): Int? {
        val rawConfigs = try {
            // use closes the source on every exit, including the early return@use null.
            source.use { input ->
                val count = input.readInt()
                // A zero or negative count gives an empty list, so read returns 0 and changes
                // nothing.
                if (count > 0) {
                    val configs = mutableListOf<String>()
                    // Each entry: compression type, data size, compressed bytes.
                    repeat(count) {
                        // An unknown compression type or a failed decompression drops the whole
                        // list rather than skipping that entry.
                        val compressionType = RemoteConfigManager.readCompressionType(input)
                            ?: return@use null
                        val dataSize = input.readInt()
                        val compressed = input.readByteArray(dataSize.toLong())
                        val decompressed = RemoteConfigManager.decompressSafely(compressed, compressionType)
                            ?: return@use null
                        configs.add(decompressed)
                    }
                    configs
                } else {
                    emptyList<String>()
                }
            }
        } catch (e: Throwable) {
            // Read errors, such as input that ends before the declared sizes, are tracked and turn
            // the result into null.
            ServiceLocator.eventTracker.value.trackEvent(
                "sk_exception",
                info = "RemoteConfigManager",
                extra = e.message,
            )
            null
        }
        if (rawConfigs == null) return null
        for (rawConfig in rawConfigs) {
            // Stops at the first entry populateConfig rejects; entries applied before it stay in
            // config.
            if (!RemoteConfigManager.populateConfig(config, rawConfig)) return null
        }
        return rawConfigs.size
    }
}

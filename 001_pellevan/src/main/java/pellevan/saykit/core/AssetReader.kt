/*
 * Reads text assets through the asset manager of the context taken from the given root components.
 * assetExists searches only the top-level asset listing, and readAsset streams an asset into
 * readSource, which reads it as UTF-8 and closes it.
 */
package pellevan.saykit.core

import android.content.res.AssetManager
import okio.Source
import okio.buffer
import okio.source

internal class AssetReader(
    private val contextSource: RootComponents
): AssetReaderDependencies {
    override fun getContext() = contextSource.context

    fun assetExists(name: String): Boolean {
        // Nested names such as "dir/file.txt" never match, and a listing that throws counts as
        // absent.
        return context.resources.assets.listCatching("")?.contains(name) == true
    }

    suspend fun readAsset(path: String) =
        readSource(context.resources.assets.open(path, AssetManager.ACCESS_STREAMING).source())

    private fun AssetManager.listCatching(path: String): Array<String>? {
        return try {
            list(path)
        } catch (tr: Throwable) {
            null
        }
    }
}

/**
 * Reads the whole source as UTF-8 text and closes it.
 */
internal fun readSource(source: Source): String = source.buffer().use { it.readUtf8() }

/*
 * Fetches live-update responses over HTTP and keeps a RemoteConfig as JSON in conversions.json
 * under sayKitStorage.directory. Network loads run on the IO dispatcher and return strings, which
 * gson parses into UpdateResponse. The stored config goes through gson in both directions and is
 * read and written with fileStorage. Caught failures end as a null result or a skipped write after
 * being logged. Every file access first waits for migration.
 */
package pellevan.saykit.core

import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.Request
import pellevan.saykit.util.NetworkError

internal class LiveUpdatesRepository(
    provider: RootComponents
) :
    LiveUpdatesRepositoryDependencies by provider, LiveUpdateApi {

    /**
     * A fixed path that readFromFile and writeToFile both use.
     */
    private val conversionsFile: File = File(
        sayKitStorage.directory,
        "conversions.json"
    )

    /**
     * Resolved from ServiceLocator on each access rather than held in a field.
     */
    private val fileStorage: FileStorage get() = ServiceLocator.fileStorage.value

    suspend fun loadFromNetwork(url: HttpUrl): String? = try {
        withContext(coroutineContexts.ioDispatcher) {
            loadString(url)
        }
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation reaches the caller instead of becoming a null
        // result.
        throw e
    } catch (e: NetworkError) {
        logException("[LiveUpdates][Repository][loadFromNetwork]", e)
        null
    } catch (e: Throwable) {
        logger.exception("[LiveUpdates][Repository][loadFromNetwork]", e)
        null
    }

    /**
     * GETs the url with the app's client; no answer, or an answer other than 2xx, is a
     * NetworkError.
     */
    private fun loadString(url: HttpUrl): String {
        // execute blocks the calling thread, which is why loadFromNetwork runs this on the IO
        // dispatcher.
        val response = try {
            okHttpClient.newCall(Request.Builder().url(url).build()).execute()
        } catch (e: IOException) {
            throw NetworkError("[LiveUpdates][Repository] url=$url", e)
        }
        return response.use {
            if (!it.isSuccessful) throw NetworkError("[LiveUpdates][Repository] url=$url, code=${it.code}")
            // The !! throws if the response has no body, and the catch-all in loadFromNetwork
            // turns that into null.
            it.body!!.string()
        }
    }

    suspend fun readFromFile(): String? {
        // Both reads and writes wait on migration.waitForMigration() before touching
        // conversions.json.
        migration.waitForMigration()

        return try {
            fileStorage.readText(conversionsFile)
        } catch (e: Throwable) {
            logException("[LiveUpdates][Repository][readFromFile]", e)
            null
        }
    }

    /**
     * Builds the ping URL from the fetch result. Returns null if the load fails or the JSON won't
     * map to UpdateResponse.
     */
    suspend fun loadResponse(ping: FetchResult): UpdateResponse? {
        val url = pingUrlBuilder.buildPingUrl(ping)

        logger.debug("[LiveUpdates][Repository][loadResponse] url=$url")
        val json = loadFromNetwork(url) ?: return null

        logger.debug("[LiveUpdates][Repository][loadResponse] json=$json")
        return try {
            gson.fromJson(json, UpdateResponse::class.java)
        } catch (e: Throwable) {
            logException("[LiveUpdates][Repository][deserializeResponse]", e)
            null
        }
    }

    /**
     * Returns null for a file that is missing or unreadable as well as for JSON that doesn't
     * parse.
     */
    suspend fun readData(): RemoteConfig? {
        val json = readFromFile() ?: return null
        logger.debug("[LiveUpdates][Repository][readData] json=$json")
        return try {
            gson.fromJson(json, RemoteConfig::class.java)
        } catch (e: Throwable) {
            logException("[LiveUpdates][Repository][deserializeData]", e)
            null
        }
    }

    suspend fun writeData(config: RemoteConfig) {
        // If serialization fails, the result is null and the elvis return skips the write, so the
        // file keeps its old contents.
        val json = try {
            gson.toJson(config)
        } catch (e: Throwable) {
            logException("[LiveUpdates][Repository][serializeData]", e)
            null
        } ?: return

        logger.debug("[LiveUpdates][Repository][writeData] json=$json")

        writeToFile(json)
    }

    /**
     * Sends one error to three places: the logger, an sk_exception event that carries the tag and
     * the exception message, and Crashlytics.
     */
    fun logException(message: String, e: Throwable) {
        logger.exception(message, e)
        eventTracker.sendEvent(
            "sk_exception",
            extra = message,
            extra2 = e.message
        )
        crashlytics.crashlytics.recordException(e)
    }

    suspend fun writeToFile(text: String) {
        migration.waitForMigration()

        try {
            // A write failure is logged and reported but isn't passed to the caller.
            fileStorage.writeText(conversionsFile, text)
        } catch (e: Throwable) {
            logException("[LiveUpdates][Repository][writeToFile]", e)
        }
    }
}

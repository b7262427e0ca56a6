package pellevan.saykit.core

import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import pellevan.saykit.util.NetworkError

internal class LiveUpdatesRepository(
    provider: ActivityContextSource
) :
    ServiceLocator4 by provider, LiveUpdateApi {

    private val conversionsFile: File = File(
        sayKitStorage.directory,
        "conversions.json"
    )

    suspend fun loadFromNetwork(url: HttpUrl): String? = try {
        withContext(coroutineContexts.ioDispatcher) {
            httpClient.loadString(url)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetworkError) {
        logException("[LiveUpdates][Repository][loadFromNetwork]", e)
        null
    } catch (e: Throwable) {
        logger.exception("[LiveUpdates][Repository][loadFromNetwork]", e)
        null
    }

    suspend fun readFromFile(): String? {
        // Both reads and writes wait on reporter.waitForMigration() before touching
        // conversions.json.
        reporter.waitForMigration()

        return try {
            fileStorage.readText(conversionsFile)
        } catch (e: Throwable) {
            logException("[LiveUpdates][Repository][readFromFile]", e)
            null
        }
    }

    /**
     * Returns null when the request fails or the body can't be parsed as UpdateResponse.
     */
    suspend fun loadResponse(response: FetchResult): UpdateResponse? {
        val url = pingUrlBuilder.buildPingUrl(response)

        logger.debug("[LiveUpdates][Repository][loadResponse] url=$url")
        val json = loadFromNetwork(url) ?: return null

        logger.debug("[LiveUpdates][Repository][loadResponse] json=$json")
        return try {
            jsonSerializer.fromJson<UpdateResponse>(json)
        } catch (e: Throwable) {
            logException("[LiveUpdates][Repository][deserializeResponse]", e)
            null
        }
    }

    suspend fun readData(): RemoteConfig? {
        val json = readFromFile() ?: return null
        logger.debug("[LiveUpdates][Repository][readData] json=$json")
        return try {
            jsonSerializer.fromJson<RemoteConfig>(json)
        } catch (e: Throwable) {
            logException("[LiveUpdates][Repository][deserializeData]", e)
            null
        }
    }

    suspend fun writeData(config: RemoteConfig) {
        // If serialization fails, nothing is written and the existing file stays as it was.
        val json = try {
            jsonSerializer.toJson(config)
        } catch (e: Throwable) {
            logException("[LiveUpdates][Repository][serializeData]", e)
            null
        } ?: return

        logger.debug("[LiveUpdates][Repository][writeData] json=$json")

        writeToFile(json)
    }

    /**
     * errcode is e.message and can be null.
     */
    fun logException(message: String, e: Throwable) {
        logger.exception(message, e)
        eventTracker.sendEvent(
            name = "sk_exception",
            message = message,
            errcode = e.message
        )
        crashlytics.crashlytics.recordException(e)
    }

    suspend fun writeToFile(text: String) {
        reporter.waitForMigration()

        try {
            fileStorage.writeText(conversionsFile, text)
        } catch (e: Throwable) {
            logException("[LiveUpdates][Repository][writeToFile]", e)
        }
    }
}

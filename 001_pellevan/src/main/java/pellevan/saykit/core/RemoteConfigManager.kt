/*
 * Keeps the game's remote configuration: it loads a stored or bundled copy at startup, fetches a
 * fresh one from the network, applies its debug switches and writes the result back to storage.
 * loadConfig tries the stored file first, then the bundled asset, which it copies under the stored
 * name so later starts read the stored copy. fetchRemoteConfig posts device and session details,
 * then either merges a compressed binary patch into previousConfig.DeepCopy() or parses a full
 * JSON body. Failures along the way are logged and reported, then end the step early, so config
 * keeps its previous value. Only after the new config is written to storage is isInitialized set
 * and the game's callback run.
 */
package pellevan.saykit.core

import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.github.luben.zstd.ZstdInputStream
import com.google.gson.JsonObject

import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException

import kotlin.random.Random
import kotlin.text.Charsets
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import java.util.Locale

import kotlinx.coroutines.withContext

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

import okio.BufferedSource
import okio.GzipSource
import okio.buffer
import okio.source

import org.brotli.dec.BrotliInputStream

import pellevan.saykit.SayKitRemoteConfigUpdatedCallback
import pellevan.saykit.util.NetworkError
import pellevan.saykit.util.SayKitThrowable
import pellevan.shared.util.asString

object RemoteConfigManager {

    /**
     * Set after every initializeConfig call, even when the fetch ended early, because
     * fetchRemoteConfig reports its failures and returns normally.
     */
    private var isReady = false

    /** Set only by a successful network fetch, never by a stored or bundled config. */
    var isLoaded = false
        private set
    /**
     * True once a stored, bundled or fetched config has been adopted; for a fetch this also needs
     * the storage write to succeed. awaitInitialized checks it.
     */
    private var isInitialized = false
    @JvmField
    var config = GameConfig()
    /**
     * Used for the migration post and as the fetch timeout whenever the config's
     * request_config_timeout is not above zero.
     */
    private val defaultTimeoutSeconds = 5
    private var loadAttempts = 0
    /**
     * Volatile because the game may set it from another thread; notifyUpdated reads it once.
     */
    @Volatile
    var updatedCallback: SayKitRemoteConfigUpdatedCallback? = null

    /** When the game last asked for an update, in seconds; 0 before the first ask. */
    @Volatile
    var lastUpdateRequestTime = 0

    /** The config as Java callers read it through the holder. */
    @JvmStatic
    fun getConfig(): GameConfig = config

    fun coroutineContexts(): CoroutineDispatchers = ServiceLocator.coroutineDispatchers.value

    /** Fetches the config now; the updated callback fires once the new config is written. */
    suspend fun requestUpdate() = initializeConfig()

    suspend fun requestConfigMigration(sourceVersion: String?) = ConfigFetchJob(sourceVersion).run()

    /** The name of the stored config file, the one fetchRemoteConfig writes. */
    fun storedConfigFileName(appKey: String, version: String) = getStoredConfigFileName(appKey, version)

    /** Tells the game, on the main thread, that the stored config file was rewritten. */
    suspend fun notifyUpdated() {
        // Copying the volatile field into a local means a change from another thread cannot make
        // it null between the check and the call.
        val callback = updatedCallback ?: return
        withContext(coroutineContexts().mainDispatcher) {
            // An exception thrown by the game's callback is logged, not rethrown, so it does not
            // propagate to the fetch or other caller that invoked notifyUpdated.
            try {
                callback.callback()
            } catch (e: Throwable) {
                ServiceLocator.logger.value.exception("[RemoteConfigManager][notifyUpdated]", e)
            }
        }
    }

    /**
     * Adopts the stored copy if it exists and parses; otherwise it falls back to the bundled
     * asset, which cacheAssetConfig also writes over the stored file.
     */
    suspend fun loadConfig(appKey: String, version: String) {
        val fileName = getStoredConfigFileName(appKey, version)
        // The stored copy is named with getStoredConfigFileName, the same name fetchRemoteConfig
        // writes to. The bundled asset below is looked up with getBundledConfigFileName.
        val file = File(ServiceLocator.sayKitStorage.value.directory, fileName)
        if (file.exists()) {
            // A read error is reported and yields null, so control falls through to the bundled
            // asset.
            val json = try {
                if (file.exists()) file.readText(Charsets.UTF_8) else null
            } catch (e: Throwable) {
                ServiceLocator.logger.value.exception("[RemoteConfigManager][readFileFromStorage]", e)
                ServiceLocator.eventTracker.value.sendEvent(
                    "sk_exception",
                    extra = "[RemoteConfigManager][readFileFromStorage]",
                    extra2 = e.message
                )
                ServiceLocator.crashlytics.value.recordException(e)
                null
            }
            // A stored file that does not parse also falls through, and a successful asset copy
            // then replaces it.
            val gameConfig = json?.let { deserializeConfig(it) }
            if (gameConfig != null) {
                config = gameConfig
                applyConfig(gameConfig)
                isInitialized = true
                ServiceLocator.logger.value.debug("[RemoteConfigManager] Init from storage")
                ServiceLocator.eventTracker.value.sendEvent("config_loaded", extra = "cached")
                return
            }
        }
        val assetFileName = getBundledConfigFileName(appKey, version)
        val gameConfig = cacheAssetConfig(assetFileName, file)
        // Null here covers a missing or unreadable asset, bad JSON, or a failed write of the copy;
        // none of these sets isInitialized.
        if (gameConfig == null) {
            ServiceLocator.logger.value.warning("[RemoteConfigManager] RemoteConfig cannot be loaded from assets/storage")
            ServiceLocator.eventTracker.value.sendEvent(
                "sk_warning",
                extra = "[RemoteConfigManager] RemoteConfig cannot be loaded from assets/storage"
            )
        } else {
            config = gameConfig
            applyConfig(gameConfig)
            isInitialized = true
            ServiceLocator.logger.value.debug("[RemoteConfigManager] Init from assets")
            ServiceLocator.eventTracker.value.sendEvent("config_loaded", extra = "embedded")
        }
    }

    /**
     * Returns a config only when the asset is read, parsed and written to configFile; a failed
     * write throws away an asset config that did parse.
     */
    private suspend fun cacheAssetConfig(assetFileName: String, configFile: File): GameConfig? {
        val json = readAssetFile(assetFileName) ?: return null
        val gameConfig = deserializeConfig(json) ?: return null
        // writeFileToStorage gives Unit on success and null on failure, so let turns success into
        // gameConfig.
        return writeFileToStorage(configFile, json)?.let { gameConfig }
    }

    /**
     * Fetches first, then marks the manager ready whether or not a new config arrived.
     */
    suspend fun initializeConfig() {
        fetchRemoteConfig()
        isReady = true
    }

    suspend fun initAndStart() {
        initializeConfig()
        withContext(ServiceLocator.coroutineDispatchers.value.ioDispatcher) {
            // StartupWork runs on the IO dispatcher after the fetch has finished, even if the
            // fetch failed.
            StartupWork().execute()
        }
    }

    /**
     * Reports the migration source to the server; only when its reply has reloadConfig equal to 1
     * does it refetch the config and run the startup work again.
     */
    suspend fun reloadConfigManually(source: String) {
        // A var because client_time and edid are appended only when they are known.
        var urlBuilder = HttpUrl.Builder()
            .scheme("https")
            .host("live.vendor.example")
            .addPathSegment("live")
            .addPathSegment("migrate")
            .addQueryParameter("appKey", ServiceLocator.appInstanceIdHolder.value.appInstanceId)
            .addQueryParameter("config_version", config.runtime.timestamp.asString)
            .addQueryParameter("idfa", ServiceLocator.advertisingId.value.getAdvertisingId())
            .addQueryParameter("idfv", ServiceLocator.deviceId.value.deviceId)
            .addQueryParameter(
                "installTs",
                ServiceLocator.installTime.value.timestamp().inWholeSeconds.asString
            )
            .addQueryParameter("saykit", ServiceLocator.sdkInfo.value.saykitVersionCode.asString)
            .addQueryParameter("ts", ServiceLocator.currentDuration.value.getValue().inWholeSeconds.asString)
            .addQueryParameter("version", ServiceLocator.appInfo.value.version.name)
        val valueWithTimezone = ServiceLocator.currentDateTime.value.valueWithTimezone
        if (valueWithTimezone != null) {
            urlBuilder = urlBuilder.addQueryParameter("client_time", valueWithTimezone)
        }
        val edid = ServiceLocator.experimentDeviceId.value.edid
        val urlString = (if (edid != null) urlBuilder.addQueryParameter("edid", edid) else urlBuilder)
            .build()
            .toString()
        val jsonString = JsonObject().apply { addProperty("source", source) }.toString()
        ServiceLocator.eventTracker.value.sendEvent("config_migration", extra = source)
        val url = urlString.toHttpUrl()
        // Null means the post failed and was already reported, so nothing more happens.
        val response = postJsonToNetwork(
            timeout = defaultTimeoutSeconds.seconds,
            json = jsonString,
            url = url
        ) ?: return

        val reloadConfig = try {
            DebugLog.log("SayKit: ReloadConfigManually: $response")
            // A reply that is not valid JSON is only written to DebugLog, not sent to the tracker,
            // and ends the call.
            JsonUtils.fromJson(response, ReloadConfigHolderTypeToken().type) as ReloadConfigHolder
        } catch (e: Throwable) {
            DebugLog.log("SayKit: ReloadConfigManually error: ${e.message}")
            null
        } ?: return

        // Any other value, or a reply without the flag set to 1, leaves the current config as it
        // is.
        if (reloadConfig.reloadConfig != 1) return
        DebugLog.log("SayKit: ReloadConfigManually: Reload Config")
        initializeConfig()
        withContext(ServiceLocator.coroutineDispatchers.value.ioDispatcher) {
            StartupWork().execute()
        }
    }

    /**
     * Returns the asset text, or null after reporting the failure; CancellationException is
     * rethrown so cancelling the coroutine still stops it.
     */
    private suspend fun readAssetFile(assetFileName: String): String? {
        return try {
            ServiceLocator.assetReader.value.readAsset(assetFileName)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            ServiceLocator.logger.value.exception("[RemoteConfigManager][readFileFromAssets]", e)
            ServiceLocator.eventTracker.value.sendEvent(
                "sk_exception",
                extra = "[RemoteConfigManager][readFileFromAssets]",
                extra2 = e.message
            )
            ServiceLocator.crashlytics.value.recordException(e)
            null
        }
    }

    /**
     * Builds and posts the request, decodes the reply into a new config, adopts it, reports
     * timings and experiments, stores it, and finally tells the game.
     */
    private suspend fun fetchRemoteConfig() {
        // Captured before the request so the timeout, the patch base and the experiment comparison
        // all use the config as it was when this fetch began.
        val previousConfig = config

        val url = HttpUrl.Builder()
            .scheme("https")
            .host("app.vendor.example")
            .addPathSegment("config")
            .addPathSegment(ServiceLocator.appInstanceIdHolder.value.appInstanceId)
            .addQueryParameter("_", Random.nextInt(100_000_000, 900_000_000).asString)
            .build()

        val request = JsonObject()
        // Read once so the first_start flag and the install referrer check agree.
        val firstStart = ServiceLocator.storage.value.isFirstStart
        request.addProperty("device_id", ServiceLocator.deviceId.value.deviceId)
        request.addProperty("device_name", ServiceLocator.deviceName.value.deviceName)
        request.addProperty("device_os", ServiceLocator.deviceName.value.osName)
        request.addProperty("first_start", firstStart)
        request.addProperty("graphics_memory", 0)
        request.addProperty("hash", config.runtime.hash)
        request.addProperty("idfa", ServiceLocator.advertisingId.value.getAdvertisingId())
        request.addProperty("lng", Locale.getDefault().language)
        request.addProperty("memory", ServiceLocator.memoryInfo.value.getTotalRamMb())
        val playTimeTracker = ServiceLocator.playingTimeTracker.value
        // Holding the tracker's lock makes updateElapsed and the read of playingTime one step for
        // any other code locking the same object.
        val playTime = synchronized(playTimeTracker) {
            playTimeTracker.updateElapsed()
            playTimeTracker.playingTime
        }
        request.addProperty("ptime", playTime.inWholeSeconds)
        request.addProperty("saykit", ServiceLocator.sdkInfo.value.saykitVersionCode.asString)
        request.addProperty("v", 3)
        request.addProperty("version", ServiceLocator.appInfo.value.version.name)
        val valueWithTimezone = ServiceLocator.currentDateTime.value.valueWithTimezone
        if (valueWithTimezone != null) {
            request.addProperty("client_time", valueWithTimezone)
        }
        val edid = ServiceLocator.experimentDeviceId.value.edid
        if (edid != null) {
            request.addProperty("edid", edid)
        }
        request.addProperty("session_id", ServiceLocator.sessionTracker.value.refreshSessionId())
        // The install referrer is sent only on a first start, and only when one is known.
        if (firstStart) {
            val installReferrer = ServiceLocator.installReferrerManager.value.installReferrer
            if (installReferrer != null) {
                request.addProperty("install_referrer", installReferrer)
            }
        }
        val jsonString = request.toString()

        // For example, a stored timeout of 12 gives 12 seconds, while 0 or a negative value gives
        // 5.
        val timeoutSeconds = previousConfig.runtime.request_config_timeout
            .takeIf { it > 0 } ?: defaultTimeoutSeconds

        val start = ServiceLocator.currentDuration.value.getValue()
        // A null result means loadFromNetwork already reported the failure; the fetch ends with
        // config unchanged.
        val response = withContext(ServiceLocator.coroutineDispatchers.value.ioDispatcher) {
            loadFromNetwork(timeoutSeconds.seconds, jsonString, url)
        } ?: return
        // diff covers only the network round trip, not decoding.
        val diff = ServiceLocator.timeDiffer.value.getDiff(start)
        val byteSource = response.body ?: return
        // decodeTime measures from here, after the response arrived, to after the body is decoded.
        val decodeStart = ServiceLocator.currentDuration.value.getValue()

        // The name is compared ignoring case, as OkHttp keeps the server's spelling; the value is
        // compared exactly, so one with parameters takes the JSON branch.
        val isOctetStream = (response.headers as List<Pair<String, String>>)
            .firstOrNull { (key, _) -> key.lowercase() == "content-type" }
            ?.second == "application/octet-stream"

        // A binary body patches a copy of the current config; any other body is a full JSON config.
        val newConfig: GameConfig
        var configSize = 0
        // The binary body is a 4-byte compression code followed by a compressed JSON patch.
        if (isOctetStream) {
            newConfig = previousConfig.DeepCopy()
            val size = withContext(ServiceLocator.coroutineDispatchers.value.ioDispatcher) {
                try {
                    // An unknown compression code is recorded and drops the update.
                    val bodyCompression = readCompressionType(byteSource) ?: return@withContext null
                    val bytes = byteSource.readByteArray()
                    val json = decompressSafely(bytes, bodyCompression) ?: return@withContext null
                    // The size counts compressed bytes after the 4-byte code: a 1,004-byte body
                    // gives 1,000. The JSON branch leaves configSize at 0.
                    if (populateConfig(newConfig, json)) bytes.size else null
                } catch (e: IOException) {
                    // bodyReadFailed returns Nothing?, so its null fits either branch's type and
                    // leads to the return below.
                    bodyReadFailed(e)
                }
            } ?: return
            configSize = size
        } else {
            newConfig = withContext(ServiceLocator.coroutineDispatchers.value.ioDispatcher) {
                try {
                    // Bad JSON makes deserializeConfig return null, which drops the update.
                    deserializeConfig(byteSource.readString(Charsets.UTF_8))
                } catch (e: IOException) {
                    bodyReadFailed(e)
                }
            } ?: return
        }
        val decodeTime = ServiceLocator.timeDiffer.value.getDiff(decodeStart)
        // Set before the storage write: if that write fails, config is already replaced and
        // isLoaded true, but isInitialized is unchanged and the callback does not run.
        isLoaded = true
        config = newConfig
        applyConfig(newConfig)

        ServiceLocator.eventTracker.value.sendTimedEvent(
            "config_loaded",
            param1 = diff.inWholeMilliseconds,
            param2 = configSize.toLong(),
            param3 = decodeTime.inWholeMilliseconds,
            param4 = 0L,
            extra = "network",
            extra2 = newConfig.runtime.hash,
        )

        // No event is sent when the new list is empty; extra2 carries the old list only if it was
        // non-empty and differs. For example, "A" then "B" sends "B" with "A", while "B" then "B"
        // sends "B" with null.
        val newActiveExperimentNames = newConfig.runtime.applied_experiments
        val activeExperimentNames = previousConfig.runtime.applied_experiments
        if (newActiveExperimentNames.isNotEmpty()) {
            val previousActiveExperimentNames =
                if (activeExperimentNames.isNotEmpty() && activeExperimentNames != newActiveExperimentNames) {
                    activeExperimentNames
                } else null
            ServiceLocator.eventTracker.value.sendEvent(
                "sk_experiments",
                extra = newActiveExperimentNames,
                extra2 = previousActiveExperimentNames,
            )
        }

        val appVersion = ServiceLocator.appInfo.value.version.name
        // Built from the current app instance id and app version, the name loadConfig reads when
        // given the same two values.
        val configFileName = getStoredConfigFileName(
            ServiceLocator.appInstanceIdHolder.value.appInstanceId,
            appVersion
        )
        val file = File(ServiceLocator.sayKitStorage.value.directory, configFileName)
        withContext(ServiceLocator.coroutineDispatchers.value.ioDispatcher) {
            // The whole config is serialized, so a patched config is stored complete; a failed
            // write ends the fetch before isInitialized is set and before notifyUpdated.
            writeFileToStorage(file, RemoteConfigCodec.toJson(newConfig))
        } ?: return

        isInitialized = true
        notifyUpdated()
    }

    /**
     * A body that breaks off while it is read is reported as the other failures here are, and the
     * update is dropped, so the previous config stays.
     */
    private fun bodyReadFailed(e: IOException): Nothing? {
        ServiceLocator.eventTracker.value.sendEvent("sk_exception", extra = "RemoteConfigManager", extra2 = e.message)
        ServiceLocator.crashlytics.value.recordException(SayKitThrowable("[RemoteConfigManager][readBody]", e))
        return null
    }

    private fun readCompressionType(source: BufferedSource): CompressionType? {
        // readInt takes 4 big-endian bytes; a body shorter than that throws EOFException, which
        // the caller's IOException catch handles.
        val typeInt = source.readInt()
        val compressionType = CompressionMapper.compressionFromCode(typeInt)
        if (compressionType == null) {
            val clientException = SayKitThrowable("[RemoteConfigManager][readCompressionType] type=$typeInt")
            ServiceLocator.crashlytics.value.recordException(clientException)
            return null
        }
        return compressionType
    }

    /**
     * Every failure becomes null, but only a NetworkError is recorded, together with the URL and
     * request body.
     */
    private fun loadFromNetwork(timeout: Duration, json: String, url: HttpUrl): HttpResponse? {
        return try {
            ServiceLocator.httpCall.value.postJson(timeout, json, url)
        } catch (e: Throwable) {
            ServiceLocator.eventTracker.value.sendEvent(
                "sk_exception",
                extra = "RemoteConfigManager",
                extra2 = e.message
            )
            if (e is NetworkError) {
                val clientException =
                    SayKitThrowable("[RemoteConfigManager][load] url=$url, json=$json", e)
                ServiceLocator.crashlytics.value.recordException(clientException)
            }
            null
        }
    }

    /**
     * Unlike loadFromNetwork, this rethrows CancellationException and moves to the IO dispatcher
     * itself, returning the reply body as text.
     */
    private suspend fun postJsonToNetwork(
        timeout: Duration,
        json: String,
        url: HttpUrl
    ): String? {
        val tag = "[RemoteConfigManager][postJsonToNetwork] url=$url"
        ServiceLocator.logger.value.debug(tag)
        return try {
            withContext(ServiceLocator.coroutineDispatchers.value.ioDispatcher) {
                HttpFetchTask(url, timeout.inWholeMilliseconds, json).run()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            ServiceLocator.logger.value.exception(tag, e)
            ServiceLocator.eventTracker.value.sendEvent(
                "sk_exception",
                extra = tag,
                extra2 = e.message
            )
            if (e is NetworkError) {
                ServiceLocator.crashlytics.value.recordException(e)
            }
            null
        }
    }

    /**
     * Turns debug logging and the Facebook SDK debug mode on or off from the config, so the most
     * recently adopted config decides both.
     */
    private fun applyConfig(gameConfig: GameConfig) {
        val debug = gameConfig.runtime.debug
        // Set before the next line reads it: any nonzero debug value enables it, and the logger
        // stays off unless DebugLog.debugLogging is also true.
        DebugLog.debugEnabled = debug != 0
        LogSettings.configure(DebugLog.debugFlagKey, debug)
        DebugLog.logger.enabled = DebugLog.debugLogging && DebugLog.debugEnabled
        val debugMode = gameConfig.runtime.debugMode
        // Both branches set the Facebook state explicitly, so a later config with debugMode off
        // undoes an earlier one that turned it on.
        if (debugMode) {
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
            FacebookSdk.setIsDebugEnabled(true)
        } else {
            FacebookSdk.removeLoggingBehavior(LoggingBehavior.APP_EVENTS)
            FacebookSdk.setIsDebugEnabled(false)
        }
    }

    /**
     * Merges the JSON into the given object and returns true, or reports the error with the JSON
     * and returns false.
     */
    internal fun populateConfig(gameConfig: GameConfig, json: String): Boolean {
        try {
            RemoteConfigCodec.merge(gameConfig, json)
            return true
        } catch (e: Throwable) {
            ServiceLocator.eventTracker.value.sendEvent(
                "sk_exception",
                extra = "RemoteConfigManager",
                extra2 = e.message
            )
            val clientException = SayKitThrowable("[RemoteConfigManager][populateConfig] json=$json", e)
            ServiceLocator.crashlytics.value.recordException(clientException)
        }
        return false
    }

    /**
     * Returns the parsed config, or null after reporting the failure together with the JSON text.
     */
    private fun deserializeConfig(json: String): GameConfig? {
        try {
            return RemoteConfigCodec.parse(json)
        } catch (e: Throwable) {
            ServiceLocator.eventTracker.value.sendEvent(
                "sk_exception",
                extra = "RemoteConfigManager",
                extra2 = e.message
            )
            val clientException = SayKitThrowable("[RemoteConfigManager][deserializeConfig] json=$json", e)
            ServiceLocator.crashlytics.value.recordException(clientException)
        }
        return null
    }

    /**
     * Each branch wraps the bytes in the matching decoder and reads everything as UTF-8; use
     * closes the source, and the when has no else, so it covers every CompressionType.
     */
    private fun decompress(bytes: ByteArray, compressionType: CompressionType): String {
        return when (compressionType) {
            CompressionType.GZip -> {
                val stream = bytes.inputStream()
                GzipSource(stream.source()).buffer().use { source ->
                    source.readString(Charsets.UTF_8)
                }
            }
            CompressionType.Brotli -> {
                val stream = bytes.inputStream()
                BrotliInputStream(stream).source().buffer().use { source ->
                    source.readString(Charsets.UTF_8)
                }
            }
            CompressionType.ZStd -> {
                val stream = bytes.inputStream()
                ZstdInputStream(stream).source().buffer().use { source ->
                    source.readString(Charsets.UTF_8)
                }
            }
        }
    }

    /**
     * Returns null after reporting any decoder failure, such as corrupt data.
     */
    private fun decompressSafely(bytes: ByteArray, compressionType: CompressionType): String? {
        return try {
            decompress(bytes, compressionType)
        } catch (e: Throwable) {
            ServiceLocator.eventTracker.value.sendEvent(
                "sk_exception",
                extra = "RemoteConfigManager",
                extra2 = e.message
            )
            val clientException =
                SayKitThrowable("[RemoteConfigManager][decompressStringSafety] compressionType=$compressionType", e)
            ServiceLocator.crashlytics.value.recordException(clientException)
            null
        }
    }

    /**
     * Returns Unit on success and null on failure, so callers can chain with ?: and let.
     */
    private fun writeFileToStorage(file: File, content: String): Unit? {
        try {
            ServiceLocator.fileStorage.value.writeText(file, content)
        } catch (e: Throwable) {
            ServiceLocator.logger.value.exception("[RemoteConfigManager][writeFileToStorage]", e)
            ServiceLocator.eventTracker.value.sendEvent(
                "sk_exception",
                extra = "[RemoteConfigManager][writeFileToStorage]",
                extra2 = e.message
            )
            ServiceLocator.crashlytics.value.recordException(e)
            return null
        }
        return Unit
    }

    /**
     * Fetches, then throws IllegalStateException if neither an earlier loadConfig nor this fetch
     * adopted a config.
     */
    suspend fun awaitInitialized() {
        initializeConfig()
        check(isInitialized) { "Remote config has not been initialized" }
    }

    /**
     * With appKey "k" and version "1.2" this gives "saykit_k_1.2.json", the asset name loadConfig
     * falls back to.
     */
    private fun getBundledConfigFileName(appKey: String, version: String): String {
        return "saykit_${appKey}_${version}.json"
    }

    /**
     * With the same inputs this gives "config_k_1.2.json", the file in SayKit storage that both
     * loading and fetching use.
     */
    private fun getStoredConfigFileName(appKey: String, version: String): String {
        return "config_${appKey}_${version}.json"
    }

}

/** The tracker's form that names the failing place first and the message second. */
internal fun AnalyticsTracker.trackEvent(name: String, info: String?, extra: String?) =
    sendEvent(name, extra = info, extra2 = extra)

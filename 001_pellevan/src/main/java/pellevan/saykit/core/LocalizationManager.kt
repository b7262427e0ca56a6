/*
 * Keeps up to three string tables, for the current, secondary and default languages, and resolves
 * keyed strings through them. Tables are first read as JSON from app storage or bundled assets.
 * They are then refreshed by posting their hashes to a localization endpoint, whose binary,
 * compressed reply is parsed, written back to storage and reported to analytics. loadLocalizations
 * has to run before fetchLocalizations, because the request carries the hashes of the tables
 * already loaded. Storage, asset, network and JSON failures are mostly reported and turned into
 * null, while the binary parser and the consistency checks throw.
 */
package pellevan.saykit.core

import com.github.luben.zstd.ZstdInputStream
import com.google.gson.JsonObject
import java.io.ByteArrayInputStream
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlin.time.toDuration
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okio.BufferedSource
import okio.GzipSource
import okio.buffer
import okio.source
import org.brotli.dec.BrotliInputStream
import pellevan.saykit.SayKitLocalization
import pellevan.saykit.util.NetworkError
import pellevan.saykit.util.SayKitThrowable
import pellevan.shared.util.trimOrNullIfBlank

/**
 * Members such as languageManager, httpCall, analytics, errorReporter and fileLocations come from
 * RootComponents through interface delegation, so the class keeps no other reference to it.
 */
internal class LocalizationManager(
    dependencies: RootComponents,
) : LocalizationAccess, LocalizationDependencies by dependencies {
    /**
     * The three tables are written by loadLocalizations and fetchLocalizations and read by
     * getLocalization. Secondary stays null when it names the same language as primary, and
     * fallback stays null when primary is already the default language.
     */
    var primaryLocalization: LocalizationDto? = null
    var secondaryLocalization: LocalizationDto? = null
    var fallbackLocalization: LocalizationDto? = null

    // Replays the last set, so a collector that subscribes after the download still gets it.
    val loadedFilesFlow = MutableSharedFlow<Set<String>>(replay = 1)

    /**
     * The language settings are read once, when the object is built, so a later language change is
     * not seen by this instance.
     */
    val languageSettings = languageManager.currentLanguage
    val defaultLanguage = languageManager.defaultLanguage.language
    /**
     * Being a set, it collapses repeated codes. For example, if the secondary, current and default
     * languages are all the same code, it holds one entry and emitLoadedFiles checks a single
     * file.
     */
    val languageCodes = setOf(
        languageSettings.secondaryLanguage,
        languageSettings.language,
        defaultLanguage,
    )

    suspend fun loadAndFetchLocalizations() {
        loadLocalizations()
        fetchLocalizations()
    }

    /**
     * Each table is read on the IO dispatcher, one after another. A language mismatch thrown by
     * loadLocalization is not caught here and leaves the earlier tables already assigned.
     */
    suspend fun loadLocalizations() {
        val localization = withContext(coroutineContexts.ioDispatcher) {
            loadLocalization(languageSettings.language)
        }
        primaryLocalization = localization

        secondaryLocalization = if (languageSettings.secondaryLanguage == languageSettings.language) {
            null
        } else {
            withContext(coroutineContexts.ioDispatcher) {
                loadLocalization(languageSettings.secondaryLanguage)
            }
        }

        fallbackLocalization = if (languageSettings.language == defaultLanguage) {
            null
        } else {
            withContext(coroutineContexts.ioDispatcher) {
                loadLocalization(defaultLanguage)
            }
        }

        // Failing here stops loadAndFetchLocalizations before any network request is made.
        if (primaryLocalization == null && secondaryLocalization == null && fallbackLocalization == null) {
            throw IllegalStateException("Localizations is empty")
        }
    }

    suspend fun fetchLocalizations() {
        val url = HttpUrl.Builder()
            .scheme("https")
            .host("host.vendor.example")
            .addPathSegment("localization")
            .addPathSegment(appInstanceIdHolder.appInstanceId)
            .build()
        // Builds the request body as a map from language code to the hash of the table held now,
        // so the reply can be matched against local versions. Tables that are not loaded add no
        // entry.
        val localizationHashes = buildMap {
            primaryLocalization?.let { put(it.language, it.hash) }
            secondaryLocalization?.let { put(it.language, it.hash) }
            fallbackLocalization?.let { put(it.language, it.hash) }
        }
        val json = localizationSerializer.gson.toJson(localizationHashes)
        // A null reply means the download failed and was already reported, so the tables loaded
        // from disk stay in use.
        val loadedLocalizations = withContext(coroutineContexts.ioDispatcher) {
            requestLocalizations(url, json)
        } ?: return

        // A table replaces the current one only when the reply contains its language. Languages
        // missing from the reply keep what loadLocalizations set.
        loadedLocalizations.find { it.language == languageSettings.language }?.let {
            primaryLocalization = it
        }

        // The same guards as in loadLocalizations keep secondary and fallback null when they would
        // repeat the primary language.
        if (languageSettings.secondaryLanguage != languageSettings.language) {
            loadedLocalizations.find { it.language == languageSettings.secondaryLanguage }?.let {
                secondaryLocalization = it
            }
        }

        if (languageSettings.language != defaultLanguage) {
            loadedLocalizations.find { it.language == defaultLanguage }?.let {
                fallbackLocalization = it
            }
        }
    }

    /**
     * Lookup order is secondary, then primary, then fallback, and the first usable entry wins.
     * Entries from the first two are marked Translated and fallback entries Default. A value that
     * trimOrNullIfBlank turns into null counts as missing and falls through to the next table.
     * NotFound is returned when none of the three tables has the key.
     */
    fun getLocalization(
        key: String,
        argument1: String?,
        argument2: String?,
        argument3: String?,
        argument4: String?,
        argument5: String?,
    ): SayKitLocalization {
        // 1) try secondary
        val secondaryLanguageString = secondaryLocalization?.data?.get(key)?.trimOrNullIfBlank()
        if (secondaryLanguageString != null) {
            val replacedString = replaceArgumentsInString(
                stringToReplace = secondaryLanguageString,
                argument1 = argument1,
                argument2 = argument2,
                argument3 = argument3,
                argument4 = argument4,
                argument5 = argument5,
            )
            return SayKitLocalization.Translated(
                key = key,
                string = replacedString,
            )
        }

        // 2) try primary
        val primaryLanguageString = primaryLocalization?.data?.get(key)?.trimOrNullIfBlank()
        if (primaryLanguageString != null) {
            val replacedString = replaceArgumentsInString(
                stringToReplace = primaryLanguageString,
                argument1 = argument1,
                argument2 = argument2,
                argument3 = argument3,
                argument4 = argument4,
                argument5 = argument5,
            )
            return SayKitLocalization.Translated(
                key = key,
                string = replacedString,
            )
        }

        // 3) try fallback
        val fallbackLanguageString = fallbackLocalization?.data?.get(key)?.trimOrNullIfBlank()
        if (fallbackLanguageString != null) {
            val replacedString = replaceArgumentsInString(
                stringToReplace = fallbackLanguageString,
                argument1 = argument1,
                argument2 = argument2,
                argument3 = argument3,
                argument4 = argument4,
                argument5 = argument5,
            )
            return SayKitLocalization.Default(
                key = key,
                string = replacedString,
            )
        }
        return SayKitLocalization.NotFound(key)
    }

    /**
     * The stored copy takes precedence over the bundled asset, so a table downloaded earlier
     * overrides the one shipped with the app. JSON that cannot be parsed yields null, while a file
     * whose language field differs from the requested code throws.
     */
    suspend fun loadLocalization(languageCode: String): LocalizationDto? {
        // 1) try file
        val storageFile = localizationFile(languageCode)
        var json = readFileFromStorage(file = storageFile)
        // 2) try assets
        if (json == null) {
            val assetName = getLocalizationFileName(languageCode)
            json = readFileFromAssets(assetName)
        }
        if (json == null) return null

        // 3) deserialize
        val localization = deserializeLocalization(json = json)
        if (localization == null) return null
        if (localization.language != languageCode) {
            val message = "Languages are not equal (${localization.language}, $languageCode)"
            throw IllegalStateException(message)
        }
        return localization
    }

    fun localizationFile(languageCode: String): File {
        return File(fileLocations.directory, "localization_$languageCode.json")
    }

    /**
     * The duration logged covers the download and the parse but not the writes that follow. An
     * empty reply, where the flag byte is zero, logs nothing and stores nothing but still emits
     * the set of existing files.
     */
    suspend fun requestLocalizations(url: HttpUrl, json: String): List<LocalizationDto>? {
        val startMark = TimeSource.Monotonic.markNow()
        val bufferedSource = downloadLocalizations(url, json) ?: return null
        val localizations = readLocalizations(bufferedSource)
        logLoadedLocalizations(localizations, startMark.elapsedNow())
        localizations.forEach { storeLocalization(it) }
        emitLoadedFiles()
        return localizations
    }

    // Publishes the paths of the stored localization files that exist for the used languages.
    suspend fun emitLoadedFiles() {
        val loadedFiles = languageCodes.map {
            localizationFile(it)
        }.filter {
            it.exists()
        }.map {
            it.path
        }.toSet()
        loadedFilesFlow.emit(loadedFiles)
    }

    /**
     * The request is limited to five seconds. Every throwable is sent to analytics, but only
     * NetworkError is also passed to the error reporter.
     */
    fun downloadLocalizations(url: HttpUrl, json: String): BufferedSource? {
        return try {
            httpCall.downloadFile(
                url = url,
                body = json,
                timeout = 5.toDuration(DurationUnit.SECONDS),
            )
        } catch (t: Throwable) {
            analytics.sendTimedEvent(
                type = "sk_exception",
                exception = t.message,
                extra = "sk_localization_error",
            )
            if (t is NetworkError) {
                val message = "[LocalizationManager][loadBufferedSource] url=$url, json=$json"
                errorReporter.recordException(SayKitThrowable(message, t))
            }
            null
        }
    }

    /**
     * The reply starts with one flag byte, where zero means no data. Next come a 4-byte
     * compression code, the compressed key block and then the per-language entries until the
     * stream ends. Truncated or corrupt input makes the okio reads throw, and nothing here catches
     * that.
     */
    fun readLocalizations(source: BufferedSource): List<LocalizationDto> {
        val flag = source.readByte().toInt()
        if (flag == 0) return emptyList()
        val compression = source.readCompressionType()
        val keys = source.readStringBlock(compression)
        if (keys.size <= 0) throw IllegalStateException("Keys is empty")
        val localizations = source.readLocalizationMaps(compression, keys)
        if (localizations.size <= 0) throw IllegalStateException("Localizations is empty")
        return localizations
    }

    suspend fun readFileFromAssets(name: String): String? {
        if (assets.assetExists(name).not()) return null
        return try {
            assets.readAsset(name)
        } catch (t: Throwable) {
            // Cancellation is rethrown so the calling coroutine still stops, rather than being
            // reported as a read error.
            if (t is CancellationException) throw t
            analytics.sendTimedEvent(
                type = "sk_exception",
                exception = t.message,
                extra = "sk_localization_error",
            )
            val message = "[LocalizationManager][readFileFromAssets] name=$name"
            errorReporter.recordException(SayKitThrowable(message, t))
            null
        }
    }

    fun BufferedSource.readCompressionType(): CompressionType {
        // The code is read as a 4-byte big-endian int and mapped by CompressionMapper. An unmapped
        // value throws rather than guessing a format.
        val code = readInt()
        return CompressionMapper.compressionFromCode(code)
            ?: throw IllegalStateException("Unknown compression type ($code)")
    }

    /**
     * A block is a 4-byte length followed by that many compressed bytes, which are decompressed
     * with the codec chosen by the compression type. The decompressed bytes are a run of entries,
     * each a 2-byte length and then that many UTF-8 bytes. For example, the decompressed bytes 00
     * 01 61 00 02 62 63 give ["a", "bc"].
     */
    fun BufferedSource.readStringBlock(compression: CompressionType): List<String> {
        val compressedKeysBytes = readByteArray(readInt().toLong())
        val decompressedKeysBytes = when (compression) {
            CompressionType.GZip -> GzipSource(ByteArrayInputStream(compressedKeysBytes).source()).buffer().use {
                it.readByteArray()
            }
            CompressionType.Brotli -> BrotliInputStream(ByteArrayInputStream(compressedKeysBytes)).source().buffer().use {
                it.readByteArray()
            }
            CompressionType.ZStd -> ZstdInputStream(ByteArrayInputStream(compressedKeysBytes)).source().buffer().use {
                it.readByteArray()
            }
        }
        val source = ByteArrayInputStream(decompressedKeysBytes).source().buffer()
        val curKeys = mutableListOf<String>()
        source.use {
            while (true) {
                // The entry length is read as a signed short, so a single entry can hold at most
                // 32767 bytes. The loop ends once fewer than two bytes are left.
                val keySize = source.readShortSafe() ?: break
                val key = source.readString(keySize.toLong(), Charsets.UTF_8)
                curKeys.add(key)
            }
        }
        return curKeys
    }

    /**
     * Each entry is a 1-byte code length, the language code, a translation block and an 8-byte
     * hash. The loop stops when no byte remains for the next code length.
     */
    fun BufferedSource.readLocalizationMaps(
        compression: CompressionType,
        keys: List<String>
    ): List<LocalizationDto> {
        val curLocalizations = mutableListOf<LocalizationDto>()
        while (true) {
            val languageCodeSize = readByteSafe() ?: break
            val languageCode = readString(languageCodeSize.toLong(), Charsets.UTF_8)
            val curTranslations = readStringBlock(compression)
            if (curTranslations.isEmpty()) {
                val message = "Translations is empty ($languageCode)"
                throw IllegalStateException(message)
            }
            // Translations are tied to keys by position, so both blocks have to have the same
            // count. With keys ["a", "b"] and translations ["x", "y"], the map becomes a to x and
            // b to y.
            if (keys.size != curTranslations.size) {
                val message = "Keys size != translations size (${languageCode}, ${keys.size}, ${curTranslations.size})"
                throw IllegalStateException(message)
            }
            val hash = readString(8, Charsets.UTF_8)
            val strings = buildMap {
                keys.forEachIndexed { index, key ->
                    put(key, curTranslations[index])
                }
            }
            val localization = LocalizationDto(
                hash = hash,
                language = languageCode,
                data = strings,
            )
            curLocalizations.add(localization)
        }
        return curLocalizations
    }

    /**
     * ByteBuffer defaults to big-endian byte order. Returns null instead of throwing when the
     * source holds fewer than 2 bytes.
     * The two bytes may lie in different segments of the buffer.
     */
    fun BufferedSource.readShortSafe(): Short? {
        // Requesting two bytes first means a lone trailing byte is left unread instead of raising
        // an end-of-stream error.
        val byteBuffer = ByteBuffer.allocate(2)
        if (!request(2)) {
            return null
        }
        readFully(byteBuffer.array())
        return byteBuffer.short
    }

    fun BufferedSource.readByteSafe(): Byte? {
        val byteBuffer = ByteBuffer.allocate(1)
        // read returns -1 at the end of the stream, which differs from the capacity of one, so
        // null marks the end.
        val read = read(byteBuffer.array())
        if (read != byteBuffer.capacity()) {
            return null
        }
        return byteBuffer.get()
    }

    fun deserializeLocalization(json: String): LocalizationDto? {
        return try {
            localizationSerializer.fromJson(json)
        } catch (t: Throwable) {
            analytics.sendTimedEvent(
                type = "sk_exception",
                exception = t.message,
                extra = "sk_localization_error",
            )
            val message = "[LocalizationManager][deserializeLocalization] json=$json"
            errorReporter.recordException(SayKitThrowable(message, t))
            null
        }
    }

    fun serializeLocalization(localization: LocalizationDto): String? {
        return try {
            localizationSerializer.toJson(localization)
        } catch (t: Throwable) {
            analytics.sendTimedEvent(
                type = "sk_exception",
                exception = t.message,
                extra = "sk_localization_error",
            )
            val message = "[LocalizationManager][serializeLocalization] localization=$localization"
            errorReporter.recordException(SayKitThrowable(message, t))
            null
        }
    }

    fun logLoadedLocalizations(
        localizations: List<LocalizationDto>,
        duration: Duration,
    ) {
        // The analytics extra is a JSON object from language code to hash, and localizations
        // without a hash are left out of it.
        if (localizations.size == 0) return
        val extras = JsonObject()
        localizations.fillJsonObject(extras)
        analytics.sendTimedEvent(
            type = "sk_localization_load",
            time = duration.inWholeMilliseconds,
            extra = extras.toString(),
        )
    }

    fun readFileFromStorage(file: File): String? {
        return try {
            // The file storage is taken from ServiceLocator on each call rather than through the
            // delegated dependencies.
            ServiceLocator.fileStorage.value.readTextOrNull(file)
        } catch (t: Throwable) {
            analytics.sendTimedEvent(
                type = "sk_exception",
                exception = t.message,
                extra = "sk_localization_error",
            )
            val message = "[LocalizationManager][readFileFromStorage] file=$file"
            errorReporter.recordException(SayKitThrowable(message, t))
            null
        }
    }

    /**
     * Failures are reported and swallowed, so one failed write does not keep the remaining
     * downloaded tables from being stored.
     */
    fun writeFileToStorage(file: File, text: String) {
        try {
            ServiceLocator.fileStorage.value.writeText(file, text)
        } catch (t: Throwable) {
            analytics.sendTimedEvent(
                type = "sk_exception",
                exception = t.message,
                extra = "sk_localization_error",
            )
            val message = "[LocalizationManager][writeFileToStorage] file=$file, json=$text"
            errorReporter.recordException(SayKitThrowable(message, t))
        }
    }

    /**
     * The file written here is the one loadLocalization reads first, so the next load uses this
     * copy. If serialization fails, nothing is written and the previous file stays.
     */
    fun storeLocalization(localization: LocalizationDto) {
        val json = serializeLocalization(localization) ?: return
        val storageFile = localizationFile(localization.language)
        writeFileToStorage(file = storageFile, text = json)
    }

    fun List<LocalizationDto>.fillJsonObject(target: JsonObject) {
        forEach { localization ->
            val language = localization.language
            val hash = localization.hash ?: return@forEach
            target.addProperty(language, hash)
        }
    }

    companion object {
        /**
         * Names the bundled asset, which differs from the storage file name built by
         * localizationFile.
         */
        fun getLocalizationFileName(languageCode: String): String {
            return "saykit_localization_$languageCode.json"
        }

        /**
         * Each placeholder from {1} to {5} is replaced once, at its first occurrence, as a literal
         * string. A null argument leaves its placeholder untouched. For example, "Hi {1}, {1}"
         * with argument1 "Ann" becomes "Hi Ann, {1}".
         */
        fun replaceArgumentsInString(
            stringToReplace: String,
            argument1: String?,
            argument2: String?,
            argument3: String?,
            argument4: String?,
            argument5: String?
        ): String {
            var result = stringToReplace
            argument1?.apply { result = result.replaceFirst("{1}", this) }
            argument2?.apply { result = result.replaceFirst("{2}", this) }
            argument3?.apply { result = result.replaceFirst("{3}", this) }
            argument4?.apply { result = result.replaceFirst("{4}", this) }
            argument5?.apply { result = result.replaceFirst("{5}", this) }
            return result
        }
    }
}

/**
 * The tracker's timed form as the localization reports it: type is the event, extra its first
 * extra (the place or the loaded files), exception the error text sent as the second extra.
 */
internal fun AnalyticsTracker.sendTimedEvent(
    type: String,
    exception: String? = null,
    extra: String? = null,
    time: Long = 0,
) = sendTimedEvent(type, param1 = time, extra = extra, extra2 = exception)

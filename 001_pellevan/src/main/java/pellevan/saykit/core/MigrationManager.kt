/*
 * Moves legacy saykit files from the PelleVan and optional Unity directories into the native
 * directory once, gated by a stored storage version. migrateIfNeeded copies each file, choosing
 * the newer source when both exist. It deletes the old files only on full success, then records
 * version 1 and marks migration done. waitForMigration suspends until that mark is set, so callers
 * need migrateIfNeeded to run at some point. Events are reported asynchronously through the shared
 * scope.
 */
package pellevan.saykit.core

import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import okio.buffer
import okio.sink
import okio.source

internal class MigrationManager(private val context: RootComponents): MigrationManagerDependencies by context, MigrationMarker {
    /**
     * This stays false until migrateIfNeeded finishes. Because a StateFlow keeps its last value,
     * any waiter arriving later returns at once.
     */
    private val migrationDone = MutableStateFlow(false)
    /**
     * The version is read once at construction; 0 means migration never ran.
     */
    private var storageVersion = preferences.getInt(StorageVersionKey, 0)

    private fun copyFile(src: File, dest: File): Boolean {
        try {
            src.source().use {
                dest.parentFile?.mkdirs()
                dest.createNewFile()
                // The sink is opened without append, so an existing native file is overwritten
                // rather than extended.
                dest.sink().buffer().use { sink ->
                    sink.writeAll(it)
                }
            }
            return true
        } catch (e: Throwable) {
            val description = "[MigrationManager] Failed to copy the file (${src.path} --> ${dest.path})"
            logger.exception(description, e)
            reportEvent("sk_exception", description, e.message)
            crashReporter.recordException(e)
        }
        return false
    }

    /**
     * It is synchronized so concurrent callers cannot both copy; a second caller sees
     * storageVersion already at 1 and only sets the done flag.
     */
    @Synchronized
    fun migrateIfNeeded() {
        logger.debug("[MigrationManager][migrateIfNeeded]")
        if (storageVersion == 0) {
            logger.debug("[MigrationManager][migrateFrom0To1]")
            val nativeDir = fileLocations.directory
            val pellevanDir = storageConfig.pellevanDir
            val unityDir = storageConfig.unityDir
            var success = migrateFile(nativeDir, pellevanDir, unityDir, "storage.json", "saykit.json")
            // The infix and does not short-circuit, so all three files are attempted even after an
            // earlier one fails.
            success = success and
            migrateFile(nativeDir, pellevanDir, unityDir, "conversions.json", "saykit_conversion_log.txt")
            success = success and
            migrateFile(nativeDir, pellevanDir, unityDir, "impressions.json", "saykit_impression_log.txt")
            if (success) {
                reportEvent("sk_info", "[MigrationManager][migrateFrom0To1] Success", null)
            } else {
                reportEvent("sk_info", "[MigrationManager][migrateFrom0To1] Error", null)
            }
            // Old saykit files are deleted only after every copy succeeded, so a failed copy loses
            // no data. Version 1 is saved either way, so a later start never copies them over
            // newer native files.
            if (success) {
                deleteSaykitFiles(pellevanDir)
                unityDir?.let { deleteSaykitFiles(it) }
            }
            storageVersion = 1
            // apply persists the version asynchronously.
            preferences.edit().putInt(StorageVersionKey, storageVersion).apply()
        }
        // The flag is set on every call, including when no migration was needed.
        migrationDone.value = true
    }

    private fun migrateFile(
        nativeDir: File, pellevanDir: File, unityDir: File?,
        nativeName: String, prevName: String): Boolean {
        val nativeFile = File(nativeDir, nativeName)
        // A file that does not exist becomes null, which drives the branch choice below.
        val pellevanFile = File(pellevanDir, prevName).takeIf { it.exists() }
        val unityFile = unityDir?.run { File(this, prevName).takeIf { it.exists() } }

        // Both files (prev from PelleVan dir and prev from Unity dir) exist
        return if (pellevanFile != null && unityFile != null) {
            val pellevanTimestamp = pellevanFile.lastModified()
            val unityTimestamp = unityFile.lastModified()

            when {
                // The newer file wins: modified at 200 versus 100 copies the first. Equal times
                // copy nothing and count as failure, which also blocks deletion.
                pellevanTimestamp > unityTimestamp -> copyFile(pellevanFile, nativeFile)
                unityTimestamp > pellevanTimestamp -> copyFile(unityFile, nativeFile)
                else -> {
                    logger.warning("[MigrationManager] Files have the same timestamp")
                    reportEvent("sk_warning", "[MigrationManager] Files have the same timestamp", null)
                    false
                }
            }
        } else {
            // Here at most one file exists. when (null) matches the branch whose value is null, so
            // a missing PelleVan file falls through to checking the Unity file.
            when (null) {
                pellevanFile ->
                    when (unityFile) {
                        // Having nothing to migrate counts as success.
                        null -> true // no file to migrate
                        else -> copyFile(unityFile, nativeFile) // Unity's prev file exists
                    }
                else -> copyFile(pellevanFile, nativeFile) // PelleVan' prev file exists
            }
        }
    }

    private fun reportEvent(type: String, description: String, error: String?) {
        // This is fire-and-forget, so reports may be sent after migrateIfNeeded has returned.
        scope.launch {
            MigrationEventLambda(this@MigrationManager, type, description, error).invoke()
        }
    }

    override suspend fun waitForMigration() {
        logger.debug("[MigrationManager][waitMigration]")
        migrationDone.first { it }
    }

    companion object {
        private const val StorageVersionKey = "storage_version"

        private fun deleteSaykitFiles(dir: File) {
            // listFiles returns null for a missing or unreadable directory, which deletes nothing.
            // Every file whose name starts with saykit is removed, not just the three migrated
            // ones.
            dir.listFiles { dir, name -> isSaykitFile(dir, name) }?.forEach { it.delete() }
        }

        private fun isSaykitFile(dir: File?, name: String?): Boolean {
            // The directory argument is ignored, and a null name never matches.
            return name?.startsWith("saykit") == true
        }
    }

}

package pellevan.saykit.core

/**
 * Lets the users of the migrated files wait until the storage migration has run.
 */
interface MigrationMarker {
    suspend fun waitForMigration()
}

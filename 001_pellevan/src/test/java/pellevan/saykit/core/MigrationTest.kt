package pellevan.saykit.core

import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A sandbox of its own (the package holds no class): the stored version starts at 0 here.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.migrationtest"])
class MigrationTest {

    @Test
    fun previousFilesThatWereNotCopiedAreKept() {
        ConfigTestServer.start()
        val storageConfig = ServiceLocator.instance.storageConfig
        // Both previous files with the same timestamp: neither is copied.
        val pellevanFile = File(storageConfig.pellevanDir, "saykit.json").apply { writeText("{}") }
        val unityFile = File(storageConfig.unityDir, "saykit.json").apply { writeText("{}") }
        pellevanFile.setLastModified(1_000_000L)
        unityFile.setLastModified(1_000_000L)

        ServiceLocator.migrationManager.value.migrateIfNeeded()

        assertTrue(pellevanFile.exists())
        assertTrue(unityFile.exists())
    }
}

package pellevan.saykit.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the block on the main thread, where MAX ads are created, given listeners and shown.
 */
internal suspend fun <T> runOnMain(block: suspend () -> T): T = withContext(Dispatchers.Main) { block() }

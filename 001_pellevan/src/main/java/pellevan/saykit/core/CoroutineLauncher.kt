package pellevan.saykit.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object CoroutineLauncher {
    // Launches the block in a new scope built from the caller's coroutine context
    suspend fun launch(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job {
        // The scope keeps the caller's Job, so the launched coroutine is its child: cancelling the
        // caller cancels it, and its failure cancels the caller.
        val cs = CoroutineScope(coroutineContext)
        return cs.launch(context, block = block)
    }
}

/** Launches one task of the start as a child of the calling coroutine. */
suspend fun launchTask(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineLauncher.launch(context, block)

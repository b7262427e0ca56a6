package pellevan.saykit.core

import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LifecycleRegistrar(private val observer: AppLifecycleObserver) {
    suspend fun run() {
        // addObserver must run on the main thread, or LifecycleRegistry throws.
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    }
}

/** Starts tracking whether the process is on screen into the holder's readyFlow. */
internal fun ReadyStateHolder.start() {
    scope.launch(Dispatchers.Main) { LifecycleRegistrar(AppLifecycleObserver(this@start)).run() }
}

package pellevan.saykit.core

import androidx.lifecycle.ProcessLifecycleOwner

internal class LifecycleRegistrar(private val observer: AppLifecycleObserver) {
    suspend fun run() {
        // addObserver must run on the main thread, or LifecycleRegistry throws.
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    }
}

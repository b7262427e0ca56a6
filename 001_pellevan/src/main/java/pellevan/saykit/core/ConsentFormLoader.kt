package pellevan.saykit.core

import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.suspendCancellableCoroutine

internal class ConsentFormLoader(val owner: ConsentManager) {
    /**
     * Suspends until one of the listeners resumes cont; the result is either ConsentFormResult
     * with the form or ErrorResult with the load error.
     */
    suspend operator fun invoke(): SignalHolder =
        suspendCancellableCoroutine { cont ->
            // Loads a consent form.
            UserMessagingPlatform.loadConsentForm(
                owner.context,
                ConsentFormLoadListener(cont),
                ConsentLoadFailureListener(cont)
            )
        }
}

package pellevan.saykit.core

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.suspendCancellableCoroutine

internal class ConsentFormLoader(val owner: ConsentManager) {
    /**
     * Suspends until one of the listeners resumes cont; the pair carries either the form or the
     * load error.
     */
    suspend operator fun invoke(): androidx.core.util.Pair<ConsentForm?, FormError?> =
        suspendCancellableCoroutine { cont ->
            // Loads a consent form.
            UserMessagingPlatform.loadConsentForm(
                owner.host.context,
                ConsentFormLoadListener(cont),
                ConsentLoadFailureListener(cont)
            )
        }
}

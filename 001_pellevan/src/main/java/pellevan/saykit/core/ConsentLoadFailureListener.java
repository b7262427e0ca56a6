/*
 * Turns a failure to load the consent form into a coroutine result.
 */
package pellevan.saykit.core;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import kotlinx.coroutines.CancellableContinuation;

public final class ConsentLoadFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
   public final CancellableContinuation continuation;

   public ConsentLoadFailureListener(CancellableContinuation continuation) {
      this.continuation = continuation;
   }

   @Override
   public final void onConsentFormLoadFailure(FormError error) {
      // The FormError is wrapped first in GoogleConsentError and then in ErrorResult, and the
      // waiting continuation resumes with that wrapper.
      ContinuationUtils.resumeSafely(this.continuation, new ErrorResult(new GoogleConsentError(error)));
   }
}

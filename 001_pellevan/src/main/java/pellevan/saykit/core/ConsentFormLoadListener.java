/*
 * Bridges the consent form load callback to a coroutine. A loaded form is wrapped first in
 * ConsentFormHolder, then in ConsentFormResult, and that result resumes the waiting continuation.
 */
package pellevan.saykit.core;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

import kotlinx.coroutines.CancellableContinuation;

public final class ConsentFormLoadListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
      public final CancellableContinuation continuation;

      @Override
      public void onConsentFormLoadSuccess(ConsentForm form) {
            ConsentFormHolder holder = new ConsentFormHolder(form);
            ConsentFormResult result = new ConsentFormResult(holder);
            ContinuationUtils.resumeSafely(this.continuation, result);
      }

      public ConsentFormLoadListener(CancellableContinuation continuation) {
            this.continuation = continuation;
      }
}

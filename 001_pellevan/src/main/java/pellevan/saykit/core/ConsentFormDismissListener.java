/*
 * Resumes a suspended coroutine when the consent form closes, passing along the FormError the form
 * reports.
 */
package pellevan.saykit.core;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import kotlinx.coroutines.CancellableContinuation;

public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
   public final CancellableContinuation continuation;

   public ConsentFormDismissListener(CancellableContinuation continuation) {
      this.continuation = continuation;
   }

   @Override
   public final void onConsentFormDismissed(FormError error) {
      // The error is passed through unchanged; UMP gives null here when the form closed without an
      // error, so the caller decides.
      ContinuationUtils.resumeSafely(this.continuation, error);
   }
}

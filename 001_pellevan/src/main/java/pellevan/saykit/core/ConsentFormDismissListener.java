package pellevan.saykit.core;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
   public final CancellableContinuation continuation;

   public ConsentFormDismissListener(CancellableContinuationImpl continuation) {
      this.continuation = continuation;
   }

   @Override
   public final void onConsentFormDismissed(FormError error) {
      // Resumes with the error as given, so the caller must handle both null and non-null values.
      ContinuationUtils.resumeSafely(this.continuation, error);
   }
}

/*
 * Completes a coroutine waiting on a consent info update by resuming its continuation with the
 * FormError the UMP SDK reports. The success listener resumes the same kind of continuation with
 * null, so a non-null result marks failure.
 */
package pellevan.saykit.core;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import kotlinx.coroutines.CancellableContinuation;

public final class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final CancellableContinuation continuation;
    
    public ConsentFailureListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }
    
    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener
    public final void onConsentInfoUpdateFailure(FormError formError) {
        ContinuationUtils.resumeSafely(this.continuation, formError);
    }
}

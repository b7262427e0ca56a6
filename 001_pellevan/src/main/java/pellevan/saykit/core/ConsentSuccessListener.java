/*
 * Resumes the waiting continuation with null when the UMP SDK reports that consent information was
 * updated. The failure counterpart passes a FormError instead, so null is what marks success.
 */
package pellevan.saykit.core;

import com.google.android.ump.ConsentInformation;

import kotlinx.coroutines.CancellableContinuation;

public final class ConsentSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final CancellableContinuation continuation;
    
    public ConsentSuccessListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }
    
    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
    public final void onConsentInfoUpdateSuccess() {
        ContinuationUtils.resumeSafely(this.continuation, null);
    }
}

/*
 * Passes the ad id from the Adjust callback to a suspended coroutine: when the SDK reports the id,
 * the waiting continuation resumes with it through ContinuationUtils.resumeSafely.
 */
package pellevan.saykit.core;

import com.adjust.sdk.OnAdidReadListener;

import kotlinx.coroutines.CancellableContinuation;

public final class AdidReadCallback implements OnAdidReadListener {
   public final CancellableContinuation continuation;

   public AdidReadCallback(CancellableContinuation continuation) {
      this.continuation = continuation;
   }

   @Override
   public final void onAdidRead(String adid) {
      ContinuationUtils.resumeSafely(this.continuation, adid);
   }
}

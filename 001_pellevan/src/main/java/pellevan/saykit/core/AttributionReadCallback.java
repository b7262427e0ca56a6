/*
 * Passes the result of the Adjust attribution callback to a suspended coroutine.
 */
package pellevan.saykit.core;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionReadListener;

import kotlinx.coroutines.CancellableContinuation;

public final class AttributionReadCallback implements OnAttributionReadListener {
   public final CancellableContinuation continuation;

   public AttributionReadCallback(CancellableContinuation continuation) {
      this.continuation = continuation;
   }

   @Override
   public final void onAttributionRead(AdjustAttribution attribution) {
      // The attribution object goes straight to ContinuationUtils.resumeSafely, so whatever the
      // SDK reports becomes the suspended caller's result.
      ContinuationUtils.resumeSafely(this.continuation, attribution);
   }
}

/*
 * Passes a Play Services task failure into a coroutine: the exception resumes the continuation,
 * but only while it is still active, so a cancelled or already resumed continuation is left
 * untouched.
 */
package pellevan.saykit.core;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class ContinuationFailureListener implements OnFailureListener {
   public final CancellableContinuation continuation;

   @Override
   public final void onFailure(Exception error) {
      CancellableContinuation continuation = this.continuation;
      if (continuation.isActive()) {
         continuation.resumeWith(ResultKt.createFailure(error));
      }
   }

   public ContinuationFailureListener(CancellableContinuationImpl continuation) {
      this.continuation = continuation;
   }
}

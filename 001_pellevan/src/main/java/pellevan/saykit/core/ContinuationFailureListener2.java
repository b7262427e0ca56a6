/*
 * Bridges a Play Services task failure into a suspended coroutine by resuming its continuation
 * with the exception as a failed result.
 */
package pellevan.saykit.core;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class ContinuationFailureListener2 implements OnFailureListener {
    public final CancellableContinuation continuation;

    public ContinuationFailureListener2(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onFailure(Exception error) {
        CancellableContinuation cont = continuation;
        // A continuation that is no longer active, because it was cancelled or already resumed, is
        // left alone, so a late failure is dropped.
        if (cont.isActive()) {
            cont.resumeWith(ResultKt.createFailure(error));
        }
    }
}

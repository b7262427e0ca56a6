/*
 * Resumes a suspended coroutine with the ReviewInfo passed to this callback, returning Unit as a
 * Kotlin Function1 needs. An argument that is not a ReviewInfo fails the cast.
 */
package pellevan.saykit.core;

import com.google.android.play.core.review.ReviewInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class ReviewInfoCallback implements Function1 {
    public final CancellableContinuation continuation;

    public ReviewInfoCallback(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object info) {
        ContinuationUtils.resumeSafely(continuation, (ReviewInfo) info);
        return Unit.INSTANCE;
    }
}

/*
 * Resumes a suspended coroutine with Unit whenever this Function1 is invoked, ignoring its
 * argument, and returns that same Unit.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class VoidResumeCallback implements Function1 {
    public final CancellableContinuation continuation;

    public VoidResumeCallback(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object ignored) {
        Unit unit = Unit.INSTANCE;
        ContinuationUtils.resumeSafely(continuation, unit);
        return unit;
    }
}

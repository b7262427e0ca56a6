package pellevan.saykit.core;

import kotlin.Result;

import kotlinx.coroutines.CancellableContinuation;

public abstract class ContinuationUtils {
    public static final void resumeSafely(CancellableContinuation cancellableContinuation, Object value) {
        // Resumes only while active, so a cancelled or already resumed continuation is not resumed
        // again, which would throw.
        if (cancellableContinuation.isActive()) {
            Result.Companion companion = Result.Companion;
            cancellableContinuation.resumeWith(Result.constructor_impl(value));
        }
    }
}

package pellevan.saykit.core;

import kotlinx.coroutines.CancellableContinuation;

public abstract class ContinuationUtils {
    public static final void resumeSafely(CancellableContinuation continuation, Object value) {
        // Resumes only while active, so a cancelled or already resumed continuation is not resumed
        // again, which would throw.
        if (continuation.isActive()) {
            // A successful Result is the value itself on the JVM.
            continuation.resumeWith(value);
        }
    }
}

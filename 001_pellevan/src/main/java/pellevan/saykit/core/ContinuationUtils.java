package pellevan.saykit.core;

import kotlinx.coroutines.CancellableContinuation;

public abstract class ContinuationUtils {
    public static final void resumeSafely(CancellableContinuation cancellableContinuation, Object value) {
        // Resumes only while active, so a cancelled or already resumed continuation is not resumed
        // again, which would throw.
        if (cancellableContinuation.isActive()) {
            // A successful Result is the value itself on the JVM.
            cancellableContinuation.resumeWith(value);
        }
    }
}

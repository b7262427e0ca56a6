package pellevan.saykit.core;

import com.android.installreferrer.api.InstallReferrerStateListener;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Either callback can resume the continuation. Both go through resumeSafely.
 */
public final class InstallReferrerCallback implements InstallReferrerStateListener {
      public final CancellableContinuation continuation;

      public InstallReferrerCallback(CancellableContinuationImpl continuation) {
            this.continuation = continuation;
      }

      @Override
      public void onInstallReferrerServiceDisconnected() {
            // A disconnect resumes the waiting coroutine with -1 instead of a setup response code.
            ContinuationUtils.resumeSafely(continuation, -1);
      }

      @Override
      public void onInstallReferrerSetupFinished(int responseCode) {
            ContinuationUtils.resumeSafely(continuation, responseCode);
      }
}

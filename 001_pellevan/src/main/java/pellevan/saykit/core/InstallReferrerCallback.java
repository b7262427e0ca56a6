/*
 * Turns install referrer connection callbacks into a coroutine result. When setup finishes, the
 * continuation resumes with the library's response code. When the service disconnects, it resumes
 * with -1.
 */
package pellevan.saykit.core;

import com.android.installreferrer.api.InstallReferrerStateListener;

import kotlinx.coroutines.CancellableContinuation;

public final class InstallReferrerCallback implements InstallReferrerStateListener {
      public final CancellableContinuation continuation;

      public InstallReferrerCallback(CancellableContinuation continuation) {
            this.continuation = continuation;
      }

      @Override
      public void onInstallReferrerServiceDisconnected() {
            ContinuationUtils.resumeSafely(continuation, -1);
      }

      @Override
      public void onInstallReferrerSetupFinished(int responseCode) {
            ContinuationUtils.resumeSafely(continuation, responseCode);
      }
}

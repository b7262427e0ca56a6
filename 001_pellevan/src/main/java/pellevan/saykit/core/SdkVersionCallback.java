/*
 * Bridges the Adjust SDK's version-read callback to a coroutine: a suspending caller builds this
 * with its continuation, and the callback resumes that continuation with the version string.
 */
package pellevan.saykit.core;

import com.adjust.sdk.OnSdkVersionReadListener;

import kotlinx.coroutines.CancellableContinuation;

public final class SdkVersionCallback implements OnSdkVersionReadListener {
   public final CancellableContinuation continuation;

   public SdkVersionCallback(CancellableContinuation continuation) {
      this.continuation = continuation;
   }

   @Override
   public final void onSdkVersionRead(String sdkVersion) {
      // Resumes the waiting coroutine with the version string as delivered.
      ContinuationUtils.resumeSafely(this.continuation, sdkVersion);
   }
}

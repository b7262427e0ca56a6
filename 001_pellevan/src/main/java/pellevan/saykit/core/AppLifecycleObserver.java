/*
 * Writes the app's foreground state into the holder's readyFlow from process lifecycle callbacks,
 * logging each change through the holder's parent logger.
 */
package pellevan.saykit.core;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Mirrors process-wide visibility into readyFlow: true after onStart, false after onStop.
 */
public final class AppLifecycleObserver implements DefaultLifecycleObserver {
   /**
    * Both callbacks write to this holder's readyFlow; the class keeps no other state.
    */
   public final ReadyStateHolder state;

   public AppLifecycleObserver(ReadyStateHolder state) {
      this.state = state;
   }

   @Override
   public final void onStart(LifecycleOwner owner) {
      ((AndroidLogger) this.state.parent.getLogger()).info("[ApplicationLifecycle][onStart]");
      this.state.readyFlow.setValue(Boolean.TRUE);
   }

   @Override
   public final void onStop(LifecycleOwner owner) {
      ((AndroidLogger) this.state.parent.getLogger()).info("[ApplicationLifecycle][onStop]");
      this.state.readyFlow.setValue(Boolean.FALSE);
   }
}

/*
 * Wraps one Facebook AppEventsLogger that it creates on construction. Before creating it, the
 * Facebook SDK is initialized under the lock of the shared ReadyContext and that context's ready
 * flow is set to true. Both logging methods add a "version" parameter of "a2" before logging.
 */
package pellevan.saykit.core;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public final class FacebookLogger implements FacebookLoggerDependencies {
   public final FacebookLoggerDependencies source;
   public final AppEventsLogger appEventsLogger;

   public FacebookLogger(RootComponents source) {
      this.source = source;
      // source must be assigned first because createLogger reads the holder and the context
      // through it.
      this.appEventsLogger = this.createLogger();
   }

   public final AppEventsLogger createLogger() {
      ReadyContext holder = this.source.getFacebookHolder();
      // Locking the holder keeps SDK initialization and the ready flag update together for any
      // other code that locks the same holder.
      synchronized (holder) {
         FacebookSdk.sdkInitialize(holder.parent.getContext());
         holder.readyFlow.setValue(Boolean.TRUE);
      }
      return AppEventsLogger.Companion.newLogger(this.source.getContext());
   }

   public final void flush() {
      this.appEventsLogger.flush();
   }

   @Override
   public final Context getContext() {
      return this.source.getContext();
   }

   @Override
   public final ReadyContext getFacebookHolder() {
      return this.source.getFacebookHolder();
   }

   public final void logEventWithBundle(Bundle bundle, String eventName) {
      Bundle parameters;
      if (bundle == null) {
         parameters = new Bundle();
      } else {
         parameters = bundle;
      }

      // A caller's bundle is modified in place, so it holds the version key after this call; null
      // gets a new empty bundle. logValueEvent does the same.
      parameters.putString("version", "a2");
      this.appEventsLogger.logEvent(eventName, parameters);
   }

   public final void logValueEvent(String eventName, double value, Bundle bundle) {
      Bundle parameters;
      if (bundle == null) {
         parameters = new Bundle();
      } else {
         parameters = bundle;
      }

      parameters.putString("version", "a2");
      this.appEventsLogger.logEvent(eventName, value, parameters);
   }
}

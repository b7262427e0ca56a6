/*
 * Wraps one Activity given at construction and returns it unchanged through the ActivityProvider
 * interface.
 */
package pellevan.saykit.core;

import android.app.Activity;

public final class ActivityHolder implements ActivityProvider {
   public final Activity activity;

   public ActivityHolder(Activity activity) {
      this.activity = activity;
   }

   @Override
   public final Activity getActivity() {
      return this.activity;
   }
}

/*
 * App-wide lifecycle callbacks. Creation and destruction move the given tracker's activityCount up
 * and down. Resume and pause go to the activity tracker fetched from ServiceLocator, not to the
 * tracker passed in. Start, stop and save-state do nothing.
 */
package pellevan.saykit.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the host's live activities and tells the activity tracker which one is resumed.
 */
public final class ActivityCountingCallbacks implements Application.ActivityLifecycleCallbacks {
   public final ActivityLifecycleTracker tracker;

   public ActivityCountingCallbacks(ActivityLifecycleTracker tracker) {
      this.tracker = tracker;
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      // The count changes on create and destroy, not on start and stop. It therefore counts live
      // activities, whether or not they are visible.
      this.tracker.activityCount++;
   }

   @Override
   public void onActivityStarted(Activity activity) {
   }

   @Override
   public void onActivityResumed(Activity activity) {
      ServiceLocator.activityTracker.getValue().onResumed(activity);
   }

   @Override
   public void onActivityPaused(Activity activity) {
      ServiceLocator.activityTracker.getValue().onPaused(activity);
   }

   @Override
   public void onActivityStopped(Activity activity) {
   }

   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
      this.tracker.activityCount--;
   }
}

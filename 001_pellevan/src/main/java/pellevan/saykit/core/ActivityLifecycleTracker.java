/*
 * Registers Android activity lifecycle callbacks on the application taken from the root
 * components, handing this tracker to the callback object, and also passes that application
 * through. registerCallbacks can only run once the provider returns a usable Application.
 */
package pellevan.saykit.core;

import android.app.Application;

public final class ActivityLifecycleTracker implements ActivityTracker, ApplicationProvider {
    /**
     * Public mutable counter. No method in this class reads or writes it, so any updates come from
     * code that holds this tracker.
     */
    public int activityCount;
    public final ApplicationProvider applicationProvider;

    public ActivityLifecycleTracker(RootComponents rootComponents) {
        this.applicationProvider = rootComponents;
    }

    public final void registerCallbacks() {
        ActivityCountingCallbacks activityLifecycleCallbacks = new ActivityCountingCallbacks(this);
        this.applicationProvider.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    @Override
    public final Application getApplication() {
        return this.applicationProvider.getApplication();
    }
}

/*
 * Holds one Activity set at construction and returns that same reference, null or not, from every
 * getActivity call.
 */
package pellevan.saykit.core;

import android.app.Activity;

public final class ActivityHolder2 implements ActivityProvider {
    public final Activity activity;
    
    public ActivityHolder2(Activity activity) {
        this.activity = activity;
    }
    
    @Override // pellevan.saykit.core.ActivityProvider
    public final Activity getActivity() {
        return this.activity;
    }
}

/*
 * Keeps one Activity given at construction and hands back that same reference, null or not, from
 * each getActivity call.
 */
package pellevan.saykit.core;

import android.app.Activity;

public final class ActivityHolderAlt implements ActivityProvider {
    public final Activity activity;
    
    public ActivityHolderAlt(Activity activity) {
        this.activity = activity;
    }
    
    @Override // pellevan.saykit.core.ActivityProvider
    public final Activity getActivity() {
        return this.activity;
    }
}

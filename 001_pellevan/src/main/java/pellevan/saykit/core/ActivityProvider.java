/*
 * Supplies an Activity; ActivityHolder2 and ActivityHolderAlt return one fixed at construction.
 */
package pellevan.saykit.core;

import android.app.Activity;

public interface ActivityProvider extends BaseProvider {
    Activity getActivity();
}

/*
 * Only the Android Context, which RootComponents supplies through this view.
 */
package pellevan.saykit.core;

import android.content.Context;

public interface PushTokenProviderDependencies {
    Context getContext();
}

/*
 * Logger and Android Context; RootComponents extends this view, supplying both.
 */
package pellevan.saykit.core;

import android.content.Context;

public interface NetworkConnectionMonitorDependencies {
    Logger getLogger();

    Context getContext();
}

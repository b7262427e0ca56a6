package pellevan.saykit.core;

import android.content.Context;

/**
 * Supplies an Android Context; CrashlyticsWrapper implements it.
 */
public interface AppContextProvider2 {

    Context getContext();
}

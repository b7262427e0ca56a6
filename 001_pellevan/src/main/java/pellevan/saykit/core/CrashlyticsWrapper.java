/*
 * Initializes Firebase with a context from the given components, then forwards exceptions, custom
 * keys, log messages and the user id to the Crashlytics instance.
 */
package pellevan.saykit.core;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashlyticsWrapper implements CrashlyticsWrapperDependencies {
    public final FirebaseCrashlytics crashlytics;
    public final CrashlyticsWrapperDependencies contextSource;

    public CrashlyticsWrapper(final RootComponents contextSource) {
        // Must be assigned before createCrashlytics runs, because it reads the context through
        // this field.
        this.contextSource = contextSource;
        this.crashlytics = createCrashlytics();
    }

    @Override
    public Context getContext(){
        return contextSource.getContext();
    }

    public final FirebaseCrashlytics createCrashlytics() {
        // Initializes the default Firebase app so that getInstance has one to return.
        FirebaseApp.initializeApp(getContext());
        return FirebaseCrashlytics.getInstance();
    }

    public final void recordException(final Throwable throwable) {
        this.crashlytics.recordException(throwable);
    }

    public final void setCustomKey(String key, String value) {
        this.crashlytics.setCustomKey(key, value);
    }

    public final void log(String message) {
        this.crashlytics.log(message);
    }

    public final void setUserId(String userId) {
        this.crashlytics.setUserId(userId);
    }
}

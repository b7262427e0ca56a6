/*
 * Initializes Firebase from a component's context, then fetches the app instance id asynchronously
 * and sets the analytics user id.
 */
package pellevan.saykit.core;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import pellevan.shared.util.StringKt;

public final class FirebaseAnalyticsWrapper implements ContextSource {
    public final FirebaseAnalytics analytics;
    public final ContextSource delegate;

    public FirebaseAnalyticsWrapper(final RootComponents contextSource) {
        // Assigned before createAnalytics runs, which reads the context through it.
        this.delegate = contextSource;
        this.analytics = createAnalytics();
    }

    @Override
    public final Context getContext(){
        return delegate.getContext();
    }

    public final FirebaseAnalytics createAnalytics() {
        FirebaseApp.initializeApp(getContext());
        return FirebaseAnalytics.getInstance(getContext());
    }

    /**
     * The task reports through two listeners: a failure calls errorCallback with the exception,
     * and a success passes the id through getTrimOrNullIfBlank to callback.
     */
    public final void fetchAppInstanceId(final Function1<String, Unit> callback, final Function1<Exception, Unit> errorCallback) {
        Task appInstanceId = this.analytics.getAppInstanceId();
        appInstanceId.addOnFailureListener(exception -> {
            errorCallback.invoke(exception);
        });

        // The id arrives as an Object and is cast to String before it is trimmed, so a non-String
        // id throws ClassCastException.
        Function1<Object, Unit> trimmed =
                (Object id) -> {
                    callback.invoke(StringKt.getTrimOrNullIfBlank((String) id));
                    return Unit.INSTANCE;
                };

        appInstanceId.addOnSuccessListener((Object id) -> {
                    trimmed.invoke(id);
                });
    }

    public final void setUserId(final String userId) {
        this.analytics.setUserId(userId);
    }
}

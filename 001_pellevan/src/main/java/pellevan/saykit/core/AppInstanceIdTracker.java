/*
 * Asks Firebase Analytics for the app instance id and reports the outcome through the shared
 * logger, event tracker and Crashlytics taken from the given components. On success it logs the id
 * and sends a firebase_client_id event carrying it. On failure it logs the exception, sends
 * sk_exception, records the throwable in Crashlytics and still sends firebase_client_id with no
 * id. The two static handlers take the tracker as a parameter, so the lambdas here only pass it
 * along.
 */
package pellevan.saykit.core;

import kotlin.Unit;

/**
 * Forwards each component getter to the provider; RootComponents must also be
 * AnalyticsComponents for the constructor assignment to compile.
 */
public final class AppInstanceIdTracker implements AppInstanceIdSource, AnalyticsComponents {
    public final AnalyticsComponents components;

    public AppInstanceIdTracker(RootComponents provider) {
        this.components = provider;
    }

    @Override
    public AnalyticsTracker getEventTracker() {
        return components.getEventTracker();
    }

    @Override
    public Logger getLogger() {
        return components.getLogger();
    }

    @Override
    public CrashlyticsWrapper getCrashlytics() {
        return components.getCrashlytics();
    }

    @Override
    public FirebaseAnalyticsWrapper getFirebaseAnalytics() {
        return components.getFirebaseAnalytics();
    }

    public void fetchAppInstanceId() {
        // The fetch reports back through the two callbacks: the first receives the id and the
        // second the error, and each returns Unit because Kotlin function types need a return
        // value.
        getFirebaseAnalytics().fetchAppInstanceId(appInstanceId -> {
            onAppInstanceIdLoaded(this, appInstanceId);
            return Unit.INSTANCE;
        }, error -> {
            onAppInstanceIdFailed(this, error);
            return Unit.INSTANCE;
        });
    }

    /**
     * A null id still counts as loaded, but is logged as a warning instead of debug. getLogger
     * must return a AndroidLogger or the cast throws.
     */
    public static Unit onAppInstanceIdLoaded(AppInstanceIdTracker tracker, String appInstanceId) {
        // A null id is joined into the text as the word null.
        String message = "[AppInstanceIdTracker] appInstanceId=" + appInstanceId;
        if (appInstanceId == null) {
            ((AndroidLogger) tracker.getLogger()).warning(message);
        } else {
            ((AndroidLogger) tracker.getLogger()).debug(message);
        }

        AnalyticsEvents.sendEvent(tracker.getEventTracker(),
                "firebase_client_id",
                false,
                false,
                null,
                null,
                null,
                0,
                0,
                0,
                0,
                appInstanceId,
                null,
                null,
                0x1bfe);

        return Unit.INSTANCE;
    }

    public static Unit onAppInstanceIdFailed(AppInstanceIdTracker tracker, Throwable throwable) {
        ((AndroidLogger) tracker.getLogger()).exception("[AppInstanceIdTracker]", throwable);

        // The fixed tag and the throwable's message fill the two text slots, so the event names
        // both where and what failed.
        AnalyticsEvents.sendEvent(tracker.getEventTracker(),
                "sk_exception",
                false,
                false,
                null,
                null,
                null,
                0,
                0,
                0,
                0,
                "[AppInstanceIdTracker]",
                throwable.getMessage(),
                null,
                0x13fe);

        // Reads the wrapper's crashlytics field directly and records the full throwable, not just
        // its message.
        tracker.getCrashlytics().crashlytics.recordException(throwable);

        // A failed fetch still produces a firebase_client_id event, here with the id slot null.
        // Each fetch therefore ends in exactly one such event, whichever callback runs.
        AnalyticsEvents.sendEvent(tracker.getEventTracker(),
                "firebase_client_id",
                false,
                false,
                null,
                null,
                null,
                0,
                0,
                0,
                0,
                null,
                null,
                null,
                0x1bfe);

        return Unit.INSTANCE;
    }
}

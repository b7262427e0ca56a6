/*
 * Supplies a crash reporter, device id and player id sources, an analytics wrapper and a logger.
 */
package pellevan.saykit.core;

public interface UserIdentityWrapperDependencies {
    CrashlyticsWrapper getCrashReporter();

    DeviceIdSource getDeviceIdProvider();

    FirebaseAnalyticsWrapper getFirebaseAnalytics();

    Logger getLogger();

    PlayerIdSource getPlayerIdHolder();
}

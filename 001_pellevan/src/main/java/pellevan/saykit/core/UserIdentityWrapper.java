/*
 * Sets the user id used by crash reporting and analytics. updateUserId prefers the player id: when
 * present it is logged and set on both Firebase Analytics and the crash reporter. When it is null,
 * the device id is logged and set on the crash reporter only, leaving Firebase untouched. The
 * getters forward to the RootComponents given at construction.
 */
package pellevan.saykit.core;

public final class UserIdentityWrapper implements UserIdentityHolder, UserIdentityWrapperDependencies {
    public final UserIdentityWrapperDependencies dependencies;

    public final void updateUserId() {
        String playerId = ((PlayerIdSourceImpl) getPlayerIdHolder()).getPlayerId();
        String userId = playerId;
        // Only null switches to the device id; an empty player id still counts as present.
        if (userId == null) {
            userId = ((DeviceIdProvider) getDeviceIdProvider()).getDeviceId();
            ((AndroidLogger) getLogger()).debug("[UserId] deviceId=" + userId);
        } else {
            ((AndroidLogger) getLogger()).debug("[UserId] playerId=" + playerId);
            getFirebaseAnalytics().setUserId(playerId);
        }
        // The crash reporter always gets an id, either the player id or the device id.
        getCrashReporter().setUserId(userId);
    }

    public UserIdentityWrapper(RootComponents dependencies) {
        this.dependencies = dependencies;
    }

    @Override // pellevan.saykit.core.UserIdentityWrapperDependencies
    public Logger getLogger() {
        return this.dependencies.getLogger();
    }

    @Override // pellevan.saykit.core.UserIdentityWrapperDependencies
    public DeviceIdSource getDeviceIdProvider() {
        return this.dependencies.getDeviceIdProvider();
    }

    @Override // pellevan.saykit.core.UserIdentityWrapperDependencies
    public PlayerIdSource getPlayerIdHolder() {
        return this.dependencies.getPlayerIdHolder();
    }

    @Override // pellevan.saykit.core.UserIdentityWrapperDependencies
    public FirebaseAnalyticsWrapper getFirebaseAnalytics() {
        return this.dependencies.getFirebaseAnalytics();
    }

    @Override // pellevan.saykit.core.UserIdentityWrapperDependencies
    public CrashlyticsWrapper getCrashReporter() {
        return this.dependencies.getCrashReporter();
    }
}

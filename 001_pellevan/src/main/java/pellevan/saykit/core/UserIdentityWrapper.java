package pellevan.saykit.core;

public final class UserIdentityWrapper implements UserIdentityHolder, UserIdentityWrapperDependencies {
    public final UserIdentityWrapperDependencies identity;

    /**
     * The player id wins over the device id. Firebase gets a user id only when a player id exists.
     */
    public final void updateUserId() {
        String playerId = ((PlayerIdSourceImpl) getPlayerIdHolder()).getPlayerId();
        String deviceId = playerId;
        if (deviceId == null) {
            deviceId = ((DeviceIdProvider) getDeviceIdProvider()).getDeviceId();
            ((AndroidLogger) getLogger()).debug("[UserId] deviceId=" + deviceId);
        } else {
            ((AndroidLogger) getLogger()).debug("[UserId] playerId=" + playerId);
            getFirebaseAnalytics().setUserId(playerId);
        }
        // Crashlytics always gets an id: the player id if there is one, otherwise the device id.
        getCrashReporter().setUserId(deviceId);
    }

    public UserIdentityWrapper(RootDependencies activityContextSource) {
        this.identity = activityContextSource;
    }

    @Override // pellevan.saykit.core.UserIdentityWrapperDependencies
    public Logger getLogger() {
        return this.identity.getLogger();
    }

    @Override // pellevan.saykit.core.UserIdentityWrapperDependencies
    public DeviceIdSource getDeviceIdProvider() {
        return this.identity.getDeviceIdProvider();
    }

    @Override // pellevan.saykit.core.UserIdentityWrapperDependencies
    public PlayerIdSource getPlayerIdHolder() {
        return this.identity.getPlayerIdHolder();
    }

    @Override // pellevan.saykit.core.UserIdentityWrapperDependencies
    public FirebaseAnalyticsWrapper getFirebaseAnalytics() {
        return this.identity.getFirebaseAnalytics();
    }

    @Override // pellevan.saykit.core.UserIdentityWrapperDependencies
    public CrashlyticsWrapper getCrashReporter() {
        return this.identity.getCrashReporter();
    }
}

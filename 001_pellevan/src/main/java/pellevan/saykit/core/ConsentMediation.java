package pellevan.saykit.core;

import com.applovin.sdk.AppLovinPrivacySettings;

public final class ConsentMediation implements LoggerProvider2 {
    public final LoggerProvider2 parent;

    public ConsentMediation(ActivityContextSource parent) {
        this.parent = parent;
    }

    /**
     * Only ever sets the AppLovin consent flag to true, using the MaxAds context. Nothing here
     * revokes it.
     */
    public final void grantConsent() {
        AndroidLogger androidLogger = (AndroidLogger) parent.getLogger();
        androidLogger.debug("[ConsentMediation][grant]");
        MaxAds maxAds = MaxAds.instance;
        AppLovinPrivacySettings.setHasUserConsent(true, MaxAds.getContext());
    }

    @Override
    public final Logger getLogger() {
        return parent.getLogger();
    }
}

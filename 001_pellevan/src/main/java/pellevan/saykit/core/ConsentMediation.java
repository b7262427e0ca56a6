package pellevan.saykit.core;

import com.applovin.sdk.AppLovinPrivacySettings;

public final class ConsentMediation implements LoggerProvider2 {
    public final LoggerProvider2 parent;

    public ConsentMediation(RootComponents parent) {
        this.parent = parent;
    }

    /**
     * Only ever sets the AppLovin consent flag to true, using the app context. Nothing here
     * revokes it.
     */
    public final void markAccepted() {
        AndroidLogger androidLogger = (AndroidLogger) parent.getLogger();
        androidLogger.debug("[ConsentMediation][grant]");
        AppLovinPrivacySettings.setHasUserConsent(true, ServiceLocator.context.getValue());
    }

    @Override
    public final Logger getLogger() {
        return parent.getLogger();
    }
}

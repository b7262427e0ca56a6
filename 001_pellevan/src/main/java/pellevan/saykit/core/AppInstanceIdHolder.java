package pellevan.saykit.core;

/**
 * The key is read once at construction; later config changes do not affect it.
 */
public final class AppInstanceIdHolder implements ConfigProvider2 {
    public final ConfigProvider2 configProvider;
    public final String appKey;

    public AppInstanceIdHolder(ActivityContextSource provider) {
        this.configProvider = provider;
        // getConfig must return a MetaDataConfig or this cast throws.
        this.appKey = ((MetaDataConfig) getConfig()).getAppKey();
    }

    @Override
    public ConfigSource getConfig() {
        return configProvider.getConfig();
    }

    public final String getAppInstanceId() {
        return appKey;
    }
}

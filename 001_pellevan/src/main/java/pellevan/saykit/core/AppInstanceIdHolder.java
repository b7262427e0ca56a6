/*
 * Reads the app key from the metadata config once, in the constructor, and returns that stored key
 * as the app instance id.
 */
package pellevan.saykit.core;

public final class AppInstanceIdHolder implements AppInstanceIdHolderDependencies {
    public final AppInstanceIdHolderDependencies dependencies;
    public final String appKey;

    public AppInstanceIdHolder(RootComponents provider) {
        // Must come before the next line, because getConfig reads through this field.
        this.dependencies = provider;
        // The config must be a MetaDataConfig, or this cast throws during construction.
        this.appKey = ((MetaDataConfig) getConfig()).getAppKey();
    }

    @Override
    public ConfigSource getConfig() {
        return dependencies.getConfig();
    }

    public final String getAppInstanceId() {
        return appKey;
    }
}

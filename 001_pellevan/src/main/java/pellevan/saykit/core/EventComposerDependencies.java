/*
 * Nineteen getters with no default bodies. Nothing is computed here, so an implementer returns
 * each service instance itself.
 */
package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;

/**
 * Shared app-level services passed to parts that need device, time and session data.
 */
public interface EventComposerDependencies {
    EventCounter getEventCounter();

    SdkConfigSource getSdkConfigSource();

    EndpointConfig getEndpointConfig();


    Logger getLogger();

    ComponentsHolder getComponents();

    AnalyticsStateStore getAnalyticsStateStore();

    AppInfo getAppInfo();

    CurrentDateTime getCurrentDateTime();

    /**
     * DeviceIdSource declares no members, so a caller must cast the result before it can use it.
     */
    DeviceIdSource getDeviceIdProvider();


    SdkVersionSource getSdkVersionSource();

    EdidProvider getEdidProvider();

    PlayingTimeHost getPlayingTimeHost();

    DeviceNameProvider getDeviceNameProvider();

    SessionTracker getSessionTracker();

    /**
     * The allowlist of URLs.
     */
    UrlAllowlist getUrlAllowlist();

    GameContextStore getGameContext();

    /**
     * This returns an AppSessionSource, a different type from the SessionTracker that
     * getSessionTracker returns.
     */
    AppSessionSource getAppSessionTracker();

    AdvertisingIdProvider getAdvertisingIdProvider();

    PlayerIdSource getPlayerIdHolder();
}

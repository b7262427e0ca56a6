package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;

/**
 * Shared app-level services passed to parts that need device, time and session data.
 */
public interface EventComposerDependencies {
    EventCounter getEventCounter();

    ConfigMarkerHolder getConfigMarkerHolder();

    EndpointConfig getEndpointConfig();


    Logger getLogger();

    ComponentsHolder getComponents();

    Clock2 getClock();

    AppInfo getAppInfo();

    CurrentDateTime getCurrentDateTime();

    DeviceInfoAccess getDeviceInfo();


    StatusMarker getStatusMarker();

    EdidProvider getEdidProvider();

    PlayingTimeHost getPlayingTimeHost();

    DeviceNameProvider getDeviceNameProvider();

    SessionTracker getSessionTracker();

    /**
     * The allowlist of URLs.
     */
    UrlAllowlist getUrlAllowlist();

    GameContextStore getGameContext();

    SignalMarker getSignalMarker();

    AdvertisingIdProvider getAdvertisingIdProvider();

    PlayerIdSource getPlayerIdHolder();
}

package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;

/**
 * Shared app-level services passed to parts that need device, time and session data.
 */
public interface AppComponents {
    EventCounter getEventCounter();

    ConfigMarkerHolder getConfigMarkerHolder();

    EndpointConfig getEndpointConfig();

    MarkerInterface2 getMarkerInterface2();

    Logger getLogger();

    ComponentsHolder getComponentsHolder();

    Clock2 getClock();

    AppInfo getAppInfo();

    CurrentDateTime getCurrentDateTime();

    DeviceInfoAccess getDeviceInfoAccess();

    AdvertisingIdProvider getAdvertisingIdProvider();

    StatusMarker getStatusMarker();

    EdidProvider getEdidProvider();

    PlayingTimeHost getPlayingTimeHost();

    DeviceNameProvider getDeviceNameProvider();

    SessionTracker getSessionTracker();

    /**
     * The allowlist of URLs.
     */
    UrlAllowlist getUrlAllowlist();

    GameContext getGameContext();

    SignalMarker getSignalMarker();
}

/*
 * Builds one JSON analytics record per call and hands it to the event endpoint. sendEvent gathers
 * device, SDK, session, version and player fields from the dependency getters, adds the caller's
 * event name and params, then reads currency, level and playing time before logging and queuing
 * the JSON. Null session, app session and time arguments are filled from the session trackers and
 * the current date-time, which is why AnalyticsHelper callers can leave them null.
 * getVersionString appends an analytics segment to the app version name when one applies.
 */
package pellevan.saykit.core;

import com.google.gson.JsonObject;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;
import pellevan.shared.util.StringKt;

public final class EventComposer implements EventComposerDependencies {

    public final EventComposerDependencies deps;

    public EventComposer(RootComponents deps) {
        this.deps = deps;
    }

    /**
     * Each dependency getter forwards to deps with no caching, so every call reaches the
     * RootComponents again.
     */
    @Override
    public EventCounter getEventCounter() {
        return deps.getEventCounter();
    }

    @Override
    public SdkVersionSource getSdkVersionSource() {
        return deps.getSdkVersionSource();
    }

    @Override
    public AppInfo getAppInfo() {
        return deps.getAppInfo();
    }

    @Override
    public SdkConfigSource getSdkConfigSource() {
        return deps.getSdkConfigSource();
    }

    @Override
    public ComponentsHolder getComponents() {
        return deps.getComponents();
    }

    public final String getVersionString() {
        int overrideAnalyticSegment = ((SdkConfigHolder) getSdkConfigSource()).config.getOverrideAnalyticSegment();
        if (overrideAnalyticSegment < 0) {
            overrideAnalyticSegment = ((ServicesHolder) getComponents()).getConfig().getRuntime().getSegment();
        }
        if (overrideAnalyticSegment > 0) {
            return getAppInfo().getVersion().getName() + '.' + overrideAnalyticSegment;
        }
        return getAppInfo().getVersion().getName();
    }

    @Override
    public CurrentDateTime getCurrentDateTime() {
        return deps.getCurrentDateTime();
    }

    @Override
    public DeviceIdSource getDeviceIdProvider() {
        return deps.getDeviceIdProvider();
    }

    @Override
    public AdvertisingIdProvider getAdvertisingIdProvider() {
        return deps.getAdvertisingIdProvider();
    }

    @Override
    public SessionTracker getSessionTracker() {
        return deps.getSessionTracker();
    }

    @Override
    public EdidProvider getEdidProvider() {
        return deps.getEdidProvider();
    }

    @Override
    public PlayingTimeHost getPlayingTimeHost() {
        return deps.getPlayingTimeHost();
    }

    @Override
    public PlayerIdSource getPlayerIdHolder() {
        return deps.getPlayerIdHolder();
    }

    @Override
    public GameContextStore getGameContext() {
        return deps.getGameContext();
    }

    @Override
    public AppSessionSource getAppSessionTracker() {
        return deps.getAppSessionTracker();
    }

    @Override
    public AnalyticsStateStore getAnalyticsStateStore() {
        return deps.getAnalyticsStateStore();
    }

    @Override
    public EndpointConfig getEndpointConfig() {
        return deps.getEndpointConfig();
    }

    @Override
    public Logger getLogger() {
        return deps.getLogger();
    }

    @Override
    public DeviceNameProvider getDeviceNameProvider() {
        return deps.getDeviceNameProvider();
    }

    @Override
    public UrlAllowlist getUrlAllowlist() {
        return deps.getUrlAllowlist();
    }

    public final void sendEvent(long param1, long param2, long param3, long param4, String event, String extra, String extra2, String tag, String session, String appSession, String time, boolean sendNow, boolean important) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("device_id", ((DeviceIdProvider) getDeviceIdProvider()).getDeviceId());
        jsonObject.addProperty("device_name", ((DeviceDescriber) getDeviceNameProvider()).getDeviceName());
        jsonObject.addProperty("device_os", ((DeviceDescriber) getDeviceNameProvider()).getOsName());
        jsonObject.addProperty("idfa", ((AdvertisingIdHolder) getAdvertisingIdProvider()).getAdvertisingId());
        jsonObject.addProperty("saykit", Integer.valueOf(((SdkVersionProvider) getSdkVersionSource()).getSaykitVersion()));
        // nextCode receives the event name and is called once for each composed event.
        jsonObject.addProperty("sequence", Integer.valueOf(getEventCounter().nextCode(event)));
        if (session == null) {
            // A null session calls refreshSessionId every time, so each sendTimedEvent call, which
            // always passes null, triggers that refresh.
            session = getSessionTracker().refreshSessionId();
        }
        jsonObject.addProperty("session", session);
        // App session and time fall back the same way, to the app session tracker's id and the
        // current date-time value.
        jsonObject.addProperty("app_session", appSession == null ? ((AppSessionTracker) getAppSessionTracker()).getSessionId() : appSession);
        jsonObject.addProperty("time", time == null ? getCurrentDateTime().getValue() : time);
        jsonObject.addProperty("version", getVersionString());
        JsonHelper.addStringProperty(jsonObject, "edid", getEdidProvider().getEdid());
        jsonObject.addProperty("event", event);
        // Negative params are clamped to zero, so -5 is sent as 0 while 12 stays 12.
        jsonObject.addProperty("param1", Long.valueOf(Math.max(param1, 0L)));
        jsonObject.addProperty("param2", Long.valueOf(Math.max(param2, 0L)));
        jsonObject.addProperty("param3", Long.valueOf(Math.max(param3, 0L)));
        jsonObject.addProperty("param4", Long.valueOf(Math.max(param4, 0L)));
        jsonObject.addProperty("extra", StringKt.getOrEmpty(extra));
        jsonObject.addProperty("extra2", StringKt.getOrEmpty(extra2));
        jsonObject.addProperty("tag", StringKt.getOrEmpty(tag));
        // Currency, level and playing time are read from shared state at the moment of sending,
        // not passed in by the caller.
        jsonObject.addProperty("hcurrency", Long.valueOf(((AnalyticsState) getAnalyticsStateStore()).getCurrencyHard()));
        jsonObject.addProperty("scurrency", Long.valueOf(((AnalyticsState) getAnalyticsStateStore()).getCurrencySoft()));
        jsonObject.addProperty("level", Integer.valueOf(((AnalyticsState) getAnalyticsStateStore()).getAnalyticLevel()));
        // Playing time is unboxed as a duration, reduced to whole seconds and narrowed to int
        // through LongUtils.toInt.
        jsonObject.addProperty("ptime", Integer.valueOf(LongUtils.toInt(Durations.inWholeSeconds(Durations.unbox(((PlayingTimeTracker) getPlayingTimeHost()).getPlayingTime())))));
        JsonHelper.addStringProperty(jsonObject, "player_id", getPlayerIdHolder().getPlayerId());
        JsonHelper.addStringProperty(jsonObject, "context", getGameContext().getValue());
        // The event is marked important when the caller asks or when UrlAllowlist.isSdkEvent
        // accepts the event name. sendNow also flushes the endpoint queue.
        String json = jsonObject.toString();
        ((AndroidLogger) getLogger()).debug("[EventsQueue] event=" + event + ", json=" + json);
        ((EndpointHolder) getEndpointConfig()).reportEvent(sendNow, important || UrlAllowlist.INSTANCE.isSdkEvent(event), json);
    }
}

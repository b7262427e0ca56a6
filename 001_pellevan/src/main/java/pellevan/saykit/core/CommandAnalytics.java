/*
 * Formats live-update commands into a debug log line plus an sk_command analytics event, and sends
 * value and purchase events to the Facebook logger with USD currency parameters. Every dependency
 * getter forwards to the component passed in, so no state lives here. Both tracking methods build
 * an ordered parameter map, copy it into a Bundle by value type, then log.
 */
package pellevan.saykit.core;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Logs live-update commands and app events. The logger, tracker, Firebase analytics and event logger
 * all come from the wrapped component.
 */
public final class CommandAnalytics implements CommandAnalyticsDependencies, CommandSink {
    /**
     * Receives every getter call, and it is typed as CommandAnalyticsDependencies, so the
     * RootComponents argument must implement that interface.
     */
    public final CommandAnalyticsDependencies component;

    public CommandAnalytics(RootComponents component) {
        this.component = component;
    }

    public final void logCommand(UpdateResponse.Command command) {
        // Produces one line like kind=..., hash=..., string=<event name>, float=<FormatUtils
        // text>, int=<int>, which is both logged and passed to sendEvent. Logging casts the logger
        // to AndroidLogger, so any other Logger throws ClassCastException.
        String details = "kind=" + command.getType() + ", hash=" + command.getHash() + ", string=" + command.getEventName() + ", float=" + FormatUtils.INSTANCE.floatToString(command.getFloatValue()) + ", int=" + command.getIntValue();
        ((AndroidLogger) getLogger()).debug("[LiveUpdates][CommandSender] " + details);
        AnalyticsHelper.sendEvent(component.getEventTracker(), "sk_command", false, false, null, null, null, 0, 0, 0, 0, details, null, null, 7166);
    }

    @Override
    public final FirebaseAnalyticsWrapper getFirebase() {
        return component.getFirebase();
    }

    @Override
    public final AnalyticsTracker getEventTracker() {
        return component.getEventTracker();
    }

    @Override
    public final Logger getLogger() {
        return component.getLogger();
    }

    @Override
    public final FacebookLogger getFacebookLogger() {
        return component.getFacebookLogger();
    }

    public final void trackEvent(String eventName, double eventValue) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("fb_currency", "USD");
        FacebookLogger facebookLogger = getFacebookLogger();
        Bundle bundle = new Bundle();
        // Only String values are put in the map, so the bundle ends up holding fb_currency=USD.
        // The Float and Integer branches apply only if numeric params are added, and any other
        // type is stored as a null string.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Float) {
                bundle.putFloat(entry.getKey(), ((Number) value).floatValue());
                continue;
            }
            if (value instanceof Integer) {
                bundle.putInt(entry.getKey(), ((Number) value).intValue());
                continue;
            }
            bundle.putString(entry.getKey(), value instanceof String ? (String) value : null);
        }
        facebookLogger.logValueEvent(eventName, eventValue, bundle);
    }

    public final void trackPurchase(double amount) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("fb_content_type", "product");
        params.put("fb_currency", "USD");
        FacebookLogger facebookLogger = getFacebookLogger();
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Float) {
                bundle.putFloat(entry.getKey(), ((Number) value).floatValue());
                continue;
            }
            if (value instanceof Integer) {
                bundle.putInt(entry.getKey(), ((Number) value).intValue());
                continue;
            }
            bundle.putString(entry.getKey(), value instanceof String ? (String) value : null);
        }
        // Example: trackPurchase(4.99) logs fb_mobile_purchase with value 4.99 and the parameters
        // fb_content_type=product and fb_currency=USD.
        facebookLogger.logValueEvent("fb_mobile_purchase", amount, bundle);
        // Flushes the underlying appEventsLogger right after the purchase, which trackEvent does
        // not do.
        getFacebookLogger().appEventsLogger.flush();
    }
}

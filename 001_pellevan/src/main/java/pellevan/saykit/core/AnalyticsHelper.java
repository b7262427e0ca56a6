/*
 * Static helpers that turn a long argument list plus a bit mask into one call to the tracker's
 * EventComposer.sendEvent, so callers can pass placeholders and let the mask choose defaults.
 * sendEvent exposes every field. sendTimedEvent takes long params and always passes null session,
 * app session and time with both flags false, leaving those to EventComposer's own fallbacks.
 */
package pellevan.saykit.core;

public abstract class AnalyticsHelper {
    // Each set bit of mask replaces the matching argument with its default value.
    public static void sendEvent(AnalyticsTracker analyticsTracker, String event, boolean sendNow, boolean important, String session, String appSession, String time, int param1, int param2, int param3, int param4, String extra, String extra2, String tag, int mask) {
        // Bit 1 is never tested, so odd masks act like the next lower even mask; 8190 (0x1FFE)
        // sets bits 2 through 0x1000 and defaults every optional argument.
        boolean sendNowValue = (mask & 2) != 0 ? false : sendNow;
        boolean importantValue = (mask & 4) != 0 ? false : important;
        String sessionValue = (mask & 0x8) != 0 ? null : session;
        String appSessionValue = (mask & 0x10) != 0 ? null : appSession;
        String timeValue = (mask & 0x20) != 0 ? null : time;
        int param1Value = (mask & 0x40) != 0 ? 0 : param1;
        int param2Value = (mask & 0x80) != 0 ? 0 : param2;
        int param3Value = (mask & 0x100) != 0 ? 0 : param3;
        // Same effect as the other lines despite the inverted test: param4 survives only when bit
        // 0x200 is clear.
        int param4Value = (mask & 0x200) == 0 ? param4 : 0;
        String extraValue = (mask & 0x400) != 0 ? null : extra;
        String extra2Value = (mask & 0x800) != 0 ? null : extra2;
        String tagValue = (mask & 0x1000) != 0 ? null : tag;
        analyticsTracker.deps.getEventComposer().sendEvent(param1Value, param2Value, param3Value, param4Value, event, extraValue, extra2Value, tagValue, sessionValue, appSessionValue, timeValue, sendNowValue, importantValue);
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public static void sendTimedEvent(AnalyticsTracker analyticsTracker, String event, long param1, long param2, long param3, long param4, String extra, String extra2, String tag, int mask) {
        // Only the param, extra2 and tag bits are read here; extra is passed through whatever bit
        // 0x400 says. Mask 830 zeroes param3 and param4, while 958 also zeroes param2.
        long param1Value = (mask & 0x40) != 0 ? 0L : param1;
        long param2Value = (mask & 0x80) != 0 ? 0L : param2;
        long param3Value = (mask & 0x100) != 0 ? 0L : param3;
        long param4Value = (mask & 0x200) != 0 ? 0L : param4;
        String extra2Value = (mask & 0x800) != 0 ? null : extra2;
        String tagValue = (mask & 0x1000) != 0 ? null : tag;
        analyticsTracker.deps.getEventComposer().sendEvent(param1Value, param2Value, param3Value, param4Value, event, extra, extra2Value, tagValue, null, null, null, false, false);
    }
}

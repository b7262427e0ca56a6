// Stand-in for the Adjust SDK: no Adjust server is reached. initSdk keeps the config, tracked
// events are recorded in EVENTS, the adid is made once per process and answered once the SDK is
// started, and the attribution is the one a test or run hands to setAttribution (null until then).
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class Adjust {
    private static final String SDK_VERSION = "android-stub-5";

    public static final List<AdjustEvent> EVENTS = Collections.synchronizedList(new ArrayList<>());
    public static volatile AdjustConfig config;
    public static volatile boolean resumed;

    private static final String adid = UUID.randomUUID().toString().replace("-", "");
    private static volatile AdjustAttribution attribution;

    private Adjust() {
    }

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    /** The hook that stands for the attribution server's answer. */
    public static void setAttribution(AdjustAttribution value) {
        attribution = value;
    }

    public static void getAttribution(OnAttributionReadListener listener) {
        listener.onAttributionRead(attribution);
    }

    /** Null before initSdk, as the SDK has no device id yet. */
    public static void getAdid(OnAdidReadListener listener) {
        listener.onAdidRead(config == null ? null : adid);
    }

    public static void getSdkVersion(OnSdkVersionReadListener listener) {
        listener.onSdkVersionRead(SDK_VERSION);
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static void trackEvent(AdjustEvent event) {
        EVENTS.add(event);
    }
}

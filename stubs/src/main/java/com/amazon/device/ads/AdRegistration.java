// Stand-in for Amazon APS's registration: keeps the app id and the settings MAX bids with.
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
    private static volatile AdRegistration instance;
    private static volatile DTBAdNetworkInfo adNetworkInfo;
    private static volatile String[] mraidSupportedVersions = new String[0];
    private static volatile MRAIDPolicy mraidPolicy;

    private final String appId;

    private AdRegistration(String appId) {
        this.appId = appId;
    }

    /** Registers the app id; a later call with another id replaces it. */
    public static synchronized AdRegistration getInstance(String appId, Context context) {
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new AdRegistration(appId);
        }
        return instance;
    }

    /** The registered app id, or null before getInstance. */
    static String registeredAppId() {
        AdRegistration current = instance;
        return current == null ? null : current.appId;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        adNetworkInfo = info;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidSupportedVersions = versions.clone();
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }
}

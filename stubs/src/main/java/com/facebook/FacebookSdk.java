// Stand-in for the Facebook SDK's entry point: no Facebook server is reached. It keeps the
// initialised state, the app id from the app's manifest meta-data and the debug switches.
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {
    /** The manifest meta-data that names the app's Facebook id. */
    private static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";

    public static final Set<LoggingBehavior> LOGGING_BEHAVIORS = Collections.synchronizedSet(EnumSet.noneOf(LoggingBehavior.class));
    public static volatile boolean debugEnabled;
    public static volatile boolean fullyInitialized;

    private static volatile boolean initialized;
    private static volatile String applicationId;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (initialized) {
            return;
        }
        applicationId = readApplicationId(context);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void fullyInitialize() {
        fullyInitialized = true;
    }

    /** Null until sdkInitialize, or when the manifest names no id. */
    public static String getApplicationId() {
        return applicationId;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        LOGGING_BEHAVIORS.add(behavior);
    }

    public static void removeLoggingBehavior(LoggingBehavior behavior) {
        LOGGING_BEHAVIORS.remove(behavior);
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    private static String readApplicationId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(APPLICATION_ID_PROPERTY);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

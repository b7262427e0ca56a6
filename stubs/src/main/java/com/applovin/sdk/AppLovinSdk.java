// Stand-in for AppLovin MAX's SDK entry point: initialised on request.
package com.applovin.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Locale;

public final class AppLovinSdk {
    public static final String VERSION = "stand-in-1.0";

    /** Set once the mediation debugger was asked for; the stand-in has no debugger screen. */
    public static volatile boolean mediationDebuggerShown;

    private final AppLovinSdkSettings settings;
    private final Context context;
    private String mediationProvider;
    private String userIdentifier;

    private AppLovinSdk(AppLovinSdkSettings settings, Context context) {
        this.settings = settings;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Each call makes a new instance with these settings, so nothing outlives its caller's context. */
    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return new AppLovinSdk(settings, context);
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    /**
     * Answers on the main looper with a configuration whose country is the device's: the first
     * configured locale, or configuration.locale when the list is empty.
     */
    public void initializeSdk(SdkInitializationListener listener) {
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = configuration.getLocales().isEmpty() ? configuration.locale : configuration.getLocales().get(0);
        AppLovinSdkConfiguration sdkConfiguration = new AppLovinSdkConfiguration(locale.getCountry());
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(sdkConfiguration));
    }

    public void showMediationDebugger() {
        mediationDebuggerShown = true;
        Log.i("AppLovinSdk", "mediation debugger requested (provider=" + mediationProvider + ")");
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}

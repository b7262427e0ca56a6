/*
 * Reports, at most once per instance, the device id that a mediation SDK ad carries in its JSON
 * settings, and reports at most one failure reason when the id cannot be found. The logger, event
 * tracker and remote config come from the root components passed in, reached through the
 * delegating getters. The interstitial load callback calls trackDeviceIdIfNeeded for each loaded
 * ad, and nothing happens unless the remote ads setting for this data is enabled.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;

import org.json.JSONObject;

public final class AdDeviceIdTracker implements AdLoadHelper, AdDeviceIdTrackerDependencies {
    /**
     * Set only after a non-empty id has been sent, so later ads are skipped; a lookup that fails
     * or throws leaves it false and the next ad tries again.
     */
    public boolean deviceIdTracked;
    /**
     * Latches after the first error event, so only the first failure reason is reported even if
     * later lookups fail for another reason.
     */
    public boolean errorTracked;
    public final AdDeviceIdTrackerDependencies source;
    
    public AdDeviceIdTracker(RootComponents source) {
        this.source = source;
    }
    
    @Override // pellevan.saykit.core.AdDeviceIdTrackerDependencies
    public final AnalyticsTracker getEventTracker() {
        return this.source.getEventTracker();
    }
    
    @Override // pellevan.saykit.core.AdDeviceIdTrackerDependencies
    public final Logger getLogger() {
        return this.source.getLogger();
    }
    
    @Override // pellevan.saykit.core.AdDeviceIdTrackerDependencies
    public final RemoteConfigManager getRemoteConfig() {
        return this.source.getRemoteConfig();
    }
    
    public final void trackDeviceIdIfNeeded(MaxAd ad) {
        try {
            if (Flags.isEnabled(AdsManager.remoteConfigController().getConfig().getAds_settings().getAmed_data()) && !this.deviceIdTracked) {
                // The JSON is taken from the first of the three SDK types the ad matches, checked
                // in the order ie, me, he; an ad of none of them ends in the "missing object"
                // error.
                com.applovin.impl.ie ieAd = ad instanceof com.applovin.impl.ie ? (com.applovin.impl.ie) ad : null;
                JSONObject adObject = ieAd != null ? ieAd.g() : null;
                com.applovin.impl.me meAd = ad instanceof com.applovin.impl.me ? (com.applovin.impl.me) ad : null;
                JSONObject meObject = meAd != null ? meAd.g() : null;
                com.applovin.impl.he heAd = ad instanceof com.applovin.impl.he ? (com.applovin.impl.he) ad : null;
                JSONObject heObject = heAd != null ? heAd.g() : null;
                if (adObject == null) {
                    if (meObject == null) {
                        if (heObject == null) {
                            trackErrorIfNeeded("missing object");
                            return;
                        }
                        adObject = heObject;
                    } else {
                        adObject = meObject;
                    }
                }
                JSONObject settings = adObject.optJSONObject("settings");
                if (settings == null) {
                    trackErrorIfNeeded("missing settings");
                    return;
                }
                // A settings object without a device_id key gives null here, reported as "missing
                // device_id"; an empty string is reported separately below as "empty device_id".
                String deviceId = settings.has("device_id") ? settings.getString("device_id") : null;
                if (deviceId == null) {
                    trackErrorIfNeeded("missing device_id");
                    return;
                }
                if (deviceId.length() == 0) {
                    trackErrorIfNeeded("empty device_id");
                    return;
                }
                this.deviceIdTracked = true;
                this.source.getLogger().debug("[AdDeviceIdTracker][trackDeviceIdIfNeeded] deviceId=" + deviceId);
                AnalyticsHelper.sendEvent(this.source.getEventTracker(), "sk_user_amed_data", false, false, null, null, null, 0, 0, 0, 0, deviceId, null, null, 0);
            }
        } catch (Throwable error) {
            // Any Throwable, including a JSONException from getString, reaches the caller as it is
            // instead of being wrapped.
            throw rethrowUnchecked(error);
        }
    }
    
    public final void trackErrorIfNeeded(String message) {
        if (this.errorTracked) {
            return;
        }
        this.errorTracked = true;
        this.source.getLogger().debug("[AdDeviceIdTracker][trackErrorIfNeeded] message=" + message);
        AnalyticsHelper.sendEvent(this.source.getEventTracker(), "sk_amed_data_error", false, false, null, null, null, 0, 0, 0, 0, message, null, null, 0);
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Because T is erased, this cast does nothing at runtime and the original Throwable is
        // thrown unchanged; the RuntimeException return type only lets callers write throw so the
        // compiler treats the branch as ending.
        throw (T) thrown;
    }
}

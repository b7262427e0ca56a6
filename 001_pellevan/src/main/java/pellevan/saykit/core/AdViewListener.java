package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import kotlinx.coroutines.channels.ProducerScope;

/**
 * Banner view listener. Only the loaded, clicked and load-failed callbacks send events; the other
 * callbacks do nothing.
 */
public final class AdViewListener implements MaxAdViewAdListener {
    public final AdBannerWebLoader loader;
    public final ProducerScope scope;

    public AdViewListener(AdBannerWebLoader adBannerWebLoader, ProducerScope producerScope) {
        this.loader = adBannerWebLoader;
        this.scope = producerScope;
    }

    @Override
    public final void onAdExpanded(MaxAd ad) {
    }

    @Override
    public final void onAdCollapsed(MaxAd ad) {
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
        ((DefaultAdsTracker) this.loader.host.getAdsTracker()).trackDeviceIdIfNeeded(ad);
        ShownMaxAd shownMaxAd = new ShownMaxAd(ad);
        this.scope.trySend_JP2dKIU(shownMaxAd);
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
    }

    @Override
    public final void onAdClicked(MaxAd ad) {
        // Clicks go out as LoadedMaxAd while loads go out as ShownMaxAd, so consumers must match
        // on these exact types.
        LoadedMaxAd clickedMaxAd = new LoadedMaxAd(ad);
        this.scope.trySend_JP2dKIU(clickedMaxAd);
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        MaxErrorWrapper loadFailed = new MaxErrorWrapper(error);
        this.scope.trySend_JP2dKIU(loadFailed);
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }
}

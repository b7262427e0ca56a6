/*
 * Turns AppLovin MAX banner view callbacks into values offered to a coroutine producer scope. A
 * loaded ad becomes a LoadedMaxAd, a click becomes a ClickedMaxAd and a load failure becomes a
 * MaxErrorWrapper. Expand, collapse, display, hide and display-failure callbacks do nothing, so
 * collectors never see them.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import kotlinx.coroutines.channels.ProducerScope;

public final class AdViewListener implements MaxAdViewAdListener {
    public final AdBannerWebLoader loader;
    public final ProducerScope scope;

    public AdViewListener(AdBannerWebLoader loader, ProducerScope scope) {
        this.loader = loader;
        this.scope = scope;
    }

    @Override
    public final void onAdExpanded(MaxAd ad) {
    }

    @Override
    public final void onAdCollapsed(MaxAd ad) {
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
        // The device-id check runs before the event is offered, so it still happens when the
        // channel does not accept the event.
        ServiceLocator.deviceIdTracker.getValue().trackDeviceIdIfNeeded(ad);
        LoadedMaxAd loadedMaxAd = new LoadedMaxAd(ad);
        // offer never suspends the SDK callback. When the channel has no room at once, it returns
        // false and the loaded event is lost.
        this.scope.offer(loadedMaxAd);
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
    }

    @Override
    public final void onAdClicked(MaxAd ad) {
        ClickedMaxAd clickedMaxAd = new ClickedMaxAd(ad);
        this.scope.offer(clickedMaxAd);
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        MaxErrorWrapper loadFailed = new MaxErrorWrapper(error);
        this.scope.offer(loadFailed);
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }
}

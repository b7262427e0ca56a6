/*
 * Turns the mediation SDK's interstitial callbacks into events on the channel of the AdPool that
 * created it. Each callback resolves the AdInfo for the ad unit from the pool's readyAds map,
 * building a fresh one when the unit is missing, and sends a matching event through the pool's
 * send with the stored producer scope. Load failures step through the floor list given at
 * construction and report a final failure once the last floor has failed. A successful load
 * records the ad, passes it to post-bidding and device id tracking, then announces it.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.List;

import kotlinx.coroutines.channels.ProducerScope;

public final class InterstitialAdListener implements MaxAdListener {
    public final ProducerScope emitter;
    public final AdPool loader;
    public final List floors;
    
    public InterstitialAdListener(AdPool loader, ProducerScope emitter, List floors) {
        this.loader = loader;
        this.emitter = emitter;
        this.floors = floors;
    }
    
    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdClicked(MaxAd ad) {
        this.loader.send(this.emitter, new Clicked(ad));
    }
    
    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // An ad not in readyAds, such as one already removed after hiding, still gets an AdInfo
        // built from the MaxAd, so the event always carries one.
        AdInfo adInfo = this.loader.readyAds.get(ad.getAdUnitId());
        if (adInfo == null) {
            adInfo = this.loader.createAdInfo(ad);
        }
        DisplayFailed adFailedEvent = new DisplayFailed(error, adInfo);
        // Invalid entries are pruned before the failure event goes out, so listeners reacting to
        // it see the pruned pool.
        this.loader.removeInvalidAds();
        this.loader.send(this.emitter, adFailedEvent);
    }
    
    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdDisplayed(MaxAd ad) {
        AdInfo adInfo = this.loader.readyAds.get(ad.getAdUnitId());
        if (adInfo == null) {
            adInfo = this.loader.createAdInfo(ad);
        }
        AdShownEvent adShownEvent = new AdShownEvent(adInfo, this.loader.lastSelectionReason);
        this.loader.send(this.emitter, adShownEvent);
    }
    
    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdHidden(MaxAd ad) {
        AdInfo adInfo = this.loader.readyAds.get(ad.getAdUnitId());
        if (adInfo == null) {
            adInfo = this.loader.createAdInfo(ad);
        }
        AdClosedEvent adClosedEvent = new AdClosedEvent(adInfo);
        // The entry is dropped after the event is built, so the event still carries its AdInfo but
        // the ad unit no longer counts as ready.
        this.loader.readyAds.remove(ad.getAdUnitId());
        this.loader.send(this.emitter, adClosedEvent);
    }
    
    @Override // com.applovin.mediation.MaxAdRequestListener
    public final void onAdLoadFailed(String adId, MaxError error) {
        ((AndroidLogger) this.loader.getLogger()).warning("[AdInterstitialLoader][onAdLoadFailed] adId=" + adId + ", floor=" + AdPool.getCurrentFloor(this.loader) + ", error=" + error);
        // The no-fill event is sent only for errors MaxErrorUtils classifies as no fill, and only
        // while the runtime config does not disable such events; its first number is the floor
        // index, 0 when the pool has none.
        if (!Flags.isEnabled(RemoteConfigManager.config.getRuntime().getDisable_no_fill_events()) && MaxErrorUtils.isNoFillError(error)) {
            AnalyticsTracker eventTracker = this.loader.getEventTracker();
            Integer floorIndex = AdPool.getFloorIndex(this.loader);
            int index = floorIndex != null ? floorIndex.intValue() : 0;
            String errorCode = String.valueOf(error.getCode());
            AdPool adPool = this.loader;
            AnalyticsHelper.sendEvent(eventTracker, "interstitial_no_fill", false, false, null, null, null, index, 0, 0, 0, errorCode,
                    AdPool.buildRequestJson(adPool, adId, AdPool.getCurrentFloor(adPool), AdPool.getPriorities(this.loader)), null, 5054);
        }
        // LoadError is sent for every failure, before deciding whether to retry, so listeners see
        // each failed attempt.
        this.loader.send(this.emitter, new LoadError(error));
        AdInfo adInfo = AdPool.getReadyAds(this.loader).get(adId);
        // An ad unit already in readyAds takes the reload-failure path instead, and the floor
        // index is left as it is.
        if (adInfo != null) {
            AdPool.clearLoading(this.loader);
            AdPool.handleReloadFailedStatic(this.loader, this.emitter, error, adInfo);
            return;
        }
        // More floors remain while index + 1 is below the floor count: with 3 floors, index 0 or 1
        // retries, while index 2 falls through to the final failure.
        if (AdPool.getIndex(this.loader) + 1 < this.floors.size()) {
            List floors = AdPool.getFloors(this.loader);
            // The index is advanced here only when the pool's own floor list is null or empty;
            // otherwise it is left unchanged before triggerLoadNext.
            if (floors == null || floors.size() == 0) {
                AdPool.setIndex(this.loader, AdPool.getIndex(this.loader) + 1);
            }
            AdPool.triggerLoadNext(this.loader);
            return;
        }
        // All floors failed: loading is cleared and the index reset to 0 so the next cycle starts
        // from the first floor, then interstitial_error reports the elapsed load seconds and
        // LoadFailed ends the attempt.
        AdPool.clearLoading(this.loader);
        AdPool.setIndex(this.loader, 0);
        // This cast requires the pool to be an InterstitialLoader; the same holds for markLoadEnd
        // in onAdLoaded.
        int seconds = ((InterstitialLoader) this.loader).elapsedLoadSeconds();
        AnalyticsHelper.sendEvent(this.loader.getEventTracker(), "interstitial_error", false, false, null, null, null, seconds, 0, 0, 0, error.toString(), null, null, 7102);
        this.loader.send(this.emitter, new LoadFailed(error));
    }
    
    @Override // com.applovin.mediation.MaxAdRequestListener
    public final void onAdLoaded(MaxAd ad) {
        AdPool adPool = this.loader;
        // Loading is cleared and the load end marked before the AdInfo is built, stored and
        // announced.
        adPool.loading = false;
        adPool.biddingReady = true;
        ((InterstitialLoader) adPool).markLoadEnd();
        AdInfo adInfo = this.loader.createAdInfo(ad);
        ((AdLoaderBase) this.loader.context.getInterstitialPostBiddingLoader()).loadIfNeeded(adInfo);
        this.loader.readyAds.put(ad.getAdUnitId(), adInfo);
        // If the device id tracker throws, the exception leaves this callback and the LoadedAdInfo
        // event below is not sent.
        ServiceLocator.deviceIdTracker.getValue().trackDeviceIdIfNeeded(ad);
        this.loader.send(this.emitter, new LoadedAdInfo(adInfo));
    }
}

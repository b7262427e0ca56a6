/*
 * Receives AppLovin MAX rewarded-ad callbacks for one RewardedLoader, updates that loader's state
 * and sends a matching event on the producer scope. A successful load marks the loader ready,
 * starts post-bidding and stores the ad info by ad unit id. A failed load does one of three
 * things: it reports a reload failure, moves on to the next entry of the load order, or, once the
 * order is used up, resets and sends LoadFailed. The display, hide and reward callbacks look up
 * the stored info by ad unit id and build it from the MaxAd when none is stored.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.List;

public final class RewardedAdListener implements MaxRewardedAdListener {
    public final RewardedLoader owner;
    public final ProducerScope scope;
    /**
     * Entries tried in turn; its size limits how far the loader's current index may advance before
     * a load failure becomes final.
     */
    public final List loadOrder;

    public RewardedAdListener(RewardedLoader owner, ProducerScope scope, List loadOrder) {
        this.owner = owner;
        this.scope = scope;
        this.loadOrder = loadOrder;
    }

    /**
     * Wraps the kotlinx ProducerScope through ProducerScopes.of, so both constructors fill the
     * same fields.
     */
    public RewardedAdListener(RewardedLoader owner, kotlinx.coroutines.channels.ProducerScope scope, List loadOrder) {
        this(owner, ProducerScopes.of(scope), loadOrder);
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // Clears loading, marks pre-bidding ready and ends the load timing before the ad info is
        // built and post-bidding starts.
        owner.loading = false;
        owner.preBiddingReady = true;
        owner.markLoadEnded();
        AdInfo adInfo = owner.createAdInfo(maxAd);
        ((RewardedPostBiddingLoader) owner.getPostBiddingLoader()).loadIfNeeded(adInfo);
        // Stored under the ad unit id; the display, hide and reward callbacks read this map by the
        // same key.
        owner.loadedAds.put(maxAd.getAdUnitId(), adInfo);
        // Hands the loaded ad to the device id tracker from ServiceLocator, which decides whether
        // tracking is needed.
        ServiceLocator.deviceIdTracker.getValue().trackDeviceIdIfNeeded(maxAd);
        // The result of the send is ignored.
        scope.trySend_JP2dKIU(new LoadedAdInfo(adInfo));
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        ((AndroidLogger) owner.getLogger()).warning("[AdRewardedLoader][onAdLoadFailed] adId=" + adUnitId + ", floor=" + RewardedLoader.getFloor(owner) + ", error=" + error);

        // rewarded_no_fill is sent only when the runtime config leaves no-fill events enabled and
        // the error is a no-fill; every other error skips it.
        if (!Flags.isEnabled(((ServicesHolder) owner.getComponentsHolder()).getConfig().getRuntime().getDisable_no_fill_events()) && MaxErrorUtils.isNoFillError(error)) {
            // A null floor step is reported as 0.
            Integer floorStep = RewardedLoader.getFloorStep(owner);
            AnalyticsEvents.sendEvent(
                    owner.getEventTracker(),
                    "rewarded_no_fill",
                    false,
                    false,
                    null,
                    null,
                    null,
                    floorStep != null ? floorStep.intValue() : 0,
                    0,
                    0,
                    0,
                    String.valueOf(error.getCode()),
                    RewardedLoader.buildRequestJson(owner, adUnitId, RewardedLoader.getFloor(owner), RewardedLoader.getPriorities(owner)),
                    null,
                    0x13be
            );
        }

        // LoadError goes out for every failure, before the retry decision, so each failed attempt
        // is visible even when loading continues.
        scope.trySend_JP2dKIU(new LoadError(error));

        // A stored ad for this unit means the failure belongs to a reload. That path resets
        // loading and hands off to reloadFailed instead of walking the load order.
        AdInfo adInfo = RewardedLoader.getLoadedAds(owner).get(adUnitId);
        if (adInfo != null) {
            RewardedLoader.resetLoading(owner);
            RewardedLoader.reloadFailed(owner, scope, error, adInfo);
        } else {
            // Example: with three entries and current index 1, next is 2, so another attempt runs.
            // At index 2, next is 3, which is not below 3, so the chain ends.
            int nextIndex = RewardedLoader.getCurrentIndex(owner) + 1;
            if (nextIndex < loadOrder.size()) {
                List floors = RewardedLoader.getFloors(owner);
                // The index is advanced here only when no floors list exists or it is empty. When
                // floors are present, triggerLoadNext runs without moving the index.
                if (floors == null || floors.size() == 0) {
                    int current = RewardedLoader.getCurrentIndex(owner);
                    int next = current + 1;
                    RewardedLoader.setCurrentIndex(owner, next);
                }
                RewardedLoader.triggerLoadNext(owner);
            } else {
                // The last entry has failed: loading is reset and the index rewound to 0, so the
                // next load starts again from the first entry.
                RewardedLoader.resetLoading(owner);
                RewardedLoader.setCurrentIndex(owner, 0);

                // Seconds since the load began, narrowed to int for the event.
                long loadDuration = owner.loadSecondsSinceStart();
                AnalyticsEvents.sendEvent(
                        owner.getEventTracker(),
                        "rewarded_error",
                        false,
                        false,
                        null,
                        null,
                        null,
                        (int) loadDuration,
                        0,
                        0,
                        0,
                        error.toString(),
                        null,
                        null,
                        0x1bbe
                );

                // LoadFailed goes out only on this path, after LoadError was already sent for the
                // same error.
                LoadFailed result = new LoadFailed(error);
                scope.trySend_JP2dKIU(result);
            }
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
        // Falls back to building a new AdInfo from the MaxAd when none is stored for this unit.
        AdInfo adInfo = owner.loadedAds.get(maxAd.getAdUnitId());
        DisplayFailed event = new DisplayFailed(error, adInfo == null ? owner.createAdInfo(maxAd) : adInfo);

        // Expired ads are removed after the event is built, so the event still carries the info
        // found before removal.
        owner.removeExpiredAds();
        scope.trySend_JP2dKIU(event);
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        AdInfo adInfo = owner.loadedAds.get(maxAd.getAdUnitId());
        // Carries the loader's current showReason together with the ad info.
        AdShownEvent event = new AdShownEvent(adInfo == null ? owner.createAdInfo(maxAd) : adInfo, owner.showReason);

        scope.trySend_JP2dKIU(event);
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        AdInfo adInfo = owner.loadedAds.get(maxAd.getAdUnitId());
        AdClosedEvent event = new AdClosedEvent(adInfo == null ? owner.createAdInfo(maxAd) : adInfo);

        // The stored info is dropped once the ad is hidden, so later callbacks for this unit build
        // fresh info from the MaxAd.
        owner.loadedAds.remove(maxAd.getAdUnitId());
        scope.trySend_JP2dKIU(event);
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        // Click events carry the raw MaxAd and skip the lookup.
        Clicked event = new Clicked(maxAd);
        scope.trySend_JP2dKIU(event);
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward reward) {
        AdInfo adInfo = owner.loadedAds.get(maxAd.getAdUnitId());
        UserRewarded event = new UserRewarded(adInfo == null ? owner.createAdInfo(maxAd) : adInfo);

        scope.trySend_JP2dKIU(event);
    }
}

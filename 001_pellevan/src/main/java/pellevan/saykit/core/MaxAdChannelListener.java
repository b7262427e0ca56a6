/*
 * Adapts AppLovin MAX ad callbacks into events sent on a producer channel, while reading and
 * updating the InterstitialPreBiddingLoader's current ad. Each event carries currentAd when one is
 * set, or otherwise a record that createPreBidRecord builds from the callback's MaxAd.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import kotlinx.coroutines.channels.ProducerScope;

public final class MaxAdChannelListener implements MaxAdListener {
    public final InterstitialPreBiddingLoader adState;
    public final ProducerScope channel;

    public MaxAdChannelListener(InterstitialPreBiddingLoader adState, ProducerScope channel) {
        this.adState = adState;
        this.channel = channel;
    }

    @Override
    public void onAdClicked(final MaxAd maxAd) {
        this.adState.send(this.channel, new Clicked(maxAd));
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, final MaxError error) {
        AdInfo currentAd = this.adState.currentAd;
        DisplayFailed event = new DisplayFailed(error, currentAd == null ? this.adState.createPreBidRecord(maxAd) : currentAd);

        // The state is reset before the failure event goes out.
        this.adState.resetIfNotReady();

        this.adState.send(this.channel, event);
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) {
        AdInfo currentAd = this.adState.currentAd;
        this.adState.send(this.channel, new AdShownEvent(currentAd == null ? this.adState.createPreBidRecord(maxAd) : currentAd, this.adState.showReason));
    }

    @Override
    public void onAdHidden(final MaxAd maxAd) {
        AdInfo currentAd = this.adState.currentAd;
        this.adState.send(this.channel, new AdClosedEvent(currentAd == null ? this.adState.createPreBidRecord(maxAd) : currentAd));

        // Cleared only after the closed event is built, so that event still carries the ad that
        // was hidden.
        this.adState.currentAd = null;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        AdInfo currentAd = this.adState.currentAd;
        // An existing ad means this failure is a reload failure, so onReloadFailed handles it and
        // no LoadFailed event is sent.
        if (currentAd != null) {
            this.adState.onReloadFailed(this.channel, error, currentAd);
            return;
        }

        this.adState.onAdLoadFailed(error);

        this.adState.send(this.channel, new LoadFailed(error));
    }

    @Override
    public void onAdLoaded(final MaxAd maxAd) {
        // Runs first, so the currentAd read next reflects any change it makes.
        this.adState.onAdLoaded(maxAd);

        AdInfo currentAd = this.adState.currentAd;
        this.adState.send(this.channel, new LoadedAdInfo(currentAd == null ? this.adState.createPreBidRecord(maxAd) : currentAd));
    }
}

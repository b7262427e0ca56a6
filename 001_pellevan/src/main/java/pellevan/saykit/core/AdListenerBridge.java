/*
 * Adapts AppLovin MAX interstitial callbacks into events that InterstitialPostBiddingLoader sends
 * on the given producer scope. Each event carries the loader's stored adInfo when there is one,
 * and otherwise info built from the callback's MaxAd by toAdInfo. Some callbacks first update
 * loader state before their event is sent.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import kotlinx.coroutines.channels.ProducerScope;

public final class AdListenerBridge implements MaxAdListener {
   public final InterstitialPostBiddingLoader owner;
   public final ProducerScope scope;

   public AdListenerBridge(InterstitialPostBiddingLoader owner, ProducerScope scope) {
      this.owner = owner;
      this.scope = scope;
   }

   @Override
   public final void onAdClicked(MaxAd ad) {
      Clicked event = new Clicked(ad);
      this.owner.send(this.scope, event);
   }

   @Override
   public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
      AdLoaderBase loader = this.owner;
      AdInfo info = loader.adInfo;
      DisplayFailed event = new DisplayFailed(error, info == null ? loader.toAdInfo(ad) : info);
      // The ad is cleared before the failure event is sent, so anything reacting to the event
      // already sees no ad.
      this.owner.clearAd();
      this.owner.send(this.scope, event);
   }

   @Override
   public final void onAdDisplayed(MaxAd ad) {
      AdLoaderBase loader = this.owner;
      AdInfo info = loader.adInfo;
      AdShownEvent event = new AdShownEvent(info == null ? loader.toAdInfo(ad) : info, this.owner.showReason);
      this.owner.send(this.scope, event);
   }

   @Override
   public final void onAdHidden(MaxAd ad) {
      AdLoaderBase loader = this.owner;
      AdInfo info = loader.adInfo;
      AdClosedEvent event = new AdClosedEvent(info == null ? loader.toAdInfo(ad) : info);
      this.owner.send(this.scope, event);
      // Cleared only after sending, so the close event still carries the shown ad's info while
      // later callbacks fall back to toAdInfo.
      this.owner.adInfo = null;
   }

   @Override
   public final void onAdLoadFailed(String adUnitId, MaxError error) {
      InterstitialPostBiddingLoader owner = this.owner;
      AdInfo info = owner.adInfo;
      // With adInfo present, the owner handles the failure as a reload failure and this bridge
      // sends no LoadFailed event.
      if (info != null) {
         owner.onAdReloadFailed(this.scope, error, info);
      } else {
         owner.onAdLoadFailed(error);
         LoadFailed event = new LoadFailed(error);
         this.owner.send(this.scope, event);
      }
   }

   @Override
   public final void onAdLoaded(MaxAd ad) {
      // Runs before adInfo is read, so whatever the owner stores there on load is what the event
      // carries.
      this.owner.onAdLoaded(ad);
      AdLoaderBase loader = this.owner;
      AdInfo info = loader.adInfo;
      LoadedAdInfo event = new LoadedAdInfo(info == null ? loader.toAdInfo(ad) : info);
      this.owner.send(this.scope, event);
   }
}

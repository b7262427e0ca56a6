/*
 * Turns native ad callbacks into events sent through a producer scope. Clicks become ClickedMaxAd,
 * load failures become MaxErrorWrapper, and successful loads become LoadedMaxAd.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import kotlinx.coroutines.channels.ProducerScope;

public final class NativeAdEventListener extends MaxNativeAdListener {
      public final NativeAdListener owner;
      public final ProducerScope scope;

      public NativeAdEventListener(NativeAdListener owner, ProducerScope scope) {
            this.owner = owner;
            this.scope = scope;
      }

      @Override
      public void onNativeAdClicked(MaxAd ad) {
            ClickedMaxAd clickedEvent = new ClickedMaxAd(ad);
            // offer does not suspend. It returns false when the channel cannot take the event now,
            // and that result is ignored here.
            this.scope.offer(clickedEvent);
      }

      @Override
      public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
            MaxErrorWrapper event = new MaxErrorWrapper(error);
            ProducerScope producerScope = this.scope;
            producerScope.offer(event);
      }

      @Override
      public void onNativeAdLoaded(MaxNativeAdView view, MaxAd ad) {
            // Before the loaded event is sent, the ad is passed to the shared device id tracker
            // from ServiceLocator.
            AdDeviceIdTracker tracker = ServiceLocator.deviceIdTracker.getValue();
            tracker.trackDeviceIdIfNeeded(ad);
            LoadedMaxAd loadedEvent = new LoadedMaxAd(ad);
            ProducerScope producerScope = this.scope;
            producerScope.offer(loadedEvent);
      }
}

package pellevan.saykit.core;

import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;

/**
 * Holds one loaded banner, native or web, with its view and flows. The floor data and the
 * extra-load flag are set after construction. A web banner has no native loader and no owner; its
 * view's events come through job, which destroy cancels.
 */
public final class NativeBannerAd implements AdHandle {
      public final MaxNativeAdLoader loader;
      public final MaxAd originalAd;
      public final MaxAd ad;
      public final Flow clicks;
      public final Flow revenues;
      public final View adView;
      public final AdType adType;
      public final NativeAdListener owner;
      public final AdType type;
      /**
       * floor, floorIndex and floorCoefficient stay null until setFloors is called.
       */
      public Float floor;
      public Integer floorIndex;
      public Float floorCoefficient;
      /**
       * Written only by setExtraLoad and read by isExtraLoad.
       */
      public boolean extraLoad;
      public Job job;

      public NativeBannerAd(MaxAd ad, Flow clicks, Flow revenues, AdType type, View adView, NativeAdListener owner, MaxNativeAdLoader loader) {
            // originalAd and ad take the same argument, as do adType and type. destroy and
            // toString use originalAd.
            originalAd = ad;
            adType = type;
            this.owner = owner;
            this.loader = loader;
            this.ad = ad;
            this.clicks = clicks;
            this.revenues = revenues;
            this.type = type;
            this.adView = adView;
      }

      /**
       * getFloor returns floor, getFloorIndex returns floorIndex, and getFloorCoefficient returns
       * floorCoefficient.
       */
      @Override
      public Float getFloor() {
            return floor;
      }

      @Override
      public boolean isExtraLoad() {
            return extraLoad;
      }

      @Override
      public Integer getFloorIndex() {
            return floorIndex;
      }

      @Override
      public MaxAd getAd() {
            return ad;
      }

      @Override
      public void destroy() {
            if (loader != null) {
                  ((AndroidLogger) owner.services.getLogger()).debug("[AdBannerNativeLoader][destroy]");
                  // The ad is released through the loader that produced it.
                  loader.destroy(originalAd);
            }
            if (job != null) {
                  job.cancel(null);
            }
      }

      @Override
      public Float getFloorCoefficient() {
            return floorCoefficient;
      }

      @Override
      public Flow getClicks() {
            return clicks;
      }

      @Override
      public Flow getRevenues() {
            return revenues;
      }

      @Override
      public AdType getType() {
            return type;
      }

      @Override
      public String toString() {
            // Only the ad is supplied here. The output is labelled AdBanner.
            String adStr = MaxErrorUtils.buildAdInfo(originalAd, false, false, null, null, null, null, null, null, null, null, null, null, null, 65535);
            return "AdBanner(ad=" + adStr + ", type=" + adType +
                    ", floor=" + floor + ", floorIndex=" + floorIndex + ", floorCoefficient=" + floorCoefficient +
                    ", isExtraLoad=" + extraLoad + ")";
      }
      @Override
      public void setExtraLoad(boolean extraLoad) {
            this.extraLoad = extraLoad;
      }

      @Override
      public View getView() {
            return adView;
      }

      @Override
      public void setFloors(Float floor, Integer floorIndex, Float floorCoefficient) {
            this.floor = floor;
            this.floorIndex = floorIndex;
            this.floorCoefficient = floorCoefficient;
      }
}

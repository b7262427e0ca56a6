/*
 * Computes the pixel height reserved behind the banner from the banner format's height and the
 * configured background padding.
 */
package pellevan.saykit.core;

import android.util.DisplayMetrics;

import kotlin.Lazy;

import pellevan.saykit.SayKitInitState;

public abstract class BannerSizes {
   /**
    * Set once to 0 in the static block and never changed.
    */
   public static final int stable;

   static {
      stable = 0;
   }

   public static int getBackgroundBannerSize() {
      Lazy loggerLazy = ServiceLocator.logger;
      // -1 until the start is done, since the format and the padding come from it.
      if (ServiceLocator.initializer.getValue().getInitState() != SayKitInitState.Done) {
         ((AndroidLogger) loggerLazy.getValue()).info("[PlatformManager][backgroundBannerSize] SayKit is not initialized");
         return -1;
      }
      int bannerHeightDp = MaxAds.getBannerFormat().getSize().getHeight();
      int paddingDp = BannerUtils.getBannerState().getAds_settings().getBanner_bg_padding();
      ((AndroidLogger) loggerLazy.getValue()).info("[PlatformManager][backgroundBannerSize] bannerHeightDp=" + bannerHeightDp + ", paddingDp="
            + paddingDp);
      // Negative inputs count as 0, then dp converts to px as dpi/160 with integer division.
      // Example: height 50 dp and padding 10 dp at 480 dpi give 60*480/160 = 180 px.
      int bannerHeight = Math.max(0, bannerHeightDp);
      int heightDp = Math.max(0, paddingDp) + bannerHeight;
      int heightPx = ServiceLocator.systemInfo.getValue().calculateScreen().getDpi() * heightDp / DisplayMetrics.DENSITY_DEFAULT;
      ((AndroidLogger) loggerLazy.getValue()).info("[PlatformManager][backgroundBannerSize] heightDp=" + heightDp + ", heightPx=" + heightPx);
      return heightPx;
   }
}

package pellevan.saykit.core;

import kotlin.Lazy;

import pellevan.saykit.SayKitInitState;
import pellevan.shared.platform.SystemInfo;

public abstract class BannerSizes {
   public static final int stable;

   static {
      stable = 0;
   }

   /**
    * Background height in px is (banner height + padding) dp scaled by dpi/160. For example, 50 dp
    * + 10 dp at dpi 320 gives 60 * 320 / 160 = 120 px.
    */
   public static int getBackgroundBannerSize() {
      Lazy loggerLazy = ServiceLocator.logger;
      // -1 until the start is done, since the format and the padding come from it.
      if (((SdkInitializer) ServiceLocator.initializer.getValue()).getInitState() != SayKitInitState.Done) {
         ((AndroidLogger) loggerLazy.getValue()).info("[PlatformManager][backgroundBannerSize] SayKit is not initialized");
         return -1;
      }
      MaxAds maxAds = MaxAds.INSTANCE;
      int bannerHeightDp = MaxAds.getBannerFormat().getSize().getHeight();
      int paddingDp = BannerUtils.getBannerState().getAds_settings().getBanner_bg_padding();
      Logger logger = (Logger) loggerLazy.getValue();
      String message = "[PlatformManager][backgroundBannerSize] bannerHeightDp=" + bannerHeightDp + ", paddingDp="
            + paddingDp;
      ((AndroidLogger) logger).info(message);
      // Negative inputs count as 0, so the result is never below zero.
      int bannerHeight = Math.max(0, bannerHeightDp);
      int heightDp = Math.max(0, paddingDp) + bannerHeight;
      // Integer division truncates any fractional pixel.
      int heightPx = ((SystemInfo) ServiceLocator.systemInfo.getValue()).calculateScreen().getDpi() * heightDp / 160;
      Logger logger1 = (Logger) loggerLazy.getValue();
      String message1 = "[PlatformManager][backgroundBannerSize] heightDp=" + heightDp + ", heightPx=" + heightPx;
      ((AndroidLogger) logger1).info(message1);
      return heightPx;
   }
}

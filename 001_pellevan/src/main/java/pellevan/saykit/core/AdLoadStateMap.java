/*
 * Maps each AdLoadState ordinal to a case number: AD_LOADED gives 1, FAILED_TO_LOAD gives 2, and
 * any other state keeps the default 0.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxNetworkResponseInfo;

// Ordinal lookup table used by switches over AdLoadState.
public abstract class AdLoadStateMap {
      public static final int[] $SwitchMap$com$applovin$mediation$MaxNetworkResponseInfo$AdLoadState;

      static {
            int[] ordinals = new int[MaxNetworkResponseInfo.AdLoadState.values().length];
            // Each entry has its own try, so a constant missing from the linked library leaves
            // that slot at 0 instead of failing class setup.
            try {
                  ordinals[MaxNetworkResponseInfo.AdLoadState.AD_LOADED.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                  ordinals[MaxNetworkResponseInfo.AdLoadState.FAILED_TO_LOAD.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            $SwitchMap$com$applovin$mediation$MaxNetworkResponseInfo$AdLoadState = ordinals;
      }
}

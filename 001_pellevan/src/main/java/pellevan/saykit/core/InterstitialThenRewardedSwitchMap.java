/*
 * Lookup table turning AdFormat ordinals into switch cases: Interstitial gives 1, Rewarded gives
 * 2, and every other format gives 0.
 */
package pellevan.saykit.core;

public abstract class InterstitialThenRewardedSwitchMap {
    // Maps AdFormat ordinals to switch case indices.
    public static final int[] WhenMappings;

    static {
        int[] mapping = new int[AdFormat.values().length];
        // If a constant is missing at run time, Java raises NoSuchFieldError; catching it leaves
        // that slot at 0 instead of failing class setup.
        try {
            mapping[AdFormat.Interstitial.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AdFormat.Rewarded.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        WhenMappings = mapping;
    }
}

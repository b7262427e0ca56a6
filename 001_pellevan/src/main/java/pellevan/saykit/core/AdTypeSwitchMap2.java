package pellevan.saykit.core;

public abstract class AdTypeSwitchMap2 {
    // Maps FullscreenAdType ordinals to switch case indices.
    public static final int[] WhenMappings;

    static {
        int[] iArr = new int[FullscreenAdType.values().length];
        // Ordinals not listed here stay 0. NoSuchFieldError is caught so that a missing constant
        // leaves its slot at 0.
        try {
            iArr[FullscreenAdType.Interstitial.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[FullscreenAdType.Rewarded.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        WhenMappings = iArr;
    }
}

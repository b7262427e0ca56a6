/*
 * Maps AdFormat ordinals to case numbers, putting Rewarded first as 1 and Interstitial second as
 * 2. Every other format, None included here, keeps 0.
 */
package pellevan.saykit.core;

public abstract class AdTypeSwitchMap {
    public static final int[] $SwitchMap$pellevan$saykit$core$AdFormat;

    static {
        int[] map = new int[AdFormat.values().length];
        try {
            map[AdFormat.Rewarded.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdFormat.Interstitial.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$pellevan$saykit$core$AdFormat = map;
    }
}

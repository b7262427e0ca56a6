/*
 * Builds a lookup from AdFormat ordinal to a case number used when switching on ad formats.
 * Interstitial maps to 1, Rewarded to 2 and None to 3; any other format keeps 0.
 */
package pellevan.saykit.core;

public abstract class AdTypeOrderSwitchMap {
    public static final int[] $SwitchMap$pellevan$saykit$core$AdFormat;

    static {
        int[] map = new int[AdFormat.values().length];
        // Each entry sits in its own try, so a constant missing from AdFormat at run time leaves
        // its slot at 0 and class setup still finishes.
        try {
            map[AdFormat.Interstitial.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdFormat.Rewarded.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdFormat.None.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$pellevan$saykit$core$AdFormat = map;
    }
}

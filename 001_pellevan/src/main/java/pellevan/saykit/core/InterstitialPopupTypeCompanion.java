package pellevan.saykit.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Maps the show_popup value of an ads group to its mode; unknown values are Disabled.
 */
public final class InterstitialPopupTypeCompanion {
    public InterstitialPopupTypeCompanion(DefaultConstructorMarker marker) {
    }

    public final InterstitialPopupType create(int id) {
        for (InterstitialPopupType mode : InterstitialPopupType.values()) {
            if (mode.id == id) {
                return mode;
            }
        }
        return InterstitialPopupType.Disabled;
    }
}

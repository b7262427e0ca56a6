package pellevan.saykit.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Maps the show_popup value of an ads group to its mode; unknown values are Disabled.
 */
public final class BannerModeCompanion {
    public BannerModeCompanion(DefaultConstructorMarker marker) {
    }

    public final BannerMode create(int id) {
        for (BannerMode mode : BannerMode.values()) {
            if (mode.id == id) {
                return mode;
            }
        }
        return BannerMode.Disabled;
    }
}

package pellevan.saykit.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Popup types of an interstitial place, set by its ads group's show_popup value as the {@code id}.
 */
public enum InterstitialPopupType {
    /**
     * Here the id values 0 to 4 match the declaration order.
     */
    Disabled(0),
    Custom(1),
    Splash(2),
    TimerTop(3),
    TimerBottom(4);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final InterstitialPopupTypeCompanion Companion = new InterstitialPopupTypeCompanion(null);
    final int id;

    InterstitialPopupType(int id) {
        this.id = id;
    }

    /**
     * Shared list of all modes, built once when the enum is initialized.
     */
    public static EnumEntries<InterstitialPopupType> getEntries() {
        return $ENTRIES;
    }
}

package pellevan.saykit.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Display modes of a banner advertisement, each with an integer {@code id}.
 */
public enum BannerMode {
    /**
     * Here the id values 0 to 4 match the declaration order.
     */
    Disabled(0),
    Custom(1),
    Splash(2),
    TimerTop(3),
    TimerBottom(4);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final BannerModeCompanion Companion = new BannerModeCompanion(null);
    final int id;

    BannerMode(int id) {
        this.id = id;
    }

    /**
     * Shared list of all modes, built once when the enum is initialized.
     */
    public static EnumEntries<BannerMode> getEntries() {
        return $ENTRIES;
    }
}

package pellevan.saykit.core;

import kotlin.enums.EnumEntriesKt;

/**
 * Reasons carried by a {@link ShowAction}; {@code value} is the short code of each reason.
 */
public enum NoFillReason {
    /**
     * value is the short code of each reason, for example no_fill.
     */
    RewardedNoFill("no_fill"),
    InterstitialWins("cpm"),
    LiveReplace("live");

    /**
     * Fixed at declaration.
     */
    public final String value;

    static {
        EnumEntriesKt.enumEntries(new NoFillReason[]{RewardedNoFill, InterstitialWins, LiveReplace});
    }

    NoFillReason(String value) {
        this.value = value;
    }
}

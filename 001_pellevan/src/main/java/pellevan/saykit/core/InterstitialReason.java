package pellevan.saykit.core;

import kotlin.enums.EnumEntriesKt;

/**
 * Reasons an interstitial is shown in place of a rewarded ad, carried by a {@link ShowAction};
 * {@code value} is the short code of each reason.
 */
public enum InterstitialReason {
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
        EnumEntriesKt.enumEntries(new InterstitialReason[]{RewardedNoFill, InterstitialWins, LiveReplace});
    }

    InterstitialReason(String value) {
        this.value = value;
    }
}

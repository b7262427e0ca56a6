package pellevan.saykit.core;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

/**
 * Times are Duration values held as raw longs, and ZERO means "never recorded". An impression
 * makes the next check a reset (pending) and opens a lost candidate from its time; the start of a
 * level, stage or extra is the check.
 */
public final class InterstitialLostTracker implements TimerComponents {
    public final TimerComponents delegate;
    public final InterstitialLostDependencies dependencies;
    public long lastLostStart;
    public long lastCheckTime;
    public boolean pending;
    public boolean hasLostCandidate;

    public InterstitialLostTracker(RootComponents dependencies) {
        this.delegate = dependencies;
        this.dependencies = new InterstitialLostDependencies(dependencies);
        this.lastLostStart = InterstitialLostDurations.zero();
        this.lastCheckTime = InterstitialLostDurations.zero();
    }

    @Override // pellevan.saykit.core.TimerComponents
    public final AnalyticsTracker getEventTracker() {
        return this.delegate.getEventTracker();
    }

    @Override // pellevan.saykit.core.TimerComponents
    public final ConnectivitySource getNetworkMonitor() {
        return this.delegate.getNetworkMonitor();
    }

    @Override // pellevan.saykit.core.TimerComponents
    public final Logger getLogger() {
        return this.delegate.getLogger();
    }

    @Override // pellevan.saykit.core.TimerComponents
    public final ComponentsHolder getRuntimeConfig() {
        return this.delegate.getRuntimeConfig();
    }

    @Override // pellevan.saykit.core.TimerComponents
    public final CurrentDuration getCurrentDuration() {
        return this.delegate.getCurrentDuration();
    }

    @Override // pellevan.saykit.core.TimerComponents
    public final TimeDiffer getTimeDiffer() {
        return this.delegate.getTimeDiffer();
    }

    // Reports an "interstitial_lost" event when an interstitial could have been shown but was not.
    public final void trackInterstitialLost() {
        long sinceLastCheck;
        long minInterval;
        // When the remote flag disables the check, the method returns before any state changes,
        // including pending.
        if (Flags.isEnabled(RemoteConfigManager.config.getRuntime().getDisable_interstitial_lost())) {
            return;
        }
        boolean wasPending = this.pending;
        long lostStart = this.lastLostStart;
        long previousCheckTime = this.lastCheckTime;
        boolean lostCandidate = this.hasLostCandidate;
        // Past the flag check every call clears pending and sets lastCheckTime to now, so
        // sinceLastCheck is the time since the previous such call, whether or not an event is sent.
        this.pending = false;
        this.lastCheckTime = this.delegate.getCurrentDuration().getValue();
        // A pending call only resets state and never reports.
        if (wasPending) {
            return;
        }
        boolean interstitialAvailable = false;
        // An interstitial counts as available only when ads are enabled, isPremium() is false, a
        // default ads group exists and is not capped, and an interstitial is ready.
        if (AdsManager.INSTANCE.getInitializedFlow().getValue() && !AdsManager.getAnalyticsState().isPremium()) {
            AdsGroup defaultAdsGroup = RemoteConfigManager.config.findDefaultAdsGroup();
            if (defaultAdsGroup != null && !AdsManager.INSTANCE.shouldSkipGroup(defaultAdsGroup, null, 0) && AdsManager.INSTANCE.isInterstitialReady()) {
                interstitialAvailable = true;
            }
        }
        if (!interstitialAvailable) {
            return;
        }
        // No event is sent while an ad is showing or while the network monitor reports
        // disconnected.
        if (AdsManager.isAdShowing()) {
            return;
        }
        if (!((NetworkConnectionMonitor) this.delegate.getNetworkMonitor()).connected.getValue()) {
            return;
        }
        // A zero timestamp means none was recorded, so the elapsed time counts as zero.
        if (previousCheckTime == InterstitialLostDurations.zero()) {
            sinceLastCheck = InterstitialLostDurations.zero();
        } else {
            sinceLastCheck = this.delegate.getTimeDiffer().getDiff(previousCheckTime);
        }
        // The interval comes from interstitial_lost_interval, else from the default group's
        // skip_after_interstitial, else from DEFAULT_DELAY. Configured values are floored at 20 s,
        // so 5 becomes 20 s and 45 stays 45 s.
        GameConfig config = RemoteConfigManager.config;
        Integer lostInterval = config.getRuntime().getInterstitial_lost_interval();
        if (lostInterval == null) {
            AdsGroup defaultAdsGroup = config.findDefaultAdsGroup();
            if (defaultAdsGroup == null) {
                minInterval = TimeConstants.DEFAULT_DELAY;
            } else {
                minInterval = DurationKt.toDuration(defaultAdsGroup.getSkip_after_interstitial(), DurationUnit.SECONDS);
                if (InterstitialLostDurations.compare(minInterval, TimeConstants.DEFAULT_DELAY) < 0) {
                    minInterval = TimeConstants.DEFAULT_DELAY;
                }
            }
        } else {
            minInterval = DurationKt.toDuration(lostInterval.intValue(), DurationUnit.SECONDS);
            if (InterstitialLostDurations.compare(minInterval, TimeConstants.DEFAULT_DELAY) < 0) {
                minInterval = TimeConstants.DEFAULT_DELAY;
            }
        }
        // A zero sinceLastCheck is always below the 20 s floor, so the first call after
        // construction never reports.
        if (InterstitialLostDurations.compare(sinceLastCheck, minInterval) < 0) {
            return;
        }
        // Reports only when hasLostCandidate is set.
        if (!lostCandidate) {
            return;
        }
        long sinceLost;
        if (lostStart == InterstitialLostDurations.zero()) {
            sinceLost = InterstitialLostDurations.zero();
        } else {
            sinceLost = this.delegate.getTimeDiffer().getDiff(lostStart);
        }
        // Both durations are sent as whole seconds cast to int, so 95.7 s is sent as 95.
        AnalyticsHelper.sendEvent(this.delegate.getEventTracker(), "interstitial_lost", false, false, null, null, null,
                (int) InterstitialLostDurations.inWholeSeconds(sinceLost), (int) InterstitialLostDurations.inWholeSeconds(sinceLastCheck), 0, 0, null, null, null, 7998);
    }

    // An impression: the next check only resets.
    public final boolean getWasShown() {
        return this.pending;
    }

    public final void setWasShown(boolean wasShown) {
        this.pending = wasShown;
    }

    public final boolean isShown() {
        return this.pending;
    }

    public final void setShown(boolean shown) {
        this.pending = shown;
    }

    // Tracking runs from an impression on: a later check may report the interstitial lost.
    public final boolean isTracking() {
        return this.hasLostCandidate;
    }

    public final void setTracking(boolean tracking) {
        this.hasLostCandidate = tracking;
    }

    // The impression's time, from which the lost time counts; Kotlin sets it as a Duration.
    public final Object getShownDuration() {
        return InterstitialLostDurations.box(this.lastLostStart);
    }

    public final void setShownDuration(Object shownDuration) {
        this.lastLostStart = InterstitialLostDurations.raw(shownDuration);
    }
}

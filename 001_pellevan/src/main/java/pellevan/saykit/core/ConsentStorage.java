/*
 * Holds the consent flag and consent timestamp, seeded from the AnalyticsState store when
 * constructed. grantConsent sets the flag, which updates the shared StorageState under its lock
 * and emits on its changes flow, and then stamps the current time in whole seconds. Each timestamp
 * write goes to the AnalyticsState object, then to SharedPrefsCache under SAYKIT_GDPR_TIMESTAMP,
 * then to this object's field.
 */
package pellevan.saykit.core;

import kotlin.Unit;

import pellevan.shared.platform.CurrentDuration;

public final class ConsentStorage implements ConsentStorageDependencies {
    public final ConsentStorageDependencies parent;
    public boolean consented;
    public int gdprTimestamp;

    public ConsentStorage(RootComponents parent) {
        this.parent = parent;
        // The constructor reads through getConsentStorage, which forwards to parent, so parent
        // must already return an AnalyticsState here or the cast throws.
        this.consented = ((AnalyticsState) getConsentStorage()).isConsentGranted();
        this.gdprTimestamp = ((AnalyticsState) getConsentStorage()).getGdprTimestamp();
        // fall back to a fixed default timestamp when none is stored
        if (getGdprTimestamp() == 0) {
            // A zero timestamp counts as unset, and the default goes through setGdprTimestamp, so
            // it is persisted to both stores and not only held in memory.
            setGdprTimestamp(1584621000);
        }
    }

    public final int getGdprTimestamp() {
        return gdprTimestamp;
    }

    /**
     * Whether consent is stored as given.
     */
    public final boolean isStored() {
        return consented;
    }

    /**
     * When the stored consent was given, in seconds.
     */
    public final int getTimestamp() {
        return gdprTimestamp;
    }

    public final void grantConsent() {
        AndroidLogger androidLogger = (AndroidLogger) parent.getLogger();
        androidLogger.debug("[ConsentStorage][grant]");
        setConsent(true);
        // The current duration is cut to whole seconds and narrowed to int, so a count above
        // Integer.MAX_VALUE seconds would wrap.
        setGdprTimestamp((int) Durations.inWholeSeconds(parent.getCurrentDuration().getValue()));
    }

    public final void setConsent(boolean value) {
        // Locking on the StorageState singleton keeps the flag write and its change emission
        // together, and tryEmit never suspends, so it can run inside the lock.
        synchronized (StorageState.INSTANCE) {
            StorageState.consetWasGranted = value;
            StorageState.changes.tryEmit(Unit.INSTANCE);
        }
        this.consented = value;
    }

    public final void setGdprTimestamp(int gdprTimestamp) {
        ((AnalyticsState) parent.getConsentStorage()).gdprTimestamp = gdprTimestamp;
        SharedPrefsCache.instance.putInt("SAYKIT_GDPR_TIMESTAMP", gdprTimestamp);
        this.gdprTimestamp = gdprTimestamp;
    }

    @Override
    public final Logger getLogger() {
        return parent.getLogger();
    }

    @Override
    public final AnalyticsStateStore getConsentStorage() {
        return parent.getConsentStorage();
    }

    @Override
    public final CurrentDuration getCurrentDuration() {
        return parent.getCurrentDuration();
    }
}

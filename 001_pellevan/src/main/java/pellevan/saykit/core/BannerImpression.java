package pellevan.saykit.core;

import java.util.List;

/**
 * Banner impression event under the name imp_bnr; priorities are kept as passed.
 */
public final class BannerImpression extends LiveUpdateEvent {
    public final List priorities;
    public final AdFormat format;

    public BannerImpression(List priorities, AdFormat format, LiveUpdatesAdInfo adInfo) {
        // The trailing 0 is the same base-class argument the other impression events pass.
        super("imp_bnr", adInfo, 0);
        this.priorities = priorities;
        this.format = format;
    }

    public AdFormat getFormat() {
        return this.format;
    }

    public final List getPriorities() {
        return this.priorities;
    }
}

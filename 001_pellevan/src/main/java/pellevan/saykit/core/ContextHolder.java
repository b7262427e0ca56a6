package pellevan.saykit.core;

import android.content.Context;

/**
 * Forwards Context and activity holder to the ActivityContextSource given at construction. It
 * keeps no state of its own.
 */
public final class ContextHolder implements ContextProvider {
    public final ContextProvider provider;

    public ContextHolder(ActivityContextSource activityContextSource) {
        this.provider = activityContextSource;
    }

    @Override // pellevan.saykit.core.ContextProvider
    public Context getContext() {
        return this.provider.getContext();
    }
}

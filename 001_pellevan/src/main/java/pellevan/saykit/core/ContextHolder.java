package pellevan.saykit.core;

import android.content.Context;

/**
 * Forwards Context and activity holder to the RootComponents given at construction. It
 * keeps no state of its own.
 */
public final class ContextHolder implements ContextProvider {
    public final ContextProvider provider;

    public ContextHolder(RootComponents provider) {
        this.provider = provider;
    }

    @Override // pellevan.saykit.core.ContextProvider
    public Context getContext() {
        return this.provider.getContext();
    }
}

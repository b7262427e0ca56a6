/*
 * Carries a readiness flag as a MutableStateFlow that starts at false, alongside a Context
 * forwarded from the RootComponents parent. Collectors see false until something writes the flow.
 */
package pellevan.saykit.core;

import android.content.Context;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ReadyContext implements ReadyContextDependencies {
    public final ReadyContextDependencies parent;
    public final MutableStateFlow readyFlow;

    public ReadyContext(RootComponents parent) {
        this.parent = parent;
        this.readyFlow = StateFlowKt.MutableStateFlow(false);
    }

    @Override
    public final Context getContext() {
        return parent.getContext();
    }
}

/*
 * Pairs a readiness MutableStateFlow, initially false, with logger and scope lookups forwarded to
 * the RootComponents parent. A StateFlow replays its current value, so late collectors still see
 * the latest state.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ReadyStateHolder implements ScopeProvider {
    public final ScopeProvider parent;
    public final MutableStateFlow readyFlow;

    public ReadyStateHolder(RootComponents parent) {
        this.parent = parent;
        this.readyFlow = StateFlowKt.MutableStateFlow(false);
    }

    @Override
    public final Logger getLogger() {
        return parent.getLogger();
    }

    @Override
    public final CoroutineScope getScope() {
        return parent.getScope();
    }
}

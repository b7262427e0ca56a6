/*
 * Its constructor only calls emptyFlow and discards the result.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.flow.FlowKt;

public final class EmptyFlowHolder {
    public EmptyFlowHolder() {
        FlowKt.emptyFlow();
    }
}

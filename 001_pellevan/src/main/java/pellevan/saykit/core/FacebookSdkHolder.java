package pellevan.saykit.core;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The Facebook SDK's start: whoever initializes it first sets initialized under this holder's lock.
 */
public final class FacebookSdkHolder {
    public final ContextProvider4 contextProvider;
    public final MutableStateFlow<Boolean> initialized;

    public FacebookSdkHolder(ActivityContextSource contextProvider) {
        this.contextProvider = contextProvider;
        this.initialized = StateFlowKt.MutableStateFlow(false);
    }
}

package pellevan.saykit.core;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import kotlinx.coroutines.CancellableContinuation;

/**
 * Bridges AppLovin's init callback to a suspended coroutine. The stored continuation is resumed
 * with the SDK configuration.
 */
public final class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    public final CancellableContinuation continuation;

    public AppLovinInitListener(CancellableContinuation cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        ContinuationUtils.resumeSafely(this.continuation, appLovinSdkConfiguration);
    }
}

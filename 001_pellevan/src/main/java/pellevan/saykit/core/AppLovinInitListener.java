/*
 * Connects the AppLovin SDK's initialization callback to a suspended coroutine. When the SDK
 * reports it is ready, the waiting continuation is resumed with the SDK configuration.
 */
package pellevan.saykit.core;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import kotlinx.coroutines.CancellableContinuation;

public final class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    public final CancellableContinuation continuation;

    public AppLovinInitListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        ContinuationUtils.resumeSafely(this.continuation, configuration);
    }
}

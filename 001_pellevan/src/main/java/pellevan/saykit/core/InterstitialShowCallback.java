/*
 * Relays show-time events from the SayPromo SDK to the MAX interstitial adapter listener. Each
 * callback first passes its adapter id, with the adapter, to a static call on
 * SayGamesMediationAdapter, then forwards the resulting Bundle as the listener's extra info.
 */
package pellevan.saykit.core;

import android.os.Bundle;

import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapters.SayGamesMediationAdapter;

import pellevan.saypromo.SayPromoAdShowCallback;
import pellevan.saypromo.SayPromoAdShowError;

public final class InterstitialShowCallback implements SayPromoAdShowCallback {
    public final SayGamesMediationAdapter adapter;
    public final MaxInterstitialAdapterListener listener;

    public InterstitialShowCallback(MaxInterstitialAdapterListener listener, SayGamesMediationAdapter adapter) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public final void onClick(String adapterId) {
        // A click is forwarded on its own and leaves the listener's display and hide callbacks
        // untouched.
        Bundle extraInfo = SayGamesMediationAdapter.a(adapter, adapterId);
        listener.onInterstitialAdClicked(extraInfo);
    }

    @Override
    public final void onDisplayed(String adapterId) {
        // Display is reported as soon as SayPromo signals it, with the same kind of Bundle the
        // other callbacks build.
        Bundle extraInfo = SayGamesMediationAdapter.a(adapter, adapterId);
        listener.onInterstitialAdDisplayed(extraInfo);
    }

    @Override
    public final void onError(SayPromoAdShowError error, String adapterId) {
        Bundle extraInfo = SayGamesMediationAdapter.a(adapter, adapterId);
        listener.onInterstitialAdHidden(extraInfo);
    }

    @Override
    public final void onHidden(String adapterId) {
        Bundle extraInfo = SayGamesMediationAdapter.a(adapter, adapterId);
        listener.onInterstitialAdHidden(extraInfo);
    }
}

/*
 * Translates load outcomes from the SayPromo SDK into the MAX interstitial adapter listener. An
 * error becomes a load failure, and a success becomes a loaded event.
 */
package pellevan.saykit.core;

import android.os.Bundle;

import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapters.SayGamesMediationAdapter;

import pellevan.saypromo.SayPromoAdLoadCallback;
import pellevan.saypromo.SayPromoAdLoadError;

public final class InterstitialLoadCallback implements SayPromoAdLoadCallback {
    public final SayGamesMediationAdapter adapter;
    public final MaxInterstitialAdapterListener listener;

    public InterstitialLoadCallback(MaxInterstitialAdapterListener listener, SayGamesMediationAdapter adapter) {
        this.listener = listener;
        this.adapter = adapter;
    }

    @Override
    public final void onError(SayPromoAdLoadError error) {
        listener.onInterstitialAdLoadFailed(SayGamesMediationAdapter.a(adapter, error));
    }

    @Override
    public final void onSuccess(String adapterId) {
        // Both callbacks pass their SayPromo value, together with the adapter, to the same static
        // call on SayGamesMediationAdapter, and hand its result to the listener.
        Bundle extraInfo = SayGamesMediationAdapter.a(adapter, adapterId);
        listener.onInterstitialAdLoaded(extraInfo);
    }
}

/*
 * Passes SayPromo token results straight to a MAX signal collection listener. A token becomes a
 * collected signal, and an error message becomes a collection failure, both unchanged.
 */
package pellevan.saykit.core;

import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;

import pellevan.saypromo.SayPromoTokenCallback;

public final class SignalCollectionCallback implements SayPromoTokenCallback {
    public final MaxSignalCollectionListener listener;

    public SignalCollectionCallback(MaxSignalCollectionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onError(String message) {
        listener.onSignalCollectionFailed(message);
    }

    @Override
    public final void onSuccess(String token) {
        listener.onSignalCollected(token);
    }
}

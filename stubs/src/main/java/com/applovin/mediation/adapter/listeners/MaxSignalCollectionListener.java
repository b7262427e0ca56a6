// Stand-in for AppLovin MAX's listener of a mediation adapter's bidding signal.
package com.applovin.mediation.adapter.listeners;

public interface MaxSignalCollectionListener {
    void onSignalCollected(String signal);

    void onSignalCollectionFailed(String message);
}

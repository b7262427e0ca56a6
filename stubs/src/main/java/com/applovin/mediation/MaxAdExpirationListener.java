// Stand-in for AppLovin MAX's listener of an expired ad that was loaded again.
package com.applovin.mediation;

public interface MaxAdExpirationListener {
    void onExpiredAdReloaded(MaxAd expiredAd, MaxAd newAd);
}

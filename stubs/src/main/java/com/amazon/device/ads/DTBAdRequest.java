// Stand-in for Amazon APS's bid request: a slot's bid is answered on the main looper, with a
// response once the app is registered and an AdError before.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public final class DTBAdRequest {
    private final String slotId;

    public DTBAdRequest(String slotId) {
        this.slotId = slotId;
    }

    public void loadAd(DTBAdCallback callback) {
        String appId = AdRegistration.registeredAppId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null) {
                callback.onFailure(new AdError("APS is not registered, slot " + slotId));
            } else {
                callback.onSuccess(new DTBAdResponse(appId, slotId));
            }
        });
    }
}

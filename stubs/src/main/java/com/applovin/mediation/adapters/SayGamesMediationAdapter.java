// Stand-in for the promo SDK's MAX mediation adapter: only the helpers the SDK's callbacks call.
package com.applovin.mediation.adapters;

import android.os.Bundle;

import com.applovin.mediation.adapter.MaxAdapterError;

import pellevan.saypromo.SayPromoAdLoadError;

public class SayGamesMediationAdapter {
    /** The extra info MAX gets with an event of the promo ad with this id. */
    public static Bundle a(SayGamesMediationAdapter adapter, String adId) {
        Bundle extraInfo = new Bundle();
        extraInfo.putString("creative_id", adId);
        return extraInfo;
    }

    /** The promo SDK's load error as MAX's adapter error, code and message kept. */
    public static MaxAdapterError a(SayGamesMediationAdapter adapter, SayPromoAdLoadError error) {
        return new MaxAdapterError(error.getCode(), error.getMessage());
    }
}

// Stand-in for AppLovin MAX's error that a mediation adapter reports.
package com.applovin.mediation.adapter;

import com.applovin.mediation.MaxError;

public class MaxAdapterError extends MaxError {
    public MaxAdapterError(int code, String message) {
        super(code, message, null);
    }
}

// Stand-in for Google UMP's consent information: no consent server is reached. It reports the
// status a test or run set with setConsentStatus (UNKNOWN until then, and again after reset), and
// an update always succeeds without changing it.
package com.google.android.ump;

import android.app.Activity;

public final class ConsentInformation {
    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    static final ConsentInformation INSTANCE = new ConsentInformation();

    private static volatile int status = ConsentStatus.UNKNOWN;

    private ConsentInformation() {
    }

    /** The hook that stands for the consent server's answer. */
    public static void setConsentStatus(int consentStatus) {
        status = consentStatus;
    }

    public int getConsentStatus() {
        return status;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public void reset() {
        status = ConsentStatus.UNKNOWN;
    }
}

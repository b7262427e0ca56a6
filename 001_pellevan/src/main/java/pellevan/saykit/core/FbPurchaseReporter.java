/*
 * Forwards an in-app purchase to Facebook purchase tracking when the remote runtime config allows
 * it.
 */
package pellevan.saykit.core;

public abstract class FbPurchaseReporter {
    public static final String purchaseCpmSumKey;
    public static float cpmSum;

    static {
        purchaseCpmSumKey = "SAYKIT_FB_PURCHASE_CPM_SUM";
    }

    public static void reportPurchase(float maxRevenue, String maxCurrency) {
        // The disable flag wins: when it equals 1, nothing is sent, whatever
        // fb_purchase_iap_revenue holds.
        if (RemoteConfigManager.config.getRuntime().getDisable_fb_purchase_manager() == 1) {
            return;
        }
        if (RemoteConfigManager.config.getRuntime().getFb_purchase_iap_revenue() == 1) {
            ExternalAnalytics.trackFacebookPurchase(maxRevenue, maxCurrency);
        }
    }
}

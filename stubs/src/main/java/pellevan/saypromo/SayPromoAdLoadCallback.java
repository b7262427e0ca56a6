// Stand-in for the promo SDK's callback of an ad load.
package pellevan.saypromo;

public interface SayPromoAdLoadCallback {
    void onSuccess(String adId);

    void onError(SayPromoAdLoadError error);
}

// Stand-in for the promo SDK's callback of an ad show.
package pellevan.saypromo;

public interface SayPromoAdShowCallback {
    void onClick(String adId);

    void onDisplayed(String adId);

    void onHidden(String adId);

    void onError(SayPromoAdShowError error, String adId);
}

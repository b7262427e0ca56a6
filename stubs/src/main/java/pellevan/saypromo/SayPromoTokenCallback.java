// Stand-in for the promo SDK's callback of a bidding token request.
package pellevan.saypromo;

public interface SayPromoTokenCallback {
    void onSuccess(String token);

    void onError(String message);
}

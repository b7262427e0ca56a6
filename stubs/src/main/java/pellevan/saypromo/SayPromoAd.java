// Stand-in for the promo SDK's ad: held by reference only.
package pellevan.saypromo;

public final class SayPromoAd {
}

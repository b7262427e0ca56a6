/*
 * Wraps a single SayPromoAd in a final field set at construction.
 */
package pellevan.saykit.core;

import pellevan.saypromo.SayPromoAd;

public final class PromoAdHolder {
   public final SayPromoAd promoAd;

   public PromoAdHolder(SayPromoAd promoAd) {
      this.promoAd = promoAd;
   }
}

package pellevan.saykit.core

import pellevan.saykit.SayKitInAppProductCallback

/**
 * The in-app purchase check against the purchase server, and the in-app offer event.
 */
internal interface PurchaseChecker {
    suspend fun checkInAppProduct(json: String?, callback: SayKitInAppProductCallback?)

    suspend fun trackInAppOffer(place: String?, extra: String?)
}

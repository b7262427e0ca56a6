package pellevan.saykit.core

import pellevan.saykit.SayKit
import pellevan.saykit.SayKitInAppProductCallback
import pellevan.shared.util.trimOrNullIfBlank

internal class InAppProductCheckLambda(
    private val productId: String?,
    private val callback: SayKitInAppProductCallback,
) {
    suspend operator fun invoke() {
        // The product id may be null. It is trimmed before the check.
        return SayKit.purchaseChecker.check(productId.trimOrNullIfBlank, callback)
    }
}

/*
 * Passes a product ID, trimmed and set to null when blank, along with an optional callback to the
 * shared purchase checker.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKitInAppProductCallback
import pellevan.shared.util.trimOrNullIfBlank

internal class InAppProductCheckLambda(
    private val productId: String?,
    private val callback: SayKitInAppProductCallback?,
) {
    suspend operator fun invoke() {
        return ServiceLocator.purchaseChecker.value.check(productId.trimOrNullIfBlank, callback)
    }
}

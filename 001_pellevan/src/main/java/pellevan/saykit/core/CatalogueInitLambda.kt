package pellevan.saykit.core

import okhttp3.HttpUrl

import pellevan.shared.platform.CatalogueManager
import pellevan.shared.util.asString

internal class CatalogueInitLambda(
    private val owner: SayCatalogueManager,
    private val url: HttpUrl,
    private val isDebug: Boolean
) {

    suspend operator fun invoke() {
        // Passes the callback registry's context and the URL as a string.
        CatalogueManager.init(
            owner.callbackRegistry.context,
            url.asString,
            isDebug
        )
    }
}

package pellevan.saykit.core

import okhttp3.HttpUrl

/**
 * Opens Google Play's subscriptions page for a product of this app in the Play app or a browser,
 * through the URL opener (ExternalBrowser on the main thread).
 */
internal class GooglePlaySubscriptions(private val deps: RootComponents) {
    suspend fun openSubscriptionCenter(productId: String?) {
        val url = HttpUrl.Builder()
            .scheme("https")
            .host("play.google.com")
            .addPathSegments("store/account/subscriptions")
            // Without a product id the page lists all subscriptions.
            .apply { productId?.let { addQueryParameter("sku", it) } }
            .addQueryParameter("package", deps.context.packageName)
            .build()
            .toString()
        (deps.urlOpener as DefaultUrlOpener).openUrl(url)
    }
}

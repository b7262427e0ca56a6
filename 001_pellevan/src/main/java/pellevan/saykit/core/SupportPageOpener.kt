package pellevan.saykit.core

class SupportPageOpener(rootComponents: RootComponents) : SupportPageOpenerDependencies by rootComponents, BridgeHandle {

    suspend fun openSupportPage(requestId: String, extra: String?) = with(this) {
        logger.debug("[SupportPage][open] requestId=$requestId, extra=$extra")
        // Builds the JSON, signs it, wraps it into a URL, tracks the URL as a support_page event,
        // then passes it to httpClient.send.
        (placements as SupportPageJsonFactory).createSupportPageJson(requestId, extra)
            .let { (network as JwtSigner).sign2(it) }
            .let { (adsConfig as SupportPageUrlFactory).createSupportPageUrl(it) }
            .also { eventTracker.sendEvent("support_page", extra = it) }
            .let { (httpClient as DefaultHttpClient).send(it) }
    }
}

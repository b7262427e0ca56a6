package pellevan.saykit.core

class SupportPageOpener(rootComponents: RootComponents) : SupportPageOpenerDependencies by rootComponents, SupportPageLauncher {

    suspend fun openSupportPage(requestId: String, extra: String?) = with(this) {
        logger.debug("[SupportPage][open] requestId=$requestId, extra=$extra")
        // Builds the JSON, signs it, wraps it into a URL, tracks the URL as a support_page event,
        // then passes it to urlOpener.openUrl.
        (supportPageJsonFactory as SupportPageJsonFactory).createSupportPageJson(requestId, extra)
            .let { (jwtSigner as JwtSigner).sign2(it) }
            .let { (supportPageUrlFactory as SupportPageUrlFactory).createSupportPageUrl(it) }
            .also { eventTracker.sendEvent("support_page", extra = it) }
            .let { (urlOpener as DefaultUrlOpener).openUrl(it) }
    }
}

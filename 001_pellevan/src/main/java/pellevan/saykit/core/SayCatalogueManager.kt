/*
 * Connects the shared CatalogueManager to SayKit's services: its events go to analytics and its
 * shown notifications go to the caller's callback. Every getter forwards to the RootComponents
 * given at construction. init chooses a cached or uncached catalogue URL from runtime config and
 * starts the catalogue on main. show registers the shown callback before awaiting an activity, and
 * trackOffer sends a blocking request on IO.
 */
package pellevan.saykit.core

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.Request
import pellevan.saykit.SayKitSayCatalogShownCallback
import pellevan.saykit.util.NetworkError
import pellevan.shared.platform.CatalogueManager

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
internal class SayCatalogueManager(
    delegate: RootComponents,
) : CatalogueService, SayCatalogueManagerDependencies {
    private val delegate: SayCatalogueManagerDependencies = delegate

    override fun getLogger(): Logger = delegate.logger
    override fun getScope(): CoroutineScope = delegate.scope
    override fun getEventTracker(): AnalyticsTracker = delegate.eventTracker
    override fun getRuntimeConfig(): ComponentsHolder = delegate.runtimeConfig
    override fun getCrashReporter(): CrashlyticsWrapper = delegate.crashReporter
    override fun getCoroutineContexts(): CoroutineDispatchers = delegate.coroutineContexts
    override fun getCallbackRegistry(): CallbackRegistry = delegate.callbackRegistry
    override fun getJsonPostClient(): JsonPostClient = delegate.jsonPostClient
    override fun getCatalogueUrlFactory(): CatalogueUrlFactory = delegate.catalogueUrlFactory

    /**
     * Registered through the CallbackRegistry type itself at construction, so it is in place
     * before init or show runs.
     */
    init {
        // Catalogue events are forwarded to analytics.
        CallbackRegistry.registerEventCallback(
            CatalogueManager.EventCallback { eventName, eventParams ->
                logEvent(eventName, eventParams)
            }
        )
    }

    fun notifyCatalogueShown(placement: String, callback: SayKitSayCatalogShownCallback?) {
        val message = "[SayCatalogueManager][callSayCatalogShownCallback] placement=$placement"
        (logger as AndroidLogger).debug(message)
        // A null callback means only the log line is written; otherwise the callback runs in a new
        // coroutine on the manager's scope.
        if (callback == null) return
        scope.launch {
            callback.callback(placement)
        }
    }

    suspend fun init() {
        val disableCacheLocal =
            (runtimeConfig as ServicesHolder).config.runtime.disable_say_catalogue_cache
        // Only the value 1 disables the cache; any other value keeps it, e.g. 2 gives disableCache
        // false.
        val disableCache = disableCacheLocal == 1
        eventTracker.sendEvent(
            "sk_catalogue_cache",
            param1 = disableCacheLocal,
        )
        val urlWithCache = catalogueUrlFactory.buildCatalogueUrl(disableCache)
        (logger as AndroidLogger).debug(
            "[SayCatalogueManager][init] url=$urlWithCache"
        )
        // The catalogue starts on main with the same URL and flag that were logged and sent above.
        withContext(coroutineContexts.mainDispatcher) {
            CatalogueInitLambda(this@SayCatalogueManager, urlWithCache, disableCache).invoke()
        }
    }

    fun sendRequest(url: HttpUrl) {
        (logger as AndroidLogger).debug("[SayCatalogueManager][sendRequest] url=$url")
        try {
            // Builds a one-off client copy with a 5-second total call timeout. execute blocks, so
            // callers must stay off main, as trackOffer does by using ioDispatcher. The response
            // is closed unread.
            ServiceLocator.okHttpClient.value.newBuilder().callTimeout(5, TimeUnit.SECONDS).build()
                .newCall(Request.Builder().url(url).build()).execute()
                .close()
        } catch (e: Throwable) {
            (logger as AndroidLogger).exception("[SayCatalogueManager][sendRequest] url=$url", e)
            eventTracker.sendEvent(
                "sk_exception",
                extra = "[SayCatalogueManager][sendRequest] url=$url",
                extra2 = e.message,
            )
            // Every failure is logged and sent as sk_exception, but only a NetworkError is also
            // reported as a crash.
            if (e is NetworkError) crashReporter.recordException(e)
        }
    }

    suspend fun show(placement: String, params: String, callback: SayKitSayCatalogShownCallback?) {
        (logger as AndroidLogger).debug("[SayCatalogueManager][show] placement=$placement, params=$params")
        // The shown callback is registered before awaiting the activity, so it is in place when
        // CatalogueManager.show runs.
        CallbackRegistry.registerShownCallback(
            CatalogueManager.ShownCallback {
                notifyCatalogueShown(callback, it)
            }
        )
        val activity = ServiceLocator.activityTracker.value.awaitActivity()
        withContext(coroutineContexts.mainDispatcher) {
            CatalogueManager.show(activity, placement, params)
        }
    }

    suspend fun trackOffer(source: String) {
        (logger as AndroidLogger).debug("[SayCatalogueManager][trackOffer] source=$source")
        val url = catalogueUrlFactory.buildTrackUrl(source)
        withContext(coroutineContexts.ioDispatcher) {
            sendRequest(url)
        }
    }

    private fun logEvent(eventName: String, eventParams: String) {
        eventTracker.sendEvent(
            eventName,
            extra = eventParams,
        )
    }

    /**
     * Swaps the argument order to match the public overload, for use by the shown callback above.
     */
    private fun notifyCatalogueShown(callback: SayKitSayCatalogShownCallback?, placement: String) {
        notifyCatalogueShown(placement, callback)
    }
}

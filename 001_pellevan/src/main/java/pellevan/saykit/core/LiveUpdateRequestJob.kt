package pellevan.saykit.core

import kotlinx.coroutines.sync.withLock

internal suspend fun LiveUpdatesInteractor.requestLiveUpdate(event: AdEvent2) {
    // The whole request, including the follow-up fetchLiveUpdates, runs under lockMutex, so
    // concurrent requests run one at a time.
    lockMutex.withLock {
        // When disabled, nothing is sent and no RequestResult is emitted.
        if (!isEnabled) {
            return
        }
        logger.debug("[LiveUpdates][Interactor][request] kind=${event.kind} adInfo=${event.adInfo}")
        val preload = when (event) {
            is RewardedLoadEvent -> event.response
            is InterstitialLoad -> event.preload
            else -> false
        }
        val format = when (event) {
            is BannerImpression -> event.format
            is IapImpression -> event.format
            is TimerEvent -> event.format
            else -> null
        }
        val placements = when (event) {
            is BannerImpression -> event.placements
            else -> null
        }
        val placementId = when (event) {
            is InterstitialImpression -> event.placementId
            else -> null
        }
        val adsGroup = clock.currentSettings().findDefaultAdsGroup()
        val results = network.loadResponse(
            FetchResult(
                event.kind,
                event.adInfo,
                preload,
                format?.asText(),
                adsGroup?.timers,
                placements,
                placementId,
            )
        )
        // A null response emits a failed result and applies nothing.
        if (results == null) {
            events.emit(RequestResult(kind = event.kind, successful = false))
            return
        }
        emitBannerFloor(results.bannerFloor)
        emitBannerConfig(results.banner)
        trackEvents(results.events)
        applyConfigUpdate(results.debugSettings)
        // Success is reported only after every part of the response has been applied.
        events.emit(RequestResult(kind = event.kind, successful = true))
        fetchLiveUpdates()
    }
}

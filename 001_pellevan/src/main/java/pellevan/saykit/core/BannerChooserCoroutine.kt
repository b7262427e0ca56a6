package pellevan.saykit.core

import android.view.View
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

/**
 * Banner choosing and refresh loop of the banner manager.
 */
internal object BannerChooserCoroutine {

    /**
     * Waits for both loaders, then keeps choosing and emitting banners.
     */
    suspend fun runRefreshLoop(channel: ProducerScope<View>, manager: AdBannerManager) {
        // Both loaders are awaited before the first choice; passing null means there is no earlier
        // monitor job to start.
        manager.nativeLoader.loadIfNeeded(null, null)
        manager.webLoader.loadIfNeeded(null, null)
        loadAndEmit(channel, manager, null)
    }

    /**
     * Picks the highest-revenue banner of the native and web loaders, reloads the
     * loader it came from, waits for the other loader and returns the banner with
     * its refresh timeout. Returns null if neither loader has a banner.
     */
    suspend fun chooseAndLoad(manager: AdBannerManager): Pair<AdHandle, Duration>? {
        val nativeLoader = manager.nativeLoader
        val webLoader = manager.webLoader
        if (!nativeLoader.hasAnyBanner() && !webLoader.hasAnyBanner()) {
            manager.logger.debug("[AdBannerManager][chooseAndLoad] No loaded banners")
            return null
        }

        val candidates = listOfNotNull(
            nativeLoader.baseBanner, nativeLoader.biddingBanner, webLoader.baseBanner, webLoader.biddingBanner,
        )

        // Ties keep the earliest candidate, so native beats web and base beats bidding at equal
        // revenue.
        val chosen = candidates.maxByOrNull { it.ad.revenue.toDouble() } ?: return null

        manager.logger.debug(
            "[AdBannerManager][chooseAndLoad] " +
                "type=${chosen.type}, network=${chosen.ad.networkName}, " +
                "revenue=${chosen.ad.revenue}",
        )

        manager.emitRevenueComparison(candidates, chosen)

        val floorPrice = manager.calculateFloorPrice(candidates)
        val revenueThreshold = manager.getFloorCoefficient()

        // Only the chosen banner's own loader reloads; the other loader is just awaited.
        if (chosen.type.isNative) {
            chosen.setExtraLoad(nativeLoader.hasBothBanners())
            nativeLoader.clearLoadedBanner(chosen.ad.adUnitId)
            nativeLoader.loadIfNeeded(floorPrice, revenueThreshold)
            webLoader.loadIfNeeded(null, null)
        } else {
            chosen.setExtraLoad(webLoader.hasBothBanners())
            webLoader.clearLoadedBanner(chosen.ad.adUnitId)
            webLoader.loadIfNeeded(floorPrice, revenueThreshold)
            nativeLoader.loadIfNeeded(null, null)
        }

        // candidates was built before the chosen slot was cleared, so the timeout is still picked
        // with the chosen banner among them.
        val refreshTimeout = manager.selectRefreshTimeout(candidates, chosen)
        return chosen to refreshTimeout
    }

    /**
     * Chooses a banner, emits its view and impression, starts its forwarding jobs,
     * waits for the refresh timer or the visibility flow and then continues with the
     * next banner.
     * Tail-recursive, so a long session's refreshes run as a loop and keep no earlier banner's
     * frame.
     */
    tailrec suspend fun loadAndEmit(channel: ProducerScope<View>, manager: AdBannerManager, scopeJob: Job?) {
        val (ad, refreshTimeout) = awaitChosenBanner(channel, manager)

        // 1. Forward the chosen banner's clicks and revenues before its view can be seen, so its
        // revenue is not missed; its monitor job starts together with the next banner.
        val forwardClicksJob = channel.launch { manager.forwardClicks(ad) }
        val forwardRevenuesJob = channel.launch { manager.forwardRevenues(ad) }

        // 2. Start the previous banner's monitor job and emit this banner's view downstream.
        scopeJob?.start()
        channel.send(ad.view)

        // 3. Record the revenue (last 10 kept) and emit the impression.
        val revenue = ad.ad.revenue
        // Drops the oldest value first, so a list already holding 10 still holds 10 after the add.
        if (manager.revenues.size == 10) {
            manager.revenues.removeAt(0)
        }
        manager.revenues.add(revenue.toFloat())
        manager.events.emit(
            BannerImpressionEvent(
                refreshTimeout, ad.ad, ad.type, manager.revenues.toList(),
                ad.isExtraLoad, ad.floor, ad.floorIndex, ad.floorCoefficient,
            ),
        )

        // Lazy: the next loadAndEmit call starts it only after the next banner's view is sent, so
        // monitoring of this banner begins once it has been replaced.
        val monitorJob = channel.launch(start = CoroutineStart.LAZY) { manager.monitor(forwardClicksJob, forwardRevenuesJob, ad) }

        // 4. Race the refresh timer against the visibility flow — whichever emits first wins.
        merge(
            flow { manager.runTimer(refreshTimeout); emit(Unit) },
            flow { manager.collectVisible(); emit(Unit) },
        ).first()

        // 5. Continue with the next banner, handing over this banner's monitor job.
        loadAndEmit(channel, manager, monitorJob)
    }

    /**
     * Lets both loaders load, then tries to choose a banner; retries every second
     * until one is chosen.
     */
    suspend fun awaitChosenBanner(channel: ProducerScope<View>, manager: AdBannerManager): Pair<AdHandle, Duration> {
        while (true) {
            val nativeJob = channel.async { manager.awaitNativeIdle() }
            val webJob = channel.async { manager.awaitWebIdle() }
            // Both loads run at the same time; if either fails, awaitAll rethrows that failure and
            // no banner is chosen.
            awaitAll(nativeJob, webJob)

            val next = chooseAndLoad(manager)
            if (next != null) {
                return next
            }
            // There is nothing to choose yet, so wait a second and run both loads again.
            delay(1.seconds)
        }
    }
}

/*
 * Turns each ad event into a request to the live-updates repository and sends the answer out as
 * typed events on the events flow: floors, ad settings, post-bidding parameters, the ping timer
 * and a success flag for each request. Server commands run once each and are tracked by hash. The
 * hashes and the timer are written back after each successful answer, and start reads them again.
 * One mutex serializes start and every request, so the enabled flag, timer, hashes and
 * adGroupTimers change only while it is held.
 */
package pellevan.saykit.core

import android.os.Bundle
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

internal class LiveUpdatesInteractor(
    context: RootComponents
) : LiveUpdatesClient, LiveUpdatesInteractorDependencies by context {

    /**
     * The last four-entry timer list the server sent that passed validation. It is null until one
     * passes, and it is reported as the previous value in sk_server_ads_group.
     */
    private var adGroupTimers: List<Int>? = null
    /**
     * This flow has no replay or buffer. emit suspends until every current collector takes the
     * value, and the value is dropped when no one is collecting, so events sent before anyone
     * subscribes are lost. Emits happen under the lock, so a slow collector also delays the next
     * request.
     */
    val events = MutableSharedFlow<Any>()
    private val lock = Mutex()

    /**
     * Defaults stay in effect until handleConfig or loadTimerAndHashes replaces them.
     */
    private var enabled: Boolean = true
    /**
     * Kept in memory as a Duration. It is stored and read back in milliseconds, while the server
     * sends it in seconds.
     */
    private var timer: Duration = 15.seconds
    /**
     * Hashes of commands that have already run. trackEvents skips any command whose hash is in
     * this list.
     */
    private var hashes: List<String> = emptyList()

    init {
        (logger as AndroidLogger).debug("[LiveUpdates][Interactor] enabled=$enabled, timer=$timer, hashes=$hashes")
    }

    /**
     * Reads the stored timer and command hashes, then emits the timer, so the timer pings start.
     */
    suspend fun start() {
        lock.withLock {
            // Loading first means the emitted timer is the stored value, when one was saved,
            // rather than the 15-second default.
            loadTimerAndHashes()
            emitTimer()
        }
    }

    /**
     * Sends the ping of one ad event and applies its answer.
     */
    suspend fun requestLiveUpdate(event: LiveUpdateEvent) {
        // The whole request, including the follow-up saveTimerAndHashes, runs under lock, so
        // concurrent requests run one at a time.
        lock.withLock {
            // Once a config sets enabled to false, no later request reaches handleConfig, so it
            // stays off for this instance and no RequestResult is sent. A new instance starts
            // enabled, because enabled is not stored.
            if (!enabled) {
                return
            }
            (logger as AndroidLogger).debug("[LiveUpdates][Interactor][request] kind=${event.name} adInfo=${event.adInfo}")
            // Only rewarded and interstitial loads carry a reload flag. Every other kind sends
            // false.
            val reload = when (event) {
                is RewardedLoadEvent -> event.reload
                is InterstitialLoad -> event.reload
                else -> false
            }
            val format = when (event) {
                is BannerImpression -> event.format
                is IapImpression -> event.format
                is TimerEvent -> event.format
                else -> null
            }
            // Each priority must be a Number, and it is narrowed to Float for the request.
            val priorities = when (event) {
                is BannerImpression -> event.priorities?.map { (it as Number).toFloat() }
                else -> null
            }
            val replaceReason = when (event) {
                is InterstitialImpression -> event.replaceReason
                else -> null
            }
            // The default ads group's timers go with the request. If there is no such group, null
            // is sent.
            val adsGroup = RemoteConfigManager.config.findDefaultAdsGroup()
            val results = (liveUpdateApi as LiveUpdatesRepository).loadResponse(
                FetchResult(
                    event.name,
                    event.adInfo,
                    reload,
                    format?.asText(),
                    adsGroup?.timers,
                    priorities,
                    replaceReason,
                )
            )
            // A null answer reports failure and skips both the handlers and the save, so the
            // stored hashes and timer stay as they were.
            if (results == null) {
                events.emit(RequestResult(event.name, false))
                return
            }
            // Commands are hashed and the config timer is applied before the save at the end, so
            // both reach storage. RequestResult goes out only after all update events.
            emitFloors(results.floors)
            emitAdConfig(results.banner)
            trackEvents(results.events)
            handleConfig(results.config)
            events.emit(RequestResult(event.name, true))
            saveTimerAndHashes()
        }
    }

    /**
     * Each handler checks the config for null on its own. The native coefficient event is still
     * sent for a null config and carries null.
     */
    private suspend fun emitAdConfig(config: UpdateResponse.AdConfig?) {
        handleAdConfigGroups(config)
        emitInterstitialReward(config)
        emitBannerFloor(config)
        config?.let {
            val timesValue = it.times
            val frequencyValue = it.frequency
            val coefficientValue = it.coefficient
            val tryPostBiddingValue = it.tryPostBidding

            // PostBiddingParams goes out only when at least one of the four values is present.
            if (timesValue != null || frequencyValue != null || coefficientValue != null || tryPostBiddingValue != null) {
                events.emit(PostBiddingParams(timesValue, frequencyValue, coefficientValue, tryPostBiddingValue))
            }
        }
        events.emit(NativeCoefficientEvent(config?.nativeCoefficient))
    }

    private suspend fun emitFloors(floors: UpdateResponse.Floors?) {
        floors ?: return
        events.emit(
            FloorsUpdatedEvent(
                floors.interstitialFloors, floors.interstitialPriorities, floors.rewardedFloors,
                floors.rewardedPriorities, floors.bannerFloors, floors.nativeFloors
            )
        )
    }

    private suspend fun emitTimer() {
        // A disabled interactor or a timer that is not positive emits 0 ms. The 15-second default
        // emits 15000.
        val updatedTimer = timer.takeIf { enabled && it > Duration.ZERO } ?: Duration.ZERO
        events.emit(Timer(updatedTimer.inWholeMilliseconds))
    }

    private suspend fun saveTimerAndHashes() {
        // Only the timer and the command hashes are stored. Neither enabled nor adGroupTimers is
        // written.
        val body = RemoteConfig.ConfigSection(timer = SessionTimeout(timer.inWholeMilliseconds))
        val data = RemoteConfig(body, hashes)
        (liveUpdateApi as LiveUpdatesRepository).writeData(data)
    }

    private suspend fun loadTimerAndHashes() {
        (liveUpdateApi as LiveUpdatesRepository).readData()?.run {
            hashes = commandHashes
            timer = config.timer.millis.milliseconds
        }
    }

    private suspend fun handleConfig(config: UpdateResponse.Config?) {
        config ?: return

        // Only the value 1 enables. Zero or any other number disables.
        enabled = config.enabled == 1
        // The server sends seconds, so 30 becomes 30.seconds and is emitted below as 30000 ms.
        timer = config.timer.seconds

        (logger as AndroidLogger).debug("[LiveUpdates][Interactor][config] enabled=$enabled, timer=$timer")

        val currentTimer = if (enabled && timer > Duration.ZERO) {
            timer
        } else {
            Duration.ZERO
        }
        events.emit(Timer(currentTimer.inWholeMilliseconds))
    }

    private suspend fun emitInterstitialReward(config: UpdateResponse.AdConfig?) {
        val interstitialRewardReplaceValue = config?.interstitialRewardReplace ?: return
        // Only 0 and 1 are accepted. A value such as 2 is logged as an error, and no event is
        // sent.
        if (interstitialRewardReplaceValue !in 0..1) {
            val errorMessage =
                "[LiveUpdates][Interactor][adConfig] Invalid value interstitial_reward_replace=${interstitialRewardReplaceValue}"
            (logger as AndroidLogger).error(errorMessage)
            analytics.sendEvent("sk_exception", extra = errorMessage)
            return
        }
        val interstitialRewardReplace = interstitialRewardReplaceValue == 1
        events.emit(InterstitialRewardReplace(interstitialRewardReplace))
    }

    private suspend fun handleAdConfigGroups(config: UpdateResponse.AdConfig?) {
        config ?: return
        // The local adGroupTimers shadows the field until it is assigned below.
        val adGroupTimers = config.adGroupTimers ?: return
        // Either every entry is -1 or every entry is non-negative
        val validTimers = adGroupTimers.size == 4 && (adGroupTimers.all { it == -1 } || adGroupTimers.all { it >= 0 })

        // [30, 60, 0, 90] and [-1, -1, -1, -1] pass, while [-1, 30, 60, 90] or any list of three
        // fails. A failure keeps the previous adGroupTimers and emits no ConfigUpdatedEvent.
        if (!validTimers) {
            val errorMessage =
                "[LiveUpdates][Interactor][adConfig] timers=${adGroupTimers.joinToString(",")}"
            (logger as AndroidLogger).warning(errorMessage)
            analytics.sendEvent("sk_warning", extra = errorMessage)
            return
        }

        // Sends the new list next to the previous one, which is null the first time.
        analytics.sendEvent(
            "sk_server_ads_group",
            extra = adGroupTimers.joinToString(","),
            extra2 = this.adGroupTimers?.joinToString(",")
        )
        this.adGroupTimers = adGroupTimers

        // The skip settings are emitted only when the timer list was accepted.
        events.emit(
            ConfigUpdatedEvent(
                config.skipAfterFirstAppStart, config.skipAfterStart, config.skipAfterInterstitial, config.skipAfterRewarded
            )
        )
    }

    private suspend fun emitBannerFloor(config: UpdateResponse.AdConfig?) {
        val bannerFloor = config?.bannerCoefficient ?: return
        // A coefficient of zero or below is rejected with a warning. Only positive values are
        // emitted.
        if (bannerFloor <= 0f) {
            val errorMessage = "[LiveUpdates][Interactor][adConfig] banner_floor_coef=${bannerFloor}"
            (logger as AndroidLogger).warning(errorMessage)
            analytics.sendEvent("sk_warning", extra = errorMessage)
            return
        }
        events.emit(BannerFloorCoefficient(bannerFloor))
    }

    /**
     * Float, Int and String values keep their type. Any other value, such as a Double, is put
     * under its key as a null string.
     */
    private fun buildBundle(params: Map<String, Any>): Bundle = Bundle().apply {
        params.forEach {
            when (val value = it.value) {
                is Float -> putFloat(it.key, value)
                is Int -> putInt(it.key, value)
                is String -> putString(it.key, value)
                else -> putString(it.key, null)
            }
        }
    }

    private fun logFirebaseEvent(commandAnalytics: CommandAnalytics, eventName: String, params: Map<String, Any>) {
        commandAnalytics.firebase.analytics.logEvent(eventName, buildBundle(params))
    }

    /**
     * Runs each server command at most once. Its hash is added after handling for every type,
     * including unknown types and commands skipped for an empty event name. Because the hashes are
     * saved, this holds across restarts.
     */
    private fun trackEvents(commands: List<UpdateResponse.Command>) {
        commands.forEach { command ->
            if (command.hash !in hashes) {
                val commandAnalytics = commandAnalytics as CommandAnalytics

                commandAnalytics.logCommand(command)
                when (command.type) {
                    "meta_purchase" -> {
                        when {
                            // A positive floatValue wins over intValue. With floatValue 1.5 and
                            // intValue 2, 1.5 is tracked. When neither is positive, no purchase is
                            // tracked.
                            command.floatValue > 0f -> commandAnalytics.trackPurchase(command.floatValue.toDouble())
                            command.intValue > 0 ->
                                commandAnalytics.trackPurchase(command.intValue.toDouble())
                        }
                    }

                    else -> if (command.eventName.isNotEmpty()) {
                        // Every type below needs a non-empty event name. Without one, nothing is
                        // logged beyond logCommand.
                        when (command.type) {
                            "fire_event" ->
                                when {
                                    // The event carries a single "value" param. When neither value
                                    // is positive, it is logged without params.
                                    command.floatValue > 0f -> logFirebaseEvent(
                                        commandAnalytics, command.eventName, mapOf("value" to command.floatValue)
                                    )

                                    command.intValue > 0 -> logFirebaseEvent(
                                        commandAnalytics, command.eventName, mapOf("value" to command.intValue)
                                    )

                                    else -> commandAnalytics.firebase.analytics
                                        .logEvent(command.eventName, null)
                                }

                            "fire_event_usd" ->
                                when {
                                    // Chooses the value the same way as fire_event, and adds
                                    // "currency" set to "USD" beside it.
                                    command.floatValue > 0f -> logFirebaseEvent(
                                        commandAnalytics, command.eventName,
                                        mapOf("value" to command.floatValue, "currency" to "USD")
                                    )

                                    command.intValue > 0 -> logFirebaseEvent(
                                        commandAnalytics, command.eventName,
                                        mapOf("value" to command.intValue, "currency" to "USD")
                                    )

                                    else -> commandAnalytics.firebase.analytics
                                        .logEvent(command.eventName, null)
                                }

                            "meta_event" ->
                                when {
                                    // The value is passed as a Double with no extra params.
                                    // Without a positive value, only the event name is logged.
                                    command.floatValue > 0f -> commandAnalytics.facebookLogger
                                        .logValueEvent(command.eventName, command.floatValue.toDouble(), null)

                                    command.intValue > 0 -> commandAnalytics.facebookLogger.logValueEvent(
                                        command.eventName, command.intValue.toDouble(), null
                                    )

                                    else -> commandAnalytics.facebookLogger
                                        .logEventWithBundle(null, command.eventName)
                                }

                            "meta_event_usd" ->
                                when {
                                    // The USD variant passes the value through trackEvent. Without
                                    // a positive value, it logs a plain named event instead.
                                    command.floatValue > 0f -> commandAnalytics.trackEvent(
                                        command.eventName, command.floatValue.toDouble()
                                    )

                                    command.intValue > 0 -> commandAnalytics.trackEvent(
                                        command.eventName, command.intValue.toDouble()
                                    )

                                    else -> commandAnalytics.facebookLogger
                                        .logEventWithBundle(null, command.eventName)
                                }

                            else -> Unit
                        }
                    }
                }
                hashes = hashes.plus(command.hash)
            }
        }
    }
}

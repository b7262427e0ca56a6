package pellevan.saykit.core

internal class CacheKeyBuilder(
    private val delegate: RootDependencies
) : CacheKeyBuilderDependencies by delegate {

    /**
     * Fields are joined with ';' in a fixed order; floor and cpmIndex are appended only when
     * non-null.
     */
    fun buildKey(adUnitId: String, floor: Float?, cpmIndex: Int?): String {
        val parts = listOf(
            adUnitId,
            playerState.analyticsLevel.toString(),
            appVersionProvider.currentVersionName,
            (playTime as PlayingTimeTracker).playingTime.inWholeSeconds.toString(),
            deviceInfo.refreshSessionId(),
            playerState.softCurrency.toString(),
            playerState.hardCurrency.toString(),
        ) + listOfNotNull(
            floor?.toString(),
            cpmIndex?.toString(),
        )
        return parts.joinToString(separator = ";")
    }
}

// The player's storage and play time, as the key reads them.
private val AnalyticsStateStore.analyticsLevel get() = (this as AnalyticsState).analyticLevel
private val AnalyticsStateStore.softCurrency get() = (this as AnalyticsState).currencySoft
private val AnalyticsStateStore.hardCurrency get() = (this as AnalyticsState).currencyHard
private val CacheKeyBuilder.deviceInfo get() = sessionTracker

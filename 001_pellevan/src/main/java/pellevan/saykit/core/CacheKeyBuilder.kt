/*
 * Builds a cache key by joining with ";" the ad unit id, analytic level, app version, play time in
 * whole seconds, session id, and soft and hard currency. The floor and cpmIndex are added only
 * when they are not null.
 */
package pellevan.saykit.core

internal class CacheKeyBuilder(
    private val delegate: RootComponents
) : CacheKeyBuilderDependencies by delegate {

    fun buildKey(adUnitId: String, floor: Float?, cpmIndex: Int?): String {
        val parts = listOf(
            adUnitId,
            (playerState as AnalyticsState).analyticLevel.toString(),
            appVersionProvider.currentVersionName,
            (playTime as PlayingTimeTracker).playingTime.inWholeSeconds.toString(),
            sessionTracker.refreshSessionId(),
            (playerState as AnalyticsState).currencySoft.toString(),
            (playerState as AnalyticsState).currencyHard.toString(),
        ) + listOfNotNull(
            floor?.toString(),
            cpmIndex?.toString(),
        )
        // For example, with floor 1.5 and a null cpmIndex, the key has eight parts and ends with
        // ";1.5".
        return parts.joinToString(separator = ";")
    }
}

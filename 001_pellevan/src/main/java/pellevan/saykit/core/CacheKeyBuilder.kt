package pellevan.saykit.core

internal class CacheKeyBuilder(
    private val delegate: ActivityContextSource
) : SessionAccess by delegate {

    /**
     * Fields are joined with ';' in a fixed order; floor and cpmIndex are appended only when
     * non-null.
     */
    fun buildKey(adUnitId: String, floor: Float?, cpmIndex: Int?): String {
        val parts = listOf(
            adUnitId,
            adSettings.analyticsLevel.toString(),
            currentSession.currentVersionName,
            playTime.value().inWholeSeconds.toString(),
            sessionTracker.refreshSessionId(),
            adSettings.softCurrency.toString(),
            adSettings.hardCurrency.toString(),
        ) + listOfNotNull(
            floor?.toString(),
            cpmIndex?.toString(),
        )
        return parts.joinToString(separator = ";")
    }
}

/*
 * Runs one floor load: it stamps the start time, sets lastFloor to revenue × coefficient (1 if
 * null) × 1000, e.g. 0.002 × 1.5 × 1000 = 3.0, and reports whether loadAd returned non-null.
 */
package pellevan.saykit.core

internal class RevenueFloorLambda(
    private val manager: AdLoaderBase,
    public val ad: AdInfo
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        manager.loadStartTime = manager.currentDuration.value
        manager.lastFloor = ad.ad.revenue.toFloat() * (manager.floorCoefficient ?: 1.0f) * 1000
        val floor = manager.lastFloor!!
        return manager.loadAd(floor) != null
    }

}

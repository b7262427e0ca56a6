package pellevan.saykit.core

/**
 * The impression manager: adds each ad's revenue to the total of its format ("i", "r"). Nothing
 * reads the totals yet, so they live for the process only.
 */
internal object AdRevenueRecorder {
    private val totals = mutableMapOf<String, Float>()

    @Synchronized
    fun recordRevenue(cpm: AdCpmRecord, revenue: Float) {
        totals[cpm.type] = (totals[cpm.type] ?: 0f) + revenue
        AdsManager.logger().debug("[AdRevenueRecorder][recordRevenue] $cpm revenue=$revenue")
    }
}

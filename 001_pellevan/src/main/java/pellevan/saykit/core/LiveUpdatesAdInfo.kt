package pellevan.saykit.core

/**
 * The ad an event reports to the live ping. globalCount and sessionCount are the ad counts sent as
 * lc and sc.
 */
internal class LiveUpdatesAdInfo(
    val network: String?,
    val cpm: Double?,
    val adUnitId: String?,
    val placement: String?,
    val priorities: List<Float>?,
    val waterfallName: String?,
    val creativeId: String?,
    val seconds: Int?,
    val globalCount: Int?,
    val sessionCount: Int?,
    val floor: Float? = null,
    val floorIndex: Int? = null,
    val floorExtra: List<Float>? = null,
    val isPostBidding: Boolean? = null,
    val isPreBiddingAd: Boolean? = null,
    val adFetchTime: Long? = null,
) {
    /** A banner impression: only the banner cpms and the counts. */
    constructor(priorities: List<Float>?, globalCount: Int?, sessionCount: Int?) :
        this(null, null, null, null, priorities, null, null, null, globalCount, sessionCount)

    override fun toString(): String =
        "LiveUpdatesAdInfo(network=$network, cpm=$cpm, adUnitId=$adUnitId, placement=$placement, " +
            "floor=$floor, floorIndex=$floorIndex, lc=$globalCount, sc=$sessionCount)"
}

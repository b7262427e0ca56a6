package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import kotlin.time.Duration
import pellevan.shared.common.TimeDiffer

data class AdInfo (
    @JvmField
    val ad: MaxAd,
    @JvmField
    val adUnitType: AdLoadMode,
    val loadStartTime: Duration,
    val loadEndTime: Duration,
    @JvmField
    val floor: Float? = null,
    val floorIndex: Int? = null,
    @JvmField
    val floorExtra: List<Float>? = null,
    @JvmField
    val postBiddingCoefficient: Float? = null,
) {
    val placement: String get() {
        return when (adUnitType) {
            AdLoadMode.Default -> "base"
            // A floor index of 2 gives "floor_2"; a null index gives "floor_null".
            AdLoadMode.Floor -> "floor_$floorIndex"
            AdLoadMode.PostBidding -> "post"
            AdLoadMode.PreBidding -> "pre"
        }
    }

    val isPostBidding: Boolean get() {
        return adUnitType == AdLoadMode.PostBidding
    }

    val isPreBidding: Boolean get() {
        return adUnitType == AdLoadMode.PreBidding
    }

    fun adTypeName(): String? = placement

    // The getters of the Java comparator; the Java collectors read the fields.
    fun getAd(): MaxAd = ad
    fun getFloor(): Float? = floor

    // Whole seconds the load took, and since it ended.
    fun loadSeconds(): Int = (loadEndTime - loadStartTime).inWholeSeconds.toInt()

    fun ageSeconds(timeDiffer: TimeDiffer): Int = timeDiffer.getDiff(loadEndTime).inWholeSeconds.toInt()

    companion object {
        // Orders ads by revenue, then by source; the best ad is the maximum.
        @Suppress("UNCHECKED_CAST")
        val defaultInstance: Comparator<AdInfo> = RevenueComparator() as Comparator<AdInfo>

        /**
         * Keeps the floor and bidding fields, replacing only the loaded ad and its load end time.
         */
        fun withAdAndLoadEnd(info: AdInfo, ad: MaxAd, loadEndTime: Duration): AdInfo {
            return info.copy(ad = ad, loadEndTime = loadEndTime)
        }
    }
}

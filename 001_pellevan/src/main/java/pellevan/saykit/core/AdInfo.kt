package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import kotlin.time.Duration
import pellevan.shared.common.TimeDiffer

data class AdInfo (
    val ad: MaxAd,
    val adUnitType: AdLoadMode,
    val loadStartTime: Duration,
    val loadEndTime: Duration,
    val floor: Float? = null,
    val floorIndex: Int? = null,
    val floorExtra: List<Float>? = null,
    val postBiddingCoefficient: Float? = null,
) : AdInfoFields(ad, adUnitType, floor, floorExtra, postBiddingCoefficient) {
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

package pellevan.saykit.core

import com.applovin.mediation.MaxAd

/**
 * The ad JSON of the load and show events, from the arguments in the order the collectors pass
 * them; MaxAds.buildAdJson builds it.
 */
internal object AdInfoFormatter {
    // The show collectors' form: the ad, the rewarded and replace flags, floor, floors, timers, load
    // mode and coefficient, then the other loaded ads, the selection reason and four counters.
    fun adInfoFrom(
        ad: MaxAd,
        rewarded: Boolean,
        replace: Boolean,
        floor: Float?,
        floors: List<Float>?,
        timers: List<Float>?,
        adType: AdLoadMode,
        postBiddingCoefficient: Float?,
        ads: List<AdInfo>? = null,
        reason: ConflictResolution? = null,
        loadCount: IntPrefs? = null,
        showCount: IntPrefs? = null,
        loadCountIir: IntPrefs? = null,
        showCountIir: IntPrefs? = null,
    ): String = format(
        ad, rewarded, replace, floor, floors, timers, adType, postBiddingCoefficient, ads, reason,
        loadCount?.value, showCount?.value, loadCountIir?.value, showCountIir?.value, 0,
    )

    /**
     * The Java collectors' form, with the counters as numbers. mask is the one of the compiled
     * default call: the arguments it drops are passed as null, so every argument is used as given.
     */
    @JvmStatic
    fun format(
        ad: MaxAd,
        rewarded: Boolean,
        replace: Boolean,
        floor: Float?,
        floors: List<Float>?,
        timers: List<Float>?,
        adType: AdLoadMode?,
        postBiddingCoefficient: Float?,
        ads: List<AdInfo>?,
        reason: ConflictResolution?,
        loadCount: Int?,
        showCount: Int?,
        loadCountIir: Int?,
        showCountIir: Int?,
        @Suppress("UNUSED_PARAMETER") mask: Int,
    ): String = MaxAds.buildAdJson(
        ad, rewarded, replace, floor, floors,
        timers = timers,
        adType = adType,
        postBiddingCoefficient = postBiddingCoefficient,
        ads = ads,
        reason = reason,
        loadCount = loadCount,
        showCount = showCount,
        loadCountIir = loadCountIir,
        showCountIir = showCountIir,
    )
}

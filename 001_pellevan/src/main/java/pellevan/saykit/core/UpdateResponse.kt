package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/**
 * The live ping's answer. Every part is optional: a missing part leaves the state it tunes as it
 * was. Every parameter has a default, so Gson builds it through the no-argument constructor.
 */
internal class UpdateResponse(
    @SerializedName("floors")
    val floors: Floors? = null,
    @SerializedName("banner")
    val banner: AdConfig? = null,
    @SerializedName("config")
    val config: Config? = null,
    @SerializedName("events")
    val events: List<Command> = emptyList(),
) {
    class Floors(
        @SerializedName("banner")
        val bannerFloors: List<Float>? = null,
        @SerializedName("interstitial_priorities")
        val interstitialPriorities: List<Float>? = null,
        @SerializedName("interstitial_floor")
        val interstitialFloors: List<Float>? = null,
        @SerializedName("native")
        val nativeFloors: List<Float>? = null,
        @SerializedName("rewarded_priorities")
        val rewardedPriorities: List<Float>? = null,
        @SerializedName("rewarded_floor")
        val rewardedFloors: List<Float>? = null,
    )

    class AdConfig(
        /** Skip values of the ad group, in order: first app start, start, interstitial, rewarded. */
        @SerializedName("timers")
        val adGroupTimers: List<Int>? = null,
        @SerializedName("interstitial_reward_replace")
        val interstitialRewardReplace: Int? = null,
        @SerializedName("banner_floor_coef")
        val bannerCoefficient: Float? = null,
        @SerializedName("native_floor_coef")
        val nativeCoefficient: Float? = null,
        @SerializedName("post_bidding_times")
        val times: Int? = null,
        @SerializedName("post_bidding_frequency")
        val frequency: Int? = null,
        @SerializedName("post_bidding_coef")
        val coefficient: Float? = null,
        @SerializedName("post_bidding_try")
        val tryPostBidding: Int? = null,
    ) {
        // -1 means no override, so all -1 clears the four values.
        val skipAfterFirstAppStart: Int? get() = adGroupTimers?.getOrNull(0)?.takeIf { it >= 0 }
        val skipAfterStart: Int? get() = adGroupTimers?.getOrNull(1)?.takeIf { it >= 0 }
        val skipAfterInterstitial: Int? get() = adGroupTimers?.getOrNull(2)?.takeIf { it >= 0 }
        val skipAfterRewarded: Int? get() = adGroupTimers?.getOrNull(3)?.takeIf { it >= 0 }
    }

    class Config(
        /** 1 turns the pings on, anything else off. */
        @SerializedName("enabled")
        val enabled: Int = 0,
        /** Seconds between timer pings. */
        @SerializedName("timer")
        val timer: Int = 0,
    )

    class Command(
        @SerializedName("hash")
        val hash: String = "",
        /** fire_event, fire_event_usd, meta_event, meta_event_usd or meta_purchase. */
        @SerializedName("type")
        val type: String = "",
        @SerializedName("event")
        val eventName: String = "",
        @SerializedName("float")
        val floatValue: Float = 0f,
        @SerializedName("int")
        val intValue: Int = 0,
    )
}

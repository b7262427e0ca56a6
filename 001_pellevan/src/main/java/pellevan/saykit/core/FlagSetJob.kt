package pellevan.saykit.core

// Shows the best loaded interstitial for a placement; test applies the pre-bid filter of an
// interstitial shown in place of a rewarded ad.
internal class FlagSetJob(private val adType: String, private val test: Boolean) {
    suspend fun run() {
        MaxAds.interstitialLoader.show(adType, test)
    }
}
